// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: where the UIKit
// writes its files (the app's external files folder, or its internal one without external
// storage), one folder per storage type, and whether there is room for them.
package com.netease.nim.uikit.common.util.storage;

import android.content.Context;
import android.widget.Toast;

import java.io.File;

public final class StorageUtil {

    private static final String ROOT = "nim/";

    private StorageUtil() {
    }

    private static File directory(Context context, StorageType type) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, ROOT + type.getFolder());
    }

    /** Whether the folder of the type has the free space it needs; if not and tip is set, says so. */
    public static boolean hasEnoughSpaceForWrite(Context context, StorageType type, boolean tip) {
        File dir = directory(context, type);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        boolean enough = dir.getUsableSpace() >= type.getMinFreeBytes();
        if (!enough && tip) {
            Toast.makeText(context, "存储空间不足", Toast.LENGTH_SHORT).show();
        }
        return enough;
    }

    /** The path for a new file of the type ("" when its folder cannot be made). */
    public static String getWritePath(Context context, String fileName, StorageType type) {
        File dir = directory(context, type);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
