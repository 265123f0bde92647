package com.priderex.duanhun;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host (Robolectric) gives the app no process to read a name from (pid 0, no /proc entry), so Bugly, which
 * reads the process name from /proc, would take the app's process for another and leave its upgrade check
 * (Beta) uninitialised. Here the app's one process bears the package's name, as on a device.
 */
@Implements(className = "com.tencent.bugly.crashreport.common.info.AppInfo", isInAndroidSdk = false)
public class ShadowBuglyAppInfo {

    @Implementation
    protected static String a(Context context, int pid) {
        return context.getPackageName();
    }
}
