/*
 * Song picker for KTV: it reads music entries from MediaStore on an io thread and lists them.
 * Tapping a row's choose button checks that the user is on a mic, then hands the song to
 * KtvMusicManager, which sends the choose message and adds it to the chosen list. The flag passed
 * to start decides whether the link to the chosen-songs screen is shown.
 */
package com.priderex.duanhun.avroom.ktv;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * KTV 点歌: 列出本机的歌曲, 麦上的人点一首后加入房间的已点歌曲
 */
public class KtvSelectSongActivity extends BaseActivity {

    /**
     * Intent extra written by start and read in onCreate.
     */
    private static final String KEY_FROM_SONG_LIST = "from_song_list";

    private SelectAdapter adapter;
    private View emptyView;

    /**
     * @param fromSongList 从已点歌曲页打开; 此时不再显示去已点歌曲的入口, 返回即回到那一页
     */
    public static void start(Context context, boolean fromSongList) {
        Intent intent = new Intent(context, KtvSelectSongActivity.class);
        intent.putExtra(KEY_FROM_SONG_LIST, fromSongList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktv_select_song);
        initTitleBar("点歌");
        emptyView = findViewById(R.id.tv_ktv_no_song);
        RecyclerView recyclerView = findViewById(R.id.rv_ktv_select_songs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectAdapter();
        // Fires only for child views the adapter registers with addOnClickListener, here each
        // row's choose button.
        adapter.setOnItemChildClickListener((a, view, position) -> chooseMusic(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
        View chosenView = findViewById(R.id.tv_ktv_chosen_songs);
        // Hidden when opened from the song list, so the two screens do not keep opening each other
        // on the stack.
        if (getIntent().getBooleanExtra(KEY_FROM_SONG_LIST, false)) {
            chosenView.setVisibility(View.GONE);
        } else {
            chosenView.setOnClickListener(v -> KtvSongListActivity.start(this));
        }
        loadLocalSongs();
    }

    private void loadLocalSongs() {
        // The query runs on an io thread and its results show on the main thread; any error shows
        // the empty state.
        Single.fromCallable(this::queryLocalSongs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::showSongs, throwable -> showSongs(new ArrayList<>()));
    }

    private void showSongs(List<MusicInfo> songs) {
        adapter.setNewData(songs);
        emptyView.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private List<MusicInfo> queryLocalSongs() {
        List<MusicInfo> songs = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION};
        // Only entries flagged as music are read, sorted by title; the projection order fixes the
        // column indices 0 to 4 used below.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // A null cursor gives an empty list.
        if (cursor == null) {
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                MusicInfo musicInfo = new MusicInfo();
                // The MediaStore row id becomes musicId, which KtvMusicManager pairs with the uid
                // to tell chosen songs apart.
                musicInfo.setMusicId(cursor.getLong(0));
                musicInfo.setMusicName(cursor.getString(1));
                musicInfo.setSinger(cursor.getString(2));
                musicInfo.setMusicUrl(cursor.getString(3));
                long duration = cursor.getLong(4);
                musicInfo.setDuration(duration);
                // Duration is in milliseconds: 215000 gives 215000 / 60000 = 3 and 215 % 60 = 35,
                // so 03:35; minutes never wrap into hours, so 3725000 gives 62:05.
                musicInfo.setDurationFormat(String.format(Locale.CHINA, "%02d:%02d", duration / 60000, duration / 1000 % 60));
                songs.add(musicInfo);
            }
        } finally {
            // Closed in finally, so the cursor is released even if a read throws.
            cursor.close();
        }
        return songs;
    }

    private void chooseMusic(MusicInfo musicInfo) {
        // Ignore a tap with no item behind it.
        if (musicInfo == null) {
            return;
        }
        // 开启 KTV 后麦上的人才能点歌
        if (!AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
            toast("上麦后才能点歌哦~");
            return;
        }
        // chooseMusic changes this same adapter item in place to carry the user's uid, nick and
        // avatar.
        KtvMusicManager.INSTANCE.chooseMusic(musicInfo)
                .compose(bindToLifecycle())
                .subscribe(message -> {
                    IMNetEaseManager.get().addMessages(message);
                    toast("点歌成功");
                }, throwable -> toast(throwable.getMessage()));
    }

    private static class SelectAdapter extends BaseQuickAdapter<MusicInfo, BaseViewHolder> {

        SelectAdapter() {
            super(R.layout.list_item_ktv_select);
        }

        @Override
        protected void convert(BaseViewHolder helper, MusicInfo item) {
            helper.setText(R.id.tv_ktv_select_name, item.getMusicName());
            helper.setText(R.id.tv_ktv_select_singer, item.getSinger() + "  " + item.getDurationFormat());
            helper.addOnClickListener(R.id.tv_ktv_select_choose);
        }
    }
}
