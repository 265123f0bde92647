/*
 * Shows attachment banners one at a time from a first-in, first-out queue. enqueue adds a message
 * and starts a display only when the queue was empty. The message on screen stays at the head
 * until its animation ends, so the queue size always counts the shown banner plus the waiting
 * ones. showNext inflates the head into a layout chosen by attachment type and plays a shared
 * animation. When that animation ends, advanceQueue removes the head and shows the next message,
 * and a head with no matching layout is dropped the same way without being shown.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.databinding.AnchorUpgradeBinding;
import com.priderex.duanhun.databinding.MasterOnlineBinding;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MasterOnlineAttachment;
import com.priderex.xchat_android_core.im.custom.bean.UnionAnchorUpgradeAttachment;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * text describe：横幅消息队列view
 *
 */
public class BannerMsgQueueView extends FrameLayout {

    /**
     * The head is the banner currently on screen and is removed only after its animation ends;
     * later entries wait behind it.
     */
    private final Queue<CustomAttachment> messageQueue = new ConcurrentLinkedQueue<>();


    /**
     * Loaded on the first display and reused for every later banner; its listener is replaced on
     * each showNext.
     */
    private Animation animation;

    public BannerMsgQueueView(@NonNull Context context) {
        super(context);
    }

    public BannerMsgQueueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerMsgQueueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化消息view
     *
     * @return 对应消息布局
     */
    @Nullable
    private View inflateAttachmentView(CustomAttachment attachment) {
        // Only these two attachment types have layouts; any other type yields null, which showNext
        // treats as a message to skip.
        if (attachment instanceof UnionAnchorUpgradeAttachment) {
            UnionAnchorUpgradeAttachment anchorUpgradeAttachment = (UnionAnchorUpgradeAttachment) attachment;
            // attachToRoot is false so showNext can clear the old banner before adding this one
            // itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_anchor_upgrade_notify, this, false);
            AnchorUpgradeBinding binding = AnchorUpgradeBinding.bind(view);
            ImageLoader.loadAvatar(getContext(), anchorUpgradeAttachment.getAvatar(), binding.ivAvatar);
            binding.tvNick.setText(anchorUpgradeAttachment.getNick());
            binding.tvErbanNo.setText(String.valueOf(anchorUpgradeAttachment.getErbanNo()));
            binding.tvRankNo.setText(String.valueOf(anchorUpgradeAttachment.getRankNo()));
            // The level is shown with a prefix, so level 12 becomes "Lv12".
            binding.tvLevel.setText("Lv" + anchorUpgradeAttachment.getLevel());
            return view;
        } else if (attachment instanceof MasterOnlineAttachment) {
            MasterOnlineAttachment masterOnlineAttachment = (MasterOnlineAttachment) attachment;
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_master_online_notify, this, false);
            MasterOnlineBinding binding = MasterOnlineBinding.bind(view);
            ImageLoader.loadAvatar(getContext(), masterOnlineAttachment.getAvatar(), binding.ivAvatar);
            binding.tvNick.setText(masterOnlineAttachment.getNick());
            binding.tvErbanNo.setText(String.valueOf(masterOnlineAttachment.getErbanNo()));
            return view;
        }
        return null;
    }

    /**
     * 队列中只有当前这一条消息时才立即弹出，其余的排队等待
     *
     * @return true 消息可以弹出，false反之
     */
    private boolean isQueueBelowLimit() {
        // The size already includes the message just added: A into an empty queue gives 1, so it
        // shows; B added while A is on screen gives 2, so B waits until A's animation ends.
        return messageQueue.size() < 2;
    }

    public void enqueue(CustomAttachment customAttachment) {
        messageQueue.add(customAttachment);
        if (isQueueBelowLimit()) showNext();
    }

    /**
     * 显示当前弹出头条消息
     */
    private void showNext() {
        // Reached with an empty queue after the last banner is dequeued, which ends the chain of
        // displays.
        if (messageQueue.isEmpty()) return;
        View view = inflateAttachmentView(messageQueue.element());
        if (view != null) {
            if (animation == null) {
                animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_box_notify);
            }

            // Clears the previous banner so only one child is visible at a time.
            removeAllViews();
            setVisibility(VISIBLE);
            addView(view);
            startAnimation(animation);
            // On end the banner is cleared and hidden, then the next one is shown, chaining
            // displays until the queue is empty.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removeAllViews();
                    setVisibility(GONE);
                    advanceQueue();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            // No layout for this type: drop it and move straight to the next head without showing
            // anything.
            advanceQueue();
        }
    }

    /**
     * 消息出队
     */
    private void dequeue() {
        messageQueue.poll();
    }

    /**
     * 上移队列
     */
    private void advanceQueue() {
        // Poll first so showNext reads the following message rather than the one just shown.
        dequeue();
        showNext();
    }
}
