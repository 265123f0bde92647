package com.priderex.xchat_android_core.version;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.VersionInfo;

import io.reactivex.y;

import retrofit2.b.t;

/**
 * Version lookup contract; the version string is passed to the request unchanged.
 */
public interface IVersionModel extends IModel {
    y<VersionInfo> getVersion(@t(a = "version") String version);
}
