/*
 * Bottom action bar of a room. It inflates its layout, sends every button click to one
 * BottomBarListenerBase, and offers setters that swap icons or visibility for the mic, remote
 * mute, unread messages, mic queue and the face and mic groups. Unread state comes from three
 * sources: the count queried at construction, UnreadCountChangeEvent from EventBus, and NIM
 * recent-contact changes that re-query IMMessageManager. Mic queue highlights arrive as
 * MicQueueChangeEvent. Both subscriptions are made in onAttachedToWindow and dropped in
 * onDetachedFromWindow, so updates arrive only while the bar is attached.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.BottomBarListenerBase;
import com.priderex.duanhun.ui.im.UnreadCountChangeEvent;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMMessageManager;
import com.priderex.xchat_android_core.manager.MicQueueChangeEvent;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：房间底部操作栏view
 *
 */
public class BottomView extends RelativeLayout implements View.OnClickListener {

    private ImageView micButton;
    private LinearLayout sendMsgLayout;
    private ImageView faceButton;
    private ImageView sendGiftButton;
    private View moreButton;
    private ImageView remoteMicButton;
    private ImageView micQueueButton;
    private LinearLayout faceLayout;
    private LinearLayout micLayout;
    private ImageView messageButton;
    /**
     * Receives all button clicks; it is null until setBottomViewListener is called, and clicks
     * before then do nothing.
     */
    private BottomBarListenerBase listener;


    public BottomView(Context context) {
        super(context);
        initViews();
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from every constructor, so the child views exist however the bar is created.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_bottom_view, this);

        micButton = (ImageView) findViewById(R.id.icon_room_open_mic);
        sendMsgLayout = (LinearLayout) findViewById(R.id.icon_room_send_msg);
        faceButton = (ImageView) findViewById(R.id.icon_room_face);
        sendGiftButton = (ImageView) findViewById(R.id.icon_room_send_gift);
        moreButton = findViewById(R.id.icon_more);
        remoteMicButton = (ImageView) findViewById(R.id.icon_room_open_remote_mic);
        micQueueButton = (ImageView) findViewById(R.id.icon_mic_queue);
        faceLayout = (LinearLayout) findViewById(R.id.room_face_layout);
        micLayout = (LinearLayout) findViewById(R.id.room_mic_layout);
        messageButton = (ImageView) findViewById(R.id.iv_room_message);

        micButton.setOnClickListener(this);
        sendMsgLayout.setOnClickListener(this);
        faceButton.setOnClickListener(this);
        sendGiftButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        remoteMicButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        micQueueButton.setOnClickListener(this);

