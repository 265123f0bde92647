/*
 * Carries the uid of the user whose room is recommended; Lombok generates its accessors.
 */
package com.priderex.xchat_android_core.user.bean;

import lombok.Data;

@Data
public class UserRecommendRoomInfo {

    /**
     * 推荐房间用户uid
     */
    private long recommendRoomUid;
}
