package com.priderex.xchat_android_core.level;

import io.realm.RealmObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户等级信息: the experience level and the charm level, each with its sequence number, badge
 * (magic animation) url and thumbnail. Stored inside UserInfo, hence a Realm object.
 */
public class UserLevelVo extends RealmObject implements Serializable {

    private int experLevelSeq;
    private String experUrl;
    private String experThumbnail;
    private int charmLevelSeq;
    private String charmUrl;
    private String charmThumbnail;

    public int getExperLevelSeq() {
        return experLevelSeq;
    }

    public String getExperUrl() {
        return experUrl;
    }

    public String getExperThumbnail() {
        return experThumbnail;
    }

    public String getCharmUrl() {
        return charmUrl;
    }

    /**
     * Puts the level values into route under the UserLevelResourceType keys (the chat room member
     * and message extension read them from there) and returns it; a null route gets a new map.
     */
    public Map<String, Object> toMap(Map<String, Object> route) {
        if (route == null) {
            route = new HashMap<>();
        }
        route.put(UserLevelResourceType.EXPER_LEVEL_SEQ, experLevelSeq);
        route.put(UserLevelResourceType.EXPER_URL, experUrl);
        route.put(UserLevelResourceType.EXPER_THUMBNAIL, experThumbnail);
        route.put(UserLevelResourceType.CHARM_LEVEL_SEQ, charmLevelSeq);
        route.put(UserLevelResourceType.CHARM_URL, charmUrl);
        route.put(UserLevelResourceType.CHARM_THUMBNAIL, charmThumbnail);
        return route;
    }

    /**
     * For public chat hall messages, which show the two level badges only: puts the experience and
     * charm badge urls into route and returns it; a null route gets a new map.
     */
    public Map<String, Object> toMapForPublicChatHall(Map<String, Object> route) {
        if (route == null) {
            route = new HashMap<>();
        }
        route.put(UserLevelResourceType.EXPER_URL, experUrl);
        route.put(UserLevelResourceType.CHARM_URL, charmUrl);
        return route;
    }
}
