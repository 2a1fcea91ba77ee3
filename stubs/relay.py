"""Stand-in for the UDP relay server (udp-relay.example, port 7881) that passes commands to a PC
agent the phone cannot reach directly.

Loopback only. A raw "PING" is answered with "PONG". "C<key>;<command>" is handed to the agent
(UDP 127.0.0.1:7880) when <key>, the MD5 hex of a phone number, is the key of the agent's number,
the one this relay is started with; other datagrams are dropped. Each is printed.
"""
import socket
import sys
import threading

from agent import HOST, key_of, say


def serve(sock, key):
    while True:
        data, peer = sock.recvfrom(2048)
        text = data.decode("utf-8", "replace")
        if text == "PING":
            sock.sendto(b"PONG", peer)
        elif text.startswith("C") and ";" in text and text[1:text.index(";")] == key:
            command = text[text.index(";") + 1:]
            sock.sendto(command.encode(), (HOST, 7880))
            say("relay: handed to the agent: " + command.strip())
        else:
            say("relay: dropped: " + text.strip())


def start(number):
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.bind((HOST, 7881))
    threading.Thread(target=serve, args=(sock, key_of(number)), daemon=True).start()


if __name__ == "__main__":
    start(sys.argv[1])
    say("relay ready")
    threading.Event().wait()
