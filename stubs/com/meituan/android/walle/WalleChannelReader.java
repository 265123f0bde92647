// Stand-in for Walle 1.x com.meituan.android.walle.WalleChannelReader (the library is not served
// here). Reads the channel that the Walle build tool writes into a signed package. No package
// built here carries one.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** The package's channel, or null when it has none. */
    public static String getChannel(Context context) {
        return null;
    }
}
