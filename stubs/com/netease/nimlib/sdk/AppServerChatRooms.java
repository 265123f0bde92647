// Stand-in for the NetEase NIM SDK (com.netease.nimlib): the IM server's side of the app's voice
// rooms. On the real service the app's own server opens each room's chat room on the IM server
// and writes into it: the extension (roomInfo: the room, micQueue: the seats' lock and mute
// states), the seat queue (position -> holder), members, managers and black list. Here the IM
// server runs inside the app (NimServer) and the app's server in another process (the API
// stand-in, stubs/server/server.py), so NimServer asks the API stand-in for a chat room's state:
// GET {api.host}/imserver/chatroom/get?roomId=... (BasicConfig setting "api.host"). It does so
// when the app enters a room it doesn't know yet, and then about once a second while the account
// is in it, passing changes on to the room as the IM server would (queue changes, room and seat
// updates, members coming and going, managers, black list, custom messages the server sent).
// Likewise the custom messages the app's server sends an account one-to-one (e.g. from the system
// account to every user) or into a team it is in: GET {api.host}/imserver/msg/get?account=...,
// about once a second while the account is logged in; and the account's friends and teams (the
// family groups): GET {api.host}/imserver/contacts/get?account=..., at login and as often; and
// the profiles (nick, avatar) of accounts: GET {api.host}/imserver/user/get?accounts=a,b,...
// The custom messages the account sends into chat rooms are copied to it
// (GET {api.host}/imserver/chatroom/copy?roomId=...&attach=...).
package com.netease.nimlib.sdk;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class AppServerChatRooms {

    /** A chat room as the app's server keeps it on the IM server. */
    static final class State {
        String roomId;
        String creator;
        String name;
        boolean valid;
        Map<String, Object> extension;
        List<QueueItem> queue;
        List<Member> members;
        List<String> managers;
        List<String> blackList;
        List<Message> messages;
    }

    /** A custom message the app's server sent into the chat room on behalf of an account, or to an account. */
    static final class Message {
        long id;
        String from;
        /** The team the message was posted into; null when it was sent to the account one-to-one. */
        String tid;
        String attach;
        long time;
    }

    static final class QueueItem {
        String key;
        String value;
    }

    static final class Member {
        String account;
        String nick;
        String avatar;
    }

    /** An account's friends and the teams it is in, as the app's server keeps them on the IM server. */
    static final class Contacts {
        List<String> friends;
        List<TeamState> teams;
    }

    static final class TeamState {
        String tid;
        String name;
        String icon;
        List<TeamMemberState> members;
    }

    static final class TeamMemberState {
        String account;
        TeamMemberType type;
    }

    private static final class ContactsReply {
        int code;
        Contacts data;
    }

    private static final class MembersReply {
        int code;
        List<Member> data;
    }

    private static final class Reply {
        int code;
        State data;
    }

    private static final class MessagesReply {
        int code;
        List<Message> data;
    }

    private AppServerChatRooms() {
    }

    /** The chat room's state on the app's server, or null when it has no such room or can't be reached. */
    static State fetch(String roomId) {
        Reply reply = get("/imserver/chatroom/get?roomId=", roomId, Reply.class);
        return reply != null && reply.code == 200 ? reply.data : null;
    }

    /** The custom messages the app's server sent the account, oldest first, or null when it can't be reached. */
    static List<Message> fetchMessages(String account) {
        MessagesReply reply = get("/imserver/msg/get?account=", account, MessagesReply.class);
        return reply != null && reply.code == 200 ? reply.data : null;
    }

    /**
     * Copies a custom message the account sent into a chat room to the app's server, as the IM server
     * copies messages to it (the server acts on some, e.g. @ in the public chat hall).
     */
    static void copyMessage(String roomId, String attach) {
        get("/imserver/chatroom/copy?roomId=" + roomId + "&attach=", attach, MessagesReply.class);
    }

    /** The account's friends and teams on the app's server, or null when it can't be reached. */
    static Contacts fetchContacts(String account) {
        ContactsReply reply = get("/imserver/contacts/get?account=", account, ContactsReply.class);
        return reply != null && reply.code == 200 ? reply.data : null;
    }

    /** The profiles (account, nick, avatar) the app's server keeps for the accounts, or null when it can't be reached. */
    static List<Member> fetchProfiles(List<String> accounts) {
        MembersReply reply = get("/imserver/user/get?accounts=", String.join(",", accounts), MembersReply.class);
        return reply != null && reply.code == 200 ? reply.data : null;
    }

    private static <T> T get(String path, String value, Class<T> type) {
        String host = BasicConfig.INSTANCE.getSetting("api.host");
        if (host == null || value == null) {
            return null;
        }
        try {
            URL url = new URL(host.replaceAll("/+$", "") + path + URLEncoder.encode(value, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(5000);
            try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, type);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
