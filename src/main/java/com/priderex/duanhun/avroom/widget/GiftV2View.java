/*
 * Plays gift, lucky-gift and magic animations as an overlay inside a room screen. Gift messages
 * arrive from the IM chat-room event stream or from the public show methods, and are expanded into
 * one GiftReceiveInfo per recipient. Each recipient gets a gift icon that flies from the sender's
 * mic point to the recipient's. Price and count totals decide which delayed messages go to
 * GiftHandler, which feeds three FIFO queues for the streamer, full-screen effect and rain views.
 * Effect and rain share one gate, and the view callbacks drain effects before rain; release(), run
 * on detach, tears all of this down.
 */
package com.priderex.duanhun.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.animation.gift.GiftReceiveAnimator;
import com.priderex.duanhun.avroom.widget.gift.animation.MagicGiftAnimator;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.duanhun.ui.widget.rainView.RainViewGroupV2;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.GiftSingleReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.MultiLuckyGiftReceiveClientInfo;
import com.priderex.xchat_android_core.im.custom.bean.MultiLuckyGiftAttachment;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ScreenUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新礼物界面
 */
public class GiftV2View extends FrameLayout implements GiftEffectView.EffectListener,
        GiftStreamerView.GiftStreamerListener,
        RainViewGroupV2.GiftRainListener {
    /**
     * Values for Message.what that GiftHandler switches on: MSG_GIFT and MSG_LUCKY_BAG carry one
     * GiftReceiveInfo, while MSG_MULTI_GIFTS and MSG_RAIN carry a List<GiftReceiveInfo>.
     */
    public static int MSG_GIFT = 0;
    public static int MSG_MULTI_GIFTS = 2;
    public static int MSG_LUCKY_BAG = 3;
    public static int MSG_RAIN = 4;
    /**
     * Becomes true once release() has run; nothing in this class sets it back to false.
     */
    public boolean released = false;

    //屏幕宽度
    public int screenWidth;

    //屏幕高度
    public int screenHeight;

    //gif 宽度
    public int gifWidth;

    //gif 高度
    public int gifHeight;

    /**
     * Full-screen effect player; it starts only when rainView is not raining, and it reports
     * completion through onEffectEnd.
     */
    private GiftEffectView effectView;

    /**
     * Streamer banner view; its queue is gated only by its own isPlaying(), and it is drained from
     * onStreamerIdle.
     */
    private GiftStreamerView streamerView;

    /**
     * Gift-rain view; it shares the effect view's gate, so a rain and an effect never start over
     * each other from this class.
     */
    private RainViewGroupV2 rainView;

    private Context context;

    private MagicGiftAnimator magicView;

    /**
     * Posts the delayed batch results (200 ms or 300 ms) back onto the queues; it holds this view
     * only weakly.
     */
    private GiftHandler handler;

    private SVGAImageView luckyBagView;

    /**
     * Pending full-screen effects in arrival order; index 0 is removed at the moment an item is
     * handed to effectView.
     */
    private List<GiftReceiveInfo> effectQueue;

    /**
     * Pending rains in arrival order; each is started only when both rainView and effectView are
     * idle.
     */
    private List<GiftReceiveInfo> rainQueue;

    /**
     * Pending streamer banners in arrival order; each is drained one at a time from
     * onStreamerIdle.
     */
    private List<GiftReceiveInfo> streamerQueue;

    /**
     * Takes a Pair of gift and recipient list from enqueueGifts and later hands the list back
     * through onReceiveListReady, which routes it to showLuckyBagGifts.
     */
    private GiftReceiveAnimator luckyBagHelper;

    /**
     * Kept so that release() can dispose the IM event subscription.
     */
    private Disposable chatRoomSubscription;

    public GiftV2View(Context context) {
        this(context, null);
    }

    public GiftV2View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so every instance inflates its layout and wires its
     * children in initView.
     */
    public GiftV2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The steps run in a fixed order: inflate, then find the children, then wire the listeners,
     * and the IM subscription comes last. Every field that handleRoomEvent can reach
     * (luckyBagHelper, handler, the queues) therefore exists before the first event arrives.
     */
    private void initView(Context context) {
        this.context = context;
        // Attaches the inflated layout to this view, which is why the findViewById calls below can
        // find the child views.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_v2_view, this, true);
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        // Both sides of the flying icon are 80 dp; for example, at density 3 this gives 240 px.
        gifWidth = UIUtil.dip2px(context, 80);
        gifHeight = UIUtil.dip2px(context, 80);

        effectQueue = new ArrayList<>();
        rainQueue = new ArrayList<>();
        streamerQueue = new ArrayList<>();

        effectView = findViewById(R.id.gift_effect_view);
        streamerView = findViewById(R.id.gift_streamer_view);
        rainView = findViewById(R.id.gift_rain_view);

        effectView.setGiftEffectListener(this);
        streamerView.setGiftStreamerListener(this);
        handler = new GiftHandler(this);
        magicView = new MagicGiftAnimator(context,
                (FrameLayout) findViewById(R.id.magic_svga_parent_view), (SVGAImageView) findViewById(R.id.magic_explode_view));

        rainView.setAmount(20);
        rainView.setGiftRainListener(this);

        luckyBagView = findViewById(R.id.lucky_bag_view);
        // Anonymous subclass; its only job is to send the finished recipient list into
        // showLuckyBagGifts.
        luckyBagHelper = new GiftReceiveAnimator(luckyBagView) {
            @Override
            public void onReceiveListReady(final List<GiftReceiveInfo> list) {
                showLuckyBagGifts(list);
            }
        };

        //监听im消息
        chatRoomSubscription = IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .subscribe(roomEvent -> handleRoomEvent(roomEvent));
    }

    /**
     * Only the two event codes below are acted on; every other room event is ignored.
     */
    private void handleRoomEvent(RoomEvent event) {
        switch (event.getEvent()) {
            // 礼物消息
            case 51:
                this.showSingleGift(event.getGiftReceiveInfo());
                break;
            // 多人幸运礼物消息
            case 52:
                // The instanceof test also rejects null, so the cast on the next line cannot
                // throw.
                if (event.getAttachmentExt() != null
                        && event.getAttachmentExt() instanceof MultiLuckyGiftAttachment.MultiLuckyGiftInfo) {
                    showMultiLuckyGift((MultiLuckyGiftAttachment.MultiLuckyGiftInfo) event.getAttachmentExt());
                }
                break;
        }
    }

    /**
     * Description:幸运礼物显示
     */
    public void showSingleGift(final GiftSingleReceiveInfo info) {
        if (info != null && info.getGiftSendInfo() != null) {
            GiftReceiveInfo giftSendInfo = info.getGiftSendInfo();

            List<GiftReceiveInfo> list = new ArrayList<>();
            // The avatar comes from the member on the target's mic. It becomes an empty string
            // when the target has no mic entry. This mutates the caller's object.
            if (TextUtils.isEmpty(giftSendInfo.getTargetAvatar())) {
                RoomQueueInfo roomQueueMemberInfoByAccount =
                        AvRoomDataManager
                                .get()
                                .getRoomQueueMemberInfoByAccount(String.valueOf(giftSendInfo.getTargetUid()));
                giftSendInfo.setTargetAvatar(roomQueueMemberInfoByAccount != null
                        && roomQueueMemberInfoByAccount.mChatRoomMember != null
                        ? roomQueueMemberInfoByAccount.mChatRoomMember.getAvatar() : "");
            }

            list.add(giftSendInfo);
            // The gift definition is looked up by getLuckyGiftId and may be null; enqueueGifts
            // passes it on unchanged.
            enqueueGifts(GiftModel.get().findGiftInfoById(giftSendInfo.getLuckyGiftId()), list);
        }
    }

    /**
     * Description: 群发幸运礼物显示
     */
    public void showMultiLuckyGift(final MultiLuckyGiftAttachment.MultiLuckyGiftInfo info) {
        if (info != null) {
            List<MultiLuckyGiftReceiveClientInfo> list = info.getLuckyGiftList();
            List<GiftReceiveInfo> toReceiveList = new ArrayList<>();
            // The lucky list is iterated directly, so info must carry a non-null list.
            for (MultiLuckyGiftReceiveClientInfo clientInfo : list) {
                GiftReceiveInfo receiveInfo = new GiftReceiveInfo();

                receiveInfo.setUid(info.getUid());
                receiveInfo.setNick(info.getNick());
                receiveInfo.setAvatar(info.getAvatar());
                receiveInfo.setGiftNum(clientInfo.getGiftNum());
                receiveInfo.setGiftId(clientInfo.getGiftId());

                receiveInfo.setTargetUid(clientInfo.getTargetUid());
                receiveInfo.setTargetNick(clientInfo.getTargetNick());
                // The target avatar is filled from the target's mic-queue member, with an empty
                // string when none is found.
                if (TextUtils.isEmpty(receiveInfo.getTargetAvatar())) {
                    RoomQueueInfo roomQueueMemberInfoByAccount =
                            AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(receiveInfo.getTargetUid()));
                    receiveInfo.setTargetAvatar(roomQueueMemberInfoByAccount != null
                            && roomQueueMemberInfoByAccount.mChatRoomMember != null
                            ? roomQueueMemberInfoByAccount.mChatRoomMember.getAvatar() : "");
                }
                toReceiveList.add(receiveInfo);
            }

            enqueueGifts(GiftModel.get().findGiftInfoById(info.getLuckyGiftId()), toReceiveList);
        } else {
            LogUtil.i("GiftAnimation", "onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation");
            CrashReport.postCatchedException(new Exception("onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation"));
        }
    }

    /**
     * An empty list is dropped here, so luckyBagHelper only ever receives at least one recipient.
     */
    private void enqueueGifts(GiftInfo giftInfo, List<GiftReceiveInfo> toReceiveList) {
        if (toReceiveList.size() > 0) {
            luckyBagHelper.show(new Pair<>(giftInfo, toReceiveList));
        }
    }

    /**
     * 显示单条/多条礼物消息
     */
    public void showMultiGift(final MultiGiftReceiveInfo multiGiftReceiveInfo) {
        if (multiGiftReceiveInfo != null) {
            List<Long> targetUids = multiGiftReceiveInfo.getTargetUids();

            List<GiftReceiveInfo> list = new ArrayList<>();
            for (Long uid : targetUids) {
                GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
                giftReceiveInfo.setUid(multiGiftReceiveInfo.getUid());
                giftReceiveInfo.setGiftNum(multiGiftReceiveInfo.getGiftNum());
                giftReceiveInfo.setTargetUid(uid);
                giftReceiveInfo.setNick(multiGiftReceiveInfo.getNick());
                giftReceiveInfo.setGiftId(multiGiftReceiveInfo.getGiftId());
                giftReceiveInfo.setAvatar(multiGiftReceiveInfo.getAvatar());
                giftReceiveInfo.setGift(multiGiftReceiveInfo.getGift());
                list.add(giftReceiveInfo);
            }
            showGiftBatch(list);
        } else {
            LogUtil.i("GiftAnimation", "onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation");
            CrashReport.postCatchedException(new Exception("onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation"));
        }
    }

    /**
     * 显示单条/多条礼物消息,带收礼人昵称和头像
     */
    public void showMultiGiftWithNicks(final MultiGiftReceiveInfo multiGiftReceiveInfo) {
        if (multiGiftReceiveInfo != null) {
            List<Long> targetUids = multiGiftReceiveInfo.getTargetUids();
            List<String> targetNicks = multiGiftReceiveInfo.getTargetNicks();
            List<String> targetAvatars = multiGiftReceiveInfo.getTargetAvatar();

            List<GiftReceiveInfo> list = new ArrayList<>();
            for (int i = 0; i < targetUids.size(); i++) {
                String targetNick = targetNicks.get(i);
                Long uid = targetUids.get(i);
                String targetAvatar = targetAvatars.get(i);

                GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
                giftReceiveInfo.setUid(multiGiftReceiveInfo.getUid());
                giftReceiveInfo.setGiftNum(multiGiftReceiveInfo.getGiftNum());
                giftReceiveInfo.setTargetUid(uid);
                giftReceiveInfo.setNick(multiGiftReceiveInfo.getNick());
                giftReceiveInfo.setGiftId(multiGiftReceiveInfo.getGiftId());
                giftReceiveInfo.setAvatar(multiGiftReceiveInfo.getAvatar());
                giftReceiveInfo.setGift(multiGiftReceiveInfo.getGift());
                giftReceiveInfo.setTargetNick(targetNick);
                giftReceiveInfo.setTargetAvatar(targetAvatar);

                list.add(giftReceiveInfo);
            }

            showGiftBatchMessages(list);
        } else {
            LogUtil.i("GiftAnimation", "onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation");
            CrashReport.postCatchedException(new Exception("onReceiveMultiGiftMsg: multiGiftReceiveInfo is null, no gift animation"));
        }
    }

    /**
     * 多条送礼消息处理
     *
     * @param multiLists 送礼消息List
     */
    private void showGiftBatch(List<GiftReceiveInfo> multiLists) {
        if (multiLists.size() > 0 && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            //总价
            int sumPrice = 0;
            // 送礼的总个数
            int sumNum = 0;
            for (int i = 0; i < multiLists.size(); i++) {
                GiftReceiveInfo giftReceiveInfo = multiLists.get(i);
                // The mic-point map is keyed by mic position and re-read on every pass.
                SparseArray<Point> micPosition = AvRoomDataManager.get().mMicPointMap;
                GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());

                // The catalogue gift is preferred; the gift embedded in the message is used only
                // when the catalogue has no entry or the entry has an empty icon URL.
                if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                    giftInfo = giftReceiveInfo.getGift();
                }
                if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                    continue;
                }

                int luckGiftPosition = AvRoomDataManager.get().getMicPosition(giftReceiveInfo.getUid());
                int targetPosition = AvRoomDataManager.get().getMicPosition(giftReceiveInfo.getTargetUid());
                Point startPoint;
                Point endPoint;
                startPoint = micPosition.get(luckGiftPosition);
                endPoint = micPosition.get(targetPosition);
                // A target with no mic point lands at (80 dp, 35 dp). A null start point is
                // handled later, in playGiftAnimation.
                if (endPoint == null) {
                    endPoint = new Point(UIUtil.dip2px(context, 80), UIUtil.dip2px(context, 35));
                }
                playGiftAnimation(startPoint, endPoint, giftInfo);

                // 计算总价和总送礼个数
                sumPrice += giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum();
                sumNum += giftReceiveInfo.getGiftNum();
            }

            // 总价不低于520且送礼个数不少于3便刷屏
            if (sumPrice >= 520 && sumNum >= 3) {
                // The check uses the first entry's embedded gift, not the catalogue gift resolved
                // above. It is the exact negation of the effect test in GiftHandler's MSG_GIFT
                // branch, so one batch never queues both a rain and a full-screen effect.
                GiftInfo gift = multiLists.get(0).getGift();
                // 不是点开就有特效的礼物 才播放刷屏
                if (gift == null || !gift.isHasEffect() || StringUtil.isEmpty(gift.getVggUrl())) {
                    // The first entry goes out as MSG_LUCKY_BAG, which GiftHandler sends to
                    // queueRainGift.
                    Message message = Message.obtain();
                    message.what = MSG_LUCKY_BAG;
                    message.obj = multiLists.get(0); // 随便第一条礼物去刷屏
                    handler.sendMessageDelayed(message, 300);
                }
            }

            // 总价不低于5200便展示全屏特效
            if (sumPrice >= 5200) {
                // At 200 ms this message is handled before the 300 ms rain message, so the
                // streamer and any effect are queued first.
                Message message = Message.obtain();
                message.what = MSG_GIFT;
                GiftReceiveInfo giftReceiveInfo = multiLists.get(0);
                // Mutates the first entry so that the effect can show how many recipients the
                // batch had.
                giftReceiveInfo.setPersonCount(multiLists.size());
                message.obj = giftReceiveInfo;
                handler.sendMessageDelayed(message, 200);
            }
        }
    }


    /**
     * 多条送礼消息处理
     *
     * @param multiLists 送礼消息List
     */
    private void showGiftBatchMessages(List<GiftReceiveInfo> multiLists) {
        if (multiLists.size() > 0 && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            //总价
            int sumPrice = 0;
            // 送礼的总个数
            int sumNum = 0;
            for (int i = 0; i < multiLists.size(); i++) {
                GiftReceiveInfo giftReceiveInfo = multiLists.get(i);
                SparseArray<Point> micPosition = AvRoomDataManager.get().mMicPointMap;
                GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());

                if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                    giftInfo = giftReceiveInfo.getGift();
                }
                if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                    continue;
                }

                int luckGiftPosition = AvRoomDataManager.get().getMicPosition(giftReceiveInfo.getUid());
                int targetPosition = AvRoomDataManager.get().getMicPosition(giftReceiveInfo.getTargetUid());
                Point startPoint;
                Point endPoint;
                startPoint = micPosition.get(luckGiftPosition);
                endPoint = micPosition.get(targetPosition);
                if (endPoint == null) {
                    endPoint = new Point(UIUtil.dip2px(context, 80), UIUtil.dip2px(context, 35));


                }
                playGiftAnimation(startPoint, endPoint, giftInfo);

                // 计算总价和总送礼个数
                sumPrice += giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum();
                sumNum += giftReceiveInfo.getGiftNum();
            }

            // 总价不低于520且送礼个数不少于3便刷屏
            if (sumPrice >= 520 && sumNum >= 3) {
                // The entries built by showMultiGiftWithNicks all share one gift object, so
                // testing the first entry stands for the whole batch.
                GiftInfo gift = multiLists.get(0).getGift();
                // 不是点开就有特效的礼物 才播放刷屏
                if (gift == null || !gift.isHasEffect() || StringUtil.isEmpty(gift.getVggUrl())) {
                    Message message = Message.obtain();
                    message.what = MSG_RAIN;
                    message.obj = multiLists;
                    handler.sendMessageDelayed(message, 300);
                }
            }

            // 总价不低于5200便展示全屏特效
            if (sumPrice >= 5200) {
                Message message = Message.obtain();
                message.what = MSG_MULTI_GIFTS;
                message.obj = multiLists;
                handler.sendMessageDelayed(message, 200);
            }
        }
    }


    // 显示幸运礼物
    private void showLuckyBagGifts(List<GiftReceiveInfo> multiLists) {
        if (multiLists.size() > 0 && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            for (int i = 0; i < multiLists.size(); i++) {
                GiftReceiveInfo giftReceiveInfo = multiLists.get(i);
                SparseArray<Point> micPosition = AvRoomDataManager.get().mMicPointMap;
                GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());

                if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                    giftInfo = giftReceiveInfo.getGift();
                }
                if (giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                    continue;
                }

                int luckGiftPosition = AvRoomDataManager.get().getMicPosition(giftReceiveInfo.getUid());
                int targetPosition = AvRoomDataManager.get().getMicPosition(giftReceiveInfo.getTargetUid());
                Point startPoint;
                Point endPoint;
                startPoint = micPosition.get(luckGiftPosition);
                endPoint = micPosition.get(targetPosition);
                if (endPoint == null) {
                    endPoint = new Point(UIUtil.dip2px(context, 80), UIUtil.dip2px(context, 35));
                }
                playGiftAnimation(startPoint, endPoint, giftInfo);

                // 计算总价
                int sumPrice = giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum();

                // 礼物价值不低于5200便展示全屏特效
                if (sumPrice >= 5200) {
                    Message message = Message.obtain();
                    message.what = MSG_GIFT;
                    message.obj = giftReceiveInfo;
                    handler.sendMessageDelayed(message, 200);
                }
            }
        }
    }

    /**
     * 显示单条送礼消息
     *
     * @param giftReceiveInfo 礼物消息
     */
    public void showGift(final GiftReceiveInfo giftReceiveInfo) {
        List<GiftReceiveInfo> list = new ArrayList<>();
        list.add(giftReceiveInfo);
        showGiftBatch(list);
    }

    /**
     * Hands the message straight to the magic animator and leaves this view's visibility alone.
     */
    public void showMagic(MagicReceivedInfo magicReceivedInfo) {
        List<MagicReceivedInfo> list = new ArrayList<>();
        list.add(magicReceivedInfo);
        magicView.playGifts(list);
    }

    /**
     * Makes this view visible, then builds one MagicReceivedInfo per target uid. Each copies the
     * sender, the animations, the explode flag and the position, and the list goes to the magic
     * animator. Null input does nothing.
     */
    public void showMultiMagic(final MultiMagicReceivedInfo multiMagicReceivedInfo) {
        if (multiMagicReceivedInfo != null) {
            setVisibility(View.VISIBLE);
            List<Long> targetUids = multiMagicReceivedInfo.getTargetUids();

            List<MagicReceivedInfo> magicReceivedInfoList = new ArrayList<>();
            for (Long uid : targetUids) {
                MagicReceivedInfo magicReceivedInfo = new MagicReceivedInfo();
                magicReceivedInfo.setUid(multiMagicReceivedInfo.getUid());
                magicReceivedInfo.setNumber(multiMagicReceivedInfo.getNumber());
                magicReceivedInfo.setTargetUid(uid);
                magicReceivedInfo.setNick(multiMagicReceivedInfo.getNick());
                magicReceivedInfo.setMagicId(multiMagicReceivedInfo.getMagicId());
                magicReceivedInfo.setAvatar(multiMagicReceivedInfo.getAvatar());
                magicReceivedInfo.setPathAnim(multiMagicReceivedInfo.getPathAnim());
                magicReceivedInfo.setExplodeAnim(multiMagicReceivedInfo.getExplodeAnim());
                magicReceivedInfo.setNeedShowExplodeEffect(multiMagicReceivedInfo.isNeedShowExplode());
                magicReceivedInfo.setPosition(multiMagicReceivedInfo.getPosition());
                magicReceivedInfoList.add(magicReceivedInfo);
            }
            magicView.playGifts(magicReceivedInfoList);
        }
    }

    /**
     * Detaching runs release(), so that delayed messages and the IM subscription do not outlive
     * the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * The item always goes to the tail. When neither effect nor rain is active, it plays at once
     * and remove(0) drops the head. The head is the item just shown when the queue was empty
     * before the add.
     */
    private void queueEffectGift(GiftReceiveInfo giftReceiveInfo) {
        effectQueue.add(giftReceiveInfo);
        if (!effectView.isPlaying() && !rainView.isRaining()) {
            effectView.showGift(giftReceiveInfo);
            effectQueue.remove(0);
        }
    }

    /**
     * Gated only by the streamer view itself; otherwise the item waits for onStreamerIdle.
     */
    private void queueStreamerGift(GiftReceiveInfo giftReceiveInfo) {
        streamerQueue.add(giftReceiveInfo);
        if (!streamerView.isPlaying()) {
            streamerView.showStreamer(giftReceiveInfo);
            streamerQueue.remove(0);

        }
    }

    /**
     * Mirror of queueEffectGift: rain starts immediately only when both rainView and effectView
     * are idle.
     */
    private void queueRainGift(GiftReceiveInfo giftReceiveInfo) {
        rainQueue.add(giftReceiveInfo);
        if (!rainView.isRaining() && !effectView.isPlaying()) {
            rainView.startRain(giftReceiveInfo);
            rainQueue.remove(0);
        }
    }

    /**
     * 送礼动画
     *
     * @param startPoint 起始点
     * @param endPoint   终点
     * @param gift       礼物信息
     */
    private void playGiftAnimation(Point startPoint, final Point endPoint, GiftInfo gift) {
        if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
            return;
        }

        if (gift == null) {
            return;
        }

        // The screen centre is read from ScreenUtil on every call rather than from the cached
        // screenWidth and screenHeight fields.
        Point centetPoint = new Point();
        centetPoint.x = ScreenUtil.getScreenWidth(context) / 2;
        centetPoint.y = ScreenUtil.getScreenHeight(context) / 2;
        // 创建gif图层向上飘屏幕中央
        ImageView imageView = new ImageView(context);
        FrameLayout.LayoutParams iconParams;
        // 根据麦的位置转换坐标
        if (startPoint == null) {
            // A sender without a mic point starts at top centre, 25 dp down. startPoint is
            // replaced so the keyframe deltas below use this position.
            startPoint = new Point(ScreenUtil.getScreenWidth(context) / 2 - gifWidth / 2, UIUtil.dip2px(context, 25));
            // The icon is square, gifWidth on both sides; gifHeight is used only to centre it
            // vertically.
            iconParams = new FrameLayout.LayoutParams(gifWidth, gifWidth);
            iconParams.leftMargin = screenWidth / 2 - gifWidth / 2;
            iconParams.topMargin = UIUtil.dip2px(context, 25);
        } else {
            iconParams = new FrameLayout.LayoutParams(gifWidth, gifWidth);
            iconParams.leftMargin = startPoint.x;
            iconParams.topMargin = startPoint.y;
        }
        imageView.setLayoutParams(iconParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The view is added before the image loads, so the flight starts even while the icon is
        // still loading.
        addView(imageView);
        ImageLoader.loadImageSimple(context, gift.getGiftUrl(), imageView);

        // translationX
        Keyframe keyframeTranslationX0 = Keyframe.ofFloat(0f, 0);
        // Translation is relative to the margin position, so each value is a delta from
        // startPoint. Subtracting half the icon centres it on screen. Example: screen 1080 px,
        // start x 100, icon 240 px gives 540 - 100 - 120 = 320.
        Keyframe keyframeTranslationX1 = Keyframe.ofFloat(0.2f, centetPoint.x - startPoint.x - gifWidth / 2);
        Keyframe keyframeTranslationX2 = Keyframe.ofFloat(0.4f, centetPoint.x - startPoint.x - gifWidth / 2);
        keyframeTranslationX2.setInterpolator(new AccelerateDecelerateInterpolator());

        Keyframe keyframeTranslationX3 = Keyframe.ofFloat(0.8f, centetPoint.x - startPoint.x - gifWidth / 2);
        keyframeTranslationX3.setInterpolator(new AccelerateDecelerateInterpolator());

        // The final offset puts the icon's top-left corner on endPoint, with no half-size
        // correction as at the centre.
        Keyframe keyframeTranslationX4 = Keyframe.ofFloat(1f, endPoint.x - startPoint.x);
        keyframeTranslationX4.setInterpolator(new AccelerateDecelerateInterpolator());
        // translationY
        Keyframe keyframeTranslationY0 = Keyframe.ofFloat(0f, 0);
        Keyframe keyframeTranslationY1 = Keyframe.ofFloat(0.2f, centetPoint.y - startPoint.y - gifHeight / 2);
        Keyframe keyframeTranslationY2 = Keyframe.ofFloat(0.4f, centetPoint.y - startPoint.y - gifHeight / 2);
        keyframeTranslationY2.setInterpolator(new AccelerateDecelerateInterpolator());

        Keyframe keyframeTranslationY3 = Keyframe.ofFloat(0.8f, centetPoint.y - startPoint.y - gifHeight / 2);
        keyframeTranslationY3.setInterpolator(new AccelerateDecelerateInterpolator());

        Keyframe keyframeTranslationY4 = Keyframe.ofFloat(1f, endPoint.y - startPoint.y);
        keyframeTranslationY4.setInterpolator(new AccelerateDecelerateInterpolator());
        // scale
        Keyframe keyframeScale0 = Keyframe.ofFloat(0f, 0.2f);
        Keyframe keyframeScale1 = Keyframe.ofFloat(0.2f, 1);
        Keyframe keyframeScale2 = Keyframe.ofFloat(0.4f, 1.5f);
        Keyframe keyframeScale3 = Keyframe.ofFloat(0.6f, 2);
        Keyframe keyframeScale4 = Keyframe.ofFloat(0.8f, 2);
        Keyframe keyframeScale5 = Keyframe.ofFloat(1f, 0.2f);

        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe("translationX", keyframeTranslationX0, keyframeTranslationX1, keyframeTranslationX2, keyframeTranslationX3, keyframeTranslationX4);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe("translationY", keyframeTranslationY0, keyframeTranslationY1, keyframeTranslationY2, keyframeTranslationY3, keyframeTranslationY4);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe("scaleX", keyframeScale0, keyframeScale1, keyframeScale2, keyframeScale3, keyframeScale4, keyframeScale5);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe("scaleY", keyframeScale0, keyframeScale1, keyframeScale2, keyframeScale3, keyframeScale4, keyframeScale5);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView, pvhScaleX, pvhScaleY, pvhY, pvhX);
        animator.setDuration(3200);
        animator.start();
        // The end listener removes the ImageView from its parent, so each flight leaves no child
        // behind; it is attached right after start, before the animation can end.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
        });
    }

    /**
     * Clears all three queues first, so the stopping views cannot pull old items. Then it stops
     * the child animations and drops every pending handler message, since
     * removeCallbacksAndMessages(null) matches all of them. Finally it disposes the IM
     * subscription.
     */
    public void release() {
        released = true;
        effectQueue.clear();
        rainQueue.clear();
        streamerQueue.clear();
        effectView.cancelTimeout();
        rainView.stopRain();
        streamerView.release();
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(0);
        magicView.release();
        luckyBagView.stopAnimation();
        luckyBagView.clearAnimation();
        if (chatRoomSubscription != null) {
            chatRoomSubscription.dispose();
        }
    }

    /**
     * Called by the streamer view when it becomes idle; it starts the next banner, if any.
     */
    @Override
    public void onStreamerIdle() {
        if (!CollectionUtils.isEmpty(streamerQueue)) {
            streamerView.showStreamer(streamerQueue.get(0));
            streamerQueue.remove(0);
        }
    }

    /**
     * When an effect finishes, a pending effect starts before a pending rain. At most one item
     * starts per callback.
     */
    @Override
    public void onEffectEnd() {
        if (!CollectionUtils.isEmpty(effectQueue)) {
            effectView.showGift(effectQueue.get(0));
            effectQueue.remove(0);
        } else {
            if (!CollectionUtils.isEmpty(rainQueue)) {
                rainView.startRain(rainQueue.get(0));
                rainQueue.remove(0);
            }
        }
    }

    /**
     * Same rule as onEffectEnd: effects take priority over rain when the rain view reports idle.
     */
    @Override
    public void onRainIdle() {
        if (!CollectionUtils.isEmpty(effectQueue)) {
            effectView.showGift(effectQueue.get(0));
            effectQueue.remove(0);
        } else {
            if (!CollectionUtils.isEmpty(rainQueue)) {
                rainView.startRain(rainQueue.get(0));
                rainQueue.remove(0);
            }
        }
    }

    /**
     * Static, holding the view only through a WeakReference, so a delayed message does not keep a
     * discarded view alive. The view must be created with an Activity context, because
     * handleMessage casts it and bails out once the Activity is destroyed.
     */
    private static class GiftHandler extends Handler {
        private WeakReference<GiftV2View> hostRef;

        public GiftHandler(GiftV2View giftView) {
            hostRef = new WeakReference<>(giftView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GiftV2View giftView = hostRef.get();
            if (giftView != null) {
                Activity activity = (Activity) giftView.context;
                if (activity == null || activity.isDestroyed()) {
                    return;
                }

                // A streamer is queued for every entry that has a gift. The full-screen effect is
                // queued only when the gift has an effect and a non-empty VGG URL.
                if (msg.what == GiftV2View.MSG_GIFT) {
                    GiftReceiveInfo info = (GiftReceiveInfo) msg.obj;
                    if (info != null && info.getGift() != null) {
                        giftView.queueStreamerGift(info);
                        if (info.getGift().isHasEffect() && !StringUtil.isEmpty(info.getGift().getVggUrl())) {
                            giftView.queueEffectGift(info);
                        }
                    }
                    return;
                }
                // Repeats the MSG_GIFT rule for every entry in the list, skipping null entries and
                // entries without a gift.
                if (msg.what == GiftV2View.MSG_MULTI_GIFTS) {
                    List<GiftReceiveInfo> multiLists = (List<GiftReceiveInfo>) msg.obj;
                    for (int i = 0; i < multiLists.size(); i++) {
                        GiftReceiveInfo giftReceiveInfo = multiLists.get(i);
                        if (giftReceiveInfo != null && giftReceiveInfo.getGift() != null) {
                            giftView.queueStreamerGift(giftReceiveInfo);
                            if (giftReceiveInfo.getGift().isHasEffect() && !StringUtil.isEmpty(giftReceiveInfo.getGift().getVggUrl())) {
                                giftView.queueEffectGift(giftReceiveInfo);
                            }
                        }
                    }
                }
                // Only the first entry rains. The list is non-empty because showGiftBatchMessages
                // posts only when its size is greater than 0.
                if (msg.what == GiftV2View.MSG_RAIN) {
                    List<GiftReceiveInfo> multiLists = (List<GiftReceiveInfo>) msg.obj;
                    giftView.queueRainGift(multiLists.get(0));
                }
                // A single GiftReceiveInfo posted by showGiftBatch; a null entry is ignored.
                if (msg.what == GiftV2View.MSG_LUCKY_BAG) {
                    GiftReceiveInfo receiveInfo = (GiftReceiveInfo) msg.obj;
                    if (receiveInfo != null) {
                        giftView.queueRainGift(receiveInfo);
                    }
                }
            }
        }
    }

    /**
     * Description:设置魔法动画停止
     */
    public void setMagicStyle(int units) {
        magicView.stopGiftsByMicPosition(units);
    }
}
