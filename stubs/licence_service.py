#!/usr/bin/env python3
"""Stand-in for the licence, purchase and pairing service (the host DebugConfig.apiDomain names).

It runs on this machine and speaks the routes of models/license/cloudflare/ApiCloudflareImpl.kt:
  - every licence request (/v2/attach with a key or store id, /v2/sync, /v2/release,
    /v2/billing-portal) and every pairing request (/ws/pairing/claim, /ws/pairing/ticket,
    /ws/pairing/confirmation) is refused with 403 {"code": "refused"}: it issues no verdict;
  - purchase calls answer unpaid: /v2/offers lists the plans and prices given on the command line,
    /v2/purchase-session opens a session whose checkout page takes no payment, polling it through
    /v2/attach {purchaseSessionId} answers 202 (pending) until it expires, then 410; an unknown
    session answers 404; /v2/purchase-link links nothing.

Start:  python3 stubs/licence_service.py [--port 0] [--host 127.0.0.1] [--ttl 1800]
        [--offer monthly:299:eur --offer annual:2499:eur --offer lifetime:5999:eur]
It prints the port it listens on as its first line. Point the app at it with
NORLEREN_API_DOMAIN=127.0.0.1:<port> NORLEREN_API_SCHEME=http (or -Dnorleren.apiDomain / -Dnorleren.apiScheme).
"""
import argparse
import json
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

REFUSED = {"code": "refused", "message": "this stand-in grants no licence and no pairing"}


class Service:
    def __init__(self, offers, ttl):
        self.offers = offers  # plan -> (amount, currency, interval)
        self.ttl = ttl
        self.sessions = {}  # purchaseSessionId -> expiresAt (epoch seconds); none is ever paid
        self.lock = threading.Lock()

    def open_session(self, plan):
        sid = secrets.token_hex(32)
        expires = int(time.time()) + self.ttl
        with self.lock:
            self.sessions[sid] = expires
        return sid, expires

    def session_state(self, sid):
        with self.lock:
            expires = self.sessions.get(sid)
        if expires is None:
            return 404
        return 202 if time.time() < expires else 410


def make_handler(service):
    class Handler(BaseHTTPRequestHandler):
        protocol_version = "HTTP/1.1"

        def log_message(self, fmt, *args):
            sys.stderr.write("licence-stand-in: " + (fmt % args) + "\n")

        def reply(self, status, body=None, content_type="application/json"):
            data = b"" if body is None else (body if isinstance(body, bytes) else json.dumps(body).encode())
            self.send_response(status)
            self.send_header("Content-Type", content_type)
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def body(self):
            length = int(self.headers.get("Content-Length") or 0)
            raw = self.rfile.read(length) if length else b""
            try:
                return json.loads(raw or b"{}")
            except ValueError:
                return None

        def base_url(self):
            return "http://" + (self.headers.get("Host") or "%s:%d" % self.server.server_address[:2])

        def do_GET(self):
            path = self.path.split("?", 1)[0]
            if path == "/v2/offers":
                offers = [{"plan": p, "amount": a, "currency": c, "interval": i}
                          for p, (a, c, i) in service.offers.items()]
                return self.reply(200, {"offers": offers})
            if path.startswith("/checkout/"):
                state = service.session_state(path[len("/checkout/"):])
                text = {202: "Payment is not available on this stand-in: the session stays unpaid.",
                        410: "This purchase session has expired.",
                        404: "Unknown purchase session."}[state]
                return self.reply(200 if state == 202 else state,
                                  ("<html><body><p>%s</p></body></html>" % text).encode(), "text/html")
            if path == "/ws/pairing/claim":
                return self.reply(403, REFUSED)
            return self.reply(404, {"code": "not_found"})

        def do_POST(self):
            path = self.path.split("?", 1)[0]
            req = self.body()
            if req is None:
                return self.reply(400, {"code": "bad_request"})
            if path == "/v2/attach" and req.get("purchaseSessionId"):
                status = service.session_state(req["purchaseSessionId"])
                return self.reply(status, {"code": {202: "pending", 404: "unknown_session", 410: "expired"}[status]})
            if path == "/v2/purchase-session":
                plan = req.get("plan")
                if not req.get("deviceId") or plan not in service.offers:
                    return self.reply(400, {"code": "bad_request"})
                sid, expires = service.open_session(plan)
                return self.reply(200, {"purchaseSessionId": sid, "url": "%s/checkout/%s" % (self.base_url(), sid),
                                        "expiresAt": expires})
            if path == "/v2/purchase-link":
                return self.reply(200, {"linked": False, "holdsSubscription": False})
            if path in ("/v2/attach", "/v2/sync", "/v2/release", "/v2/billing-portal",
                        "/ws/pairing/ticket", "/ws/pairing/confirmation"):
                return self.reply(403, REFUSED)
            return self.reply(404, {"code": "not_found"})

    return Handler


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--host", default="127.0.0.1")
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--ttl", type=int, default=1800, help="seconds a purchase session stays open")
    ap.add_argument("--offer", action="append", metavar="PLAN:AMOUNT:CURRENCY",
                    help="a plan and its price in minor units (repeatable)")
    args = ap.parse_args()
    offers = {}
    for spec in args.offer or ["monthly:299:eur", "annual:2499:eur", "lifetime:5999:eur"]:
        plan, amount, currency = spec.split(":")
        offers[plan] = (int(amount), currency, {"monthly": "month", "annual": "year"}.get(plan))
    server = ThreadingHTTPServer((args.host, args.port), make_handler(Service(offers, args.ttl)))
    print(server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
