/*
 * Wraps one EditText that fills the row; callers read the typed text with getText() or reach the
 * field itself with getEditText().
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * <p> 密码输入框: 一个隐藏输入内容的输入行, 默认接受字母和数字, setNumberInput() 后只接受数字 (支付密码)</p>
 */
public class PasswordInputView extends LinearLayout {

    private final EditText editText;

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        // A password variation only counts alongside its matching class, so the text class and
        // text-password flag are combined to mask typed characters.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setSingleLine(true);
        // Width 0 with weight 1 gives the field all the row's horizontal space.
        addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    /**
     * 只允许输入数字, 输入内容仍然隐藏
     */
    public void setNumberInput() {
        // Replaces the whole input type, so the text-password flags set in the constructor no
        // longer apply.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * @return 当前输入的密码, 没有输入时为空字符串
     */
    public String getText() {
        return editText.getText().toString();
    }
}
