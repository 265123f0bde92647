/*
 * Event that carries one SysFamilyAttachment; setAttachment returns this, so creating and filling
 * the event can be chained.
 */
package com.priderex.xchat_android_core.family.bean;

import com.priderex.xchat_android_core.im.custom.bean.SysFamilyAttachment;

/**
 * <p> 家族事件 </p>
 *
 */
public class FamilyEvent {
    private SysFamilyAttachment attachment;

    public SysFamilyAttachment getAttachment() {
        return attachment;
    }

    public FamilyEvent setAttachment(SysFamilyAttachment attachment) {
        this.attachment = attachment;
        return this;
    }
}
