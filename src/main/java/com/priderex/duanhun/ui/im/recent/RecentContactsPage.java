/*
 * Fragment page that hosts the shared recent-contacts list and supplies its app-specific
 * behaviour. newInstance stores whether the page runs inside a room, and onFindViews creates the
 * list fragment with that flag. initiate attaches a callback that forwards unread counts over
 * EventBus, routes taps to the matching chat or list screen, and builds preview text for custom
 * attachments. The page stays registered on EventBus from onCreate to onDestroy and reloads the
 * list when a UserInfo event arrives.
 */
package com.priderex.duanhun.ui.im.recent;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.priderex.config.AccountConstants;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseFragment;
import com.priderex.duanhun.community.ui.message.MessageListActivity;
import com.priderex.duanhun.team.view.NimTeamMessageActivity;
import com.priderex.duanhun.team.view.NimTeamRoomMessageActivity;
import com.priderex.duanhun.ui.im.UnreadCountChangeEvent;
import com.priderex.duanhun.ui.im.avtivity.ActiveListActivity;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.im.avtivity.NimRoomP2PMessageActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.im.custom.bean.CarAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MonsterAwardAttachment;
import com.priderex.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysFamilyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengH5Attachment;
import com.priderex.xchat_android_core.im.custom.bean.SysMsgMengShengTopicAttachment;
import com.priderex.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 最近联系人模块
 */

public class RecentContactsPage extends BaseFragment {

    /**
     * Set from the arguments in onCreate. It selects the in-room variant of the list fragment and
     * of each chat screen opened from it.
     */
    private boolean inRoom;
    private RecentContactsFragment contactsFragment;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the UserInfo subscription lasts for
        // the whole fragment and not just its view.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            // Missing arguments or a missing key leave the flag false, which selects the normal
            // chat screens.
            inRoom = getArguments().getBoolean("isInRoom", false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stores the flag under isInRoom, the same key that onCreate reads.
     */
    public static RecentContactsPage newInstance(boolean inRoom) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInRoom", inRoom);
        RecentContactsPage page = new RecentContactsPage();
        page.setArguments(bundle);
        return page;
    }

