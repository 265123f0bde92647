/*
 * Static factories for room user-card menu entries, each pairing a label and icon with a click
 * action. Actions read shared room state from AvRoomDataManager and then post RxBus events, call
 * IMNetEaseManager server APIs, open GiftDialog, or start activities. createUserCardItems
 * assembles the personal card from the gift, decoration, find-user and optional mute factories.
 * The find-user action resolves the user's room through an Rx chain that ends in AVRoomActivity or
 * a toast. Seat-control factories only attach a listener supplied by the caller.
 */
package com.priderex.duanhun.avroom;

import android.annotation.SuppressLint;
import android.content.Context;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.gift.GiftDialog;
import com.priderex.duanhun.avroom.ktv.KtvDownMicEvent;
import com.priderex.duanhun.avroom.widget.MicActionDialog;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.bean.RoomResult;
import com.priderex.xchat_android_core.room.bean.UpMic;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.widget.MenuItem2;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import io.reactivex.SingleSource;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 用户卡片菜单项的工厂类，集中构建各类菜单项。
 */
public class UserCardMenus {

    public static MenuItem2 createDecorationItem(Context context, long userId) {
        MenuItem2 menuItem = new MenuItem2("送装扮", R.drawable.user_card_decoration, () -> {
            openDecorationStore(context, userId);
        });
        return menuItem;
    }

    private static void openDecorationStore(Context context, long userId) {
        DecorationStoreActivity.start(context, userId);
    }

    /**
     * The report URL is built only when the item is clicked.
     */
    public static ActionItem createReportItem(Context context, String label, long userId) {
        return new ActionItem(label, () -> openReportPage(context, userId));
    }

    private static void openReportPage(Context context, long userId) {
        // Appends the target uid as the reportUid query parameter, e.g. uid 42 ends the URL with
        // ?reportUid=42.
        String reportUrl = UriProvider.JAVA_WEB_URL + "/qm/modules/report/index.html" +
                "?reportUid=" + userId;
        CommonWebViewActivity.start(context, reportUrl);
    }

