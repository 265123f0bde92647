// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: one
// member of a chat room as the room knows it. The extension is what the member entered with (or
// set later through updateMyRoomRole).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import java.io.Serializable;
import java.util.Map;

/**
 * Mutable record of one room member, with memberType starting as UNKNOWN. The copy constructor
 * copies every field but shares the extension map, so changes made inside that map reach both
 * copies. toString shows only the room, account, nick, role and online flag.
 */
public class ChatRoomMember implements Serializable {

    private String roomId;
    private String account;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private MemberType memberType = MemberType.UNKNOWN;
    private boolean online;
    private boolean inBlackList;
    private boolean muted;
    private boolean tempMuted;
    private long enterTime;

    public ChatRoomMember() {
    }

    /** A copy, so that what callers change does not change the room's own record. */
    public ChatRoomMember(ChatRoomMember other) {
        this.roomId = other.roomId;
        this.account = other.account;
        this.nick = other.nick;
        this.avatar = other.avatar;
        this.extension = other.extension;
        this.memberType = other.memberType;
        this.online = other.online;
        this.inBlackList = other.inBlackList;
        this.muted = other.muted;
        this.tempMuted = other.tempMuted;
        this.enterTime = other.enterTime;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isTempMuted() {
        return tempMuted;
    }

    public void setTempMuted(boolean tempMuted) {
        this.tempMuted = tempMuted;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    @Override
    public String toString() {
        return "ChatRoomMember{roomId=" + roomId + ", account=" + account + ", nick=" + nick
                + ", memberType=" + memberType + ", online=" + online + "}";
    }
}