        // The mic starts disabled and drawn closed, undoing the listener set just above, until a
        // caller passes true to setMicBtnEnable.
        setMicBtnEnable(false);
        setMicBtnOpen(false);
        setRoomMessageUnread(IMMessageManager.get().queryUnreadMsg());
    }

    public void setBottomViewListener(BottomBarListenerBase bottomBarListenerBase){
        listener = bottomBarListenerBase;
    }


    /**
     * Disabling removes the click listener as well as clickability; enabling makes this view the
     * listener again.
     */
    public void setMicBtnEnable(boolean isEnable){
        if (isEnable) {
            micButton.setClickable(true);
            micButton.setOnClickListener(this);
        } else {
            micButton.setClickable(false);
            micButton.setOnClickListener(null);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and released in onDetachedFromWindow, so each attach is paired with one
        // detach.
        EventBus.getDefault().register(this);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, false);
    }

    public void updateMoreButtonVisibility(){
        String uidStr = String.valueOf(AuthModel.get().getCurrentUid());
        // The more button is visible to the owner or an admin; for anyone else it shows only when
        // the owner is on mic and the room is not KTV.
        if (AvRoomDataManager.get().isRoomOwner(uidStr) ||
                AvRoomDataManager.get().isRoomAdmin(uidStr) ||
                (AvRoomDataManager.get().isOwnerOnMic() && !AvRoomDataManager.get().isKTV )) {
            moreButton.setVisibility(VISIBLE);
        } else {
            moreButton.setVisibility(GONE);
        }
    }

    public void setMicBtnOpen(boolean isOpen){
        if(isOpen){
            micButton.setImageResource(R.drawable.icon_room_open_mic);
        }else{
            micButton.setImageResource(R.drawable.icon_room_close_mic);
        }
    }

    /**
     * 房间信息未读通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadCountChange(UnreadCountChangeEvent event) {
        setRoomMessageUnread(event.getCount());
    }

    /**
     * 麦序改变通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMicQueueChangeEvent(MicQueueChangeEvent event){
        // Only notification events change the icon; other mic queue events are ignored.
        if(event.isNotification){
            setQueuingMicButtonBackground(event.micQueueChange);
        }
    }

    public void setRoomMessageUnread(int count) {
        // Any positive count shows the has-message icon; zero or a negative count shows the plain
        // one.
        messageButton.setImageResource(count > 0 ? R.drawable.ic_room_has_message : R.drawable.ic_room_message);
    }

    public void setRemoteMuteOpen(boolean isOpen){
        if(isOpen){
            // true shows the icon_remote_mute_close drawable and false shows
            // icon_remote_mute_open.
            remoteMicButton.setImageResource(R.drawable.icon_remote_mute_close);
        }else{
            remoteMicButton.setImageResource(R.drawable.icon_remote_mute_open);
        }
    }

    /**
     * 设置排麦按钮状态
     */
    public void setQueuingMicButtonBackground(boolean hasQueuing){
        // Only managers see the highlight; everyone else always gets the plain icon, whatever
        // hasQueuing is.
        if(AvRoomDataManager.get().isManager()){
            micQueueButton.setImageResource(hasQueuing ? R.drawable.ic_room_has_mic_queue : R.drawable.ic_room_mic_queue);
        }else {
            micQueueButton.setImageResource(R.drawable.ic_room_mic_queue);
        }
    }

    public void showFaceAndMicLayouts(){
        faceLayout.setVisibility(VISIBLE);
        micLayout.setVisibility(VISIBLE);
    }

    public void hideFaceAndMicLayouts(){
        faceLayout.setVisibility(GONE);
        micLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Each case does nothing when no listener has been set.
        switch (v.getId()) {
            case R.id.iv_room_message:
                if(listener != null){
                    listener.onRoomMessageBtnClick();
                }
                break;
            case R.id.icon_room_send_msg:
                if (listener != null) {
                    listener.onSendMsgBtnClick();
                }
                break;
            case R.id.icon_room_send_gift:
                if (listener != null) {
                    listener.onSendGiftBtnClick();
                }
                break;
            case R.id.icon_more:
                if (listener != null) {
                    listener.onMoreBtnClick();
                }
                break;
            case R.id.icon_room_face:
                if (listener != null) {
                    listener.onSendFaceBtnClick();
                }
                break;
            case R.id.icon_room_open_mic:
                if (listener != null) {
                    listener.onOpenMicBtnClick();
                }
                break;
            case R.id.icon_room_open_remote_mic:
                if(listener != null){
                    listener.onRemoteMuteBtnClick();
                }
                break;
            case R.id.icon_mic_queue:
                if(listener != null){
                    // Clearing the highlight on click marks the queue as seen; this happens only
                    // when a listener will handle the click.
                    setQueuingMicButtonBackground(false);
                    listener.onMicQueueBtnClick();
                }
                break;
            default:
                break;
        }

    }

    /**
     * One instance per view, so onDetachedFromWindow passes the same observer that
     * onAttachedToWindow registered.
     */
    MessageObserver messageObserver = new MessageObserver(this);

    /**
     * Holds the view through a weak reference, so the NIM registration alone does not keep the
     * view reachable.
     */
    static class MessageObserver implements Observer<List<RecentContact>> {

        WeakReference<BottomView> weakReference;

        private MessageObserver(BottomView bottomView) {
            weakReference = new WeakReference<>(bottomView);
        }

        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // Stops once the view has been collected.
            if (weakReference == null ||
                    weakReference.get() == null) {
                return;
            }
            // The contact list itself is not read; the total unread count is queried again.
            weakReference.get().setRoomMessageUnread(IMMessageManager.get().queryUnreadMsg());
        }
    }


}
