// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: the kinds of files
// the UIKit stores, each in its own folder and needing a least amount of free space.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_AUDIO("audio/", 10L * 1024 * 1024);

    private final String folder;
    private final long minFreeBytes;

    StorageType(String folder, long minFreeBytes) {
        this.folder = folder;
        this.minFreeBytes = minFreeBytes;
    }

    public String getFolder() {
        return folder;
    }

    public long getMinFreeBytes() {
        return minFreeBytes;
    }
}
