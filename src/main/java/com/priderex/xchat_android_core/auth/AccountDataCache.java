/*
 * Keeps the logged-in account, the ticket and the third-party user info in memory, and mirrors
 * each change into DemoCache storage. The single instance is built lazily by get(). Its
 * constructor loads the stored values once, substituting empty objects when no account or ticket
 * was stored. Each save method replaces the in-memory field first and then writes it through.
 * reset() writes empty objects for all three fields.
 */
package com.priderex.xchat_android_core.auth;

import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.auth.entity.AccountInfo;
import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.auth.entity.TicketInfo;

public class AccountDataCache {
    //当前登录的账户信息
    private AccountInfo currentAccountInfo;

    private ThirdUserInfo thirdUserInfo;

    private TicketInfo ticketInfo;

    /**
     * Marked volatile so the double-checked locking in get() cannot hand another thread a partly
     * built cache.
     */
    private static volatile AccountDataCache instance;

    public static AccountDataCache get(){

        if(instance==null){
            synchronized (AccountDataCache.class){
                if(instance==null){
                    instance = new AccountDataCache();
                }
            }
        }
        return instance;
    }

    public AccountInfo getCurrentAccountInfo() {
        return currentAccountInfo;
    }

    public ThirdUserInfo getThirdUserInfo() {
        return thirdUserInfo;
    }

    /**
     * Loading happens here, so the first get() call performs the storage reads; thirdUserInfo gets
     * no fallback object and may be null.
     */
    private AccountDataCache() {
        //初始化读取本地的账户信息
        currentAccountInfo = readCurrentAccountInfo();
        ticketInfo = readTicketInfo();
        thirdUserInfo = DemoCache.readThirdUserInfo();
    }
    private AccountInfo readCurrentAccountInfo() {

        AccountInfo accountInfo = DemoCache.readCurrentAccountInfo();
        if (accountInfo != null) {
            return accountInfo;
        } else {
            return new AccountInfo();
        }
    }

    private TicketInfo readTicketInfo() {

        TicketInfo info = DemoCache.readTicketInfo();
        if (info != null) {
            return info;
        } else {
            return new TicketInfo();
        }
    }

    /**
     * Returns 0 when the account field is null, for example after saveLoginData(null).
     */
    public long getCurrentUid() {
        return currentAccountInfo == null ? 0 : currentAccountInfo.getUid();
    }

    /**
     * Uses only the first ticket in the list; a null info, null list or empty list yields an empty
     * string instead of null.
     */
    public String getTicket(){
        if(ticketInfo!=null&&ticketInfo.getTickets()!=null&&ticketInfo.getTickets().size()>0){
            return ticketInfo.getTickets().get(0).getTicket();
        }
        return "";
    }

    /**
     * Unlike getTicket, this returns null when no account is held.
     */
    public String getAccessToken() {
        return currentAccountInfo != null ? currentAccountInfo.getAccess_token() : null;
    }

    public void saveLoginData(AccountInfo accountInfo) {
        saveLoginData(accountInfo,null);
    }

    /**
     * The account is written before the third-party info. The single-argument overload passes
     * null, which sets the in-memory third-party info to null and hands null to DemoCache.
     */
    public void saveLoginData(AccountInfo accountInfo, ThirdUserInfo thirdUserInfo) {

        saveAccountInfo(accountInfo);
        saveThirdUserInfo(thirdUserInfo);

    }

    public void updateTicket(TicketInfo info) {
        saveTicket(info);
    }

    /**
     * The field is assigned before persisting, so the in-memory value changes even if the storage
     * write throws.
     */
    private void saveAccountInfo(AccountInfo info) {
        currentAccountInfo = info;
        DemoCache.saveCurrentAccountInfo(currentAccountInfo);
    }

    private void saveTicket(TicketInfo info) {
        ticketInfo = info;
        DemoCache.saveTicketInfo(ticketInfo);
    }

    private void saveThirdUserInfo(ThirdUserInfo info) {
        thirdUserInfo = info;
        DemoCache.saveThirdUserInfo(thirdUserInfo);
    }

    /**
     * Stores empty objects rather than null, so the getters return empty objects afterwards.
     */
    public void reset() {
        saveAccountInfo(new AccountInfo());
        saveTicket(new TicketInfo());
        saveThirdUserInfo(new ThirdUserInfo());
    }
}
