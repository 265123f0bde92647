/*
 * Builds the sheet in code: a title, a row of equal-width targets, and a cancel bar. The target
 * row is rebuilt in the constructor and on each listener change, because whether the friends entry
 * shows depends on the listener. A tap dismisses the sheet, then gives the listener the ShareSDK
 * platform for that name, or calls openFriendPicker for the friends entry.
 */
package com.priderex.duanhun.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Bottom sheet for picking where to share: WeChat, Moments, QQ or QZone, plus in-app friends when
 * the listener offers a friend picker. The listener does the sharing with the chosen platform.
 * Closing the sheet without a choice reports {@link ShareTargetListener#onShareFailed()}.
 */
public class ShareDialog extends Dialog {

    /** Sharing a room. */
    public static final int SHARE_TYPE_ROOM = 1;
    /** Sharing a web page. */
    public static final int SHARE_TYPE_WEB = 4;

    public interface ShareTargetListener {
        /**
         * An outside platform was picked.
         */
        void onShareTargetSelected(Platform platform);

        /**
         * The sheet was closed without a choice.
         */
        default void onShareFailed() {
        }

        /**
         * In-app friends was picked. Only listeners that override this get the friends entry.
         */
        default void openFriendPicker() {
        }
    }

    private int shareType;
    private ShareTargetListener listener;
    private TextView titleView;
    private LinearLayout targetRow;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        buildContent(context);
        // This fires on cancel, from the cancel bar or the back key, but not on dismiss. So a
        // tapped target, which dismisses, never also reports failure.
        setOnCancelListener(dialog -> {
            if (listener != null) {
                listener.onShareFailed();
            }
        });
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
        // Any type other than the two constants keeps the generic title.
        titleView.setText(shareType == SHARE_TYPE_ROOM ? "分享房间" : shareType == SHARE_TYPE_WEB ? "分享页面" : "分享到");
    }

    public void setType(int type) {
        setShareType(type);
    }

    public void setShareTargetListener(ShareTargetListener listener) {
        this.listener = listener;
        // Rebuilding makes the friends entry appear or disappear to match the new listener.
        fillTargets();
    }

    public void setOnShareTargetListener(ShareTargetListener listener) {
        setShareTargetListener(listener);
    }

    private void buildContent(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setText("分享到");
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        content.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        targetRow = new LinearLayout(context);
        targetRow.setOrientation(LinearLayout.HORIZONTAL);
        targetRow.setPadding(0, 0, 0, padding);
        content.addView(targetRow, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(Color.parseColor("#666666"));
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setBackgroundColor(Color.parseColor("#F5F5F5"));
        cancel.setOnClickListener(v -> cancel());
        content.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));

        setContentView(content);
        // The listener is still null here, so this first row never includes the friends entry.
        fillTargets();
    }

    private void fillTargets() {
        // Removing first keeps repeated calls from adding the targets twice.
        targetRow.removeAllViews();
        addTarget("微信", Color.parseColor("#2DC100"), Wechat.NAME);
        addTarget("朋友圈", Color.parseColor("#5AC54A"), WechatMoments.NAME);
        addTarget("QQ", Color.parseColor("#12B7F5"), QQ.NAME);
        addTarget("QQ空间", Color.parseColor("#FECE00"), QZone.NAME);
        if (offersFriendPicker()) {
            addTarget("好友", Color.parseColor("#DD69F0"), null);
        }
    }

    /**
     * true when the listener overrides {@link ShareTargetListener#openFriendPicker()}.
     */
    private boolean offersFriendPicker() {
        if (listener == null) {
            return false;
        }
        // getMethod finds the public method through the listener's class. If that class or a
        // superclass overrides it, the declaring class is no longer the interface. A lambda only
        // implements the abstract method, so a lambda listener never gets the entry.
        try {
            return listener.getClass().getMethod("openFriendPicker").getDeclaringClass() != ShareTargetListener.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * One target: a coloured disc with the target's name under it. A null platform name is the
     * in-app friends target.
     */
    private void addTarget(String label, int color, final String platformName) {
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView icon = new TextView(context);
        // The disc shows only the label's first character.
        icon.setText(label.substring(0, 1));
        icon.setTextColor(Color.WHITE);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        icon.setGravity(Gravity.CENTER);
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(color);
        icon.setBackground(disc);
        int size = (int) (48 * density);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));

        TextView name = new TextView(context);
        name.setText(label);
        name.setTextColor(Color.parseColor("#666666"));
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = (int) (6 * density);
        item.addView(name, nameParams);

        item.setOnClickListener(v -> onTargetClick(platformName));
        // Zero width with weight 1 lets the four or five targets share the row width evenly.
        targetRow.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private void onTargetClick(String platformName) {
        // The sheet is closed before the listener runs, whatever the listener does next.
        dismiss();
        if (listener == null) {
            return;
        }
        if (platformName == null) {
            listener.openFriendPicker();
        } else {
            // ShareSDK.getPlatform looks up the platform object by the NAME constant passed in
            // addTarget.
            listener.onShareTargetSelected(ShareSDK.getPlatform(platformName));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // Set on each start: the transparent background, full width and bottom gravity lay the
            // white content along the screen's bottom edge as a sheet.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }
}
