"""Stand-in for the tournament backend that the project does not have.

Used by the app's start command and by the tests. A small HTTP+JSON server implementing the
contract the app's ApiClient calls, with in-memory state seeded from data.json (a fresh copy per
process). The payment stand-in answers unpaid; only POST /deposits/{id}/paid (a test hook) pays.
Run: python3 stubs/server.py [port]   (port also from env DZ_PORT; default 8765; binds 127.0.0.1)
"""
import json, mimetypes, os, re, secrets, sys, threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DB = json.load(f)
TOKENS = {}  # token -> user id
LOCK = threading.Lock()
USER_FIELDS = ("id", "username", "phone", "balance", "winnings", "isVerified", "userCode", "referralCode")

class ApiError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status

def now():
    return datetime.now().strftime("%Y-%m-%d %H:%M")

def next_id(items):
    return str(max((int(i["id"]) for i in items), default=0) + 1)

def find(items, item_id, message="Not found"):
    for item in items:
        if item["id"] == item_id:
            return item
    raise ApiError(404, message)

def public_user(u):
    return {k: u[k] for k in USER_FIELDS}

def strip_owner(items, user):
    """The caller's records without the owner field, newest first."""
    mine = [{k: v for k, v in i.items() if k != "userId"} for i in items if i["userId"] == user["id"]]
    return sorted(mine, key=lambda i: int(i["id"]), reverse=True)

def add_record(kind, user, **fields):
    item = dict(id=next_id(DB[kind]), userId=user["id"], createdAt=now(), **fields)
    DB[kind].append(item)
    return {k: v for k, v in item.items() if k != "userId"}

def number(value, message):
    try:
        n = float(value)
    except (TypeError, ValueError):
        n = 0
    if not 0 < n < float("inf"):
        raise ApiError(400, message)
    return round(n, 2)

def match_out(m, user):
    """A match as the caller sees it: room details only for registered players."""
    uid = user["id"] if user else None
    mine = uid is not None and any(s["userId"] == uid for s in m["slots"].values())
    out = {k: v for k, v in m.items() if k not in ("slots", "inGameNames")}
    out.update(gameName=find(DB["games"], m["gameId"])["name"], joinedPlayers=len(m["slots"]),
               isRegistered=mine, myInGameName=m["inGameNames"].get(uid, "") if uid else "")
    if not mine:
        out.update(roomId="", roomPassword="")
    return out

def login_result(user):
    token = secrets.token_hex(16)
    TOKENS[token] = user["id"]
    return {"token": token, "user": public_user(user)}

def register(user, body):
    name, phone, password = (str(body.get(k) or "").strip() for k in ("name", "phone", "password"))
    if not (name and phone and password):
        raise ApiError(400, "Fill in all fields")
    if any(u["phone"] == phone for u in DB["users"]):
        raise ApiError(400, "Phone number already registered")
    uid = next_id(DB["users"])
    prefix = re.sub(r"[^A-Z0-9]", "", name.upper())[:5] or "DZ"
    codes = {u["referralCode"] for u in DB["users"]}
    code = prefix + str(secrets.randbelow(90) + 10)
    while code in codes:
        code = prefix + str(secrets.randbelow(9000) + 1000)
    new = {"id": uid, "username": name, "phone": phone, "password": password, "balance": 0.0, "winnings": 0.0,
           "isVerified": False, "userCode": "DZ%d" % (1000 + int(uid)), "referralCode": code}
    DB["users"].append(new)
    return login_result(new)

def login(user, body):
    phone, password = str(body.get("phone") or "").strip(), str(body.get("password") or "")
    for u in DB["users"]:
        if u["phone"] == phone and u["password"] == password:
            return login_result(u)
    raise ApiError(401, "Invalid phone or password")

def logout(token, body):
    TOKENS.pop(token, None)
    return {}

def match_slots(user, body, mid):
    m = find(DB["matches"], mid, "Match not found")
    return [{"number": n, "taken": str(n) in m["slots"], "playerName": m["slots"].get(str(n), {}).get("name", "")}
            for n in range(1, m["totalPlayers"] + 1)]

def join(user, body, mid):
    m = find(DB["matches"], mid, "Match not found")
    if m["status"] != "UPCOMING":
        raise ApiError(400, "Match is not open for joining")
    try:
        slots = [int(s) for s in body.get("slots") or []]
    except (TypeError, ValueError):
        raise ApiError(400, "Invalid request")
    if not slots:
        raise ApiError(400, "Select at least one slot")
    for i, n in enumerate(slots):
        if not 1 <= n <= m["totalPlayers"]:
            raise ApiError(400, "Slot %d is not available" % n)
        if str(n) in m["slots"] or n in slots[:i]:
            raise ApiError(400, "Slot %d is already taken" % n)
    fee = round(float(m["entryFee"]) * len(slots), 2)
    if user["balance"] < fee:
        raise ApiError(400, "Insufficient balance")
    names = body.get("names") if isinstance(body.get("names"), list) else []
    default = m["inGameNames"].get(user["id"]) or user["username"]
    for i, n in enumerate(slots):
        name = str(names[i] or "").strip() if i < len(names) else ""
        m["slots"][str(n)] = {"userId": user["id"], "name": name or default}
    m["inGameNames"].setdefault(user["id"], m["slots"][str(slots[0])]["name"])
    user["balance"] = round(user["balance"] - fee, 2)
    label = ("slot " if len(slots) == 1 else "slots ") + ", ".join(map(str, slots))
    add_record("transactions", user, type="JOIN", amount=fee, status="SUCCESS", note="Joined %s (%s)" % (m["title"], label))
    add_record("notifications", user, title="Joined " + m["title"],
               message="You booked %s. Room details are in My Contests." % label)
    return {"user": public_user(user), "match": match_out(m, user)}

