/*
 * Same shape as annotation.CreatePresenter but a separate type; PresenterFactory checks it third,
 * only when neither annotation-package annotation gives a class.
 */
package com.priderex.xchat_android_library.base.factory;

import com.priderex.xchat_android_library.base.BaseMvpPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定界面 (BaseMvpActivity / BaseMvpFragment) 使用的 Presenter 类, 界面创建时由
 * {@link com.priderex.xchat_android_library.base.factory.PresenterFactory} 用无参构造创建
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {

    /**
     * Returned as is; no default value is compared against.
     */
    Class<? extends BaseMvpPresenter> value();
}
