/*
 * Contract for sendCode, which CodeModel implements to request SMS codes.
 */
package com.priderex.xchat_android_core.code;

import com.priderex.xchat_android_core.base.IModel;

import io.reactivex.Single;

public interface ICodeModel extends IModel {

    Single<String> sendCode(String phone, int type);

}
