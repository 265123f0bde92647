/*
 * Generic wrapper for one payload of type T, with Lombok accessors.
 */
package com.priderex.xchat_android_core.base;

import lombok.Data;

@Data
public class BaseBusEvent<T> {

    private T data;

    public BaseBusEvent(T data) {
        this.data = data;
    }
}
