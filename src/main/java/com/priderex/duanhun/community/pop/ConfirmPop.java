/*
 * The constructor finds its text views in getContentView, which is the layout that
 * onCreateContentView inflates, then fills in the texts and wires both buttons. The two actions
 * are independent. The five-argument constructor gives cancel no action, so in that case cancel
 * only closes the popup.
 */
package com.priderex.duanhun.community.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Centred confirmation: a message with a confirm and a cancel button. Either button closes the
 * popup after running its action; closing it any other way runs neither.
 */
public class ConfirmPop extends BasePopupWindow {

    /**
     * Either action may be null; a null action is skipped and the popup still dismisses.
     */
    private final Runnable onConfirm;
    private final Runnable onCancel;

    public ConfirmPop(Context context, String content, String confirmText, String cancelText, Runnable onConfirm) {
        // Passes a null cancel action, so the cancel button just closes the popup.
        this(context, content, confirmText, cancelText, onConfirm, null);
    }

    public ConfirmPop(Context context, String content, String confirmText, String cancelText, Runnable onConfirm, Runnable onCancel) {
        super(context);
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        View contentView = getContentView();
        ((TextView) contentView.findViewById(R.id.tv_content)).setText(content);
        TextView tvConfirm = contentView.findViewById(R.id.tv_confirm);
        tvConfirm.setText(confirmText);
        tvConfirm.setOnClickListener(v -> onConfirmClicked());
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(v -> onCancelClicked());
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.community_pop_confirm);
    }

    private void onConfirmClicked() {
        if (onConfirm != null) {
            // The action runs first and dismiss follows it, even when there is no action.
            onConfirm.run();
        }
        dismiss();
    }

    private void onCancelClicked() {
        if (onCancel != null) {
            onCancel.run();
        }
        dismiss();
    }
}
