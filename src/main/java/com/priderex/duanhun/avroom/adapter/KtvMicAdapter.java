/*
 * Lays out the nine seats of a KTV room as a two-row horizontal grid, with the boss seat in the
 * middle spanning both rows, and labels the seat whose member is singing the current song.
 * seatOrder maps each adapter index to a seat number, and the mic position is that number minus
 * one. getItemViewType, the span lookup and the layout params all single out index 4. Singer
 * labels are rechecked on every MusicCountEvent from RxBus.
 */
package com.priderex.duanhun.avroom.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.ktv.KtvMusicManager;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.priderex.xchat_android_core.utils.StringUtils;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.disposables.Disposable;

/**
 * KTV房间麦位的Adapter，中间为老板麦
 */
public class KtvMicAdapter extends AbstractMicAdapter {
    /**
     * Index to seat. With two rows filled column by column, the top row reads seats 1, 2, boss, 3,
     * 4 and the bottom row reads 5, 6, boss, 7, 8; index 4 is seat 0, which is mic position -1.
     */
    private int[]                    seatOrder      = new int[]{1, 5, 2, 6, 0, 3, 7, 4, 8};
    private ViewGroup.LayoutParams   normalParams, bossParams;


    public KtvMicAdapter(Context context) {
        super(context);
        // A normal cell is 18.75% of the screen width, plus 20dp of height. The boss cell is a
        // quarter of the width and two normal cells tall; on a 1080px screen, size is 202 and the
        // boss width is 270.
        int size = (int) ((ScreenUtil.screenWidth * 0.1875d));
        normalParams = new ViewGroup.LayoutParams(size, size + ScreenUtil.dip2px(20));
        bossParams = new ViewGroup.LayoutParams(ScreenUtil.screenWidth / 4, size * 2 + ScreenUtil.dip2px(40));

    }

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Index 4 takes both spans, which here means both rows of its column.
                return position == 4 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(
                viewType == 1 ? R.layout.item_ktv_boss_micro : R.layout.list_item_ktv_micro,
                viewGroup, false);
        return new KtvMicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int actualPos = seatOrder[i];
        RoomQueueInfo roomQueueMemberInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(actualPos - 1);
        // The size is set before the null check, so a seat without data still fills its grid cell.
        viewHolder.itemView.setLayoutParams(i == 4 ? bossParams : normalParams);
        // Without queue info for this seat, nothing is bound on this pass.
        if (roomQueueMemberInfo == null) {
            return;
        }
        ((MicViewHolder) viewHolder).bind(roomQueueMemberInfo, actualPos - 1);
    }

    /**
     * 1表示中间的麦
     * 可以根据viewType，加载不同的麦位布局
     */
    @Override
    public int getItemViewType(int position) {
        return position == 4 ? 1 : 0;
    }

    class KtvMicViewHolder extends MicViewHolder {

        SuperTextView singerText;
        Disposable singerDisposable;

        KtvMicViewHolder(View view) {
            super(view);
            singerText = view.findViewById(R.id.sb_singer);

        }

        @Override
        public void reset() {
            super.reset();
            singerText.setVisibility(View.GONE);
        }

        @Override
        void bind(RoomQueueInfo model, int position) {
            super.bind(model, position);
            updateSingerVisibility(model.mChatRoomMember);
            // remove also disposes the subscription from an earlier bind, so a recycled holder
            // keeps only one listener.
            if (singerDisposable != null) {
                disposables.remove(singerDisposable);
            }
            singerDisposable = RxBus.get().toObservable(MusicCountEvent.class)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(event -> {
                        updateSingerVisibility(model.mChatRoomMember);
                    });
            disposables.add(singerDisposable);
        }

        private void updateSingerVisibility(ChatRoomMember chatRoomMember) {
            if (chatRoomMember != null) {
                // The label is visible only when the current music's uid equals the member's
                // account converted to a long.
                if (KtvMusicManager.INSTANCE.getCurrMusic().getUid() == StringUtils.toLong(chatRoomMember.getAccount())) {
                    singerText.setVisibility(View.VISIBLE);
                } else {
                    singerText.setVisibility(View.GONE);
                }
            } else {
                singerText.setVisibility(View.GONE);
            }
        }
    }
}
