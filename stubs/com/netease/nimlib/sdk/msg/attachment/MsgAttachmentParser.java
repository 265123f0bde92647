// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: turns the
// JSON of a custom attachment back into an attachment (registered with MsgService).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {

    MsgAttachment parse(String attach);
}
