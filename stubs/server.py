"""Stand-in for the tournament backend the project lacks: the app's ApiClient contract, in memory, seeded
from data.json. Payment answers unpaid; only the test hook POST /deposits/{id}/paid pays.
Run: python3 stubs/server.py [port]   (or env DZ_PORT; default 8765)
"""
import json, os, re, secrets, sys, threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

with open(os.path.join(os.path.dirname(__file__), "data.json")) as f:
    DB = json.load(f)
for seeded in DB["matches"]:  # players: user id -> in-game name
    seeded.setdefault("results", [])
    seeded.setdefault("players", {})
TOKENS = {}  # token -> user
LOCK = threading.Lock()

class ApiError(Exception):
    """An error answer: (status, message)."""

def find(item_id, key="matches", message="Match not found"):
    for item in DB[key]:
        if item["id"] == item_id:
            return item
    raise ApiError(404, message)

def without(item, *keys):
    return {k: v for k, v in item.items() if k not in keys}

def public_user(u):
    return without(u, "password")

def add_record(key, user, **fields):
    item = dict(id=str(len(DB[key]) + 1), userId=user["id"], createdAt=str(datetime.now())[:16], **fields)
    DB[key].append(item)
    return without(item, "userId")

def positive(value, message):
    if not re.fullmatch(r"\d+(\.\d+)?", str(value)) or float(value) <= 0:
        raise ApiError(400, message)
    return round(float(value), 2)

def match_out(m, user):
    uid = user and user["id"]
    out = without(m, "slots", "players")
    out.update(gameName=find(m["gameId"], "games")["name"], joinedPlayers=len(m["slots"]),
               isRegistered=uid in m["players"], myInGameName=m["players"].get(uid, ""))
    if uid not in m["players"]:
        out.update(roomId="", roomPassword="")
    return out

def login_result(user):
    token = secrets.token_hex(16)
    TOKENS[token] = user
    return {"token": token, "user": public_user(user)}

def register(user, body):
    name, phone, password = (str(body.get(k) or "").strip() for k in ("name", "phone", "password"))
    if not (name and phone and password):
        raise ApiError(400, "Fill in all fields")
    if any(u.get("phone") == phone for u in DB["users"]):
        raise ApiError(400, "Phone number already registered")
    referral = str(body.get("referralCode") or "").strip().upper()
    referrer = next((u for u in DB["users"] if u.get("referralCode") == referral), None)
    if referral and referrer is None:
        raise ApiError(400, "Invalid referral code")
    code = str(1001 + len(DB["users"]))
    new = {"id": str(len(DB["users"]) + 1), "username": name, "phone": phone, "password": password, "balance": 0.0,
           "winnings": 0.0, "isVerified": False, "userCode": "DZ" + code, "referralCode": re.sub(r"\W", "", name.upper())[:5] + code,
           "referredBy": referrer and referrer["id"]}
    DB["users"].append(new)
    return login_result(new)

def login(user, body):
    phone = str(body.get("phone") or "").strip()
    for u in DB["users"]:
        if u.get("phone") == phone and u["password"] == body.get("password"):
            return login_result(u)
    raise ApiError(401, "Invalid phone or password")

def logout(token, body):
    TOKENS.pop(token, None)
    return {}

def match_slots(user, body, mid):
    m = find(mid)
    return [{"number": n, "taken": str(n) in m["slots"], "playerName": m["slots"].get(str(n), "")}
            for n in range(1, m["totalPlayers"] + 1)]

def join(user, body, mid):
    m = find(mid)
    if m["status"] != "UPCOMING":
        raise ApiError(400, "Match is not open for joining")
    slots = [int(s) for s in body.get("slots") or []]
    if not slots:
        raise ApiError(400, "Select at least one slot")
    for i, n in enumerate(slots):
        if str(n) in m["slots"] or n in slots[:i] or not 1 <= n <= m["totalPlayers"]:
            raise ApiError(400, "Slot %d is already taken" % n)
    fee = round(m["entryFee"] * len(slots), 2)
    if user["balance"] < fee:
        raise ApiError(400, "Insufficient balance")
    names = [str(name).strip() for name in body.get("names") or []] + [""] * len(slots)
    default = m["players"].get(user["id"]) or user["username"]
    for i, n in enumerate(slots):
        m["slots"][str(n)] = names[i] or default
    m["players"].setdefault(user["id"], m["slots"][str(slots[0])])
    user["balance"] = round(user["balance"] - fee, 2)
    add_record("transactions", user, type="JOIN", amount=fee, status="SUCCESS", note="Joined " + m["title"])
    add_record("notifications", user, title="Joined " + m["title"], message="See My Contests.")
    return {"user": public_user(user), "match": match_out(m, user)}

