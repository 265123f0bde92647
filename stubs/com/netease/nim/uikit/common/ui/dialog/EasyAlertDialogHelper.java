// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: ready-made
// confirmation dialogs.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

public final class EasyAlertDialogHelper {

    public interface OnDialogActionListener {

        void doCancelAction();

        void doOkAction();
    }

    private EasyAlertDialogHelper() {
    }

    /**
     * A dialog with the message, an OK and a Cancel button (and the title, if any). Cancelling it
     * (back key, outside tap when cancelable) counts as Cancel.
     */
    public static AlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                   boolean cancelable, final OnDialogActionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("确定", (dialog, which) -> listener.doOkAction())
                .setNegativeButton("取消", (dialog, which) -> listener.doCancelAction())
                .setOnCancelListener(dialog -> listener.doCancelAction());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }
}
