/*
 * Lays out a voice room as a four-column grid: the first cell spans the full width and holds the
 * room header, and the mic seats follow it. Each adapter position is shifted down by one to get
 * its mic position, so position 0 is mic -1 and position 8 is mic 7. Position 8 gets a special
 * seat with a rotating background and cycling star animations. Seat data is read from the shared
 * AvRoomDataManager singleton on every bind. The room owner fills in for position 0, and for an
 * empty away-mode seat. Partial binds that carry a payload only refresh the charm value.
 */
package com.priderex.duanhun.avroom.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.goldbox.GoldBoxAnimations;
import com.priderex.duanhun.svga.SvgaCache;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.opensource.svgaplayer.SVGAImageView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class KingMicAdapter extends AbstractMicAdapter {

    private String emptyText = "";
    private int itemOffset;

    @Override
    public void setupRecyclerView(RecyclerView recyclerView) {
        // Four columns. The span lookup installed in onAttachedToRecyclerView widens position 0 to
        // all four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Setting the adapter triggers onAttachedToRecyclerView, which finds this grid manager and
        // installs the span lookup. The layout manager must therefore be set before the adapter.
        recyclerView.setAdapter(this);
    }

    public KingMicAdapter(Context context) {
        super(context);
        itemOffset = context.getResources().getDimensionPixelOffset(R.dimen.dp_14);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the full-width room header, 0 an ordinary seat, and anything else (2, used at
        // position 8) the special seat. These codes must match getItemViewType.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_boss_micro, parent, false);
            return new RoomInfoHolder(v);
        } else if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_micro, parent, false);
            return new AbstractMicAdapter.MicViewHolder(v);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_micro_king, parent, false);
            return new KingMicHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // All three holder types extend MicViewHolder, so this cast holds for every holder this
        // adapter creates.
        AbstractMicAdapter.MicViewHolder viewHolder = (MicViewHolder) holder;
        RoomQueueInfo queueInfo;
        // In away mode, the seat at the stored away position shows the room owner while nobody is
        // on it. For example, awayPosition 2 makes adapter position 3 (mic 2) show the owner until
        // someone takes mic 2.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null &&
                AvRoomDataManager.get().mCurrentRoomInfo.isAwayMode() &&
                AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() != null) {
            int awayPosition = AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition();
            if (awayPosition == position - 1 && !AvRoomDataManager.get().isOnMicByPosition(position - 1)) {
                queueInfo = AvRoomDataManager.get().getmRoomOwerInfo();
            } else {
                queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
            }
        } else {
            queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
        }

        // Position 0 maps to mic -1. If the queue has no entry there, the owner's info is used so
        // the header still binds.
        if (queueInfo == null && position == 0) {
            queueInfo = AvRoomDataManager.get().getmRoomOwerInfo();
        }
        // With no queue entry the bind is skipped, and the holder keeps whatever it showed before.
        if (queueInfo == null)
            return;

        // The holder receives the mic position, not the adapter position.
        viewHolder.bind(queueInfo, position - 1);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind through the two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            AbstractMicAdapter.MicViewHolder viewHolder = (AbstractMicAdapter.MicViewHolder) holder;
            RoomQueueInfo queueInfo;
            // The seat lookup from the full bind is repeated only so that seats with no queue
            // entry are skipped. The entry itself is not used afterwards.
            if (AvRoomDataManager.get().mCurrentRoomInfo != null &&
                    AvRoomDataManager.get().mCurrentRoomInfo.isAwayMode() &&
                    AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() != null) {
                int awayPosition = AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition();
                if (awayPosition == position - 1 && !AvRoomDataManager.get().isOnMicByPosition(position - 1)) {
                    queueInfo = AvRoomDataManager.get().getmRoomOwerInfo();
                } else {
                    queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
                }
            } else {
                queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position - 1);
            }

            if (queueInfo == null && position == 0) {
                queueInfo = AvRoomDataManager.get().getmRoomOwerInfo();
            }
            if (queueInfo == null)
                return;
            // Only the first payload is read, and it must be an Integer charm value; any other
            // type throws ClassCastException.
            viewHolder.setCharmValue((Integer) payloads.get(0));
        }
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Position 0 takes all four columns, so the seats start on the second row, four per
            // row: positions 1 to 4, then 5 to 8.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 4;
                    }
                    return 1;
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        // Position 8 is mic 7, the last seat of the second seat row, and gets the special seat
        // layout.
        if (position == 8) {
            return 2;
        }
        return 0;
    }

    /**
     * Seat holder for position 8. An occupied seat shows a background frame that spins
     * continuously. An empty seat shows a frame and pulses three star images one after another in
     * an endless chain.
     */
    public class KingMicHolder extends AbstractMicAdapter.MicViewHolder {

        /**
         * Counts the star animations started since the last reset. A value of 0 means no star
         * chain is running, and it is the only condition under which one starts.
         */
        private int starIndex;

        ImageView[] starViews;

        FrameLayout kingFrame;

        FrameLayout kingBgFrame;

        private RotateAnimation rotateAnimation;

        private ValueAnimator starAnimator;

        KingMicHolder(View view) {
            super(view);
            starViews = new ImageView[3];
            starViews[0] = (ImageView) view.findViewById(R.id.iv_star1);
            starViews[1] = (ImageView) view.findViewById(R.id.iv_star2);
            starViews[2] = (ImageView) view.findViewById(R.id.iv_star3);
            kingFrame = (FrameLayout) view.findViewById(R.id.fl_king);
            kingBgFrame = (FrameLayout) view.findViewById(R.id.fl_king_bg);
        }

        @Override
        void bind(RoomQueueInfo queueInfo, int position) {
            super.bind(queueInfo, position);
            ChatRoomMember chatRoomMember = queueInfo.mChatRoomMember;
            // After the base bind, the seat image is always replaced with the boss chair drawable.
            upImage.setImageResource(R.drawable.boss_chair);
            // Created once per holder and then reused: one full turn every 6000 ms around the
            // view's center, repeating forever at constant speed.
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0, 359,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(6000);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setRepeatMode(Animation.RESTART);
                rotateAnimation.setInterpolator(new LinearInterpolator());// 不停顿
                rotateAnimation.setRepeatCount(Animation.INFINITE);
            }

            // A seat counts as occupied only when the member's account is non-empty and parses to
            // a positive number.
            if (chatRoomMember != null && !TextUtils.isEmpty(chatRoomMember.getAccount()) && AccountUtils.toLong(chatRoomMember.getAccount()) > 0) {
                // Resetting the count to 0 lets a later empty-seat bind start a fresh star chain.
                starIndex = 0;
                kingFrame.setVisibility(View.GONE);
                // Listeners are removed before cancel because cancel also delivers onAnimationEnd,
                // which would otherwise start the next star.
                if (starAnimator != null) {
                    starAnimator.removeAllListeners();
                    starAnimator.cancel();
                }
                kingBgFrame.setVisibility(View.VISIBLE);
                kingBgFrame.startAnimation(rotateAnimation);
            } else {
                // A locked empty seat hides the king frame, but the star chain still runs.
                if (queueInfo != null && queueInfo.mRoomMicInfo != null && queueInfo.mRoomMicInfo.isMicLock()) {
                    kingFrame.setVisibility(View.GONE);
                } else {
                    kingFrame.setVisibility(View.VISIBLE);
                }
                kingBgFrame.setVisibility(View.GONE);
                // The rotation is cancelled before the background frame is reused for an occupied
                // seat again.
                rotateAnimation.cancel();
                // Starting only at 0 stops a rebind of an already empty seat from launching a
                // second, parallel chain.
                if (starIndex == 0) {
                    getMinCharmPosition();
                }
            }
        }

        /**
         * Advances to the next star and animates it. When that animation ends, its listener calls
         * this method again, so the stars pulse in turn until the animator is cancelled with its
         * listeners removed. Starting from starIndex 0, the calls animate starViews[1], then
         * starViews[2], then starViews[0] (3 mod 3), and so on.
         */
        private void getMinCharmPosition() {
            starIndex = starIndex + 1;
            starAnimator = GoldBoxAnimations.createScaleFadeAnimator(starViews[starIndex % starViews.length]);
            starAnimator.start();
            starAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    getMinCharmPosition();
                    starAnimator.removeListener(this);
                }
            });
        }

        @Override
        public void reset() {
            super.reset();
            starIndex = 0;
            if (rotateAnimation != null) rotateAnimation.cancel();
            if (starAnimator != null) {
                starAnimator.removeAllListeners();
                starAnimator.cancel();
            }
        }
    }

    /**
     * Full-width header at position 0. It shows the current room's tag, title, ID, nameplate, heat
     * value and status icons, all read from AvRoomDataManager's current room on each bind. It also
     * polls the room's heat value every three minutes.
     */
    public class RoomInfoHolder extends AbstractMicAdapter.MicViewHolder {

        /**
         * Disposable of the latest heat-value request. The previous request is disposed before
         * each new one starts.
         */
        Disposable heatValueDisposable;
        /**
         * Disposable of the three-minute polling timer. It is also stored as onlineNumView's tag,
         * so the next bind can stop it.
         */
        Disposable heatTimerDisposable;

        SuperTextView roomTypeView;//房间类型
        TextView descView;//房间描述
        ImageView stateView;//房间状态
        SVGAImageView svgaView;//房间铭牌
        ImageView contributeListView;//贡献榜图标

        LinearLayout titleLayout;
        LinearLayout idLayout;
        TextView titleView;
        TextView idView;
        TextView onlineNumView;
        ImageView highAudioView;  //高音质
        ImageView lockView;       //是否上锁
        ImageView giftCloseView;  //屏蔽礼物
        ImageView beautifulView;  //靓号

        RoomInfoHolder(View view) {
            super(view);
            roomTypeView = (SuperTextView) view.findViewById(R.id.stv_room_type);
            descView = (TextView) view.findViewById(R.id.tv_room_desc);
            stateView = (ImageView) view.findViewById(R.id.tv_state);
            svgaView = (SVGAImageView) view.findViewById(R.id.svga_imageview);
            contributeListView = (ImageView) view.findViewById(R.id.contribute_list);

            titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
            idLayout = (LinearLayout) view.findViewById(R.id.ll_id);
            titleView = view.findViewById(R.id.room_title);
            idView = view.findViewById(R.id.room_id);
            onlineNumView = view.findViewById(R.id.tv_online_num);
            highAudioView = view.findViewById(R.id.iv_high_audio);
            giftCloseView = view.findViewById(R.id.iv_close_gift);
            beautifulView = view.findViewById(R.id.iv_beautiful);
            lockView = view.findViewById(R.id.room_lock);

            // All these click targets go to onClick, which here only forwards to the superclass
            // handler.
            descView.setOnClickListener(this);
            roomTypeView.setOnClickListener(this);
            contributeListView.setOnClickListener(this);
            titleLayout.setOnClickListener(this);
            idLayout.setOnClickListener(this);
        }

        @Override
        void bind(RoomQueueInfo queueInfo, int position) {
            super.bind(queueInfo, position);
            // The room header fields are refilled after the base seat bind, on every bind.
            getMinCharmPosition();
        }

        void getMinCharmPosition() {
            // Without a current room, nothing in the header changes and no polling starts.
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null) {
                return;
            }
            UserInfo cacheUserInfo = UserModel.get().getCacheUserInfoByUid(roomInfo.getUid());
            // The cached owner's number is preferred. Without a cache entry the raw room uid is
            // shown, and the pretty-number icon keeps its previous visibility.
            if (cacheUserInfo != null) {
                idView.setText("ID:" + cacheUserInfo.getErbanNo());
                beautifulView.setVisibility(cacheUserInfo.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);
            } else {
                idView.setText("ID:" + roomInfo.getUid());
            }
            //房间铭牌特效/
            if (!TextUtils.isEmpty(roomInfo.getRoomNameplateEffect())) {
                // An animated nameplate takes precedence over a static picture. With neither, the
                // view keeps what it showed before.
                SvgaCache.getInstance().loadSvga(svgaView, roomInfo.getRoomNameplateEffect(), context);
            } else if (!TextUtils.isEmpty(roomInfo.getRoomNameplatePic())) {
                ImageLoader.loadImageSimple(context, roomInfo.getRoomNameplatePic(), svgaView);
            }

            roomTypeView.setText(roomInfo.getRoomTag());
            titleView.setText(roomInfo.getTitle());
            // A null heat value shows 0. Casting the literal to Object lets both branches of the
            // conditional share one type.
            onlineNumView.setText("热度值:" + (roomInfo.heatValue == null ? (Object) 0 : roomInfo.heatValue));

            if (!StringUtil.isEmpty(roomInfo.getRoomPwd())) {
                lockView.setVisibility(View.VISIBLE);
            } else {
                lockView.setVisibility(View.GONE);
            }
            // Only an audio quality of exactly 2 shows the high-audio icon.
            if (roomInfo.getAudioQuality() == 2) {
                highAudioView.setVisibility(View.VISIBLE);
            } else {
                highAudioView.setVisibility(View.GONE);
            }
            //礼物图标
            if (AvRoomDataManager.get().mIsNeedGiftEffect) {
                // The closed-gift icon is shown only when gift effects are turned off.
                giftCloseView.setVisibility(View.GONE);
            } else {
                giftCloseView.setVisibility(View.VISIBLE);
            }
            // The timer started by the previous bind is read back from the tag and stopped here,
            // so rebinding the same view leaves only the newest timer running.
            if (onlineNumView.getTag() != null) {
                ((Disposable) onlineNumView.getTag()).dispose();
            }
            //热度值
            Observable.interval(3, TimeUnit.MINUTES, Schedulers.io())
                    .subscribe(new Observer<Object>() {
                        // onSubscribe runs synchronously inside subscribe, so heatTimerDisposable
                        // is already set when the tag is stored right after the chain.
                        @Override
                        public void onSubscribe(Disposable d) {
                            heatTimerDisposable = d;
                        }
                        @Override
                        public void onNext(Object value) {
                            // Each tick cancels any request still in flight before it starts a new
                            // one.
                            if (heatValueDisposable != null) {
                                heatValueDisposable.dispose();
                            }
                            // The interval emits its first tick only after the full three minutes,
                            // so until then the text shows the room's stored heat value. The reply
                            // is observed on the main thread because it updates the view, and it
                            // uses the uid of the room captured at bind time.
                            heatValueDisposable = AvRoomModel.get().getHeatValue(roomInfo.getUid())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(serviceResult -> {
                                        //获取热度值
                                        // Only result code 200 updates the text. Any other code
                                        // keeps the last shown value.
                                        if (serviceResult.getCode() == 200) {
                                            onlineNumView.setText("热度值:" + serviceResult.getData());
                                        }
                                    }, throwable -> {
                                    });
                            disposables.add(heatValueDisposable);

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            // The timer is tracked both in the tag, for the next bind, and in the holder's
            // disposables.
            onlineNumView.setTag(heatTimerDisposable);
            disposables.add(heatTimerDisposable);
            // When nobody occupies the header seat, the room's own avatar is shown in its place
            // and the seat image is hidden.
            if (queueInfo.mChatRoomMember == null) {
                offlineImage.setVisibility(View.GONE);
                avatar.setVisibility(View.VISIBLE);
                upImage.setVisibility(View.GONE);
                ImageLoader.loadAvatar(BasicConfig.INSTANCE.getAppContext(),
                        AvRoomDataManager.get().mCurrentRoomInfo.getAvatar(), avatar);
            } else {
                offlineImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void reset() {
            super.reset();
            // Restores the default description and room-type text. The other header fields are
            // refilled on the next bind.
            descView.setText(BasicConfig.INSTANCE.getAppContext().getString(R.string.room_no_desc));
            roomTypeView.setText("聊天");
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

}
