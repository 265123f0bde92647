/*
 * Event carrying a list of LabelUserInfo; the no-argument constructor leaves the list null, so
 * receivers must check for it.
 */
package com.priderex.xchat_android_core.user.event;

import com.priderex.xchat_android_core.user.bean.LabelUserInfo;

import java.util.List;

public class LabelUserInfoEvent {

    public List<LabelUserInfo> labelUserInfos;

    public LabelUserInfoEvent(List<LabelUserInfo> labelUserInfos) {
        this.labelUserInfos = labelUserInfos;
    }
    public LabelUserInfoEvent() {

    }

}
