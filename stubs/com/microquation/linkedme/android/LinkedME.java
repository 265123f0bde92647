// Stand-in for the LinkedME SDK com.microquation.linkedme.android.LinkedME (the vendor SDK is not
// served here). Hands deep links the app was opened with to the app; here no link ever arrives.
package com.microquation.linkedme.android;

public final class LinkedME {

    private static final LinkedME INSTANCE = new LinkedME();

    private boolean immediate;

    private LinkedME() {
    }

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    /** Whether a deep link is handled as soon as the app comes to the front. */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }
}