    /**
     * 下麦
     */
    public static MenuItem2 createDownMicItem(String uid, String account) {
        // With KTV open in the current room, the action is handed to RxBus subscribers of
        // KtvDownMicEvent. Otherwise the user is kicked from the mic index they occupy.
        return new MenuItem2(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_down_mic), R.drawable.user_card_down_mic, new MenuItem2.OnMenuItemClickListener() {
            @Override
            public void onClick() {
                if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isOpenKTV()) {
                    KtvDownMicEvent ktvDownMicEvent = new KtvDownMicEvent(uid, account);
                    RxBus.get().post(ktvDownMicEvent);
                } else {
                    // If the user holds no mic, the click does nothing.
                    if (AvRoomDataManager.get().isOnMic(AccountUtils.toLong(uid))) {
                        int index = AvRoomDataManager.get().getMicPosition(AccountUtils.toLong(uid));
                        IMNetEaseManager.get().kickMicroPhoneApi(Long.valueOf(uid), index);
                    }
                }

            }
        });
    }

    /**
     * 上麦
     */
    public static MenuItem2 createUpMicItem(String uid) {
        // Only posts an UpMic event for uid; any seat change is left to its subscribers.
        return new MenuItem2(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_up_mic), R.drawable.user_card_up_mic, true, new MenuItem2.OnMenuItemClickListener() {
            @Override
            public void onClick() {
                RxBus.get().post(new UpMic(uid));
            }
        });
    }

    /**
     * 踢出房间
     */
    public static MenuItem2 createKickRoomItem(String uid, String account, DialogHelper dialogHelper, String reason) {
        return new MenuItem2("踢出房间", R.drawable.user_card_kick_room, new MenuItem2.OnMenuItemClickListener() {
            @Override
            public void onClick() {
                // When dialogHelper is null, the click does nothing; in KTV mode the confirmation
                // text gains a warning about song removal.
                if (dialogHelper != null) {
                    dialogHelper.showConfirmCancelDialog((AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isOpenKTV() ? "KTV模式下将自动删除ta的歌曲," : "") + "是否要将此用户踢出房间？", true, new DialogHelper.DefaultDialogListener() {
                        @Override
                        public void onOk() {
                            Map<String, Object> values = new HashMap<>(2);
                            values.put("reason", "kick");
                            if (AvRoomDataManager.get().isOnMic(AccountUtils.toLong(account))) {
                                values.put("micPosition", AvRoomDataManager.get().getMicPosition(AccountUtils.toLong(account)));
                                values.put("account", account);
                            }
                            // The kick is keyed by account parsed as a long; Long.valueOf throws
                            // NumberFormatException for a non-numeric account.
                            IMNetEaseManager.get().kickRoomByApi(Long.valueOf(account));
                        }
                    });
                }

            }
        });
    }

    /**
     * 查看资料
     */
    public static MenuItem2 createViewProfileItem(Context context, String account) {
        return new MenuItem2("查看资料", R.drawable.user_card_gift, new MenuItem2.OnMenuItemClickListener() {
            @Override
            public void onClick() {

            }
        });
    }

    /**
     * 设置下麦
     */
    public static MenuItem2 createDownMicItemWithListener(MenuItem2.OnMenuItemClickListener listener) {
        // This item, like the forbid, allow, lock, unlock and clear-charm items, carries only
        // label and icon; all behaviour comes from the given listener.
        return new MenuItem2(BasicConfig.INSTANCE.getAppContext().getString(R.string.down_mic_text), R.drawable.user_card_down_mic, listener);
    }

    /**
     * 设置或取消管理员
     */
    public static MenuItem2 createSetManagerItem(String account, String uid, boolean setAdmin) {
        // setAdmin chooses the label and the icon, and is passed on to updateManagerByApi, so true
        // grants and false revokes admin for uid.
        String text = BasicConfig.INSTANCE.getAppContext().getString(setAdmin ? R.string.set_manager : R.string.remove_manager);
        return new MenuItem2(text, setAdmin ? R.drawable.user_card_set_admin : R.drawable.user_card_cancel_admin, new MenuItem2.OnMenuItemClickListener() {
            @Override
            public void onClick() {
                IMNetEaseManager.get().updateManagerByApi(Long.valueOf(uid), setAdmin, null);
            }
        });
    }

    /**
     * 黑名单设置
     */
    public static MenuItem2 createBlacklistItem(Context context, ChatRoomMember chatRoomMember, String account, String uid) {
        return new MenuItem2("加入黑名单", R.drawable.user_card_add_black, new MenuItem2.OnMenuItemClickListener() {
            @Override
            public void onClick() {
                // Requires context to be a BaseMvpActivity, because it is cast to reach its dialog
                // manager. Blacklists chatRoomMember's account, not the account or uid parameters.
                if (chatRoomMember != null) {
                    ((BaseMvpActivity) context).getDialogManager().showConfirmCancelDialog(
                            "是否将" + chatRoomMember.getNick() + "加入黑名单？加入后他将无法进入此房间" +
                                    (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isOpenKTV() ? "KTV模式下将自动删除ta的歌曲" : ""), true, new DialogHelper.DefaultDialogListener() {
                                @Override
                                public void onOk() {
                                    IMNetEaseManager.get().markBlackListByApi(Long.valueOf(chatRoomMember.getAccount()), true, null);
                                }
                            });
                }
            }
        });
    }

    /**
     * 送礼物
     */
    public static MenuItem2 createGiftItem(Context context, ChatRoomMember chatRoomMember, GiftDialog.GiftSendListener listener) {
        return new MenuItem2("送礼物", R.drawable.user_card_gift, new MenuItem2.OnMenuItemClickListener() {
            @Override
            public void onClick() {
                // Starts with a dialog for the mic queue with the member preselected; a member who
                // is not on a mic gets a single-target dialog instead.
                GiftDialog giftDialog = new GiftDialog(context, AvRoomDataManager.get().getmMicQueueMemberMap(), chatRoomMember);
                if (!AvRoomDataManager.get().isOnMic(chatRoomMember.getAccount())) {
                    giftDialog = new GiftDialog(context, AccountUtils.toLong(chatRoomMember.getAccount()), false);
                }
                if (listener != null) {
                    giftDialog.setGiftSendListener(listener);
                }
                giftDialog.show();
            }
        });
    }

    /**
     * 魔法棒
     */
    public static MenuItem2 createMagicItem(Context context, ChatRoomMember chatRoomMember, GiftDialog.GiftSendListener listener) {
        return new MenuItem2("施魔法", R.drawable.user_card_magic, new MenuItem2.OnMenuItemClickListener() {
            @Override
            public void onClick() {
                // Same as the gift item, but with the magic flag. In the off-mic case the magic
                // tab is requested through openMagicTab.
                GiftDialog giftDialog = new GiftDialog(context, AvRoomDataManager.get().getmMicQueueMemberMap(), chatRoomMember, true);
                if (!AvRoomDataManager.get().isOnMic(chatRoomMember.getAccount())) {
                    giftDialog = new GiftDialog(context, AccountUtils.toLong(chatRoomMember.getAccount()), false);
                    giftDialog.openMagicTab = true;
                }
                if (listener != null) {
                    giftDialog.setGiftSendListener(listener);
                }
                giftDialog.show();
            }
        });
    }

    /**
     * 禁麦
     */
    public static MenuItem2 createForbidMicItem(int position, MenuItem2.OnMenuItemClickListener listener) {
        return new MenuItem2(BasicConfig.INSTANCE.getAppContext().getString(R.string.forbid_mic), R.drawable.user_card_close_mic, listener);
    }

    /**
     * 开麦
     */
    public static MenuItem2 createAllowMicItem(int position, MenuItem2.OnMenuItemClickListener listener) {
        return new MenuItem2(BasicConfig.INSTANCE.getAppContext().getString(R.string.no_forbid_mic), R.drawable.user_card_open_mic, listener);
    }

    /**
     * 封锁此麦
     */
    public static MenuItem2 createLockSeatItem(Context context, MenuItem2.OnMenuItemClickListener listener) {
        return new MenuItem2("封锁此座", R.drawable.user_card_close_position, listener);
    }

    /**
     * 解封此麦
     */
    public static MenuItem2 createUnlockSeatItem(Context context, MenuItem2.OnMenuItemClickListener listener) {
        return new MenuItem2("解封此座", R.drawable.user_card_open_position, listener);
    }

    /**
     * 清除魅力值
     */
    public static MenuItem2 createClearCharmItem(Context context, MenuItem2.OnMenuItemClickListener listener) {
        return new MenuItem2("清除魅力值", R.drawable.user_card_clear_charm_position, listener);
    }

    /**
     * 构建用户个人卡片菜单 - "送礼物"、"送装扮"、"去找TA"，以及可选的"禁言"
     */
    public static List<MenuItem2> createUserCardItems(
            Context context,
            long userId,
            boolean isOnline, GiftDialog.GiftSendListener listener, MicActionDialog.OnMuteItemListener muteListener) {
        // Returns null, not an empty list, for non-positive ids and for the logged-in user's own
        // id, so callers must check for null.
        if (userId <= 0) {
            return null;
        }

        // Ids are compared as strings: current uid 1001 and userId 1001 both give "1001", so no
        // menu is built.
        if (Objects.equals(String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(userId))) {
            return null;

        }

        List<MenuItem2> menuItems = new ArrayList<>();

        // Fixed order: gift, decoration and find-user, then mute only when isOnline is true.
        menuItems.add(createGiftItemForUser(context, userId, false, true, listener));
        menuItems.add(createDecorationItem(context, userId));
        menuItems.add(createFindHimItem(context, userId));
        if (isOnline) {
            menuItems.add(createMuteItem(muteListener));
        }
        return menuItems;
    }

    private static MenuItem2 createMuteItem(MicActionDialog.OnMuteItemListener muteListener) {
        // The click forwards to muteListener; with a null listener it does nothing.
        MenuItem2 menuItem = new MenuItem2("禁言", R.drawable.ic_add_mute, () -> {
            onMuteClicked(muteListener);
        });
        return menuItem;
    }

    private static void onMuteClicked(MicActionDialog.OnMuteItemListener muteListener) {
        if (muteListener != null) {
            muteListener.onMuteItem();
        }
    }

    /**
     * 创建用户菜单项：送礼物
     */
    public static MenuItem2 createGiftItemForUser(Context context, long uid, boolean isOpenIcon, boolean showMic, GiftDialog.GiftSendListener listener) {
        MenuItem2 menuItem2 = new MenuItem2("送礼物", R.drawable.user_card_gift, () -> {
            openGiftDialog(context, uid, isOpenIcon, showMic, listener);
        });
        return menuItem2;
    }

    private static void openGiftDialog(Context context, long userId, boolean isOpenIcon, boolean showMic, GiftDialog.GiftSendListener listener) {
        // createUserCardItems reaches here with isOpenIcon false and showMic true.
        GiftDialog giftDialog = new GiftDialog(context, userId, isOpenIcon, false, showMic);
        if (listener != null) {
            giftDialog.setGiftSendListener(listener);
        }
        giftDialog.show();
    }

    /**
     * 创建“去找TA”菜单项
     */
    public static MenuItem2 createFindHimItem(Context context, long userId) {
        MenuItem2 menuItem = new MenuItem2("去找TA", R.drawable.user_card_find_him, () -> {
            findUser(context, userId);
        });
        // Only this factory sets highlighted on its item.
        menuItem.highlighted = true;
        return menuItem;
    }

    private static void findUser(Context context, long userId) {
        locateUserRoom(context, userId);
    }

    @SuppressLint("CheckResult")
    private static void locateUserRoom(Context context, long userId) {
        // A zero id is ignored; a cached login user in juvenile status gets a toast and no lookup
        // is made.
        if (userId == 0) {
            return;
        }
        //未成年不能进房
        if (UserModel.get().getCacheLoginUserInfo() != null
                && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
            ToastUtils.show(context.getString(R.string.adoles_model_toast));
            return;
        }

        // The lookup result passes through toRoomObservable. Any error, whether a failed result or
        // a failed request, ends in the same "not in any room" toast, and the subscription is not
        // kept.
        AvRoomModel.get().getUserRoom(userId)
                .flatMap((RoomResult roomResult) -> toRoomObservable(roomResult))
                .subscribe((RoomInfo roomInfo) -> enterRoom(context, roomInfo),
                        (Throwable throwable) -> ToastUtils.show("用户不在任何房间内"));
    }

    private static SingleSource<RoomInfo> toRoomObservable(RoomResult data) throws Exception {
        // Success needs both the success flag and non-null data. Otherwise the error carries the
        // server message, which the subscriber replaces with a fixed toast.
        if (data.isSuccess() && data.getData() != null) {
            return Single.just(data.getData());
        }
        return Single.error(new Throwable(data.getErrorMessage()));
    }

    private static void enterRoom(Context context, RoomInfo roomInfo) throws Exception {
        // Even a room that was returned must pass isValid before AVRoomActivity is started with
        // roomInfo.getUid().
        if (roomInfo != null && roomInfo.isValid()) {
            AVRoomActivity.start(context, roomInfo.getUid());
        } else {
            ToastUtils.show("用户不在任何房间内");
        }
    }
}
