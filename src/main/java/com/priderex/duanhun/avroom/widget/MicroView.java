/*
 * Hosts the room's mic seats in a RecyclerView whose adapter is swapped between KingMicAdapter and
 * KtvMicAdapter; each swap carries over the click listener and the charm flag. It also keeps
 * pair-animation views keyed by mic position. These are built lazily through MicViewPointHelper
 * and dropped whenever the layout changes or the room is left. While attached to a window it
 * listens to the chat-room event stream on the main thread. Outside KTV layout, those events show,
 * reveal or end the pair animation on the seat of the user named in the message's FaceAttachment.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.priderex.duanhun.avroom.MicViewPointHelper;
import com.priderex.duanhun.avroom.adapter.AbstractMicAdapter;
import com.priderex.duanhun.avroom.adapter.KingMicAdapter;
import com.priderex.duanhun.avroom.adapter.KtvMicAdapter;
import com.priderex.duanhun.avroom.adapter.MicActionListener;
import com.priderex.duanhun.common.widget.PairAnimationView;
import com.priderex.xchat_android_core.im.custom.bean.FaceAttachment;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 房间的麦位区: 九个麦位的列表 (普通布局或 KTV 布局), 以及盖在麦位上的缘分配对 (龙珠) 动画.
 * 配对动画由房间事件驱动: 45/47 开始配对, 46 公布数值, 48 结束配对.
 */
public class MicroView extends RelativeLayout {

    private RecyclerView recyclerView;
    /**
     * The current layout's adapter; it is set in the constructor, so it is never null afterwards
     * and the methods below use it without checks.
     */
    private AbstractMicAdapter adapter;
    /**
     * Kept so it can be handed to each new adapter when the layout switches.
     */
    private MicActionListener listener;
    private boolean showCharm;
    /**
     * True while KtvMicAdapter is in use; it changes how positions map to seats and makes every
     * pair event be ignored.
     */
    private boolean ktvLayout;
    /**
     * 每个麦位上的配对动画, 以麦位为键 (房主麦为 -1)
     */
    private SparseArray<PairAnimationView> micViews;
    /**
     * Non-null only while subscribed, which keeps a second attach from subscribing twice.
     */
    private Disposable roomEventDisposable;

    public MicroView(Context context) {
        this(context, null);
    }

