/*
 * Each public save/read pair passes one fixed key to the private save or read helper, so all
 * entries share one private preferences file and one Gson instance. The preferences are fetched
 * from the application context on every call, so the class keeps no state beyond its constants,
 * and BasicConfig must already hold that context before the first call. Saving one entry edits
 * only its own key.
 */
package com.priderex.xchat_android_core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priderex.xchat_android_core.auth.entity.AccountInfo;
import com.priderex.xchat_android_core.auth.entity.ThirdUserInfo;
import com.priderex.xchat_android_core.auth.entity.TicketInfo;
import com.priderex.xchat_android_core.gift.bean.GiftListInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * What the app keeps across restarts: the account and its ticket, the third-party login, the
 * start-up configuration, the gift list and the home tabs. Each is stored as JSON in the app's
 * preferences; saving null removes it, and reading what was never saved gives null.
 */
public class DemoCache {

    /**
     * Renaming this file makes every read return null for data saved under the old name.
     */
    private static final String PREFS_NAME = "demo_cache";

    /**
     * These keys must stay fixed, or reads will miss data that was saved under the old keys.
     */
    private static final String KEY_ACCOUNT_INFO = "current_account_info";
    private static final String KEY_TICKET_INFO = "ticket_info";
    private static final String KEY_THIRD_USER_INFO = "third_user_info";
    private static final String KEY_INIT_INFO = "init_info";
    private static final String KEY_GIFT_LIST = "gift_list";
    private static final String KEY_MAIN_TAB_LIST = "main_tab_list";

    /**
     * Gson is thread-safe, so one shared instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    private DemoCache() {
    }

    public static void saveCurrentAccountInfo(AccountInfo accountInfo) {
        save(KEY_ACCOUNT_INFO, accountInfo);
    }

    public static AccountInfo readCurrentAccountInfo() {
        return read(KEY_ACCOUNT_INFO, AccountInfo.class);
    }

    public static void saveTicketInfo(TicketInfo ticketInfo) {
        save(KEY_TICKET_INFO, ticketInfo);
    }

    public static TicketInfo readTicketInfo() {
        return read(KEY_TICKET_INFO, TicketInfo.class);
    }

    public static void saveThirdUserInfo(ThirdUserInfo thirdUserInfo) {
        save(KEY_THIRD_USER_INFO, thirdUserInfo);
    }

    public static ThirdUserInfo readThirdUserInfo() {
        return read(KEY_THIRD_USER_INFO, ThirdUserInfo.class);
    }

    public static void saveInitInfo(InitInfo initInfo) {
        save(KEY_INIT_INFO, initInfo);
    }

    public static InitInfo readInitInfo() {
        return read(KEY_INIT_INFO, InitInfo.class);
    }

    public static void saveGiftList(GiftListInfo giftListInfo) {
        save(KEY_GIFT_LIST, giftListInfo);
    }

    public static GiftListInfo readGiftList() {
        return read(KEY_GIFT_LIST, GiftListInfo.class);
    }

    public static void saveMainTabList(ArrayList<TabInfo> tabInfoList) {
        save(KEY_MAIN_TAB_LIST, tabInfoList);
    }

    public static ArrayList<TabInfo> getMainTabList() {
        // The anonymous TypeToken keeps the generic type, so Gson builds TabInfo elements; a plain
        // ArrayList.class would give untyped maps instead.
        return read(KEY_MAIN_TAB_LIST, new TypeToken<ArrayList<TabInfo>>() {
        }.getType());
    }

    private static void save(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after it already sees the new value.
        editor.apply();
    }

    private static <T> T read(String key, Type type) {
        String json = getPreferences().getString(key, null);
        if (json == null) {
            return null;
        }
        // Malformed stored JSON makes fromJson throw instead of returning null.
        return GSON.fromJson(json, type);
    }

    private static SharedPreferences getPreferences() {
        return BasicConfig.INSTANCE.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
