"""Starts the stand-ins of the servers the app talks to, for one phone number:
python3 stubs/run.py NUMBER [agent] [lookup] [relay]   (all three when none is named)
"""
import os
import sys
import threading

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))

import agent
import lookup
import relay

if __name__ == "__main__":
    number, names = sys.argv[1], sys.argv[2:] or ["agent", "lookup", "relay"]
    for name in names:
        {"agent": agent, "lookup": lookup, "relay": relay}[name].start(number)
    agent.say("stand-ins ready: " + " ".join(names))
    threading.Event().wait()
