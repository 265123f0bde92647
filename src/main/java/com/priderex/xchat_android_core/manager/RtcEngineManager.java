/*
 * Holds the current room's audio channel state in one instance, and every change is a field write.
 * startRtcEngine joins the current room's channel and then calls IMNetEaseManager.joinAvRoom,
 * while the reJoin methods only rejoin. resetChannel clears the mute and role state, and
 * leaveChannel additionally clears the channel id and the KTV flag.
 */
package com.priderex.xchat_android_core.manager;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_library.utils.log.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 语音房间的音频通道状态: 频道, 角色 (1 主播 / 2 观众), 本地静音, 听筒静音与被单独静音的成员.
 * No voice engine is linked into this build, so the state is kept here and logged.
 */
public class RtcEngineManager {

    private static final String TAG = "RtcEngineManager";

    public static final int ROLE_BROADCASTER = 1;
    public static final int ROLE_AUDIENCE = 2;

    public boolean isMute;
    public boolean isRemoteMute;
    /**
     * Starts true, so a fresh instance, and any channel after resetChannel, is in the audience
     * role until setRole(1).
     */
    public boolean isAudienceRole = true;

    private long channelId;
    private long uid;
    private boolean highQuality;
    private boolean inChannel;
    private boolean openKtv;
    private boolean openAVRoomActivity;
    private final Set<String> mutedAccounts = new HashSet<>();

    private RtcEngineManager() {
    }

    private static final class Helper {
        /**
         * Holder-class singleton: class initialisation creates INSTANCE once, on the first call to
         * get(), and is thread-safe.
         */
        private static final RtcEngineManager INSTANCE = new RtcEngineManager();
    }

    public static RtcEngineManager get() {
        return Helper.INSTANCE;
    }

    /**
     * 进入当前房间的音频频道, 默认观众角色. 加入频道成功后即进入房间 (IMNetEaseManager.joinAvRoom:
     * 房间进入事件, 通知服务端 userroom/in)
     */
    public void startRtcEngine(long uid) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // The channel id is the room id. Only an audio quality of exactly 2 selects the
        // high-quality channel, and any other value joins normally.
        joinChannel(roomInfo.getRoomId(), uid, roomInfo.getAudioQuality() == 2);
        IMNetEaseManager.get().joinAvRoom();
    }

    public void reJoinChannel(long channelId, long uid) {
        joinChannel(channelId, uid, false);
    }

    public void reJoinHighQualityChannel(long channelId, long uid, boolean highQuality) {
        joinChannel(channelId, uid, highQuality);
    }

    private void joinChannel(long channelId, long uid, boolean highQuality) {
        this.channelId = channelId;
        this.uid = uid;
        this.highQuality = highQuality;
        inChannel = true;
        LogUtils.i(TAG, "join channel " + channelId + " as " + uid + (highQuality ? " (high quality)" : ""));
    }

    /**
     * 重置频道状态, 之后需重新加入
     */
    public void resetChannel() {
        inChannel = false;
        isMute = false;
        isRemoteMute = false;
        isAudienceRole = true;
        mutedAccounts.clear();
    }

    public void leaveChannel() {
        // Leaving also clears the KTV flag and the channel id, which resetChannel keeps. uid and
        // highQuality keep their last values.
        resetChannel();
        openKtv = false;
        channelId = 0;
        LogUtils.i(TAG, "leave channel");
    }

    public void setRole(int role) {
        // Any role other than ROLE_BROADCASTER counts as audience. setRole(2) or setRole(0) sets
        // isAudienceRole true and forces isMute true, while setRole(1) leaves isMute unchanged.
        isAudienceRole = role != ROLE_BROADCASTER;
        if (isAudienceRole) {
            isMute = true;
        }
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    /**
     * 听筒: 关闭后听不到房间内任何人
     */
    public void setRemoteMute(boolean mute) {
        isRemoteMute = mute;
    }

    /**
     * 单独静音 / 取消静音某个成员的声音
     */
    public void setRemoteMute(ChatRoomMember member, boolean mute) {
        // A null member is ignored. Adding an account that is already muted, or removing one that
        // is not in the set, changes nothing.
        if (member == null) {
            return;
        }
        if (mute) {
            mutedAccounts.add(member.getAccount());
        } else {
            mutedAccounts.remove(member.getAccount());
        }
    }

    public boolean isOpenKtv() {
        return openKtv;
    }

    public void closeKtvModel() {
        openKtv = false;
    }

    public void setOpenAVRoomActivity(boolean open) {
        openAVRoomActivity = open;
    }
}
