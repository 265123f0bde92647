// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: a file
// sent with a message (its local path, size and display name).
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileAttachment implements MsgAttachment {

    private final String path;
    private final long size;
    private final String displayName;

    public FileAttachment(File file, String displayName) {
        this.path = file == null ? null : file.getAbsolutePath();
        this.size = file == null ? 0 : file.length();
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toJson(boolean send) {
        Map<String, Object> json = new HashMap<>();
        json.put("path", path);
        json.put("size", size);
        json.put("name", displayName);
        return JSON.toJSONString(json);
    }
}
