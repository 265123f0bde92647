/*
 * Contract for fetching version information as a Single, sending the given string as the version
 * query.
 */
package com.priderex.xchat_android_core.version;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.VersionInfo;

import io.reactivex.Single;

import retrofit2.http.Query;

public interface IVersionModel extends IModel {
    Single<VersionInfo> getVersion(@Query("version") String version);
}
