/*
 * Dialog that hosts the half-hour rank list as a child fragment, passing it the room owner uid
 * from its arguments and registering itself as that list's RoomListener, so choosing a room in the
 * list closes the dialog first.
 */
package com.priderex.duanhun.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priderex.duanhun.R;

/**
 * 房间内的榜单弹框, 显示半小时房间榜; 从榜单进入别的房间时关闭
 */
public class RoomRankDialogFragment extends DialogFragment implements RoomListener {

    private static final String KEY_ROOM_OWNER_UID = "room_owner_uid";

    public static RoomRankDialogFragment newInstance(long roomOwnerUid) {
        RoomRankDialogFragment fragment = new RoomRankDialogFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_ROOM_OWNER_UID, roomOwnerUid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_room_rank, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on a fresh start: after recreation the child fragment manager restores the child
        // itself, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            // Missing arguments fall back to uid 0.
            long roomOwnerUid = getArguments() == null ? 0 : getArguments().getLong(KEY_ROOM_OWNER_UID);
            RoomRankHalfHourFragment halfHourFragment = RoomRankHalfHourFragment.newInstance(roomOwnerUid);
            halfHourFragment.setRoomListener(this);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_room_rank_container, halfHourFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBeforeEnterRoom() {
        // Allows dismissal even after the host's state was saved, where a plain dismiss would
        // throw.
        dismissAllowingStateLoss();
    }
}
