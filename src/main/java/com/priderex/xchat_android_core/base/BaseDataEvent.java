/*
 * Load result holding either an error string (failed true) or data (failed false); the constructor
 * chosen decides which. With T as String, passing a String picks the error constructor, because it
 * is the more specific overload.
 */
package com.priderex.xchat_android_core.base;

import lombok.Data;

/**
 * 通用的数据加载结果事件
 */
@Data
public class BaseDataEvent<T> {

    private boolean failed;
    private String error;
    private T data;

    public BaseDataEvent(String error) {
        this.error = error;
        this.failed = true;
    }

    public BaseDataEvent(T data) {
        this.data = data;
        this.failed = false;
    }


}
