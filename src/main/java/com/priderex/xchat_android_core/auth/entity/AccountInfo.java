package com.priderex.xchat_android_core.auth.entity;

import lombok.Data;

/**
 * The account of the logged-in user as returned by the login endpoints: the uid, the OAuth
 * access token used to request tickets, and the token for the NetEase IM login.
 */
@Data
public class AccountInfo {
    private long uid;
    private String access_token;
    private String netEaseToken;
}
