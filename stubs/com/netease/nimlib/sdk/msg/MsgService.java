// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: sends,
// stores and queries the account's one-to-one and team messages and its recent contacts, all
// answered by the in-process IM server (NimServer). Cloud history and local history are the same
// store here.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.IMMessageFilter;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimServer.get().registerCustomAttachmentParser(parser);
    }

    public void registerIMMessageFilter(IMMessageFilter filter) {
        NimServer.get().registerIMMessageFilter(filter);
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return NimServer.get().sendMessage(message);
    }

    public InvocationFuture<Void> saveMessageToLocalEx(IMMessage message, boolean notify, long time) {
        return NimServer.get().saveMessageToLocal(message, notify, time);
    }

    public void updateIMMessage(IMMessage message) {
        NimServer.get().updateMessage(message);
    }

    public void deleteChattingHistory(IMMessage message) {
        NimServer.get().deleteMessage(message);
    }

    public void clearChattingHistory(String account, SessionTypeEnum sessionType) {
        NimServer.get().clearMessages(account, sessionType);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        return NimServer.get().messagesByUuid(uuids);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
        return NimFuture.success(NimServer.get().messagesByUuid(uuids));
    }

    /** The anchor's conversation from the anchor in the given direction; asc orders the result oldest first. */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                                int limit, boolean asc) {
        List<IMMessage> list = fromAnchor(anchor, 0, direction, limit, null, null, null);
        boolean oldestFirst = direction == QueryDirectionEnum.QUERY_NEW;
        if (asc != oldestFirst) {
            Collections.reverse(list);
        }
        return NimFuture.success(list);
    }

    /** The anchor's conversation from the anchor in the given direction as far as time. */
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long time,
                                                                    QueryDirectionEnum direction, int limit) {
        return NimFuture.success(fromAnchor(anchor, time, direction, limit, null, null, null));
    }

    /** Messages of one type before the anchor (in its conversation), or the newest ones of all conversations. */
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit) {
        if (anchor == null) {
            return NimFuture.success(NimServer.get().history(null, null, 0, null, 0,
                    QueryDirectionEnum.QUERY_OLD, limit, type, null, null));
        }
        return NimFuture.success(fromAnchor(anchor, 0, QueryDirectionEnum.QUERY_OLD, limit, type, null, null));
    }

    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        return NimFuture.success(fromAnchor(anchor, 0, QueryDirectionEnum.QUERY_OLD, limit, null, null, null));
    }

    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                                                                  QueryDirectionEnum direction, boolean persist) {
        return NimFuture.success(fromAnchor(anchor, toTime, direction, limit, null, null, null));
    }

    /** Messages of the anchor's conversation before it whose text holds the keyword. */
    public InvocationFuture<List<IMMessage>> searchMessageHistory(String keyword, List<String> fromAccounts,
                                                                  IMMessage anchor, int limit) {
        return NimFuture.success(fromAnchor(anchor, 0, QueryDirectionEnum.QUERY_OLD, limit, null, keyword, fromAccounts));
    }

    /** Messages of all conversations before time whose text holds the keyword. */
    public InvocationFuture<List<IMMessage>> searchAllMessageHistory(String keyword, List<String> fromAccounts,
                                                                     long time, int limit) {
        return NimFuture.success(NimServer.get().history(null, null, time, null, 0,
                QueryDirectionEnum.QUERY_OLD, limit, null, keyword, fromAccounts));
    }

    private static List<IMMessage> fromAnchor(IMMessage anchor, long until, QueryDirectionEnum direction, int limit,
                                              MsgTypeEnum type, String keyword, List<String> fromAccounts) {
        if (anchor == null) {
            return new ArrayList<>();
        }
        return NimServer.get().history(anchor.getSessionId(), anchor.getSessionType(), anchor.getTime(),
                anchor.getUuid(), until, direction, limit, type, keyword, fromAccounts);
    }

    /** The client-side keyword check: 0 when the text holds no keyword, 1 with the keywords replaced. */
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        String replaced = NimServer.get().replaceAntiSpamKeywords(content, replacement);
        if (replaced == null || replaced.equals(content)) {
            return new LocalAntiSpamResult(0, content);
        }
        return new LocalAntiSpamResult(1, replaced);
    }

    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return NimFuture.success(NimServer.get().recentContacts());
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        NimServer.get().clearUnreadCount(account, sessionType);
    }

    public void clearAllUnreadCount() {
        NimServer.get().clearAllUnreadCount();
    }

    public int getTotalUnreadCount() {
        return NimServer.get().totalUnreadCount();
    }

    public void deleteRecentContact2(String account, SessionTypeEnum sessionType) {
        NimServer.get().deleteRecentContact(account, sessionType);
    }

    /** The conversation now open on screen (null for none). */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimServer.get().setChattingAccount(account, sessionType);
    }
}
