/*
 * Builds a white rounded card in code, with one message line and one pill button. Tapping the
 * button opens the lottery page from UriProvider in CommonWebViewActivity and then dismisses the
 * dialog.
 */
package com.priderex.duanhun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.activity.bean.LotteryInfo;

/**
 * Tells the user a lottery chance was won and leads to the lottery page.
 */
public class LotteryDialog extends Dialog {

    /**
     * Each call builds and shows a new dialog, so two calls show two stacked dialogs.
     */
    public static void start(Context context, LotteryInfo info) {
        new LotteryDialog(context).show();
    }

    public LotteryDialog(Context context) {
        super(context);
        // This is done in the constructor, before the setContentView at its end, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // All sizes are dp multiplied by density. At density 3, the 20 dp padding is 60 px and the
        // 10 dp corner radius is 30 px.
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10 * density);
        content.setBackground(background);

        TextView message = new TextView(context);
        message.setText("恭喜你获得一次抽奖机会");
        message.setTextColor(Color.parseColor("#333333"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.bottomMargin = padding;
        content.addView(message, messageParams);

        TextView go = new TextView(context);
        go.setText("去抽奖");
        go.setGravity(Gravity.CENTER);
        go.setTextColor(Color.WHITE);
        go.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(Color.parseColor("#DD69F0"));
        buttonBackground.setCornerRadius(20 * density);
        go.setBackground(buttonBackground);
        // The activity is started from the dialog's own context, and the dialog is dismissed right
        // after.
        go.setOnClickListener(v -> {
            CommonWebViewActivity.start(getContext(), UriProvider.getLotteryActivityPage());
            dismiss();
        });
        // The button is a fixed 160 x 40 dp. Its 20 dp corner radius is half the height, so both
        // ends are fully round.
        content.addView(go, new LinearLayout.LayoutParams((int) (160 * density), (int) (40 * density)));

        setContentView(content);
        // Clearing the window background leaves only the card's rounded corners visible.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
