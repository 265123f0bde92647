package com.priderex.duanhun.common.widget.dialog;

import android.content.Context;

import com.priderex.duanhun.ui.widget.ActionItem;

import java.util.List;

/**
 * 页面的对话框管理 (基类的 getDialogManager()), 即 {@link DialogHelper}, 另有几个常用对话框的简称
 */
public class DialogManager extends DialogHelper {

    private static final String OK_TEXT = "确定";
    private static final String CANCEL_TEXT = "取消";

    public DialogManager(Context context) {
        super(context);
    }

    /**
     * 底部弹出的操作列表, 同 {@link #showCommonPopupDialog(List, String)}
     */
    public void showActionDialog(List<ActionItem> items, String cancel) {
        showCommonPopupDialog(items, cancel);
    }

    /**
     * 底部弹出的操作列表, 同 {@link #showCommonPopupDialogCancelable(List, String, boolean)}
     */
    public void showActionDialog(List<ActionItem> items, String cancel, boolean full) {
        showCommonPopupDialogCancelable(items, cancel, full);
    }

    /**
     * 带文字的等待框, 同 {@link #showProgressDialogWithMessage(Context, String)}
     */
    public void showLoading(Context context, String message) {
        showProgressDialogWithMessage(context, message);
    }

    /**
     * 关闭等待框
     */
    public void dismissLoading() {
        dismissDialog();
    }

    /**
     * 带文字的等待框, 同 {@link #showProgressDialogWithMessage(Context, String)}
     */
    public void showProgressDialog(Context context, String message) {
        showProgressDialogWithMessage(context, message);
    }

    /**
     * 确定/取消对话框, 同 {@link #showConfirmCancelDialog(String, boolean, DialogCallback)}
     *
     * @param cancelable 是否可取消
     */
    public void showOkCancelDialog(String content, boolean cancelable, DialogCallback callback) {
        showConfirmCancelDialog(content, cancelable, callback);
    }

    /**
     * 确定/取消对话框, 确定按钮的文字为 okText
     */
    public void showOkCancelDialog(String content, String okText, DialogCallback callback) {
        showOkCancelDialog(content, okText, CANCEL_TEXT, callback);
    }

    /**
     * 确定/取消对话框, 内容可带样式
     */
    public void showOkCancelDialog(CharSequence content, DialogCallback callback) {
        showMessageOkCancelDialog(content, OK_TEXT, CANCEL_TEXT, true, callback);
    }

    /**
     * 确定/取消对话框
     *
     * @param cancelable 是否可取消
     */
    public void showConfirmDialog(String content, boolean cancelable, DialogCallback callback) {
        showConfirmCancelDialog(content, cancelable, callback);
    }

    /**
     * 带标题的提示框
     *
     * @param cancelable 未使用: 带标题的对话框只能用按钮关闭
     */
    public void showTipDialog(String title, String content, boolean cancelable, DialogCallback callback) {
        showTitledOkCancelDialog(title, content, OK_TEXT, CANCEL_TEXT, callback);
    }

    /**
     * 确定/取消对话框, 按钮文字为 okText 与 cancelText
     *
     * @param cancelable 是否可取消
     */
    public void showCheckOkCancelDialog(String content, String okText, String cancelText, boolean cancelable, DialogCallback callback) {
        showMessageOkCancelDialog(content, okText, cancelText, cancelable, callback);
    }

    /**
     * 带头像与昵称的确认框, 同 {@link #showShareConfirmDialog(String, String, String, DialogCallback)}
     */
    public void showInputDialog(String avatar, String nickName, String message, DialogCallback callback) {
        showShareConfirmDialog(avatar, nickName, message, callback);
    }

    /**
     * 确认回调, 取消时什么也不做
     */
    public static abstract class DefaultDialogListener extends DialogHelper.DefaultDialogListener {
    }

    /**
     * 只有确定按钮的对话框的回调
     */
    public interface OkDialogListener extends OkCallback {
    }
}
