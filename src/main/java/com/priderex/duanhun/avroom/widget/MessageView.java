/*
 * Shows a room's chat, notification and custom event messages as a scrolling list of styled text
 * rows. On attach it copies the room's stored messages into one list that it shares with
 * MessageAdapter, then subscribes to the room message stream. Each incoming message goes through
 * addMessage, which appends it, notifies the adapter and scrolls to the end at most about every
 * 300 ms. A scroll listener and the bottom tip keep autoScroll in step with whether the newest row
 * is fully visible, and trimming to 2000 rows happens only when the list settles at the bottom.
 * MessageAdapter picks a renderer from the message type and attachment codes, builds each row's
 * text with SpanBuilder, and turns taps into user-card or other events.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.gift.GiftDialog;
import com.priderex.duanhun.common.widget.CustomImageSpan;
import com.priderex.duanhun.common.widget.UrlImageSpan;
import com.priderex.duanhun.svga.SvgaCache;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.RecyclerViewDivider;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.InvisibleCharUtils;
import com.priderex.duanhun.utils.LogUtils;
import com.priderex.duanhun.utils.UserHelper;
import com.priderex.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.gift.bean.MultiLuckyGiftReceiveClientInfo;
import com.priderex.xchat_android_core.im.custom.bean.AuctionAttachment;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.FaceAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiGiftAllAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiLuckyGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MusicInfoAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxCritAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomPushActionAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.room.bean.ShowRoomLuckyMoneyDialog;
import com.priderex.xchat_android_core.room.bean.ShowUserInfoDialog;
import com.priderex.xchat_android_core.room.face.DynamicFaceModel;
import com.priderex.xchat_android_core.room.face.FaceInfo;
import com.priderex.xchat_android_core.room.face.FaceReceiveInfo;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.opensource.svgaplayer.SVGAImageView;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：聊天、通知等房间消息的列表控件
 */
public class MessageView extends FrameLayout {
    /**
     * Built in code rather than inflated. It fills this view except for an 80dp right margin, and
     * its layout manager is kept separately in layoutManager for the visibility queries the scroll
     * listener makes.
     */
    private RecyclerView messageList;
    private LinearLayoutManager layoutManager;

    /**
     * Created once in initView and bound to the same list object as messages, so the view and the
     * adapter always see the same rows.
     */
    private MessageAdapter adapter;

    /**
     * A small tap target at the bottom centre. scrollToLatest shows it when a message arrives
     * while autoScroll is off. Tapping it hides it, and so does the list settling with its last
     * row fully visible.
     */
    private TextView bottomTip;
    private Context context;

    /**
     * The only list behind the adapter. MessageAdapter keeps this same reference, so every add or
     * remove made here must be followed by the matching adapter notify call, or the RecyclerView
     * falls out of step. A LinkedList keeps the repeated head removals in trimMessages cheap.
     */
    private List<ChatRoomMessage> messages = new LinkedList<>();

    private Disposable messageDisposable;

    /**
     * Colors are ARGB ints handed to ForegroundColorSpan. colorTip also colors whole tip-type
     * rows, and colorHighlight is the connecting-text color in most renderers.
     */
    private final int colorTip = 0xFF73E4FF;
    private final int colorHighlight = 0x96FFFFFF;
    private final int colorGift = 0xFFFF42A8;
    private final int colorWarning = 0xFFED5E84;
    private final int colorWhite = 0xffffffff;
    /**
     * Pixel sizes computed once in initView from dp values: 15dp for inline icons, 35dp for gift
     * images and 41dp for the nameplate width.
     */
    private int iconSize;
    private int giftSize;
    private int nameplateWidth;

