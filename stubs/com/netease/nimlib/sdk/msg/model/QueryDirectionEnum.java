// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// direction a history query goes from its anchor.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
