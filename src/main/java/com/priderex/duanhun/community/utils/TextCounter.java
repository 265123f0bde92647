/*
 * Keeps a label showing "length/limit" in step with an EditText, colored by whether the limit is
 * exceeded. bindCounter draws it once, then redraws on every text change.
 */
package com.priderex.duanhun.community.utils;

import android.support.annotation.ColorRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class TextCounter {

    public static void bindCounter(final EditText editText , final TextView textView, final int textLenLimit, @ColorRes final int normal, @ColorRes final int overLimit ) {
        updateCounter(editText, textView, textLenLimit, normal, overLimit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCounter(editText, textView,textLenLimit, normal, overLimit);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private static void updateCounter(EditText editText, TextView tv, int textLenLimit, @ColorRes int normal, @ColorRes int overLimit) {
        // Length counts the Editable's char units.
        int length = editText.getText().length();
        tv.setText(length + "/" + textLenLimit);
        // Only strictly over the limit switches colors. For example, with a limit of 100, 100
        // chars shows "100/100" in the normal color and 101 uses overLimit.
        if (length > textLenLimit) {
            tv.setTextColor(tv.getContext().getResources().getColor(overLimit));
        } else {
            tv.setTextColor(tv.getContext().getResources().getColor(normal));
        }
    }
}
