// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// attachment of a custom or notification message; the app's custom attachments implement it.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {

    /** The attachment as JSON; send is true when it goes out with a message. */
    String toJson(boolean send);
}
