package com.priderex.duanhun.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard for an input view; closing is the library's
 * {@link com.priderex.xchat_android_library.utils.KeyboardUtils#hideSoftInput}.
 */
public class KeyboardUtils extends com.priderex.xchat_android_library.utils.KeyboardUtils {

    /**
     * Focuses view (or, for a layout, the input inside it that takes the focus) and opens the
     * keyboard for it.
     */
    public static void showSoftInput(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = view.findFocus();
        if (imm != null) {
            imm.showSoftInput(focused != null ? focused : view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
