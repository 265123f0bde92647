/*
 * Holds the in-memory state of the voice chat room the user is in, as one process-wide instance
 * reached through get(): room info, member lists grouped by role, a seat map from position key to
 * queue entry, a separate host seat entry, and a capped chat message history. The constructor
 * subscribes to IMNetEaseManager's message flowable and room event stream, so incoming messages
 * are appended to the history and re-published through chatRoomMsgProcessor. Most query methods
 * scan the seat map or the admin list by account string, turning numeric uids into text with
 * String.valueOf. Leaving a room goes through release(), which leaves the RTC channel, wipes room
 * and member state, and reseeds the message history.
 */
package com.priderex.xchat_android_core.manager;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.priderex.xchat_android_core.UserUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueRankingAward;
import com.priderex.xchat_android_core.room.bean.CharmValueResult;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;

/**
 * <p> 针对相关数据进行操作 </p>
 *
 */
public final class AvRoomDataManager {
    // 房间基础信息
    @Nullable
    public RoomInfo mCurrentRoomInfo;
    /** 有自己坐标的变化 */
    public boolean haveSelfChange;
    public EnterChatRoomResultData mEnterChatRoomResultData;
    /** 管理员列表 */
    public List<ChatRoomMember> mRoomManagerList = new ArrayList<>();
    public List<ChatRoomMember> mRoomFixedMemberList = new ArrayList<>();
    /** 房间内所有成员 */
    public List<ChatRoomMember> mRoomAllMemberList = new ArrayList<>();
    /** 麦位对应的成员信息 */
    private SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>();
    /** 观众列表 */
    public List<ChatRoomMember> mRoomNormalMemberList = new ArrayList<>();
    /** 房间内受限人员列表 */
    public List<ChatRoomMember> mRoomLimitMemberList = new ArrayList<>();
    /** 房间内的魅力值排行奖励信息 */
    public List<CharmValueRankingAward> rankingAwardList = new ArrayList<>();
    /** 房间内麦位对应的坐标信息 */
    public SparseArray<Point> mMicPointMap;
    /** 是否需要打开麦 true 需要 false 不需要 **/
    public boolean mIsNeedOpenMic = true;
    //是否需要礼物特效
    public boolean mIsNeedGiftEffect = true;
    //进入房间的来源
    public int inRoomSource = 0;
    //是否在排麦列表中
    public boolean isInMicQueue = false;
    // 房间消息
    private static final int MAX_MESSAGE_SIZE = 2000;
    /**
     * Message history capped at MAX_MESSAGE_SIZE; a LinkedList, so dropping the oldest entry from
     * the head does not shift the rest. getChatRoomMessages hands out this same list, so callers
     * see later appends and trims.
     */
    private List<ChatRoomMessage> chatRoomMessages = new LinkedList<>();
    /**
     * Pushes each message appended by addChatRoomMessage to live subscribers; a PublishProcessor
     * only delivers what is emitted after subscription, so a late subscriber has to read the
     * backlog from getChatRoomMessages.
     */
    private PublishProcessor<ChatRoomMessage> chatRoomMsgProcessor = PublishProcessor.create();
    public List<Integer> dragons = new ArrayList<>();
    public boolean haveStartDragon;
    public ChatRoomMember mOwnerMember; // 自己
    public ChatRoomMember mRoomCreateMember;
    public HashMap<String, List<Drawable>> mHeadWearMap = new HashMap<>();
    public boolean isKTV;
    /**
     * volatile so that a write from one thread is visible to readers on another thread without
     * locking.
     */
    public volatile ChatRoomStatusChangeData chatRoomStatusChangeData;
    //用户魅力值
    private CharmValueResult charmValueResult;
    /**
     * Host seat entry kept apart from the seat map; getmRoomOwerInfo fills it with an empty entry
     * when null, and clear() resets it to null.
     */
    private RoomQueueInfo mRoomOwerInfo;

    /**
     * Private so the only instance is the one held by Helper; subscribing here ties the message
     * history to IMNetEaseManager's streams for the life of the process, and the closing
     * chatRoomDataRelease seeds the list with its first entry.
     */
    private AvRoomDataManager() {
        observerChatRoomMessage();
    }

