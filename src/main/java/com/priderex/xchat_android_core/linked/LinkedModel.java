/*
 * Keeps one process-wide LinkedInfo. get() creates the single instance lazily, using
 * double-checked locking on the volatile field. The link stays in a plain field until
 * setLinkedInfo replaces it, and passing null clears it.
 */
package com.priderex.xchat_android_core.linked;

import com.priderex.xchat_android_core.linked.bean.LinkedInfo;

/**
 * Holds the deep link the app was opened with until it has been handled.
 */
public class LinkedModel {

    private static volatile LinkedModel instance;

    private LinkedInfo linkedInfo;

    public static LinkedModel get() {
        if (instance == null) {
            synchronized (LinkedModel.class) {
                if (instance == null) {
                    instance = new LinkedModel();
                }
            }
        }
        return instance;
    }

    private LinkedModel() {
    }

    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    public void setLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
    }
}
