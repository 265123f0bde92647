/*
 * A single-line numeric password field: the constructor fixes the input type, a 4-character limit
 * and centred text, and a TextWatcher calls the listener after each change that leaves exactly 4
 * characters. The listener is read at every change, so it may be set, replaced or set to null at
 * any time. clearText empties the field without firing the listener.
 */
package com.priderex.duanhun.ui.adolesmodel;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 青少年模式的密码输入框: 4 位数字, 输入满 4 位时通知监听者
 */
public class InputEditViewLayout extends AppCompatEditText {

    /** 密码位数 */
    private static final int PASSWORD_LENGTH = 4;

    private OnInputPasswordEditListener listener;

    public InputEditViewLayout(Context context) {
        this(context, null);
    }

    public InputEditViewLayout(Context context, AttributeSet attrs) {
        // Both shorter constructors end in the three-argument one, so the field is set up the same
        // way whether it is built in code or inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public InputEditViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // With this filter 4 is also the most the text can hold, so pasting "123456" into an empty
        // field keeps "1234" and fires the callback.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setGravity(Gravity.CENTER);
        setSingleLine();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a complete password is reported, so a confirmation is compared once all of
                // it has been typed.
                if (listener != null && s.length() == PASSWORD_LENGTH) {
                    listener.onPasswordInputChanged();
                }
            }
        });
    }

    public void setOnInputPassworEditListener(OnInputPasswordEditListener listener) {
        this.listener = listener;
    }

    /**
     * 清空已输入的密码
     */
    public void clearText() {
        setText("");
    }

    public interface OnInputPasswordEditListener {
        /**
         * 密码输入完整 (4 位) 时调用
         */
        void onPasswordInputChanged();
    }
}
