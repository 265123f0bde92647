// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: a picture
// sent with a message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class ImageAttachment extends FileAttachment {

    public ImageAttachment(File file, String displayName) {
        super(file, displayName);
    }
}
