/*
 * Shows the chosen KTV songs with a count, reloading a copy of KtvMusicManager's list on each
 * MusicCountEvent, and opens the song picker in the mode that hides its link back here.
 */
package com.priderex.duanhun.avroom.ktv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.priderex.xchat_android_library.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * KTV 已点歌曲: 按点歌顺序, 第一首为正在演唱; 可以去点歌
 */
public class KtvSongListActivity extends BaseActivity {

    private SongAdapter adapter;
    private TextView countText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, KtvSongListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktv_song_list);
        initTitleBar("已点歌曲");
        countText = findViewById(R.id.tv_ktv_song_count);
        RecyclerView recyclerView = findViewById(R.id.rv_ktv_songs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SongAdapter();
        recyclerView.setAdapter(adapter);
        // true keeps the picker from offering this screen again.
        findViewById(R.id.tv_ktv_choose_song).setOnClickListener(v -> KtvSelectSongActivity.start(this, true));
        // Events come from whichever thread changed the list, so they move to the main thread
        // before touching views; the subscription ends with the lifecycle.
        RxBus.get().toObservable(MusicCountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(event -> refresh());
        // Initial fill, since events only arrive on later changes.
        refresh();
    }

    private void refresh() {
        // The manager returns a copy, so the adapter data does not change under it when another
        // thread edits the list.
        adapter.setNewData(KtvMusicManager.INSTANCE.getChooseMusics());
        countText.setText("已点" + adapter.getData().size() + "首");
    }

    private static class SongAdapter extends BaseQuickAdapter<MusicInfo, BaseViewHolder> {

        SongAdapter() {
            super(R.layout.list_item_ktv_song);
        }

        @Override
        protected void convert(BaseViewHolder helper, MusicInfo item) {
            helper.setText(R.id.tv_ktv_song_name, item.getMusicName());
            helper.setText(R.id.tv_ktv_song_singer, item.getSinger());
            // The state below subtracts the header count so the first data row, not a header, is
            // the one marked as singing.
            helper.setText(R.id.tv_ktv_song_user, item.getUserNick());
            // 排在第一的歌正在演唱
            helper.setText(R.id.tv_ktv_song_state, helper.getAdapterPosition() - getHeaderLayoutCount() == 0 ? "演唱中" : "等待中");
        }
    }
}
