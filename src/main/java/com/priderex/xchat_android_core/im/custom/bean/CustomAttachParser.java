/*
 * Turns the JSON text of a custom IM message into a typed attachment. It reads the integer pair
 * first/second from the envelope, picks an attachment class from that pair, and then passes the
 * envelope's "data" object to the attachment's fromJson. packData builds the same envelope, so its
 * output can be fed back into parse. An unrecognised pair yields null. Exceptions are printed, and
 * whatever attachment was already created is returned.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priderex.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.priderex.xchat_android_core.public_chat_hall.attachment.PrivateChatLevelAttachment;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * IM通道解析
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String TAG = "CustomAttachParser";

    @Override
    public MsgAttachment parse(String json) {
        LogUtils.e(TAG, json);
        CustomAttachment attachment = null;
        try {
            // Invalid text, or a missing first or second, throws into the catch below and gives
            // null. getInteger returns an Integer that is unboxed to int.
            JSONObject object = JSON.parseObject(json);
            int first = object.getInteger("first");
            int second = object.getInteger("second");
            // first selects the message family. In several families second then picks the
            // subclass, and a second with no matching branch leaves attachment null; for example,
            // first=12 with second=124 returns null.
            switch (first) {
                case 6: //开播提示
                    attachment = new OpenRoomNotiAttachment(first, second);
                    break;
                case 1: //拍卖消息
                    attachment = new AuctionAttachment(first, second);
                    break;
                case 3: //礼物消息
                    attachment = new GiftAttachment(first, second);
                    break;
                case 2: //房间Tip消息
                    attachment = new RoomTipAttachment(first, second);
                    break;
                case 9:
                    attachment = new FaceAttachment(first, second);
                    break;
                case 10: //系统公告
                    attachment = new NoticeAttachment(first, second);
                    break;
                case 11:
                    attachment = new RedPacketAttachment(first, second);
                    break;
                case 13:
                    attachment = new LotteryAttachment(first, second);
                    break;
                case 14: //房间贵族
                    attachment = new NobleAttachment(first, second);
                    break;
                case 15: //坐骑使用消息
                    attachment = new CarAttachment(first, second);
                    break;
                case 42: //魅力值
                    attachment = new CharmValueAttachment(first, second);
                    break;
                case 110: //首充通知
                    attachment = new FirstChargeAttachment(first, second);
                    break;
                case 50: //红包
                    attachment = new RedLuckyMoneyAttachment(first, second);
                    break;
                case 46:
                    attachment = new LuckyAttachment(first, second);
                    break;
                case 12:
                    // Only 121, 122 and 123 are recognised here; 121 shares MultiGiftAllAttachment
                    // with case 26/266.
                    if (second == 123) {
                        attachment = new MultiGiftAttachment(first, second);
                    } else if (second == 121) {
                        attachment = new MultiGiftAllAttachment(first, second);
                    } else if (second == 122) {
                        attachment = new MultiLuckyGiftAttachment(first, second);
                    }
                    break;
                case 28:
                    // The three Ait/PrivateChat classes take no codes. The GiftAttachment codes
                    // are fixed, but they equal first and second in this branch.
                    if (second == 282) {
                        attachment = new AitFriendsAttachment();
                    } else if (second == 284) {
                        attachment = new AitMeAttachment();
                    } else if (second == 286) {
                        attachment = new PrivateChatLevelAttachment();
                    } else if (second == 281) {
                        attachment = new GiftAttachment(28, 281);
                    }
                    break;
                case 52:
                    // Family 52 only accepts 521.
                    if (second == 521) {
                        attachment = new RoomPushActionAttachment(first, second);
                    }
                    break;
                case 27: //音乐信息
                    attachment = new MusicInfoAttachment(first, second);
                    break;
                case 20:
                    // Any second other than 201 is built as 202. For example, second=205 gives
                    // RoomInfoAttachment(20, 202), so the attachment's second can differ from the
                    // message's.
                    if (second == 201) {
                        attachment = new RoomInfoAttachment(20, 201);
                    } else {
                        attachment = new RoomInfoAttachment(20, 202);
                    }
                    break;
                case 25: //勋章
                    if (second == 251) {
                        attachment = new GetMedalAttachment(first, second);
                    }
                    break;
                case 21: //房间红包
                    if (second == 211) {
                        attachment = new LuckyMoneyAttachment();
                    } else if (second == 212) {
                        attachment = new LuckyMoneyTipsAttachment();
                    }
                    break;
                case 24:
                    // Every second is accepted here, and the fixed 24 equals first in this branch.
                    attachment = new LevelUpAttachment(24, second);
                    break;
                case 22:
                    if (second == 221) {
                        attachment = new InAppSharingRoomAttachment();
                    } else if (second == 222) {
                        attachment = new InAppSharingFamilyAttachment();
                    } else if (second == 223) {
                        attachment = new InAppSharingTeamAttachment();
                    } else if (second == 224) {
                        attachment = new InAppSharingVoiceAttachment();
                    }
                    break;
                case 18:
                    // Both accepted seconds build the same class, and any other second yields
                    // null.
                    if (second == 181) {
                        attachment = new RoomQueueMsgAttachment(18, 181);
                    } else if (second == 182) {
                        attachment = new RoomQueueMsgAttachment(18, 182);
                    }
                    break;
                case 8:
                    // Family 8 uses the same class as family 18 but accepts any second.
                    attachment = new RoomQueueMsgAttachment(first, second);
                    break;
                case 23:
                    // Only second is passed, unlike most constructors here.
                    attachment = new SysMsgAttachment(second);
                    break;
                case 45:
                    attachment = new SysFamilyAttachment(first, second);
                    break;
                case 53:
                    if (second == 531) {
                        attachment = new UnionAnchorUpgradeAttachment(first, second);
                    } else if (second == 532) {
                        attachment = new MasterOnlineAttachment(first, second);
                    }
                    break;
                case 16: //魔法表情
                    if (second == 161) {
                        attachment = new MagicAttachment();
                    } else if (second == 162) {
                        attachment = new MagicAllMicAttachment();
                    }
                    break;
                case 17:
                    // Any second other than 173 or 174, for example 171, builds a
                    // MonsterStatusAttachment carrying that second.
                    if (second == 173) {
                        attachment = new MonsterHuntingResultAttachment();
                    } else if (second == 174) {
                        attachment = new MonsterAttackAttachment();
                    } else {
                        attachment = new MonsterStatusAttachment(second);
                    }
                    break;
                case 19:
                    if (second == 191) {
                        attachment = new MonsterAwardAttachment();
                    }
                    break;
                case 39:
                    attachment = new FCMsgCounterAttachment();
                    break;
                case 26:
                    // Every second other than 265–269 falls through to RoomBoxPrizeAttachment, so
                    // this family never yields null.
                    if (second == 265) {
                        attachment = new RoomBoxGiftAttachment(first, second);
                    } else if (second == 266) {
                        attachment = new MultiGiftAllAttachment(first, second);
                    } else if (second == 267 || second == 268 || second == 269) {
                        attachment = new RoomBoxCritAttachment(first, second);
                    } else {
                        attachment = new RoomBoxPrizeAttachment(first, second);
                    }
                    break;
                case 38:
                    if (second == 381) {
                        attachment = new SysMsgMengShengCommunityAttachment(first, second);
                    } else if (second == 382) {
                        attachment = new SysMsgMengShengTopicAttachment(first, second);
                    } else if (second == 383) {
                        attachment = new SysMsgMengShengH5Attachment(first, second);
                    }
                    break;
                case 47:
                    // Family 47 reuses the class built for family 9, keeping 47 as its first code.
                    attachment = new FaceAttachment(47, second);
                    break;
                default:
                    // The pair is only logged; attachment stays null and fromJson is skipped.
                    LogUtil.e("未知MsgAttachment,请检查是否在CustomAttachParser中加入该消息的Parser方式!!first=" + first + "&&second=" + second);
                    break;
            }
            // The data object is read even when no class was chosen, but fromJson runs only for a
            // chosen attachment.
            JSONObject data = object.getJSONObject("data");
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     * Builds the envelope that parse reads and omits the data key when data is null. For example,
     * packData(20, 201, null) gives text holding only first=20 and second=201, which parse maps to
     * RoomInfoAttachment(20, 201).
     */
    public static String packData(int first, int second, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("first", first);
        object.put("second", second);
        if (data != null)
            object.put("data", data);
        return object.toJSONString();
    }
}
