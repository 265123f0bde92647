// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: removes files the
// UIKit wrote (e.g. a cancelled recording).
package com.netease.nim.uikit.common.util.file;

import java.io.File;

public final class AttachmentStore {

    private AttachmentStore() {
    }

    /** Deletes the file now, or when the process ends if it cannot be deleted now. */
    public static void deleteOnExit(String path) {
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            file.deleteOnExit();
        }
    }
}