    /**
     * Never returns null: a fresh empty SparseArray is returned when the field is null, and
     * changes made to that returned array do not reach the field.
     */
    public SparseArray<RoomQueueInfo> getmMicQueueMemberMap() {
        if (mMicQueueMemberMap == null) {
            return new SparseArray<>();
        }
        return mMicQueueMemberMap;
    }

    /**
     * Adds the member unless one with the same account is already listed, so repeated join events
     * keep a single entry per account; null input is ignored.
     */
    public void mRoomAllMemberListAdd(ChatRoomMember iterator) {
        if (iterator == null) {
            return;
        }
        for (ChatRoomMember chatRoomMember : mRoomAllMemberList) {
            if (chatRoomMember.getAccount().equals(iterator.getAccount())) {
                return;
            }
        }
        mRoomAllMemberList.add(iterator);
    }

    /**
     * Builds a comma-separated list of the accounts on occupied seats in ascending key order,
     * appends the host entry's account if it is non-empty and not already in the text, then drops
     * the trailing comma. Example: seats holding 101 and 102 with host 100 give 101,102,100; with
     * no occupied seats and no host account the result is empty.
     */
    public String getmMicQueueMemberMapToString() {
        StringBuilder micAccount = new StringBuilder();
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            int key = mMicQueueMemberMap.keyAt(i);
            if (mMicQueueMemberMap.get(key).mChatRoomMember != null) {
                micAccount.append(mMicQueueMemberMap.get(key).mChatRoomMember.getAccount());
                micAccount.append(",");
            }
        }
        // getmRoomOwerInfo creates an empty host entry when none is set, so the null test alone
        // never skips this branch; the empty-account test is what leaves out a host with no
        // account. The contains test runs against the whole joined text.
        if(get().getmRoomOwerInfo() != null && !TextUtils.isEmpty(get().getmRoomOwerInfo().mChatRoomMember.getAccount()) && !micAccount.toString().contains(get().getmRoomOwerInfo().mChatRoomMember.getAccount()))
        {
            micAccount.append(get().getmRoomOwerInfo().mChatRoomMember.getAccount());
            micAccount.append(",");
        }
        if (micAccount.length() > 0) {
            micAccount.deleteCharAt(micAccount.length() - 1);
        }
        return micAccount.toString();
    }

    /**
     * Order matters: the RTC channel is left first, then room and member state is wiped by
     * clear(), and only then is the message history reset to its single seed entry.
     */
    public void release() {
        RtcEngineManager.get().leaveChannel();
        clear();
        chatRoomDataRelease();
    }

    /**
     * Holder class: INSTANCE is built when get() first touches Helper, through Java's class
     * initialization, so the constructor and its subscriptions run once.
     */
    private static final class Helper {

        private static final AvRoomDataManager INSTANCE = new AvRoomDataManager();

    }

    public static AvRoomDataManager get() {
        return Helper.INSTANCE;
    }

    /**
     * 根据用户坑位获取队列中的用户信息
     */
    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int micPosition) {
        if (mMicQueueMemberMap == null) {
            return null;
        }
        // The position is compared with the number of entries, not with the largest key; a key
        // missing from the map also yields null through SparseArray.get. Example: entries at keys
        // 0 to 8 give size 9, so position 9 returns null.
        if (micPosition >= mMicQueueMemberMap.size()) {
            return null;
        }
        return mMicQueueMemberMap.get(micPosition);
    }

    public CharmValueResult getCharmValueResult() {
        return charmValueResult;
    }

    public void setCharmValueResult(CharmValueResult charmValueResult) {
        this.charmValueResult = charmValueResult;
    }


    /**
     * 根据用户Account获取队列中的用户信息
     */
    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        // Linear scan over every seat; the first seat whose member account equals the argument
        // wins, and seats with no member are passed over.
        if (TextUtils.isEmpty(account)) return null;
        if (mMicQueueMemberMap == null) return null;
        RoomQueueInfo roomQueueInfo = null;
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if (roomQueueInfo.mChatRoomMember != null &&
                    Objects.equals(roomQueueInfo.mChatRoomMember.getAccount(), account)) {
                return roomQueueInfo;
            }
        }
        return null;
    }

    /**
     * 是否开启了倒计时关麦, true 开启了
     */
    public boolean isStartCountdown() {
        // Looks up the current user's own seat by the uid as text, then reports true only when
        // that seat's mic info belongs to the same uid and its expiry time is still ahead.
        // Example: expiry 5000 and current time 3000 leave 2000 > 0, so true; at current time 5000
        // it is false.
        RoomQueueInfo roomQueueMemberInfo = AvRoomDataManager.get()
                .getRoomQueueMemberInfoByAccount(UserUtils.getUserUid() + "");
        if (roomQueueMemberInfo != null && roomQueueMemberInfo.mRoomMicInfo != null) {
            RoomMicInfo roomMicInfo = roomQueueMemberInfo.mRoomMicInfo;
            return roomMicInfo.getUid() == UserUtils.getUserUid() &&
                    (roomMicInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime()) > 0;
        }
        return false;
    }
    /**
     * 判断对应的麦上是否有用户, true:有
     */
    public boolean isOnMicByPosition(int micPosition) {
        if (mMicQueueMemberMap == null) return false;
        RoomQueueInfo roomQueueMemberInfo = mMicQueueMemberMap.get(micPosition);
        // A seat counts as occupied only with a member whose account is non-empty and which
        // isOnMic also finds somewhere in the seat map.
        return roomQueueMemberInfo != null &&
                roomQueueMemberInfo.mChatRoomMember != null && !TextUtils.isEmpty(roomQueueMemberInfo.mChatRoomMember.getAccount()) &&
                isOnMic(roomQueueMemberInfo.mChatRoomMember.getAccount());
    }


    /**
     * Non-positive uids are ignored. The seat at micPosition is zeroed whatever uid it holds,
     * while the host entry is zeroed only when its mic uid equals uid.
     */
    public void clearCharmValueById(int micPosition, long uid) {
        if (uid <= 0) return;
        RoomQueueInfo micRoomInfo = getRoomQueueMemberInfoByMicPosition(micPosition);
        if (micRoomInfo != null) micRoomInfo.setCharmValue(0);

        if (mRoomOwerInfo != null &&
                mRoomOwerInfo.mRoomMicInfo != null &&
                uid == mRoomOwerInfo.mRoomMicInfo.getUid()) {
            mRoomOwerInfo.setCharmValue(0);
        }
    }

    /**
     * Drops the self and creator member references and empties every member list; the seat map and
     * room info are left for clear().
     */
    public void clearMembers() {
        if (mOwnerMember != null){
            mOwnerMember = null;
        }
        if(mRoomCreateMember != null){
            mRoomCreateMember = null;
        }
        mRoomAllMemberList.clear();
        mRoomFixedMemberList.clear();
        mRoomManagerList.clear();
        mRoomLimitMemberList.clear();
        mRoomNormalMemberList.clear();
    }

    /**
     * Resets room, seat, host and charm state plus the room flags to their not-in-room values; the
     * message history, mic points, dragons, ranking awards and preference flags such as
     * mIsNeedOpenMic are not touched here.
     */
    public void clear() {
        clearMembers();
        if (mEnterChatRoomResultData != null) mEnterChatRoomResultData = null;
        if (mCurrentRoomInfo != null) mCurrentRoomInfo = null;
        if (mRoomOwerInfo != null) mRoomOwerInfo = null;
        if (charmValueResult != null) setCharmValueResult(null);
        haveSelfChange = false;
        if (mMicQueueMemberMap != null) mMicQueueMemberMap.clear();
        if (mHeadWearMap != null) mHeadWearMap.clear();
        haveStartDragon = false;
        isKTV = false;
        isInMicQueue = false;
    }

    /**
     * Replaces the extension map on every seat whose member has this account, not just the first;
     * blank accounts are ignored.
     */
    public void updateQueueChatRoomMemberExtension(String account, Map<String, Object> extension) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (mMicQueueMemberMap == null) {
            return;
        }
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            int index = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(index);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null &&
                    account.equals(roomQueueInfo.mChatRoomMember.getAccount())) {
                roomQueueInfo.mChatRoomMember.setExtension(extension);
            }
        }
    }

    /**
     * Same update driven by a member object; nothing happens when the member, its account or its
     * extension is missing, so a null extension never wipes existing data here.
     */
    public void updateQueueChatRoomMemberExtension(ChatRoomMember member) {
        if (mMicQueueMemberMap == null) return;
        int size = mMicQueueMemberMap.size();
        if (member == null || member.getExtension() == null ||
                TextUtils.isEmpty(member.getAccount())) return;
        for (int i = 0; i < size; i++) {
            int index = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo roomQueueInfo = mMicQueueMemberMap.get(index);
            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null &&
                    member.getAccount().equals(roomQueueInfo.mChatRoomMember.getAccount())) {
                roomQueueInfo.mChatRoomMember.setExtension(member.getExtension());
            }
        }
    }

    /**
     * Searches only mRoomAllMemberList; returns null when the list is empty or no account matches,
     * and a null account matches a member whose account is also null.
     */
    public ChatRoomMember getChatRoomMember(String account) {
        if (!CollectionUtils.isEmpty(mRoomAllMemberList)) {
            for (ChatRoomMember chatRoomMember : mRoomAllMemberList) {
                if (Objects.equals(chatRoomMember.getAccount(), account)) {
                    return chatRoomMember;
                }
            }
        }
        return null;
    }

    /**
     * Skips nulls and accounts already in the admin list, keeping one entry per account.
     */
    public void addAdminMember(ChatRoomMember adminMember) {
        if (adminMember != null && !containsAdminMember(adminMember.getAccount())) {
            mRoomManagerList.add(adminMember);
        }
    }

    /**
     * Never returns null: when unset, an entry with a blank RoomMicInfo and ChatRoomMember is
     * created and stored, so later calls get that same object until clear() or the setter replaces
     * it.
     */
    public RoomQueueInfo getmRoomOwerInfo() {
        if(mRoomOwerInfo == null)
        {
            mRoomOwerInfo = new RoomQueueInfo(new RoomMicInfo(), new ChatRoomMember());
        }
        return mRoomOwerInfo;
    }

    public void setmRoomOwerInfo(RoomQueueInfo roomOwerInfo) {
        this.mRoomOwerInfo = roomOwerInfo;
    }

    /**
     * String.valueOf turns a null account into the text null before comparing.
     */
    public boolean containsAdminMember(String account) {
        for (ChatRoomMember chatRoomMember : mRoomManagerList) {
            if (Objects.equals(chatRoomMember.getAccount(), String.valueOf(account))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是第一次进入房间
     * 或者是修改房间， null，表示没进入过，false进入的是不是当前房间
     */
    public boolean isFirstEnterRoomOrChangeOtherRoom(long uid) {
        // True when no room is loaded yet or the loaded room belongs to a different uid;
        // isChangeOtherRoom below differs by returning false when no room is loaded.
        return mCurrentRoomInfo == null ||
                mCurrentRoomInfo.getUid() != uid;
    }

    /**
     * 是否进入其他房间
     */
    public boolean isChangeOtherRoom(long roomUid) {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() != roomUid;
    }

    /**
     * 判断是不是当前房间的房主
     */
    public boolean isRoomOwner(String account) {
        // Room identity is the owner's uid, so the account is matched against it as decimal text.
        return mCurrentRoomInfo != null && Objects.equals(String.valueOf(mCurrentRoomInfo.getUid()), account);
    }

    public boolean isRoomOwner(long uid) {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == uid;
    }

    /**
     * 是否是个人自己
     */
    public boolean isOwner(String account) {
        return Objects.equals(account, String.valueOf(AuthModel.get().getCurrentUid()));
    }

    public boolean isOwner(long uid) {
        return uid == AuthModel.get().getCurrentUid();
    }

    /**
     * 判断是不是自己的房间
     */
    public boolean isRoomOwner() {
        return mCurrentRoomInfo != null &&
                mCurrentRoomInfo.getUid() == AuthModel.get().getCurrentUid();
    }

    /**
     * 移除管理员 并设置自己的房间身份
     */
    void removeManagerMember(String account) {
        if (CollectionUtils.isEmpty(mRoomManagerList) || TextUtils.isEmpty(account)) {
            return;
        }
        // Only the first matching admin entry is removed; removing through the ListIterator avoids
        // the ConcurrentModificationException that removing from the list inside a for-each loop
        // would throw.
        for (ListIterator<ChatRoomMember> iterator = mRoomManagerList.listIterator(); iterator.hasNext(); ) {
            ChatRoomMember admin = iterator.next();
            if (Objects.equals(admin.getAccount(), account)) {
                iterator.remove();
                break;
            }
        }
        // When the removed admin is the current user, the cached self member is demoted to NORMAL,
        // so role checks that read mOwnerMember follow the change.
        if (get().isOwner(account) && mOwnerMember != null) {
            mOwnerMember.setMemberType(MemberType.NORMAL);
        }
    }

    /**
     * 是否是访客，非房主或者管理员
     */
    public boolean isGuess() {
        // A guest is anyone who is neither in the admin list nor the room's owner uid.
        return !isRoomAdmin() && !isRoomOwner();
    }

    public boolean isGuess(String account) {
        return !isRoomAdmin(account) && !isRoomOwner(account);
    }

    /**
     * 判断是不是当前房间的管理员
     */
    public boolean isRoomAdmin() {
        return isRoomAdmin(String.valueOf(AuthModel.get().getCurrentUid()));
    }

    public boolean isManager() {
        // True for admins or the owner, the exact opposite of isGuess().
        return isRoomAdmin() || isRoomOwner();
    }


    public boolean isRoomAdmin(String account) {
        if (CollectionUtils.isEmpty(mRoomManagerList)) {
            return false;
        }
        for (ChatRoomMember chatRoomMember : mRoomManagerList) {
            if (Objects.equals(chatRoomMember.getAccount(), account)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Judged only by whether the creator member reference is set; clearMembers resets it.
     */
    public boolean isRoomOwnnerOnline() {
        return mRoomCreateMember != null;
    }

    public boolean isOnMic(long uid){
        // Holds the IMNetEaseManager class monitor during the scan, so it does not overlap with
        // other code that locks on that same class.
        synchronized (IMNetEaseManager.class){
            return isOnMic(String.valueOf(uid));
        }
    }
    public boolean isOnMic(String account) {
        // Scans every seat and skips empty entries; it answers whether the account holds any seat,
        // not which one.
        if (mMicQueueMemberMap == null) return false;
        int size = mMicQueueMemberMap.size();
        RoomQueueInfo roomQueueInfo;
        for (int i = 0; i < size; i++) {
            roomQueueInfo = mMicQueueMemberMap.valueAt(i);
            if(roomQueueInfo != null) {
                if (roomQueueInfo.mChatRoomMember != null &&
                        Objects.equals(roomQueueInfo.mChatRoomMember.getAccount(), account)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isOwnerOnMic() {
        return isOnMic(AuthModel.get().getCurrentUid());
    }

    /**
     * 获取用户所在麦位
     */
    public int getMicPosition(long uid) {
        // Returns the key of the first seat holding the uid. Failing that, an away-mode room whose
        // host entry has this uid reports the room's away position. Otherwise Integer.MIN_VALUE
        // marks not seated, so callers must test for that value rather than -1, since -1 can
        // appear as a seat key in this map.
        if (mMicQueueMemberMap != null) {
            int size = mMicQueueMemberMap.size();
            RoomQueueInfo queueInfo;
            for (int i = 0; i < size; i++) {
                queueInfo = mMicQueueMemberMap.valueAt(i);
                if (queueInfo != null &&
                        queueInfo.mChatRoomMember != null &&
                        Objects.equals(queueInfo.mChatRoomMember.getAccount(), String.valueOf(uid))) {
                    return mMicQueueMemberMap.keyAt(i);
                }
            }
        }
        if (mCurrentRoomInfo != null &&
                mCurrentRoomInfo.isAwayMode() &&
                mRoomOwerInfo != null &&
                mRoomOwerInfo.mRoomMicInfo.getUid() == uid) {
            return mCurrentRoomInfo.getAwayPosition();
        }
        return Integer.MIN_VALUE;
    }

    public int getMicPosition(String account) {
        // Long.valueOf throws NumberFormatException for a non-numeric or null account.
        return getMicPosition(Long.valueOf(account).longValue());
    }


    /**
     * 获取空麦的坑位
     */
    public int findFreePosition() {
        // Returns the lowest key whose entry has no member, since SparseArray keeps keys in
        // ascending order; locked seats and key -1 are not excluded here, and Integer.MIN_VALUE
        // means every seat is taken or the map is empty.
        if (mMicQueueMemberMap != null) {
            int size = mMicQueueMemberMap.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                    RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
                    if (queueInfo.mChatRoomMember == null) {
                        return key;
                    }
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * 获取空麦的坑位(除去主播位)
     */
    public int findFreePositionNoOwner() {
        if (mMicQueueMemberMap != null) {
            int size = mMicQueueMemberMap.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    int key = mMicQueueMemberMap.keyAt(i);
                    // Key -1 is skipped, and a seat must be both empty and unlocked. Example: keys
                    // -1, 0 and 1 with seat 0 locked and seat 1 empty return 1.
                    if (key != -1) {
                        RoomQueueInfo queueInfo = mMicQueueMemberMap.valueAt(i);
                        if (queueInfo.mChatRoomMember == null && !queueInfo.mRoomMicInfo.isMicLock()) {
                            return key;
                        }
                    }
                }
            }
        }
        return Integer.MIN_VALUE;
    }


    /**
     * 添加上麦用户
     */
    public void addRoomQueueInfo(String position, RoomQueueInfo roomQueueInfo) {
        // Entries without a member are rejected, so this method only ever places an occupied seat.
        if (roomQueueInfo == null || roomQueueInfo.mChatRoomMember == null) return;
        if (mMicQueueMemberMap == null) return;

        // Integer.parseInt throws NumberFormatException on a non-numeric position.
        int positionNo = Integer.parseInt(position);
        int size = get().mMicQueueMemberMap.size();
        RoomQueueInfo info;
        // Before placing the user, any seat already holding the same account is replaced with a
        // new entry that keeps its mic info but has no member, so one user never sits on two
        // seats. Putting to an existing key leaves the size unchanged, so the loop bound stays
        // valid. Example: user A on seat 2 moving to seat 5 leaves seat 2 empty and seat 5 holding
        // A.
        for (int i = 0; i < size; i++) {
            info = get().mMicQueueMemberMap.valueAt(i);
            if (info.mChatRoomMember != null &&
                    Objects.equals(info.mChatRoomMember.getAccount(), roomQueueInfo.mChatRoomMember.getAccount())) {
                mMicQueueMemberMap.put(get().mMicQueueMemberMap.keyAt(i), new RoomQueueInfo(info.mRoomMicInfo, null));
            }
        }
        mMicQueueMemberMap.put(positionNo, roomQueueInfo);
    }

    public void resetMicMembers() {
        if (mMicQueueMemberMap == null) {
            return;
        }
        int size = mMicQueueMemberMap.size();
        for (int i = 0; i < size; i++) {
            // Empties every seat except key -1, keeping each seat's mic info; the entries are
            // changed in place, not replaced.
            if (mMicQueueMemberMap.keyAt(i) != -1) {
                mMicQueueMemberMap.valueAt(i).mChatRoomMember = null;
            }
        }
    }

    public List<ChatRoomMessage> getChatRoomMessages() {
        return chatRoomMessages;
    }

    /**
     * Subscribers receive the message before trimming, and trimming runs after the add, so the
     * list is never above MAX_MESSAGE_SIZE once this returns.
     */
    private void addChatRoomMessage(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        chatRoomMessages.add(message);
        if (chatRoomMsgProcessor != null) {
            chatRoomMsgProcessor.onNext(message);
        }
        keepSizeUnderLimit();
    }

    private void keepSizeUnderLimit() {
        // Drops entries from the head, so the oldest messages go first; with 2001 entries one
        // removal brings the list back to 2000.
        while (chatRoomMessages.size() > MAX_MESSAGE_SIZE) {
            chatRoomMessages.remove(0);
        }
    }

    public PublishProcessor<ChatRoomMessage> getChatRoomMsgProcessor() {
        return chatRoomMsgProcessor;
    }

    @SuppressLint("CheckResult")
    private void observerChatRoomMessage() {
        // Every non-null chat message from IMNetEaseManager's flowable goes into the history.
        IMNetEaseManager.get()
                .getChatRoomMsgFlowable()
                .subscribe(message -> {
                    if (message == null) {
                        return;
                    }
                    addChatRoomMessage(message);
                });
        IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .subscribe((Consumer<RoomEvent>) roomEvent -> {
                    // Only the listed event codes contribute their attached message, and events
                    // that carry no message are ignored.
                    if (roomEvent != null) {
                        // 仅这几类房间事件附带的消息加入消息列表
                        if (roomEvent.getEvent() == 3 ||
                                roomEvent.getEvent() == 41 ||
                                roomEvent.getEvent() == 2 ||
                                roomEvent.getEvent() == 4 ||
                                roomEvent.getEvent() == 8)
                        {
                            ChatRoomMessage message = roomEvent.getChatRoomMessage();
                            if (message != null) {
                                addChatRoomMessage(message);
                            }
                        }
                    }
                });
        // Seeds the history only after both subscriptions are in place.
        chatRoomDataRelease();
    }

    private void chatRoomDataRelease() {
        // Leaves the history with exactly one entry, whatever IMNetEaseManager returns as its
        // first message content.
        chatRoomMessages.clear();
        chatRoomMessages.add(IMNetEaseManager.get().getFirstMessageContent());
    }

    /**
     * 获取房间uid
     */
    public long getRoomUid() {
        // 0 means no room is loaded.
        return null == mCurrentRoomInfo ? 0 : mCurrentRoomInfo.getUid();
    }

    public boolean isQueuingMicro() {
        // False when no room is loaded; otherwise true only for the open micro mode type.
        return mCurrentRoomInfo == null ? false : mCurrentRoomInfo.getRoomModeType() == RoomInfo.OPEN_MICRO_MODE;
    }


    /**
     * 可用内存不足时停止动画
     *
     * @return true 停止动画播放
     */
    public boolean isStopAnimator() {
        // freeMemory counts free space within the heap the runtime currently holds, not the heap
        // limit; the threshold is 1024 * 1024 = 1048576 bytes.
        return Runtime.getRuntime().freeMemory() <= 1024 * 1024;
    }

    /**
     * 远程查询用户是否在当前房间
     */
    public Single<ChatRoomMember> checkMemberInRoomById(long uid) {
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(uid));
        // Single.create defers the remote fetch until subscription; the lookup sends the uid as a
        // one-element account list.
        return Single.create((SingleOnSubscribe<ChatRoomMember>) emitter -> {
            IMNetEaseManager.get().fetchRoomMembersByIds(list)
                    .subscribe((members, error) -> {
                        // A fetch error reaches the subscriber unchanged.
                        if (error != null) {
                            emitter.onError(error);
                            return;
                        }
                        // When members come back, success is emitted for the one whose account
                        // matches the uid; an empty result is reported as an error carrying a
                        // fixed message.
                        if (!CollectionUtils.isEmpty(members)) {
                            for (ChatRoomMember chatRoomMember : members) {
                                if (chatRoomMember != null && Objects.equals(chatRoomMember.getAccount(), String.valueOf(uid))) {
                                    emitter.onSuccess(chatRoomMember);
                                }
                            }
                        } else {
                            emitter.onError(new Throwable("TA\u5df2\u7ecf\u4e0d\u5728\u623f\u95f4\u4e86"));
                        }
                    });
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
