// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the result
// codes the stand-in answers with. 13002 and 13003 are the chat room codes the app itself tests.
package com.netease.nimlib.sdk;

public final class ResponseCode {

    public static final int RES_SUCCESS = 200;
    public static final int RES_EUNKNOWN = 400;
    public static final int RES_FORBIDDEN = 403;
    public static final int RES_ENONEXIST = 404;
    public static final int RES_EPARAM = 414;
    public static final int RES_EXCEPTION = 1000;
    /** Chat room: not in the room (state abnormal). */
    public static final int RES_CHATROOM_STATUS_EXCEPTION = 13002;
    /** Chat room: the account is on the room's black list. */
    public static final int RES_CHATROOM_BLACKLIST = 13003;
    /** Chat room: the account is muted. */
    public static final int RES_CHATROOM_MUTED = 13004;

    private ResponseCode() {
    }
}