def ingame_name(user, body, mid):
    m = find(mid)
    name = str(body.get("name") or "").strip()
    if not name:
        raise ApiError(400, "Enter your in-game name")
    if user["id"] not in m["players"]:
        raise ApiError(400, "Join the match first")
    m["players"][user["id"]] = name
    return match_out(m, user)

def redeem(user, body):
    upi_id = str(body.get("upiId") or "").strip()
    if not upi_id:
        raise ApiError(400, "Enter a UPI ID")
    coins = positive(body.get("coins"), "Enter a valid amount")
    if coins > user["winnings"]:
        raise ApiError(400, "Insufficient winnings")
    user["winnings"] = round(user["winnings"] - coins, 2)
    add_record("transactions", user, type="REDEEM", amount=coins, status="PENDING", note="Redeem via %s to %s" % (body.get("method") or "UPI", upi_id))
    return public_user(user)

def deposit(user, body):
    amount = positive(body.get("amount"), "Enter a valid amount")
    return add_record("transactions", user, type="DEPOSIT", amount=amount, status="PENDING", note="Added money")

def deposit_paid(user, body, tid):
    tx = find(tid, "transactions", "Deposit not found")
    if tx["type"] == "DEPOSIT" and tx["status"] == "PENDING":  # test hook: credit once
        tx["status"] = "SUCCESS"
        owner = find(tx["userId"], "users")
        owner["balance"] = round(owner["balance"] + tx["amount"], 2)
    return without(tx, "userId")

def leaderboard(user, body):
    ranked = enumerate(sorted(DB["users"], key=lambda u: -u["winnings"]), 1)
    return [{"rank": rank, "username": u["username"], "winnings": u["winnings"]} for rank, u in ranked]

def admin_settings(user, body):
    DB["settings"].update({str(k): str(v) for k, v in body.items()})
    return DB["settings"]

# auth: "" caller if any, "req" caller required, "token" the raw token
ROUTES = [
    ("GET", r"/(settings|hubs|games|banners|announcements|offers|custom-ads|redeem-tiers)", lambda user, body, key: DB[key], ""),
    ("POST", "/register", register, ""),
    ("POST", "/login", login, ""),
    ("GET", "/session", lambda user, body: public_user(user), "req"),
    ("POST", "/logout", logout, "token"),
    ("GET", "/matches", lambda user, body: [match_out(m, user) for m in DB["matches"]], ""),
    ("GET", r"/matches/(\d+)", lambda user, body, mid: match_out(find(mid), user), ""),
    ("GET", r"/matches/(\d+)/slots", match_slots, ""),
    ("POST", r"/matches/(\d+)/join", join, "req"),
    ("POST", r"/matches/(\d+)/ingame-name", ingame_name, "req"),
    ("POST", "/redeem", redeem, "req"),
    ("POST", "/deposits", deposit, "req"),
    ("POST", r"/deposits/(\d+)/paid", deposit_paid, ""),
    ("GET", "/(transactions|notifications)",  # the caller's, newest first
     lambda user, body, key: [without(i, "userId") for i in reversed(DB[key]) if i["userId"] == user["id"]], "req"),
    ("GET", "/leaderboard", leaderboard, ""),
    ("POST", "/admin/settings", admin_settings, ""),
]

class Handler(BaseHTTPRequestHandler):
    def send(self, status, payload):
        data = json.dumps({"error": payload} if status >= 400 else payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = self.path.split("?")[0].rstrip("/")
        media = os.path.join(os.path.dirname(__file__), "media", path.removeprefix("/media/"))
        if path.startswith("/media/") and "/" not in path[7:] and os.path.isfile(media):  # the ads' videos
            with open(media, "rb") as f:
                data = f.read()
            self.send_response(200)
            self.send_header("Content-Type", "video/mp4")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            return self.wfile.write(data)
        token = self.headers.get("Authorization", "").removeprefix("Bearer ")
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or "{}")
            for method, pattern, handler, auth in ROUTES:
                found = re.fullmatch(pattern, path)
                if found and method == self.command:
                    with LOCK:
                        user = TOKENS.get(token)
                        if auth == "req" and user is None:
                            raise ApiError(401, "Session expired")
                        return self.send(200, handler(token if auth == "token" else user, body, *found.groups()))
            raise ApiError(404, "Not found")
        except ApiError as e:
            self.send(*e.args)
        except (AttributeError, TypeError, ValueError):  # malformed request
            self.send(400, "Invalid request")

    do_POST = do_GET

if __name__ == "__main__":
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("DZ_PORT", 8765))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("Backend stand-in on port %d" % port, flush=True)
    server.serve_forever()
