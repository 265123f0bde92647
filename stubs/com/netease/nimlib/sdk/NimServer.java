// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls. The served
// SDK talks to NetEase's servers through native code; this stand-in keeps the IM server's side in
// memory instead: the logged-in account, messages and recent contacts, friends and black list,
// user profiles, teams and chat rooms (members, roles, queue, history). The services answer from
// here, and the observers registered through them are told of every change that concerns the
// logged-in account.
//
// Only one account lives in this process, so messages from other accounts, and what the app's own
// server does on the IM server (create a room and set its extension, push notifications), arrive
// through the public "server side" methods at the end: tests and the start command use them.
// The chat rooms of the app's voice rooms are kept in step with the app's server (the API
// stand-in) through AppServerChatRooms: on entering and then about once a second while the
// account is in a room, see syncFromServer; so are the custom messages the app's server sends the
// account (takeInServerMessages), about once a second while it is logged in, and the account's
// friends and teams (syncContactsFromServer), at login and as often; profiles are fetched from it.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.ChatRoomQueueChangeType;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageFilter;
import com.netease.nimlib.sdk.msg.model.NimMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.util.Entry;
import com.priderex.duanhun.team.bean.NimTeamMember;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class NimServer {

    private static final NimServer INSTANCE = new NimServer();

    public static NimServer get() {
        return INSTANCE;
    }

    // Observers, registered through the observer services.
    public final Observers<StatusCode> onlineStatusObservers = new Observers<>();
    public final Observers<List<IMMessage>> receiveMessageObservers = new Observers<>();
    public final Observers<IMMessage> msgStatusObservers = new Observers<>();
    public final Observers<List<RecentContact>> recentContactObservers = new Observers<>();
    public final Observers<CustomNotification> customNotificationObservers = new Observers<>();
    public final Observers<RevokeMsgNotification> revokeMessageObservers = new Observers<>();
    public final Observers<BroadcastMessage> broadcastMessageObservers = new Observers<>();
    public final Observers<List<ChatRoomMessage>> chatRoomMessageObservers = new Observers<>();
    public final Observers<ChatRoomStatusChangeData> chatRoomStatusObservers = new Observers<>();
    public final Observers<ChatRoomKickOutEvent> chatRoomKickOutObservers = new Observers<>();
    // Changes of friends, black list, profiles and teams (the UIKit's change observables listen).
    public final Observers<List<String>> friendAddedObservers = new Observers<>();
    public final Observers<List<String>> blackListAddedObservers = new Observers<>();
    public final Observers<List<String>> blackListRemovedObservers = new Observers<>();
    public final Observers<List<NimUserInfo>> userInfoUpdateObservers = new Observers<>();
    public final Observers<List<Team>> teamUpdateObservers = new Observers<>();
    public final Observers<List<TeamMember>> teamMemberUpdateObservers = new Observers<>();

    private String account;
    private int kickedClientType;

    private MsgAttachmentParser attachmentParser;
    private IMMessageFilter messageFilter;
    /** Every one-to-one and team message of this account, oldest first. */
    private final List<NimMessage> messages = new ArrayList<>();
    private final Map<String, RecentContact> recentContacts = new LinkedHashMap<>();
    /** Ids of the custom messages the app's server sent the accounts (AppServerChatRooms) that were taken in. */
    private final Set<Long> serverMessages = new HashSet<>();
    private String chattingAccount;
    private SessionTypeEnum chattingType;

    private final Set<String> friends = new HashSet<>();
    private final Set<String> blackList = new HashSet<>();
    private final Set<String> muteList = new HashSet<>();
    private final Map<String, NimUserInfo> userInfos = new HashMap<>();
    private final Map<String, Team> teams = new HashMap<>();
    private final Map<String, Map<String, TeamMember>> teamMembers = new HashMap<>();
    private final Set<String> antiSpamKeywords = new HashSet<>();
    /** The last state of each team the app's server listed for this account (as JSON), by team id. */
    private final Map<String, String> serverTeams = new HashMap<>();

    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Integer> enterErrorCodes = new HashMap<>();

    private NimServer() {
    }

    // ---------------------------------------------------------------- login

    public synchronized String getAccount() {
        return account;
    }

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        // Any non-empty token is accepted and the login succeeds at once, unlike the NIM SDK,
        // which checks the account and token with the IM server and fails the login when they
        // don't match.
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        synchronized (this) {
            account = info.getAccount();
        }
        setStatus(StatusCode.LOGINING);
        setStatus(StatusCode.LOGINED);
        syncContactsFromServer(info.getAccount());
        scheduleSync();
        return NimFuture.success(info);
    }

    public void logout() {
        String me;
        synchronized (this) {
            me = account;
        }
        if (me != null) {
            for (String roomId : roomIdsOf(me)) {
                leaveRoom(roomId, me);
            }
        }
        synchronized (this) {
            account = null;
            chattingAccount = null;
        }
        setStatus(StatusCode.UNLOGIN);
    }

    public synchronized int getKickedClientType() {
        return kickedClientType;
    }

    /**
     * Changes the account's online state and tells the observers (server side: kick, net loss). The
     * connection of each chat room the account is in follows it.
     */
    public void setStatus(StatusCode code) {
        List<String> roomIds;
        synchronized (this) {
            roomIds = account == null ? Collections.<String>emptyList() : roomIdsOf(account);
        }
        onlineStatusObservers.notify(code);
        for (String roomId : roomIds) {
            chatRoomStatusObservers.notify(new ChatRoomStatusChangeData(roomId, code));
        }
    }

    // ---------------------------------------------------------------- messages

    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        attachmentParser = parser;
    }

    public synchronized void registerIMMessageFilter(IMMessageFilter filter) {
        messageFilter = filter;
    }

    public InvocationFuture<Void> sendMessage(IMMessage message) {
        NimMessage sent = (NimMessage) message;
        RecentContact recent;
        boolean toMyself;
        synchronized (this) {
            if (account == null) {
                sent.setStatus(MsgStatusEnum.fail);
                return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
            }
            sent.setFromAccount(account);
            sent.setDirect(MsgDirectionEnum.Out);
            sent.setStatus(MsgStatusEnum.success);
            sent.setTime(System.currentTimeMillis());
            store(sent);
            recent = touchRecent(sent, false);
            toMyself = sent.getSessionType() == SessionTypeEnum.P2P && account.equals(sent.getSessionId());
        }
        msgStatusObservers.notify(sent);
        recentContactObservers.notify(Collections.singletonList(recent));
        if (toMyself) {
            receive(sent.copy());
        }
        return NimFuture.success(null);
    }

    /** A message for this account arrives: parsed as the receiver sees it, stored, counted, passed on. */
    private void receive(NimMessage message) {
        RecentContact recent;
        synchronized (this) {
            message.setDirect(MsgDirectionEnum.In);
            message.setStatus(MsgStatusEnum.success);
            message.setAttachment(asReceived(message.getAttachment(), message.getMsgType()));
            if (messageFilter != null && messageFilter.shouldIgnore(message)) {
                return;
            }
            if (message.getSessionType() == SessionTypeEnum.P2P && blackList.contains(message.getFromAccount())) {
                // The IM server refuses one-to-one messages from accounts on the black list.
                return;
            }
            if (message.getSessionType() == SessionTypeEnum.P2P && account != null
                    && account.equals(message.getSessionId()) && !account.equals(message.getFromAccount())) {
                // A one-to-one conversation is named after the other party.
                message = message.copyTo(message.getFromAccount());
            }
            store(message);
            recent = touchRecent(message, true);
        }
        receiveMessageObservers.notify(Collections.singletonList(message));
        recentContactObservers.notify(Collections.singletonList(recent));
    }

    public InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify, long time) {
        NimMessage saved = (NimMessage) message;
        RecentContact recent;
        synchronized (this) {
            if (saved.getFromAccount() == null) {
                saved.setFromAccount(account);
            }
            saved.setTime(time);
            if (saved.getStatus() == MsgStatusEnum.sending) {
                saved.setStatus(MsgStatusEnum.success);
            }
            store(saved);
            recent = touchRecent(saved, false);
        }
        if (notify) {
            receiveMessageObservers.notify(Collections.singletonList(saved));
        }
        recentContactObservers.notify(Collections.singletonList(recent));
        return NimFuture.success(null);
    }

    public synchronized void updateMessage(IMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isTheSame(message)) {
                messages.set(i, (NimMessage) message);
                return;
            }
        }
    }

    public synchronized void deleteMessage(IMMessage message) {
        Iterator<NimMessage> it = messages.iterator();
        while (it.hasNext()) {
            if (it.next().isTheSame(message)) {
                it.remove();
            }
        }
    }

    public synchronized void clearMessages(String sessionId, SessionTypeEnum type) {
        Iterator<NimMessage> it = messages.iterator();
        while (it.hasNext()) {
            NimMessage message = it.next();
            if (inSession(message, sessionId, type)) {
                it.remove();
            }
        }
    }

    public synchronized List<IMMessage> messagesByUuid(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        if (uuids == null) {
            return found;
        }
        for (String uuid : uuids) {
            for (NimMessage message : messages) {
                if (message.getUuid().equals(uuid)) {
                    found.add(message);
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Messages of one conversation (of all when sessionType is null) from fromTime (0: the newest
     * or oldest end) in the given direction, nearest first, up to limit (0: no limit); until is a
     * second bound in time (0: none). The message with uuid excludeUuid (the anchor) is left out.
     */
    public synchronized List<IMMessage> history(String sessionId, SessionTypeEnum sessionType, long fromTime,
                                                String excludeUuid, long until, QueryDirectionEnum direction,
                                                int limit, MsgTypeEnum type, String keyword, List<String> fromAccounts) {
        List<IMMessage> found = new ArrayList<>();
        boolean old = direction != QueryDirectionEnum.QUERY_NEW;
        long from = fromTime > 0 ? fromTime : (old ? Long.MAX_VALUE : 0);
        for (int n = 0; n < messages.size() && (limit <= 0 || found.size() < limit); n++) {
            NimMessage message = messages.get(old ? messages.size() - 1 - n : n);
            long time = message.getTime();
            if (message.getUuid().equals(excludeUuid)
                    || (sessionType != null && !inSession(message, sessionId, sessionType))
                    || (old ? time > from : time < from)
                    || (until > 0 && (old ? time < until : time > until))
                    || (type != null && message.getMsgType() != type)
                    || (keyword != null && (message.getContent() == null || !message.getContent().contains(keyword)))
                    || (fromAccounts != null && !fromAccounts.isEmpty() && !fromAccounts.contains(message.getFromAccount()))) {
                continue;
            }
            found.add(message);
        }
        return found;
    }

    // ---------------------------------------------------------------- recent contacts

    public synchronized List<RecentContact> recentContacts() {
        List<RecentContact> list = new ArrayList<>();
        for (RecentContact recent : recentContacts.values()) {
            list.add(new RecentContact(recent));
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    public void clearUnreadCount(String sessionId, SessionTypeEnum type) {
        RecentContact changed = null;
        synchronized (this) {
            RecentContact recent = recentContacts.get(key(sessionId, type));
            if (recent != null && recent.getUnreadCount() > 0) {
                recent.setUnreadCount(0);
                changed = new RecentContact(recent);
            }
        }
        if (changed != null) {
            recentContactObservers.notify(Collections.singletonList(changed));
        }
    }

    public void clearAllUnreadCount() {
        List<RecentContact> changed = new ArrayList<>();
        synchronized (this) {
            for (RecentContact recent : recentContacts.values()) {
                if (recent.getUnreadCount() > 0) {
                    recent.setUnreadCount(0);
                    changed.add(new RecentContact(recent));
                }
            }
        }
        if (!changed.isEmpty()) {
            recentContactObservers.notify(changed);
        }
    }

    public synchronized int totalUnreadCount() {
        int total = 0;
        for (RecentContact recent : recentContacts.values()) {
            total += recent.getUnreadCount();
        }
        return total;
    }

    public synchronized void deleteRecentContact(String sessionId, SessionTypeEnum type) {
        recentContacts.remove(key(sessionId, type));
    }

    /** While a conversation is open its received messages are not unread; opening it reads it. */
    public void setChattingAccount(String sessionId, SessionTypeEnum type) {
        synchronized (this) {
            chattingAccount = sessionId;
            chattingType = type;
        }
        if (sessionId != null && type != null && type != SessionTypeEnum.None) {
            clearUnreadCount(sessionId, type);
        }
    }

    // ---------------------------------------------------------------- friends, black list, users

    public synchronized List<String> friendAccounts() {
        return new ArrayList<>(friends);
    }

    public synchronized boolean isMyFriend(String target) {
        return friends.contains(target);
    }

    public InvocationFuture<Void> markBlackList(String target, boolean add) {
        if (isEmpty(target)) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        boolean changed;
        synchronized (this) {
            changed = add ? blackList.add(target) : blackList.remove(target);
        }
        if (changed) {
            (add ? blackListAddedObservers : blackListRemovedObservers).notify(Collections.singletonList(target));
        }
        return NimFuture.success(null);
    }

    public synchronized List<String> blackList() {
        return new ArrayList<>(blackList);
    }

    public synchronized boolean isInBlackList(String target) {
        return blackList.contains(target);
    }

    public synchronized InvocationFuture<Void> setMessageNotify(String target, boolean notify) {
        if (isEmpty(target)) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        if (notify) {
            muteList.remove(target);
        } else {
            muteList.add(target);
        }
        return NimFuture.success(null);
    }

    public synchronized boolean isNeedMessageNotify(String target) {
        return !muteList.contains(target);
    }

    public synchronized NimUserInfo userInfo(String target) {
        return userInfos.get(target);
    }

    /**
     * The profiles of the given accounts with the nick and avatar the app's server keeps for them
     * (AppServerChatRooms); an account it has no data for gets an empty one. The observers are told
     * of the profiles that changed afterwards, as the SDK answers later.
     */
    public List<NimUserInfo> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        if (accounts == null) {
            return list;
        }
        Map<String, AppServerChatRooms.Member> profiles = new HashMap<>();
        for (AppServerChatRooms.Member profile : listOf(AppServerChatRooms.fetchProfiles(accounts))) {
            profiles.put(profile.account, profile);
        }
        List<NimUserInfo> changed = new ArrayList<>();
        synchronized (this) {
            for (String target : accounts) {
                NimUserInfo info = userInfos.get(target);
                AppServerChatRooms.Member profile = profiles.get(target);
                if (info == null || (profile != null && !(Objects.equals(profile.nick, info.getName())
                        && Objects.equals(profile.avatar, info.getAvatar())))) {
                    info = new NimUserInfo(target);
                    if (profile != null) {
                        info.setName(profile.nick);
                        info.setAvatar(profile.avatar);
                    }
                    userInfos.put(target, info);
                    changed.add(info);
                }
                list.add(info);
            }
        }
        android.os.Looper main = android.os.Looper.getMainLooper();
        if (main != null && !changed.isEmpty()) {
            new android.os.Handler(main).post(() -> userInfoUpdateObservers.notify(changed));
        }
        return list;
    }

    public synchronized TeamMember teamMember(String tid, String target) {
        Map<String, TeamMember> members = teamMembers.get(tid);
        return members == null ? null : members.get(target);
    }

    public synchronized Team team(String tid) {
        Team team = teams.get(tid);
        if (team != null) {
            team.setMyTeam(account != null && teamMembers.get(tid).containsKey(account));
        }
        return team;
    }

    /** Checks a text against the keyword library: words found are replaced by the replacement. */
    public synchronized String replaceAntiSpamKeywords(String text, String replacement) {
        if (text == null) {
            return null;
        }
        String result = text;
        for (String keyword : antiSpamKeywords) {
            result = result.replace(keyword, replacement);
        }
        return result;
    }

    // ---------------------------------------------------------------- chat rooms

    private static final class Room {
        final ChatRoomInfo info = new ChatRoomInfo();
        /** Fixed members (offline too) and the guests now in the room, by account. */
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();
        final LinkedHashMap<String, String> queue = new LinkedHashMap<>();
        /** Queue keys that go when the account that put them leaves. */
        final Map<String, String> transientKeys = new HashMap<>();
        final List<NimMessage> history = new ArrayList<>();
        /** Members the app's server put in the room (other accounts), and whether it has had this account in it. */
        final Set<String> fromServer = new HashSet<>();
        /** Ids of the custom messages the app's server sent into the room that were taken in. */
        final Set<Long> serverMessages = new HashSet<>();
        boolean meSeen;

        Room(String roomId, String creator) {
            info.setRoomId(roomId);
            info.setCreator(creator);
        }
    }

    private Room room(String roomId, String creator) {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room(roomId, creator);
            rooms.put(roomId, room);
            if (creator != null) {
                ChatRoomMember member = newMember(roomId, creator);
                member.setMemberType(MemberType.CREATOR);
                room.members.put(creator, member);
            }
        }
        return room;
    }

    private ChatRoomMember newMember(String roomId, String target) {
        ChatRoomMember member = new ChatRoomMember();
        member.setRoomId(roomId);
        member.setAccount(target);
        member.setMemberType(MemberType.GUEST);
        NimUserInfo info = userInfos.get(target);
        if (info != null) {
            member.setNick(info.getName());
            member.setAvatar(info.getAvatar());
        }
        return member;
    }

    private boolean isOnline(Room room, String target) {
        ChatRoomMember member = target == null ? null : room.members.get(target);
        return member != null && member.isOnline();
    }

    /**
     * Enters a room. The room is first brought in step with the app's server (which opens the
     * chat room of each of its rooms for the room's owner); a room neither knows is opened with the
     * entering account as its creator.
     */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String me = getAccount();
        if (me == null) {
            return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
        }
        if (data == null || isEmpty(data.getRoomId())) {
            return NimFuture.failed(ResponseCode.RES_EPARAM);
        }
        syncFromServer(data.getRoomId());
        // The member bears the nick and avatar the app's server holds now (a profile edited after login).
        NimUserInfo profile = fetchUserInfo(Collections.singletonList(me)).get(0);
        EnterChatRoomResultData result;
        synchronized (this) {
            Room room = room(data.getRoomId(), me);
            room.meSeen = false;
            ChatRoomMember member = room.members.get(me);
            if (member != null && member.isInBlackList()) {
                enterErrorCodes.put(data.getRoomId(), ResponseCode.RES_CHATROOM_BLACKLIST);
                return NimFuture.failed(ResponseCode.RES_CHATROOM_BLACKLIST);
            }
            enterErrorCodes.remove(data.getRoomId());
            member = putOnline(room, me, profile.getName(), profile.getAvatar(), data.getExtension());
            result = new EnterChatRoomResultData(data.getRoomId(), roomInfo(room), new ChatRoomMember(member), ResponseCode.RES_SUCCESS);
        }
        notifyRoom(data.getRoomId(), me, NotificationType.ChatRoomMemberIn, Collections.singletonList(me), null);
        scheduleSync();
        return NimFuture.success(result);
    }

    // ---------------------------------------------------------------- chat rooms kept by the app's server

    private static final long SYNC_INTERVAL_MS = 1000;
    private android.os.Handler syncHandler;
    private final Runnable syncTick = this::syncTick;

    /**
     * Takes in the server's messages to this account and syncs the rooms it is in again in a second,
     * on the main thread (where the SDK calls back).
     */
    private void scheduleSync() {
        android.os.Looper main = android.os.Looper.getMainLooper();
        if (main == null) {
            return;
        }
        android.os.Handler handler;
        synchronized (this) {
            if (syncHandler == null || syncHandler.getLooper() != main) {
                syncHandler = new android.os.Handler(main);
            }
            handler = syncHandler;
        }
        handler.removeCallbacks(syncTick);
        handler.postDelayed(syncTick, SYNC_INTERVAL_MS);
    }

    private void syncTick() {
        String me = getAccount();
        if (me == null) {
            return;
        }
        syncContactsFromServer(me);
        takeInServerMessages(me);
        for (String roomId : roomIdsOf(me)) {
            syncFromServer(roomId);
        }
        scheduleSync();
    }

    /**
     * The custom messages the app's server sent this account one-to-one (AppServerChatRooms), e.g.
     * from the system account to every user, each received once.
     */
    private void takeInServerMessages(String me) {
        for (AppServerChatRooms.Message sent : listOf(AppServerChatRooms.fetchMessages(me))) {
            synchronized (this) {
                if (!me.equals(account) || !serverMessages.add(sent.id)) {
                    continue;
                }
            }
            NimMessage message = sent.tid == null ? new NimMessage(me, SessionTypeEnum.P2P, MsgTypeEnum.custom)
                    : new NimMessage(sent.tid, SessionTypeEnum.Team, MsgTypeEnum.custom);
            String attach = sent.attach;
            message.setAttachment(send -> attach);
            message.setFromAccount(sent.from);
            message.setTime(sent.time);
            receive(message);
        }
    }

    /**
     * Brings a chat room in step with what the app's server holds for it (AppServerChatRooms) and
     * tells the room what changed, as the IM server does when the app's server writes into it:
     * room info (update type 1) and seat states (type 2) of the extension, other accounts entering
     * and leaving, managers, the black list, the seat queue (offer / poll), and the custom messages
     * the server sent into the room. A room the server doesn't know is left as it is.
     */
    public void syncFromServer(String roomId) {
        AppServerChatRooms.State state = AppServerChatRooms.fetch(roomId);
        if (state == null) {
            return;
        }
        List<Runnable> notices = new ArrayList<>();
        ChatRoomKickOutEvent.ChatRoomKickOutReason kickMe = null;
        synchronized (this) {
            String me = account;
            String creator = state.creator;
            Room room = room(roomId, creator);
            room.info.setName(state.name);
            Map<String, Object> old = room.info.getExtension();
            room.info.setExtension(state.extension);
            if (old != null && state.extension != null) {
                Object roomInfo = state.extension.get("roomInfo");
                if (roomInfo != null && !roomInfo.equals(old.get("roomInfo"))) {
                    notices.add(() -> notifyRoom(roomId, creator, NotificationType.ChatRoomInfoUpdated,
                            Collections.<String>emptyList(), update(1, "roomInfo", roomInfo)));
                }
                Map<String, String> seats = stringMap(state.extension.get("micQueue"));
                Map<String, String> oldSeats = stringMap(old.get("micQueue"));
                for (Map.Entry<String, String> seat : seats.entrySet()) {
                    if (!seat.getValue().equals(oldSeats.get(seat.getKey()))) {
                        notices.add(() -> notifyRoom(roomId, creator, NotificationType.ChatRoomInfoUpdated,
                                Collections.<String>emptyList(), update(2, "micInfo", seat.getValue())));
                    }
                }
            }
            // Members: other accounts the server has in the room come and go.
            Set<String> present = new HashSet<>();
            for (AppServerChatRooms.Member member : listOf(state.members)) {
                present.add(member.account);
                if (member.account.equals(me)) {
                    room.meSeen = true;
                } else if (!isOnline(room, member.account)) {
                    putOnline(room, member.account, member.nick, member.avatar, null);
                    room.fromServer.add(member.account);
                    notices.add(() -> notifyRoom(roomId, member.account, NotificationType.ChatRoomMemberIn,
                            Collections.singletonList(member.account), null));
                }
            }
            for (String gone : new ArrayList<>(room.fromServer)) {
                if (!present.contains(gone)) {
                    room.fromServer.remove(gone);
                    notices.add(() -> leaveRoom(roomId, gone));
                }
            }
            if (me != null && room.meSeen && !present.contains(me) && isOnline(room, me)) {
                room.meSeen = false;
                kickMe = ChatRoomKickOutEvent.ChatRoomKickOutReason.KICK_OUT_BY_MANAGER;
            }
            // Managers.
            List<String> managers = listOf(state.managers);
            for (String target : managers) {
                if (!room.members.containsKey(target)) {
                    room.members.put(target, newMember(roomId, target));
                }
            }
            for (ChatRoomMember member : room.members.values()) {
                String target = member.getAccount();
                boolean admin = managers.contains(target);
                if (member.getMemberType() == MemberType.CREATOR || admin == (member.getMemberType() == MemberType.ADMIN)) {
                    continue;
                }
                member.setMemberType(admin ? MemberType.ADMIN : MemberType.NORMAL);
                NotificationType type = admin ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove;
                notices.add(() -> notifyRoom(roomId, creator, type, Collections.singletonList(target), null));
            }
            // Black list: a listed account is put out and may not enter.
            List<String> black = listOf(state.blackList);
            for (String target : black) {
                ChatRoomMember member = room.members.get(target);
                if (member == null) {
                    member = newMember(roomId, target);
                    room.members.put(target, member);
                }
                if (member.getMemberType() == MemberType.GUEST) {
                    member.setMemberType(MemberType.LIMITED);
                }
                if (!member.isInBlackList()) {
                    member.setInBlackList(true);
                    notices.add(() -> notifyRoom(roomId, creator, NotificationType.ChatRoomMemberBlackAdd,
                            Collections.singletonList(target), null));
                }
                if (member.isOnline()) {
                    if (target.equals(me)) {
                        kickMe = ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED;
                    } else {
                        room.fromServer.remove(target);
                        notices.add(() -> leaveRoom(roomId, target));
                    }
                }
            }
            for (ChatRoomMember member : new ArrayList<>(room.members.values())) {
                if (member.isInBlackList() && !black.contains(member.getAccount())) {
                    member.setInBlackList(false);
                    if (member.getMemberType() == MemberType.LIMITED) {
                        member.setMemberType(MemberType.GUEST);
                        if (!member.isOnline()) {
                            room.members.remove(member.getAccount());
                        }
                    }
                    String target = member.getAccount();
                    notices.add(() -> notifyRoom(roomId, creator, NotificationType.ChatRoomMemberBlackRemove,
                            Collections.singletonList(target), null));
                }
            }
            // The seat queue: position -> holder.
            Map<String, String> wanted = new LinkedHashMap<>();
            for (AppServerChatRooms.QueueItem item : listOf(state.queue)) {
                wanted.put(item.key, item.value);
            }
            for (Map.Entry<String, String> entry : new ArrayList<>(room.queue.entrySet())) {
                if (!wanted.containsKey(entry.getKey()) && !room.transientKeys.containsKey(entry.getKey())) {
                    room.queue.remove(entry.getKey());
                    notices.add(() -> notifyQueue(roomId, creator, ChatRoomQueueChangeType.POLL, entry.getKey(), entry.getValue()));
                }
            }
            for (Map.Entry<String, String> entry : wanted.entrySet()) {
                if (!entry.getValue().equals(room.queue.get(entry.getKey()))) {
                    room.queue.put(entry.getKey(), entry.getValue());
                    room.transientKeys.remove(entry.getKey());
                    notices.add(() -> notifyQueue(roomId, creator, ChatRoomQueueChangeType.OFFER, entry.getKey(), entry.getValue()));
                }
            }
        }
        for (Runnable notice : notices) {
            notice.run();
        }
        // Custom messages the app's server sent into the room, each taken in once.
        for (AppServerChatRooms.Message sent : listOf(state.messages)) {
            NimMessage message;
            synchronized (this) {
                if (!rooms.get(roomId).serverMessages.add(sent.id) || attachmentParser == null) {
                    continue;
                }
                message = new NimMessage(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.custom);
                message.setAttachment(attachmentParser.parse(sent.attach));
            }
            deliverChatRoomMessage(roomId, sent.from, message);
        }
        if (kickMe != null) {
            kickOutOfChatRoom(roomId, kickMe, null);
        }
    }

    private static Map<String, Object> update(int type, String key, Object value) {
        Map<String, Object> extension = new HashMap<>();
        extension.put("type", type);
        extension.put(key, value);
        return extension;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> stringMap(Object json) {
        if (!(json instanceof String)) {
            return Collections.emptyMap();
        }
        Map<String, String> map = new com.google.gson.Gson().fromJson((String) json, Map.class);
        return map == null ? Collections.<String, String>emptyMap() : map;
    }

    private static <T> List<T> listOf(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    private ChatRoomMember putOnline(Room room, String target, String nick, String avatar, Map<String, Object> extension) {
        ChatRoomMember member = room.members.get(target);
        if (member == null) {
            member = newMember(room.info.getRoomId(), target);
            room.members.put(target, member);
        }
        if (nick != null) {
            member.setNick(nick);
        }
        if (avatar != null) {
            member.setAvatar(avatar);
        }
        member.setExtension(extension);
        member.setOnline(true);
        member.setEnterTime(System.currentTimeMillis());
        return member;
    }

    public void exitChatRoom(String roomId) {
        String me = getAccount();
        if (me != null && roomId != null) {
            leaveRoom(roomId, me);
        }
    }

    /** The account leaves: a guest is forgotten, a fixed member goes offline, its queue keys go. */
    private void leaveRoom(String roomId, String target) {
        List<Entry<String, String>> removed;
        synchronized (this) {
            Room room = rooms.get(roomId);
            if (room == null || !isOnline(room, target)) {
                return;
            }
            goOffline(room, target);
            removed = dropTransientKeys(room, target);
        }
        for (Entry<String, String> entry : removed) {
            notifyQueue(roomId, target, ChatRoomQueueChangeType.POLL, entry.key, entry.value);
        }
        notifyRoom(roomId, target, NotificationType.ChatRoomMemberExit, Collections.singletonList(target), null);
    }

    private void goOffline(Room room, String target) {
        ChatRoomMember member = room.members.get(target);
        if (member == null) {
            return;
        }
        if (member.getMemberType() == MemberType.GUEST) {
            room.members.remove(target);
        } else {
            member.setOnline(false);
        }
    }

    private List<Entry<String, String>> dropTransientKeys(Room room, String target) {
        List<Entry<String, String>> removed = new ArrayList<>();
        Iterator<Map.Entry<String, String>> it = room.transientKeys.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> owner = it.next();
            if (owner.getValue().equals(target)) {
                it.remove();
                String value = room.queue.remove(owner.getKey());
                if (value != null) {
                    removed.add(new Entry<>(owner.getKey(), value));
                }
            }
        }
        return removed;
    }

    public synchronized int enterErrorCode(String roomId) {
        Integer code = enterErrorCodes.get(roomId);
        return code == null ? 0 : code;
    }

    public synchronized InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        return NimFuture.success(roomInfo(room));
    }

    private ChatRoomInfo roomInfo(Room room) {
        ChatRoomInfo copy = new ChatRoomInfo();
        copy.setRoomId(room.info.getRoomId());
        copy.setName(room.info.getName());
        copy.setCreator(room.info.getCreator());
        copy.setValid(room.info.isValid());
        copy.setMute(room.info.isMute());
        copy.setExtension(room.info.getExtension());
        int online = 0;
        for (ChatRoomMember member : room.members.values()) {
            if (member.isOnline()) {
                online++;
            }
        }
        copy.setOnlineUserCount(online);
        return copy;
    }

    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type,
                                                                                long time, int limit) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        List<ChatRoomMember> found = new ArrayList<>();
        for (ChatRoomMember member : room.members.values()) {
            boolean guest = member.getMemberType() == MemberType.GUEST;
            if (type == MemberQueryType.GUEST) {
                if (guest && member.isOnline() && (time <= 0 || member.getEnterTime() < time)) {
                    found.add(member);
                }
            } else if (!guest && (type == MemberQueryType.NORMAL || member.isOnline())) {
                found.add(member);
            }
        }
        if (type == MemberQueryType.GUEST) {
            Collections.sort(found, (a, b) -> Long.compare(b.getEnterTime(), a.getEnterTime()));
        } else {
            Collections.sort(found, Comparator.comparingInt(NimServer::rank).reversed());
        }
        List<ChatRoomMember> page = new ArrayList<>();
        for (ChatRoomMember member : found) {
            if (limit > 0 && page.size() >= limit) {
                break;
            }
            page.add(new ChatRoomMember(member));
        }
        return NimFuture.success(page);
    }

    public synchronized InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        List<ChatRoomMember> found = new ArrayList<>();
        if (accounts != null) {
            for (String target : accounts) {
                ChatRoomMember member = room.members.get(target);
                if (member != null) {
                    found.add(new ChatRoomMember(member));
                }
            }
        }
        return NimFuture.success(found);
    }

    private static int rank(ChatRoomMember member) {
        switch (member.getMemberType()) {
            case CREATOR:
                return 3;
            case ADMIN:
                return 2;
            case NORMAL:
            case LIMITED:
                return 1;
            default:
                return 0;
        }
    }

    public InvocationFuture<Void> sendChatRoomMessage(ChatRoomMessage message) {
        NimMessage sent = (NimMessage) message;
        synchronized (this) {
            Room room = rooms.get(sent.getSessionId());
            if (room == null || !isOnline(room, account)) {
                sent.setStatus(MsgStatusEnum.fail);
                return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
            }
            ChatRoomMember me = room.members.get(account);
            if (me.isMuted() || me.isTempMuted() || (room.info.isMute() && rank(me) < 2)) {
                sent.setStatus(MsgStatusEnum.fail);
                return NimFuture.failed(ResponseCode.RES_CHATROOM_MUTED);
            }
            sent.setFromAccount(account);
            sent.setFromNick(me.getNick());
            sent.setDirect(MsgDirectionEnum.Out);
            sent.setStatus(MsgStatusEnum.success);
            sent.setTime(System.currentTimeMillis());
            sent.setChatRoomMessageExtension(new ChatRoomMessageExtension(me.getNick(), me.getAvatar(), me.getExtension()));
            room.history.add(sent);
        }
        if (sent.getMsgType() == MsgTypeEnum.custom && sent.getAttachment() != null) {
            AppServerChatRooms.copyMessage(sent.getSessionId(), sent.getAttachment().toJson(false));
        }
        return NimFuture.success(null);
    }

    public InvocationFuture<Void> updateMyRoomRole(String roomId, ChatRoomMemberUpdate update, boolean needNotify,
                                                   Map<String, Object> notifyExtension) {
        String me;
        synchronized (this) {
            me = account;
            Room room = rooms.get(roomId);
            if (room == null || !isOnline(room, me)) {
                return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
            }
            ChatRoomMember member = room.members.get(me);
            if (update.getNick() != null) {
                member.setNick(update.getNick());
            }
            if (update.getAvatar() != null) {
                member.setAvatar(update.getAvatar());
            }
            if (update.getExtension() != null) {
                member.setExtension(update.getExtension());
            }
        }
        if (needNotify) {
            notifyRoom(roomId, me, NotificationType.ChatRoomMyRoomRoleUpdated, Collections.singletonList(me), notifyExtension);
        }
        return NimFuture.success(null);
    }

    /** Puts a member out of the room; the creator may put out anyone, an admin only those below admins. */
    public InvocationFuture<Void> kickMember(String roomId, String target, Map<String, Object> notifyExtension) {
        String me;
        List<Entry<String, String>> removed;
        synchronized (this) {
            me = account;
            Room room = rooms.get(roomId);
            if (room == null || !isOnline(room, me)) {
                return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
            }
            if (!isOnline(room, target)) {
                return NimFuture.failed(ResponseCode.RES_ENONEXIST);
            }
            if (!mayManage(room, me, target)) {
                return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
            }
            goOffline(room, target);
            removed = dropTransientKeys(room, target);
        }
        for (Entry<String, String> entry : removed) {
            notifyQueue(roomId, me, ChatRoomQueueChangeType.POLL, entry.key, entry.value);
        }
        notifyRoom(roomId, me, NotificationType.ChatRoomMemberKicked, Collections.singletonList(target), notifyExtension);
        return NimFuture.success(null);
    }

    private boolean mayManage(Room room, String operator, String target) {
        ChatRoomMember self = room.members.get(operator);
        ChatRoomMember other = room.members.get(target);
        int mine = self == null ? 0 : rank(self);
        int theirs = other == null ? 0 : rank(other);
        return mine >= 2 && mine > theirs;
    }

    /** Makes an account an admin of the room, or a plain fixed member again; only the creator may. */
    public InvocationFuture<ChatRoomMember> markChatRoomManager(boolean isAdd, MemberOption option) {
        String me;
        ChatRoomMember result;
        synchronized (this) {
            me = account;
            Room room = rooms.get(option.getRoomId());
            if (room == null) {
                return NimFuture.failed(ResponseCode.RES_ENONEXIST);
            }
            ChatRoomMember self = room.members.get(me);
            if (self == null || self.getMemberType() != MemberType.CREATOR || me.equals(option.getAccount())) {
                return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
            }
            ChatRoomMember member = room.members.get(option.getAccount());
            if (member == null) {
                member = newMember(option.getRoomId(), option.getAccount());
                room.members.put(option.getAccount(), member);
            }
            member.setMemberType(isAdd ? MemberType.ADMIN : MemberType.NORMAL);
            result = new ChatRoomMember(member);
        }
        notifyRoom(option.getRoomId(), me, isAdd ? NotificationType.ChatRoomManagerAdd : NotificationType.ChatRoomManagerRemove,
                Collections.singletonList(option.getAccount()), null);
        return NimFuture.success(result);
    }

    /** Puts an account on the room's black list (it is put out and may not enter) or takes it off. */
    public InvocationFuture<ChatRoomMember> markChatRoomBlackList(boolean isAdd, MemberOption option) {
        String me;
        ChatRoomMember result;
        List<Entry<String, String>> removed = new ArrayList<>();
        synchronized (this) {
            me = account;
            Room room = rooms.get(option.getRoomId());
            if (room == null) {
                return NimFuture.failed(ResponseCode.RES_ENONEXIST);
            }
            if (me == null || me.equals(option.getAccount()) || !mayManage(room, me, option.getAccount())) {
                return NimFuture.failed(ResponseCode.RES_FORBIDDEN);
            }
            ChatRoomMember member = room.members.get(option.getAccount());
            if (member == null) {
                member = newMember(option.getRoomId(), option.getAccount());
                room.members.put(option.getAccount(), member);
            }
            member.setInBlackList(isAdd);
            if (isAdd) {
                if (member.getMemberType() == MemberType.GUEST) {
                    member.setMemberType(MemberType.LIMITED);
                }
                member.setOnline(false);
                removed = dropTransientKeys(room, option.getAccount());
            } else if (member.getMemberType() == MemberType.LIMITED) {
                member.setMemberType(MemberType.GUEST);
                if (!member.isOnline()) {
                    room.members.remove(option.getAccount());
                }
            }
            result = new ChatRoomMember(member);
        }
        for (Entry<String, String> entry : removed) {
            notifyQueue(option.getRoomId(), me, ChatRoomQueueChangeType.POLL, entry.key, entry.value);
        }
        notifyRoom(option.getRoomId(), me, isAdd ? NotificationType.ChatRoomMemberBlackAdd : NotificationType.ChatRoomMemberBlackRemove,
                Collections.singletonList(option.getAccount()), null);
        return NimFuture.success(result);
    }

    // Queue: keys in the order they were first put; a put on an existing key replaces its value.

    public InvocationFuture<Void> updateQueue(String roomId, String key, String value, boolean isTransient) {
        String me;
        synchronized (this) {
            me = account;
            Room room = rooms.get(roomId);
            if (room == null || !isOnline(room, me)) {
                return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
            }
            if (isEmpty(key) || value == null) {
                return NimFuture.failed(ResponseCode.RES_EPARAM);
            }
            room.queue.put(key, value);
            if (isTransient) {
                room.transientKeys.put(key, me);
            } else {
                room.transientKeys.remove(key);
            }
        }
        notifyQueue(roomId, me, ChatRoomQueueChangeType.OFFER, key, value);
        return NimFuture.success(null);
    }

    public synchronized InvocationFuture<List<Entry<String, String>>> fetchQueue(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.failed(ResponseCode.RES_ENONEXIST);
        }
        List<Entry<String, String>> entries = new ArrayList<>();
        for (Map.Entry<String, String> entry : room.queue.entrySet()) {
            entries.add(new Entry<>(entry.getKey(), entry.getValue()));
        }
        return NimFuture.success(entries);
    }

    /** Takes the element with the given key out of the queue, or the first one when no key is given. */
    public InvocationFuture<Entry<String, String>> pollQueue(String roomId, String key) {
        String me;
        Entry<String, String> polled;
        synchronized (this) {
            me = account;
            Room room = rooms.get(roomId);
            if (room == null || !isOnline(room, me)) {
                return NimFuture.failed(ResponseCode.RES_CHATROOM_STATUS_EXCEPTION);
            }
            String target = isEmpty(key) ? (room.queue.isEmpty() ? null : room.queue.keySet().iterator().next()) : key;
            if (target == null || !room.queue.containsKey(target)) {
                return NimFuture.failed(ResponseCode.RES_ENONEXIST);
            }
            polled = new Entry<>(target, room.queue.remove(target));
            room.transientKeys.remove(target);
        }
        notifyQueue(roomId, me, ChatRoomQueueChangeType.POLL, polled.key, polled.value);
        return NimFuture.success(polled);
    }

    /** The room's messages of the given types from startTime (0: now) in the given direction, nearest first. */
    public synchronized InvocationFuture<List<ChatRoomMessage>> chatRoomHistory(String roomId, long startTime, int limit,
                                                                                QueryDirectionEnum direction,
                                                                                MsgTypeEnum[] types) {
        List<ChatRoomMessage> found = new ArrayList<>();
        Room room = rooms.get(roomId);
        if (room == null) {
            return NimFuture.success(found);
        }
        boolean old = direction != QueryDirectionEnum.QUERY_NEW;
        long from = startTime > 0 ? startTime : (old ? Long.MAX_VALUE : 0);
        List<MsgTypeEnum> wanted = types == null ? null : Arrays.asList(types);
        int size = room.history.size();
        for (int n = 0; n < size && (limit <= 0 || found.size() < limit); n++) {
            NimMessage message = room.history.get(old ? size - 1 - n : n);
            if (old ? message.getTime() >= from : message.getTime() <= from) {
                continue;
            }
            if (wanted != null && !wanted.contains(message.getMsgType())) {
                continue;
            }
            found.add(message.copy());
        }
        return NimFuture.success(found);
    }

    private synchronized List<String> roomIdsOf(String target) {
        List<String> ids = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (isOnline(room, target)) {
                ids.add(room.info.getRoomId());
            }
        }
        return ids;
    }

    private void notifyQueue(String roomId, String operator, ChatRoomQueueChangeType type, String key, String value) {
        String nick = nickIn(roomId, operator);
        deliverToRoom(roomId, operator, new ChatRoomQueueChangeAttachment(operator, nick, type, key, value));
    }

    private void notifyRoom(String roomId, String operator, NotificationType type, List<String> targets,
                            Map<String, Object> extension) {
        List<String> nicks = new ArrayList<>();
        for (String target : targets) {
            nicks.add(nickIn(roomId, target));
        }
        deliverToRoom(roomId, operator,
                new ChatRoomNotificationAttachment(type, operator, nickIn(roomId, operator), targets, nicks, extension));
    }

    private synchronized String nickIn(String roomId, String target) {
        Room room = rooms.get(roomId);
        ChatRoomMember member = room == null || target == null ? null : room.members.get(target);
        if (member != null && member.getNick() != null) {
            return member.getNick();
        }
        NimUserInfo info = target == null ? null : userInfos.get(target);
        return info == null ? target : info.getName();
    }

    /** A notification from the room: kept in its history, passed on while this account is in the room. */
    private void deliverToRoom(String roomId, String operator, ChatRoomNotificationAttachment attachment) {
        NimMessage message = new NimMessage(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.notification);
        message.setAttachment(attachment);
        deliverChatRoomMessage(roomId, operator, message);
    }

    private void deliverChatRoomMessage(String roomId, String from, NimMessage message) {
        synchronized (this) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return;
            }
            ChatRoomMember sender = from == null ? null : room.members.get(from);
            message.setFromAccount(from);
            message.setDirect(MsgDirectionEnum.In);
            message.setStatus(MsgStatusEnum.success);
            message.setTime(System.currentTimeMillis());
            if (sender != null) {
                message.setFromNick(sender.getNick());
                message.setChatRoomMessageExtension(
                        new ChatRoomMessageExtension(sender.getNick(), sender.getAvatar(), sender.getExtension()));
            }
            room.history.add(message);
            if (!isOnline(room, account)) {
                return;
            }
        }
        chatRoomMessageObservers.notify(Collections.<ChatRoomMessage>singletonList(message.copy()));
    }

    // ---------------------------------------------------------------- friends and teams kept by the app's server

    /** A team as the IM server holds it, after this account's teams are brought in step (TeamService.queryTeam). */
    public Team fetchTeam(String tid) {
        String me = getAccount();
        if (me != null) {
            syncContactsFromServer(me);
        }
        return team(tid);
    }

    /**
     * Brings this account's friends and teams in step with what the app's server holds for it
     * (AppServerChatRooms): its friends are the ones listed; each listed team that changed (name,
     * icon, members and their roles) is put anew; a team no longer listed loses this account and
     * stays, no longer its team. Observers are told of what changed.
     */
    private void syncContactsFromServer(String me) {
        AppServerChatRooms.Contacts contacts = AppServerChatRooms.fetchContacts(me);
        if (contacts == null) {
            return;
        }
        List<String> added = new ArrayList<>();
        List<AppServerChatRooms.TeamState> changed = new ArrayList<>();
        List<Team> left = new ArrayList<>();
        synchronized (this) {
            if (!me.equals(account)) {
                return;
            }
            for (String friend : listOf(contacts.friends)) {
                if (friends.add(friend)) {
                    added.add(friend);
                }
            }
            friends.retainAll(listOf(contacts.friends));
            Set<String> listed = new HashSet<>();
            for (AppServerChatRooms.TeamState state : listOf(contacts.teams)) {
                listed.add(state.tid);
                String json = new com.google.gson.Gson().toJson(state);
                if (!json.equals(serverTeams.put(state.tid, json))) {
                    changed.add(state);
                }
            }
            for (String tid : teams.keySet()) {
                if (!listed.contains(tid) && teamMembers.get(tid).remove(me) != null) {
                    serverTeams.remove(tid);
                    teams.get(tid).setMemberCount(teamMembers.get(tid).size());
                    left.add(team(tid));
                }
            }
        }
        if (!added.isEmpty()) {
            friendAddedObservers.notify(added);
        }
        for (AppServerChatRooms.TeamState state : changed) {
            Team team = new Team(state.tid);
            team.setName(state.name);
            team.setIcon(state.icon);
            List<TeamMember> members = new ArrayList<>();
            for (AppServerChatRooms.TeamMemberState held : listOf(state.members)) {
                NimTeamMember member = new NimTeamMember();
                member.setTid(state.tid);
                member.setAccount(held.account);
                member.setType(held.type);
                member.setInTeam(true);
                members.add(member);
            }
            putTeam(team, members);
        }
        if (!left.isEmpty()) {
            teamUpdateObservers.notify(left);
        }
    }

    // ---------------------------------------------------------------- helpers

    private void store(NimMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).isTheSame(message) && messages.get(i).getDirect() == message.getDirect()) {
                messages.remove(i);
                break;
            }
        }
        messages.add(message);
    }

    private RecentContact touchRecent(NimMessage message, boolean received) {
        String key = key(message.getSessionId(), message.getSessionType());
        RecentContact recent = recentContacts.get(key);
        if (recent == null) {
            recent = new RecentContact(message.getSessionId(), message.getSessionType());
            recentContacts.put(key, recent);
        }
        recent.setLastMessage(message);
        boolean counted = message.getConfig() == null || message.getConfig().enableUnreadCount;
        boolean chatting = message.getSessionId().equals(chattingAccount) && message.getSessionType() == chattingType;
        if (received && counted && !chatting) {
            recent.setUnreadCount(recent.getUnreadCount() + 1);
        }
        return new RecentContact(recent);
    }

    private MsgAttachment asReceived(MsgAttachment attachment, MsgTypeEnum type) {
        if (type != MsgTypeEnum.custom || attachment == null) {
            return attachment;
        }
        return attachmentParser == null ? null : attachmentParser.parse(attachment.toJson(true));
    }

    private static boolean inSession(IMMessage message, String sessionId, SessionTypeEnum type) {
        return message.getSessionType() == type && message.getSessionId() != null && message.getSessionId().equals(sessionId);
    }

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + ":" + sessionId;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    // ---------------------------------------------------------------- server side (other accounts, the app's server)

    /** A message from another account to this account (P2P: session id is this account) or to a team. */
    public void deliverMessage(IMMessage message, String fromAccount) {
        NimMessage copy = ((NimMessage) message).copy();
        copy.setFromAccount(fromAccount);
        receive(copy);
    }

    public void deliverCustomNotification(CustomNotification notification) {
        customNotificationObservers.notify(notification);
    }

    public void deliverBroadcastMessage(BroadcastMessage message) {
        broadcastMessageObservers.notify(message);
    }

    /** The sender takes back a message of this account's conversations. */
    public void revokeMessage(IMMessage message, String revokeAccount) {
        deleteMessage(message);
        revokeMessageObservers.notify(new RevokeMsgNotification(message, revokeAccount));
    }

    /** Another client of the same account logs in and puts this one out. */
    public void kickByOtherClient(int clientType) {
        synchronized (this) {
            kickedClientType = clientType;
        }
        setStatus(StatusCode.KICK_BY_OTHER_CLIENT);
    }

    public void putUserInfo(NimUserInfo info) {
        synchronized (this) {
            userInfos.put(info.getAccount(), info);
        }
        userInfoUpdateObservers.notify(Collections.singletonList(info));
    }

    public void putTeam(Team team, List<TeamMember> members) {
        synchronized (this) {
            Map<String, TeamMember> byAccount = new LinkedHashMap<>();
            for (TeamMember member : members) {
                byAccount.put(member.getAccount(), member);
            }
            team.setMemberCount(byAccount.size());
            teams.put(team.getId(), team);
            teamMembers.put(team.getId(), byAccount);
        }
        teamUpdateObservers.notify(Collections.singletonList(team(team.getId())));
        teamMemberUpdateObservers.notify(new ArrayList<>(members));
    }

    public synchronized void addAntiSpamKeyword(String keyword) {
        antiSpamKeywords.add(keyword);
    }

    /** Opens (or reopens) a chat room for its creator, with the room's name and extension. */
    public synchronized void createChatRoom(String roomId, String creator, String name, Map<String, Object> extension) {
        Room room = room(roomId, creator);
        room.info.setName(name);
        room.info.setExtension(extension);
        if (creator != null) {
            room.info.setCreator(creator);
            ChatRoomMember member = room.members.get(creator);
            if (member == null) {
                member = newMember(roomId, creator);
                room.members.put(creator, member);
            }
            member.setMemberType(MemberType.CREATOR);
        }
    }

    /** Sets the room's extension; with a notify extension, the room is told (ChatRoomInfoUpdated). */
    public void updateChatRoomInfo(String roomId, Map<String, Object> extension, Map<String, Object> notifyExtension) {
        String creator;
        synchronized (this) {
            Room room = room(roomId, null);
            if (extension != null) {
                room.info.setExtension(extension);
            }
            creator = room.info.getCreator();
        }
        if (notifyExtension != null) {
            notifyRoom(roomId, creator, NotificationType.ChatRoomInfoUpdated, Collections.<String>emptyList(), notifyExtension);
        }
    }

    /** Another account enters the room with its extension. */
    public void enterChatRoomAs(String roomId, String target, String nick, String avatar, Map<String, Object> extension) {
        synchronized (this) {
            putOnline(room(roomId, target), target, nick, avatar, extension);
        }
        notifyRoom(roomId, target, NotificationType.ChatRoomMemberIn, Collections.singletonList(target), null);
    }

    public void exitChatRoomAs(String roomId, String target) {
        leaveRoom(roomId, target);
    }

    /** Another member of the room sends a message to it. */
    public void deliverChatRoomMessage(ChatRoomMessage message, String fromAccount) {
        NimMessage copy = ((NimMessage) message).copy();
        copy.setAttachment(asReceived(copy.getAttachment(), copy.getMsgType()));
        deliverChatRoomMessage(copy.getSessionId(), fromAccount, copy);
    }

    /** A notification to the room from the IM server, e.g. a mute added by the app's server. */
    public void notifyChatRoom(String roomId, NotificationType type, String operator, List<String> targets,
                               Map<String, Object> extension) {
        notifyRoom(roomId, operator, type, targets, extension);
    }

    /** This account is put out of the room by the server (or by a manager elsewhere). */
    public void kickOutOfChatRoom(String roomId, ChatRoomKickOutEvent.ChatRoomKickOutReason reason,
                                  Map<String, Object> extension) {
        String me;
        synchronized (this) {
            me = account;
            Room room = rooms.get(roomId);
            if (room == null || !isOnline(room, me)) {
                return;
            }
            goOffline(room, me);
            if (reason == ChatRoomKickOutEvent.ChatRoomKickOutReason.BE_BLACKLISTED) {
                ChatRoomMember member = room.members.get(me);
                if (member == null) {
                    member = newMember(roomId, me);
                    member.setMemberType(MemberType.LIMITED);
                    room.members.put(me, member);
                }
                member.setInBlackList(true);
            }
            dropTransientKeys(room, me);
        }
        chatRoomKickOutObservers.notify(new ChatRoomKickOutEvent(roomId, reason, extension));
    }

    /** Forgets everything (for tests). Observers stay registered. */
    public synchronized void reset() {
        account = null;
        kickedClientType = 0;
        messages.clear();
        recentContacts.clear();
        chattingAccount = null;
        chattingType = null;
        friends.clear();
        blackList.clear();
        muteList.clear();
        userInfos.clear();
        teams.clear();
        teamMembers.clear();
        antiSpamKeywords.clear();
        rooms.clear();
        enterErrorCodes.clear();
        serverMessages.clear();
        serverTeams.clear();
    }
}
