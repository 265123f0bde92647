/*
 * Declares what the party-room screen must do for mic seats, user menus, charm values,
 * public-screen text and lucky money. Most methods are one-way notifications. buildMenuItems is
 * the only one that returns data: every menu item, in a SparseArray keyed by a fixed index.
 */
package com.priderex.duanhun.avroom.view;

import android.util.SparseArray;

import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.room.bean.CharmValueInfo;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.widget.MenuItem2;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

/**
 * 派对房间的麦位、用户菜单、魅力值、公屏和红包, 由 HomePartyPresenter 回调
 */
public interface HomePartyView extends BaseView {

    /**
     * 房主或管理员点击麦位: 显示该麦位的操作 (抱人上麦、禁麦、锁麦...)
     */
    void showMicMember(RoomMicInfo micInfo, int micPosition, long currentUid);

    /**
     * KTV 模式下换麦: 确认移除已点的歌曲后再上麦
     */
    void showOwnerMicMenu(int micPosition, String uid, boolean isInvited, RoomInfo roomInfo);

    /**
     * 缘分配对进行中上麦: 确认结束配对后再上麦
     */
    void showUpMicMenu(int micPosition, String uid, boolean isInvited, RoomInfo roomInfo);

    /**
     * 上麦成功
     */
    void onMicUp(String account, int micPosition);

    /**
     * 下麦成功
     */
    void onMicDown(String account, int micPosition);

    /**
     * 下麦完成且需要刷新麦克风状态
     */
    void onMicDownComplete();

    /**
     * 用户菜单的全部菜单项, 以固定的序号为键
     */
    SparseArray<MenuItem2> buildMenuItems(int micPosition, ChatRoomMember member, RoomInfo roomInfo);

    /**
     * Shows the given menu items for the member identified by account.
     */
    void showMenuItems(List<MenuItem2> menuItems, String account);

    /**
     * 公屏消息已发出
     */
    void onTextSent();

    void onCharmValuesRefreshed();

    /**
     * The charm display was switched on; onCharmValueClosed below is its counterpart, and
     * onCharmValuesRefreshed reports fresh values.
     */
    void onCharmValueOpened();

    void onCharmValueClosed();

    /**
     * 麦位的魅力值变化
     *
     * @param micPosition 麦位, -2 表示不在麦上
     */
    void updateCharmView(int micPosition, CharmValueInfo charmValueInfo);

    /**
     * Gives both the server result and the throwable from receiving the lucky money in attachment,
     * so the view decides from both.
     */
    void showLuckyMoney(RedLuckyMoneyAttachment attachment, ServiceResult<ReceiveLuckMoneyInfo> result, Throwable throwable);
}
