// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the kind
// of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef,
    text,
    image,
    audio,
    video,
    location,
    notification,
    file,
    tip,
    custom
}
