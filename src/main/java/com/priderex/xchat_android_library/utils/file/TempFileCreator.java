package com.priderex.xchat_android_library.utils.file;

import android.content.Context;

import java.io.File;

/**
 * 临时文件 (拍照、录音等) 的位置: 应用的外部缓存目录 (不可用时用内部缓存目录) 下的 temp 目录
 */
public class TempFileCreator {

    private static final String TEMP_DIR = "temp";

    /**
     * 临时目录中名为 fileName 的文件 (只给出路径, 不创建文件或目录)
     */
    public static File createFile(Context context, String fileName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(new File(cacheDir, TEMP_DIR), fileName);
    }
}
