/*
 * Carries a GetMedalAttachment to whoever handles the event; the attachment is set once in the
 * constructor and never changes.
 */
package com.priderex.xchat_android_core.medal.event;

import com.priderex.xchat_android_core.im.custom.bean.GetMedalAttachment;

/**
 * 获得勋章的通知
 */
public class GetMedalEvent {

    private final GetMedalAttachment ext;

    public GetMedalEvent(GetMedalAttachment ext) {
        this.ext = ext;
    }

    public GetMedalAttachment getExt() {
        return ext;
    }
}
