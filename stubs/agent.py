"""Stand-in for the PC agent that the app remote-controls (the real one runs on the user's PC).

Loopback only. It answers for one phone number, the one it is started with:
- UDP 7880: "PODOAGENT?" (discovery) is answered with "PODOREMOTE?" + the MD5 hex of the number,
  "CONNECT?" with "OK"; any other datagram is a command.
- TCP 7879: a "CONNECT?" line is answered with "OK"; "SCREENON" starts a stream of screen images
  on that connection, each a 4-byte big-endian length and a PNG; any other line is a command.
Each command it receives is printed as "agent/<transport>: <command>".
"""
import hashlib
import socket
import socketserver
import struct
import sys
import threading
import time
import zlib

HOST = "127.0.0.1"
SCREEN_WIDTH, SCREEN_HEIGHT = 640, 400


def key_of(number):
    return hashlib.md5(number.encode()).hexdigest()


_printing = threading.Lock()


def say(line):
    with _printing:
        print(line, flush=True)


def screen_png(frame):
    """A plain screen image: one colour that changes with each frame."""
    rgb = bytes(((frame * 40) % 256, 0x80, 0xc0))
    raw = (b"\0" + rgb * SCREEN_WIDTH) * SCREEN_HEIGHT

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    header = struct.pack(">IIBBBBB", SCREEN_WIDTH, SCREEN_HEIGHT, 8, 2, 0, 0, 0)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(raw))
            + chunk(b"IEND", b""))


class TcpAgent(socketserver.StreamRequestHandler):
    def handle(self):
        for raw in self.rfile:
            line = raw.decode("utf-8", "replace").strip()
            if not line:
                continue
            if line == "CONNECT?":
                self.wfile.write(b"OK\n")
            elif line == "SCREENON":
                self.stream_screen()
                return
            else:
                say("agent/tcp: " + line)

    def stream_screen(self):
        say("agent/tcp: SCREENON")
        frame = 0
        try:
            while True:
                image = screen_png(frame)
                self.wfile.write(struct.pack(">I", len(image)) + image)
                frame += 1
                time.sleep(0.5)
        except OSError:
            pass


class TcpServer(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


def serve_udp(sock, key):
    while True:
        data, peer = sock.recvfrom(2048)
        text = data.decode("utf-8", "replace")
        if text == "PODOAGENT?":
            sock.sendto(("PODOREMOTE?" + key).encode(), peer)
        elif text == "CONNECT?":
            sock.sendto(b"OK", peer)
        else:
            say("agent/udp: " + text.strip())


def start(number):
    udp = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    udp.bind((HOST, 7880))
    threading.Thread(target=serve_udp, args=(udp, key_of(number)), daemon=True).start()
    tcp = TcpServer((HOST, 7879), TcpAgent)
    threading.Thread(target=tcp.serve_forever, daemon=True).start()


if __name__ == "__main__":
    start(sys.argv[1])
    say("agent ready")
    threading.Event().wait()
