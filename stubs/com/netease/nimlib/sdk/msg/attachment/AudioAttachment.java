// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: a voice
// clip sent with a message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class AudioAttachment extends FileAttachment {

    private final long duration;

    public AudioAttachment(File file, long duration) {
        super(file, file == null ? null : file.getName());
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
