/*
 * Shows one dialog at a time for a single context: each show method checks that the activity is
 * usable, dismisses whatever is on screen, stores a new dialog in the shared dialog field, and
 * shows it. Most dialogs are made by the shared AlertDialog.Builder, and their layout is set
 * through the window after show(), because AlertDialog installs its own content when it is first
 * shown. Button handlers close whichever dialog the field holds when they run, then call the
 * callback. A Handler holds the progress-dialog timeout, and dismissDialog clears it.
 */
package com.priderex.duanhun.common.widget.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.xchat_android_library.utils.StringUtils;
import com.priderex.xchat_android_library.utils.log.LogUtils;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 选择弹窗等
 */
public class DialogHelper {

    /**
     * dialog 是否可取消，默认是可以的
     */
    private boolean cancelable = true;
    /**
     * Default outside-touch setting read by showOkDialogWithHtml, showBuyDecorationDialog and
     * showProgressDialogWithDismiss.
     */
    private boolean canceledOnTouchOutside = true;

    /**
     * When false, showProgressDialogFull keeps the current dialog object instead of creating one
     * from the builder.
     */
    private boolean reuseDialog = true;

    /**
     * Bound to the looper of the thread that constructs the helper; it holds only the progress
     * timeout.
     */
    private final Handler handler;
    /**
     * A soft reference can be cleared under memory pressure, which is why the show paths check it
     * for null.
     */
    private SoftReference<Context> contextRef;
    private Dialog dialog;
    /**
     * Built once; each create() returns a new AlertDialog using MyAlertDialogStyle.
     */
    private AlertDialog.Builder builder;


