// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is not served here). No social
// platform can be reached here: the stand-in acts as the platform's client and every share or
// authorisation it is asked for ends as cancelled by the user (the listener's onCancel).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * A social platform (WeChat, QQ, ...) to sign in with or share to. Its client is this stand-in,
 * so it is always there, but no account is ever authorised and nothing is ever shared: the
 * listener hears onCancel for each request.
 */
public abstract class Platform {

    /** Share type: a web page (title, text, image and link). */
    public static final int SHARE_WEBPAGE = 4;

    /** Action codes passed to the listener. */
    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** The client of every platform is this stand-in, which is always present. */
    public boolean isClientValid() {
        return true;
    }

    /** Authorised when an authorisation has stored a token for the account. */
    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Chooses between signing in through the client app or a web page; the stand-in has one way
     * only, so the choice changes nothing.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Authorises and fetches the user's profile: the user cancels the authorisation. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onCancel(this, ACTION_USER_INFO);
        }
    }

    /** Shares the params: the user cancels the share. */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onCancel(this, ACTION_SHARE);
        }
    }

    /**
     * What to share, by name.
     */
    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<>();

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
