#!/usr/bin/env python3
"""Stand-in for the Wikidata SPARQL endpoint (https://query.wikidata.org/sparql), which cannot be reached here.

It answers, from a JSON data file the tester writes, the three query shapes that ktor/wikidata/ sends
(WikidataSparqlQuery.build, WikidataResolveQuery.buildByCast, WikidataResolveQuery.buildByTitle),
evaluated over the entities of the file, as SPARQL JSON results (GET /sparql?query=...&format=json).

Data file: {"entities": {"Q1": {"labels": {"en": "The Matrix"}, "P4947": ["603"], "P345": ["tt0133093"],
  "P577": ["1999-03-31"], "P2047": [{"amount": "136", "unit": "Q7727"}], "P136": ["Q2"], "P57": ["Q3"],
  "P161": ["Q4"]}, "Q4": {"labels": {"en": "Keanu Reeves"}, "P18": ["http://commons.example/k.jpg"],
  "sitelinks": {"en": "https://en.wikipedia.org/wiki/Keanu_Reeves"}}, ...}}

Start:  python3 stubs/wikidata_sparql.py --data FILE [--port 0] [--host 127.0.0.1]
It prints the port it listens on as its first line. Point the app at it with
NORLEREN_WIKIDATA_ENDPOINT=http://127.0.0.1:<port>/sparql (or -Dnorleren.wikidata.endpoint=...).
"""
import argparse
import itertools
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

ENTITY = "http://www.wikidata.org/entity/"


class Store:
    def __init__(self, path):
        with open(path, encoding="utf-8") as f:
            self.entities = json.load(f).get("entities", {})

    def values(self, qid, prop):
        return self.entities.get(qid, {}).get(prop, [])

    def label(self, qid, languages):
        labels = self.entities.get(qid, {}).get("labels", {})
        for lang in languages:
            if lang in labels:
                return labels[lang]
        return qid  # the label service answers the bare id when no label is found

    def literals(self, text):
        """(text, lang) pairs of a VALUES block of "..."@lang literals."""
        return [(re.sub(r"\\(.)", r"\1", t), l)
                for t, l in re.findall(r'"((?:[^"\\]|\\.)*)"@([A-Za-z0-9-]+)', text)]

    def has_label(self, qid, pairs):
        labels = self.entities.get(qid, {}).get("labels", {})
        return any(labels.get(lang) == text for text, lang in pairs)


def lit(value):
    return {"type": "literal", "value": str(value)}


def uri(value):
    return {"type": "uri", "value": value}


def title_query(store, q):
    prop, tmdb_id = re.search(r'\?work wdt:(P\d+) "([^"]*)"', q).groups()
    languages = re.search(r'wikibase:language "([^"]*)"', q).group(1).split(",")
    sites = re.findall(r"<https://([a-z]+)\.wikipedia\.org/>", q)
    rows = []
    for work in [k for k, e in store.entities.items() if tmdb_id in e.get(prop, [])]:
        # Each OPTIONAL joins its solutions to every row; an OPTIONAL with none leaves the row as it is.
        parts = [
            [{"imdb": lit(v)} for v in store.values(work, "P345")],
            [{"year": lit(int(str(v)[:4]))} for v in store.values(work, "P577")],
            [{"duration": lit(d["amount"]), "durationUnit": uri(ENTITY + d["unit"])}
             for d in store.values(work, "P2047")],
            [{"genreLabel": lit(store.label(g, languages))} for g in store.values(work, "P136")],
            [{"directorLabel": lit(store.label(d, languages))} for d in store.values(work, "P57")],
        ]
        actors = []
        for actor in store.values(work, "P161") + store.values(work, "P725"):
            base = {"actorLabel": lit(store.label(actor, languages))}
            photos = [{"photo": uri(p)} for p in store.values(actor, "P18")] or [{}]
            links = store.entities.get(actor, {}).get("sitelinks", {})
            articles = [{"article": uri(links[s])} for s in sites if s in links] or [{}]
            actors += [{**base, **p, **a} for p in photos for a in articles]
        parts.append(actors)
        for combo in itertools.product(*[p or [{}] for p in parts]):
            row = {}
            for cell in combo:
                row.update(cell)
            rows.append(row)
    return ["imdb", "year", "duration", "durationUnit", "genreLabel", "directorLabel", "actorLabel",
            "photo", "article"], rows


def grouped(counts, limit, ordered):
    items = list(counts.items())
    if ordered:
        items.sort(key=lambda kv: -len(kv[1]))
    return ["tmdb", "n"], [{"tmdb": lit(t), "n": lit(len(s))} for t, s in items[:limit]]


def cast_query(store, q):
    pairs = store.literals(re.search(r"VALUES \?label \{(.*?)\}", q, re.S).group(1))
    prop = re.search(r"; wdt:(P\d+) \?tmdb", q).group(1)
    limit = int(re.search(r"LIMIT (\d+)", q).group(1))
    persons = {k for k in store.entities if store.has_label(k, pairs)}
    counts = {}
    for work, e in store.entities.items():
        cast = persons & set(e.get("P161", []) + e.get("P725", []))
        for tmdb in e.get(prop, []) if cast else []:
            counts.setdefault(tmdb, set()).update(cast)
    return grouped(counts, limit, "ORDER BY DESC(?n)" in q)


def label_query(store, q):
    pairs = store.literals(re.search(r"VALUES \?label \{(.*?)\}", q, re.S).group(1))
    prop = re.search(r"; wdt:(P\d+) \?tmdb", q).group(1)
    limit = int(re.search(r"LIMIT (\d+)", q).group(1))
    counts = {}
    for work, e in store.entities.items():
        if store.has_label(work, pairs):
            for tmdb in e.get(prop, []):
                counts.setdefault(tmdb, set()).add(work)
    return grouped(counts, limit, "ORDER BY DESC(?n)" in q)


def answer(store, q):
    if "wdt:P161|wdt:P725 ?person" in q:
        return cast_query(store, q)
    if "?work rdfs:label ?label" in q:
        return label_query(store, q)
    if re.search(r'\?work wdt:P\d+ "', q):
        return title_query(store, q)
    return None


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--data", required=True)
    parser.add_argument("--port", type=int, default=0)
    parser.add_argument("--host", default="127.0.0.1")
    args = parser.parse_args()

    class Handler(BaseHTTPRequestHandler):
        def do_GET(self):
            url = urlparse(self.path)
            query = parse_qs(url.query).get("query", [""])[0]
            result = answer(Store(args.data), query) if url.path == "/sparql" else None
            if result is None:
                self.send_response(400)
                self.end_headers()
                return
            head, rows = result
            body = json.dumps({"head": {"vars": head}, "results": {"bindings": rows}}).encode()
            self.send_response(200)
            self.send_header("Content-Type", "application/sparql-results+json")
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            self.wfile.write(body)

        def log_message(self, *a):
            pass

    server = ThreadingHTTPServer((args.host, args.port), Handler)
    print(f"listening on {args.host}:{server.server_address[1]}", flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
