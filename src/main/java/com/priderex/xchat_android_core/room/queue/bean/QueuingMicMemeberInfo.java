/*
 * Holds one queued member's uid, nickname and picture URL as a mutable bean, with equals, hashCode
 * and toString all built from those same three fields. Because equals and hashCode read identical
 * fields, two beans that compare equal always hash alike, which keeps them usable in hashed
 * collections while left unmodified.
 */
package com.priderex.xchat_android_core.room.queue.bean;

public class QueuingMicMemeberInfo {
    private long uid;//集合成员uid
    private String nick;
    private String picUrl;

    /**
     * A subclass can override this to refuse equality with a plain instance; equals asks the other
     * object, which keeps the comparison symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof QueuingMicMemeberInfo;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof QueuingMicMemeberInfo)) {
            return false;
        } else {
            QueuingMicMemeberInfo other = (QueuingMicMemeberInfo)o;
            // Calling canEqual on the other side means a subclass that narrows equality still
            // rejects this object, even though the instanceof check passed.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getUid() != other.getUid()) {
                return false;
            } else {
                // Two null nicknames count as equal; a null on only one side fails. Only a match
                // breaks out of the block to reach the picUrl check.
                label39: {
                    Object this$nick = this.getNick();
                    Object other$nick = other.getNick();
                    if (this$nick == null) {
                        if (other$nick == null) {
                            break label39;
                        }
                    } else if (this$nick.equals(other$nick)) {
                        break label39;
                    }

                    return false;
                }

                Object this$picUrl = this.getPicUrl();
                Object other$picUrl = other.getPicUrl();
                if (this$picUrl == null) {
                    if (other$picUrl != null) {
                        return false;
                    }
                } else if (!this$picUrl.equals(other$picUrl)) {
                    return false;
                }

                return true;
            }
        }
    }

    public int hashCode() {
        int result = 1;
        long $uid = this.getUid();
        // The long uid is folded to an int by XOR of its high and low halves, so uid 5 gives 5 and
        // the running result becomes 59 + 5 = 64.
        int result1 = result * 59 + (int)($uid >>> 32 ^ $uid);
        Object $nick = this.getNick();
        // A null field adds the constant 43 instead of throwing, so beans with missing nick or
        // picUrl still hash.
        result1 = result1 * 59 + ($nick == null ? 43 : $nick.hashCode());
        Object $picUrl = this.getPicUrl();
        result1 = result1 * 59 + ($picUrl == null ? 43 : $picUrl.hashCode());
        return result1;
    }

    public void setNick(final String nick) {
        this.nick = nick;
    }

    public void setPicUrl(final String picUrl) {
        this.picUrl = picUrl;
    }

    public void setUid(final long uid) {
        this.uid = uid;
    }

    public String toString() {
        return "QueuingMicMemeberInfo(uid=" + this.getUid() + ", nick=" + this.getNick() + ", picUrl=" + this.getPicUrl() + ")";
    }

    public long getUid() {
        return this.uid;
    }

    public String getNick() {
        return this.nick;
    }

    public String getPicUrl() {
        return this.picUrl;
    }
}
