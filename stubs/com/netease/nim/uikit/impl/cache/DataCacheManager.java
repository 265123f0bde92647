// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: fills the UIKit's
// caches after login, off the main thread.
package com.netease.nim.uikit.impl.cache;

public final class DataCacheManager {

    private DataCacheManager() {
    }

    public static void buildDataCacheAsync() {
        Thread thread = new Thread(() -> NimUserInfoCache.getInstance().buildCache(), "NimDataCache");
        thread.setDaemon(true);
        thread.start();
    }
}
