// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (ShareSDK is not served here). The
// account data a platform keeps after an authorisation.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * The account data of one platform, by key. It holds what an authorisation stored; it is empty
 * until then and after the account is removed.
 */
public class PlatformDb {

    private final HashMap<String, String> data = new HashMap<>();

    public String get(String key) {
        return data.get(key);
    }

    public String getToken() {
        return data.get("token");
    }

    public String getUserId() {
        return data.get("userID");
    }

    public String getUserName() {
        return data.get("nickname");
    }

    public String getUserGender() {
        return data.get("gender");
    }

    public String getUserIcon() {
        return data.get("icon");
    }

    void removeAccount() {
        data.clear();
    }
}
