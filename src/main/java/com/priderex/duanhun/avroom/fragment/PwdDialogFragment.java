/*
 * Asks for a room password and checks it against the one handed in through the arguments, calling
 * onConfirm only on a match. newInstance puts the texts, the password and the resumed flag in the
 * arguments. show uses the flag to choose between a normal show and a commit that tolerates state
 * loss. The dialog cannot be closed with back or an outside tap, so the two buttons handled in
 * onClick are the only way out.
 */
package com.priderex.duanhun.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_library.utils.ToastUtils;

/**
 * 进入设了密码的房间时输入房间密码; 输入与房间密码相同才回调 onConfirm, 取消回调 onCancel
 */
public class PwdDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String KEY_TITLE = "title";
    private static final String KEY_OK = "ok";
    private static final String KEY_CANCEL = "cancel";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_RESUMED = "resumed";

    /**
     * Not kept in the arguments, so after recreation it stays null unless set again; OK on a match
     * and cancel then only close the dialog.
     */
    private PwdDialogListener listener;
    private EditText pwdEdit;

    /**
     * @param roomPwd 房间密码
     * @param resumed 打开时所在页面是否在前台; 不在前台时允许在保存状态之后显示
     */
    public static PwdDialogFragment newInstance(String title, String ok, String cancel, String roomPwd, boolean resumed) {
        PwdDialogFragment fragment = new PwdDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_OK, ok);
        args.putString(KEY_CANCEL, cancel);
        args.putString(KEY_PWD, roomPwd);
        args.putBoolean(KEY_RESUMED, resumed);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(PwdDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps do nothing; only the two buttons decide.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_room_pwd, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_pwd_title)).setText(args.getString(KEY_TITLE));
        TextView okView = view.findViewById(R.id.tv_pwd_ok);
        TextView cancelView = view.findViewById(R.id.tv_pwd_cancel);
        okView.setText(args.getString(KEY_OK));
        cancelView.setText(args.getString(KEY_CANCEL));
        okView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        pwdEdit = view.findViewById(R.id.et_pwd);
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A missing flag counts as not resumed.
        if (getArguments() != null && getArguments().getBoolean(KEY_RESUMED)) {
            super.show(manager, tag);
        } else {
            // super.show throws once the host has saved its state; committing with state loss lets
            // the dialog appear anyway, though it may not be restored if the host is recreated.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_pwd_ok) {
            // Trimmed before the check, so " 1234 " is taken as "1234".
            String input = pwdEdit.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ToastUtils.show("请输入房间密码");
                return;
            }
            // An empty input never gets here, so a null room password never matches.
            if (!TextUtils.equals(input, getArguments().getString(KEY_PWD))) {
                ToastUtils.show("密码错误");
                return;
            }
            // Dismissed before the callback, so the dialog is gone whatever the listener does
            // next.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (v.getId() == R.id.tv_pwd_cancel) {
            // With a listener set, the dialog stays open; closing it is left to onCancel.
            if (listener != null) {
                listener.onCancel();
            } else {
                dismissAllowingStateLoss();
            }
        }
    }

    public interface PwdDialogListener {

        /**
         * 密码正确
         */
        void onConfirm();

        /**
         * Called for the cancel button; the dialog does not dismiss itself first.
         */
        void onCancel();
    }
}
