/*
 * Gives gift-animation subclasses shared lookups on AvRoomDataManager: whether effects may play,
 * and the screen point of a user's mic seat, found by mapping the uid to a mic position and that
 * position to a Point in mMicPointMap.
 */
package com.priderex.duanhun.avroom.widget.gift;

import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.priderex.xchat_android_core.manager.AvRoomDataManager;

/**
 * 礼物动画辅助类，用于获取麦位的数据
 */
public abstract class BaseMicGiftHelper {

    protected boolean isGiftEffectEnabled() {
        return AvRoomDataManager.get().mIsNeedGiftEffect && AvRoomDataManager.get().mCurrentRoomInfo != null;
    }

    /**
     * Returns null when no point map exists or no point is stored for the user's mic position.
     */
    @Nullable
    protected Point getMicPoint(long micUid) {
        SparseArray<Point> pointSparseArray = AvRoomDataManager.get().mMicPointMap;
        if (pointSparseArray == null) {
            return null;
        }
        int position = getMicPosition2(micUid);
        return pointSparseArray.get(position);
    }

    protected int getMicPosition2(long micUid) {
        return AvRoomDataManager.get().getMicPosition(micUid);
    }
}
