/*
 * A DialogFragment whose onCreateDialog builds a rounded white card in code: a title, the wallet
 * balance read from PayModel, and two equal buttons. The cancel button only dismisses. The charge
 * button starts ChargeActivity while the fragment is attached, then dismisses. show adds the
 * fragment under a fixed tag.
 */
package com.priderex.duanhun.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

/**
 * Quick recharge prompt: shows the D-coin balance and opens the charge screen.
 */
public class RechargeDialog extends DialogFragment {

    /**
     * Returns a new fragment that is not yet shown; call show with a FragmentManager to display
     * it.
     */
    public static RechargeDialog create(Activity activity) {
        return new RechargeDialog();
    }

    public void show(FragmentManager manager) {
        // With a fixed tag, findFragmentByTag with the same string can find the shown fragment.
        show(manager, "RechargeDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // A fresh Dialog is built each time the fragment creates one, for example again after
        // recreation, and the balance is read anew at that point.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10 * density);
        content.setBackground(background);

        TextView title = new TextView(activity);
        title.setText("充值");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        content.addView(title);

        TextView balance = new TextView(activity);
        // The balance is read only while building, so the text does not follow later balance
        // changes. Null wallet info shows dashes instead of a number.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        balance.setText(walletInfo != null ? "账户余额:" + walletInfo.getGoldNum() + " D币" : "账户余额: -- D币");
        balance.setTextColor(Color.parseColor("#666666"));
        balance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams balanceParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        balanceParams.topMargin = padding / 2;
        balanceParams.bottomMargin = padding;
        content.addView(balance, balanceParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Both buttons are zero width with weight 1, so they split the row evenly. The second gets
        // a left margin of half the padding as the gap between them.
        buttons.addView(button("取消", Color.parseColor("#F0F0F0"), Color.parseColor("#666666"), this::dismiss),
                new LinearLayout.LayoutParams(0, (int) (40 * density), 1f));
        LinearLayout.LayoutParams chargeParams = new LinearLayout.LayoutParams(0, (int) (40 * density), 1f);
        chargeParams.leftMargin = padding / 2;
        buttons.addView(button("去充值", Color.parseColor("#DD69F0"), Color.WHITE, this::openCharge), chargeParams);
        content.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(content);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        return dialog;
    }

    /**
     * Builds a pill button: at 40 dp height, a 20 dp corner radius rounds the ends fully. The
     * Runnable runs on each click.
     */
    private TextView button(String text, int backgroundColor, int textColor, Runnable action) {
        float density = getResources().getDisplayMetrics().density;
        TextView button = new TextView(getActivity());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(20 * density);
        button.setBackground(background);
        button.setOnClickListener(v -> action.run());
        return button;
    }

    private void openCharge() {
        // getActivity returns null once the fragment is detached; then only the dismiss runs.
        if (getActivity() != null) {
            ChargeActivity.start(getActivity());
        }
        dismiss();
    }
}
