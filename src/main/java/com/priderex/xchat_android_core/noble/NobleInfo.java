package com.priderex.xchat_android_core.noble;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import io.realm.RealmObject;

/**
 * 贵族信息: the noble level and the resources the noble shows (badge, card and zone backgrounds,
 * entering banner and open effect, mic headwear and halo, chat bubble). Stored inside UserInfo,
 * hence a Realm object. Carried to other users in the chat room member and message extension
 * (toMap), under the keys NobleUtil reads.
 */
public class NobleInfo extends RealmObject implements Serializable {

    public static final String LEVEL = "level";
    public static final String BADGE = "badge";
    public static final String CARD_BG = "cardbg";
    public static final String ZONE_BG = "zonebg";
    public static final String BANNER = "banner";
    public static final String OPEN_EFFECT = "open_effect";
    public static final String HEAD_WEAR = "headwear";
    public static final String HALO = "halo";
    public static final String BUBBLE = "bubble";
    public static final String ENTER_HIDE = "enterHide";

    private int level;
    private String badge;
    private String cardBg;
    private String zoneBg;
    private String banner;
    private String openEffect;
    private String headWear;
    private String halo;
    private String bubble;
    /**
     * 进房隐身, 1 隐身
     */
    private int enterHide;

    public NobleInfo() {
    }

    /**
     * Reads back the values toMap wrote, e.g. from a message's remote extension. Numbers may arrive
     * as any number type or as text.
     */
    public NobleInfo(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        level = toInt(map.get(LEVEL));
        badge = toStr(map.get(BADGE));
        cardBg = toStr(map.get(CARD_BG));
        zoneBg = toStr(map.get(ZONE_BG));
        banner = toStr(map.get(BANNER));
        openEffect = toStr(map.get(OPEN_EFFECT));
        headWear = toStr(map.get(HEAD_WEAR));
        halo = toStr(map.get(HALO));
        bubble = toStr(map.get(BUBBLE));
        enterHide = toInt(map.get(ENTER_HIDE));
    }

    /**
     * Puts the noble values into route and returns it; a null route gets a new map.
     */
    public Map<String, Object> toMap(Map<String, Object> route) {
        if (route == null) {
            route = new HashMap<>();
        }
        route.put(LEVEL, level);
        route.put(BADGE, badge);
        route.put(CARD_BG, cardBg);
        route.put(ZONE_BG, zoneBg);
        route.put(BANNER, banner);
        route.put(OPEN_EFFECT, openEffect);
        route.put(HEAD_WEAR, headWear);
        route.put(HALO, halo);
        route.put(BUBBLE, bubble);
        route.put(ENTER_HIDE, enterHide);
        return route;
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String && !((String) value).isEmpty()) {
            return Integer.parseInt((String) value);
        }
        return 0;
    }

    private static String toStr(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getCardBg() {
        return cardBg;
    }

    public void setCardBg(String cardBg) {
        this.cardBg = cardBg;
    }

    public String getZoneBg() {
        return zoneBg;
    }

    public void setZoneBg(String zoneBg) {
        this.zoneBg = zoneBg;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getOpenEffect() {
        return openEffect;
    }

    public void setOpenEffect(String openEffect) {
        this.openEffect = openEffect;
    }

    public String getHeadWear() {
        return headWear;
    }

    public void setHeadWear(String headWear) {
        this.headWear = headWear;
    }

    public String getHalo() {
        return halo;
    }

    public void setHalo(String halo) {
        this.halo = halo;
    }

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public int getEnterHide() {
        return enterHide;
    }

    public void setEnterHide(int enterHide) {
        this.enterHide = enterHide;
    }
}
