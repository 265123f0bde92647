#!/usr/bin/env python3
"""Stand-in for the app's API server (the real one can't be had here).

A small HTTP server on 127.0.0.1 that answers the endpoints the app calls, in the
ServiceResult shape {"code": 200, "message": "success", "data": ...}. Its state lives in
memory, seeded from seed.json beside this file; what the app writes (accounts, profiles,
purses, rooms and seats, posts, follows, families, ...) is kept and read back.

Settings come from src/main/resources/settings.properties, the same file the app reads:
server.port (the port; SERVER_PORT or --port override it), api.host (answered by /domain),
api.encrypt.key (the key of the pub_sign signature) and auth.client.id / auth.client.secret
(checked on /oauth/token).

The app's server also keeps each room's NIM chat room (the IM server) in step with its rooms and
seats. The IM stand-in runs inside the app, so it asks here instead: /imserver/chatroom/get
gives a chat room's state (creator, name, the extension with roomInfo and micQueue, the seat
queue, members, managers, black list) as the IM server would hold it, and /imserver/msg/get the
custom messages the server sent an account (e.g. the full-service red packet from the system account).

Start: python3 stubs/server/server.py [--port N] [--settings FILE] [--seed FILE]
"""

import argparse
import base64
import hashlib
import json
import os
import random
import sys
import threading
import time
import traceback
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
DEFAULT_SETTINGS = os.path.join(ROOT, 'src', 'main', 'resources', 'settings.properties')
DEFAULT_SEED = os.path.join(HERE, 'seed.json')

OK = 200
# Error codes the client tells apart (see GiftModel, BoxModel, PayModel, HomePresenter, ...).
E_PARAM = 400
E_TICKET = 401            # ticket / access token missing or stale
E_SIGN = 403              # pub_sign does not match
E_NOT_FOUND = 404
E_ACCOUNT = 1404          # no such account / wrong password
E_BAN_ACCOUNT = 407       # the account is banned (LoginResult.reason, .date: until when)
E_PAY_PWD = 1408          # wrong payment password
E_HAS_ROOM = 1500         # the owner's room is already open
E_GOLD = 2103             # purse too low (gifts, magic, decorations, red packets)
E_BOX_GOLD = 2107         # purse too low for box keys
E_SMS = 3001              # SMS code missing or wrong
E_OFF_SHELF = 6202        # decoration no longer sold
E_GIFT_GONE = 8000        # gift no longer offered


def log(*args):
    print('[server]', *args, file=sys.stderr, flush=True)


def now_ms():
    return int(time.time() * 1000)


class ApiError(Exception):
    def __init__(self, code, message):
        super().__init__(message)
        self.code = code
        self.message = message


def fail(code, message):
    raise ApiError(code, message)


# ---------------------------------------------------------------------------------------------
# settings

def read_properties(path):
    props = {}
    with open(path, encoding='utf-8') as f:
        for line in f:
            line = line.strip()
            if not line or line[0] in '#!':
                continue
            for sep in ('=', ':'):
                if sep in line:
                    k, v = line.split(sep, 1)
                    props[k.strip()] = v.strip()
                    break
    return props


SETTINGS = {}


def setting(key, default=''):
    return SETTINGS.get(key, default)


# ---------------------------------------------------------------------------------------------
# the request signature, as ParamsInterceptor and APIEncryptUtil.paramsToSign make it:
# parameters sorted by name, each written as name + KV_SEP + value + PAIR_SEP, the last
# character dropped, the key appended, MD5, upper case. The separators are the ones
# APIEncryptUtil.formatUrlMap writes today (both empty strings); change them here together
# with that method.
KV_SEP = ''
PAIR_SEP = ''


def sign_of(params):
    buf = ''.join(k + KV_SEP + v + PAIR_SEP for k, v in sorted(params.items()) if k)
    if buf:
        buf = buf[:-1]
    return hashlib.md5((buf + setting('api.encrypt.key')).encode('utf-8')).hexdigest().upper()


def signature_ok(method, query, form):
    """query and form are the (name, value) lists in the order they were sent."""
    sent = dict(query + form).get('pub_sign')
    if sent is None:
        return False
    if method == 'POST':
        # Signed: the query and every form field written before pub_sign (uid and ticket that the
        # interceptor appends after it are not), less the ticket.
        signed = dict(query)
        for k, v in form:
            if k == 'pub_sign':
                break
            signed[k] = v
        signed.pop('ticket', None)
        signed.pop('pub_sign', None)
        return sign_of(signed) == sent
    # GET: only the interceptor's common parameters (appended after the request's own query)
    # and pub_timestamp are signed; try each tail of the query before pub_timestamp.
    names = [k for k, _ in query]
    if 'pub_timestamp' not in names:
        return False
    at = names.index('pub_timestamp')
    before = query[:at]
    for start in range(len(before), -1, -1):
        signed = dict(before[start:])
        signed['pub_timestamp'] = query[at][1]
        signed.pop('ticket', None)
        if sign_of(signed) == sent:
            return True
    return False


# ---------------------------------------------------------------------------------------------
# requests

class Req:
    def __init__(self, method, path, query, form, headers):
        self.method = method
        self.path = path
        self.query = query
        self.form = form
        self.headers = headers
        self.p = dict(query)
        self.p.update(dict(form))

    def has(self, name):
        v = self.p.get(name)
        return v is not None and v != ''

    def str(self, name, default=None):
        v = self.p.get(name)
        return default if v is None or v == '' else v

    def int(self, name, default=0):
        v = self.p.get(name)
        try:
            return int(float(v))
        except (TypeError, ValueError):
            return default

    def num(self, name, default=0.0):
        try:
            return float(self.p.get(name))
        except (TypeError, ValueError):
            return default

    def bool(self, name, default=False):
        v = self.p.get(name)
        if v is None or v == '':
            return default
        return v.lower() in ('true', '1', 'yes')

    def need(self, name):
        v = self.str(name)
        if v is None:
            fail(E_PARAM, '缺少参数 ' + name)
        return v

    def ids(self, name):
        """A comma separated list of numbers (uids, targetUids, labelIds ...)."""
        out = []
        for part in (self.str(name) or '').replace('[', '').replace(']', '').split(','):
            part = part.strip()
            if part.lstrip('-').isdigit():
                out.append(int(part))
        return out

    @property
    def me(self):
        """The caller: the pub_uid header the interceptor adds, else the uid parameter."""
        v = self.headers.get('pub_uid') or self.p.get('uid')
        try:
            return int(v)
        except (TypeError, ValueError):
            return 0

    @property
    def ticket(self):
        """The caller's ticket: the pub_ticket header the interceptor adds, else the parameter."""
        return self.headers.get('pub_ticket') or self.p.get('ticket') or ''

    def page(self, items, size_default=20):
        """1-based paging over a list; reads whichever page parameter the endpoint uses."""
        page = 1
        for name in ('pageNum', 'pageNo', 'page', 'pageNumber'):
            if self.has(name):
                page = max(1, self.int(name, 1))
                break
        size = self.int('pageSize', size_default) or size_default
        return items[(page - 1) * size: page * size]


ROUTES = {}


def route(*paths, auth=False):
    """Registers a handler for paths (leading slash optional). auth: the caller's ticket must
    be valid (the endpoint acts on the caller's account)."""
    def deco(fn):
        for p in paths:
            ROUTES[p.strip('/')] = (fn, auth)
        return fn
    return deco


def reply(data=None, code=OK, message='success', **extra):
    body = {'code': code, 'message': message, 'data': data}
    body.update(extra)
    return body


# ---------------------------------------------------------------------------------------------
# state

class State:
    """Everything the server knows; seeded from seed.json, then changed by requests."""

    def __init__(self, seed):
        self.seed = seed
        self.cfg = seed.get('config', {})
        self.lock = threading.RLock()
        self.next_id = 1000
        self.users = {}            # uid -> UserInfo fields
        self.accounts = {}         # phone -> {'uid', 'password'} (password as the client sent it)
        self.third = {}            # 'type:openid' -> uid
        self.tokens = {}           # access_token -> uid
        self.tickets = {}          # ticket -> uid
        self.nim_tokens = {}       # uid -> token of the IM login (AccountInfo.netEaseToken)
        self.sms = {}              # phone -> {'code', 'type', 'time'}
        self.purses = {}           # uid -> {'goldNum', 'diamondNum', 'depositNum', ...}
        self.bills = {}            # uid -> [bill records]
        self.pay_pwd = {}          # uid -> payment password (as sent)
        self.juvenile = {}         # uid -> teen-mode password
        self.follows = {}          # uid -> [uids followed], newest first
        self.backpack = {}         # uid -> {giftId: count}
        self.gift_wall = {}        # uid -> {giftId: count received}
        self.magic_wall = {}       # uid -> {magicId: count received}
        self.owned = {}            # (kind, uid) -> {itemId: {'expire': ms, 'used': bool}}
        self.labels = {}           # uid -> [labelIds]
        self.label_likes = {}      # (targetUid, labelId) -> set(uids)
        self.nameplates = {}       # uid -> [UserNameplateVo]
        self.medals = {}           # uid -> set(medal ids)
        self.tallies = {}          # uid -> {'giftGoldSent', 'giftGoldReceived', 'giftsReceived'} (medals, levels)
        self.keys = {}             # (uid, boxType) -> key count
        self.prize_records = {}    # uid -> [PrizeInfo records]
        self.rooms = {}            # roomUid (owner uid) -> RoomInfo fields
        self.room_state = {}       # roomUid -> {'members', 'mics', 'managers', 'black', ...}
        self.works = []            # UGC posts, newest first
        self.comments = {}         # commentId -> Comment
        self.work_msgs = {}        # uid -> [MsgItem]
        self.families = {}         # familyId -> family
        self.groups = {}           # groupId -> group
        self.red_packets = {}      # id -> red packet
        self.inbox = {}            # uid -> [custom messages the server sent the user on the IM server]
        self.feedback = []
        self.withdraw = {}         # uid -> {'alipay', 'bank'}
        self.public_msgs = []
        self.public_mutes = set()
        self.rookie = {}           # uid -> set(days of the new-user award already received)
        self.shares = []
        self.charges = []          # pay orders (never paid)
        self.load()

    def new_id(self):
        self.next_id += 1
        return self.next_id

    def load(self):
        self.seed = s = absolute_urls(self.seed)
        for u in s.get('users', []):
            self.add_user(dict(u), gold=u.get('gold', 0))
            if u.get('phone'):   # a seeded phone account: no password until one is set (/acc/pwd/reset)
                self.accounts[u['phone']] = {'uid': u['uid'], 'password': None}
        for r in s.get('rooms', []):
            room = self.room_defaults(r['uid'])
            room.update(r)
            self.rooms[r['uid']] = room
        for f in s.get('families', []):
            f = json.loads(json.dumps(f))
            self.families[str(f['familyId'])] = f
            for g in f.pop('groupList', []):
                g['familyId'] = str(f['familyId'])
                self.groups[str(g['id'])] = g
        for w in s.get('works', []):
            self.works.append(dict(w))
        ids = [u['uid'] for u in self.users.values()] + [self.next_id]
        self.next_id = max(ids)

    def add_user(self, u, gold=0):
        uid = u.get('uid') or self.new_id()
        base = {
            'uid': uid, 'erbanNo': u.get('erbanNo') or (100000 + uid), 'nick': '', 'avatar': '',
            'gender': 0, 'birth': 0, 'birthStr': '', 'signture': '', 'userVoice': '',
            'voiceDura': 0, 'followNum': 0, 'fansNum': 0, 'fortune': 0, 'region': '',
            'userDesc': '', 'privatePhoto': [], 'phone': '', 'isBindPhone': False,
            'isBindPasswd': False, 'isBindPaymentPwd': False, 'newUser': True, 'defUser': 1,
            'userTagList': [], 'likedCount': 0, 'remainDay': -1, 'createTime': now_ms(),
            'userLevelVo': {'experLevelSeq': 1, 'experUrl': '', 'charmLevelSeq': 1, 'charmUrl': ''},
        }
        base.update(u)
        if base['birthStr'] and not base['birth']:
            base['birth'] = int(datetime.strptime(base['birthStr'], '%Y-%m-%d').timestamp() * 1000)
        base.pop('gold', None)
        base.pop('password', None)
        self.users[uid] = base
        self.purses[uid] = {'uid': uid, 'goldNum': gold, 'diamondNum': 0, 'depositNum': 0,
                            'chargeGoldNum': 0, 'nobleGoldNum': 0, 'pointsNum': 0}
        return base

    def user(self, uid, required=True):
        u = self.users.get(int(uid or 0))
        if u is None and required:
            fail(E_NOT_FOUND, '用户不存在')
        return u

    # -- purse ---------------------------------------------------------------------------------

    def purse(self, uid):
        if uid not in self.purses:
            self.user(uid)
        return self.purses[uid]

    def debit(self, uid, gold, bill_type, code=E_GOLD, **bill):
        """Takes gold from the purse (error `code` when it is short) and writes a bill record of
        BillType bill_type (1 gift expense, 5 magic expense, 3 charge, ...)."""
        p = self.purse(uid)
        if gold < 0 or p['goldNum'] < gold:
            fail(code, '余额不足')
        p['goldNum'] -= gold
        self.bill(uid, bill_type, **bill)

    def bill(self, uid, bill_type, **fields):
        rec = {'recordId': self.new_id(), 'billType': bill_type, 'recordTime': now_ms()}
        rec.update(fields)
        self.bills.setdefault(uid, []).insert(0, rec)

    def wallet(self, uid):
        """WalletInfo as the client reads it (goldNum is a string)."""
        p = dict(self.purse(uid))
        p['goldNum'] = str(p['goldNum'])
        p['pointsNum'] = str(p['pointsNum'])
        p['amount'] = int(p['diamondNum'])
        return p

    # -- rooms ---------------------------------------------------------------------------------

    def room_defaults(self, uid):
        owner = self.users.get(uid, {})
        return {'uid': uid, 'roomId': 50000 + uid, 'title': owner.get('nick', '') + '的房间',
                'type': 3, 'roomDesc': '', 'introduction': '', 'backPic': '',
                'avatar': owner.get('avatar', ''), 'nick': owner.get('nick', ''),
                'valid': False, 'operatorStatus': 1, 'roomPwd': '', 'roomTag': '', 'tagId': 0,
                'tagPict': '', 'onlineNum': 0, 'roomModeType': 0, 'heatValue': '0',
                'hasAnimationEffect': True, 'audioQuality': 1, 'showGiftValue': False,
                'awayMode': False, 'isCloseScreen': False, 'isOpenKTV': False, 'officeUser': 0}

    def room(self, room_uid, required=True):
        r = self.rooms.get(int(room_uid or 0))
        if r is None and required:
            fail(E_NOT_FOUND, '房间不存在')
        return r

    def rstate(self, room_uid):
        return self.room_state.setdefault(int(room_uid), {
            'members': [], 'mics': {}, 'locked': set(), 'mic_closed': set(), 'managers': set(),
            'black': set(), 'queue': [], 'queue_on': False, 'charm': {}, 'charm_on': False,
            'contrib': {}, 'received': {}, 'countdown': {}, 'dragon': {}, 'msgs': []})


S = None  # the State, set in main()


def absolute_urls(v):
    """Seed paths /img/... (pictures this server draws) and /qm/... (H5 pages) become URLs on
    the hosts of the settings."""
    if isinstance(v, dict):
        return {k: absolute_urls(x) for k, x in v.items()}
    if isinstance(v, list):
        return [absolute_urls(x) for x in v]
    if isinstance(v, str) and v.startswith('/img/'):
        return setting('api.host').rstrip('/') + v
    if isinstance(v, str) and v.startswith('/qm/'):
        return setting('h5.host').rstrip('/') + v
    return v


def token():
    return base64.urlsafe_b64encode(os.urandom(18)).decode().rstrip('=')


def user_brief(uid):
    u = S.users.get(uid) or {}
    return {'uid': uid, 'erbanNo': u.get('erbanNo', 0), 'nick': u.get('nick', ''),
            'avatar': u.get('avatar', ''), 'gender': u.get('gender', 0),
            'userLevelVo': u.get('userLevelVo'), 'newUser': u.get('newUser', False),
            'defUser': u.get('defUser', 1), 'userDesc': u.get('userDesc', ''),
            'birth': u.get('birth', 0), 'userTagList': u.get('userTagList', [])}


def user_view(uid):
    """UserInfo as /user/get answers it: the stored profile plus the counts and decorations."""
    u = dict(S.user(uid))
    u['followNum'] = len(S.follows.get(uid, []))
    u['fansNum'] = sum(1 for f in S.follows.values() if uid in f)
    u['userHeadwear'] = used_item('headwear', uid)
    u['carport'] = used_item('car', uid)
    u['userFloatingScreenVo'] = used_item('floating', uid)
    u['userNameplateVoList'] = S.nameplates.get(uid, [])
    u['isBindPaymentPwd'] = uid in S.pay_pwd
    u['juvenileStatus'] = S.juvenile.get(uid, {}).get('status', False)
    u['belongFamilyId'] = family_of(uid) or ''
    u['userInRoomUid'] = in_room_of(uid)
    w = S.withdraw.get(uid, {})
    if w.get('bank'):
        u.update(isBindBank=True, bankCard=w['bank']['bankCard'], openBank=w['bank']['openBank'],
                 realName=w['bank']['nick'])
    return u


# ---------------------------------------------------------------------------------------------
# accounts (IAuthApi, AuthModel, CodeModel)

def check_sms(phone, code):
    sent = S.sms.get(phone)
    if not sent or not code or sent['code'] != code:
        fail(E_SMS, '验证码错误')
    del S.sms[phone]


def send_sms(phone, type_):
    if not phone:
        fail(E_PARAM, '请输入手机号')
    code = '%05d' % random.randint(0, 99999)   # 5 digits: the Alipay binding screen takes at most 5
    S.sms[phone] = {'code': code, 'type': type_, 'time': now_ms()}
    log('SMS code for %s (type %s): %s' % (phone, type_, code))
    return code


@route('/acc/verification/code')
def acc_sms(r):
    send_sms(r.need('phone'), r.str('type'))
    return reply('验证码已发送')


@route('sms/getCode')
def sms_get_code(r):
    phone = r.need('mobile')
    if r.bool('checkExists') and phone not in S.accounts:
        fail(E_ACCOUNT, '该手机号未注册')
    send_sms(phone, r.str('type'))
    return reply('验证码已发送')


@route('sms/verify')
def sms_verify(r):
    sent = S.sms.get(r.need('mobile'))
    if not sent or sent['code'] != r.str('code'):
        fail(E_SMS, '验证码错误')
    return reply('验证成功')


