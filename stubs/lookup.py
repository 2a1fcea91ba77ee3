"""Stand-in for the look-up web service (remote.example) that tells the phone where its PC agent is.

Loopback only, on port 80. POST /api/request_sip.php with the form field pnum answers XML with the
elements ip, ip2 and port: this machine's address for the number the service is started with,
and no address for any other number.
"""
import http.server
import sys
import threading
import urllib.parse

from agent import HOST, say


class Lookup(http.server.BaseHTTPRequestHandler):
    number = None

    def do_POST(self):
        if self.path != "/api/request_sip.php":
            self.send_error(404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        pnum = urllib.parse.parse_qs(body).get("pnum", [""])[0]
        found = pnum == self.number
        address = self.server.server_address[0]
        fields = "<ip>%s</ip><ip2>%s</ip2><port>7879</port>" % (address, address) if found else ""
        reply = ('<?xml version="1.0" encoding="utf-8"?><result>%s</result>' % fields).encode()
        self.send_response(200)
        self.send_header("Content-Type", "text/xml")
        self.send_header("Content-Length", str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)
        say("lookup: %s -> %s" % (pnum, address if found else "no address"))

    def log_message(self, *args):
        pass


def start(number):
    Lookup.number = number
    server = http.server.ThreadingHTTPServer((HOST, 80), Lookup)
    threading.Thread(target=server.serve_forever, daemon=True).start()


if __name__ == "__main__":
    start(sys.argv[1])
    say("lookup ready")
    threading.Event().wait()