def ingame_name(user, body, mid):
    m = find(DB["matches"], mid, "Match not found")
    name = str(body.get("name") or "").strip()
    if not name:
        raise ApiError(400, "Enter your in-game name")
    m["inGameNames"][user["id"]] = name
    return match_out(m, user)

def redeem(user, body):
    if not str(body.get("upiId") or "").strip():
        raise ApiError(400, "Enter a UPI ID")
    coins = number(body.get("coins"), "Enter a valid amount")
    if coins > user["winnings"]:
        raise ApiError(400, "Insufficient winnings")
    user["winnings"] = round(user["winnings"] - coins, 2)
    method = str(body.get("method") or "UPI")
    add_record("transactions", user, type="REDEEM", amount=coins, status="PENDING",
               note="Redeem %g coins via %s to %s" % (coins, method, str(body["upiId"]).strip()))
    return public_user(user)

def deposit(user, body):
    amount = number(body.get("amount"), "Enter a valid amount")
    # Payment stand-in: the payment is never confirmed here, so the deposit stays PENDING.
    return add_record("transactions", user, type="DEPOSIT", amount=amount, status="PENDING", note="Added money")

def deposit_paid(user, body, tid):
    tx = find(DB["transactions"], tid, "Deposit not found")
    if tx["type"] != "DEPOSIT":
        raise ApiError(404, "Deposit not found")
    if tx["status"] != "SUCCESS":  # test hook: credit once
        tx["status"] = "SUCCESS"
        owner = find(DB["users"], tx["userId"])
        owner["balance"] = round(owner["balance"] + tx["amount"], 2)
    return {k: v for k, v in tx.items() if k != "userId"}

def leaderboard(user, body):
    ranked = sorted(DB["users"], key=lambda u: (-u["winnings"], u["username"].lower()))
    return [{"rank": i + 1, "username": u["username"], "winnings": u["winnings"]} for i, u in enumerate(ranked)]

def admin_settings(user, body):
    DB["settings"].update({str(k): str(v) for k, v in body.items()})
    return DB["settings"]

def listing(key):
    return lambda user, body: DB[key]

# (method, path pattern, handler, auth: "" none, "opt" caller if any, "req" required, "token" raw token)
ROUTES = [
    ("GET", r"/settings", lambda user, body: DB["settings"], ""),
    ("POST", r"/register", register, ""),
    ("POST", r"/login", login, ""),
    ("GET", r"/session", lambda user, body: public_user(user), "req"),
    ("POST", r"/logout", logout, "token"),
    *[("GET", "/" + path, listing(key), "") for path, key in (("hubs", "hubs"), ("games", "games"), ("banners", "banners"),
        ("announcements", "announcements"), ("offers", "offers"), ("custom-ads", "customAds"), ("redeem-tiers", "redeemTiers"))],
    ("GET", r"/matches", lambda user, body: [match_out(m, user) for m in DB["matches"]], "opt"),
    ("GET", r"/matches/(\d+)", lambda user, body, mid: match_out(find(DB["matches"], mid, "Match not found"), user), "opt"),
    ("GET", r"/matches/(\d+)/slots", match_slots, ""),
    ("POST", r"/matches/(\d+)/join", join, "req"),
    ("POST", r"/matches/(\d+)/ingame-name", ingame_name, "req"),
    ("POST", r"/redeem", redeem, "req"),
    ("POST", r"/deposits", deposit, "req"),
    ("POST", r"/deposits/(\d+)/paid", deposit_paid, ""),
    ("GET", r"/transactions", lambda user, body: strip_owner(DB["transactions"], user), "req"),
    ("GET", r"/notifications", lambda user, body: strip_owner(DB["notifications"], user), "req"),
    ("GET", r"/leaderboard", leaderboard, ""),
    ("POST", r"/admin/settings", admin_settings, ""),
]

class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, status, payload, ctype="application/json; charset=utf-8"):
        data = payload if isinstance(payload, bytes) else json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = urlsplit(self.path).path
        if path.startswith("/media/"):
            file = os.path.join(HERE, "media", os.path.basename(unquote(path[7:])))
            if os.path.isfile(file):
                with open(file, "rb") as f:
                    return self.send(200, f.read(), mimetypes.guess_type(file)[0] or "application/octet-stream")
            return self.send(404, {"error": "Not found"})
        self.dispatch("GET")

    def do_POST(self):
        self.dispatch("POST")

    def dispatch(self, method):
        path = urlsplit(self.path).path.rstrip("/") or "/"
        auth = self.headers.get("Authorization", "")
        token = auth[7:].strip() if auth.startswith("Bearer ") else None
        try:
            length = int(self.headers.get("Content-Length") or 0)
            body = json.loads(self.rfile.read(length) or b"{}") if method == "POST" else {}
            if not isinstance(body, dict):
                raise ValueError
        except ValueError:
            return self.send(400, {"error": "Invalid request"})
        for m, pattern, handler, need in ROUTES:
            found = re.fullmatch(pattern, path)
            if m == method and found:
                try:
                    with LOCK:
                        user = next((u for u in DB["users"] if u["id"] == TOKENS.get(token)), None)
                        if need == "req" and user is None:
                            raise ApiError(401, "Session expired")
                        result = json.dumps(handler(token if need == "token" else user, body, *found.groups())).encode()
                except ApiError as e:
                    return self.send(e.status, {"error": str(e)})
                return self.send(200, result)
        self.send(404, {"error": "Not found"})

if __name__ == "__main__":
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("DZ_PORT", 8765))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("Tournament backend stand-in on http://127.0.0.1:%d/" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
