/*
 * Empty presenter extending BasePresenter with Object as its type argument.
 */
package com.priderex.duanhun.other.present;

import com.priderex.xchat_android_library.base.BasePresenter;

public class SplashPresenter extends BasePresenter<Object> {
}
