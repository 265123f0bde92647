package com.priderex.duanhun.ui.widget.password;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.priderex.duanhun.ui.widget.PasswordDialog;
import com.priderex.duanhun.ui.withdraw.WithdrawActivity;

/**
 * Asks for the payment password of a withdrawal in a {@link PasswordDialog}; the entered password
 * goes to the hosting {@link WithdrawActivity}, which makes the exchange with it.
 */
public class PassWordFragment extends DialogFragment {

    private static final String ARG_ID = "id";

    /**
     * @param id the request the password is asked for, kept in the arguments
     */
    public static PassWordFragment newInstance(long id) {
        PassWordFragment fragment = new PassWordFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PasswordDialog dialog = new PasswordDialog(getActivity());
        dialog.setPasswordDialogListener(this::onPasswordInput);
        return dialog;
    }

    private void onPasswordInput(String password) {
        if (getActivity() instanceof WithdrawActivity) {
            ((WithdrawActivity) getActivity()).exchangeWithPassword(password);
        }
    }
}
