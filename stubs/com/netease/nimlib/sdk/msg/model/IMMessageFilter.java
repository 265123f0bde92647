// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: decides
// which received messages are ignored (not stored, counted or passed on).
package com.netease.nimlib.sdk.msg.model;

public interface IMMessageFilter {

    boolean shouldIgnore(IMMessage message);
}
