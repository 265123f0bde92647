/*
 * Event describing a friend-relation change, built by chaining setters that each return this.
 * event holds one of the three constants and starts as NONE.
 */
package com.priderex.xchat_android_core.manager;

import java.util.List;

//关系状态
public class RelationShipEvent {
    public static final int NONE = 0;
    public static final int EVENT_FRIEND_DELETED = 1;
    public static final int EVENT_FRIEND_UPDATE = 2;

    public int event = NONE;
    public String account;
    /**
     * account and accounts are set independently, and each stays null unless its setter is called.
     */
    public List<String> accounts;

    public RelationShipEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public RelationShipEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public RelationShipEvent setAccounts(List<String> accounts) {
        this.accounts = accounts;
        return this;
    }

}
