// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: the base of the
// view holders of a chat's message list. The base draws the frame of a message (time, avatar,
// sender's name in teams, bubble, sending state); a subclass fills the bubble with its own layout
// (getContentResId), finds its views (inflateContentView) and shows the message (bindContentView).
// Both are called each time the holder shows a message, with `message` set.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.priderex.duanhun.R;

public abstract class MsgViewHolderBase {

    // The bubbles used when a holder names no background of its own.
    private static final int RECEIVED_BUBBLE_COLOR = 0xFFFFFFFF;
    private static final int SENT_BUBBLE_COLOR = 0xFFB8E986;

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected final Context context;
    /** The whole item (frame and content). */
    protected View view;
    /** The message shown now. */
    protected IMMessage message;

    private TextView timeTextView;
    private LinearLayout bodyLayout;
    private LinearLayout columnLayout;
    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    private TextView nameTextView;
    private View progressBar;
    private View alertButton;
    private FrameLayout contentContainer;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
        this.context = adapter.getContext();
    }

    /** The layout that fills the bubble. */
    protected abstract int getContentResId();

    /** Finds the content's views. */
    protected abstract void inflateContentView();

    /** Shows the message in the content's views. */
    protected abstract void bindContentView();

    /** A tap on the content. */
    protected void onItemClick() {
    }

    /** A centred item (e.g. a tip) has no avatar and no sender's side. */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    /** The bubble of a received message (0: the plain one). */
    protected int leftBackground() {
        return 0;
    }

    /** The bubble of a sent message (0: the plain one). */
    protected int rightBackground() {
        return 0;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    /** Makes the item's views; the adapter calls it once per holder. */
    public final View createView(ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        timeTextView = view.findViewById(R.id.message_item_time);
        bodyLayout = view.findViewById(R.id.message_item_body);
        columnLayout = view.findViewById(R.id.message_item_column);
        avatarLeft = view.findViewById(R.id.message_item_portrait_left);
        avatarRight = view.findViewById(R.id.message_item_portrait_right);
        nameTextView = view.findViewById(R.id.message_item_nickname);
        progressBar = view.findViewById(R.id.message_item_progress);
        alertButton = view.findViewById(R.id.message_item_alert);
        contentContainer = view.findViewById(R.id.message_item_content);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);

        contentContainer.setOnClickListener(v -> onItemClick());
        View.OnClickListener avatarClick = v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener != null) {
                listener.onAvatarClicked(context, message);
            }
        };
        View.OnLongClickListener avatarLongClick = v -> {
            SessionEventListener listener = NimUIKitImpl.getSessionListener();
            if (listener != null) {
                listener.onAvatarLongClicked(context, message);
            }
            return true;
        };
        avatarLeft.setOnClickListener(avatarClick);
        avatarRight.setOnClickListener(avatarClick);
        avatarLeft.setOnLongClickListener(avatarLongClick);
        avatarRight.setOnLongClickListener(avatarLongClick);
        // A message that failed to go out is sent again when its alert is tapped.
        alertButton.setOnClickListener(v -> NIMClient.getService(MsgService.class).sendMessage(message, true));
        return view;
    }

    /** Shows a message; the adapter calls it for each message it binds this holder to. */
    public final void bind(IMMessage message, boolean showTime) {
        this.message = message;
        timeTextView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        if (showTime) {
            timeTextView.setText(TimeUtil.getTimeShowString(message.getTime(), false));
        }
        boolean received = isReceivedMessage();
        boolean middle = isMiddleItem();
        int side = middle ? Gravity.CENTER_HORIZONTAL : (received ? Gravity.START : Gravity.END);
        bodyLayout.setGravity(side);
        columnLayout.setGravity(side);

        boolean showHead = !middle && isShowHeadImage();
        avatarLeft.setVisibility(showHead && received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(showHead && !received ? View.VISIBLE : View.GONE);
        if (showHead) {
            (received ? avatarLeft : avatarRight).loadBuddyAvatar(message.getFromAccount());
        }

        boolean showName = !middle && received && message.getSessionType() == SessionTypeEnum.Team;
        nameTextView.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (showName) {
            nameTextView.setText(UserInfoHelper.getUserName(message.getFromAccount()));
        }

        MsgStatusEnum status = message.getStatus();
        progressBar.setVisibility(!received && status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        alertButton.setVisibility(!received && status == MsgStatusEnum.fail ? View.VISIBLE : View.GONE);

        inflateContentView();   // before the bubble: a holder's background may follow what it read from the message
        if (isShowBubble()) {
            int background = received ? leftBackground() : rightBackground();
            if (background != 0) {
                contentContainer.setBackgroundResource(background);
            } else {
                GradientDrawable bubble = new GradientDrawable();
                bubble.setColor(received ? RECEIVED_BUBBLE_COLOR : SENT_BUBBLE_COLOR);
                bubble.setCornerRadius(ScreenUtil.dip2px(8));
                contentContainer.setBackground(bubble);
            }
            int padding = ScreenUtil.dip2px(10);
            contentContainer.setPadding(padding, padding, padding, padding);
        } else {
            contentContainer.setBackground(null);
            contentContainer.setPadding(0, 0, 0, 0);
        }

        bindContentView();
    }
}
