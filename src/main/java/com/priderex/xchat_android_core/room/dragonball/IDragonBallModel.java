/*
 * Contract for requesting and clearing the energy bottle; each operation has a no-argument form
 * and a form taking the room id as a String.
 */
package com.priderex.xchat_android_core.room.dragonball;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.room.bean.DragonBarInfo;

import io.reactivex.Single;

public interface IDragonBallModel extends IModel {
    /**
     * 申请能量瓶的接口
     */
    Single<DragonBarInfo> getDragonBar();

    /**
     * @param roomId 房间号
     */
    Single<DragonBarInfo> getDragonBar(String roomId);

    /**
     * 清除能量瓶的接口
     */
    Single<String> clearDragonBar();

    /**
     * @param roomId 房间号
     */
    Single<String> clearDragonBar(String roomId);
}
