/*
 * Non-cancelable two-button confirmation dialog that shows a message. Both buttons are forwarded
 * to a listener supplied at creation, which decides what to do and dismisses the dialog.
 * showAllowingStateLoss adds the dialog even when the host's state may already be saved.
 */
package com.priderex.duanhun.ui.im.actions;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priderex.duanhun.R;

import java.lang.reflect.Field;

public class OkCancelDialog extends DialogFragment implements View.OnClickListener {

    private ButtonClickListener listener;
    private String message;
    TextView messageView;
    TextView okButton;
    TextView cancelButton;

    /**
     * Listener and message are set as plain fields, not arguments, so they are lost if the system
     * recreates the fragment.
     */
    public static OkCancelDialog newInstance(String message, ButtonClickListener listener) {
        OkCancelDialog dialog = new OkCancelDialog();
        dialog.listener = listener;
        dialog.message = message;
        // Back presses and outside taps are ignored, which leaves the two buttons as the only way
        // to close the dialog.
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_ok_cancel_dialog, container, true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        messageView = view.findViewById(R.id.message);
        messageView.setText(message);
        cancelButton = view.findViewById(R.id.btn_cancel);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons go to the listener, which must call dismiss. A recreated instance has no
        // listener, so it dismisses itself.
        if (listener == null) {
            dismiss();
            return;
        }
        listener.onClick(v, this);
    }

    public void showAllowingStateLoss(FragmentManager fragmentManager, String tag) {
        //通过反射重置 DialogFragment 的显示状态,再以 commitAllowingStateLoss 添加
        try {
            // Sets the same private flags that DialogFragment.show sets, so later dismiss calls
            // behave as they would for a normally shown dialog. If the fields are not found, the
            // error is printed and the dialog is still added.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (Exception e) {

            e.printStackTrace();
        }


        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // Unlike a normal commit, this does not throw when the activity's state has already been
        // saved.
        ft.commitAllowingStateLoss();
    }


    public interface ButtonClickListener {
        void onClick(View v, OkCancelDialog dialog);
    }
}
