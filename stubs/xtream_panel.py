#!/usr/bin/env python3
"""Stand-in for an Xtream Codes IPTV panel (the provider's server), on this machine only.

It answers what the program asks an Xtream panel (ktor/XstreamApiImpl.kt, ktor/XtreamAuth.kt,
ktor/XtreamMediaUrl.kt, models/player/TimeshiftUrl.kt), computed from a catalogue folder and the request:

  GET /player_api.php?username=U&password=P            login: user_info (status, exp_date, ...) + server_info
      &action=get_live_categories|get_vod_categories|get_series_categories
      &action=get_live_streams|get_vod_streams|get_series   [&category_id=N]
      &action=get_vod_info&vod_id=N
      &action=get_series_info&series_id=N
      &action=get_short_epg&stream_id=N[&limit=N]
  GET /xmltv.php?username=U&password=P                 XMLTV guide of the live streams
  GET|HEAD /live|movie|series/U/P/{id}.{ext}            media, with HTTP Range
  GET|HEAD /timeshift/U/P/{duration}/{yyyy-MM-dd:HH-mm}/{id}.{ext}
  GET|HEAD /streaming/timeshift.php?username=U&password=P&stream=N&start=...&duration=N

Start:  python3 stubs/xtream_panel.py --catalogue stubs/xtream_catalogue [--port 0]
It listens on 127.0.0.1 only and prints "listening on 127.0.0.1:PORT" (port 0 picks a free port).
In the program, add an Xtream account with server http://127.0.0.1, that port, and a username/password
of the catalogue's accounts.json.

Catalogue folder (all files optional but accounts.json; times are Unix seconds, UTC):
  accounts.json         [{"username", "password", "status": "Active"|"Disabled"|"Banned"|..., "exp_date": N|null,
                          "is_trial": "0", "max_connections": "1", "created_at": N,
                          "allowed_output_formats": ["m3u8", "ts"]}]
                        An "Active" account whose exp_date has passed is reported "Expired".
  live_categories.json, vod_categories.json, series_categories.json
                        [{"category_id": "1", "category_name": "News", "parent_id": 0}]
  live_streams.json     [{"stream_id": 1, "name", "category_id": "1", "epg_channel_id", "tv_archive": 1,
                          "tv_archive_duration": 3 (days), "file": "media file name"?, ...}]
  vod_streams.json      [{"stream_id": 10, "name", "category_id", "container_extension": "mp4",
                          "info": {...get_vod_info "info" fields...}?, "file"?, ...}]
  series.json           [{"series_id": 20, "name", "category_id", ..., "seasons": [{...}]?,
                          "episodes": [{"id": "200", "season": 1, "episode_num": 1, "title",
                                        "container_extension": "mp4", "info": {...}?, "file"?}]}]
  epg.json              [{"channel": epg_channel_id, "start": N, "stop": N, "title", "description"}]
                        (a start/stop under 10^9 counts in seconds from the start of the current UTC day)
  media/                media files: an entry's "file", else media/{id}.{ext}, else media/{id}.*
Every other field of an entry is passed through as written; "file", "info" and "episodes" are not listed.
"""
import argparse
import base64
import glob
import json
import os
import re
import time
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit, unquote
from xml.sax.saxutils import escape, quoteattr

CATALOGUE = "."
HIDDEN = ("file", "info", "episodes")


def load(name):
    path = os.path.join(CATALOGUE, name)
    if not os.path.exists(path):
        return []
    with open(path, encoding="utf-8") as f:
        return json.load(f)


def public(entry):
    return {k: v for k, v in entry.items() if k not in HIDDEN}


def account(username, password):
    """The catalogue account for these credentials, or None."""
    for a in load("accounts.json"):
        if a.get("username") == username and a.get("password") == password:
            return a
    return None


def status_of(acc):
    status = acc.get("status", "Active")
    exp = acc.get("exp_date")
    if status == "Active" and exp is not None and int(exp) < time.time():
        return "Expired"
    return status


def by_category(items, query):
    cat = query.get("category_id")
    return [public(i) for i in items if cat is None or str(i.get("category_id")) == cat]


def find(items, key, value):
    return next((i for i in items if str(i.get(key)) == str(value)), None)


def epoch(value):
    value = int(value)
    if value >= 10 ** 9:
        return value
    return int(time.time()) // 86400 * 86400 + value


def programmes():
    return [p | {"start": epoch(p["start"]), "stop": epoch(p["stop"])} for p in load("epg.json")]


def xmltv_time(epoch):
    return datetime.fromtimestamp(int(epoch), timezone.utc).strftime("%Y%m%d%H%M%S +0000")


def b64(text):
    return base64.b64encode((text or "").encode("utf-8")).decode("ascii")