    /**
     * True while new messages should pull the list to the newest row. A drag clears it, and the
     * idle check, the bottom tip and an empty list set it again. scrollToLatest reads it to decide
     * whether a new message scrolls the list or only reveals bottomTip.
     */
    private volatile boolean autoScroll = true;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so initView runs exactly once per instance
     * whichever constructor is used.
     */
    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Copies the messages already stored for the room into the shared list before subscribing.
        // Rows received before this view existed therefore come first and live ones are appended
        // after them. The list is appended to on each attach, not replaced.
        List<ChatRoomMessage> chatRoomMessages = AvRoomDataManager.get().getChatRoomMessages();
        if (!CollectionUtils.isEmpty(chatRoomMessages)) {
            messages.addAll(chatRoomMessages);
        }
        // Jumps to the last row without animation so the view opens on the newest message. No
        // adapter notify is sent here, because the adapter reads the shared list when it next lays
        // out.
        messageList.scrollToPosition(adapter.getItemCount() - 1);
        // The Disposable is kept so that onDetachedFromWindow can end the subscription. Each
        // emitted message is handed to onChatMessage.
        messageDisposable = AvRoomDataManager.get().getChatRoomMsgProcessor().subscribe(new Consumer<ChatRoomMessage>() {
            @Override
            public void accept(ChatRoomMessage message) throws Exception {
                onChatMessage(message);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the subscription taken in onAttachedToWindow, so messages stop arriving while the
        // view is off screen. A later attach subscribes again.
        messageDisposable.dispose();
        super.onDetachedFromWindow();
    }

    /**
     * Clears the adapter's list, which is the same object as messages, and then redraws every row,
     * because single-item notifications cannot describe a full clear.
     */
    public void clearMessages() {
        if (adapter != null) {
            adapter.getMessages().clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void initView(Context context) {
        this.context = context;
        // dip2px converts dp to pixels for this display. The three results size the nameplate view
        // and the inline icon and gift image spans.
        nameplateWidth = DensityUtil.dip2px(context, 41);
        iconSize = DensityUtil.dip2px(context, 15);
        giftSize = DensityUtil.dip2px(context, 35);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        FrameLayout.LayoutParams messageListParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        messageListParams.rightMargin = DensityUtil.dip2px(context, 80);
        messageList = new RecyclerView(context);
        messageList.setLayoutParams(messageListParams);
        messageList.setOverScrollMode(OVER_SCROLL_NEVER);
        messageList.setHorizontalScrollBarEnabled(false);
        addView(messageList);

        messageList.setLayoutManager(layoutManager);
        // Adds a RecyclerViewDivider drawn in the transparent color, so rows are spaced apart with
        // no visible line.
        messageList.addItemDecoration(new RecyclerViewDivider(context, layoutManager.getOrientation(), 3, R.color.transparent));
        adapter = new MessageAdapter(getContext());
        // Hands the adapter the same list object rather than a copy. addMessage, trimMessages and
        // clearMessages all work through this shared reference.
        adapter.setMessages(messages);
        messageList.setAdapter(adapter);


        // A 100x30 dp tip pinned to the bottom centre. It starts hidden, and only scrollToLatest
        // reveals it.
        bottomTip = new TextView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 100),
                DensityUtil.dip2px(context, 30));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        layoutParams.bottomMargin = DensityUtil.dip2px(context, 0);
        bottomTip.setBackgroundResource(R.drawable.bg_messge_view_bottom_tip);
        bottomTip.setGravity(Gravity.CENTER);
        bottomTip.setText(context.getString(R.string.message_view_bottom_tip));
        bottomTip.setTextColor(BasicConfig.INSTANCE.getAppContext().getResources().getColor(R.color.pink_ff4362));
        bottomTip.setLayoutParams(layoutParams);
        bottomTip.setVisibility(GONE);
        // The tip jumps straight to the newest row and turns auto-scroll back on, since the jump
        // fires no idle callback for the scroll listener.
        bottomTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomTip.setVisibility(GONE);
                autoScroll = true;
                messageList.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
        addView(bottomTip);
        // Tracks what the user wants. A drag turns auto-scroll off at once, and when scrolling
        // stops, the last fully visible position decides whether it turns back on.
        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState ==  RecyclerView.SCROLL_STATE_DRAGGING) {
                    Logger.e("MessageView", "onScrollStateChanged: SCROLL_STATE_DRAGGING");
                    autoScroll = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Logger.e("MessageView", "onScrollStateChanged: SCROLL_STATE_IDLE");
                    // Uses the last completely visible row, so a newest row that is only partly
                    // shown still counts as not being at the bottom.
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // NO_POSITION is -1 and means no row is fully visible. With an empty list, the
                    // next check also matches, since getItemCount() - 1 is -1, so autoScroll stays
                    // true. With rows present, the else branch below sets it back to false.
                    if (lastCompletelyVisibleItemPosition == RecyclerView.NO_POSITION) {
                        Logger.e("MessageView", "lastCompletelyVisibleItemPosition : RecyclerView.NO_POSITION");
                        autoScroll = true;
                    }
                    // At the bottom, the view follows new messages again, hides the tip and only
                    // now trims, so rows are never removed above a user who is reading history.
                    // Example: with 2000 rows, a last fully visible position of 1999 equals 2000 -
                    // 1, so this branch runs.
                    if (lastCompletelyVisibleItemPosition == adapter.getItemCount() - 1) {
                        Logger.e("MessageView", "lastCompletelyVisibleItemPosition : 最后可见 ");
                        autoScroll = true;
                        bottomTip.setVisibility(GONE);
                        trimMessages();
                    } else {
                        Logger.e("MessageView", "lastCompletelyVisibleItemPosition : 最后一个没看见");
                        autoScroll = false;
                    }
                }
            }
        });
    }

    /**
     * Receives each message from the stream subscribed in onAttachedToWindow and passes it to
     * addMessage.
     */
    public void onChatMessage(ChatRoomMessage chatRoomMessage) {
        addMessage(chatRoomMessage);
    }

    public void releaseMessages() {
    }

    /**
     * Null messages are ignored. The notified position is size - 1 after the add: with 5 rows, the
     * new message sits at index 5 and the list now holds 6.
     */
    public void addMessage(ChatRoomMessage message) {
        if (message == null) {
            return;
        }
        messages.add(message);
        adapter.notifyItemInserted(adapter.getItemCount() - 1);
        // Scrolling is throttled to once per 300 ms. It only happens when more than 300 ms have
        // passed since the previous scroll, and lastMessageTime is refreshed only when scrolling,
        // so a steady burst scrolls about every 300 ms. Example: after a quiet spell, messages at
        // 0, 200 and 400 ms scroll for the first and the third, since 400 > 300.
        if(System.currentTimeMillis() - lastMessageTime > 300) {
            scrollToLatest();
            lastMessageTime = System.currentTimeMillis();
        }
    }

    /**
     * Removes the oldest rows until at most 2000 remain, sending one removal at index 0 per row so
     * the adapter shifts in step. Example: 2003 rows give three removals, and the first three
     * messages are gone.
     */
    private void trimMessages() {
        while (messages.size() > 2000) {
            messages.remove(0);
            adapter.notifyItemRemoved(0);
        }
    }

    /**
     * Wall-clock time in milliseconds of the last scroll that addMessage triggered. Because it
     * starts at 0, the first message always passes the 300 ms check.
     */
    long lastMessageTime = 0;

    /**
     * With auto-scroll off, the tip is shown instead of moving the list, except once the list
     * holds more than 3000 rows. Then it scrolls to the end anyway, and if that scroll settles on
     * the last row, the idle handler trims the list back to 2000.
     */
    private void scrollToLatest() {
        if (!autoScroll) {
            bottomTip.setVisibility(VISIBLE);
            if (adapter.getItemCount() > 3000) {
                messageList.smoothScrollToPosition(adapter.getItemCount() - 1);
            }
            return;
        }
        // Animated scroll to the newest row. When it settles, the scroll listener's idle branch
        // checks the bottom again and may trim.
        messageList.smoothScrollToPosition(adapter.getItemCount() - 1);
    }

    public void setGiftDialogBtnClickListener(GiftDialog.GiftSendListener listener) {
        this.giftDialogListener = listener;
    }

    /**
     * Binds each ChatRoomMessage to a single row layout. The row kind is chosen at bind time from
     * the message type and attachment codes rather than through view types, so each holder is
     * reset before every bind. The adapter is also the click listener for every row's text view.
     */
    private class MessageAdapter extends RecyclerView.Adapter implements OnClickListener {
        private Context context;
        private List<ChatRoomMessage> messages;

        MessageAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps the caller's list by reference. The outer view changes it and sends the notify
         * calls itself.
         */
        public void setMessages(List<ChatRoomMessage> messages) {
            this.messages = messages;
        }

        public List<ChatRoomMessage> getMessages() {
            return messages;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MessageViewHolder) holder, position);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            recycleHolder((MessageViewHolder) holder);
        }

        /**
         * Every row inflates the same layout, since getItemViewType is not overridden and viewType
         * is always the default.
         */
        public MessageViewHolder createHolder(ViewGroup parent, int viewType) {
            return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_chatrrom_msg, parent, false));
        }

        public void bindHolder(MessageViewHolder holder, int position) {
            ChatRoomMessage message = messages.get(position);
            bindMessage(holder, message);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        public void recycleHolder(@NonNull MessageViewHolder holder) {
            super.onViewRecycled(holder);
        }

        /**
         * Resets the holder to the plain text layout first, because holders are reused across
         * message kinds. Face rows hide container, nameplates show the SVGA view and gift rows
         * show the gift icon and number, and each of these must be undone before the next bind.
         * Tip messages are handled inline. Other types dispatch on message type and, for custom
         * ones, on the attachment's first and second codes.
         */
        protected void bindMessage(MessageViewHolder holder, ChatRoomMessage message) {
            if (message == null) {
                return;
            }
            TextView content = holder.content;
            LinearLayout faceContainer = holder.faceContainer;
            SVGAImageView svgaImageView = holder.svgaView;
            ImageView giftIcon = holder.giftIcon;
            TextView giftNumber = holder.giftNumber;
            LinearLayout container = holder.container;
            faceContainer.setVisibility(GONE);
            container.setVisibility(VISIBLE);
            svgaImageView.setVisibility(GONE);
            content.setVisibility(VISIBLE);
            faceContainer.removeAllViews();
            content.setTextColor(context.getResources().getColor(R.color.white));
            // Each text view carries its message as its tag, so the shared onClick can recover
            // which message was tapped.
            content.setOnClickListener(this);
            content.setTag(message);
            giftIcon.setVisibility(View.GONE);
            giftNumber.setVisibility(View.GONE);
            if (message.getMsgType() == MsgTypeEnum.tip) {
                content.setTextColor(colorTip);
                String contentStr = message.getContent();
                // A tip whose text equals this marker renders the same gift-effect notice as
                // custom code 20/201, instead of showing its raw text.
                if ("礼物特效".equals(contentStr)) {
                    showGiftEffectDisabled(content);
                    return;
                }
                content.setText(message.getContent());
                return;
            }
            if (message.getMsgType() == MsgTypeEnum.text) {
                showTextMessage(message, content, svgaImageView);
            } else if (message.getMsgType() == MsgTypeEnum.notification) {
                showNotification(message, content);
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                // Custom messages must carry a CustomAttachment. The first code picks the handler,
                // and for some handlers the second code picks a variant. Each branch casts to the
                // attachment class that code is expected to carry.
                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                int type = customAttachment.getFirst();
                int secondType = customAttachment.getSecond();
                if (customAttachment.getFirst() == 1) {
                    // 竞拍房间
                    showAuction(message, content, customAttachment);
                } else if (customAttachment.getFirst() == 2) {
                    // 房间提示
                    showRoomTip(content, (RoomTipAttachment) customAttachment);
                } else if (customAttachment.getFirst() == 3) {
                    showGift(content, giftIcon, giftNumber, (GiftAttachment) customAttachment, message);
                } else if (customAttachment.getFirst() == 12) {
                    showMultiGift(content, giftIcon, giftNumber, customAttachment, message);
                } else if (customAttachment.getFirst() == 9) {
                    showFace(faceContainer, container, (FaceAttachment) customAttachment);
                } else if (type == 16) {
                    if (secondType == 161) {
                        showMagic(content, (MagicAttachment) customAttachment, message);
                    } else if (secondType == 162) {
                        showMagicAllMic(content, (MagicAllMicAttachment) customAttachment, message);
                    }
                } else if (type == 8) {
                    // For first code 8, a second code other than 81 with a non-empty handleNick
                    // becomes an off-mic line. Every other type-8 message, code 81 included, just
                    // hides the text view.
                    if (secondType != 81) {
                        RoomQueueMsgAttachment roomQueueMsgAttachment = (RoomQueueMsgAttachment) customAttachment;
                        if (!TextUtils.isEmpty(roomQueueMsgAttachment.handleNick)) {
                            showOnMic(content, roomQueueMsgAttachment);
                            return;
                        }
                    }
                    content.setVisibility(GONE);
                } else if (type == 18) {
                    if (secondType == 181) {
                        showKickedFromRoom(content, (RoomQueueMsgAttachment) customAttachment);
                    } else if (secondType == 182) {
                        showBlacklisted(content, (RoomQueueMsgAttachment) customAttachment);
                    }
                } else if (type == 20) {
                    // Code 202 produces text only when the room's current audio quality is 2. That
                    // value is read from room state at bind time, not from the message.
                    if (secondType == 202) {
                        showHighQualityMode(content);
                    } else if (secondType == 201) {
                        showGiftEffectDisabled(content);
                    }
                } else if (type == 47) {
                    if (secondType == 472) {
                        showFaceNumber(message, content);
                    } else if (secondType == 473) {
                        showAbandonPairing(message, content);
                    } else if (secondType == 474) {
                        showPreviousPairingNotice(message, content);
                    }
                } else if (type == 26) {
                    // All first-code-26 messages go to showBoxOrGift, which branches first on the
                    // attachment's class and only then on secondType.
                    showBoxOrGift(secondType, message, content);
                } else if (type == 27) {
                    showMusicOperation(message, content);
                } else if (type == 50) {
                    if (secondType == 501) {
                        showRedPacket(message, content);
                    } else if (secondType == 510) {
                        showRedPacketGrab(message, content);
                    }
                } else if (type == 52) {
                    if (secondType == 521) {
                        showPushAction(message, content);
                    }
                } else {
                    // 不支持的消息类型
                    content.setTextColor(colorWhite);
                    content.setText(content.getResources().getText(R.string.not_support_message_tip));
                }
            }
        }

        /**
         * Shows the attachment's own message text. Tapping the row is handled in onClick, which
         * opens its router value.
         */
        private void showPushAction(ChatRoomMessage message, TextView content) {
            RoomPushActionAttachment attachment = (RoomPushActionAttachment) message.getAttachment();
            content.setText(attachment.getMsg());
        }

        /**
         * The sender falls back to "我" when the message has no extension. Invisible characters are
         * removed from the nick before it is shown.
         */
        private void showPreviousPairingNotice(ChatRoomMessage message, TextView content) {
            ChatRoomMessageExtension ext = message.getChatRoomMessageExtension();
            String sender = "我";
            if (ext != null) {
                sender = InvisibleCharUtils.removeInvisibleChars(ext.getSenderNick());
            }
            SpannableStringBuilder spannable = new SpanBuilder(content)
                    .appendSpan(sender, new ForegroundColorSpan(colorWhite))
                    .appendSpan(" 之前在本房间由于不明原因退出缘分配对，此次缘分配对使用的为上次缘分配对的数据", new ForegroundColorSpan(colorTip))
                    .build();

            content.setText(spannable);
        }

        /**
         * The second code picks the verb. Any code not listed leaves operationName empty, and
         * appendSpan then adds nothing for it. A message without MusicInfo returns before any text
         * is set.
         */
        private void showMusicOperation(ChatRoomMessage message, TextView content) {
            MusicInfoAttachment attachment = (MusicInfoAttachment) message.getAttachment();
            MusicInfo musicInfo = attachment.getMusicInfo();
            if (musicInfo == null) {
                return;
            }
            int type = attachment.getSecond();
            String operationName = "";
            switch (type) {
                case 275:
                    operationName = " 置顶了 ";
                    break;
                case 271:
                    operationName = " 点了一首 ";
                    break;
                case 272:
                    operationName = " 删除了 ";
                    break;
                case 279:
                    operationName = " 切掉了 ";
                    break;
                case 2712:
                    operationName = " 房主或管理员开启了KTV模式";
                    break;
                case 2711:
                    operationName = " 房主或管理员关闭了KTV模式";
                    break;
                case 2710:
                    operationName = " 演唱结束,呱唧呱唧";
                    break;
                default:
                    break;
            }
            // The two KTV mode switches, 2712 and 2711, are shown as a notice with a "消息：" prefix
            // and no user or song name.
            if (type == 2712
                    || type == 2711) {
                SpannableStringBuilder spannable = new SpanBuilder(content)
                        .appendSpan("消息：", new ForegroundColorSpan(colorWarning))
                        .appendSpan(operationName, new ForegroundColorSpan(colorHighlight))
                        .build();
                content.setText(spannable);
            } else {
                SpanBuilder builder = new SpanBuilder(content);
                // The ternary decides only the nick. An empty operation nick falls back to the
                // song's user nick with no trailing space; otherwise the operation nick plus one
                // space is used.
                builder.appendSpan(TextUtils.isEmpty(musicInfo.getOperationNick()) ? musicInfo.getUserNick() : musicInfo.getOperationNick() + " ",
                        new ForegroundColorSpan(colorWhite))
                        .appendSpan(operationName, new ForegroundColorSpan(colorTip));
                // Code 2710 ends with the operation text alone; every other code gets the song
                // name appended as plain text.
                if (attachment.getSecond() != 2710) {
                    builder.appendText(musicInfo.getMusicName());
                }
                Spanned spanned = builder.build();
                content.setText(spanned);
            }
        }

        /**
         * Three layouts are chosen by attachment class: a crit gift sent to all mics, a box crit
         * message, or a box prize for anything else. The crit gift uses only the gift embedded in
         * the message, never the catalog.
         */
        private void showBoxOrGift(int secondType, ChatRoomMessage message, TextView content) {
            if (message.getAttachment() instanceof MultiGiftAllAttachment) {
                MultiGiftAllAttachment attachment = (MultiGiftAllAttachment) message.getAttachment();
                GiftInfo giftInfo = attachment.getMultiGiftReceiveInfo().getGift();
                // Without an embedded gift there is no image or price to show, so no text is set.
                if (null == giftInfo)
                    return;

                Spanned spanned = new SpanBuilder(content)
                        .appendSpan("厉害了!", new ForegroundColorSpan(colorHighlight))
                        .appendSpan(attachment.getMultiGiftReceiveInfo().getNick() + " ", new ForegroundColorSpan(colorTip))
                        .appendSpan("开铜矿触发暴击", new ForegroundColorSpan(colorHighlight))
                        .appendSpan(" 赠送全麦 ", new ForegroundColorSpan(colorGift))
                        .appendClickableGift(giftInfo.getGiftUrl(), giftSize, giftSize)
                        .appendSpan("(价值" + giftInfo.getGoldPrice() + "D币)", new ForegroundColorSpan(colorHighlight))
                        .appendSpan(" X " + attachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(colorWhite))
                        .build();


                content.setText(spanned);
            } else if (message.getAttachment() instanceof RoomBoxCritAttachment) {
                RoomBoxCritAttachment attachment = (RoomBoxCritAttachment) message.getAttachment();
                // For the crit attachment, only second codes 267 and 269 produce text; other codes
                // set nothing.
                if (secondType == 267) {
                    content.setText("暴击活动正在进行，快来开箱子抢砸幸运礼物吧！");
                } else if (secondType == 269) {
                    Spanned spanned = new SpanBuilder(content)
                            .appendSpan("恭喜 ", new ForegroundColorSpan(colorHighlight))
                            .appendSpan(attachment.getNick() + " ", new ForegroundColorSpan(colorTip))
                            .appendSpan(" 开箱子 开出暴击礼物 ", new ForegroundColorSpan(colorHighlight))
                            .appendText(attachment.getPrizeName())
                            .appendSpan("，真是运气爆棚！！！", new ForegroundColorSpan(colorHighlight))
                            .build();
                    content.setText(spanned);
                }
            } else {
                // Any other first-26 attachment is treated as a box prize and cast to that class.
                RoomBoxPrizeAttachment attachment = (RoomBoxPrizeAttachment) message.getAttachment();
                attachment.getBoxType();
                SpanBuilder builder = new SpanBuilder(content);
                builder.appendSpan("恭喜发财， ", new ForegroundColorSpan(colorHighlight))
                        .appendSpan(attachment.getNick() + " ", new ForegroundColorSpan(colorTip))
                        .appendSpan("挖矿获得了 ", new ForegroundColorSpan(colorHighlight))
                        .appendText(attachment.getPrizeName());
                // The quantity is shown only above one: a prize count of 3 adds " x3 ", while a
                // count of 1 shows just the prize name.
                if (attachment.getPrizeNum() > 1) {
                    builder.appendSpan(" x" + attachment.getPrizeNum() + " ", new ForegroundColorSpan(colorTip));
                }
                Spanned spanned = builder.build();
                content.setText(spanned);
            }
        }

        private void showAbandonPairing(ChatRoomMessage message, TextView content) {
            ChatRoomMessageExtension ext = message.getChatRoomMessageExtension();
            String sender = "我";
            if (ext != null) {
                sender = InvisibleCharUtils.removeInvisibleChars(ext.getSenderNick());
            }

            SpannableStringBuilder spannable = new SpanBuilder(content)
                    .appendSpan(sender, new ForegroundColorSpan(colorWhite))
                    .appendSpan(" 放弃了本次的缘分配对～", new ForegroundColorSpan(context.getResources().getColor(R.color.holo_blue)))
                    .build();

            content.setText(spannable);
        }

        /**
         * The three numbers come from the face attachment and appear as [a:b:c]. Any exception
         * during the cast or while building the text is swallowed, so setText is simply not
         * reached.
         */
        private void showFaceNumber(ChatRoomMessage message, TextView content) {
            try {
                ChatRoomMessageExtension ext = message.getChatRoomMessageExtension();
                FaceAttachment attachment = (FaceAttachment) message.getAttachment();
                SpannableStringBuilder spannable = new SpanBuilder(content)
                        .appendSpan(ext == null ? "我" : InvisibleCharUtils.removeInvisibleChars(ext.getSenderNick()), new ForegroundColorSpan(colorWhite))
                        .appendSpan(" 缘分配对的数值为 [" + attachment.getFirstNum() + ":" + attachment.getSecondNum() + ":" + attachment.getThirdNum() + "]",
                                new ForegroundColorSpan(context.getResources().getColor(R.color.holo_blue)))
                        .build();

                content.setText(spannable);
            } catch (Exception ignored) {
            }
        }

        /**
         * The sender shown is the attachment's nick, not the message extension's. Failures are
         * swallowed, as in the other try blocks here.
         */
        private void showRedPacket(ChatRoomMessage message, TextView content) {
            try {
                message.getChatRoomMessageExtension();
                RedLuckyMoneyAttachment attachment = (RedLuckyMoneyAttachment) message.getAttachment();
                SpannableStringBuilder spannable = new SpanBuilder(content)
                        .appendSpan(attachment.getNick(), new ForegroundColorSpan(colorWhite))
                        .appendSpan(" 发红包啦！快抢快抢！ ", new ForegroundColorSpan(Color.parseColor("#FF4D6F")))
                        .build();

                content.setText(spannable);
            } catch (Exception ignored) {
            }
        }

        /**
         * The grabber's nick comes from the message extension, or "我" without one. The packet
         * owner's nick comes from the attachment and is drawn in its own red color.
         */
        private void showRedPacketGrab(ChatRoomMessage message, TextView content) {
            try {
                ChatRoomMessageExtension ext = message.getChatRoomMessageExtension();
                RedLuckyMoneyAttachment attachment = (RedLuckyMoneyAttachment) message.getAttachment();
                SpannableStringBuilder spannable = new SpanBuilder(content)
                        .appendSpan(ext == null ? "我" : InvisibleCharUtils.removeInvisibleChars(ext.getSenderNick()), new ForegroundColorSpan(colorWhite))
                        .appendSpan(": 恭喜发财！感谢老板", new ForegroundColorSpan(colorWhite))
                        .appendSpan(attachment.getNick(), new ForegroundColorSpan(Color.parseColor("#FF4D6F")))
                        .appendSpan(" 的红包！ ", new ForegroundColorSpan(colorWhite))
                        .build();

                content.setText(spannable);
            } catch (Exception ignored) {
            }
        }

        /**
         * Without current room info no text is set. With it, text appears only while the audio
         * quality is 2.
         */
        private void showHighQualityMode(TextView content) {
            if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
            if (AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
                SpannableStringBuilder spannable = new SpanBuilder(content)
                        .appendSpan("消息：", new ForegroundColorSpan(colorWarning))
                        .appendSpan(" 管理员开启高音质模式 ", new ForegroundColorSpan(colorHighlight))
                        .build();

                content.setText(spannable);
            }
        }

        /**
         * Embeds the room-more icon at 44x44 raw pixels between the two text parts. Unlike the
         * other icon sizes in this file, these values are not converted from dp.
         */
        private void showGiftEffectDisabled(TextView content) {
            SpannableStringBuilder spannable = new SpanBuilder(content)
                    .appendSpan("消息：", new ForegroundColorSpan(colorWarning))
                    .appendSpan(" 管理员已关闭房间内礼物特效，点击右上角“", new ForegroundColorSpan(colorHighlight))
                    .appendDrawable(context.getResources().getDrawable(R.drawable.icon_room_more), 44, 44)
                    .appendSpan("”可开启", new ForegroundColorSpan(colorHighlight))
                    .build();

            content.setText(spannable);
        }

        /**
         * The target and the handler are both drawn in colorTip, and the connecting words in
         * colorHighlight. Both nicks are stripped of invisible characters first.
         */
        private void showOnMic(TextView content, RoomQueueMsgAttachment roomQueueMsgAttachment) {
            String handleUser = InvisibleCharUtils.removeInvisibleChars(roomQueueMsgAttachment.handleNick);
            String targetUser = InvisibleCharUtils.removeInvisibleChars(roomQueueMsgAttachment.targetNick);
            Spanned s = new SpanBuilder(content)
                    .appendSpan(targetUser, new ForegroundColorSpan(colorTip))
                    .appendSpan(" 被 ", new ForegroundColorSpan(colorHighlight))
                    .appendSpan(handleUser, new ForegroundColorSpan(colorTip))
                    .appendSpan(" 请下麦 ", new ForegroundColorSpan(colorHighlight))
                    .build();
            content.setText(s);
        }

        /**
         * Same layout as showOnMic, but the connecting words are white and the action text is
         * different.
         */
        private void showKickedFromRoom(TextView content, RoomQueueMsgAttachment roomQueueMsgAttachment) {
            String handleUser = InvisibleCharUtils.removeInvisibleChars(roomQueueMsgAttachment.handleNick);

            String targetUser = InvisibleCharUtils.removeInvisibleChars(roomQueueMsgAttachment.targetNick);
            Spanned s = new SpanBuilder(content)
                    .appendSpan(targetUser, new ForegroundColorSpan(colorTip))
                    .appendSpan(" 被 ", new ForegroundColorSpan(colorWhite))
                    .appendSpan(handleUser, new ForegroundColorSpan(colorTip))
                    .appendSpan(" 请出房间 ", new ForegroundColorSpan(colorWhite))
                    .build();
            content.setText(s);
        }

        /**
         * Same layout as showKickedFromRoom, with a different action text.
         */
        private void showBlacklisted(TextView content, RoomQueueMsgAttachment roomQueueMsgAttachment) {
            String handleUser = InvisibleCharUtils.removeInvisibleChars(roomQueueMsgAttachment.handleNick);

            String targetUser = InvisibleCharUtils.removeInvisibleChars(roomQueueMsgAttachment.targetNick);
            Spanned s = new SpanBuilder(content)
                    .appendSpan(targetUser, new ForegroundColorSpan(colorTip))
                    .appendSpan(" 被 ", new ForegroundColorSpan(colorWhite))
                    .appendSpan(handleUser, new ForegroundColorSpan(colorTip))
                    .appendSpan(" 关进小黑屋 ", new ForegroundColorSpan(colorWhite))
                    .build();
            content.setText(s);
        }

        /**
         * Handles three attachment classes: a gift sent to all mics or to a target list, a gift
         * sent to a target list, and lucky gifts, which are delegated to showLuckyGift. The gift
         * icon and number views are made visible before any branch runs.
         */
        private void showMultiGift(TextView content, ImageView giftIcon, TextView giftNumber, CustomAttachment customAttachment, ChatRoomMessage message) {
            String fromUserNick = "";

            giftIcon.setVisibility(View.VISIBLE);
            giftNumber.setVisibility(View.VISIBLE);

            LogUtils.logDebug(customAttachment.toString());

            if (customAttachment instanceof MultiGiftAllAttachment) {
                MultiGiftAllAttachment attachment = ((MultiGiftAllAttachment) customAttachment);
                // The gift is looked up in the local catalog by id. If it is missing or has no
                // URL, the gift embedded in the message is used instead.
                GiftInfo giftInfo = GiftModel.get().findGiftInfoById(attachment.getMultiGiftReceiveInfo().getGiftId());

                //在礼物列表中没有找到，从礼物消息中解析gift信息
                if (null == giftInfo || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                    giftInfo = attachment.getMultiGiftReceiveInfo().getGift();
                }

                // With neither a catalog entry nor an embedded gift there is no image to draw, so
                // the method stops before setting text.
                if (null == giftInfo) {
                    return;
                }

                fromUserNick = attachment.getMultiGiftReceiveInfo().getNick();

                // Nicks longer than 6 characters are cut to 6 and followed by "...". Example:
                // "abcdefgh" becomes "abcdef...", while "abc" stays as it is.
                if (!TextUtils.isEmpty(fromUserNick)) {
                    if (fromUserNick.length() > 6) {
                        fromUserNick = fromUserNick.substring(0, 6) + "...";
                    }
                }

                //送全麦
                if (attachment.isAll()) {
                    // The all-mic form names no targets: it shows the sender, the action text, the
                    // gift image and " X " with the count.
                    Spanned s = new SpanBuilder(content)
                            .appendSpan(fromUserNick, new ForegroundColorSpan(colorWhite))
                            .appendSpan(" 全麦打赏 ", new ForegroundColorSpan(colorGift))
                            .appendClickableGift(giftInfo.getGiftUrl(), giftSize, giftSize)
                            .appendSpan(" X " + attachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(colorWhite))
                            .build();
                    content.setText(s);
                } else {
                    //送指定列表
                    SpanBuilder spanBuilder = new SpanBuilder(content)
                            .appendSpan(fromUserNick, new ForegroundColorSpan(colorWhite))
                            .appendSpan(" 多人打赏 ", new ForegroundColorSpan(colorGift));

                    String targetNick;
                    // Target nicks are shortened like fromUserNick and joined with commas, with
                    // none after the last one. Example: targets "a" and "b" give "a,b", followed
                    // by the gift image and the count.
                    for (int i = 0; i < attachment.getTargetNicks().size(); i++) {
                        targetNick = attachment.getTargetNicks().get(i);
                        if (!TextUtils.isEmpty(targetNick)) {
                            if (targetNick.length() > 6) {
                                targetNick = targetNick.substring(0, 6) + "...";
                            }
                        }

                        if (i != attachment.getTargetNicks().size() - 1) {
                            spanBuilder.appendSpan(targetNick + ",", new ForegroundColorSpan(colorWhite));
                        } else {
                            spanBuilder.appendSpan("" + targetNick, new ForegroundColorSpan(colorWhite));
                        }
                    }

                    spanBuilder.appendClickableGift(giftInfo.getGiftUrl(), giftSize, giftSize)
                            .appendSpan(" X " + attachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(colorWhite));
                    content.setText(spanBuilder.build());
                }

            } else if (customAttachment instanceof MultiGiftAttachment) {
                // This class always uses the target-list wording. Its gift resolution and nick
                // shortening are the same as in the branch above.
                MultiGiftAttachment attachment = ((MultiGiftAttachment) customAttachment);
                GiftInfo giftInfo = GiftModel.get().findGiftInfoById(attachment.getMultiGiftReceiveInfo().getGiftId());

                //在礼物列表中没有找到，从礼物消息中解析gift信息
                if (null == giftInfo || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                    giftInfo = attachment.getMultiGiftReceiveInfo().getGift();
                }

                if (null == giftInfo) {
                    return;
                }

                fromUserNick = attachment.getMultiGiftReceiveInfo().getNick();

                if (!TextUtils.isEmpty(fromUserNick)) {
                    if (fromUserNick.length() > 6) {
                        fromUserNick = fromUserNick.substring(0, 6) + "...";
                    }
                }

                //送指定列表
                SpanBuilder spanBuilder = new SpanBuilder(content)
                        .appendSpan(fromUserNick, new ForegroundColorSpan(colorWhite))
                        .appendSpan(" 多人打赏 ", new ForegroundColorSpan(colorGift));

                String targetNick;
                for (int i = 0; i < attachment.getTargetNicks().size(); i++) {
                    targetNick = attachment.getTargetNicks().get(i);
                    if (!TextUtils.isEmpty(targetNick)) {
                        if (targetNick.length() > 6) {
                            targetNick = targetNick.substring(0, 6) + "...";
                        }
                    }

                    if (i != attachment.getTargetNicks().size() - 1) {
                        spanBuilder.appendSpan(targetNick + ",", new ForegroundColorSpan(colorWhite));
                    } else {
                        spanBuilder.appendSpan("" + targetNick, new ForegroundColorSpan(colorWhite));
                    }
                }

                spanBuilder.appendClickableGift(giftInfo.getGiftUrl(), giftSize, giftSize)
                        .appendSpan(" X " + attachment.getMultiGiftReceiveInfo().getGiftNum(), new ForegroundColorSpan(colorWhite));
                content.setText(spanBuilder.build());
            } else if (customAttachment instanceof MultiLuckyGiftAttachment) {
                // Lucky gifts carry their own receiver list and nicks, so they are rendered
                // separately.
                showLuckyGift(content, (MultiLuckyGiftAttachment) customAttachment);
            }
        }

        /**
         * With no lucky-gift list, the text is cleared to empty. Otherwise it writes the sender
         * and the all-mic or multiple wording, the bag image, and then one clause per receiver:
         * that receiver's gift image, or a word when its id is not in the catalog, a connector and
         * the shortened target nick, separated by full-width commas. Null receivers are skipped.
         */
        private void showLuckyGift(TextView tvContent, MultiLuckyGiftAttachment attachment) {
            MultiLuckyGiftAttachment.MultiLuckyGiftInfo ext = attachment.getExt();
            if (ext == null || ext.getLuckyGiftList() == null || ext.getLuckyGiftList().size() == 0) {
                tvContent.setText("");
                return;
            }
            List<MultiLuckyGiftReceiveClientInfo> multiLuckyGiftReceiveClientInfoList = ext.getLuckyGiftList();
            String fromUserNick = ext.getNick();
            if (!TextUtils.isEmpty(fromUserNick) && fromUserNick.length() > 6) {
                fromUserNick = fromUserNick.substring(0, 6) + "...";
            }
            SpanBuilder spanBuilder = new SpanBuilder(tvContent)
                    .appendSpan("吧啦啦能量，", new ForegroundColorSpan(colorHighlight))
                    .appendSpan(fromUserNick, new ForegroundColorSpan(colorWhite))
                    .appendSpan("开启", new ForegroundColorSpan(colorGift));
            if (ext.isAll()) {
                spanBuilder.appendSpan("全麦", new ForegroundColorSpan(colorGift));
            } else {
                spanBuilder.appendSpan("多个", new ForegroundColorSpan(colorGift));
            }
            // The bag image comes from the catalog only. When luckyGiftId is not found, a word is
            // shown instead, with no fallback to data in the message.
            GiftInfo luckyInfo = GiftModel.get().findGiftInfoById(ext.getLuckyGiftId());
            if (luckyInfo != null) {
                spanBuilder.appendClickableGift(luckyInfo.getGiftUrl(), giftSize, giftSize);
            } else {
                spanBuilder.appendSpan("福袋", new ForegroundColorSpan(colorWhite));
            }
            spanBuilder.appendSpan("，赠送", new ForegroundColorSpan(colorHighlight));
            for (int i = 0; i < multiLuckyGiftReceiveClientInfoList.size(); i++) {
                MultiLuckyGiftReceiveClientInfo info = multiLuckyGiftReceiveClientInfoList.get(i);
                if (info != null) {
                    String targetNick = info.getTargetNick();
                    if (!TextUtils.isEmpty(targetNick) && targetNick.length() > 6) {
                        targetNick = targetNick.substring(0, 6) + "...";
                    }
                    GiftInfo giftInfo = GiftModel.get().findGiftInfoById(info.getGiftId());
                    if (giftInfo != null) {
                        spanBuilder.appendClickableGift(giftInfo.getGiftUrl(), giftSize, giftSize);
                    } else {
                        spanBuilder.appendSpan("礼物", new ForegroundColorSpan(colorWhite));
                    }
                    spanBuilder.appendSpan("给", new ForegroundColorSpan(colorHighlight))
                            .appendSpan(targetNick, new ForegroundColorSpan(colorWhite));
                    if (i != multiLuckyGiftReceiveClientInfoList.size() - 1) {
                        spanBuilder.appendSpan("，", new ForegroundColorSpan(colorHighlight));
                    }
                }
            }
            Spanned spanned = spanBuilder
                    .build();
            tvContent.setText(spanned);
        }

        /**
         * Resolves the gift the same way as showMultiGift: the catalog by id first, then the gift
         * embedded in the message when the catalog entry is missing or has no URL. Both nicks are
         * shortened to 6 characters plus "...".
         */
        private void showGift(TextView content, ImageView giftIcon, TextView giftNumber, GiftAttachment customAttachment, ChatRoomMessage message) {
            String fromUserNick;
            String targetUserNick;

            giftIcon.setVisibility(View.VISIBLE);
            giftNumber.setVisibility(View.VISIBLE);

            GiftAttachment attachment = customAttachment;

            // A missing attachment or receive info returns after the gift views were already made
            // visible.
            if (attachment == null || attachment.getGiftReceiveInfo() == null) {
                return;
            }

            GiftReceiveInfo giftReceiveInfo = attachment.getGiftReceiveInfo();

            GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());

            //在礼物列表中没有找到，从礼物消息中解析gift信息
            if (null == giftInfo || TextUtils.isEmpty(giftInfo.getGiftUrl())) {
                giftInfo = giftReceiveInfo.getGift();
            }

            if (null == giftInfo) {
                return;
            }

            fromUserNick = giftReceiveInfo.getNick();

            if (!TextUtils.isEmpty(fromUserNick)) {
                if (fromUserNick.length() > 6) {
                    fromUserNick = fromUserNick.substring(0, 6) + "...";
                }
            }

            targetUserNick = giftReceiveInfo.getTargetNick();

            if (!TextUtils.isEmpty(targetUserNick)) {
                if (targetUserNick.length() > 6) {
                    targetUserNick = targetUserNick.substring(0, 6) + "...";
                }
            }

            // Second code 33 uses the lucky-bag wording. It shows the bag image from luckyGiftId
            // when that id is in the catalog, or a word otherwise. This form shows no gift count.
            if (attachment.getSecond() == 33) {
                SpanBuilder spanBuilder = new SpanBuilder(content)
                        .appendSpan("吧啦啦能量，", new ForegroundColorSpan(colorHighlight))
                        .appendSpan(fromUserNick, new ForegroundColorSpan(colorWhite))
                        .appendSpan("开启", new ForegroundColorSpan(colorGift));

                GiftInfo luckyGiftInfo = GiftModel.get().findGiftInfoById(giftReceiveInfo.getLuckyGiftId());
                if (luckyGiftInfo != null) {
                    spanBuilder.appendClickableGift(luckyGiftInfo.getGiftUrl(), giftSize, giftSize);
                } else {
                    spanBuilder.appendSpan("一个福袋", new ForegroundColorSpan(colorWhite));
                }

                spanBuilder.appendSpan("，赠送", new ForegroundColorSpan(colorHighlight))
                        .appendClickableGift(giftInfo.getGiftUrl(), giftSize, giftSize)
                        .appendSpan("给", new ForegroundColorSpan(colorHighlight))
                        .appendSpan(targetUserNick, new ForegroundColorSpan(colorWhite));

                content.setText(spanBuilder.build());
            } else {
                Spanned s = new SpanBuilder(content)
                        .appendSpan(fromUserNick, new ForegroundColorSpan(colorWhite))
                        .appendSpan(" 打赏 ", new ForegroundColorSpan(colorGift))
                        .appendSpan(targetUserNick + " ", new ForegroundColorSpan(colorWhite))
                        .appendClickableGift(giftInfo.getGiftUrl(), giftSize, giftSize)
                        .appendSpan(" X " + giftReceiveInfo.getGiftNum(), new ForegroundColorSpan(colorWhite))
                        .build();
                content.setText(s);
            }
        }

        /**
         * A null target list, an empty one and isAll are all treated as all-mic. The icon is the
         * magic's icon URL from MagicModel, or "" when the magic or its icon is missing, and
         * appendClickableGift then leaves the image out.
         */
        private void showMagicAllMic(TextView content, MagicAllMicAttachment customAttachment, ChatRoomMessage message) {
            MultiMagicReceivedInfo receivedInfo = customAttachment.getMultiMagicReceivedInfo();

            if (receivedInfo == null) {
                return;
            }

            MagicInfo magicInfo = MagicModel.get().getMagicInfo(receivedInfo.getMagicId());

            String fromUser = InvisibleCharUtils.removeInvisibleChars(receivedInfo.getNick());

            boolean showBomb = receivedInfo.isNeedShowExplode();

            if (customAttachment.isAll() || customAttachment.getTargetNicks() == null || customAttachment.getTargetNicks().size() == 0) {
                //全麦场景
                Spanned s = new SpanBuilder(content)
                        .appendSpan("妈咪妈咪哄！", new ForegroundColorSpan(colorHighlight))
                        .appendSpan(fromUser, new ForegroundColorSpan(colorWhite))
                        .appendSpan(" 全麦施魔法 ", new ForegroundColorSpan(colorGift))
                        .appendClickableGift(magicInfo == null ? "" : (TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon()), giftSize, giftSize)
                        .appendSpan(showBomb ? " 并触发了暴击！ " : "", new ForegroundColorSpan(colorWhite))
                        .build();
                content.setText(s);
            } else {
                //发送多人魔法
                List userNickList = new ArrayList<>();
                if (customAttachment.getTargetNicks() != null) {
                    userNickList.addAll(customAttachment.getTargetNicks());
                }

                SpanBuilder spanBuilder = new SpanBuilder(content)
                        .appendSpan("妈咪妈咪哄！", new ForegroundColorSpan(colorHighlight))
                        .appendSpan(fromUser, new ForegroundColorSpan(colorWhite))
                        .appendSpan(" 给 ", new ForegroundColorSpan(colorHighlight));

                for (int i = 0; i < userNickList.size(); i++) {
                    String userNick = (String) userNickList.get(i);
                    // A separator goes before every nick except the first: ["a","b","c"] becomes
                    // a、b、c.
                    if (i != 0) {
                        spanBuilder.appendSpan("、", new ForegroundColorSpan(colorHighlight));
                    }

                    spanBuilder.appendSpan(InvisibleCharUtils.removeInvisibleChars("" + userNick), new ForegroundColorSpan(colorWhite));
                }

                spanBuilder.appendSpan(" 施魔法 ", new ForegroundColorSpan(colorGift))
                        .appendClickableGift(magicInfo == null ? "" : (TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon()), giftSize, giftSize)
                        .appendSpan(showBomb ? " 并触发了暴击！ " : "", new ForegroundColorSpan(colorWhite));

                Spanned s = spanBuilder.build();

                content.setText(s);
            }
        }

        /**
         * Single-target magic: sender, target, magic icon, and the crit text when
         * isNeedShowExplodeEffect is true. Without receive info no text is set.
         */
        private void showMagic(TextView content, MagicAttachment magicAttachment, ChatRoomMessage message) {
            MagicReceivedInfo receivedInfo = magicAttachment.getMagicReceivedInfo();

            if (receivedInfo == null) {
                return;
            }

            MagicInfo magicInfo = MagicModel.get().getMagicInfo(receivedInfo.getMagicId());

            boolean showBomb = receivedInfo.isNeedShowExplodeEffect();

            String fromUser = InvisibleCharUtils.removeInvisibleChars(receivedInfo.getNick());
            String toUser = InvisibleCharUtils.removeInvisibleChars(receivedInfo.getTargetNick());

            Spanned s = new SpanBuilder(content)
                    .appendSpan("妈咪妈咪哄！", new ForegroundColorSpan(colorHighlight))
                    .appendSpan(fromUser, new ForegroundColorSpan(colorWhite))
                    .appendSpan(" 突然给 ", new ForegroundColorSpan(colorHighlight))
                    .appendSpan(toUser, new ForegroundColorSpan(colorWhite))
                    .appendSpan(" 施魔法 ", new ForegroundColorSpan(colorGift))
                    .appendClickableGift(magicInfo == null ? "" : (TextUtils.isEmpty(magicInfo.getIcon()) ? "" : magicInfo.getIcon()), giftSize, giftSize)
                    .appendSpan(showBomb ? " 并触发了暴击！ " : "", new ForegroundColorSpan(colorWhite))
                    .build();

            content.setText(s);
        }

        /**
         * fromType and workAuthor are read from the remote extension. Without it, fromType stays
         * 0, which selects the plain entry wording.
         */
        private void showNotification(ChatRoomMessage message, TextView content) {
            Map<String, Object> mapRemoteMsg = message.getRemoteExtension();
            int fromType = 0;
            String roomOwnerNick = "";
            if (mapRemoteMsg != null) {
                // Casting an Object to int unboxes it, so the stored value must be a non-null
                // Integer.
                fromType = (int) mapRemoteMsg.get("fromType");
                roomOwnerNick = (String) mapRemoteMsg.get("workAuthor");
            }
            ChatRoomNotificationAttachment notificationAttachment = (ChatRoomNotificationAttachment) message.getAttachment();
            Map<String, Object> extension = notificationAttachment.getExtension();
            String targetName = "";
            // Only the first target nick is used as the display name.
            List<String> targetNicks = notificationAttachment.getTargetNicks();
            if (targetNicks != null && targetNicks.size() > 0) {
                targetName = InvisibleCharUtils.removeInvisibleChars(notificationAttachment.getTargetNicks().get(0));
            }
            // An extension type of 3 shows the queue-mode notice. This check comes before the
            // member-in filter, so it applies whatever the notification type is.
            if (extension != null && extension.get("type") != null && ((Integer) (extension.get("type"))).intValue() == 3) {
                // 切换排麦模式
                showQueueMode(content);
                return;
            }

            // 只处理进入房间的通知
            if (notificationAttachment.getType() != NotificationType.ChatRoomMemberIn) {
                return;
            }
            NobleUtil.getLevel("experUrl", message);
            String carName = NobleUtil.getCarName("carName", message);
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            // A car name is wrapped in double quotes, and the connecting words before it are
            // appended only when it is non-empty. Example: with no car, both the connecting words
            // and carName are empty and appendText and appendSpan skip them.
            if (TextUtils.isEmpty(carName)) {
                carName = "";
            } else {
                carName = "\"" + carName + "\"";
            }
            // fromType values 1, 2 and 3, and anything else, choose four wordings. All of them
            // share the new-user icon (15dp by iconSize, left out when the drawable is null), the
            // target name and the optional car phrase. Only type 2 also names the room owner taken
            // from workAuthor.
            SpanBuilder builder = fromType == 1 ?
                    new SpanBuilder(content)
                            .appendDrawable(isNewUser ? context.getResources().getDrawable(R.drawable.ic_new_user) : null, DensityUtil.dip2px(MessageView.this.context, 15), iconSize)
                            .appendSpan(targetName, new ForegroundColorSpan(colorTip))
                            .appendText(TextUtils.isEmpty(carName) ? "" : " 驾着 ")
                            .appendSpan(carName, new ForegroundColorSpan(colorTip))
                            .appendSpan(" 通过官方推荐进入了房间", new ForegroundColorSpan(colorHighlight)) : fromType == 2 ?
                    new SpanBuilder(content)
                            .appendDrawable(isNewUser ? context.getResources().getDrawable(R.drawable.ic_new_user) : null, DensityUtil.dip2px(MessageView.this.context, 15), iconSize)
                            .appendSpan(targetName, new ForegroundColorSpan(colorTip))
                            .appendSpan("踩了", new ForegroundColorSpan(colorHighlight))
                            .appendSpan(roomOwnerNick, new ForegroundColorSpan(colorTip))
                            .appendText(TextUtils.isEmpty(carName) ? "" : " 驾着 ")
                            .appendSpan(carName, new ForegroundColorSpan(colorTip))
                            .appendSpan(" 进入了房间", new ForegroundColorSpan(colorHighlight)) : fromType == 3 ?
                            new SpanBuilder(content)
                                    .appendDrawable(isNewUser ? context.getResources().getDrawable(R.drawable.ic_new_user) : null, DensityUtil.dip2px(MessageView.this.context, 15), iconSize)
                                    .appendSpan(targetName, new ForegroundColorSpan(colorTip))
                                    .appendText(TextUtils.isEmpty(carName) ? "" : " 驾着 ")
                                    .appendSpan(carName, new ForegroundColorSpan(colorTip))
                                    .appendSpan(" 通过邀请码进入了房间", new ForegroundColorSpan(colorHighlight))
                            : new SpanBuilder(content)
                                    .appendDrawable(isNewUser ? context.getResources().getDrawable(R.drawable.ic_new_user) : null, DensityUtil.dip2px(MessageView.this.context, 15), iconSize)
                                    .appendSpan(targetName, new ForegroundColorSpan(colorTip))
                                    .appendText(TextUtils.isEmpty(carName) ? "" : " 驾着 ")
                                    .appendSpan(carName, new ForegroundColorSpan(colorTip))
                                    .appendSpan(" 进入了房间", new ForegroundColorSpan(colorHighlight));

            content.setText(builder.build());
        }

        /**
         * Second code 11 announces the start, 12 announces the end, and any other code is a bid.
         * The end branch looks up the winner and the auctioned user in the cached user store by
         * uid, so an uncached user shows an empty nick. Amounts come from the first entry of the
         * rivals list.
         */
        private void showAuction(ChatRoomMessage message, TextView content, CustomAttachment customAttachment) {
            String fromNick = message.getChatRoomMessageExtension().getSenderNick();
            AuctionAttachment attachment = (AuctionAttachment) customAttachment;
            if (customAttachment.getSecond() == 11) {
                // 房主开启拍卖
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("房主").append(" 开启了竞拍");
                content.setTextColor(context.getResources().getColor(R.color.roomTextNick));
                content.setText(stringBuffer.toString());
            } else if (customAttachment.getSecond() == 12) {
                // 房主停止了拍卖
                if (attachment.getAuctionInfo().getCurMaxUid() > 0) {
                    // 有人竞拍
                    UserInfo winUser = UserModel.get().getCacheUserInfoByUid(attachment.getAuctionInfo().getCurMaxUid());
                    String winNick = "";
                    if (winUser != null) {
                        winNick = winUser.getNick();
                    }
                    // The winning amount comes from the first rivals entry, and is also used when
                    // the message ends the auction.
                    String str = " 以" + attachment.getAuctionInfo().getRivals().get(0).getAuctMoney() + "D币拍下 ";
                    UserInfo info = UserModel.get().getCacheUserInfoByUid(attachment.getAuctionInfo().getAuctUid());
                    String name = "";
                    if (info != null) {
                        name = info.getNick();
                    }
                    // Example: winNick "abc", str " 以100D币拍下 " and name "xyz". The first span
                    // covers 0..3, the second covers 3..3 + str.length(), and "xyz" takes the
                    // TextView color set below.
                    String message1 = winNick + str + name;
                    SpannableStringBuilder builder1 = new SpannableStringBuilder(message1);
                    ForegroundColorSpan item1 = new ForegroundColorSpan(context.getResources().getColor(R.color.roomTextNick));
                    ForegroundColorSpan item2 = new ForegroundColorSpan(colorWhite);
                    builder1.setSpan(item1, 0, winNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder1.setSpan(item2, winNick.length(), winNick.length() + str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setTextColor(context.getResources().getColor(R.color.roomTextNick));
                    content.setText(builder1);
                } else {
                    // 无人竞拍
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("房主").append(" 结束了竞拍，当前暂无人出价");
                    content.setTextColor(context.getResources().getColor(R.color.roomTextNick));
                    content.setText(stringBuffer.toString());
                }
            } else {
                // 用户出价
                if (StringUtil.isEmpty(fromNick)) {
                    fromNick = "";
                }

                // Only the nick part is colored: fromNick "abc" gives a span over 0..3, and an
                // empty nick gets no span.
                String bidText = fromNick + " 出价" + attachment.getAuctionInfo().getRivals().get(0).getAuctMoney() + "D币";
                SpannableStringBuilder builder = new SpannableStringBuilder(bidText);
                ForegroundColorSpan item = new ForegroundColorSpan(context.getResources().getColor(R.color.roomTextNick));
                if (!TextUtils.isEmpty(fromNick)) {
                    builder.setSpan(item, 0, fromNick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                content.setText(builder);
            }
        }

        /**
         * An empty nick is replaced by a single space on the attachment itself. It then passes
         * appendSpan's empty check, and later binds of the same message see the space as well.
         */
        private void showRoomTip(TextView content, RoomTipAttachment customAttachment) {
            if (StringUtil.isEmpty(customAttachment.getNick())) {
                customAttachment.setNick(" ");
            }
            SpanBuilder spanBuilder = new SpanBuilder(content);
            spanBuilder.appendSpan(customAttachment.getNick(), new ForegroundColorSpan(colorTip));
            // Code 21 and code 22 add their action text. Any other second code shows only the
            // nick.
            if (customAttachment.getSecond() == 21) {
                spanBuilder.appendSpan(" 分享了房间", new ForegroundColorSpan(colorTip));
            } else if (customAttachment.getSecond() == 22) {
                spanBuilder.appendSpan(" 关注了房主", new ForegroundColorSpan(colorTip));
            }
            content.setText(spanBuilder.build());
        }

        /**
         * Switches the row to the face container and builds views in code for each face result: a
         * line holding the nick text and one image per result index. Entries with no result
         * indexes, or with a face id unknown to DynamicFaceModel, are skipped.
         */
        private void showFace(LinearLayout faceContainer, LinearLayout container, FaceAttachment faceAttachment) {
            faceContainer.removeAllViews();
            faceContainer.setVisibility(VISIBLE);
            container.setVisibility(GONE);

            List<FaceReceiveInfo> faceReceiveInfoList = faceAttachment.getFaceReceiveInfos();
            for (int i = 0; i < faceReceiveInfoList.size(); i++) {
                final FaceReceiveInfo info = faceReceiveInfoList.get(i);
                final FaceInfo faceInfo = DynamicFaceModel.get().findFaceInfoById(info.getFaceId());
                if (info.getResultIndexes().size() <= 0 || faceInfo == null) {
                    continue;
                }
                LinearLayout lineOne;
                lineOne = new LinearLayout(context);
                // A single result sits beside the text; several results stack below it.
                lineOne.setOrientation(info.getResultIndexes().size() == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                LinearLayout.LayoutParams lineOneLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lineOneLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                lineOne.setLayoutParams(lineOneLayoutParams);
                faceContainer.addView(lineOne);

                TextView textView = new TextView(context);
                textView.setTextColor(0xffffffff);
                LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                StringUtil.isEmpty(info.getNick());

                int padding = DensityUtil.dip2px(context, 5);
                String str1 = info.getNick() + " 出 ";
                SpannableStringBuilder builder = new SpannableStringBuilder(str1);
                ForegroundColorSpan item = new ForegroundColorSpan(context.getResources().getColor(R.color.common_color_11_transparent_54));
                // Only the nick part is colored. str1 already contains the nick, so nick "abc"
                // gives a span over 0..3.
                if (info != null && info.getNick() != null) {
                    builder.setSpan(item, 0, info.getNick().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setTextSize(12f);
                textView.setText(builder);
                textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(textLayoutParams);
                lineOne.addView(textView);

                List<Integer> resultIndexes = info.getResultIndexes();

                LinearLayout imageContainer = new LinearLayout(context);
                imageContainer.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                imgLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                // The image row reuses lineOne's layout params, which are wrap-content and
                // vertically centred.
                imageContainer.setLayoutParams(lineOneLayoutParams);

                for (Integer resultIndex : resultIndexes) {
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(context, 30.0),
                            UIUtil.dip2px(context, 30.0));
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    // By default each image is 30dp square and centred inside. Face id 17 with
                    // more than one result uses 22dp cropped images with margins, and id 23 uses
                    // FIT_START with vertical margins.
                    if (faceInfo.getId() == 17 && resultIndexes.size() > 1) {
                        layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(context, 22.0),
                                UIUtil.dip2px(context, 22.0));
                        layoutParams.setMargins(0, padding, padding, padding);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else if (faceInfo.getId() == 23) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_START);
                        layoutParams.setMargins(0, padding, 0, padding);
                    }
                    imageView.setLayoutParams(layoutParams);
                    // Each result index selects its own image path from the face info.
                    ImageLoader.loadImageSimple(context, faceInfo.getFacePath(resultIndex.intValue()), imageView);
                    imageContainer.addView(imageView);
                }
                lineOne.addView(imageContainer);
            }
        }

        /**
         * Builds a chat line: an optional nameplate view, the official or new-user badges and tag
         * images, the experience image, the nick and the message text. Badge and tag data are read
         * from the message through NobleUtil.
         */
        private void showTextMessage(ChatRoomMessage message, TextView content, SVGAImageView svgaImageView) {
            ChatRoomMessageExtension ext = message.getChatRoomMessageExtension();
            String experTree = NobleUtil.getLevel("experThumbnail", message);
            String nameplateUrl = NobleUtil.getNameplate("nameplate", message);
            String nameplateEF = NobleUtil.getNameplate("nameplateEF", message);
            boolean isOfficial = NobleUtil.getIsOfficial(message);
            boolean isNewUser = NobleUtil.getIsNewUser(UserInfo.IS_NEW_USER, message);
            List<String> userTagList = NobleUtil.getUserTagList(message);
            Map<String, Object> extension = message.getRemoteExtension();
            // The nick is chosen in this order: roomNickName from the remote extension, then the
            // extension's sender nick, then "我" when the sender is the current user, which
            // overrides both.
            String nick = null;
            if (extension != null) {
                nick = (String) extension.get("roomNickName");
            }
            if (nick == null) {
                nick = ext == null ? null : ext.getSenderNick();
            }

            // The sender account is compared with the current uid converted to a string.
            if (message.getFromAccount().equals(String.valueOf(UserHelper.getCurrentUid()))) {
                nick = "我";
            }

            SpanBuilder builder = new SpanBuilder(content);
            // With neither a nameplate image nor an animation, the SVGA view stays hidden.
            // Otherwise it is sized to nameplateWidth by iconSize.
            if (TextUtils.isEmpty(nameplateUrl) && TextUtils.isEmpty(nameplateEF)) {
                svgaImageView.setVisibility(GONE);
            } else {
                ViewGroup.LayoutParams layoutParams = svgaImageView.getLayoutParams();
                layoutParams.width = nameplateWidth;
                layoutParams.height = iconSize;
                svgaImageView.setLayoutParams(layoutParams);
                svgaImageView.setVisibility(VISIBLE);
                // Four full-width spaces lead the text while the nameplate view is shown, leaving
                // blank room at the start of the line.
                builder.appendText("\u3000\u3000\u3000\u3000");
                if (!TextUtils.isEmpty(nameplateEF)) {
                    // The animated nameplate takes priority and is played through SvgaCache.
                    // Otherwise the static nameplate image is loaded into the same view.
                    SvgaCache.getInstance().playFirstAward(svgaImageView, nameplateEF, MessageView.this.context);
                } else {
                    ImageLoader.loadImageSimple(context, nameplateUrl, svgaImageView);
                }
            }
            // The official badge is 30dp wide by iconSize. For non-official senders the drawable
            // is null and appendDrawable adds nothing.
            builder.appendDrawable(isOfficial ? context.getResources().getDrawable(R.drawable.ic_official) : null, DensityUtil.dip2px(MessageView.this.context, 30), iconSize);

            // The new-user badge and the tag images are shown only for non-official senders.
            if (!isOfficial) {
                builder.appendDrawable(isNewUser ? context.getResources().getDrawable(R.drawable.ic_new_user) : null, DensityUtil.dip2px(MessageView.this.context, 15), iconSize);
                if (userTagList != null && userTagList.size() > 0) {
                    for (String url : userTagList) {
                        builder.appendClickableName(url, iconSize);
                    }
                }
            }

            // Ends with the experience image at iconSize square (skipped when its URL is empty),
            // the nick in colorHighlight, and then "：" and the content. Example: nick "abc" with
            // content "hi" gives "abc：hi".
            Spanned spanned = builder
                    .appendClickableGift(experTree, iconSize, iconSize)
                    .appendSpan(TextUtils.isEmpty(nick) ? "我" : InvisibleCharUtils.removeInvisibleChars(nick), new ForegroundColorSpan(colorHighlight))
                    .appendText("：" + message.getContent())
                    .build();
            content.setText(spanned);
        }

        /**
         * The wording follows the room's current queue state at bind time, not data in the
         * message.
         */
        private void showQueueMode(TextView content) {
            if (AvRoomDataManager.get().isQueuingMicro()) {
                showQueueEnabled(content);
            } else {
                showQueueDisabled(content);
            }
        }

        private void showQueueEnabled(TextView content) {
            Spanned s = new SpanBuilder(content)
                    .appendSpan("管理员", new ForegroundColorSpan(colorTip))
                    .appendSpan("开启了", new ForegroundColorSpan(colorTip))
                    .appendSpan("排麦模式", new ForegroundColorSpan(colorTip))
                    .build();
            content.setText(s);
        }

        private void showQueueDisabled(TextView content) {
            Spanned s = new SpanBuilder(content)
                    .appendSpan("管理员", new ForegroundColorSpan(colorTip))
                    .appendSpan("关闭了", new ForegroundColorSpan(colorTip))
                    .appendSpan("排麦模式", new ForegroundColorSpan(colorTip))
                    .build();
            content.setText(s);
        }

        /**
         * Maps the tapped row to a user account and posts ShowUserInfoDialog with it. Tip rows,
         * rows with no account and actions that raise their own event return early. disableType
         * stays -2 except for box prize rows, which send -5.
         */
        @Override
        public void onClick(View v) {
            ChatRoomMessage message = (ChatRoomMessage) v.getTag();
            String account = null;
            message.getAttachment();

            if (message.getMsgType() == MsgTypeEnum.tip) {
                return;
            }

            int disableType = -2;

            if (message.getMsgType() == MsgTypeEnum.text) {
                account = message.getFromAccount();
            } else if (message.getMsgType() == MsgTypeEnum.notification) {
                // Entry notifications use the sending account, just as text messages do.
                account = message.getFromAccount();
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                CustomAttachment attachment = (CustomAttachment) message.getAttachment();
                // Gift rows use the uid from the receive info, turned into a string with + "".
                if (attachment.getFirst() == 3) {
                    account = (((GiftAttachment) attachment).getGiftReceiveInfo().getUid()) + "";
                } else if (attachment.getFirst() == 12) {
                    if (attachment instanceof MultiGiftAllAttachment) {
                        account = (((MultiGiftAllAttachment) attachment).getMultiGiftReceiveInfo().getUid()) + "";
                    } else if (attachment instanceof MultiGiftAttachment) {
                        account = (((MultiGiftAttachment) attachment).getMultiGiftReceiveInfo().getUid()) + "";
                    } else if (attachment instanceof MultiLuckyGiftAttachment) {
                        account = (((MultiLuckyGiftAttachment) attachment).getExt().getUid()) + "";
                    }
                } else if (attachment.getFirst() == 26) {
                    if (attachment instanceof MultiGiftAllAttachment) {
                        account = (((MultiGiftAllAttachment) attachment).getMultiGiftReceiveInfo().getUid()) + "";
                    } else if (attachment instanceof RoomBoxPrizeAttachment) {
                        disableType = -5;
                        account = (((RoomBoxPrizeAttachment) attachment).getUid()) + "";
                    }
                } else if (attachment.getFirst() == 2) {
                    account = ((RoomTipAttachment) attachment).getUid() + "";
                } else if (attachment.getFirst() == 50) {
                    // Code 501 posts an event to open the red packet dialog and shows no user
                    // card. Code 510 opens the card for the attachment's uid.
                    if (attachment.getSecond() == 501) {
                        RxBus.get().post(new ShowRoomLuckyMoneyDialog((RedLuckyMoneyAttachment) message.getAttachment()));
                        return;
                    } else if (attachment.getSecond() == 510) {
                        account = ((RedLuckyMoneyAttachment) attachment).getUid() + "";
                    }
                } else if (attachment.getFirst() == 52) {
                    // A push action opens its router value in CommonWebViewActivity when it is
                    // non-empty. First code 52 always returns, so these rows never open a user
                    // card.
                    if (attachment.getSecond() == 521) {
                        RoomPushActionAttachment roomPushActionAttachment = (RoomPushActionAttachment) attachment;
                        if (!TextUtils.isEmpty(roomPushActionAttachment.getRouterValue())) {
                            CommonWebViewActivity.start(v.getContext(), roomPushActionAttachment.getRouterValue());
                        }
                    }
                    return;
                }
            }

            // An empty account, for example from a custom code not handled above, posts nothing.
            if (TextUtils.isEmpty(account)) {
                return;
            }

            RxBus.get().post(new ShowUserInfoDialog(account, disableType));
        }

        /**
         * Looks up the row layout's views once. bindMessage then switches their visibility for
         * each message kind.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {
            private TextView content;
            private LinearLayout container;
            private ImageView giftIcon;
            private TextView giftNumber;
            private LinearLayout faceContainer;
            private SVGAImageView svgaView;

            public MessageViewHolder(View view) {
                super(view);
                container = (LinearLayout) view.findViewById(R.id.msg_container);
                content = (TextView) view.findViewById(R.id.tv_content);
                giftIcon = (ImageView) view.findViewById(R.id.iv_gift);
                giftNumber = (TextView) view.findViewById(R.id.tv_gift_number);
                faceContainer = (LinearLayout) view.findViewById(R.id.face_container);
                svgaView = (SVGAImageView) view.findViewById(R.id.svga_imageview);
            }
        }
    }

    /**
     * Collects text and image spans into one SpannableStringBuilder. Every append with empty text,
     * an empty URL or a null drawable does nothing, which lets callers pass "" or null to leave a
     * piece out. Each image covers a one-character "-" placeholder. build returns the live
     * builder, not a copy.
     */
    public static class SpanBuilder {
        private SpannableStringBuilder getSpanned = new SpannableStringBuilder();
        /**
         * The TextView passed to the URL-based image spans.
         */
        private TextView view;

        public SpanBuilder(TextView view) {
            this.view = view;
        }

        public SpanBuilder appendText(CharSequence text) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }

            getSpanned.append(text);
            return this;
        }

        /**
         * Adds a UrlImageSpan sized by a single value over a placeholder character. Its initial
         * drawable is a transparent ColorDrawable(0).
         */
        public SpanBuilder appendClickableName(String url, int size) {
            if (TextUtils.isEmpty(url)) {
                return this;
            }
            int start = getSpanned.length();
            getSpanned.append("-");
            getSpanned.setSpan(new UrlImageSpan(new ColorDrawable(0), view, url, size), start, getSpanned.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Like appendClickableName, but the width and height are given separately and a
         * CustomImageSpan is used. Callers pass giftSize for gift images and iconSize for the
         * experience image.
         */
        public SpanBuilder appendClickableGift(String url, int width, int height) {
            if (TextUtils.isEmpty(url)) {
                return this;
            }
            int start = getSpanned.length();
            getSpanned.append("-");
            getSpanned.setSpan(new CustomImageSpan(new ColorDrawable(0), view, url, width, height), start, getSpanned.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * A null drawable is how callers leave out optional badges such as the official or
         * new-user icon.
         */
        public SpanBuilder appendDrawable(Drawable d, int width, int height) {
            if (d == null) {
                return this;
            }

            //调用 setBounds API 设置显示的大小。
            d.setBounds(0, 0, width, height);
            int start = getSpanned.length();
            getSpanned.append("-");
            getSpanned.setSpan(new CustomImageSpan(d), start, getSpanned.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * The span covers exactly the appended text: with 3 characters already present, appending
         * "ab" spans 3..5. SPAN_INCLUSIVE_EXCLUSIVE stops text appended later at the end from
         * joining the span, so each piece keeps its own color.
         */
        public SpanBuilder appendSpan(CharSequence text, Object what) {
            if (TextUtils.isEmpty(text)) {
                return this;
            }
            int start = getSpanned.length();
            getSpanned.append(text);
            getSpanned.setSpan(what, start, getSpanned.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Returns the builder itself, so setting it on a TextView uses this same object.
         */
        public SpannableStringBuilder build() {
            return getSpanned;
        }
    }

    /**
     * Stored by setGiftDialogBtnClickListener.
     */
    private GiftDialog.GiftSendListener giftDialogListener;
}
