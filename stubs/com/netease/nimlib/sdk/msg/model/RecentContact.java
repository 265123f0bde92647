// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: one
// conversation in the recent list: its last message and how many received messages are unread.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

/**
 * Holds one conversation in mutable form. setLastMessage copies the fields of the given message
 * in, while the unread count is set only through setUnreadCount. The copy constructor takes a
 * field-by-field snapshot, so later changes to the source do not reach it; the attachment, though,
 * is shared by reference.
 */
public class RecentContact implements Serializable {

    private final String contactId;
    private final SessionTypeEnum sessionType;
    private String recentMessageId;
    private String fromAccount;
    private String fromNick;
    private MsgTypeEnum msgType;
    private String content;
    private MsgAttachment attachment;
    private long time;
    private int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** A snapshot, handed to observers and queries. */
    public RecentContact(RecentContact other) {
        this(other.contactId, other.sessionType);
        this.recentMessageId = other.recentMessageId;
        this.fromAccount = other.fromAccount;
        this.fromNick = other.fromNick;
        this.msgType = other.msgType;
        this.content = other.content;
        this.attachment = other.attachment;
        this.time = other.time;
        this.unreadCount = other.unreadCount;
    }

    /** Makes the given message the conversation's last one. */
    public void setLastMessage(IMMessage message) {
        this.recentMessageId = message.getUuid();
        this.fromAccount = message.getFromAccount();
        this.fromNick = message.getFromNick();
        this.msgType = message.getMsgType();
        this.content = message.getContent();
        this.attachment = message.getAttachment();
        this.time = message.getTime();
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromNick() {
        return fromNick;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
