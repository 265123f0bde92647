/*
 * Builds a 4x3 number pad in code from the KEYS table. Each row is a horizontal LinearLayout of
 * equal-width TextView keys with 1 dp gaps. Each tap is routed by the key's label to appendDigit,
 * deleteDigit or confirmAmount on the single registered listener.
 */
package com.priderex.duanhun.ui.widget.keyBoard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number pad for entering an amount: the digits 0-9, a delete key and a confirm key. Keys only
 * report to the listener; the field being edited is the listener's.
 */
public class GoldPackageKeyboardView extends LinearLayout {

    public interface OnKeyboardListener {
        /**
         * A digit key, "0" to "9".
         */
        void appendDigit(String digit);

        void deleteDigit();

        void confirmAmount();
    }

    private static final String DELETE = "删除";
    private static final String CONFIRM = "确定";
    /**
     * Rows run from top to bottom. The labels also identify the keys in onKey, so changing DELETE
     * or CONFIRM changes both the shown text and the routing.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {DELETE, "0", CONFIRM}
    };

    /**
     * Setting a listener replaces the previous one, and with no listener taps do nothing.
     */
    private OnKeyboardListener listener;

    public GoldPackageKeyboardView(Context context) {
        this(context, null);
    }

    public GoldPackageKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#E6E6E6"));
        buildKeys(context);
    }

    public void setIOnKeyboardListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    private void buildKeys(Context context) {
        float density = getResources().getDisplayMetrics().density;
        int keyHeight = (int) (52 * density);
        // One dp truncated to whole pixels, for example 1 px at density 1.5 and 3 px at density 3.
        // The grey background shows through these gaps as lines between keys.
        int gap = (int) density;
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight);
            rowParams.topMargin = gap;
            addView(rowLayout, rowParams);
            for (final String key : row) {
                TextView keyView = new TextView(context);
                keyView.setText(key);
                keyView.setGravity(Gravity.CENTER);
                // Digits are one character long and get the larger text; the two-character action
                // labels get 16 sp.
                keyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() == 1 ? 22 : 16);
                boolean confirm = CONFIRM.equals(key);
                keyView.setTextColor(confirm ? Color.WHITE : Color.parseColor("#333333"));
                keyView.setBackground(keyBackground(confirm ? Color.parseColor("#DD69F0") : Color.WHITE,
                        confirm ? Color.parseColor("#B64FC7") : Color.parseColor("#D0D0D0")));
                keyView.setOnClickListener(v -> onKey(key));
                // Width 0 with weight 1 splits each row into three equal keys.
                LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                keyParams.leftMargin = gap;
                rowLayout.addView(keyView, keyParams);
            }
        }
    }

    private static StateListDrawable keyBackground(int normal, int pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state goes first because a StateListDrawable uses the first state set that
        // matches, and the empty set matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        drawable.addState(new int[]{}, new ColorDrawable(normal));
        return drawable;
    }

    private void onKey(String key) {
        if (listener == null) {
            return;
        }
        if (DELETE.equals(key)) {
            listener.deleteDigit();
        } else if (CONFIRM.equals(key)) {
            listener.confirmAmount();
        } else {
            listener.appendDigit(key);
        }
    }
}
