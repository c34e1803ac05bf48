#!/usr/bin/env python3
"""Replacement for the ad-config server behind ApiInterface (POST addmob_admin/api.php).

It answers the posted package_name with the ad settings ads.json keeps for it and success 1, or
with success 0 for a package it does not know. Run: python3 stubs/adconfig/server.py [port]
(8787 by default, the port of the app's base_url string).
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs

SETTINGS = os.path.join(os.path.dirname(os.path.abspath(__file__)), "ads.json")


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/addmob_admin/api.php":
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        package = parse_qs(body).get("package_name", [""])[0]
        with open(SETTINGS) as f:
            apps = json.load(f)
        answer = dict(apps[package], success=1) if package in apps else {"success": 0}
        data = json.dumps(answer).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    HTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8787), Handler).serve_forever()
