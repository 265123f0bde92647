/*
 * Returns the same preferences singleton as preferences.PreferenceHelper.getInstance, under a
 * different class name.
 */
package com.priderex.xchat_android_library.utils.prefs;

import android.content.Context;

/**
 * 应用偏好设置, 即 {@link com.priderex.xchat_android_library.utils.preferences.PreferenceHelper}
 */
public class PreferenceStore {

    public static com.priderex.xchat_android_library.utils.preferences.PreferenceHelper getInstance(Context context) {
        return com.priderex.xchat_android_library.utils.preferences.PreferenceHelper.getInstance(context);
    }
}
