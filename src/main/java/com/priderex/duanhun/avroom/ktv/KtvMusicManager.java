/*
 * Keeps the process-wide list of chosen KTV songs in the order they were added, guarded by the
 * monitor of INSTANCE. Local changes come from chooseMusic and the delete methods, which also send
 * room messages through KtvMessageBuilder, and remote ones arrive as KtvEvent posts on RxBus. Each
 * change that alters the list ends in postCount, whose MusicCountEvent lets screens reload a copy.
 */
package com.priderex.duanhun.avroom.ktv;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.room.ktv.event.KtvEvent;
import com.priderex.xchat_android_core.room.ktv.event.MusicCountEvent;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * KTV 房间的已点歌曲. 列表由房间消息同步: 自己点歌、删歌时发出消息 (271 点歌, 272 删除), 收到别人的消息
 * (KtvEvent 4 点歌, 5 删除) 时同样更新; 数量变化时发出 MusicCountEvent. 排在第一的歌为正在演唱的歌.
 */
public enum KtvMusicManager {

    INSTANCE;

    private final List<MusicInfo> chooseMusics = new ArrayList<>();

    KtvMusicManager() {
        // Subscribed once, when the enum constant is first initialised, and never disposed; errors
        // are only printed.
        RxBus.get().toObservable(KtvEvent.class).subscribe(this::onKtvEvent, Throwable::printStackTrace);
    }

    private void onKtvEvent(KtvEvent event) {
        // Events without a song are ignored, as are types other than 4 and 5.
        if (event.getMusicInfo() == null) {
            return;
        }
        if (event.getType() == 4) {
            addMusic(event.getMusicInfo());
        } else if (event.getType() == 5) {
            removeMusic(event.getMusicInfo());
        }
    }

    /**
     * 已点的歌, 按点歌顺序
     */
    public synchronized List<MusicInfo> getChooseMusics() {
        // A copy, so callers can iterate or keep it without the lock and without seeing later
        // changes.
        return new ArrayList<>(chooseMusics);
    }

    /**
     * 正在演唱的歌; 没有歌时为空的 MusicInfo (uid 为 0)
     */
    public synchronized MusicInfo getCurrMusic() {
        return chooseMusics.isEmpty() ? new MusicInfo() : chooseMusics.get(0);
    }

    /**
     * 自己点一首歌, 点歌消息发出后加入已点列表
     *
     * @return 发出的点歌消息
     */
    public Single<ChatRoomMessage> chooseMusic(MusicInfo musicInfo) {
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        // The passed MusicInfo is changed in place: it gets the current uid and, when a cached
        // profile exists, its nick and avatar.
        musicInfo.setUid(AuthModel.get().getCurrentUid());
        if (me != null) {
            musicInfo.setUserNick(me.getNick());
            musicInfo.setAvatar(me.getAvatar());
        }
        // Added only after the send succeeds, so a failed send leaves the list as it was.
        return KtvMessageBuilder.build(271, musicInfo)
                .doOnSuccess(message -> addMusic(musicInfo));
    }

    /**
     * 删除当前房间里自己点的所有歌
     *
     * @return 删除的首数
     */
    public Single<Integer> deleteUserAllChooseMusic() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Outside a room the uid is 0; songs are still removed locally, but the overload finds no
        // current room and sends nothing.
        return deleteUserAllChooseMusic(roomInfo == null ? 0 : roomInfo.getUid());
    }

    /**
     * 删除房间 roomUid 里自己点的所有歌; 还在这个房间时把删除告诉房间里的人
     *
     * @return 删除的首数
     */
    public Single<Integer> deleteUserAllChooseMusic(long roomUid) {
        long myUid = AuthModel.get().getCurrentUid();
        List<MusicInfo> removed = new ArrayList<>();
        // Local removal comes first and does not depend on the messages below succeeding.
        synchronized (this) {
            Iterator<MusicInfo> iterator = chooseMusics.iterator();
            while (iterator.hasNext()) {
                MusicInfo musicInfo = iterator.next();
                if (musicInfo.getUid() == myUid) {
                    removed.add(musicInfo);
                    iterator.remove();
                }
            }
        }
        if (!removed.isEmpty()) {
            postCount();
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Messages go out only when something was removed and roomUid matches the current room's
        // uid.
        if (removed.isEmpty() || roomInfo == null || roomInfo.getUid() != roomUid) {
            return Single.just(removed.size());
        }
        UserInfo me = UserModel.get().getCacheLoginUserInfo();
        // One 272 message per removed song, sent one after another; with 2 removed songs the
        // result is 2, and because errors map to the removed size it stays 2 even if a send fails.
        return Observable.fromIterable(removed)
                .concatMapSingle(musicInfo -> {
                    musicInfo.setOperationUid(myUid);
                    musicInfo.setOperationNick(me == null ? null : me.getNick());
                    return KtvMessageBuilder.build(272, musicInfo);
                })
                .toList()
                .map(List::size)
                .onErrorReturnItem(removed.size());
    }

    /**
     * 清空房间的已点歌曲 (KTV 关闭时)
     *
     * @return 清除的首数
     */
    public Single<Integer> deleteRoomAllChooseMusic() {
        int count;
        synchronized (this) {
            count = chooseMusics.size();
            chooseMusics.clear();
        }
        // Posts even when the list was already empty, with a count of 0.
        postCount();
        return Single.just(count);
    }

    private void addMusic(MusicInfo musicInfo) {
        synchronized (this) {
            for (MusicInfo chosen : chooseMusics) {
                // The same musicId from the same uid is stored once, whether it comes from
                // chooseMusic or a KtvEvent.
                if (isSame(chosen, musicInfo)) {
                    return;
                }
            }
            chooseMusics.add(musicInfo);
        }
        // Posted after the lock is released, so subscribers run without the monitor held.
        postCount();
    }

    private void removeMusic(MusicInfo musicInfo) {
        boolean removed = false;
        synchronized (this) {
            Iterator<MusicInfo> iterator = chooseMusics.iterator();
            while (iterator.hasNext()) {
                // Removes every matching entry, not only the first.
                if (isSame(iterator.next(), musicInfo)) {
                    iterator.remove();
                    removed = true;
                }
            }
        }
        if (removed) {
            postCount();
        }
    }

    /**
     * 同一个人点的同一首歌
     */
    private static boolean isSame(MusicInfo a, MusicInfo b) {
        // One musicId chosen by two users counts as two songs.
        return a.getMusicId() == b.getMusicId() && a.getUid() == b.getUid();
    }

    private void postCount() {
        int count;
        synchronized (this) {
            count = chooseMusics.size();
        }
        RxBus.get().post(new MusicCountEvent(count));
    }
}