    public DialogHelper(Context context) {
        contextRef = new SoftReference<>(context);
        builder = new AlertDialog.Builder(contextRef.get(), R.style.MyAlertDialogStyle);
        // Creates an initial dialog so that isShowing() calls made before the first show have an
        // object to query.
        dialog = builder.create();
        handler = new Handler();
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * 判断Activity是否是可用的
     *
     * @return true: 是 false:不是
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityValid() {
        Context context = contextRef.get();
        if (context == null) {
            LogUtils.warn(this, "Fragment " + this + " not attached to Activity");
            return false;
        }
        // A dialog with no window cannot take content, so it counts as unusable.
        if (dialog != null && dialog.getWindow() == null) {
            LogUtils.warn(this, "window null");
            return false;
        }
        // The context must be an Activity here; any other Context type throws ClassCastException.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            LogUtils.warn(this, "activity is finishing");
            return false;
        }
        // isDestroyed exists only from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed()) {
                LogUtils.warn(this, "activity is isDestroyed");
                return false;
            }
        }
        return true;
    }

    public void dismissDialog() {
        Context context = contextRef.get();
        // A live activity gets a real dismiss; for a non-Activity context the reference is only
        // dropped. Pending handler work, including the progress timeout, is cleared in every case.
        if (context != null && dialog != null && dialog.getWindow() != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isDestroyed() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            } else {
                dialog = null;
            }
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void setCanceledOnTouchOutsideDefault(boolean touchoutside) {
        this.canceledOnTouchOutside = touchoutside;
    }

    /**
     * 简单确定取消弹窗
     */
    public void showConfirmDialog(CharSequence message, DialogCallback callback) {
        // Title from common_tip and a fixed 确定 label, shown through the titled dialog, which the
        // back key and outside taps cannot close.
        showTitledOkCancelDialog(
                getContext().getString(R.string.common_tip),
                new SpannableString(message),
                "确定",
                getContext().getString(R.string.cancel),
                callback
        );
    }

    public void showOkBigTipDialog(String content, String contentTip, boolean show, OkCallback callback) {
        if (!isActivityValid()) {
            LogUtils.error(this, "showOkBigTips ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // The single show flag controls both back-key and outside-touch cancelling.
        dialog.setCancelable(show);
        dialog.setCanceledOnTouchOutside(show);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog_big_tip);
        TextView tips = window.findViewById(R.id.message);
        tips.setText(content);
        TextView tipContent = window.findViewById(R.id.message_tips);
        // The tip view always receives contentTip, including null.
        if (contentTip != null || contentTip != "") {
            tipContent.setText(contentTip);
        }

        TextView ok = window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback runs, so a dialog the callback opens is not closed
                // by this click.
                dialog.dismiss();
                if (callback != null) {
                    callback.onOk();
                }
            }
        });
    }

    public void showShareConfirmDialog(String avatar,  String nickName ,String message, DialogCallback callback) {
        if (!isActivityValid()) {
            LogUtils.error(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_in_app_sharing_confirm);
        ImageView iv_avatar =  window.findViewById(R.id.iv_avatar);
        // Loads the avatar through the application context rather than the activity.
        ImageLoader.loadImageWithDefault(getContext().getApplicationContext(), avatar, iv_avatar, true);

        TextView tv_nickName = window.findViewById(R.id.tv_nick);
        tv_nickName.setText(nickName);

        TextView tips = window.findViewById(R.id.message);
        tips.setText(message);

        // Whatever the variable names, the btn_ok view confirms and the btn_cancel view cancels.
        TextView cancel = window.findViewById(R.id.btn_ok);
        TextView ok = window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(v->onConfirmClicked(callback,v));
        ok.setOnClickListener(v ->onCancelClicked(callback,v));
    }

    private void onConfirmClicked(DialogCallback callback, View view) {
        dialog.dismiss();
        if (callback != null) {
            callback.onConfirm();
        }
    }

    private void onCancelClicked(DialogCallback callback, View view) {
        dialog.dismiss();
        if (callback != null) {
            callback.onCancel();
        }

    }
    /**
     * 红包支付确认
     */
    public void showOkCancelDialogWithListener(String title, String btnContent, String goldType, View.OnClickListener listener) {
        if (!isActivityValid()) {
            LogUtils.error(this, "showOkCancelDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // Neither the back key nor outside taps close this dialog; only the close icon or the pay
        // button does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_lucky_money_confirm_to_pay);
        window.setGravity(Gravity.CENTER);
        TextView tvLuckyMoneySubTitle = window.findViewById(R.id.tv_sub_title_pay_lucky_money);
        if (contextRef.get() != null) {
            // goldType fills the subtitle's format argument, and both coin-name views below.
            tvLuckyMoneySubTitle.setText(contextRef.get().getString(R.string.lucky_money_pay_sub_title, goldType));
        }

        //红包个数
        TextView tvLuckyMoneyNumber = window.findViewById(R.id.tv_lucky_money_amount);
        // The title argument fills the amount view, and btnContent fills the fee view below.
        tvLuckyMoneyNumber.setText(title);

        //红包币种
        TextView tvCoinName = window.findViewById(R.id.tv_coin_name);
        tvCoinName.setText(goldType);

        //红包手续费
        TextView tvLuckyMoneyFee = window.findViewById(R.id.tv_lucky_money_fee);
        tvLuckyMoneyFee.setText(btnContent);

        //红包币种手续费
        TextView tvLuckyMoneyFeeCoinName = window.findViewById(R.id.tv_lucky_money_fee_coin_name);

        tvLuckyMoneyFeeCoinName.setText(goldType);
        View ivClose = window.findViewById(R.id.iv_close);
        Button btnReadyToPay = window.findViewById(R.id.btn_ready_to_pay);

        ivClose.setOnClickListener(v -> onCloseClicked2(v));
        btnReadyToPay.setOnClickListener(v -> onPayClicked(listener, v));
    }

    private void onCloseClicked2(View view) {
        dialog.dismiss();
    }

    private void onPayClicked(View.OnClickListener listener, View view) {
        dialog.dismiss();
        // The listener receives the pay button view, after the dialog is already dismissed.
        listener.onClick(view);
    }

    /**
     * @param buttonCancel 是否可取消
     * @param callback     回调
     */
    public void showTipDialog(String content, boolean buttonCancel, DialogCallback callback) {
        // Passes an empty confirm label with 取消 for cancel; buttonCancel sets both back-key and
        // outside-touch cancelling.
        showMessageOkCancelDialog(content, "", "取消", buttonCancel, callback);
    }

    public void showOkDialog(String message, OkCallback callback) {
        // Back-key cancelling follows the cancelable field, which starts as true.
        showOkDialogCancelable(message, cancelable, callback);
    }

    public void showOkDialogCancelable(String message, boolean cancelable, OkCallback callback) {
        showOkDialogWithHtml(message, cancelable, callback, false);

    }

    public void showOkDialogWithHtml(String message, boolean cancelable, OkCallback callback, boolean isHtml) {
        if (!isActivityValid()) {
            LogUtils.error(this, "showOkDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(cancelable);
        // Outside touch follows the helper field rather than the cancelable argument.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog);
        TextView tv = window.findViewById(R.id.tv_msg);
        if (isHtml) {
            // The message is parsed as HTML, and LinkMovementMethod makes its links respond to
            // taps.
            tv.setText(Html.fromHtml(message));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tv.setText(message);
        }
        TextView ok = window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel runs before the callback, so a dialog opened by the callback stays
                // visible.
                dialog.cancel();
                if (callback != null) {
                    callback.onOk();
                }
            }
        });
    }

    public void showOkAndLabelDialog(String tp, String retryString, boolean cancelable, boolean cancelableTouchOutside, boolean hasText, boolean isHtml, OkCallback callback) {
        if (!isActivityValid()) {
            LogUtils.error(this, "showOkAndLabelDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelableTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog);
        TextView msg = window.findViewById(R.id.tv_msg);
        // hasText decides whether tp is parsed as HTML; isHtml only enables link taps, so hasText
        // true with isHtml false shows the formatting but links do not respond.
        if (hasText) {
            msg.setText(Html.fromHtml(tp));
        } else {
            msg.setText(tp);
        }

        if (isHtml) {
            msg.setMovementMethod(LinkMovementMethod.getInstance());
        }
        TextView lable = window.findViewById(R.id.btn_ok);
        // An empty retryString keeps the button label from layout_ok_dialog.
        if (!StringUtils.isEmpty(retryString)) {
            lable.setText(retryString);
        }
        lable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() notifies any cancel listener and then dismisses, before the callback
                // runs.
                dialog.cancel();
                if (callback != null) {
                    callback.onOk();
                }
            }
        });
    }

    public void showCommonPopupDialog(List<ActionItem> items, String cancel) {
        // No message line, so the sheet shows just the rows and the cancel button.
        showCommonPopupDialogBasic(null, items, cancel);
    }

    public void showCommonPopupDialogCancelable(List<ActionItem> items, String title, boolean full) {
        // The argument named title is passed on as the cancel-button text, and the message is left
        // null.
        showCommonPopupDialogFull(null, items, title, full);
    }

    public void showCommonPopupDialogFull(String tips, List<ActionItem> items, String cancel, boolean full) {
        if (!isActivityValid()) {
            LogUtils.error(this, "showCommonPopupDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        if (contextRef.get() == null) return;
        // The popup replaces the dialog field, so later isShowing, dismissDialog and button
        // handlers act on it; outside taps always close it, and the back key follows the
        // cancelable field.
        dialog = new CommonPopupDialog(contextRef.get(), tips, items, cancel, full);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void showCommonPopupDialogBasic(String tips, List<ActionItem> items, String cancel) {
        if (!isActivityValid()) {
            LogUtils.error(this, "showCommonPopupDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        if (contextRef.get() == null) return;
        dialog = new CommonPopupDialog(contextRef.get(), tips, items, cancel);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * @param buttonCancel 是否可取消
     * @param callback     回调
     */
    public void showConfirmCancelDialog(String content, boolean buttonCancel, DialogCallback callback) {
        // Fixed 确定 and 取消 labels; buttonCancel sets both back-key and outside-touch cancelling.
        showMessageOkCancelDialog(content, "确定", "取消", buttonCancel, callback);
    }

    public void showCheckDialog(String content, boolean buttonCancel, CheckCallback callback) {
        showCheckOkCancelDialog(content, "确定", "取消", buttonCancel, callback);
    }

    public void showOkCancelDialog(String content, String okText, String cancelText, final DialogCallback callback) {
        // Back-key and outside-touch cancelling both follow the cancelable field.
        showMessageOkCancelDialog(content, okText, cancelText, this.cancelable, callback);
    }

    public void showTextOkCancelDialog(CharSequence message, String okText, final DialogCallback callback) {
        showTitledOkCancelDialog(
                getContext().getString(R.string.common_tip),
                new SpannableString(message),
                okText,
                getContext().getString(R.string.cancel),
                callback
        );
    }

    public void showTitledOkCancelDialog(String title, CharSequence message, String okText, String cancelText, final DialogCallback callback) {
        if (!isActivityValid()) {
            LogUtils.error(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // Only the two buttons can close this dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_title_dialog);
        TextView titleTv = window.findViewById(R.id.title);
        // An empty title hides the header view entirely rather than leaving a blank line.
        if (!StringUtils.isEmpty(title)) {

            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        TextView msg = window.findViewById(R.id.message);
        msg.setText(message);

        TextView ok = window.findViewById(R.id.btn_ok);
        ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        TextView cancel = window.findViewById(R.id.btn_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public void showMessageOkCancelDialog(CharSequence content, CharSequence okText, CharSequence cancelText, boolean isCansel, final DialogCallback callback) {
        if (!isActivityValid()) {
            LogUtils.error(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(isCansel);
        dialog.setCanceledOnTouchOutside(isCansel);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_dialog);
        TextView tv = window.findViewById(R.id.message);
        tv.setText(content);
        TextView ok = window.findViewById(R.id.btn_ok);
        ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        TextView cancel = window.findViewById(R.id.btn_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    private void showCheckOkCancelDialog(CharSequence content, CharSequence okText, CharSequence cancelText, boolean cancellable, final CheckCallback callback) {
        if (!isActivityValid()) {
            LogUtils.error(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(cancellable);
        dialog.setCanceledOnTouchOutside(cancellable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_dialog);
        TextView tv = window.findViewById(R.id.message);
        tv.setText(content);
        TextView ok = window.findViewById(R.id.btn_ok);
        ok.setText(okText);
        // The checkbox is hidden in the shared layout and shown only by this method.
        CheckBox cb = window.findViewById(R.id.cb_notice);
        cb.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    // The callback receives the inverse of the checkbox: unchecked passes true,
                    // and checked passes false.
                    callback.onConfirm(!cb.isChecked());
                }
            }
        });
        TextView cancel = window.findViewById(R.id.btn_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, since CheckCallback has no cancel method.
                dialog.dismiss();
            }
        });
    }


    /**
     * 买装备dialog
     */
    public void showBuyDecorationDialog(String charm) {
        if (!isActivityValid()) {
            LogUtils.error(this, "showOkCancelDialog ActivityInvalid..");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // The back key always closes this dialog; outside taps follow the helper default.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_buy_decoration);
        TextView tvDlgMsg = window.findViewById(R.id.tv_msg);
        tvDlgMsg.setText(charm);
        window.setGravity(Gravity.CENTER);
        View ivClose = window.findViewById(R.id.iv_close);
        View tvIKnow = window.findViewById(R.id.tv_iknow);

        ivClose.setOnClickListener(v -> onCloseClicked(v));
        tvIKnow.setOnClickListener(v -> onIKnowClicked(v));
    }

    private void onCloseClicked(View v) {
        dialog.dismiss();
    }

    private void onIKnowClicked(View v) {
        dialog.dismiss();
    }


    public void showProgressDialog(Context context) {
        // Fixed 请稍后... text, with back-key cancelling from the cancelable field.
        showProgressDialogCancelable(context,"请稍后...", cancelable);
    }

    public void showProgressDialogWithMessage(Context context, String message) {
        showProgressDialogCancelable(context,message, cancelable);
    }

    public void showProgressDialogCancelable(Context context,String msg, boolean cancelable) {
        showProgressDialogWithDismiss(context,msg, cancelable, null);
    }

    /**
     * 添加dialog dismiss监听
     */
    public void showProgressDialogWithDismiss(Context context,String msg, boolean cancelable, final DialogInterface.OnDismissListener listener) {
        // Outside-touch cancelling comes from the helper field.
        showProgressDialogFull(context,msg, cancelable, canceledOnTouchOutside, listener);
    }

    public void showProgressDialogFull(Context context,String msg, boolean cancelable, boolean outside, final DialogInterface.OnDismissListener listener) {
        if (!isActivityValid()) {
            LogUtils.error(this, "showProgressDialog ActivityInvalid");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A fresh dialog is built each time unless reuseDialog is false.
        if (reuseDialog) {
            dialog = builder.create();
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outside);
        if (contextRef != null) {
                dialog.show();
                // Only one timeout is pending at a time. Each show restarts the 10-second (10 *
                // 1000 ms) limit, after which dismissDialog closes the dialog if it is still the
                // current one.
                handler.removeCallbacksAndMessages(null);
                final Dialog progressDialog = dialog;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog == progressDialog) {
                            dismissDialog();
                        }
                    }
                }, 10 * 1000);
        }
        // The content is set after show() so that it replaces the AlertDialog's own layout.
        dialog.setContentView(R.layout.layout_progress_dialog);
        // The loading image's drawable must implement Animatable, since it is cast and started
        // right after.
        ImageView igv = dialog.findViewById(R.id.iv_loading);
        ((Animatable) igv.getDrawable()).start();
        TextView tipView = dialog.findViewById(R.id.tv_tip);
        tipView.setText(msg);
        if (listener != null) {
            // A null listener leaves no dismiss listener on the freshly created dialog.
            dialog.setOnDismissListener(listener);
        }
    }
    /**
     * Used only by showCheckDialog; the flag it receives is the negated checkbox state.
     */
    public interface CheckCallback {
        public void onConfirm(boolean checked);
    }

    public interface OkCallback {
        public void onOk();
    }

    /**
     * onConfirm defaults to onOk, so a caller can implement only onOk; onCancel defaults to doing
     * nothing.
     */
    public interface DialogCallback {
        public default void onConfirm() {
            onOk();
        }

        public default void onCancel() {
        }

        public void onOk();
    }

    /**
     * 确认回调，取消默认空实现
     */
    public static abstract class DefaultDialogListener implements DialogCallback {

        /**
         * With both methods empty, subclasses override only what they need, and onConfirm still
         * routes to onOk through the interface default.
         */
        @Override
        public void onCancel() {

        }

        @Override
        public void onOk() {
        }

    }

    /**
     * This method skips the activity check and creates no new dialog; it hides the current dialog
     * object, shows it again, and replaces its content.
     */
    public void showInputDialog(String tittle, String confirm, String cancel, final InputCallback callback) {
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_input_dialog);
        TextView tvTitle = window.findViewById(R.id.tv_title);
        EditText etNumber = window.findViewById(R.id.et_number);
        TextView tvConfirm = window.findViewById(R.id.btn_ok);
        TextView tvCancel = window.findViewById(R.id.btn_cancel);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard away;
        // clearing it and requesting ALWAYS_VISIBLE opens the keyboard for the EditText.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        if (!TextUtils.isEmpty(tittle)) {
            tvTitle.setText(tittle);
        }
        if (!TextUtils.isEmpty(cancel)) {
            tvCancel.setText(cancel);
        }
        if (!TextUtils.isEmpty(confirm)) {
            tvConfirm.setText(confirm);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The input is trimmed before it is passed on. Neither button dismisses the
                    // dialog, so the caller must close it, for example with dismissDialog.
                    String content = etNumber.getText().toString().trim();
                    callback.onConfirm(content);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only notifies the callback and leaves the dialog on screen.
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    /**
     * Used only by showInputDialog; onConfirm receives the trimmed text, which may be empty.
     */
    public interface InputCallback {
        void onConfirm(String content);

        void onCancel();
    }
}
