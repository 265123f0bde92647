// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the
// verdict of the client-side keyword check on a text: 0 pass, 1 replace (content is the replaced
// text), 2 refuse, 3 send with server check.
package com.netease.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {

    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
