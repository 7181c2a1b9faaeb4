#!/usr/bin/env python3
"""Stand-in for the lighting controller's Wi-Fi serial module (a device, not rebuilt here).

It answers what the app sends, as the app's code expects it:
- UDP 48899: discovery "HF-A11ASSISTHREAD" gets "ip,MAC,name"; "+ok" gets no answer; each AT
  command gets "+ok" or "+ok=..." from the module's own settings, which AT+WSSSID, AT+WSKEY,
  AT+WMODE, AT+LANN, AT+WAKEY and AT+WAP set (a command without "=" reads the setting back; a
  mode it lacks or a WPA key not 8 to 63 characters long gets "+ERR=-4"),
  AT+RELD puts back to factory values, and AT+WSCAN lists the networks it was given.
- TCP 8899: any number of connections; each 12-byte frame 55 r1 r2 r3 01 machine d0 d1 d2 sum AA AA
  (02 in byte 4 from the app's older version) is checked (header, tail, sum of bytes 4..8) and
  printed; a single 00 byte between frames is the older version's heartbeat.
- UDP 8899: the heartbeat is printed, and a frame (the older version sends them by UDP too) as by TCP.
Every command and every change of a setting is printed, so a run can be read.

  module.py --ip ADDRESS [--mac 12HEX] [--name NAME] [--network SSID,AUTH/ENC,SIGNAL ...]
            [--networks FILE]   (FILE: one SSID,AUTH/ENC,SIGNAL a line)
"""
import argparse
import socket
import sys
import threading

FACTORY = {"WSSSID": "", "WSKEY": "OPEN,NONE,", "WMODE": "AP", "LANN": "10.10.100.254,255.255.255.0",
           "WAKEY": "OPEN,NONE,", "WAP": "11BGN,LIGHT-MODULE,auto"}
SCAN_HEAD = "Ch,SSID,BSSID,Security,Indicator"

lock = threading.Lock()


def say(text):
    with lock:
        print("[module] " + text, flush=True)


class Module:
    def __init__(self, ip, mac, name, networks):
        self.ip, self.mac, self.name, self.networks = ip, mac, name, networks
        self.settings = dict(FACTORY)

    def set(self, key, value):
        if self.settings[key] != value:
            say(f"state {key}: {self.settings[key]!r} -> {value!r}")
        self.settings[key] = value

    def scan_result(self):
        lines = [SCAN_HEAD]
        for i, (ssid, security, signal) in enumerate(self.networks):
            bssid = ":".join(f"{(0x20 + i * 7 + k) & 0xff:02x}" for k in range(6))
            lines.append(f"{i % 13 + 1},{ssid},{bssid},{security},{signal}")
        return "+ok=\n\r" + "\n\r".join(lines) + "\n\r"

    def answer(self, text):
        """The reply to one datagram on 48899, or None."""
        if text == "HF-A11ASSISTHREAD":
            return f"{self.ip},{self.mac},{self.name}"
        if not text.startswith("AT+"):
            return None
        command = text.strip("\r\n")[3:]
        key, eq, value = command.partition("=")
        if key == "WSCAN":
            return self.scan_result()
        if key in ("Q", "W", "Z"):
            return "+ok"
        if key == "RELD":
            for k, v in FACTORY.items():
                self.set(k, v)
            return "+ok=rebooting..."
        if key in self.settings:
            if not eq:
                return "+ok=" + self.settings[key]
            if key == "WMODE" and value not in ("AP", "STA", "APSTA"):
                return "+ERR=-4"
            if key in ("WSKEY", "WAKEY") and value.startswith("WPA") and not 8 <= len(value.split(",", 2)[-1]) <= 63:
                return "+ERR=-4"  # a WPA key is 8 to 63 characters
            self.set(key, value)
            return "+ok"
        return "+ERR=-2"


def udp_commands(module):
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    sock.bind(("0.0.0.0", 48899))
    while True:
        data, peer = sock.recvfrom(2048)
        text = data.decode("latin-1")
        reply = module.answer(text)
        say(f"udp 48899 from {peer[0]}:{peer[1]}: {text!r} -> {reply!r}")
        if reply is not None:
            sock.sendto(reply.encode("latin-1"), peer)


def udp_heartbeat():
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
    sock.bind(("0.0.0.0", 8899))
    while True:
        data, peer = sock.recvfrom(2048)
        if len(data) == 12:
            say(f"udp 8899 from {peer[0]}: {frame_line(data)}")
        else:
            say(f"heartbeat from {peer[0]}: {data.hex(' ')}")


def frame_line(frame):
    ok = frame[0] == 0x55 and frame[10:12] == b"\xaa\xaa" and frame[4] in (0x01, 0x02)
    right_sum = sum(frame[4:9]) & 0xff == frame[9]
    return (f"frame {frame.hex(' ')}: id {frame[1]:02x} {frame[2]:02x} {frame[3]:02x} machine {frame[5]:02x} "
            f"data {frame[6]:02x} {frame[7]:02x} {frame[8]:02x} "
            f"{'' if ok else 'BAD HEADER/TAIL '}sum {'right' if right_sum else 'WRONG'}")


def tcp_connection(conn, peer):
    say(f"tcp 8899: {peer[0]}:{peer[1]} connected")
    buffer = b""
    with conn:
        while True:
            data = conn.recv(1024)
            if not data:
                break
            buffer += data
            while buffer[:1] == b"\x00" or len(buffer) >= 12:
                if buffer[0] == 0:
                    say(f"heartbeat from {peer[0]} by tcp: 00")
                    buffer = buffer[1:]
                else:
                    say(frame_line(buffer[:12]))
                    buffer = buffer[12:]
    say(f"tcp 8899: {peer[0]}:{peer[1]} closed")


def tcp_frames():
    server = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
    server.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    server.bind(("0.0.0.0", 8899))
    server.listen()
    while True:
        conn, peer = server.accept()
        threading.Thread(target=tcp_connection, args=(conn, peer), daemon=True).start()


def network(text):
    parts = text.strip().split(",")
    if len(parts) != 3:
        raise argparse.ArgumentTypeError(f"not SSID,AUTH/ENC,SIGNAL: {text!r}")
    return tuple(parts)


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the lighting controller's Wi-Fi module")
    parser.add_argument("--ip", required=True, help="the module's own address, as discovery reports it")
    parser.add_argument("--mac", default="ACCF23A1B2C3")
    parser.add_argument("--name", default="LIGHT-MODULE")
    parser.add_argument("--network", type=network, action="append", default=[])
    parser.add_argument("--networks", help="file of SSID,AUTH/ENC,SIGNAL lines")
    args = parser.parse_args()
    networks = list(args.network)
    if args.networks:
        with open(args.networks) as f:
            networks += [network(line) for line in f if line.strip()]
    module = Module(args.ip, args.mac, args.name, networks)
    say(f"module {args.ip} {args.mac} {args.name}, {len(networks)} networks to list")
    for target in (udp_heartbeat, tcp_frames):
        threading.Thread(target=target, args=(), daemon=True).start()
    try:
        udp_commands(module)
    except KeyboardInterrupt:
        sys.exit(0)


if __name__ == "__main__":
    main()