class Panel(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        pass

    def send(self, code, body=b"", ctype="application/json; charset=utf-8", headers=None):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, value, code=200):
        self.send(code, json.dumps(value).encode("utf-8"))

    def do_HEAD(self):
        self.do_GET()

    def do_GET(self):
        parts = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(parts.query).items()}
        segs = [unquote(s) for s in parts.path.split("/") if s]
        try:
            if parts.path == "/player_api.php":
                self.player_api(query)
            elif parts.path == "/xmltv.php":
                self.xmltv(query)
            elif parts.path == "/streaming/timeshift.php":
                self.timeshift(query.get("username"), query.get("password"), query.get("stream", ""),
                               query.get("start", ""), query.get("duration", "0"), "ts")
            elif len(segs) == 6 and segs[0] == "timeshift":
                sid, _, ext = segs[5].partition(".")
                self.timeshift(segs[1], segs[2], sid, segs[4], segs[3], ext)
            elif len(segs) == 4 and segs[0] in ("live", "movie", "series"):
                self.media(segs[0], segs[1], segs[2], segs[3])
            else:
                self.send(404, b"not found", "text/plain")
        except (ValueError, KeyError) as e:
            self.send(400, str(e).encode(), "text/plain")

    # player_api.php -------------------------------------------------------------------------------
    def player_api(self, q):
        acc = account(q.get("username"), q.get("password"))
        if acc is None:
            return self.send_json({"user_info": {"auth": 0}})
        action = q.get("action")
        if action is None:
            return self.send_json(self.login(acc))
        if status_of(acc) != "Active":
            return self.send_json(self.login(acc))
        handlers = {
            "get_live_categories": lambda: load("live_categories.json"),
            "get_vod_categories": lambda: load("vod_categories.json"),
            "get_series_categories": lambda: load("series_categories.json"),
            "get_live_streams": lambda: by_category(load("live_streams.json"), q),
            "get_vod_streams": lambda: by_category(load("vod_streams.json"), q),
            "get_series": lambda: by_category(load("series.json"), q),
            "get_vod_info": lambda: self.vod_info(q["vod_id"]),
            "get_series_info": lambda: self.series_info(q["series_id"]),
            "get_short_epg": lambda: self.short_epg(q["stream_id"], int(q.get("limit", "4"))),
        }
        if action not in handlers:
            return self.send_json([])
        self.send_json(handlers[action]())

    def login(self, acc):
        now = int(time.time())
        host = (self.headers.get("Host") or "127.0.0.1").split(":")[0]
        port = str(self.server.server_address[1])
        return {
            "user_info": {
                "username": acc["username"], "password": acc["password"], "message": acc.get("message", ""),
                "auth": 1, "status": status_of(acc), "exp_date": acc.get("exp_date"),
                "is_trial": acc.get("is_trial", "0"), "active_cons": "0",
                "created_at": acc.get("created_at", now), "max_connections": acc.get("max_connections", "1"),
                "allowed_output_formats": acc.get("allowed_output_formats", ["m3u8", "ts"]),
            },
            "server_info": {
                "url": host, "port": port, "https_port": port, "server_protocol": "http", "rtmp_port": port,
                "timezone": "UTC", "timestamp_now": now,
                "time_now": datetime.fromtimestamp(now, timezone.utc).strftime("%Y-%m-%d %H:%M:%S"),
                "process": True,
            },
        }

    def vod_info(self, vod_id):
        vod = find(load("vod_streams.json"), "stream_id", vod_id)
        if vod is None:
            return {"info": [], "movie_data": []}
        info = dict(vod.get("info", {}))
        info.setdefault("name", vod.get("name"))
        info.setdefault("movie_image", vod.get("stream_icon"))
        keys = ("stream_id", "name", "added", "category_id", "container_extension", "custom_sid", "direct_source")
        return {"info": info, "movie_data": {k: vod.get(k) for k in keys if k in vod}}

    def series_info(self, series_id):
        serie = find(load("series.json"), "series_id", series_id)
        if serie is None:
            return {"info": None, "seasons": None, "episodes": None}
        episodes = {}
        for e in serie.get("episodes", []):
            episodes.setdefault(str(e.get("season", 1)), []).append(public(e) | {"info": e.get("info", {})})
        seasons = serie.get("seasons") or [
            {"season_number": int(s), "name": "Season %s" % s, "episode_count": len(eps)} for s, eps in episodes.items()
        ]
        return {"seasons": seasons, "info": public(serie), "episodes": episodes}

    def short_epg(self, stream_id, limit):
        channel = find(load("live_streams.json"), "stream_id", stream_id)
        if channel is None:
            return {"epg_listings": []}
        now = time.time()
        archive = int(channel.get("tv_archive") or 0) == 1
        progs = sorted((p for p in programmes()
                        if p.get("channel") == channel.get("epg_channel_id") and int(p["stop"]) > now),
                       key=lambda p: int(p["start"]))[:limit]
        return {"epg_listings": [{
            "id": str(i), "epg_id": str(channel.get("epg_channel_id")), "channel_id": str(p["channel"]),
            "title": b64(p.get("title")), "description": b64(p.get("description")), "lang": "",
            "start": datetime.fromtimestamp(int(p["start"]), timezone.utc).strftime("%Y-%m-%d %H:%M:%S"),
            "end": datetime.fromtimestamp(int(p["stop"]), timezone.utc).strftime("%Y-%m-%d %H:%M:%S"),
            "start_timestamp": str(p["start"]), "stop_timestamp": str(p["stop"]),
            "has_archive": 1 if archive and int(p["start"]) < now else 0,
        } for i, p in enumerate(progs)]}

    # xmltv.php ------------------------------------------------------------------------------------
    def xmltv(self, q):
        acc = account(q.get("username"), q.get("password"))
        if acc is None or status_of(acc) != "Active":
            return self.send(401, b"", "text/plain")
        out = ['<?xml version="1.0" encoding="UTF-8"?>', '<tv generator-info-name="xtream_panel stand-in">']
        channels = [c for c in load("live_streams.json") if c.get("epg_channel_id")]
        for c in channels:
            out.append("  <channel id=%s><display-name>%s</display-name>%s</channel>" % (
                quoteattr(str(c["epg_channel_id"])), escape(str(c.get("name", ""))),
                '<icon src=%s/>' % quoteattr(c["stream_icon"]) if c.get("stream_icon") else ""))
        for p in sorted(programmes(), key=lambda p: (p.get("channel", ""), int(p["start"]))):
            out.append('  <programme start="%s" stop="%s" channel=%s><title>%s</title><desc>%s</desc></programme>' % (
                xmltv_time(p["start"]), xmltv_time(p["stop"]), quoteattr(str(p["channel"])),
                escape(p.get("title") or ""), escape(p.get("description") or "")))
        out.append("</tv>")
        self.send(200, ("\n".join(out) + "\n").encode("utf-8"), "application/xml; charset=utf-8")

    # media ----------------------------------------------------------------------------------------
    def entry_for(self, kind, sid):
        if kind == "live":
            return find(load("live_streams.json"), "stream_id", sid)
        if kind == "movie":
            return find(load("vod_streams.json"), "stream_id", sid)
        for s in load("series.json"):
            e = find(s.get("episodes", []), "id", sid)
            if e is not None:
                return e
        return None

    def media(self, kind, username, password, name):
        acc = account(username, password)
        if acc is None or status_of(acc) != "Active":
            return self.send(401, b"", "text/plain")
        sid, _, ext = name.partition(".")
        entry = self.entry_for(kind, sid)
        if entry is None:
            return self.send(404, b"no such stream", "text/plain")
        self.send_file(entry, sid, ext)

    def timeshift(self, username, password, sid, start, duration, ext):
        acc = account(username, password)
        if acc is None or status_of(acc) != "Active":
            return self.send(401, b"", "text/plain")
        channel = self.entry_for("live", sid)
        if channel is None or int(channel.get("tv_archive") or 0) != 1:
            return self.send(404, b"no archive for this stream", "text/plain")
        begin = datetime.strptime(start, "%Y-%m-%d:%H-%M").replace(tzinfo=timezone.utc).timestamp()
        days = int(channel.get("tv_archive_duration") or 0)
        if not (time.time() - days * 86400 <= begin <= time.time()) or int(duration) <= 0:
            return self.send(404, b"outside the archive window", "text/plain")
        self.send_file(channel, sid, ext)

    def send_file(self, entry, sid, ext):
        media = os.path.join(CATALOGUE, "media")
        candidates = [os.path.join(media, entry["file"])] if entry.get("file") else []
        candidates += [os.path.join(media, "%s.%s" % (sid, ext))] + sorted(glob.glob(os.path.join(media, "%s.*" % sid)))
        path = next((p for p in candidates if os.path.isfile(p)), None)
        if path is None:
            return self.send(404, b"no media file", "text/plain")
        size = os.path.getsize(path)
        ctype = {"mp4": "video/mp4", "mkv": "video/x-matroska", "m3u8": "application/x-mpegURL"}.get(
            path.rsplit(".", 1)[-1], "video/mp2t")
        first, last, code = 0, size - 1, 200
        m = re.fullmatch(r"bytes=(\d*)-(\d*)", self.headers.get("Range", "").strip())
        if m and (m.group(1) or m.group(2)):
            if m.group(1):
                first = int(m.group(1))
                last = min(int(m.group(2)), size - 1) if m.group(2) else size - 1
            else:
                first = max(0, size - int(m.group(2)))
            if first >= size or first > last:
                return self.send(416, b"", "text/plain", {"Content-Range": "bytes */%d" % size})
            code = 206
        with open(path, "rb") as f:
            f.seek(first)
            body = f.read(last - first + 1)
        headers = {"Accept-Ranges": "bytes"}
        if code == 206:
            headers["Content-Range"] = "bytes %d-%d/%d" % (first, last, size)
        self.send(code, body, ctype, headers)


def main():
    global CATALOGUE
    parser = argparse.ArgumentParser(description="Stand-in Xtream panel on 127.0.0.1")
    parser.add_argument("--catalogue", default=os.path.join(os.path.dirname(__file__), "xtream_catalogue"))
    parser.add_argument("--port", type=int, default=0)
    args = parser.parse_args()
    CATALOGUE = args.catalogue
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Panel)
    print("listening on 127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
