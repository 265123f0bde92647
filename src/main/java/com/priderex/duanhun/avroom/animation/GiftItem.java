/*
 * Describes one gift animation. Subclasses supply its URL. It is enabled only when gift effects
 * are on and a room is current, and it plays once by default.
 */
package com.priderex.duanhun.avroom.animation;

import android.support.annotation.Nullable;

import com.priderex.xchat_android_core.manager.AvRoomDataManager;

abstract public class GiftItem {

    @Nullable
    abstract public String getGiftUrl();

    public boolean isEnabled() {
        return AvRoomDataManager.get().mIsNeedGiftEffect
                && AvRoomDataManager.get().mCurrentRoomInfo != null;
    }

    public int getLoops() {
        return 1;
    }
}
