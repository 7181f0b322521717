#!/usr/bin/env python3
"""Stand-in for the store's backend server, which is outside this program.

Usage: python3 stubs/api_server.py [PORT] [REVIEWS_FILE]   (defaults: 8080, reviews.json here)
  POST /get_reviews        the file's reviews of that content_id and reply_content_id
  POST /send_report_abuse  stores the report in memory and prints it; refuses a blank field
  GET /profile.png         the sample reviews' placeholder image
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
REVIEWS_FILE = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, 'reviews.json')
FIELDS = ('id', 'first_name', 'last_name', 'profile_image', 'title', 'description', 'rating', 'created_at')
reports = []


def get_reviews(req):
    with open(REVIEWS_FILE) as f:
        reviews = [r for r in json.load(f) if str(r['content_id']) == str(req.get('content_id'))
                   and str(r['reply_content_id']) == str(req.get('reply_content_id', 0))]
    return {'data': {'reviews': [{k: r[k] for k in FIELDS} for r in reviews[:int(req.get('limit', 80))]]}}


def send_report_abuse(req):
    report = {k: str(req.get(k) or '').strip() for k in ('user_id', 'content_id', 'report_abuse')}
    if not all(report.values()):
        return {'error': 'user_id, content_id and report_abuse are required'}
    report['id'] = str(len(reports) + 1)
    reports.append(report)
    print('report stored:', json.dumps(report), flush=True)
    return {'data': report}


class Handler(BaseHTTPRequestHandler):
    def answer(self, kind, body):
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        if self.path != '/profile.png':
            return self.send_error(404)
        with open(os.path.join(HERE, 'profile.png'), 'rb') as f:
            self.answer('image/png', f.read())

    def do_POST(self):
        call = {'/get_reviews': get_reviews, '/send_report_abuse': send_report_abuse}.get(self.path)
        if call is None:
            return self.send_error(404)
        body = call(json.loads(self.rfile.read(int(self.headers['Content-Length']))))
        self.answer('application/json', json.dumps(body).encode())


if __name__ == '__main__':
    print(f'store backend stand-in on http://localhost:{PORT}/', flush=True)
    ThreadingHTTPServer(('127.0.0.1', PORT), Handler).serve_forever()
