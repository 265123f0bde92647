/*
 * Lists rooms with KTV on: it requests home rooms once, keeps those whose isOpenKTV is true, shows
 * them or an empty hint, and opens AVRoomActivity for a tapped room.
 */
package com.priderex.duanhun.avroom.ktv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.HomeRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在 K 歌的房间: 热门房间中开启了 KTV 的, 点击进入
 */
public class KtvRoomListActivity extends BaseActivity {

    /**
     * 一次取的热门房间数
     */
    private static final int PAGE_SIZE = 100;

    private RoomAdapter adapter;
    private View emptyView;

    public static void start(Context context) {
        Intent intent = new Intent(context, KtvRoomListActivity.class);
        // NEW_TASK lets callers start it from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktv_room_list);
        initTitleBar("KTV");
        emptyView = findViewById(R.id.tv_ktv_rooms_empty);
        RecyclerView recyclerView = findViewById(R.id.rv_ktv_rooms);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoomAdapter();
        adapter.setOnItemClickListener((a, view, position) -> {
            HomeRoom room = adapter.getItem(position);
            // Taps for which the adapter has no item are ignored.
            if (room != null) {
                AVRoomActivity.start(this, room.getUid());
            }
        });
        recyclerView.setAdapter(adapter);
        // Bound to the activity lifecycle through bindToLifecycle, so results are not handled
        // after the screen ends.
        HomeModel.get().getHomeData(1, PAGE_SIZE)
                .compose(bindToLifecycle())
                .subscribe(this::showRooms, throwable -> {
                    // On failure the error text is shown and the list drops to the empty state
                    // through showRooms(null).
                    toast(throwable.getMessage());
                    showRooms(null);
                });
    }

    private void showRooms(List<HomeRoom> rooms) {
        List<HomeRoom> ktvRooms = new ArrayList<>();
        // A null list, as after an error, is treated like an empty one.
        if (rooms != null) {
            for (HomeRoom room : rooms) {
                // With 100 rooms fetched and 3 of them in KTV, the list shows 3.
                if (room.isOpenKTV()) {
                    ktvRooms.add(room);
                }
            }
        }
        adapter.setNewData(ktvRooms);
        // The empty hint shows exactly when no KTV room is left after filtering.
        emptyView.setVisibility(ktvRooms.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static class RoomAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

        RoomAdapter() {
            super(R.layout.item_ktv_room);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeRoom item) {
            ImageLoader.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_ktv_room_avatar));
            helper.setText(R.id.tv_ktv_room_title, item.getTitle());
            helper.setText(R.id.tv_ktv_room_online, item.getOnlineNum() + "人在线");
        }
    }
}
