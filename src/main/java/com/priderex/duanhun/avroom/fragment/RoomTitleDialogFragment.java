/*
 * Dialog showing a room's topic and announcement: newInstance stores them as arguments, and
 * onCreateView reads them back with fixed placeholder texts when either is missing.
 */
package com.priderex.duanhun.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priderex.duanhun.R;

/**
 * 房间话题与公告
 */
public class RoomTitleDialogFragment extends DialogFragment {

    /**
     * Argument keys; newInstance writes them and onCreateView reads them, so both must stay in
     * step.
     */
    private static final String KEY_DESC = "room_desc";
    private static final String KEY_INTRODUCTION = "introduction";

    /**
     * @param roomDesc     房间话题
     * @param introduction 房间公告
     */
    public static RoomTitleDialogFragment newInstance(String roomDesc, String introduction) {
        RoomTitleDialogFragment fragment = new RoomTitleDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_DESC, roomDesc);
        args.putString(KEY_INTRODUCTION, introduction);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_room_title, container, false);
        Bundle args = getArguments();
        // Arguments may be absent, so both texts can be null here and then take the placeholders
        // below.
        String desc = args == null ? null : args.getString(KEY_DESC);
        String introduction = args == null ? null : args.getString(KEY_INTRODUCTION);
        ((TextView) view.findViewById(R.id.tv_room_title_desc)).setText(TextUtils.isEmpty(desc) ? "房间话题" : desc);
        ((TextView) view.findViewById(R.id.tv_room_title_introduction)).setText(TextUtils.isEmpty(introduction) ? "暂无公告" : introduction);
        // State loss is allowed, so a tap after the host saved its state does not throw.
        view.findViewById(R.id.tv_room_title_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
