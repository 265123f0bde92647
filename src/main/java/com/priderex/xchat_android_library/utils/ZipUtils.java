/*
 * Downloads a zip archive over HTTP and unpacks it into a directory, and deletes a file tree.
 * downloadAndUnzip streams the response body straight into a ZipInputStream with no temporary
 * file. It runs a blocking OkHttp call on the calling thread, and it closes the response and the
 * zip stream through try-with-resources.
 */
package com.priderex.xchat_android_library.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 资源包工具: 下载 zip 包并解压到目录, 删除目录
 */
public class ZipUtils {

    public static void downloadAndUnzip(String zipUrl, File dir) throws IOException {
        Request request = new Request.Builder().url(zipUrl).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A response that is not 2xx, or one with no body, fails with an IOException that
            // carries the HTTP code, before anything is written.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download " + zipUrl + " failed: " + response.code());
            }
            try (ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
                ZipEntry entry;
                byte[] buffer = new byte[8192];
                while ((entry = zip.getNextEntry()) != null) {
                    File file = new File(dir, entry.getName());
                    // The entry's canonical path must lie under the target directory, so a name
                    // such as "../x" resolves outside it and aborts the extraction. Files already
                    // extracted stay on disk.
                    if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        throw new IOException("zip entry outside target dir: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Entries may come with no directory entry before them, so the parent
                    // directories are created for each file.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        int len;
                        // zip.read returns -1 at the end of the current entry, so this loop copies
                        // exactly one entry before getNextEntry moves on.
                        while ((len = zip.read(buffer)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
            }
        }
    }

    public static void deleteDir(File file) {
        // listFiles returns null for a plain file, or a path that does not exist, so the recursion
        // stops there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Children are removed first because File.delete fails on a directory that is not empty.
        // Failed deletes are ignored.
        file.delete();
    }
}