def new_account(phone, password):
    u = S.add_user({'phone': phone, 'isBindPhone': bool(phone), 'isBindPasswd': bool(password),
                    'nick': '', 'gender': 0}, gold=S.cfg.get('newAccountGold', 0))
    u['nick'] = '用户%d' % u['erbanNo']
    # Nameplates are handed out by the operators; new accounts get the ones the seed names.
    plates = {n['nameplateId']: n for n in S.seed.get('nameplates', [])}
    S.nameplates[u['uid']] = [
        {'uid': u['uid'], 'nameplateId': i, 'nameplateName': plates[i]['nameplateName'],
         'pic': plates[i]['pic'], 'effect': plates[i].get('effect', ''), 'used': True, 'seq': k + 1,
         'startTime': now_ms(), 'expireTime': now_ms() + plates[i].get('days', 30) * DAY, 'type': 0}
        for k, i in enumerate(S.cfg.get('newAccountNameplates', [])) if i in plates]
    if phone:
        S.accounts[phone] = {'uid': u['uid'], 'password': password}
    return u


def issue_ticket(uid):
    t = token()
    S.tickets[t] = uid
    return {'uid': uid, 'issueType': 'multi', 'tickets': [{'ticket': t, 'expiresIn': 3600 * 24 * 30}]}


@route('/acc/signup')
def signup(r):
    phone = r.need('phone')
    password = r.need('password')
    if phone in S.accounts:
        fail(E_PARAM, '该手机号已注册')
    check_sms(phone, r.str('smsCode'))
    u = new_account(phone, password)
    inviter = r.str('invitationCode')
    if inviter:
        u['invitationCode'] = inviter
    return reply(issue_ticket(u['uid']))


def login_result(uid):
    access = token()
    S.tokens[access] = uid
    nim = S.nim_tokens.setdefault(uid, token())
    return reply({'uid': uid, 'access_token': access, 'token_type': 'bearer',
                  'refresh_token': token(), 'expires_in': 3600 * 24 * 30, 'scope': 'read write',
                  'netEaseToken': nim, 'jti': token()})


def check_client(r):
    if r.str('client_id') != setting('auth.client.id') or \
            r.str('client_secret') != setting('auth.client.secret'):
        fail(E_TICKET, '客户端认证失败')


@route('/oauth/token')
def oauth_token(r):
    check_client(r)
    grant = r.str('grant_type')
    if grant == 'password':
        # Banned accounts (seed "bannedAccounts") are refused with the reason and the end of the ban.
        ban = next((b for b in S.seed.get('bannedAccounts', []) if b['phone'] == r.str('username')), None)
        if ban:
            return reply(None, E_BAN_ACCOUNT, '账号已被封禁', reason=ban['reason'], date=ban['date'])
        acc = S.accounts.get(r.str('username') or r.str('phone') or '')
        if acc is None or acc['password'] is None or acc['password'] != r.str('password'):
            fail(E_ACCOUNT, '用户名或密码错误')
        return login_result(acc['uid'])
    if grant == 'openid':
        key = '%s:%s' % (r.str('type'), r.need('openid'))
        if key not in S.third:
            S.third[key] = new_account(None, None)['uid']
        return login_result(S.third[key])
    fail(E_PARAM, '不支持的登录方式')


@route('/oauth/ticket')
def oauth_ticket(r):
    uid = S.tokens.get(r.str('access_token') or '')
    if uid is None:
        fail(E_TICKET, '登录已过期，请重新登录')
    return reply(issue_ticket(uid))


@route('/acc/oneKey/login')
def one_key_login(r):
    # The one-key token is issued by the carrier SDK, which can't be had here.
    fail(E_PARAM, '一键登录不可用，请使用手机号登录')


@route('/acc/pwd/reset')
def pwd_reset(r):
    phone = r.need('phone')
    if phone not in S.accounts:
        fail(E_ACCOUNT, '该手机号未注册')
    check_sms(phone, r.str('smsCode'))
    S.accounts[phone]['password'] = r.need('newPwd')
    S.users[S.accounts[phone]['uid']]['isBindPasswd'] = True
    return reply('重置密码成功')


@route('acc/pwd/set', auth=True)
def pwd_set(r):
    u = S.user(r.me)
    phone = r.str('phone') or u['phone']
    if not phone or S.accounts.get(phone, {}).get('uid') != r.me:
        fail(E_PARAM, '请先绑定手机号')
    S.accounts[phone]['password'] = r.need('newPwd')
    u['isBindPasswd'] = True
    return reply('设置成功')


@route('acc/pwd/modify', auth=True)
def pwd_modify(r):
    u = S.user(r.me)
    acc = S.accounts.get(u['phone'])
    if acc is None or acc['password'] != r.str('pwd'):
        fail(E_ACCOUNT, '原密码错误')
    acc['password'] = r.need('newPwd')
    return reply('修改成功')


@route('/user/isBindPhone')
def is_bind_phone(r):
    u = S.user(r.int('uid') or r.me)
    if not u.get('isBindPhone'):
        fail(E_PARAM, '未绑定手机号')
    return reply(u['phone'])


@route('/withDraw/phone', auth=True)
def bind_phone(r):
    u = S.user(r.me)
    phone = r.need('phone')
    owner = S.accounts.get(phone)
    if owner and owner['uid'] != u['uid']:
        fail(E_PARAM, '该手机号已被绑定')
    check_sms(phone, r.str('code'))
    if u['phone'] and u['phone'] in S.accounts and u['phone'] != phone:
        S.accounts[phone] = S.accounts.pop(u['phone'])
    S.accounts.setdefault(phone, {'uid': u['uid'], 'password': None})
    u.update(phone=phone, isBindPhone=True)
    return reply({'phone': phone, 'uid': u['uid']})


@route('/withDraw/phoneCode', '/withDraw/getSms', '/withDraw/verification/code')
def sms_to_bound_phone(r):
    # The phone travels DES-encrypted in "params"; the code goes to the caller's bound phone.
    u = S.user(r.me)
    if not u['phone']:
        fail(E_PARAM, '请先绑定手机号')
    send_sms(u['phone'], r.path)
    return reply('验证码已发送')


# ---------------------------------------------------------------------------------------------
# users (UserModel, AttentionModel, UserLabelModel)

@route('/user/get')
def user_get(r):
    return reply(user_view(r.int('uid') or r.me))


@route('/user/list')
def user_list(r):
    return reply([user_view(uid) for uid in r.ids('uids') if uid in S.users])


@route('/search/user')
def search_user(r):
    key = r.need('key')
    for u in S.users.values():
        if str(u['erbanNo']) == key or str(u['uid']) == key or u['nick'] == key:
            return reply(user_view(u['uid']))
    fail(E_NOT_FOUND, '用户不存在')


PROFILE_FIELDS = ('nick', 'avatar', 'signture', 'userVoice', 'region', 'userDesc')


@route('user/v2/update', auth=True)
def user_update(r):
    u = S.user(r.me)
    for f in PROFILE_FIELDS:
        if r.str(f) is not None:
            u[f] = r.str(f)
    if r.has('gender'):
        u['gender'] = r.int('gender')
    if r.has('voiceDura'):
        u['voiceDura'] = r.int('voiceDura')
    if r.has('birth'):
        u['birthStr'] = r.str('birth')
        try:
            u['birth'] = int(datetime.strptime(r.str('birth'), '%Y-%m-%d').timestamp() * 1000)
        except ValueError:
            fail(E_PARAM, '生日格式错误')
    if r.has('labelIds'):
        S.labels[u['uid']] = r.ids('labelIds')
    if r.bool('isNew'):
        u['newUser'] = True
        if r.has('shareUid'):
            u['shareUid'] = r.int('shareUid')
    return reply(user_view(u['uid']))


@route('/photo/v2/upload', auth=True)
def photo_add(r):
    u = S.user(r.me)
    u['privatePhoto'].append({'pid': S.new_id(), 'photoUrl': r.need('photoStr')})
    return reply('上传成功')


@route('/photo/delPhoto', auth=True)
def photo_del(r):
    u = S.user(r.me)
    pid = r.int('pid')
    u['privatePhoto'] = [p for p in u['privatePhoto'] if p['pid'] != pid]
    return reply('删除成功')


@route('user/list/new')
def new_users(r):
    """Newest accounts first (gender filters when given); like: the caller follows them."""
    users = [u for u in S.users.values() if u['uid'] != r.me and u.get('defUser') != 2
             and (not r.int('gender') or u['gender'] == r.int('gender'))]
    users.sort(key=lambda u: -u.get('createTime', 0))
    return reply([dict(user_brief(u['uid']), createTime=u.get('createTime', 0), active=bool(in_room_of(u['uid'])),
                       like=u['uid'] in S.follows.get(r.me, [])) for u in r.page(users)])


@route('/user/recommend/room')
def recommend_room(r):
    live = [x for x in S.rooms.values() if x['valid']]
    return reply({'recommendRoomUid': live[0]['uid'] if live else 0})


@route('user/paymentPasswd/reset', auth=True)
def pay_pwd_set(r):
    S.pay_pwd[r.me] = r.need('newPasswd')
    return reply('设置成功')


@route('user/paymentPasswd/modify', auth=True)
def pay_pwd_modify(r):
    if S.pay_pwd.get(r.me) != r.str('oldPasswd'):
        fail(E_PAY_PWD, '原支付密码错误')
    S.pay_pwd[r.me] = r.need('newPasswd')
    return reply('修改成功')


def check_pay_pwd(r, name='paymentPwd'):
    if r.me in S.pay_pwd and S.pay_pwd[r.me] != r.str(name):
        fail(E_PAY_PWD, '支付密码错误')


@route('user/shareCode', auth=True)
def share_code(r):
    u = S.user(r.me)
    return reply(str(u['erbanNo']))


@route('user/chat/symbol')
def chat_symbol(r):
    a, b = r.int('uid') or r.me, r.int('targetUid')
    mutual = b in S.follows.get(a, []) and a in S.follows.get(b, [])
    return reply({'isCp': mutual, 'uid': a, 'targetUid': b})


@route('user/update/juvenile', auth=True)
def juvenile_status(r):
    j = S.juvenile.setdefault(r.me, {'status': False, 'passwd': None})
    status = r.bool('status')
    if status:
        j['passwd'] = r.need('passwd')
    elif j['passwd'] is not None and j['passwd'] != r.str('passwd'):
        fail(E_PAY_PWD, '密码错误')
    j['status'] = status
    return reply('设置成功')


@route('user/juvenile/modify', auth=True)
def juvenile_modify(r):
    j = S.juvenile.setdefault(r.me, {'status': False, 'passwd': None})
    if j['passwd'] != r.str('oldPasswd'):
        fail(E_PAY_PWD, '原密码错误')
    j['passwd'] = r.need('newPasswd')
    return reply('修改成功')


@route('user/juvenile/reset', auth=True)
def juvenile_reset(r):
    S.juvenile.setdefault(r.me, {'status': False})['passwd'] = r.need('newPasswd')
    return reply('重置成功')


@route('/feedback')
def feedback(r):
    S.feedback.append({'uid': r.me, 'desc': r.str('feedbackDesc'), 'contact': r.str('contact')})
    return reply('反馈成功')


# -- follows and fans --------------------------------------------------------------------------
# Following is PraiseModel's fans/like (type 1 follow, 2 unfollow) and fans/islike, and FCModel's
# fans/batch/like.

def follow(me, target, on=True):
    S.user(target)
    lst = S.follows.setdefault(me, [])
    if on and target not in lst and target != me:
        lst.insert(0, target)
    if not on and target in lst:
        lst.remove(target)


@route('fans/like', auth=True)
def fans_like(r):
    follow(r.me, r.int('likedUid') or r.int('targetUid'), r.int('type', 1) == 1)
    return reply('操作成功')


@route('/fans/batch/like', auth=True)
def fans_batch_like(r):
    for uid in r.ids('likedUids') or r.ids('uids'):
        follow(r.me, uid)
    return reply('操作成功')


@route('fans/islike')
def fans_is_like(r):
    return reply(r.int('isLikeUid') in S.follows.get(r.int('uid') or r.me, []))


def attention_view(uid):
    a = user_brief(uid)
    a['fansNum'] = sum(1 for f in S.follows.values() if uid in f)
    room_uid = in_room_of(uid)
    if room_uid:
        a['userInRoom'] = room_view(room_uid)
        a.update(valid=True, title=S.rooms[room_uid]['title'])
    else:
        a['valid'] = False
    return a


@route('/fans/following')
def fans_following(r):
    uid = r.int('uid') or r.me
    return reply([attention_view(x) for x in r.page(S.follows.get(uid, []))])


def fans_of(uid):
    return [f for f, lst in S.follows.items() if uid in lst]


@route('/fans/fanslist')
def fans_list(r):
    uid = r.int('uid') or r.me
    fans = fans_of(uid)
    return reply({'fansNum': len(fans), 'fansList': [attention_view(x) for x in r.page(fans)]})


@route('/fans/search/fans')
def fans_search(r):
    uid = r.int('uid') or r.me
    key = r.str('searchKey', '')
    found = [x for x in set(S.follows.get(uid, []) + fans_of(uid))
             if key in S.users[x]['nick'] or key == str(S.users[x]['erbanNo'])]
    return reply([search_view(x) for x in sorted(found)])


def search_view(uid):
    v = user_brief(uid)
    v['hasPrettyErbanNo'] = False
    room_uid = in_room_of(uid) or (uid if uid in S.rooms else 0)
    v['roomVo'] = room_view(room_uid) if room_uid else None
    v['valid'] = bool(room_uid and S.rooms[room_uid]['valid'])
    return v


# -- labels, nameplates, medals ----------------------------------------------------------------

def all_labels():
    return [lab for t in S.seed.get('labelTypes', []) for lab in t['userLabelVos']]


def label_view(lab, owner, viewer):
    likes = S.label_likes.get((owner, lab['labelId']), set())
    return dict(lab, likeCount=len(likes), like=viewer in likes)


@route('/user/label/listAllEnableUserLabelInfos')
def labels_all_types(r):
    return reply(S.seed.get('labelTypes', []))


@route('user/label/getAll')
def labels_all(r):
    return reply(all_labels())


@route('user/label/listEnableUserLabelInfos', '/user/label/listUserEnableUserLabelInfoVos')
def labels_of_type(r):
    mine = S.labels.get(r.me, [])
    t = r.int('labelType')
    return reply([dict(lab, like=lab['labelId'] in mine) for lab in all_labels()
                  if not r.has('labelType') or lab['labelType'] == t])


@route('/user/label/saveLoginUserLabels', auth=True)
def labels_save(r):
    t = r.int('labelType')
    keep = [i for i in S.labels.get(r.me, []) if label_type(i) != t]
    new = [i for i in r.ids('labelIds') if label_type(i) == t]
    for i in set(S.labels.get(r.me, [])) - set(keep) - set(new):
        S.label_likes.pop((r.me, i), None)
    S.labels[r.me] = keep + new
    return reply('保存成功')


def label_type(label_id):
    for lab in all_labels():
        if lab['labelId'] == label_id:
            return lab['labelType']
    return None


@route('/user/label/listUserLabelRecordVos')
def labels_of_user(r):
    owner = r.int('targetUid')
    mine = S.labels.get(owner, [])
    out = []
    for t in S.seed.get('labelTypes', []):
        # Every type is listed, an empty one too: the profile shows "no label" for it and the
        # owner opens the label settings of that type from its row.
        labs = [label_view(lab, owner, r.me) for lab in t['userLabelVos'] if lab['labelId'] in mine]
        out.append(dict(t, userLabelVos=labs))
    return reply(out)


@route('/user/label/likeUserLabels', '/user/label/unlikeUserLabels', auth=True)
def labels_like(r):
    owner, lab = r.int('targetUid'), r.int('labelId')
    if lab not in S.labels.get(owner, []):
        fail(E_NOT_FOUND, '标签不存在')
    likes = S.label_likes.setdefault((owner, lab), set())
    if r.path.endswith('unlikeUserLabels'):
        likes.discard(r.me)
    else:
        likes.add(r.me)
    return reply(str(len(likes)))


def label_users(label_ids, me):
    out = []
    for uid, labs in S.labels.items():
        common = [i for i in labs if i in label_ids]
        if uid != me and common:
            u = S.users[uid]
            lab = next(x for x in all_labels() if x['labelId'] == common[0])
            out.append({'uid': uid, 'picUrl': u['avatar'], 'nick': u['nick'],
                        'labelId': lab['labelId'], 'labelName': lab['labelName']})
    return out


@route('/user/label/recommend/batchSaveLabelIdWhenRegister', auth=True)
def labels_register(r):
    S.labels[r.me] = r.ids('labelIds')
    return reply(label_users(S.labels[r.me], r.me))


@route('/user/label/recommend/recommendUsersByUid')
def labels_recommend(r):
    return reply(label_users(S.labels.get(r.me, []), r.me))


@route('/nameplate/get/userNameplate/list')
def nameplates(r):
    return reply(S.nameplates.get(r.me, []))


@route('/nameplate/update/userNameplate/seq', auth=True)
def nameplates_sort(r):
    order = r.ids('nameplateIds')
    lst = S.nameplates.get(r.me, [])
    lst.sort(key=lambda n: order.index(n['nameplateId']) if n['nameplateId'] in order else 99)
    for i, n in enumerate(lst):
        n['seq'] = i + 1
    return reply(lst)


def medal_catalogs():
    return S.seed.get('medalCatalogs', [])


@route('/glory/getList')
def medal_list(r):
    got = S.medals.get(r.int('targetUid') or r.me, set())
    vos = []
    for c in medal_catalogs():
        have = [m for m in c['medals'] if m['id'] in got]
        top = have[-1] if have else c['medals'][0]
        vos.append({'id': top['id'], 'catalogId': c['catalogId'], 'typeUrl': c.get('typeUrl', ''),
                    'name': top['name'], 'url': top['url'], 'grayUrl': c.get('grayUrl', ''),
                    'levelUrl': top.get('levelUrl', ''), 'userHasGet': 1 if have else 0})
    # total: the medals the user has won (the tab shows it as 已获得荣耀(n))
    return reply({'total': sum(1 for c in medal_catalogs() for m in c['medals'] if m['id'] in got), 'rank': 0,
                  'gloryVoList': vos})


@route('/glory/getDetailList')
def medal_detail(r):
    got = S.medals.get(r.me, set())
    for c in medal_catalogs():
        if c['catalogId'] == r.int('catalogId'):
            return reply([dict(m, catalogId=c['catalogId'], userHasGet=1 if m['id'] in got else 0)
                          for m in c['medals']])
    fail(E_NOT_FOUND, '勋章不存在')