    @Override
    public void onFindViews() {
        contactsFragment = RecentContactsFragment.newInstance(inRoom);
        // commitAllowingStateLoss lets the child fragment be attached even if the host's state was
        // already saved.
        getChildFragmentManager().beginTransaction().replace(R.id.recent_container, contactsFragment).commitAllowingStateLoss();
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void initiate() {
        // Needs contactsFragment from onFindViews; it is dereferenced here without a null check.
        contactsFragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Unread totals are broadcast as an event rather than handled here.
                EventBus.getDefault().post(new UnreadCountChangeEvent(unreadCount));
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Two reserved contact ids open dedicated list screens before the session type is
                // examined.
                if (TextUtils.equals(AccountConstants.COMMUNITY_MESSAGE_UID, recent.getContactId())) {
                    MessageListActivity.start(mContext);
                } else if (TextUtils.equals(recent.getContactId(), AccountConstants.ACTIVE_MESSAGE_UID)) {
                    ActiveListActivity.start(mContext);
                } else {
                    // Team and P2P sessions each open the in-room or the normal chat screen,
                    // depending on inRoom; any other session type does nothing.
                    if (recent.getSessionType() == SessionTypeEnum.Team) {
                        if (inRoom) {
                            NimTeamRoomMessageActivity.start(getActivity(), recent.getContactId());
                        } else {
                            NimTeamMessageActivity.start(getActivity(), recent.getContactId());
                        }
                    } else if (recent.getSessionType() == SessionTypeEnum.P2P) {
                        if (inRoom) {
                            NimRoomP2PMessageActivity.start(mContext, recent.getContactId());
                        } else {
                            NimP2PMessageActivity.start(mContext, recent.getContactId());
                        }
                    }
                }
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
                // 区分最近消息列表消息类型
                if (attachment instanceof CustomAttachment) {
                    CustomAttachment customAttachment = (CustomAttachment) attachment;
                    // Fixed-text codes ignore the second code entirely.
                    if (customAttachment.getFirst() == 6) {//上线提醒
                        return "您关注的TA上线啦，快去围观吧~~~";
                    } else if (customAttachment.getFirst() == 3) {//礼物
                        return "[礼物]";
                    } else if (customAttachment.getFirst() == 10) {//公告
                        // Codes 10, 15 and 19 show a title or message field carried by the
                        // attachment itself rather than a fixed label.
                        NoticeAttachment noticeAttachment = (NoticeAttachment) attachment;
                        return noticeAttachment.getTitle();
                    } else if (customAttachment.getFirst() == 11) {//红包
                        RedPacketAttachment redPacketAttachment = (RedPacketAttachment) attachment;
                        // Wraps the packet name, so a packet named 新年 reads 您收到一个新年红包哦!
                        return "您收到一个" + redPacketAttachment.getRedPacketInfo().getPacketName() + "红包哦!";
                    } else if (customAttachment.getFirst() == 13) {//抽奖机会
                        return "恭喜您，获得抽奖机会";
                    } else if (customAttachment.getFirst() == 15) {//座驾
                        CarAttachment carAttachment = (CarAttachment) attachment;
                        return carAttachment.msg;
                    } else if (customAttachment.getFirst() == 19) {
                        MonsterAwardAttachment monsterAwardAttachment = (MonsterAwardAttachment) attachment;
                        return monsterAwardAttachment.title;
                    } else if (customAttachment.getFirst() == 24) {//升级消息
                        return "升级消息";
                    } else if (customAttachment.getFirst() == 25) {//荣耀消息
                        return "荣耀消息";
                    } else if (customAttachment.getFirst() == 22) {
                        // Code 22 maps each known second code to a share label; any unknown second
                        // code still gets the generic share text.
                        switch (customAttachment.getSecond()) {
                            case 221://分享房间
                                return "[分享房间]";
                            case 222://分享家族
                                return "[分享家族]";
                            case 223://分享群组
                                return "[分享群组]";
                            case 224://分享声音
                                return "[分享声音]";
                            default:
                                return "[您收到一条分享消息]";
                        }
                    } else if (customAttachment.getFirst() == 21) {
                        switch (customAttachment.getSecond()) {
                            case 211://群红包
                                return "[您收到了一个群红包]";
                            case 212://群红包领取记录
                                // Claim records are phrased from the viewer's side, comparing the
                                // login uid as text with the sender and receiver ids.
                                LuckyMoneyInfo info = ((LuckyMoneyTipsAttachment) attachment).getLuckyMoneyInfo();
                                String loginUid = String.valueOf(AuthModel.get().getCurrentUid());
                                String senderUid = String.valueOf(info.getSenderUid());
                                String receiveUid = info.getReceiveUid();
                                // Example: login uid 100 and sender uid 100 give [B领取了你的红包], with
                                // B the receiver nick. If instead the receiver uid is 100, the
                                // result is [你领取了A的红包]. Otherwise both nicks appear.
                                if (Objects.equals(loginUid, senderUid)) {
                                    return ("[" + info.getReceiveNick() + "领取了你的红包]");
                                } else if (Objects.equals(loginUid, receiveUid)) {
                                    return ("[" + "你领取了" + info.getNick() + "的红包]");
                                } else {
                                    return ("[" + info.getReceiveNick() + "领取了" + info.getNick() + "的红包]");
                                }
                            default:
                                // Other second codes under 21 fall through to the final null
                                // return.
                                break;
                        }
                    } else if (customAttachment.getFirst() == 23) {//系统消息
                        return "[您收到一条系统消息]";
                    } else if (customAttachment.getFirst() == 38) {//蒙声相关
                        // Only 381, 382 and 383 yield a title; other second codes under 38 fall
                        // through to null.
                        if (customAttachment.getSecond() == 381) {
                            return ((SysMsgMengShengCommunityAttachment) attachment).title;
                        } else if (customAttachment.getSecond() == 382) {
                            return ((SysMsgMengShengTopicAttachment) attachment).title;
                        } else if (customAttachment.getSecond() == 383) {
                            return ((SysMsgMengShengH5Attachment) attachment).title;
                        }
                    } else if (customAttachment.getFirst() == 28) {
                        // Every second code except 284 gets the generic hall text; 284 shows the
                        // mention's content.
                        if (customAttachment.getSecond() != 284) {
                            return "[您收到一条热聊大厅相关消息]";
                        } else {
                            return ((AitMeAttachment) customAttachment).getAitMeInfo().getContent();
                        }
                    } else if (customAttachment.getFirst() == 45) {
                        // Likewise, code 45 shows the family message text only for 451.
                        if (customAttachment.getSecond() != 451) {
                            return "[您收到一条热聊大厅相关消息]";
                        } else {
                            return ((SysFamilyAttachment) attachment).msg;
                        }
                    }
                } else if (attachment instanceof AudioAttachment) {
                    // Voice messages get a fixed label. Other non-custom attachments and unmatched
                    // custom codes yield null.
                    return "[语音]";
                }
                return null;
            }

            @Override
            public void onRecentContactsLoaded() {

            }
        });
    }

    /**
     * 用户信息更新时刷新最近消息列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        // Any UserInfo posted on the bus triggers a reload on the main thread, not only the
        // current user's.
        refreshMessages();
    }

    public void refreshMessages() {
        // The null check covers events that arrive before onFindViews has created the list
        // fragment.
        if (contactsFragment != null) {
            contactsFragment.requestMessages(true);
        }
    }

    @Override
    public int getRootLayoutId() {
        // The layout must contain the recent_container view that onFindViews fills.
        return R.layout.fragment_recent_list;
    }
}
