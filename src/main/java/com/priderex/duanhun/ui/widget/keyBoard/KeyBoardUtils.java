package com.priderex.duanhun.ui.widget.keyBoard;

import android.content.Context;
import android.view.View;

import com.priderex.duanhun.utils.KeyboardUtils;

/**
 * The soft keyboard for an input field (or a layout holding one), as {@link KeyboardUtils} does
 * it.
 */
public class KeyBoardUtils {

    public static void showKeyboard(View input) {
        KeyboardUtils.showSoftInput(input.getContext(), input);
    }

    public static void hideKeyboard(Context context, View input) {
        KeyboardUtils.hideSoftInput(context, input);
    }
}
