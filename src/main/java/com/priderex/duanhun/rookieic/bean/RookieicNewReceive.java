/*
 * Carries one value, a room uid, in a public field.
 */
package com.priderex.duanhun.rookieic.bean;

public class RookieicNewReceive {

    public long roomUid;

}
