/*
 * Builds a bottom sheet in code: a header row, a GridPasswordView, and a GoldPackageKeyboardView
 * whose digit and delete keys write into the grid. The grid signals completion through
 * onInputFinished, which dismisses the dialog and then hands the password to the listener set by
 * either setter. onStart runs on every show: it empties the grid and places the window full width
 * along the screen bottom.
 */
package com.priderex.duanhun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.ui.widget.keyBoard.GoldPackageKeyboardView;

/**
 * Bottom dialog asking for the six-digit payment password on its own number pad, empty each time it
 * shows. When six digits are in, the dialog closes and the listener gets the password.
 */
public class PasswordDialog extends Dialog {

    public interface PasswordDialogListener {
        void onPasswordInput(String password);
    }

    /**
     * This is final and created in the constructor, so onStart and clearPassword can always reach
     * it.
     */
    private final GridPasswordView passwordView;
    /**
     * This may stay null; a completed password is then dropped after the dialog closes.
     */
    private PasswordDialogListener listener;

    public PasswordDialog(Context context) {
        super(context);
        // This must precede the setContentView at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (15 * density);
        header.setPadding(padding, padding, padding, padding);
        TextView close = new TextView(context);
        close.setText("取消");
        close.setTextColor(Color.parseColor("#999999"));
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // This calls dismiss, not cancel, so an OnCancelListener set on the dialog does not run.
        close.setOnClickListener(v -> dismiss());
        TextView title = new TextView(context);
        title.setText("请输入支付密码");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        header.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the title fill all the space left between the cancel text
        // and the spacer.
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Balances the cancel text so the title sits in the middle.
        View spacer = new View(context);
        // The spacer is 28 dp wide and 1 px tall; only its width matters.
        header.addView(spacer, new LinearLayout.LayoutParams((int) (28 * density), 1));
        content.addView(header);

        passwordView = new GridPasswordView(context);
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        passwordParams.leftMargin = padding;
        passwordParams.rightMargin = padding;
        passwordParams.bottomMargin = padding;
        content.addView(passwordView, passwordParams);
        // Only completion is acted on; each intermediate change while typing is ignored.
        passwordView.setOnPasswordListener(new GridPasswordView.OnPasswordListener() {
            @Override
            public void onPasswordChanged(String password) {
            }

            @Override
            public void onInputFinished(String password) {
                // Closes first, so that a listener asking again (a wrong password) shows it anew.
                dismiss();
                if (listener != null) {
                    listener.onPasswordInput(password);
                }
            }
        });

        // Keys go straight to the grid: a digit is appended and delete removes the last one.
        GoldPackageKeyboardView keyboardView = new GoldPackageKeyboardView(context);
        keyboardView.setIOnKeyboardListener(new GoldPackageKeyboardView.OnKeyboardListener() {
            @Override
            public void appendDigit(String digit) {
                passwordView.appendText(digit);
            }

            @Override
            public void deleteDigit() {
                passwordView.deleteLast();
            }

            @Override
            public void confirmAmount() {
                // Input finishes by itself at the sixth digit; confirming earlier is ignored.
            }
        });
        content.addView(keyboardView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing here means a reused dialog never opens with digits left over from the last
        // attempt.
        passwordView.clear();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full width, content height and BOTTOM gravity, together with the transparent
            // background, make the white content a sheet along the screen's bottom edge.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    public void setPasswordDialogListener(PasswordDialogListener listener) {
        this.listener = listener;
    }

    /**
     * This is the same as setPasswordDialogListener; both replace the single listener.
     */
    public void setListener(PasswordDialogListener listener) {
        setPasswordDialogListener(listener);
    }

    /**
     * Empties the entered digits, e.g. before asking again.
     */
    public void clearPassword() {
        // This is the same reset onStart performs, for use without hiding and showing the dialog
        // again.
        passwordView.clear();
    }
}