def honours(sender, target, value):
    """After a paid gift or magic worth `value` gold: the sender's gold sent and the receiver's gold
    received grow; each seeded medal whose condition the user's tallies now meet is granted, and the
    wealth (sent) and charm (received) levels rise by the seed's thresholds, each with its notice from
    the system account (25/251 medal won, 24/241 and 24/242 level up)."""
    for uid, key, table, vo, second in ((sender, 'giftGoldSent', 'wealth', 'exper', 241),
                                        (target, 'giftGoldReceived', 'charm', 'charm', 242)):
        t = S.tallies.setdefault(uid, {'giftGoldSent': 0, 'giftGoldReceived': 0})
        t[key] += value
        t['giftsReceived'] = sum(S.gift_wall.get(uid, {}).values())
        got = S.medals.setdefault(uid, set())
        for m in [m for c in medal_catalogs() for m in c['medals']]:
            cond = m.get('condition') or {}
            if m['id'] not in got and cond and all(t.get(k, 0) >= n for k, n in cond.items()):
                got.add(m['id'])
                level = '一二三四五六七八九十'[m['level'] - 1]
                im_notice(uid, SYSTEM_ACCOUNT, 25, 251, {
                    'level': m['level'], 'levelName': level, 'name': m['name'], 'url': m['url'],
                    'message': '恭喜你获得%s级荣耀“%s”' % (level, m['name'])})
        u = S.users[uid]
        reached = [lv for lv in S.seed.get('levels', {}).get(table, []) if t[key] >= lv['gold']]
        if reached and reached[-1]['levelSeq'] > u['userLevelVo'][vo + 'LevelSeq']:
            lv = reached[-1]
            u['userLevelVo'] = dict(u['userLevelVo'], **{vo + 'LevelSeq': lv['levelSeq'], vo + 'Url': lv['url']})
            im_notice(uid, SYSTEM_ACCOUNT, 24, second, {'levelSeq': str(lv['levelSeq']),
                                                        'levelName': lv['levelName'], 'levelUrl': lv['url']})


# ---------------------------------------------------------------------------------------------
# gifts and magic (IGiftApi, GiftModel, MagicModel)

def find(items, key, value, code=E_NOT_FOUND, message='不存在'):
    for it in items:
        if str(it.get(key)) == str(value):
            return it
    fail(code, message)


def gift(gift_id):
    return find(S.seed.get('gifts', []) + S.seed.get('luckyBags', []) + S.seed.get('luckyBagItems', []),
                'giftId', gift_id, E_GIFT_GONE, '礼物已下架')


def charm_values(room_uid):
    """CharmValueResult: the gift value of every seat holder while the room counts them."""
    st = S.rstate(room_uid)
    return {'giftValues': [{'uid': uid, 'giftValue': v} for uid, v in st['charm'].items()],
            'syncTime': now_ms()}


def give(sender, target, value, room_uid, what, pic=''):
    """Bookkeeping of a paid gift or magic worth `value` gold: the receiver's income, the
    room's contribution and charm rankings."""
    income = value * S.cfg.get('giftIncomeRate', 0.5)
    s, t = S.user(sender), S.user(target)
    S.purse(target)['diamondNum'] += income
    S.bill(target, 2, giftName=what, giftPic=pic, targetNick=s['nick'], targetAvatar=s['avatar'],
           userNick=t['nick'], userAvatar=t['avatar'], amount=income, actualAmount=income,
           goldNum=value)
    if room_uid and int(room_uid) in S.rooms:
        st = S.rstate(room_uid)
        st['contrib'][sender] = st['contrib'].get(sender, 0) + value
        st['received'][target] = st['received'].get(target, 0) + value
        if st['charm_on'] and target in st['mics'].values():
            st['charm'][target] = st['charm'].get(target, 0) + value
        room = S.rooms[int(room_uid)]
        room['heatValue'] = str(int(room['heatValue'] or 0) + value)
    honours(sender, target, value)


def send_gifts(r, targets, backpack, free=False, gift_info=None):
    g = gift_info or gift(r.need('giftId'))
    num = max(1, r.int('giftNum', 1))
    targets = [t for t in targets if t]
    if not targets:
        fail(E_PARAM, '请选择送礼对象')
    for t in targets:
        S.user(t)
    s = S.user(r.me)
    if backpack:
        bag = S.backpack.setdefault(r.me, {})
        if bag.get(g['giftId'], 0) < num * len(targets):
            fail(E_PARAM, '礼物数量不足')
        bag[g['giftId']] -= num * len(targets)
    elif not free:
        cost = g['goldPrice'] * num * len(targets)
        S.debit(r.me, cost, 1, giftName=g['giftName'], giftPic=g['giftUrl'],
                targetNick=','.join(S.users[t]['nick'] for t in targets), amount=cost,
                recordTime=now_ms())
    for t in targets:
        wall = S.gift_wall.setdefault(t, {})
        wall[g['giftId']] = wall.get(g['giftId'], 0) + num
        give(r.me, t, g['goldPrice'] * num, r.str('roomUid'), g['giftName'], g['giftUrl'])
    return s, g, num


def receive_info(s, t, g, num):
    tu = S.users[t]
    return {'uid': s['uid'], 'nick': s['nick'], 'avatar': s['avatar'], 'targetUid': t,
            'targetNick': tu['nick'], 'targetAvatar': tu['avatar'], 'giftId': g['giftId'],
            'giftNum': num, 'gift': g, 'personCount': 1}


@route('/gift/v2/list')
def gift_list(r):
    return reply({'gift': S.seed.get('gifts', []), 'giftVersion': S.cfg.get('giftVersion', '1')})


@route('/gift/v2/luckyBag/list')
def lucky_bags(r):
    return reply(S.seed.get('luckyBags', []))


@route('/gift/v2/luckyBag/itemList')
def lucky_bag_items(r):
    return reply(S.seed.get('luckyBagItems', []))


@route('backpack/listUserBackpack')
def backpack(r):
    bag = S.backpack.get(r.int('uid') or r.me, {})
    return reply([dict(gift(gid), count=n) for gid, n in bag.items() if n > 0])


@route('/gift/v2/send', '/gift/v2/sendBackpackGift', auth=True)
def gift_send(r):
    target = r.int('targetUid')
    s, g, num = send_gifts(r, [target], r.path.endswith('sendBackpackGift'))
    room = r.str('roomUid')
    return reply({'giftSendInfo': receive_info(s, target, g, num),
                  'giftValueInfo': charm_values(room) if room else None})


def multi_info(s, targets, g, num):
    return {'uid': s['uid'], 'nick': s['nick'], 'avatar': s['avatar'], 'giftId': g['giftId'],
            'giftNum': num, 'gift': g, 'targetUids': targets,
            'targetNicks': [S.users[t]['nick'] for t in targets],
            'targetAvatar': [S.users[t]['avatar'] for t in targets]}


@route('/gift/v2/sendWholeMicro', '/gift/v2/sendBackpackGiftToWholeMicro', auth=True)
def gift_send_multi(r):
    targets = r.ids('targetUids')
    s, g, num = send_gifts(r, targets, 'Backpack' in r.path)
    return reply({'giftSendInfo': multi_info(s, targets, g, num),
                  'giftValueInfo': charm_values(r.need('roomUid'))})


@route('/gift/v2/sendLuckyBagToWholeMicro', auth=True)
def gift_send_lucky(r):
    bag = find(S.seed.get('luckyBags', []), 'giftId', r.need('giftId'), E_GIFT_GONE, '礼物已下架')
    targets = [t for t in r.ids('targetUids') if t]
    if not targets:
        fail(E_PARAM, '请选择送礼对象')
    num = max(1, r.int('giftNum', 1))
    cost = bag['goldPrice'] * num * len(targets)
    S.debit(r.me, cost, 1, giftName=bag['giftName'], giftPic=bag['giftUrl'], amount=cost,
            recordTime=now_ms())
    s = S.user(r.me)
    out = []
    items = S.seed.get('luckyBagItems', []) or [bag]
    for t in targets:
        got = random.choice(items)
        wall = S.gift_wall.setdefault(t, {})
        wall[got['giftId']] = wall.get(got['giftId'], 0) + num
        give(r.me, t, got['goldPrice'] * num, r.str('roomUid'), got['giftName'], got['giftUrl'])
        out.append({k: v for k, v in receive_info(s, t, got, num).items()
                    if k not in ('gift', 'personCount')})
    return reply({'giftSendInfo': out, 'giftValueInfo': charm_values(r.need('roomUid'))})


@route('/gift/v2/sendWholeMicroGift', auth=True)
def gift_send_prize(r):
    """Sends a gift won from a box (prize record recordId) to every seat, free of charge."""
    rec = find(S.prize_records.get(r.me, []), 'recordId', r.need('recordId'), E_NOT_FOUND, '奖品不存在')
    if rec.get('sent') or rec.get('prizeType') != 3:
        fail(E_PARAM, '该奖品不能赠送')
    g = gift(rec['referenceId'])
    targets = r.ids('targetUids')
    r.p['giftNum'] = str(rec.get('prizeNum', 1))
    s, g, num = send_gifts(r, targets, False, free=True, gift_info=g)
    bag = S.backpack.setdefault(r.me, {})
    bag[g['giftId']] = max(0, bag.get(g['giftId'], 0) - num)
    rec['sent'] = True
    return reply({'giftSendInfo': multi_info(s, targets, g, num),
                  'giftValueInfo': charm_values(r.need('roomUid'))})


@route('/giftwall/get')
def gift_wall(r):
    """GiftWallInfo of every gift the user received (orderType 2: by value, else by count)."""
    wall = S.gift_wall.get(r.int('uid') or r.me, {})
    out = [{'giftId': gid, 'giftName': gift(gid)['giftName'], 'picUrl': gift(gid)['giftUrl'],
            'reciveCount': n, 'goldPrice': gift(gid)['goldPrice']} for gid, n in wall.items()]
    key = (lambda x: -x['reciveCount'] * x['goldPrice']) if r.int('orderType', 1) == 2 else (lambda x: -x['reciveCount'])
    return reply(sorted(out, key=key))


def magic(magic_id):
    return find(S.seed.get('magic', []), 'magicId', magic_id, E_GIFT_GONE, '魔法已下架')


def cast_magic(r, targets):
    m = magic(r.need('giftMagicId'))
    targets = [t for t in targets if t]
    if not targets:
        fail(E_PARAM, '请选择对象')
    for t in targets:
        S.user(t)
    cost = m['price'] * len(targets)
    S.debit(r.me, cost, 5, giftName=m['name'], giftPic=m['icon'], amount=cost, recordTime=now_ms())
    for t in targets:
        wall = S.magic_wall.setdefault(t, {})
        wall[m['magicId']] = wall.get(m['magicId'], 0) + 1
        t_user = S.users[t]
        give(r.me, t, m['price'], r.str('roomUid'), m['name'], m['icon'])
        S.bill(t, 6, giftName=m['name'], giftPic=m['icon'], targetNick=S.users[r.me]['nick'],
               userNick=t_user['nick'], amount=m['price'], recordTime=now_ms())
    s = S.user(r.me)
    return s, m, {'uid': s['uid'], 'nick': s['nick'], 'avatar': s['avatar'], 'giftMagicId': m['magicId'],
                  'giftMagicNum': 1, 'magicSvgUrl': m.get('pathAnim', ''), 'effectSvgUrl': m.get('explodeAnim', ''),
                  'playPosition': m.get('position', 0), 'playEffect': bool(m.get('explodeAnim')),
                  'giftValueVo': charm_values(r.str('roomUid')) if r.has('roomUid') else None}


@route('/giftmagic/list')
def magic_list(r):
    return reply(S.seed.get('magic', []))


@route('/giftmagic/v1/send/single', auth=True)
def magic_single(r):
    t = r.int('targetUid')
    s, m, info = cast_magic(r, [t])
    tu = S.users[t]
    info.update(targetUid=t, targetNick=tu['nick'], targetAvatar=tu['avatar'])
    return reply(info)


@route('/giftmagic/v1/send/wholemicro', auth=True)
def magic_multi(r):
    targets = r.ids('targetUids')
    s, m, info = cast_magic(r, targets)
    info['targetUids'] = targets
    return reply(info)


@route('/magicwall/get')
def magic_wall(r):
    """MagicInfo of every magic cast on the user, amount = how often."""
    wall = S.magic_wall.get(r.int('uid') or r.me, {})
    out = [dict(magic(mid), amount=n) for mid, n in wall.items()]
    key = (lambda x: -x['amount'] * x['price']) if r.int('orderType', 1) == 2 else (lambda x: -x['amount'])
    return reply(sorted(out, key=key))


# ---------------------------------------------------------------------------------------------
# purse, charge, bills, withdraw (PayModel, AliPayModel, WeChatPayModel, BillModel, WithdrawModel)

@route('/purse/query')
def purse_query(r):
    return reply(S.wallet(r.int('uid') or r.me))


@route('/chargeprod/v2/list')
def charge_products(r):
    prods = [p for p in S.seed.get('chargeProducts', [])
             if not r.has('channelType') or str(p.get('channel', r.str('channelType'))) == r.str('channelType')]
    return reply({'chargeProds': prods, 'chargeTips': S.cfg.get('chargeTips', '')})


def pay_order(r):
    """A pay order for a charge product. Payment never completes here: the order stays unpaid and
    the purse is not credited."""
    prod = find(S.seed.get('chargeProducts', []), 'chargeProdId', r.need('chargeProdId'),
                E_NOT_FOUND, '充值档位不存在')
    order = {'orderId': 'CO%d' % S.new_id(), 'uid': r.me, 'chargeProdId': prod['chargeProdId'],
             'amount': prod['money'], 'payChannel': r.str('payChannel', ''), 'status': 'unpaid',
             'createTime': now_ms()}
    S.charges.append(order)
    return prod, order


@route('/charge/apply', auth=True)
def charge_apply(r):
    prod, order = pay_order(r)
    return reply({'id': order['orderId'], 'object': 'charge', 'paid': False, 'amount': prod['money'],
                  'channel': order['payChannel'], 'subject': prod['prodName'], 'credential': {}})