    public MicroView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The default layout; the listener is still null here and is applied later by
        // setOnMicroItemClickListener.
        setMicAdapter(new KingMicAdapter(context));
    }

    /**
     * Reapplies the listener and the charm flag so a freshly created adapter behaves like the one
     * it replaces.
     */
    private void setMicAdapter(AbstractMicAdapter micAdapter) {
        adapter = micAdapter;
        adapter.setListener(listener);
        adapter.setShowCharm(showCharm);
        adapter.setupRecyclerView(recyclerView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After a detach or releaseMics the field is null again, so the next attach subscribes
        // anew.
        if (roomEventDisposable == null) {
            roomEventDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRoomEvent, Throwable::printStackTrace);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeRoomEvents();
    }

    private void disposeRoomEvents() {
        if (roomEventDisposable != null) {
            roomEventDisposable.dispose();
            roomEventDisposable = null;
        }
    }

    public void setOnMicroItemClickListener(MicActionListener listener) {
        this.listener = listener;
        adapter.setListener(listener);
    }

    public AbstractMicAdapter getAdapter() {
        return adapter;
    }

    /**
     * 第 childIndex 个显示中的麦位的座位号: 麦位加一, 房主麦为 0
     */
    public int getMicPosition(int childIndex) {
        // getChildAt counts the children on screen, so childIndex can differ from the adapter
        // position once the list has scrolled.
        View child = recyclerView.getChildAt(childIndex);
        int adapterPosition = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
        // If the child is missing or not yet bound, the child index is taken as the adapter
        // position.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            adapterPosition = childIndex;
        }
        // KTV layout maps the adapter order to seat numbers: position 1 gives seat 5, and position
        // 4 gives seat 0, the owner's.
        return ktvLayout ? KTV_SEAT_ORDER[adapterPosition] : adapterPosition;
    }

    /**
     * 重新计算各麦位的中心点 (礼物、魔法等动画的落点) 并摆好配对动画
     */
    public void calculateMicPoints() {
        // The helper gets the current map and returns the one to keep from now on.
        micViews = MicViewPointHelper.attachMicPointViews(getContext(), this, recyclerView, micViews);
    }

    public void setCharmStatus(boolean show) {
        showCharm = show;
        adapter.setShowCharm(show);
    }

    /**
     * 麦位上的人变了: 该麦位上的配对动画不再属于新的人
     */
    public void onMicChanged(int micPosition) {
        // Keys are mic positions as AvRoomDataManager uses them (owner -1), not seat numbers.
        PairAnimationView pairView = micViews == null ? null : micViews.get(micPosition);
        if (pairView != null) {
            pairView.clearImages();
        }
    }

    /**
     * 只刷新一个麦位
     */
    public void refreshMicAt(int micPosition) {
        // In the default layout, for example, mic 3 is adapter item 4, because item 0 is the
        // owner's mic (-1).
        int index = adapterIndexOf(micPosition);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    private int adapterIndexOf(int micPosition) {
        if (!ktvLayout) {
            return micPosition + 1;
        }
        // KTV layout searches the table for seat micPosition+1: mic 4 is seat 5, found at index 1.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (KTV_SEAT_ORDER[i] - 1 == micPosition) {
                return i;
            }
        }
        // No matching seat means nothing is refreshed.
        return -1;
    }

    /**
     * KTV 布局中各项的座位号, 与 KtvMicAdapter 的顺序一致
     */
    private static final int[] KTV_SEAT_ORDER = new int[]{1, 5, 2, 6, 0, 3, 7, 4, 8};

    /**
     * Does nothing when already in KTV layout, so the adapter and the pair views are not rebuilt.
     */
    public void enterKtvLayout() {
        if (ktvLayout) {
            return;
        }
        ktvLayout = true;
        switchAdapter(new KtvMicAdapter(getContext()));
    }

    public void exitKtvLayout() {
        if (!ktvLayout) {
            return;
        }
        ktvLayout = false;
        switchAdapter(new KingMicAdapter(getContext()));
    }

    private void switchAdapter(AbstractMicAdapter micAdapter) {
        // 换布局后麦位的位置都变了, 配对动画和中心点在下次计算时重新摆放
        removePairViews();
        AvRoomDataManager.get().mMicPointMap = null;
        setMicAdapter(micAdapter);
    }

    /**
     * 隐藏所有麦位上的配对动画
     */
    public void hideDragonBall() {
        // Only hides the views; they stay attached and keep their images.
        if (micViews == null) {
            return;
        }
        for (int i = 0; i < micViews.size(); i++) {
            micViews.valueAt(i).setVisibility(GONE);
        }
    }

    /**
     * 清除所有麦位上的配对结果
     */
    public void resetDragonBall() {
        // Clears the images but leaves each view's visibility as it was.
        if (micViews == null) {
            return;
        }
        for (int i = 0; i < micViews.size(); i++) {
            micViews.valueAt(i).clearImages();
        }
    }

    /**
     * 离开房间: 停止麦位上的计时和订阅, 移除配对动画
     */
    public void releaseMics() {
        // Unlike a detach, this also clears the adapter's disposables and removes the pair views;
        // a later attach still subscribes again.
        disposeRoomEvents();
        adapter.clearDisposables();
        removePairViews();
    }

    private void removePairViews() {
        if (micViews == null) {
            return;
        }
        for (int i = 0; i < micViews.size(); i++) {
            removeView(micViews.valueAt(i));
        }
        // Set to null so the next pair event rebuilds the views through calculateMicPoints.
        micViews = null;
    }

    private void onRoomEvent(RoomEvent event) {
        // In KTV layout every pair event is dropped, the end event (48) included.
        if (event == null || ktvLayout) {
            return;
        }
        switch (event.getEvent()) {
            case 45:
            case 47:
                showPair(event.getChatRoomMessage(), false);
                break;
            case 46:
                showPair(event.getChatRoomMessage(), true);
                break;
            case 48:
                endPair(event.getChatRoomMessage());
                break;
            default:
                break;
        }
    }

    @Nullable
    private static FaceAttachment faceAttachmentOf(ChatRoomMessage message) {
        if (message != null && message.getAttachment() instanceof FaceAttachment) {
            return (FaceAttachment) message.getAttachment();
        }
        return null;
    }

    @Nullable
    private PairAnimationView pairViewOf(FaceAttachment attachment) {
        if (attachment == null) {
            return null;
        }
        if (micViews == null || micViews.size() == 0) {
            // Builds the views lazily on the first pair event after a layout switch or a release.
            calculateMicPoints();
        }
        // The mic position is looked up from the uid in the attachment; a position with no view
        // gives null, and the event is dropped.
        int micPosition = AvRoomDataManager.get().getMicPosition(attachment.getUid());
        return micViews == null ? null : micViews.get(micPosition);
    }

    /**
     * @param reveal true 时直接显示配对的数值 (公布), 否则播放配对动画
     */
    private void showPair(ChatRoomMessage message, boolean reveal) {
        FaceAttachment attachment = faceAttachmentOf(message);
        PairAnimationView pairView = pairViewOf(attachment);
        if (pairView == null) {
            return;
        }
        // Made visible again because hideDragonBall may have set it to GONE.
        pairView.setVisibility(VISIBLE);
        pairView.scaleIn(pairView);
        if (reveal) {
            // attachment is non-null here, because pairViewOf returns null for a null attachment.
            pairView.setPairImages(attachment.getFirstNum(), attachment.getSecondNum(), attachment.getThirdNum());
        } else {
            pairView.showPair(attachment);
        }
    }

    private void endPair(ChatRoomMessage message) {
        PairAnimationView pairView = pairViewOf(faceAttachmentOf(message));
        if (pairView != null) {
            pairView.scaleOut(pairView);
        }
    }
}
