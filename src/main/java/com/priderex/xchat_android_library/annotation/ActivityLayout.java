package com.priderex.xchat_android_library.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 界面 (Activity, Fragment, 对话框) 的布局资源, 由基类读取后用 DataBindingUtil 填充.
 * 布局写在 value, 也可写作 layout 或 layoutId; 未写的为 0
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityLayout {

    int value() default 0;

    int layout() default 0;

    int layoutId() default 0;
}