@route('/charge/pay/apply', auth=True)
def charge_pay_apply(r):
    prod, order = pay_order(r)
    if r.str('payChannel') == 'wx':
        return reply({'appid': S.cfg.get('wxAppId', ''), 'partnerid': '', 'prepayid': order['orderId'],
                      'packageValue': 'Sign=WXPay', 'noncestr': token(), 'timestamp': str(now_ms() // 1000),
                      'sign': ''})
    return reply('out_trade_no=%s&total_amount=%s&subject=%s' % (order['orderId'], prod['money'],
                                                                 prod['prodName']))


@route('/charge/umspay/apply', auth=True)
def charge_ums_apply(r):
    prod, order = pay_order(r)
    return reply({'orderId': order['orderId'], 'payChannel': order['payChannel'], 'appPayRequest': {}})


@route('/redeemcode/use', auth=True)
def redeem(r):
    code = r.need('code')
    codes = S.cfg.setdefault('usedRedeemCodes', [])
    gold = S.seed.get('redeemCodes', {}).get(code)
    if gold is None or code in codes:
        fail(E_PARAM, '兑换码无效或已使用')
    codes.append(code)
    S.purse(r.me)['goldNum'] += gold
    S.bill(r.me, 3, giftName='兑换码', billTitle='兑换码充值', showStr='+%d金币' % gold, amount=gold)
    return reply(dict(S.wallet(r.me), amount=gold))   # amount: the gold this code gave


@route('/change/gold', auth=True)
def change_gold(r):
    """Diamonds to gold at the seeded exchangeGoldRate."""
    check_pay_pwd(r)
    n = r.num('diamondNum')
    p = S.purse(r.me)
    if n <= 0 or p['diamondNum'] < n:
        fail(E_GOLD, '钻石不足')
    p['diamondNum'] -= n
    gold = int(n * S.seed.get('init', {}).get('exchangeGoldRate', 1))
    p['goldNum'] += gold
    S.bill(r.me, 3, billTitle='钻石兑换金币', showStr='+%d金币' % gold, amount=gold)
    return reply(S.wallet(r.me))


def bill_list(uid, types, r):
    """BillModel's {billList: [{date: [records]}]} grouping, newest day first."""
    recs = [b for b in S.bills.get(uid, []) if b['billType'] in types]
    days = {}
    for b in r.page(recs, 50):
        day = datetime.fromtimestamp(b['recordTime'] / 1000).strftime('%Y-%m-%d')
        days.setdefault(day, []).append(b)
    return {'billList': [{d: v} for d, v in days.items()]}


@route('/billrecord/get')
def bill_record(r):
    # BillType.BLEND (7): the charge screen's mixed list of gold coming in (charges, codes, exchanges)
    return reply(bill_list(r.int('uid') or r.me, {3} if r.int('type') == 7 else {r.int('type')}, r))


@route('/packetrecord/get', '/packetrecord/deposit')
def packet_record(r):
    t = 9 if r.path.endswith('deposit') else 8
    out = bill_list(r.int('uid') or r.me, {t}, r)
    for day in out['billList']:
        for recs in day.values():
            for b in recs:
                b.setdefault('typeStr', b.get('billTitle', ''))
                b.setdefault('packetNum', b.get('amount', 0))
                b.setdefault('createTime', b['recordTime'])
    return reply(out)


@route('noble/record/get')
def noble_record(r):
    return reply({'billList': []})


@route('/roomOwner/getEarningsRecord')
def earnings(r):
    uid = r.int('uid') or r.me
    recs = [b for b in S.bills.get(uid, []) if b['billType'] == 10]
    return reply({'data': r.page(recs)})


@route('/withDraw/findList')
def withdraw_products(r):
    return reply(S.seed.get('withdrawProducts', []))


def withdraw_info(uid):
    u = S.user(uid)
    ali = S.withdraw.get(uid, {}).get('alipay') or {}
    return {'uid': uid, 'alipayAccount': ali.get('alipayAccount'),
            'alipayAccountName': ali.get('alipayAccountName'), 'isNotBoundPhone': not u['isBindPhone'],
            'diamondNum': S.purse(uid)['diamondNum']}


@route('/withDraw/exchange')
def withdraw_exchange(r):
    return reply(withdraw_info(r.int('uid') or r.me))


@route('/withDraw/withDrawCash', auth=True)
def withdraw_cash(r):
    check_pay_pwd(r)
    prod = find(S.seed.get('withdrawProducts', []), 'cashProdId', r.need('pid'))
    if not S.withdraw.get(r.me, {}).get('alipay') and not S.withdraw.get(r.me, {}).get('bank'):
        fail(E_PARAM, '请先绑定提现账户')
    p = S.purse(r.me)
    if p['diamondNum'] < prod['diamondNum']:
        fail(E_GOLD, '钻石不足')
    p['diamondNum'] -= prod['diamondNum']
    S.bill(r.me, 4, giftName=prod['cashProdName'], amount=prod['cashNum'],
           actualAmount=prod['cashNum'], goldNum=prod['diamondNum'])
    return reply({'diamondNum': p['diamondNum']})


@route('/withDraw/bound', auth=True)
def bind_alipay(r):
    u = S.user(r.me)
    check_sms(u['phone'], r.str('code'))
    ali = {'alipayAccount': r.need('aliPayAccount'), 'alipayAccountName': r.need('aliPayAccountName')}
    S.withdraw.setdefault(r.me, {})['alipay'] = ali
    return reply(dict(ali, uid=r.me, hasRegPacket=False))


@route('/user/bank/bind', auth=True)
def bind_bank(r):
    u = S.user(r.me)
    check_sms(u['phone'], r.str('code'))
    S.withdraw.setdefault(r.me, {})['bank'] = {'nick': r.need('nick'), 'bankCard': r.need('bankCard'),
                                               'openBank': r.need('openBank')}
    return reply('绑定成功')


# ---------------------------------------------------------------------------------------------
# rooms (RoomBaseModel, RoomSettingModel, MicQueueModel, rankings, charm values)

def in_room_of(uid):
    for room_uid, st in S.room_state.items():
        if uid in st['members'] and S.rooms.get(room_uid, {}).get('valid'):
            return room_uid
    return 0


def room_view(room_uid):
    room = dict(S.room(room_uid))
    st = S.rstate(room_uid)
    room['onlineNum'] = len(st['members'])
    owner = S.users.get(room['uid'], {})
    room.update(nick=owner.get('nick', room.get('nick', '')), avatar=owner.get('avatar', room.get('avatar', '')))
    room['showGiftValue'] = st['charm_on']
    return room


def home_room(room_uid):
    """HomeRoom / HomeItem: the room plus its owner's profile."""
    v = room_view(room_uid)
    o = S.users.get(room_uid, {})
    v.update(gender=o.get('gender', 0), erbanNo=o.get('erbanNo', 0), defUser=o.get('defUser', 1),
             newUser=o.get('newUser', False), userLevelVo=o.get('userLevelVo'), badge='',
             hasPrettyErbanNo=False, itemType=2, roomNameplateVoList=[], topBannerList=[])
    return v


def live_rooms(tag_id=None):
    rooms = [x for x in S.rooms.values() if x['valid'] and (tag_id is None or x['tagId'] == tag_id)]
    return sorted(rooms, key=lambda x: -int(x.get('heatValue') or 0))


def manages(uid, room_uid):
    return uid == int(room_uid) or uid in S.rstate(room_uid)['managers']


def need_manager(r, room_uid):
    if not manages(r.me, room_uid):
        fail(E_PARAM, '没有权限')


@route('/room/get', 'room/get')
def room_get(r):
    room_uid = r.int('uid')
    return reply(room_view(room_uid) if room_uid in S.rooms else None)


@route('room/open', auth=True)
def room_open(r):
    room = S.rooms.get(r.me)
    if room and room['valid']:
        fail(E_HAS_ROOM, '房间已开启')
    if room is None:
        room = S.rooms[r.me] = S.room_defaults(r.me)
    for f in ('title', 'roomDesc', 'backPic', 'roomPwd'):
        if r.str(f) is not None:
            room[f] = r.str(f)
    if r.has('type'):
        room['type'] = r.int('type')
    room['valid'] = True
    room['openTime'] = now_ms()
    return reply(room_view(r.me))


@route('room/close', auth=True)
def room_close(r):
    room = S.room(r.me)
    room['valid'] = False
    st = S.rstate(r.me)
    st['members'].clear()
    st['mics'].clear()
    st['queue'].clear()
    return reply('房间已关闭')


ROOM_FIELDS = ('title', 'roomDesc', 'introduction', 'roomPwd', 'roomTag')


def update_room(r, room_uid):
    room = S.room(room_uid)
    for f in ROOM_FIELDS:
        if f in r.p:  # as sent, an empty one too: an empty roomPwd opens the room
            room[f] = r.p[f]
    if r.has('tagId'):
        room['tagId'] = r.int('tagId')
        tag = next((t for t in S.seed.get('roomTags', []) if t['id'] == room['tagId']), None)
        if tag:
            room.update(roomTag=tag['name'], tagPict=tag.get('pict', ''))
    if r.has('hasAnimationEffect'):
        room['hasAnimationEffect'] = r.bool('hasAnimationEffect')
    if r.has('audioQuality'):
        room['audioQuality'] = r.int('audioQuality')
    return reply(room_view(room_uid))


@route('room/update', auth=True)
def room_update(r):
    return update_room(r, r.me)


@route('room/updateByAdmin', auth=True)
def room_update_admin(r):
    need_manager(r, r.int('roomUid'))
    return update_room(r, r.int('roomUid'))


@route('room/setCloseScreen', auth=True)
def room_close_screen(r):
    room = next((x for x in S.rooms.values() if x['roomId'] == r.int('roomId')), None)
    if room is None:
        fail(E_NOT_FOUND, '房间不存在')
    need_manager(r, room['uid'])
    room['isCloseScreen'] = r.bool('isCloseScreen')
    return reply(room_view(room['uid']))


def enter_room(r, room_uid):
    room = S.room(room_uid)
    st = S.rstate(room_uid)
    if r.me in st['black']:
        fail(E_PARAM, '你已被拉黑，无法进入该房间')
    if not room['valid']:
        fail(E_NOT_FOUND, '房间已关闭')
    for other in S.room_state.values():
        if r.me in other['members']:
            other['members'].remove(r.me)
    st['members'].append(r.me)
    return reply(room_view(room_uid))


@route('/userroom/in', 'userroom/inV2', auth=True)
def userroom_in(r):
    return enter_room(r, r.int('roomUid'))


def leave_room(uid, room_uid):
    st = S.rstate(room_uid)
    if uid in st['members']:
        st['members'].remove(uid)
    for pos, who in list(st['mics'].items()):
        if who == uid:
            del st['mics'][pos]
    if uid in st['queue']:
        st['queue'].remove(uid)


@route('userroom/out', 'userroom/outV2', auth=True)
def userroom_out(r):
    leave_room(r.me, r.int('roomUid'))
    return reply('已退出房间')


@route('/userroom/get')
def userroom_get(r):
    room_uid = in_room_of(r.int('uid') or r.me)
    return reply(room_view(room_uid) if room_uid else None)


@route('/userroom/cancelInRoomCallback')
def userroom_cancel_callback(r):
    return reply(None)


@route('/basicusers/record')
def basicusers_record(r):
    room_uid = r.int('roomUid')
    return reply(room_view(room_uid) if room_uid in S.rooms else None)


@route('/room/tag/all', 'room/tag/all')
def room_tags(r):
    return reply([{'id': t['id'], 'name': t['name'], 'pict': t.get('pict', '')}
                  for t in S.seed.get('roomTags', [])])


@route('/room/tag/top')
def room_tags_top(r):
    return reply([t for t in S.seed.get('roomTags', []) if t.get('istop', True)])


@route('/room/getHeatValue')
def room_heat(r):
    return reply(str(S.room(r.int('roomUid')).get('heatValue') or '0'))


@route('/search/room')
def search_room(r):
    key = r.need('key')
    # users by nick or ID, and the owners of rooms by room title
    hits = [uid for uid, u in S.users.items()
            if key in u.get('nick', '') or key == str(u.get('erbanNo'))
            or (uid in S.rooms and key in S.rooms[uid]['title'])]
    return reply([search_view(uid) for uid in r.page(hits)])


# -- seats -------------------------------------------------------------------------------------

def seat_result(r, pos):
    return reply(pos)


@route('room/mic/upmic', auth=True)
def mic_up(r):
    room_uid, pos, who = r.int('roomUid'), r.int('position'), r.int('micUid') or r.me
    st = S.rstate(room_uid)
    if who != r.me:
        need_manager(r, room_uid)
    if pos in st['locked'] and not manages(r.me, room_uid):
        fail(E_PARAM, '该麦位已被锁')
    if st['mics'].get(pos) not in (None, who):
        fail(E_PARAM, '该麦位已有人')
    for p, u in list(st['mics'].items()):
        if u == who:
            del st['mics'][p]
    st['mics'][pos] = who
    if who in st['queue']:
        st['queue'].remove(who)
    return seat_result(r, pos)


@route('room/mic/invitemic', auth=True)
def mic_invite(r):
    r.p.setdefault('micUid', r.str('micUid'))
    return mic_up(r)


@route('room/mic/downmic', auth=True)
def mic_down(r):
    st = S.rstate(r.int('roomUid'))
    pos = r.int('position')
    if st['mics'].get(pos) not in (None, r.me):
        need_manager(r, r.int('roomUid'))
    st['mics'].pop(pos, None)
    return seat_result(r, pos)


@route('room/mic/kickmic', auth=True)
def mic_kick(r):
    need_manager(r, r.int('roomUid'))
    st = S.rstate(r.int('roomUid'))
    pos = r.int('position')
    if st['mics'].get(pos) == r.int('micUid'):
        del st['mics'][pos]
    return seat_result(r, pos)


@route('room/mic/lockpos', 'room/mic/lockmic', auth=True)
def mic_lock(r):
    need_manager(r, r.int('roomUid'))
    st = S.rstate(r.int('roomUid'))
    which = st['locked'] if r.path.endswith('lockpos') else st['mic_closed']
    pos = r.int('position')
    if r.int('state') == 1 or r.str('state') == 'true':
        which.add(pos)
    else:
        which.discard(pos)
    return seat_result(r, pos)


@route('room/mic/kickRoom', auth=True)
def mic_kick_room(r):
    need_manager(r, r.int('roomUid'))
    leave_room(r.int('targetUid'), r.int('roomUid'))
    return reply(r.int('targetUid'))


@route('room/mic/update/blacklist', 'room/mic/update/manager', auth=True)
def room_roles(r):
    room_uid, target = r.int('roomUid'), r.int('targetUid')
    if r.path.endswith('manager'):
        if r.me != room_uid:
            fail(E_PARAM, '只有房主可以设置管理员')
        which = S.rstate(room_uid)['managers']
    else:
        need_manager(r, room_uid)
        which = S.rstate(room_uid)['black']
    if r.bool('state'):
        which.add(target)
        if which is S.rstate(room_uid)['black']:
            leave_room(target, room_uid)
    else:
        which.discard(target)
    return reply(len(which))


@route('room/mic/countdown/start', 'room/mic/countdown/stop', auth=True)
def mic_countdown(r):
    st = S.rstate(r.int('roomUid'))
    pos = r.int('position')
    if r.path.endswith('start'):
        st['countdown'][pos] = {'targetUid': r.int('targetUid'), 'seconds': r.int('seconds'),
                                'start': now_ms()}
    else:
        st['countdown'].pop(pos, None)
    return reply(str(pos))


@route('/room/leave/mode/open', '/room/leave/mode/close', auth=True)
def room_away(r):
    room = S.room(r.int('roomUid'))
    need_manager(r, room['uid'])
    room['awayMode'] = r.path.endswith('open')
    room['awayPosition'] = r.int('position') if room['awayMode'] else None
    return reply(None)


# -- charm values ------------------------------------------------------------------------------

@route('/room/gift/value/getV2')
def charm_get(r):
    return reply(charm_values(r.int('roomUid')))


@route('/room/gift/value/open', '/room/gift/value/close', auth=True)
def charm_switch(r):
    need_manager(r, r.int('roomUid'))
    st = S.rstate(r.int('roomUid'))
    st['charm_on'] = r.path.endswith('open')
    st['charm'] = {uid: 0 for uid in st['mics'].values()} if st['charm_on'] else {}
    return reply(None)


@route('/room/gift/value/up/mic', '/room/gift/value/down/mic')
def charm_mic(r):
    st = S.rstate(r.int('roomUid'))
    uid = r.int('micUid')
    if st['charm_on']:
        if r.path.endswith('up/mic'):
            st['charm'].setdefault(uid, 0)
        else:
            st['charm'].pop(uid, None)
    return reply(None)


@route('/room/gift/value/cleanOne', auth=True)
def charm_clean(r):
    need_manager(r, r.int('roomUid'))
    st = S.rstate(r.int('roomUid'))
    if r.int('targetUid') in st['charm']:
        st['charm'][r.int('targetUid')] = 0
    return reply(charm_values(r.int('roomUid')))


# -- mic queue ---------------------------------------------------------------------------------

def queue_members(room_uid):
    return [{'uid': u, 'nick': S.users[u]['nick'], 'picUrl': S.users[u]['avatar']}
            for u in S.rstate(room_uid)['queue']]


@route('/room/mic/row/apply', auth=True)
def queue_apply(r):
    st = S.rstate(r.int('roomUid'))
    if not st['queue_on']:
        fail(E_PARAM, '房间未开启排麦')
    if r.me not in st['queue']:
        st['queue'].append(r.me)
    return reply(queue_members(r.int('roomUid')))


@route('/room/mic/row/quit', auth=True)
def queue_quit(r):
    st = S.rstate(r.int('roomUid'))
    if r.me in st['queue']:
        st['queue'].remove(r.me)
    return reply(None)


@route('/room/mic/row/list')
def queue_list(r):
    members = queue_members(r.int('roomUid'))
    size = r.int('pageSize', 20) or 20
    uids = [m['uid'] for m in members]
    return reply({'rowList': r.page(members), 'total': len(members),
                  'myPos': uids.index(r.me) + 1 if r.me in uids else 0,
                  'pages': (len(members) + size - 1) // size})


@route('/room/mic/row/switch', auth=True)
def queue_switch(r):
    need_manager(r, r.int('roomUid'))
    st = S.rstate(r.int('roomUid'))
    st['queue_on'] = r.int('switch') == 1
    S.room(r.int('roomUid'))['roomModeType'] = 1 if st['queue_on'] else 0
    if not st['queue_on']:
        st['queue'].clear()
    return reply(queue_members(r.int('roomUid')))


@route('/room/queue/size')
def queue_size(r):
    return reply(str(len(S.rstate(r.int('roomUid'))['queue'])))


# -- the rooms' chat rooms on the IM server (read by the IM stand-in) --------------------------

SEATS = range(-1, 8)   # -1 is the owner's seat


def seat_info(room_uid, pos):
    """RoomMicInfo of a seat."""
    st = S.rstate(room_uid)
    info = {'position': pos, 'micLock': pos in st['locked'], 'micMute': pos in st['mic_closed']}
    clock = st['countdown'].get(pos)
    if clock:   # a mic countdown: the seat's holder and when the countdown ends
        info.update(uid=clock['targetUid'], expiredTime=clock['start'] + clock['seconds'] * 1000)
    return info


@route('/imserver/chatroom/get')
def imserver_chatroom(r):
    """The chat room of a room (by roomId) as the IM server holds it: its extension carries the
    room (roomInfo) and the seats (micQueue), its queue the seat holders, position -> member."""
    room = next((x for x in S.rooms.values() if x['roomId'] == r.int('roomId')), None)
    if room is None:
        fail(E_NOT_FOUND, '聊天室不存在')
    room_uid = room['uid']
    st = S.rstate(room_uid)
    mic_queue = {str(p): json.dumps(seat_info(room_uid, p)) for p in SEATS}
    queue = [{'key': str(p), 'value': json.dumps({'uid': u, 'nick': S.users[u]['nick'],
                                                  'avatar': S.users[u]['avatar'],
                                                  'gender': S.users[u]['gender']})}
             for p, u in sorted(st['mics'].items())]
    members = [{'account': str(u), 'nick': S.users[u]['nick'], 'avatar': S.users[u]['avatar']}
               for u in st['members'] if u in S.users]
    return reply({'roomId': str(room['roomId']), 'creator': str(room_uid), 'name': room['title'],
                  'valid': room['valid'],
                  'extension': {'roomInfo': json.dumps(room_view(room_uid)), 'micQueue': json.dumps(mic_queue)},
                  'queue': queue, 'members': members, 'messages': st['msgs'],
                  'managers': [str(u) for u in st['managers']], 'blackList': [str(u) for u in st['black']]})


SYSTEM_ACCOUNT = '90000000'   # the IM account the server's system notices come from (AccountConstants)
COMMUNITY_ACCOUNT = '90000001'   # the one of the community notices (comments, likes, @ on posts)


@route('/imserver/msg/get')
def imserver_messages(r):
    """The custom messages the server sent an account (by IM account) on the IM server, oldest first."""
    return reply(S.inbox.get(r.int('account'), []))


def system_message_to_all(first, second, data):
    """A custom message the server sends from the system account to every user (one-to-one)."""
    for uid in list(S.users):
        im_notice(uid, SYSTEM_ACCOUNT, first, second, data)


def im_notice(uid, sender, first, second, data, tid=None):
    """A custom message the server sends the user one-to-one from the IM account sender, or into the
    team tid; the IM stand-in takes its account's in from /imserver/msg/get; the last 50 of each are kept."""
    box = S.inbox.setdefault(int(uid), [])
    box.append({'id': S.new_id(), 'from': str(sender), 'time': now_ms(),
                'attach': json.dumps({'first': first, 'second': second, 'data': data})})
    if tid is not None:
        box[-1]['tid'] = tid
    del box[:-50]


@route('/imserver/chatroom/copy')
def imserver_copy(r):
    """The IM server's copy of a custom message an account sent into a chat room (attach): one in the
    public chat hall that @s users (28/282) reaches each of them as the private @-me notice (28/284)
    from the hall's account."""
    hall, msg = S.seed.get('init', {}), json.loads(r.need('attach'))
    if r.int('roomId') == hall.get('publicChatRoomId') and (msg.get('first'), msg.get('second')) == (28, 282):
        for uid in msg['data'].get('atUids') or []:
            im_notice(uid, hall['publicChatRoomUid'], 28, 284, {'content': msg['data'].get('content', '')})
    return reply(None)


def room_message(room_uid, sender, first, second, data):
    """A custom message the server sends into a room's chat room on behalf of sender (the IM
    stand-in takes it in from /imserver/chatroom/get); the last 50 are kept."""
    msgs = S.rstate(room_uid)['msgs']
    msgs.append({'id': S.new_id(), 'from': str(sender),
                 'attach': json.dumps({'first': first, 'second': second, 'data': data})})
    del msgs[:-50]


# -- rankings ----------------------------------------------------------------------------------

def ranking(room_uid, table, r):
    rows = sorted(table.items(), key=lambda kv: -kv[1])
    out = []
    for i, (uid, value) in enumerate(rows):
        out.append(dict(user_brief(uid), sumGold=value, totalNum=value, seqNo=i + 1))
    return {'rankings': r.page(out), 'totalNum': sum(table.values()),
            'me': next((x for x in out if x['uid'] == r.me), None)}


@route('/room/rankings', '/room/rankings/summary')
def room_contrib(r):
    return reply(ranking(r.int('roomUid'), S.rstate(r.int('roomUid'))['contrib'], r))


@route('room/recive/rankings')
def room_charm_rank(r):
    return reply(ranking(r.int('roomUid'), S.rstate(r.int('roomUid'))['received'], r))


@route('allrank/room/halfHour')
def rank_half_hour(r):
    rooms = live_rooms()
    rank = [{'uid': x['uid'], 'avatar': S.users.get(x['uid'], {}).get('avatar', ''),
             'roomTitle': x['title'], 'totalNum': int(x.get('heatValue') or 0)} for x in rooms]
    me_uid = r.int('currentRoomUid')
    me = next(({'seqNo': i + 1, 'avatar': x['avatar'], 'roomTitle': x['roomTitle'],
                'totalNum': x['totalNum']} for i, x in enumerate(rank) if x['uid'] == me_uid), None)
    return reply({'me': me, 'rankVoList': rank[:10]})


@route('weekStar/getRankListInRoom')
def week_star_room(r):
    st = S.rstate(r.int('uid'))
    return reply([dict(user_brief(uid), totalNum=v, seqNo=i + 1) for i, (uid, v) in
                  enumerate(sorted(st['received'].items(), key=lambda kv: -kv[1]))])


@route('dragonBall/gen', auth=True)
def dragon_gen(r):
    d = S.rstate(r.int('roomUid'))['dragon']
    d[r.me] = str([random.randint(1, 6) for _ in range(3)])  # three balls, as "[3, 5, 1]"
    return reply({'isGen': True, 'value': d[r.me]})


@route('dragonBall/clear', auth=True)
def dragon_clear(r):
    S.rstate(r.int('roomUid'))['dragon'].pop(r.me, None)
    return reply('清除成功')


@route('/mct/list')
def mct_list(r):
    return reply(S.seed.get('mcAwards', []))


@route('activity/query')
def action_dialogs(r):
    return reply([a for a in S.seed.get('actionDialogs', [])
                  if not r.has('type') or str(a.get('type')) == r.str('type')])


# ---------------------------------------------------------------------------------------------
# home, banners, start-up (HomeModel, DomainModel, VersionModel, ActivityModel, InitialModel)

@route('/home/v2/hotindex')
def home_hot(r):
    return reply([home_room(x['uid']) for x in r.page(live_rooms())])


@route('home/v2/tagindex')
def home_by_tag(r):
    return reply([home_room(x['uid']) for x in r.page(live_rooms(r.int('tagId')))])


@route('home/v2/list', 'home/v2/listV2')
def home_recommend(r):
    """RoomRecommendInfo groups: type 1 carries the banners (in its first item's topBannerList),
    type 2 the recommended rooms."""
    rooms = [home_room(x['uid']) for x in live_rooms()[:S.cfg.get('recommendCount', 6)]]
    return reply([{'type': 1, 'data': [{'itemType': 1, 'topBannerList': banners('room')}]},
                  {'type': 2, 'data': rooms}])


@route('home/v2/top/get')
def home_top(r):
    return reply([{'uid': x['uid'], 'title': x['title'], 'valid': x['valid'], 'avatar': room_view(x['uid'])['avatar'],
                   'heatValue': x['heatValue'], 'roomTag': x['roomTag']} for x in live_rooms()[:3]])


@route('home/v2/homeParty/get')
def home_party(r):
    return reply([{'uid': x['uid'], 'erbanNo': str(S.users.get(x['uid'], {}).get('erbanNo', '')),
                   'title': x['title'], 'avatar': room_view(x['uid'])['avatar'], 'heatValue': x['heatValue'],
                   'roomTag': x['roomTag'], 'roomNameplateVoList': []} for x in r.page(live_rooms())])


@route('home/v2/expansion/get')
def home_expansion(r):
    tags = [int(t) for t in (r.str('tagIds') or '').split(',') if t.strip().isdigit()]
    out = []
    for u in S.users.values():
        if u['uid'] == r.me or (r.has('gender') and r.int('gender') and u['gender'] != r.int('gender')):
            continue
        labs = S.labels.get(u['uid'], [])
        if tags and not set(tags) & set(labs):
            continue
        room_uid = in_room_of(u['uid'])
        out.append({'uid': u['uid'], 'gender': u['gender'], 'avatar': u['avatar'], 'nick': u['nick'],
                    'userDesc': u['userDesc'], 'roomVo': room_view(room_uid) if room_uid else None,
                    'userTagList': [x for x in all_labels() if x['labelId'] in labs]})
    return reply(r.page(out))


@route('home/v2/getAttentionInRoom')
def home_attention_in(r):
    out = []
    for uid in S.follows.get(r.me, []):
        room_uid = in_room_of(uid)
        if room_uid:
            u = S.users[uid]
            out.append({'uid': uid, 'nick': u['nick'], 'avatar': u['avatar'], 'roomUid': room_uid,
                        'roomId': S.rooms[room_uid]['roomId']})
    return reply(out)


@route('weekStar/getNewWeekStarWin')
def week_star_win(r):
    received = {}
    for st in S.room_state.values():
        for uid, v in st['received'].items():
            received[uid] = received.get(uid, 0) + v
    top = sorted(received.items(), key=lambda kv: -kv[1])[:3]
    return reply({'list': [dict(user_brief(uid), totalNum=v) for uid, v in top]})


def banners(kind):
    return [b for b in S.seed.get('banners', []) if b.get('kind', 'room') == kind]


@route('banner/list')
def banner_room(r):
    return reply(banners('room'))


@route('banner/personal/list')
def banner_personal(r):
    return reply(banners('personal'))


@route('/banner/community/list')
def banner_community(r):
    return reply(banners('community'))


@route('/domain')
def domain(r):
    return reply({'api': setting('api.host'), 'img': setting('api.host')})


@route('version/get')
def version(r):
    return reply(S.seed.get('version'))


# -- newbie (rookie) offer: RookieicModel ------------------------------------------------------

def rookie_day(uid):
    """The day (1, 2, 3, ...) of the account since it signed up; the award of that day can be taken."""
    return int((now_ms() - int(S.user(uid).get('createTime') or now_ms())) // (24 * 3600 * 1000)) + 1


@route('activity/newUser/get')
def rookie_new_user(r):
    uid = r.int('uid') or r.me
    got = S.rookie.get(uid, set())
    return reply({'newUserActivityInfo': {'firstHasReceive': 1 in got, 'secondHasReceive': 2 in got,
                                          'thirdHasReceive': 3 in got, 'position': rookie_day(uid),
                                          'hasReceivePosition': ','.join(str(d) for d in sorted(got)),
                                          'uid': uid},
                  'newUserActivityList': S.seed.get('newUserAwards', [])})


@route('activity/newUser/receive', auth=True)
def rookie_receive(r):
    day = rookie_day(r.me)
    got = S.rookie.setdefault(r.me, set())
    if day > 3 or day in got:
        fail(E_PARAM, '今日奖励已领取')
    got.add(day)
    bag = S.backpack.setdefault(r.me, {})
    for award in S.seed.get('newUserAwards', []):
        if award['index'] == day and award.get('giftId'):
            bag[award['giftId']] = bag.get(award['giftId'], 0) + award.get('num', 1)
    rooms = live_rooms()
    return reply({'roomUid': rooms[0]['uid'] if rooms else 0})


@route('activity/firstRecharge/get')
def rookie_first_recharge(r):
    uid = r.int('uid') or r.me
    u = S.user(uid)
    # charges are never paid here (the pay stand-ins answer unpaid), so no tier is charged yet
    return reply({'activityExplain': S.cfg.get('firstRechargeExplain', ''),
                  'firstRechargeInfo': {'chargeEight': False, 'chargeFortyEight': False, 'uid': uid,
                                        'createTime': u.get('createTime', 0), 'receiveEightGift': False,
                                        'receiveFortyEightGift': False},
                  'firstRechargeActivityList': S.seed.get('firstRechargeAwards', [])})


@route('/activity/msg')
def activity_msg(r):
    return reply(r.page(S.seed.get('activities', [])))


@route('/client/init')
def client_init(r):
    """InitInfo (splash, faces, exchange rates, public chat room ...) for InitialModel."""
    return reply(S.seed.get('init', {}))


# ---------------------------------------------------------------------------------------------
# decorations: headwear, room backgrounds, cars, float screens (HeadwearModel, BackgroundModel,
# CarModel, FloatScreenModel). Each kind: a seeded catalogue, the items each user owns with an
# expiry, one item in use.

KINDS = {
    # kind: (seed list, id field, status when owned, in-use field, remaining-days field)
    'headwear': ('headwear', 'headwearId', 1, 'used', 'expireDays'),
    'background': ('backgrounds', 'id', 1, 'used', 'expireDays'),
    'car': ('cars', 'id', 3, 'using', 'expireDate'),
    'floating': ('floatScreens', 'id', 3, 'using', 'expireDate'),
}
DAY = 24 * 3600 * 1000


def catalogue(kind):
    return S.seed.get(KINDS[kind][0], [])


def goods(kind, item_id):
    return find(catalogue(kind), KINDS[kind][1], item_id, E_OFF_SHELF, '该商品已下架')


def owned(kind, uid):
    return S.owned.setdefault((kind, uid), {})


def item_view(kind, item, uid):
    _, idf, on_status, use_f, days_f = KINDS[kind]
    v = dict(item)
    mine = owned(kind, uid).get(item[idf]) if uid else None
    if mine:
        left = (mine['expire'] - now_ms()) // DAY
        v[days_f] = max(0, left)
        v['status'] = on_status if left >= 0 else 2
        v[use_f] = (1 if mine['used'] else 0) if use_f == 'using' else mine['used']
    else:
        v['status'] = 0
        v[days_f] = -1
        v[use_f] = 0 if use_f == 'using' else False
    return v


def used_item(kind, uid):
    for item_id, mine in owned(kind, uid).items():
        if mine['used'] and mine['expire'] > now_ms():
            return item_view(kind, goods(kind, item_id), uid)
    return None


def buy_goods(kind, buyer, item_id, receiver=None):
    item = goods(kind, item_id)
    receiver = receiver or buyer
    S.user(receiver)
    mine = owned(kind, receiver).get(item[KINDS[kind][1]])
    renew = bool(mine and mine['expire'] > now_ms())
    price = item.get('renewPrice') if renew and item.get('renewPrice') else item['price']
    S.debit(buyer, price, 1, giftName=item['name'], giftPic=item.get('pic', ''),
            targetNick=S.users[receiver]['nick'], amount=price)
    start = mine['expire'] if renew else now_ms()
    entry = owned(kind, receiver).setdefault(item[KINDS[kind][1]], {'used': False})
    entry['expire'] = start + item.get('days', 30) * DAY
    entry.setdefault('bought', []).append(now_ms())
    return item


def use_goods(kind, uid, item_id):
    """Puts item_id in use (0 or an unowned id takes the current one off)."""
    mine = owned(kind, uid)
    if item_id and item_id not in mine:
        fail(E_NOT_FOUND, '你还没有拥有该装扮')
    if item_id and mine[item_id]['expire'] <= now_ms():
        fail(E_PARAM, '该装扮已过期')
    for k, m in mine.items():
        m['used'] = (k == item_id)


def store_list(kind, r):
    return reply([item_view(kind, it, r.int('uid') or r.me) for it in r.page(catalogue(kind))])


def my_list(kind, r):
    uid = r.int('uid') or r.me
    mine = [item_view(kind, goods(kind, i), uid) for i in owned(kind, uid)]
    if mine and kind in ('car', 'floating'):
        # The garage lists (CarAdapter, FloatScreenAdapter) start with the id-0 "none" entry:
        # choosing it takes the current one off; it is in use while nothing else is.
        none_used = not any(v['using'] for v in mine)
        mine.insert(0, {'id': 0, 'name': '不使用', 'status': 3, 'using': 1 if none_used else 0})
    return reply(mine)


@route('v1/headwear')
def headwear_list(r):
    if r.has('headwearId'):
        return reply(item_view('headwear', goods('headwear', r.int('headwearId')), r.me))
    return store_list('headwear', r)


@route('v1/user/headwear')
def headwear_mine(r):
    return my_list('headwear', r)


@route('v1/headwear/bill')
def headwear_bill(r):
    uid = r.int('uid') or r.me
    out = []
    for i, m in owned('headwear', uid).items():
        for t in m.get('bought', []):
            out.append(dict(item_view('headwear', goods('headwear', i), uid), createTime=t))
    return reply(r.page(sorted(out, key=lambda x: -x['createTime'])))


@route('v1/headwear/buy', auth=True)
def headwear_buy(r):
    buy_goods('headwear', r.me, r.int('headwearId'))
    return reply('购买成功')


@route('v1/headwear/donate', auth=True)
def headwear_donate(r):
    buy_goods('headwear', r.me, r.int('headwearId'), r.int('targetUid'))
    return reply('赠送成功')


@route('v1/user/headwear/use', auth=True)
def headwear_use(r):
    use_goods('headwear', r.me, r.int('headwearId'))
    return reply('设置成功')


@route('background/list')
def bg_list(r):
    return store_list('background', r)


@route('background/listByUser', 'background/listByAvailable')
def bg_mine(r):
    uid = r.int('uid') or r.me
    mine = [item_view('background', goods('background', i), uid) for i in owned('background', uid)]
    if r.path.endswith('Available'):
        mine = [b for b in mine if b['status'] == 1] + \
               [item_view('background', b, uid) for b in catalogue('background') if b.get('isFree')]
    return reply(mine)


@route('background/buy', auth=True)
def bg_buy(r):
    buy_goods('background', r.me, r.int('backgroundId'))
    return reply('购买成功')


@route('background/donate', auth=True)
def bg_donate(r):
    buy_goods('background', r.me, r.int('backgroundId'), r.int('targetUid'))
    return reply('赠送成功')


@route('background/doUse', 'background/cancel', auth=True)
def bg_use(r):
    room_uid, bg_id = r.int('roomUid') or r.me, r.int('backgroundId')
    need_manager(r, room_uid)
    room = S.room(room_uid)
    bg = goods('background', bg_id)
    if r.path.endswith('cancel'):
        room['background'] = None
        room['backPic'] = ''
        for m in owned('background', r.me).values():
            m['used'] = False
        return reply('已取消')
    if not bg.get('isFree'):
        use_goods('background', r.me, bg_id)
    room['background'] = {'id': bg['id'], 'name': bg['name'], 'pic': bg['pic'], 'effect': bg.get('effect', '')}
    room['backPic'] = bg['pic']
    return reply('设置成功')


@route('floating/goods/list')
def floating_store(r):
    return store_list('floating', r)


@route('floating/user/list')
def floating_mine(r):
    return my_list('floating', r)


@route('floating/pay/byGold', auth=True)
def floating_buy(r):
    item = buy_goods('floating', r.me, r.int('floatingId'))
    return reply(item_view('floating', item, r.me))


@route('floating/pay/giveByGold', auth=True)
def floating_give(r):
    buy_goods('floating', r.me, r.int('floatingId'), r.int('targetUid'))
    return reply('赠送成功')


@route('floating/user/use', auth=True)
def floating_use(r):
    use_goods('floating', r.me, r.int('floatingId'))
    return reply(None)


# ---------------------------------------------------------------------------------------------
# boxes (BoxModel): each draw costs a key; keys run out, the rest is paid in gold at keyPrice.
# Prizes are drawn by weight; prizeType 1 gold, 2 gift (to the backpack), 3 whole-mic gift (sent
# with /gift/v2/sendWholeMicroGift), 4 headwear, 5 car.

def box(box_type):
    return find(S.seed.get('boxes', []), 'boxType', box_type or 1, E_NOT_FOUND, '宝箱不存在')


def key_info(uid, box_type):
    b = box(box_type)
    return {'keyPrice': b['keyPrice'], 'keyNum': S.keys.get(uid, 0),
            'goldNum': S.purse(uid)['goldNum']}


@route('box/configimgurl')
def box_rule(r):
    return reply({'ruleUrl': box(r.int('boxType', 1)).get('ruleUrl', '')})


@route('box/userkey')
def box_keys(r):
    return reply(key_info(r.int('uid') or r.me, r.int('boxType', 1)))


@route('box/buykey', auth=True)
def box_buy_key(r):
    n = max(1, r.int('keyNum', 1))
    b = box(r.int('boxType', 1))
    S.debit(r.me, b['keyPrice'] * n, 1, E_BOX_GOLD, giftName='宝箱钥匙', amount=b['keyPrice'] * n)
    S.keys[r.me] = S.keys.get(r.me, 0) + n
    return reply(key_info(r.me, r.int('boxType', 1)))


@route('box/prizesV2')
def box_prizes(r):
    return reply(box(r.int('boxType', 1))['prizes'])


def award(uid, prize):
    kind, ref, n = prize['prizeType'], prize.get('referenceId'), prize.get('prizeNum', 1)
    if kind == 1:
        S.purse(uid)['goldNum'] += n
    elif kind in (2, 3):
        bag = S.backpack.setdefault(uid, {})
        bag[ref] = bag.get(ref, 0) + n
    elif kind in (4, 5):
        k = 'headwear' if kind == 4 else 'car'
        item = goods(k, ref)
        entry = owned(k, uid).setdefault(ref, {'used': False, 'expire': now_ms()})
        entry['expire'] = max(entry['expire'], now_ms()) + item.get('days', 7) * DAY


@route('box/drawV4', auth=True)
def box_open(r):
    b = box(r.int('boxType', 1))
    draws = max(1, r.int('keyNum', 1))
    keys = S.keys.get(r.me, 0)
    from_keys = min(keys, draws)
    gold = (draws - from_keys) * b['keyPrice']
    if gold:
        S.debit(r.me, gold, 1, E_BOX_GOLD, giftName=b.get('name', '宝箱'), amount=gold)
    S.keys[r.me] = keys - from_keys
    weights = [p.get('weight', 1) for p in b['prizes']]
    won = []
    for prize in random.choices(b['prizes'], weights, k=draws):
        rec = dict(prize, recordId=S.new_id(), uid=r.me, boxType=b['boxType'], createTime=now_ms(),
                   keyNum=1, keyPrice=b['keyPrice'], triggerCrit=False)
        rec.pop('weight', None)
        award(r.me, prize)
        S.prize_records.setdefault(r.me, []).insert(0, rec)
        won.append(rec)
    p = S.purse(r.me)
    return reply({'type': b['boxType'], 'pointsNum': str(p['pointsNum']), 'remainKeyNum': S.keys[r.me],
                  'goldNum': str(p['goldNum']), 'prizeItemList': won})


@route('box/drawrecord')
def box_records(r):
    uid = r.int('uid') or r.me
    recs = [x for x in S.prize_records.get(uid, []) if not r.has('boxType') or x['boxType'] == r.int('boxType')]
    if r.str('sortType') in ('2', 'worth'):
        recs = sorted(recs, key=lambda x: -x.get('prizeNum', 1) * x.get('goldValue', 1))
    return reply(r.page(recs))


@route('box/crit/act')
def box_crit(r):
    return reply(S.seed.get('boxCritAct', {}))


@route('box/crit/act/pushmsg')
def box_push_msg(r):
    return reply(None)


def box_status(b):
    return {'boxType': b['boxType'], 'opening': b.get('opening', True),
            'startTime': b.get('startTime', ''), 'endTime': b.get('endTime', '')}


@route('box/open/status')
def box_open_status(r):
    return reply(box_status(box(r.int('boxType', 1))))


@route('box/open/statusList')
def box_status_list(r):
    return reply([box_status(b) for b in S.seed.get('boxes', [])])


# ---------------------------------------------------------------------------------------------
# families and their groups (FamilyModel, TeamModel). Family position: 2 patriarch, 1 leader,
# 0 member. Group role: 1 owner, 2 manager, 3 member.

def family(fid):
    f = S.families.get(str(fid))
    if f is None:
        fail(E_NOT_FOUND, '家族不存在')
    return f


def family_of(uid):
    for fid, f in S.families.items():
        if any(m['uid'] == uid for m in f['members']):
            return fid
    return None


def fmember(f, uid):
    return next((m for m in f['members'] if m['uid'] == uid), None)


def member_view(f, m):
    u = S.users.get(m['uid'], {})
    return {'uid': m['uid'], 'erbanNo': u.get('erbanNo', 0), 'name': u.get('nick', ''),
            'icon': u.get('avatar', ''), 'gender': u.get('gender', 0), 'position': m['position'],
            'joinTime': m.get('joinTime', 0), 'promoteTime': m.get('promoteTime', 0),
            'canRemove': m['position'] != 2, 'userLevelVo': u.get('userLevelVo')}


def group_view(g, viewer):
    gm = next((m for m in g['members'] if m['uid'] == viewer), None)
    q = next((x for x in g.get('quits', []) if x['uid'] == viewer), None)
    return {'id': str(g['id']), 'tid': str(g.get('tid', g['id'])), 'familyId': str(g['familyId']),
            'name': g['name'], 'icon': g.get('icon', ''), 'memberCount': len(g['members']),
            'role': gm['role'] if gm else 0, 'isPromt': gm.get('isPromt', False) if gm else False,
            'familyGroup': True, 'applyQuit': q is not None, 'quitTime': q['validTime'] if q else 0,
            'isVerify': g.get('isVerify', False), 'uid': g.get('uid', 0), 'createTime': g.get('createTime', 0),
            'managerCount': sum(1 for m in g['members'] if m['role'] == 2),
            'disabledCount': sum(1 for m in g['members'] if m.get('isDisable'))}


def family_view(f, viewer):
    me = fmember(f, viewer)
    q = next((x for x in f.get('quits', []) if x['uid'] == viewer), None)
    leader = next((m for m in f['members'] if m['position'] == 2), None)
    groups = [g for g in S.groups.values() if str(g['familyId']) == str(f['familyId'])]
    v = {k: f.get(k) for k in ('familyId', 'familyName', 'familyIcon', 'background', 'verifyType',
                               'moneyName', 'openMoney', 'openGame', 'redPacketRate', 'gameRate', 'games')}
    v.update(familyId=str(f['familyId']), position=me['position'] if me else 0,
             enterStatus=1 if me else 0, memberCount=len(f['members']),
             familyMoney=f.get('familyMoney', 0), leader=member_view(f, leader) if leader else None,
             members=[member_view(f, m) for m in f['members'][:10]],
             groups=[family_chat_view(g, viewer) for g in groups],
             familyGroup=family_chat_view(groups[0], viewer) if groups else None,
             applyQuit=q is not None, quitTime=q['validTime'] if q else 0,
             full=len(f['members']) >= f.get('maxMembers', 500))
    return v


def family_chat_view(g, viewer):
    """A group of the family as its home lists it: whether the viewer is in it, whether it is full."""
    return dict(group_view(g, viewer), isExists=any(m['uid'] == viewer for m in g['members']),
                full=len(g['members']) >= S.cfg.get('maxGroupMembers', 500))


def need_position(f, uid, at_least):
    m = fmember(f, uid)
    if not m or m['position'] < at_least:
        fail(E_PARAM, '没有权限')
    return m


def join_family(f, uid):
    if family_of(uid):
        fail(E_PARAM, '你已加入家族')
    f['members'].append({'uid': uid, 'position': 0, 'joinTime': now_ms()})


def leave_family(f, uid):
    f['members'] = [m for m in f['members'] if m['uid'] != uid]
    f['quits'] = [q for q in f.get('quits', []) if q['uid'] != uid]
    for g in S.groups.values():
        if str(g['familyId']) == str(f['familyId']):
            g['members'] = [m for m in g['members'] if m['uid'] != uid]


@route('/family/detail', '/family/familyInfo')
def family_detail(r):
    return reply(family_view(family(r.need('familyId')), r.me))


@route('/family/userFamily')
def family_user(r):
    fid = family_of(r.int('uid') or r.me)
    return reply(family_view(S.families[fid], r.int('uid') or r.me) if fid else None)


@route('/family/list', '/family/family/search', '/family/square')
def family_list(r):
    key = r.str('key')
    fams = [f for f in S.families.values() if not key or key in f['familyName'] or key == str(f['familyId'])]
    views = [family_view(f, r.me) for f in r.page(fams)]
    if r.path.endswith('square'):
        return reply({'familys': views, 'banners': banners('family')})
    return reply({'familys': views})


@route('/family/charm/rank')
def family_rank(r):
    """RankingFamilyInfo, richest family first."""
    fams = sorted(S.families.values(), key=lambda f: -f.get('familyMoney', 0))
    out = []
    for f in r.page(fams):
        leader = next((m['uid'] for m in f['members'] if m['position'] == 2), 0)
        out.append({'id': str(f['familyId']), 'name': f['familyName'], 'icon': f.get('familyIcon', ''),
                    'leader': leader, 'money': str(f.get('familyMoney', 0)), 'status': '1',
                    'moneyName': f.get('moneyName', ''), 'verifyType': f.get('verifyType', 0),
                    'openMoney': f.get('openMoney', False), 'openGame': f.get('openGame', False),
                    'familyCharm': int(f.get('familyMoney', 0)), 'createTime': f.get('createTime', 0)})
    return reply({'count': len(fams), 'familys': out})


@route('/family/customservice')
def family_service(r):
    return reply({'services': S.seed.get('familyServices', [])})


@route('/family/game/list')
def family_games(r):
    return reply({'games': family(r.need('familyId')).get('games', [])})


@route('/family/member/list')
def family_members(r):
    f = family(r.need('familyId'))
    key = r.str('keyword')
    ms = [member_view(f, m) for m in f['members']]
    if key:
        ms = [m for m in ms if key in m['name'] or key == str(m['erbanNo'])]
    if r.has('position'):
        ms = [m for m in ms if m['position'] == r.int('position')]
    return reply({'count': len(ms), 'members': r.page(ms)})


@route('/family/disJoin')
def family_not_in_group(r):
    fid = family_of(r.me)
    f = family(fid)
    g = next((g for g in S.groups.values() if str(g.get('tid', g['id'])) == r.str('tid') or str(g['id']) == r.str('tid')), None)
    inside = {m['uid'] for m in g['members']} if g else set()
    ms = [member_view(f, m) for m in f['members'] if m['uid'] not in inside]
    key = r.str('key')
    if key:
        ms = [m for m in ms if key in m['name'] or key == str(m['erbanNo'])]
    return reply({'count': len(ms), 'members': r.page(ms)})


@route('/family/create', auth=True)
def family_create(r):
    """What the family creation web page (UriProvider.getCreateFamilyUrl) submits: a family led by
    the caller, with its family group chat. A family opens with its own currency (moneyName): the
    platform issues config familyMoneyIssue into its funds, which the patriarch hands out to members
    (/family/money/trade) and members give back (/family/money/donate)."""
    if family_of(r.me):
        fail(E_PARAM, '你已加入家族')
    fid, gid = S.new_id(), S.new_id()
    S.families[str(fid)] = {'familyId': fid, 'familyName': r.need('familyName'), 'familyIcon': r.str('familyIcon', ''),
                            'background': '', 'verifyType': 0, 'moneyName': r.str('moneyName', '家族币'),
                            'familyMoney': S.cfg.get('familyMoneyIssue', 0), 'openMoney': True, 'openGame': False, 'redPacketRate': 0.1,
                            'gameRate': 0.1, 'games': [], 'createTime': now_ms(),
                            'members': [{'uid': r.me, 'position': 2, 'joinTime': now_ms()}], 'memberMoney': {}}
    S.groups[str(gid)] = {'id': gid, 'tid': str(gid), 'familyId': str(fid), 'name': r.need('familyName'),
                          'icon': '', 'isVerify': False, 'uid': r.me, 'createTime': now_ms(),
                          'members': [{'uid': r.me, 'role': 1, 'createTime': now_ms()}]}
    return reply(str(fid))


@route('/family/member/join', auth=True)
def family_join(r):
    join_family(family(r.need('familyId')), r.me)
    return reply(None)


@route('/family/invite', auth=True)
def family_invite(r):
    f = family(family_of(r.me))
    need_position(f, r.me, 1)
    invite = {'id': S.new_id(), 'familyId': f['familyId'], 'uid': r.int('targetId'), 'from': r.me}
    f.setdefault('invites', []).append(invite)
    return reply(str(invite['id']))


@route('/family/invitation/accept', auth=True)
def family_invite_accept(r):
    for f in S.families.values():
        for inv in f.get('invites', []):
            if str(inv['id']) == r.str('inviteId') and inv['uid'] == r.me:
                f['invites'].remove(inv)
                if r.int('type', 1) == 1:
                    join_family(f, r.me)
                return reply('操作成功')
    fail(E_NOT_FOUND, '邀请已失效')


@route('/family/member/apply/quit', auth=True)
def family_apply_quit(r):
    f = family(r.need('familyId'))
    m = need_position(f, r.me, 0)
    if m['position'] == 2:
        fail(E_PARAM, '族长不能退出家族')
    f.setdefault('quits', []).append({'id': S.new_id(), 'uid': r.me,
                                      'validTime': now_ms() + S.cfg.get('quitDays', 7) * DAY})
    return reply('已申请退出')


@route('/family/member/undo/quit', auth=True)
def family_undo_quit(r):
    f = family(r.need('familyId'))
    f['quits'] = [q for q in f.get('quits', []) if q['uid'] != r.me]
    return reply('已撤销')


def quit_views(quits):
    out = []
    for q in quits:
        u = S.users.get(q['uid'], {})
        out.append({'id': q['id'], 'uid': q['uid'], 'erbanNo': u.get('erbanNo', 0), 'nick': u.get('nick', ''),
                    'avatar': u.get('avatar', ''), 'userLevelVo': u.get('userLevelVo'), 'validTime': q['validTime']})
    return out


@route('/family/member/apply/quit/list')
def family_quit_list(r):
    return reply(r.page(quit_views(family(r.need('familyId')).get('quits', []))))


@route('/family/member/agree/quit', auth=True)
def family_agree_quit(r):
    f = family(r.need('familyId'))
    need_position(f, r.me, 1)
    q = find(f.get('quits', []), 'id', r.need('applyId'))
    leave_family(f, q['uid'])
    return reply('已同意')


@route('/family/member/remove', auth=True)
def family_kick(r):
    f = family(r.need('familyId'))
    need_position(f, r.me, 1)
    target = fmember(f, r.int('targetUid'))
    if not target or target['position'] == 2:
        fail(E_PARAM, '不能移除该成员')
    leave_family(f, target['uid'])
    return reply('已移除')


@route('/family/group/add', auth=True)
def family_add_leaders(r):
    """Makes the listed members leaders (position 1); each new leader gets a group chat of the
    family that they own (FamilyTeamLeaderListActivity: 新增群组长后,家族自动新增一个群聊小组)."""
    f = family(r.need('familyId'))
    need_position(f, r.me, 2)
    for uid in r.ids('leaders'):
        m = fmember(f, uid)
        if m and m['position'] == 0:
            m.update(position=1, promoteTime=now_ms())
            gid = S.new_id()
            S.groups[str(gid)] = {'id': gid, 'tid': str(gid), 'familyId': str(f['familyId']),
                                  'name': '%s的小组' % S.users[uid]['nick'], 'icon': '', 'isVerify': False,
                                  'uid': uid, 'createTime': now_ms(),
                                  'members': [{'uid': uid, 'role': 1, 'createTime': now_ms()}]}
    return reply(None)


@route('/family/group/remove', auth=True)
def family_group_remove(r):
    if r.has('groupId'):                      # TeamModel: dissolve a group
        g = group(r.need('groupId'))
        if g.get('uid') != r.me:
            need_position(family(g['familyId']), r.me, 2)
        del S.groups[str(g['id'])]
        return reply('已解散')
    f = family(r.need('familyId'))            # FamilyModel: demote leaders
    need_position(f, r.me, 2)
    for uid in r.ids('leaders'):
        m = fmember(f, uid)
        if m and m['position'] == 1:
            m['position'] = 0
    return reply('已移除')


def member_money(f, uid):
    return f.setdefault('memberMoney', {}).get(str(uid), 0)


def add_member_money(f, uid, amount, title, source):
    mm = f.setdefault('memberMoney', {})
    mm[str(uid)] = mm.get(str(uid), 0) + amount
    f.setdefault('moneyRecords', []).insert(0, {'uid': uid, 'title': title, 'source': source,
                                                'amount': amount, 'time': now_ms()})


@route('/family/money/donate', auth=True)
def family_donate(r):
    f = family(family_of(r.me))
    amount = r.num('amount')
    if amount <= 0 or member_money(f, r.me) < amount:
        fail(E_GOLD, '家族币不足')
    add_member_money(f, r.me, -amount, '贡献家族', S.users[r.me]['nick'])
    f['familyMoney'] = f.get('familyMoney', 0) + amount
    return reply('贡献成功')


@route('/family/money/trade', auth=True)
def family_trade(r):
    f = family(family_of(r.me))
    need_position(f, r.me, 2)
    amount, target = r.num('amount'), r.int('targetUid')
    if not fmember(f, target):
        fail(E_PARAM, '对方不是家族成员')
    if amount <= 0 or f.get('familyMoney', 0) < amount:
        fail(E_GOLD, '家族资金不足')
    f['familyMoney'] -= amount
    add_member_money(f, target, amount, '家族转让', S.users[r.me]['nick'])
    return reply('转让成功')


@route('/family/money/summary')
def family_money_summary(r):
    uid = r.int('targetUid') or r.me
    f = family(family_of(uid))
    return reply({'moneyName': f.get('moneyName', ''), 'totalAmount': member_money(f, uid)})


@route('/family/member/money/record')
def family_money_record(r):
    uid = r.int('targetUid') or r.me
    f = family(family_of(uid))
    recs = [x for x in f.get('moneyRecords', []) if x['uid'] == uid]
    months = {}
    for x in r.page(recs):
        month = datetime.fromtimestamp(x['time'] / 1000).replace(day=1, hour=0, minute=0, second=0, microsecond=0)
        m = months.setdefault(month, {'month': int(month.timestamp() * 1000), 'moneyName': f.get('moneyName', ''),
                                      'income': 0, 'cost': 0, 'list': []})
        m['income' if x['amount'] > 0 else 'cost'] += abs(x['amount'])
        m['list'].append(dict(x, avatar=S.users.get(x['uid'], {}).get('avatar', '')))
    return reply({'recordMonVos': list(months.values())})


# -- groups ------------------------------------------------------------------------------------

def group(gid):
    g = S.groups.get(str(gid)) or next((x for x in S.groups.values() if str(x.get('tid')) == str(gid)), None)
    if g is None:
        fail(E_NOT_FOUND, '群组不存在')
    return g


def gmember(g, uid):
    return next((m for m in g['members'] if m['uid'] == uid), None)


def need_role(g, uid, best):
    m = gmember(g, uid)
    if not m or m['role'] > best:
        fail(E_PARAM, '没有权限')


def team_member_view(g, m):
    u = S.users.get(m['uid'], {})
    f = S.families.get(str(g['familyId']))
    fm = fmember(f, m['uid']) if f else None
    return {'id': '%s_%s' % (g['id'], m['uid']), 'familyId': str(g['familyId']), 'groupId': str(g['id']),
            'tid': str(g.get('tid', g['id'])), 'uid': m['uid'], 'role': m['role'],
            'isPromt': m.get('isPromt', False), 'isDisable': m.get('isDisable', False),
            'createTime': m.get('createTime', 0), 'money': int(member_money(f, m['uid'])) if f else 0,
            'erbanNo': u.get('erbanNo', 0), 'avatar': u.get('avatar', ''), 'nick': u.get('nick', ''),
            'gender': u.get('gender', 0), 'position': fm['position'] if fm else 0,
            'userLevelVo': u.get('userLevelVo')}


def add_to_group(g, uid, role=3):
    if not gmember(g, uid):
        g['members'].append({'uid': uid, 'role': role, 'createTime': now_ms()})


@route('/family/group/create', auth=True)
def group_create(r):
    f = family(r.need('familyId'))
    need_position(f, r.me, 1)
    gid = S.new_id()
    g = {'id': gid, 'tid': str(gid), 'familyId': str(f['familyId']), 'name': r.need('name'),
         'icon': r.str('icon', ''), 'isVerify': r.bool('isVerify'), 'uid': r.me, 'members': [],
         'createTime': now_ms()}
    add_to_group(g, r.me, 1)
    for uid in r.ids('members'):
        if fmember(f, uid):
            add_to_group(g, uid)
    S.groups[str(gid)] = g
    return reply(str(gid))


@route('/family/group/get')
def group_get(r):
    return reply(group_view(group(r.need('tid')), r.int('uid') or r.me))


@route('/family/group/query', '/family/group/queryJoin')
def group_query(r):
    uid = r.int('uid') or r.me
    gs = [g for g in S.groups.values() if str(g['familyId']) == r.str('familyId', str(family_of(uid)))]
    if r.path.endswith('queryJoin'):
        gs = [g for g in gs if gmember(g, uid)]
    return reply([group_view(g, uid) for g in gs])


@route('/family/group/update', auth=True)
def group_update(r):
    g = group(r.need('groupId'))
    need_role(g, r.me, 2)
    name = r.str('name') or r.str('nick')
    if name:
        g['name'] = name
    if r.str('icon'):
        g['icon'] = r.str('icon')
    if r.has('isVerify'):
        g['isVerify'] = r.bool('isVerify')
    if r.has('nick'):                          # FamilyModel.modifyFamilyInfo answers a FamilyInfo
        return reply(family_view(family(g['familyId']), r.me))
    return reply(group_view(g, r.me))


@route('/family/group/member/list', '/family/group/member/queryMember', '/family/group/member/queryByErbanNo')
def group_members(r):
    g = group(r.need('groupId'))
    ms = [team_member_view(g, m) for m in g['members']]
    key = r.str('keyword') or r.str('key')
    if key:
        ms = [m for m in ms if key in m['nick'] or key == str(m['erbanNo'])]
    if r.path.endswith('queryByErbanNo'):
        return reply(r.page(ms))
    return reply({'count': len(ms), 'members': r.page(ms), 'total': len(ms)})


@route('/family/group/member/count')
def group_count(r):
    return reply(len(group(r.need('groupId'))['members']))


@route('/family/group/member/join', auth=True)
def group_join(r):
    g = group(r.need('groupId'))
    if not fmember(family(g['familyId']), r.me):
        fail(E_PARAM, '请先加入家族')
    add_to_group(g, r.me)
    return reply('加入成功')


@route('/family/group/member/add', auth=True)
def group_add(r):
    g = group(r.need('groupId'))
    need_role(g, r.me, 2)
    f = family(g['familyId'])
    for uid in r.ids('targetUids'):
        if fmember(f, uid):
            add_to_group(g, uid)
    return reply('添加成功')


@route('/family/group/member/kick', '/family/group/member/remove', auth=True)
def group_kick(r):
    g = group(r.need('groupId'))
    need_role(g, r.me, 2)
    target = gmember(g, r.int('targetUid'))
    if not target or target['role'] == 1:
        fail(E_PARAM, '不能移除该成员')
    g['members'].remove(target)
    return reply('已移除')


@route('/family/group/member/setManager', '/family/group/member/unManager', auth=True)
def group_manager(r):
    g = group(r.need('groupId'))
    need_role(g, r.me, 1)
    target = gmember(g, r.int('targetUid'))
    if not target or target['role'] == 1:
        fail(E_PARAM, '操作失败')
    target['role'] = 2 if r.path.endswith('setManager') else 3
    return reply('设置成功')


@route('/family/group/member/disable', auth=True)
def group_mute_member(r):
    g = group(r.need('groupId'))
    need_role(g, r.me, 2)
    target = gmember(g, r.int('targetUid'))
    if not target:
        fail(E_NOT_FOUND, '成员不存在')
    target['isDisable'] = r.bool('mute')
    return reply('设置成功')


@route('/family/group/member/mute', auth=True)
def group_notify(r):
    g = group(r.need('tid'))
    m = gmember(g, r.me)
    if not m:
        fail(E_NOT_FOUND, '你不在该群')
    m['isPromt'] = r.bool('ope')
    return reply('设置成功')


@route('/family/group/member/apply/quit', auth=True)
def group_apply_quit(r):
    g = group(r.need('groupId'))
    if not gmember(g, r.me):
        fail(E_NOT_FOUND, '你不在该群')
    g.setdefault('quits', []).append({'id': S.new_id(), 'uid': r.me,
                                      'validTime': now_ms() + S.cfg.get('quitDays', 7) * DAY})
    return reply('已申请退出')


@route('/family/group/member/undo/quit', auth=True)
def group_undo_quit(r):
    g = group(r.need('groupId'))
    g['quits'] = [q for q in g.get('quits', []) if q['uid'] != r.me]
    return reply('已撤销')


@route('/family/group/member/apply/quit/list')
def group_quit_list(r):
    return reply(r.page(quit_views(group(r.need('groupId')).get('quits', []))))


@route('/family/group/member/agree/quit', auth=True)
def group_agree_quit(r):
    g = group(r.need('groupId'))
    need_role(g, r.me, 2)
    q = find(g.get('quits', []), 'id', r.need('applyId'))
    g['quits'].remove(q)
    g['members'] = [m for m in g['members'] if m['uid'] != q['uid']]
    return reply('已同意')


@route('/family/group/money/record/week')
def group_money_week(r):
    g = group(r.need('groupId'))
    f = family(g['familyId'])
    uids = {m['uid'] for m in g['members']}
    if r.has('erbanNo'):
        uids = {u for u in uids if str(S.users.get(u, {}).get('erbanNo')) == r.str('erbanNo')}
    week_ago = now_ms() - 7 * DAY
    recs = [x for x in f.get('moneyRecords', []) if x['uid'] in uids]
    week = [x for x in recs if x['time'] >= week_ago]
    return reply({'weekAmount': sum(x['amount'] for x in week if x['amount'] > 0),
                  'totalAmount': sum(x['amount'] for x in recs if x['amount'] > 0),
                  'weekRecords': [dict(x, nick=S.users.get(x['uid'], {}).get('nick', ''),
                                       avatar=S.users.get(x['uid'], {}).get('avatar', '')) for x in r.page(week)]})


# -- group red packets -------------------------------------------------------------------------

def packet_view(p, viewer):
    """LuckyMoneyInfo: status 1 while parts are left, 2 when all are claimed; claimStatus (as
    LuckyMoneyDialog reads it) 1 the viewer can claim, 2 the viewer has claimed, 4 none left;
    amount is the viewer's share once claimed, else the total."""
    u = S.users.get(p['uid'], {})
    mine = next((x for x in p['claims'] if x['uid'] == viewer), None)
    return {'id': p['id'], 'senderUid': p['uid'], 'nick': u.get('nick', ''), 'avatar': u.get('avatar', ''),
            'uid': viewer, 'receiveUid': str(viewer) if mine else '',
            'receiveNick': S.users.get(viewer, {}).get('nick', '') if mine else '',
            'familyId': str(p.get('familyId', '')), 'teamId': p.get('tid', ''),
            'amount': mine['amount'] if mine else p['amount'], 'num': p['count'],
            'coinName': p.get('moneyName', ''), 'message': p.get('message', ''),
            'status': 1 if p['parts'] else 2, 'claimStatus': 2 if mine else 1 if p['parts'] else 4}


def split(total, count):
    """Splits total into count random positive parts (two decimals)."""
    cents = int(round(total * 100))
    if count <= 0 or cents < count:
        fail(E_PARAM, '红包金额太小')
    cuts = sorted(random.sample(range(1, cents), count - 1)) if count > 1 else []
    bounds = [0] + cuts + [cents]
    return [(bounds[i + 1] - bounds[i]) / 100 for i in range(count)]


@route('/family/red_packet/dispatch', auth=True)
def family_packet_send(r):
    g = group(r.need('tid'))
    f = family(g['familyId'])
    amount, count = r.num('amount'), r.int('count', 1)
    if amount <= 0 or member_money(f, r.me) < amount:
        fail(E_GOLD, '家族币不足')
    parts = split(amount, count)
    add_member_money(f, r.me, -amount, '发红包', g['name'])
    p = {'id': S.new_id(), 'uid': r.me, 'tid': str(g.get('tid', g['id'])), 'familyId': f['familyId'],
         'amount': amount, 'count': count, 'parts': parts, 'claims': [], 'message': r.str('message', ''),
         'moneyName': f.get('moneyName', ''), 'kind': 'family'}
    S.red_packets[str(p['id'])] = p
    team_message(g, r.me, 21, 211, packet_view(p, 0))
    return reply(packet_view(p, r.me))


@route('/family/red_packet/claim', auth=True)
def family_packet_claim(r):
    p = S.red_packets.get(r.need('redPacketId'))
    if p is None:
        fail(E_NOT_FOUND, '红包不存在')
    if any(x['uid'] == r.me for x in p['claims']):
        fail(7018, '你已领取过该红包')           # LuckyMoneyDialog: 7018 opens the detail, 7019 none left
    if not p['parts']:
        fail(7019, '红包已领完')
    group(p['tid'])                           # a removed group's packet can't be claimed
    got = p['parts'].pop()
    p['claims'].append({'uid': r.me, 'amount': got, 'time': now_ms()})
    add_member_money(family(p['familyId']), r.me, got, '领红包', S.users[p['uid']]['nick'])
    return reply(packet_view(p, r.me))


@route('/family/red_packet/record')
def family_packet_record(r):
    p = S.red_packets.get(r.need('redPacketId'))
    if p is None:
        fail(E_NOT_FOUND, '红包不存在')
    best = max((x['amount'] for x in p['claims']), default=None)
    return reply({'records': [{'nick': S.users.get(x['uid'], {}).get('nick', ''),
                               'avatar': S.users.get(x['uid'], {}).get('avatar', ''), 'amount': x['amount'],
                               'createTime': x['time'], 'luckiest': not p['parts'] and x['amount'] == best}
                              for x in p['claims']]})


# -- family groups as IM teams, IM friends and profiles (read by the IM stand-in) ---------------
# Each family group is an IM team (tid) with the group's name, icon and members; the IM server
# holds it as the groups above are changed. Role 1 owner, 2 manager (leader), 3 member.

TEAM_MEMBER_TYPES = {1: 'Owner', 2: 'Manager', 3: 'Normal'}


def im_team(g):
    return {'tid': str(g.get('tid', g['id'])), 'name': g['name'], 'icon': g.get('icon', ''),
            'members': [{'account': str(m['uid']), 'type': TEAM_MEMBER_TYPES[m['role']]} for m in g['members']]}


def im_friends(uid):
    """IM friends: two users who follow each other (unfollowing ends it, PersonalHomepageActivity)."""
    return [str(x) for x in S.follows.get(uid, []) if uid in S.follows.get(x, [])]


@route('/imserver/contacts/get')
def imserver_contacts(r):
    """An account's friends and the teams it is in, as the IM server holds them."""
    uid = r.int('account')
    return reply({'friends': im_friends(uid), 'teams': [im_team(g) for g in S.groups.values() if gmember(g, uid)]})


@route('/imserver/user/get')
def imserver_users(r):
    """The IM profiles (nick and avatar) of the accounts (comma separated) the server knows: its users
    and the official accounts that only the IM side has (system, community and activity notices)."""
    official = {str(a['account']): a for a in S.seed.get('imAccounts', [])}
    return reply([{'account': str(u), 'nick': S.users[u]['nick'], 'avatar': S.users[u]['avatar']}
                  for u in r.ids('accounts') if u in S.users]
                 + [official[str(u)] for u in r.ids('accounts') if str(u) in official])


def team_message(g, sender, first, second, data):
    """A custom message the server posts into a group's team on behalf of sender: each member
    gets it."""
    for m in g['members']:
        im_notice(m['uid'], sender, first, second, data, str(g.get('tid', g['id'])))


# ---------------------------------------------------------------------------------------------
# community: posts (UGC: 1 dynamic, 2 vote, 3 battle), comments, likes, votes, messages
# (WorksService / CommunityModel, FCModel)

def work(wid):
    w = next((x for x in S.works if str(x['id']) == str(wid) and not x.get('deleted')), None)
    if w is None:
        fail(E_NOT_FOUND, '动态不存在')
    return w


def counts(d):
    return sum(d.values())


def vote_view(w, viewer):
    opts = w.get('options', [])
    total = sum(len(o['voters']) for o in opts)
    mine = next((o for o in opts if viewer in o['voters']), None)
    view = [{'id': o['id'], 'content': o['content'], 'attendNum': len(o['voters']),
             'ratio': (len(o['voters']) / total) if total else 0.0, 'sortText': str(i + 1)}
            for i, o in enumerate(opts)]
    sel = next((v for v in view if mine and v['id'] == mine['id']), None)
    return {'topic': w.get('topic', ''), 'content': w.get('content', ''), 'selected': 1 if mine else 0,
            'selectOptionId': mine['id'] if mine else None, 'optionList': view, 'sourceId': str(w['id']),
            'selectOption': sel, 'userSelectOption': sel, 'totalAttendNum': total,
            'totalAttendText': '%d人参与' % total}


def ugc_view(w, viewer):
    u = S.users.get(w['uid'], {})
    likes, unlikes = w.setdefault('likes', {}), w.setdefault('unlikes', {})
    comments = [c for c in S.comments.values() if c['worksId'] == str(w['id']) and c['type'] == 1
                and not c.get('deleted')]
    v = {'id': str(w['id']), 'uid': w['uid'], 'avatar': u.get('avatar', ''), 'nick': u.get('nick', ''),
         'gender': u.get('gender', 0), 'charmUrl': (u.get('userLevelVo') or {}).get('charmUrl', ''),
         'userInRoomUid': in_room_of(w['uid']), 'type': w['type'],
         'commentCount': len(comments), 'likeCount': counts(likes), 'unlikeCount': counts(unlikes),
         'userLikeCount': likes.get(str(viewer), 0), 'userUnlikeCount': unlikes.get(str(viewer), 0),
         'maxLikeCount': S.cfg.get('maxLikeCount', 10), 'maxUnlikeCount': S.cfg.get('maxLikeCount', 10),
         'createTime': w['createTime'], 'createdTimeText': datetime.fromtimestamp(w['createTime'] / 1000).strftime('%m-%d %H:%M'),
         'commentInfoList': [{'uid': c['uid'], 'nick': S.users.get(c['uid'], {}).get('nick', ''),
                              'content': c['content']} for c in comments[:3]],
         'shareInfo': {'shareTitle': u.get('nick', ''), 'shareContent': w.get('content', ''),
                       'shareImage': (w.get('mediaUrls') or [''])[0],
                       'shareUrl': setting('h5.host') + '/qm/modules/share/works.html?worksId=%s' % w['id']},
         'cover': (w.get('mediaUrls') or [''])[0], 'content': w.get('content', ''), 'status': 1,
         'playCount': w.get('playCount', 0), 'shareCount': w.get('shareCount', 0)}
    if w['type'] == 1:
        at = S.users.get(w.get('atUid') or 0, {})
        v['dynamicInfo'] = {'content': w.get('content', ''), 'mediaUrls': w.get('mediaUrls', []),
                            'address': w.get('address', ''), 'uploadType': w.get('uploadType', 1),
                            'atUid': w.get('atUid') or 0, 'atUserAvatar': at.get('avatar', ''),
                            'atUserNick': at.get('nick', ''), 'atUserGender': at.get('gender', 0),
                            'audioDuration': w.get('audioDuration', ''), 'imgWidth': '', 'imgHeight': ''}
    else:
        v['voteAndBattleInfo'] = vote_view(w, viewer)
    return v


def parse_list(text):
    if not text:
        return []
    try:
        v = json.loads(text)
        if v is None:                          # Gson writes a null list as "null"
            return []
        return v if isinstance(v, list) else [v]
    except ValueError:
        return [x for x in text.split(',') if x]


@route('/works/save', auth=True)
def works_save(r):
    t = r.int('type', 1)
    w = {'id': S.new_id(), 'uid': r.me, 'type': t, 'content': r.str('content', ''), 'createTime': now_ms()}
    if t == 1:
        w.update(uploadType=r.int('uploadType', 1), mediaUrls=parse_list(r.str('mediaUrls')),
                 atUid=r.int('atUid') or None, address=r.str('address', ''))
        if w['atUid']:
            work_msg(w['atUid'], r.me, w, 2, '提到了你')
    else:
        w.update(topic=r.str('topic', ''), optionsIndex=r.int('optionsIndex'),
                 options=[{'id': str(S.new_id()), 'content': str(o), 'voters': []}
                          for o in parse_list(r.str('options'))])
        if len(w['options']) < 2:
            fail(E_PARAM, '至少需要两个选项')
    S.works.insert(0, w)
    return reply(ugc_view(w, r.me))


@route('/works/del', auth=True)
def works_del(r):
    w = work(r.need('worksId'))
    if w['uid'] != r.me:
        fail(E_PARAM, '只能删除自己的动态')
    w['deleted'] = True
    return reply(None)


def works_filter(r, items):
    return [w for w in items if not w.get('deleted')]


@route('/works/list')
def works_list(r):
    items = works_filter(r, S.works)
    t = r.int('type', 3)
    if r.int('gender'):
        items = [w for w in items if S.users.get(w['uid'], {}).get('gender') == r.int('gender')]
    if t == 4:                                 # the people I follow
        items = [w for w in items if w['uid'] in S.follows.get(r.me, [])]
    elif t in (1, 2):                          # recommended / hot: most liked first
        items = sorted(items, key=lambda w: -(counts(w.get('likes', {})) + 2 * len(
            [c for c in S.comments.values() if c['worksId'] == str(w['id'])])))
    return reply([ugc_view(w, r.me) for w in r.page(items)])


@route('/works/home/list')
def works_home(r):
    items = works_filter(r, S.works)
    if r.int('isHot'):
        items = sorted(items, key=lambda w: -counts(w.get('likes', {})))
    return reply([ugc_view(w, r.me) for w in r.page(items)])


@route('/works/personal/list')
def works_personal(r):
    target = r.int('targetUid') or r.me
    items = [w for w in works_filter(r, S.works) if w['uid'] == target]
    return reply([ugc_view(w, r.me) for w in r.page(items)])


@route('/works/detail/get')
def works_detail(r):
    w = work(r.need('worksId'))
    w['playCount'] = w.get('playCount', 0) + 1
    return reply(ugc_view(w, r.me))


def work_msg(to, source, w, kind, text, ref=None):
    """A message-centre entry for `to`: kind 1 like, 2 mention, 3 comment."""
    if to == source:
        return
    s = S.users.get(source, {})
    S.work_msgs.setdefault(to, []).insert(0, {
        'id': str(S.new_id()), 'uid': to, 'sourceUid': source, 'sourceAvatar': s.get('avatar', ''),
        'sourceNick': s.get('nick', ''), 'cover': (w.get('mediaUrls') or [''])[0], 'worksId': str(w['id']),
        'workType': w['type'], 'uploadType': w.get('uploadType', 0), 'audioDuration': w.get('audioDuration', ''),
        'refId': str(ref['id']) if ref else str(w['id']), 'refType': 2 if ref else 1, 'type': kind,
        'typeDesc': text, 'content': ref['content'] if ref else w.get('content', ''),
        'refIsDeleted': False, 'createTime': now_ms()})
    # the IM notice of the community account, which brings its entry into the Messages tab
    im_notice(to, COMMUNITY_ACCOUNT, 38, 381, {
        'title': s.get('nick', '') + text, 'msg': S.work_msgs[to][0]['content'], 'cover': s.get('avatar', ''),
        'routerType': 23, 'routerValue': str(w['id']), 'createTime': str(now_ms())})


def like(target, field, uid, n):
    """Adds n likes (or unlikes) by uid, up to maxLikeCount per user; n None toggles one like."""
    d = target.setdefault(field, {})
    cur = d.get(str(uid), 0)
    if n is None:
        d[str(uid)] = 0 if cur else 1
    else:
        d[str(uid)] = max(0, min(S.cfg.get('maxLikeCount', 10), cur + n))
    return d[str(uid)] > cur


@route('/works/like', '/works/unlike', auth=True)
def works_like(r):
    w = work(r.need('worksId'))
    unlike = r.path.endswith('unlike')
    n = r.int('unlikeNum' if unlike else 'likeNum', 1) if r.has('unlikeNum' if unlike else 'likeNum') else None
    liked = like(w, 'unlikes' if unlike else 'likes', r.me, n)
    if liked and not unlike:
        work_msg(w['uid'], r.me, w, 1, '赞了你的动态')
    return reply(None, message='操作成功')


@route('/works/vote', auth=True)
def works_vote(r):
    w = work(r.need('worksId'))
    if any(r.me in o['voters'] for o in w.get('options', [])):
        fail(E_PARAM, '你已经投过票了')
    find(w.get('options', []), 'id', r.need('optionId'), E_NOT_FOUND, '选项不存在')['voters'].append(r.me)
    return reply(vote_view(w, r.me))


@route('/works/share', auth=True)
def works_share(r):
    w = work(r.need('worksId'))
    w['shareCount'] = w.get('shareCount', 0) + 1
    S.shares.append({'uid': r.me, 'worksId': str(w['id']), 'platform': r.str('platform'),
                     'targetUid': r.int('targetUid'), 'time': now_ms()})
    return reply(None)


def comment_view(c, viewer):
    u = S.users.get(c['uid'], {})
    likes, unlikes = c.setdefault('likes', {}), c.setdefault('unlikes', {})
    replies = [x for x in S.comments.values() if x.get('parentId') == c['id'] and not x.get('deleted')]
    at = S.users.get(c.get('atUid') or 0, {})
    return {'id': c['id'], 'floorName': c.get('floorName', ''), 'uid': c['uid'], 'avatar': u.get('avatar', ''),
            'nick': u.get('nick', ''), 'gender': u.get('gender', 0),
            'charmUrl': (u.get('userLevelVo') or {}).get('charmUrl', ''), 'userInRoomUid': in_room_of(c['uid']),
            'content': c['content'], 'worksId': c['worksId'], 'type': c['type'], 'createTime': c['createTime'],
            'createdTimeText': datetime.fromtimestamp(c['createTime'] / 1000).strftime('%m-%d %H:%M'),
            'replyCount': len(replies), 'likeCount': counts(likes), 'unlikeCount': counts(unlikes),
            'userLikeCount': likes.get(str(viewer), 0), 'userUnlikeCount': unlikes.get(str(viewer), 0),
            'maxLikeCount': S.cfg.get('maxLikeCount', 10), 'maxUnlikeCount': S.cfg.get('maxLikeCount', 10),
            'atUid': c.get('atUid') or 0, 'atNick': at.get('nick', ''),
            'replies': [{'uid': x['uid'], 'nick': S.users.get(x['uid'], {}).get('nick', ''), 'content': x['content']}
                        for x in replies[:3]]}


def comment(cid):
    c = S.comments.get(str(cid))
    if c is None or c.get('deleted'):
        fail(E_NOT_FOUND, '评论不存在')
    return c


@route('/works/comment/save', auth=True)
def comment_save(r):
    t = r.int('type', 1)
    content = r.need('content')
    c = {'id': str(S.new_id()), 'uid': r.me, 'type': t, 'content': content, 'createTime': now_ms(),
         'atUid': r.int('atUid') or None}
    if t == 1:
        w = work(r.need('worksId'))
        c['worksId'] = str(w['id'])
        c['floorName'] = '%d楼' % (1 + sum(1 for x in S.comments.values()
                                           if x['worksId'] == c['worksId'] and x['type'] == 1))
        work_msg(w['uid'], r.me, w, 3, '评论了你的动态', c)
    else:
        parent = S.comments.get(r.str('commentId', '')) or comment(r.need('worksId'))
        c.update(worksId=parent['worksId'], parentId=parent['id'])
        w = work(parent['worksId'])
        work_msg(parent['uid'], r.me, w, 3, '回复了你的评论', c)
    if c['atUid']:
        work_msg(c['atUid'], r.me, work(c['worksId']), 2, '提到了你', c)
    S.comments[c['id']] = c
    return reply(comment_view(c, r.me))


@route('/works/comment/list')
def comment_list(r):
    w = work(r.need('worksId'))
    cs = [c for c in S.comments.values() if c['worksId'] == str(w['id']) and c['type'] == 1 and not c.get('deleted')]
    if r.int('isHot'):
        cs.sort(key=lambda c: -counts(c.get('likes', {})))
    elif r.int('order') == 1:
        cs.sort(key=lambda c: -c['createTime'])
    return reply([comment_view(c, r.me) for c in r.page(cs)])


@route('/works/comment/reply/list')
def comment_replies(r):
    parent = comment(r.need('commentId'))
    cs = [c for c in S.comments.values() if c.get('parentId') == parent['id'] and not c.get('deleted')]
    return reply([comment_view(c, r.me) for c in r.page(cs)])


@route('/works/comment/detail/get')
def comment_detail(r):
    return reply(comment_view(comment(r.need('commentId')), r.me))


@route('/works/comment/like', '/works/comment/unlike', auth=True)
def comment_like(r):
    c = comment(r.need('commentId'))
    unlike = r.path.endswith('unlike')
    like(c, 'unlikes' if unlike else 'likes', r.me, r.int('unlikeNum' if unlike else 'likeNum', 1))
    return reply(None, message='操作成功')


@route('/works/comment/del', auth=True)
def comment_del(r):
    c = comment(r.need('commentId'))
    if c['uid'] != r.me and work(c['worksId'])['uid'] != r.me:
        fail(E_PARAM, '没有权限')
    c['deleted'] = True
    return reply(None)


@route('/works/impeach/save', auth=True)
def impeach(r):
    S.feedback.append({'uid': r.me, 'impeach': dict(r.p)})
    return reply(None, message='举报成功')


@route('/works/msg/list')
def works_msgs(r):
    msgs = S.work_msgs.get(r.int('uid') or r.me, [])
    if r.has('type'):
        msgs = [m for m in msgs if m['type'] == r.int('type')]
    return reply(r.page(msgs))


@route('/works/msg/clear', auth=True)
def works_msgs_clear(r):
    S.work_msgs[r.me] = []
    return reply(None)


# ---------------------------------------------------------------------------------------------
# room red packets, agents, public chat hall, sharing, KTV (LuckyMoneyModel, IGiftApi,
# PublicChatHallModel, ShareModel, KtvModel)

@route('/redPacket/queryLeaveComment')
def packet_comments(r):
    return reply(S.seed.get('leaveComments', []))


def room_packet(r, amount, count, comment):
    check_pay_pwd(r, 'password')
    S.user(r.me)
    parts = [int(x) for x in split(amount, count)] if count > 1 else [int(amount)]
    if sum(parts) != amount:
        parts[0] += int(amount - sum(parts))
    S.debit(r.me, amount, 8, billTitle='发红包', typeStr='发红包', packetNum=-amount, createTime=now_ms())
    p = {'id': S.new_id(), 'uid': r.me, 'roomUid': r.int('roomUid'), 'amount': amount, 'count': count,
         'parts': parts, 'claims': [], 'message': comment, 'kind': 'room'}
    S.red_packets[str(p['id'])] = p
    return reply(str(p['id']))


@route('/redPacket/send/room', auth=True)
def packet_send_room(r):
    res = room_packet(r, r.int('amount'), max(1, r.int('redPacketNum', 1)), r.str('leaveComment', ''))
    # the room is told: a public-screen row that opens the packet (RedLuckyMoneyAttachment 50/501)
    u = S.users[r.me]
    room_message(r.int('roomUid'), r.me, 50, 501, {
        'redPacketId': int(res['data']), 'roomUid': r.int('roomUid'), 'uid': r.me, 'nick': u['nick'],
        'avatar': u['avatar'], 'leaveComment': r.str('leaveComment', ''),
        'userLevelVo': u.get('userLevelVo'), 'timestamp': now_ms()})
    return res


@route('/redPacket/send/fullService', auth=True)
def packet_send_all(r):
    style = find(S.seed.get('packetStyles', []), 'id', r.need('styleId'), E_NOT_FOUND, '红包样式不存在')
    comment = next((c['leaveComment'] for c in S.seed.get('leaveComments', [])
                    if c['id'] == r.int('commentId')), '')
    res = room_packet(r, style['amount'], style.get('count', 10), comment)
    # every user is told: a popup that opens the packet in the sender's room (RedLuckyMoneyAttachment 50/502)
    u = S.users[r.me]
    system_message_to_all(50, 502, {
        'redPacketId': int(res['data']), 'roomUid': r.int('roomUid'), 'uid': r.me, 'nick': u['nick'],
        'avatar': u['avatar'], 'leaveComment': comment, 'userLevelVo': u.get('userLevelVo'),
        'timestamp': now_ms()})
    return res


@route('/redPacket/receive', auth=True)
def packet_receive(r):
    p = S.red_packets.get(r.need('redPacketId'))
    if p is None or p['kind'] != 'room':
        fail(E_NOT_FOUND, '红包不存在')
    mine = next((x for x in p['claims'] if x['uid'] == r.me), None)
    if mine is None and p['parts']:
        mine = {'uid': r.me, 'amount': p['parts'].pop(), 'time': now_ms()}
        p['claims'].append(mine)
        S.purse(r.me)['goldNum'] += mine['amount']
        S.bill(r.me, 8, billTitle='领红包', typeStr='领红包', packetNum=mine['amount'], createTime=now_ms())
    s = S.users[p['uid']]
    best = max((x['amount'] for x in p['claims']), default=0)
    return reply({'uid': p['uid'], 'avatar': s['avatar'], 'nick': s['nick'], 'leaveComment': p['message'],
                  'userLevelVo': s.get('userLevelVo'), 'goldNum': mine['amount'] if mine else 0,
                  'redPacketReceiveNum': len(p['claims']), 'redPacketNum': p['count'],
                  'redPacketRecordVos': [{'avatar': S.users[x['uid']]['avatar'], 'nick': S.users[x['uid']]['nick'],
                                          'goldAmount': x['amount'], 'createTime': x['time'],
                                          'isBestLuck': not p['parts'] and x['amount'] == best}
                                         for x in p['claims']]})


def agent_view(uid):
    p = S.purse(uid)
    return {'uid': uid, 'goldNum': p['goldNum'], 'diamondNum': p['diamondNum'], 'updateTime': now_ms(),
            'pointsNum': p['pointsNum']}


@route('/company/agent/isAgent')
def is_agent(r):
    uid = r.int('uid') or r.me
    if uid not in S.cfg.get('agents', []):
        fail(E_PARAM, '你还不是代理')
    return reply(agent_view(uid))


@route('/company/agent/send', auth=True)
def agent_send(r):
    if r.me not in S.cfg.get('agents', []):
        fail(E_PARAM, '你还不是代理')
    check_pay_pwd(r)
    target, amount = r.int('reciveUid'), r.int('amount')
    S.user(target)
    if amount <= 0:
        fail(E_PARAM, '金额错误')
    S.debit(r.me, amount, 8, billTitle='转赠', typeStr='转赠', packetNum=-amount, createTime=now_ms())
    S.purse(target)['goldNum'] += amount
    S.bill(target, 8, billTitle='收到转赠', typeStr='收到转赠', packetNum=amount, createTime=now_ms())
    return reply(agent_view(r.me))


@route('/public/chatroom/getMsg')
def public_history(r):
    uid = r.int('uid') or r.me
    return reply(r.page([m for m in S.public_msgs if m['uid'] == uid]))


@route('/publicChatRoom/mute/get')
def public_mutes(r):
    return reply(sorted(str(u) for u in S.public_mutes))


@route('/room/mute/add', '/room/mute/del', auth=True)
def public_mute(r):
    target = r.int('targetUid')
    if r.path.endswith('add'):
        S.public_mutes.add(target)
    else:
        S.public_mutes.discard(target)
    return reply(True)


@route('/usershare/save', auth=True)
def share_save(r):
    S.shares.append({'uid': r.me, 'targetUid': r.int('targetUid'), 'shareType': r.str('shareType'),
                     'sharePageId': r.str('sharePageId'), 'shareUrl': r.str('shareUrl'), 'time': now_ms()})
    return reply({'uid': r.me, 'packetNum': 0, 'shareCount': sum(1 for s in S.shares if s['uid'] == r.me)})


@route('room/ktv/open', 'room/ktv/close', auth=True)
def ktv(r):
    room = S.room(r.int('roomUid') or r.me)
    need_manager(r, room['uid'])
    room['isOpenKTV'] = r.path.endswith('open')
    return reply('设置成功')


# -- cars (CarModel) ---------------------------------------------------------------------------

@route('car/goods/list')
def car_store(r):
    return store_list('car', r)


@route('car/user/list')
def car_mine(r):
    return my_list('car', r)


@route('car/pay/byGold', auth=True)
def car_buy(r):
    return reply(item_view('car', buy_goods('car', r.me, r.int('carId')), r.me))


@route('car/pay/giveByGold', auth=True)
def car_give(r):
    buy_goods('car', r.me, r.int('carId'), r.int('targetUid'))
    return reply('赠送成功')


@route('car/user/use', auth=True)
def car_use(r):
    use_goods('car', r.me, r.int('carId'))
    return reply(None)


# -- files (FileModel): kept in memory, served back at /file/<id>/<name> ------------------------

FILES = {}


@route('/file/upload')
def file_upload(r):
    f = r.files.get('file') if r.files else None
    if not f:
        fail(E_PARAM, '没有文件')
    fid = str(S.new_id())
    FILES[fid] = f
    return reply('%s/file/%s/%s' % (setting('api.host').rstrip('/'), fid, f['name']))


# ---------------------------------------------------------------------------------------------
# HTTP

H5_PAGE = '''<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>
<body><h3>%s</h3><p>H5 page of the stand-in server.</p></body></html>'''


def png(name):
    """A 48x48 picture in a colour taken from the name, for the seed's /img/... pictures."""
    import struct
    import zlib
    r, g, b = hashlib.md5(name.encode()).digest()[:3]
    raw = b''.join(b'\0' + bytes((r, g, b)) * 48 for _ in range(48))

    def chunk(tag, data):
        return struct.pack('>I', len(data)) + tag + data + struct.pack('>I', zlib.crc32(tag + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 48, 48, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def parse_multipart(ctype, body):
    from email.parser import BytesParser
    from email.policy import HTTP
    msg = BytesParser(policy=HTTP).parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
    fields, files = [], {}
    for part in msg.iter_parts():
        name = part.get_param('name', header='content-disposition')
        filename = part.get_filename()
        data = part.get_payload(decode=True) or b''
        if filename is not None:
            files[name] = {'name': filename, 'type': part.get_content_type(), 'data': data}
        else:
            fields.append((name, data.decode('utf-8', 'replace')))
    return fields, files


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    server_version = 'StandInServer/1.0'

    def log_message(self, fmt, *args):
        if S.cfg.get('logRequests', True):
            log('%s %s' % (self.address_string(), fmt % args))

    def do_GET(self):
        self.handle_api('GET')

    def do_POST(self):
        self.handle_api('POST')

    def send(self, status, body, ctype='application/json;charset=UTF-8'):
        data = body if isinstance(body, bytes) else body.encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_api(self, method):
        url = urlsplit(self.path)
        path = '/'.join(p for p in url.path.split('/') if p)
        if path.startswith('web/'):
            path = path[4:]
        length = int(self.headers.get('Content-Length') or 0)
        body = self.rfile.read(length) if length else b''
        if method == 'GET' and path.startswith('file/'):
            f = FILES.get(path.split('/')[1])
            return self.send(200, f['data'], f['type']) if f else self.send(404, b'', 'text/plain')
        if method == 'GET' and path.startswith('img/'):
            return self.send(200, png(path), 'image/png')
        if path.endswith('.html'):
            return self.send(200, H5_PAGE % (path, path), 'text/html;charset=UTF-8')
        query = parse_qsl(url.query, keep_blank_values=True)
        ctype = self.headers.get('Content-Type') or ''
        files, multipart = {}, ctype.startswith('multipart/')
        if multipart:
            form, files = parse_multipart(ctype, body)
        else:
            form = parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True)
        headers = {k.lower(): v for k, v in self.headers.items()}
        req = Req(method, path, query, form, headers)
        req.files = files
        status, result = 200, None
        try:
            entry = ROUTES.get(path)
            if entry is None:
                status, result = 404, reply(None, E_NOT_FOUND, 'no such endpoint: /' + path)
            else:
                fn, auth = entry
                # Multipart bodies are not signed by ParamsInterceptor (it signs the common
                # parameters without sending them), so only the other requests are checked.
                # The IM server's own calls (imserver/...) come from the IM stand-in, not the app.
                if not multipart and not path.startswith('imserver/') and not signature_ok(method, query, form):
                    fail(E_SIGN, '签名错误')
                with S.lock:
                    if auth and S.tickets.get(req.ticket) != req.me:
                        fail(E_TICKET, '登录已过期，请重新登录')
                    result = fn(req)
        except ApiError as e:
            result = reply(None, e.code, e.message)
            if e.code == E_TICKET and path != 'oauth/token':
                status = 401
        except Exception as e:
            traceback.print_exc()
            status, result = 500, reply(None, 500, 'server error: %s' % e)
        self.send(status, json.dumps(result, ensure_ascii=False, default=list))


def main(argv=None):
    global S
    ap = argparse.ArgumentParser(description='Stand-in for the app\'s API server.')
    ap.add_argument('--port', type=int, help='port (default: SERVER_PORT, else server.port of the settings)')
    ap.add_argument('--settings', default=DEFAULT_SETTINGS, help='settings.properties to read')
    ap.add_argument('--seed', default=DEFAULT_SEED, help='seed data file')
    args = ap.parse_args(argv)
    SETTINGS.update(read_properties(args.settings))
    port = args.port if args.port is not None else int(os.environ.get('SERVER_PORT') or setting('server.port', '0'))
    httpd = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    httpd.daemon_threads = True
    port = httpd.server_address[1]
    for key in ('api.host', 'h5.host'):
        # The hosts this server names (/domain, picture and page URLs) follow the port it listens on.
        u = urlsplit(setting(key))
        if u.hostname in ('127.0.0.1', 'localhost') and u.port != port:
            SETTINGS[key] = '%s://%s:%d%s' % (u.scheme, u.hostname, port, u.path)
    with open(args.seed, encoding='utf-8') as f:
        S = State(json.load(f))
    log('listening on http://127.0.0.1:%d (%d endpoints)' % (port, len(ROUTES)))
    try:
        httpd.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        httpd.server_close()


if __name__ == '__main__':
    main()
