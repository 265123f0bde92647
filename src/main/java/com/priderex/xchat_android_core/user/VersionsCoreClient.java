/*
 * Callback contract for version-check results: two method-name constants and two onGetVersion
 * overloads that take a String or a Boolean.
 */
package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_library.coremanager.ICoreClient;

public interface VersionsCoreClient extends ICoreClient {
    String METHOD_GET_VERSION = "onGetVersion";
    String METHOD_GET_VERSION_ERROR = "onGetVersionError";

    void onGetVersion(String data);

    void onGetVersion(Boolean data);
}
