/*
 * Base RecyclerView adapter for a fixed grid of nine room mic seats. Subclasses pick the layout
 * manager, map each adapter index to a mic position and pass that seat's queue info to
 * MicViewHolder.bind. bind chooses between an empty, locked or occupied seat. For an occupied seat
 * it fills the nickname, avatar, head-wear, away marker, countdown clock, charm value and crown
 * animation. Charm values are cached per position in charmValues, and the max and min charm
 * positions are recorded as seats bind. RxJava timers started while binding go into disposables,
 * which is cleared on detach along with the click listener.
 */
package com.priderex.duanhun.avroom.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.widget.WaveView;
import com.priderex.duanhun.svga.SvgaCache;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.utils.InvisibleCharUtils;
import com.priderex.duanhun.utils.UserHelper;
import com.priderex.xchat_android_core.bean.RoomMicInfo;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.room.model.AvRoomModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.utils.CurrentTimeUtils;
import com.priderex.xchat_android_core.utils.StringUtils;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.opensource.svgaplayer.SVGAImageView;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

/**
 * Holds state shared by every holder: showCharm, listener, disposables and charmValues.
 * charmValues has one slot per seat, indexed by mic position plus one, so positions -1 to 7 map to
 * slots 0 to 8.
 */
public abstract class AbstractMicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The charm max position. */
    private int maxCharmPosition = 0;
    /** The charm min position. */
    private int minCharmPosition = 0;
    // 麦位点击监听
    private MicActionListener listener;
    // 是否展示魅力值
    private boolean showCharm;
    // 用来集中取消RxJava的任务
    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    // 用来记录每个position的魅力值
    private int[] charmValues = new int[9];
    /**
     * Used by holders for Glide requests and for the toast string in onClick.
     */
    Context context;

    public AbstractMicAdapter(Context context) {
        this.context = context;
    }

    public int getMaxCharmPosition() {
        return maxCharmPosition;
    }

    public int getMinCharmPosition() {
        return minCharmPosition;
    }

    public void setMaxCharmPosition(int maxCharmPosition) {
        this.maxCharmPosition = maxCharmPosition;
    }

    public void setMinCharmPosition(int minCharmPosition) {
        this.minCharmPosition = minCharmPosition;
    }

    /**
     * Each subclass installs its own layout manager here and attaches this adapter; the seats only
     * show once this is called.
     */
    public abstract void setupRecyclerView(RecyclerView recyclerView);

    public void setListener(MicActionListener listener) {
        this.listener = listener;
    }

    public void setShowCharm(boolean show) {
        showCharm = show;
        // Rebinds every seat so each charm layout is shown or hidden under the new flag.
        notifyDataSetChanged();
    }

    public void clearDisposables() {
        disposables.clear();
    }

    /**
     * Drops the listener and disposes every countdown and bus subscription the holders added, so
     * none of them keep updating views after the list is gone.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        listener = null;
        clearDisposables();
    }

    @Override
    public int getItemCount() {
        // Always nine seats, however many queue entries exist.
        return 9;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the adapter index itself.
        return position;
    }

    /**
     * Holds one seat's views. Clicks on the up, lock, avatar and charm views all go through
     * onClick, using the queueInfo and micPosition that bind stored.
     */
    public class MicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FrameLayout microLayout;
        TextView positionText;
        ImageView upImage;
        ImageView lockImage;
        ImageView muteImage;
        TextView nickText;
        ImageView avatar;
        RoomQueueInfo queueInfo;
        /**
         * -2 marks an unbound holder, and onClick ignores clicks in that state; -1 is a real seat
         * position.
         */
        int micPosition = -2;
        TextView charmText;
        LinearLayout charmLayout;
        ImageView offlineImage, headWear;

        WaveView waveView;
        /**
         * findViewById returns null when a seat layout has no stv_clock, so every use of this
         * field checks for null first.
         */
        @Nullable
        SuperTextView clockText;
        SVGAImageView crownImage;

        MicViewHolder(View itemView) {
            super(itemView);
            waveView = itemView.findViewById(R.id.waveview);
            microLayout = itemView.findViewById(R.id.micro_layout);
            positionText = itemView.findViewById(R.id.tv_position);
            upImage = itemView.findViewById(R.id.up_image);
            lockImage = itemView.findViewById(R.id.lock_image);
            muteImage = itemView.findViewById(R.id.mute_image);
            headWear = itemView.findViewById(R.id.iv_head_wear);
            avatar = itemView.findViewById(R.id.avatar);
            nickText = itemView.findViewById(R.id.nick);
            clockText = itemView.findViewById(R.id.stv_clock);
            charmText = itemView.findViewById(R.id.tv_charm_value);
            charmLayout = itemView.findViewById(R.id.ll_charm);
            offlineImage = itemView.findViewById(R.id.iv_offline);
            crownImage = itemView.findViewById(R.id.iv_crown);
            upImage.setOnClickListener(this);
            lockImage.setOnClickListener(this);
            avatar.setOnClickListener(this);
            charmLayout.setOnClickListener(this);
        }

        /**
         * Returns the holder to the unbound open-seat look; with queueInfo null and micPosition
         * -2, onClick does nothing until bind runs again.
         */
        public void reset() {
            queueInfo = null;
            micPosition = -2;
            microLayout.setBackground(null);
            microLayout.clearAnimation();
            waveView.stop();

            upImage.setVisibility(View.VISIBLE);
            lockImage.setVisibility(View.GONE);
            muteImage.setVisibility(View.GONE);
            avatar.setVisibility(View.GONE);
            charmLayout.setVisibility(View.GONE);
            offlineImage.setVisibility(View.GONE);
            headWear.setImageDrawable(null);
            nickText.setText("号麦位");
            positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
        }

        /**
         * Sets the charm value.
         *
         * @param value the charm value
         */
        void setCharmValue(int value) {
            // Negative values are ignored and leave both the cache and the displayed text
            // unchanged.
            if (value < 0) {
                return;
            }
            // Needs bind to have set micPosition first; position -1 writes slot 0 and position 7
            // writes slot 8.
            charmValues[micPosition + 1] = value;
            if (showCharm) {
                if (charmLayout.getVisibility() == View.GONE) {
                    charmLayout.setVisibility(View.VISIBLE);
                }
                String charmValue = value + "";
                // Above 999999 the value is shown in units of ten thousand, truncated: 1234567 /
                // 10000 = 123, displayed as 123万+, while 999999 is still shown in full.
                if (value > 999999) {
                    int tenThousands = value / 10000;
                    charmValue = tenThousands + "万+";
                }
                charmText.setText(charmValue);
            } else {
                charmLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Bind.
         *
         * @param info     the info
         * @param position the position
         */
        void bind(RoomQueueInfo info, int position) {
            // Stores the seat for onClick, then clears leftovers from an earlier binding (wave,
            // head-wear image and pending load, offline marker, background). It then picks one of
            // three looks: no mic info, a mic with a member, or a mic without one.
            queueInfo = info;
            micPosition = position;
            RoomMicInfo roomMicInfo = info.mRoomMicInfo;
            ChatRoomMember chatRoomMember = info.mChatRoomMember;
            waveView.stop();
            headWear.setImageDrawable(null);
            headWear.clearAnimation();
            headWear.setVisibility(View.GONE);
            offlineImage.setVisibility(View.GONE);
            // Cancels any head-wear load still in flight for this recycled view so it cannot land
            // after the new binding.
            GlideApp.with(context).clear(headWear);

            microLayout.setBackground(null);
            microLayout.clearAnimation();
            // The seat label is position plus one, so mic position 0 shows 1 and -1 shows 0.
            positionText.setText(position + 1 + "");
            // With no mic info, the seat is drawn open with no charm, crown or clock, and binding
            // stops here.
            if (roomMicInfo == null) {
                upImage.setVisibility(View.VISIBLE);
                lockImage.setVisibility(View.GONE);
                muteImage.setVisibility(View.GONE);
                avatar.setVisibility(View.GONE);
                charmLayout.setVisibility(View.GONE);
                // Position -1 gets no caption text; every other seat shows the generic seat
                // caption.
                if (position != -1) {
                    nickText.setText("号麦位");
                } else {
                    nickText.setText("");
                }
                positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
                crownImage.setVisibility(View.GONE);
                if (clockText != null)
                    clockText.setVisibility(View.GONE);
                return;
            }

            if (chatRoomMember != null) {
                lockImage.setVisibility(View.GONE);
                crownImage.setVisibility(View.GONE);

                // Mute comes from the mic info and is shown even when the member turns out to be a
                // placeholder below.
                muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                // A member with an empty account, or an account whose uid is zero or less, is
                // treated as no one on the seat.
                if (TextUtils.isEmpty(chatRoomMember.getAccount()) ||
                        AccountUtils.toUid(chatRoomMember.getAccount()) <= 0) {
                    upImage.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.GONE);
                    charmLayout.setVisibility(View.GONE);
                    if (position != -1) {
                        nickText.setText("号麦位");
                    } else {
                        nickText.setText("");
                    }
                    positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
                    if (clockText != null)
                        clockText.setVisibility(View.GONE);
                } else {
                    upImage.setVisibility(View.GONE);

                    avatar.setVisibility(View.VISIBLE);

                    // Invisible characters are stripped from the nickname before it is shown.
                    nickText.setText(InvisibleCharUtils.removeInvisibleChars(chatRoomMember.getNick()));


                    // The offline marker appears only when the room is in away mode, its away
                    // position is this seat, and AvRoomDataManager reports no one on mic at this
                    // position.
                    if (AvRoomDataManager.get().mCurrentRoomInfo != null &&
                            AvRoomDataManager.get().mCurrentRoomInfo.isAwayMode() &&
                            AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() != null &&
                            AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition() == micPosition &&
                            !AvRoomDataManager.get().isOnMicByPosition(micPosition)) {//离开模式显示
                        offlineImage.setVisibility(View.VISIBLE);
                    } else {
                        offlineImage.setVisibility(View.GONE);
                    }
                    // Gender 1 gets the blue circle; any other value gets the red one.
                    positionText.setBackgroundResource(info.gender == 1 ? R.drawable.shape_circle_blue : R.drawable.shape_circle_red_f72732);
                    // Without an avatar URL, the default head image is set instead of loading one.
                    if (TextUtils.isEmpty(chatRoomMember.getAvatar())) {
                        avatar.setImageResource(R.drawable.default_user_head);
                    } else {
                        ImageLoader.loadAvatar(BasicConfig.INSTANCE.getAppContext(), chatRoomMember.getAvatar(), avatar);
                    }

                    String wearHeadPic = NobleUtil.getHeadResource("pic", chatRoomMember);

                    // Head-wear is shown only when the member has a pic resource; its timeInterval
                    // is converted to an int with 0 as the default and passed to the loader.
                    if (TextUtils.isEmpty(wearHeadPic)) {
                        headWear.setVisibility(View.GONE);
                    } else {
                        headWear.setVisibility(View.VISIBLE);
                        String showTime = NobleUtil.getHeadResource("timeInterval", chatRoomMember);
                        NobleUtil.loadHeadWearsV2(R.id.head_tag_id, wearHeadPic, StringUtils.toInt(showTime, 0), headWear);
                    }


                    if (clockText != null) {
                        // The countdown shows only while the expiry time is still ahead and the
                        // mic's uid matches this member's account.
                        if (roomMicInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime() > 0 && AccountUtils.toUid(chatRoomMember.getAccount()) == roomMicInfo.getUid()) {
                            clockText.setVisibility(View.VISIBLE);
                            // The running timer is kept in the view's tag; disposing it first
                            // keeps a rebound holder from driving the same text with two timers.
                            if (clockText.getTag() != null) {
                                ((io.reactivex.disposables.Disposable) clockText.getTag()).dispose();
                            }
                            /**倒计时业务处理*/
                            RoomMicInfo mRoomMicInfo = roomMicInfo;

                            // Ticks once a second, starting immediately, on the main thread, until
                            // the remaining time falls below zero.
                            io.reactivex.disposables.Disposable disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .takeUntil(aLong -> {
                                        if (mRoomMicInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime() < 0) {
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    })
                                    .doOnComplete(() -> {
                                        // When the timer ends the clock hides, and if this seat
                                        // belongs to the current user the countdown is also
                                        // stopped through AvRoomModel.
                                        clockText.setVisibility(View.GONE);
                                        if (roomMicInfo.getUid() == UserHelper.getCurrentUid()) {
                                            AvRoomModel.get().stopCountdown().subscribe();
                                        }
                                    })
                                    .subscribe(aLong -> {
                                        long left = roomMicInfo.getExpiredTime() - CurrentTimeUtils.getCurrentTime();
                                        // Remaining milliseconds become mm:ss. For example, 125000
                                        // gives 125000/60000 = 2 minutes and 125000/1000 % 60 = 5
                                        // seconds, shown as 02:05.
                                        String time = String.format("%02d:%02d", left / 60000, left / 1000 % 60);
                                        clockText.setText(time);
                                    });
                            clockText.setTag(disposable);
                            // Also added to the adapter's composite, so clearDisposables and
                            // detaching stop it too.
                            disposables.add(disposable);
                        } else {
                            clockText.setVisibility(View.GONE);
                        }
                    }
                    // The charm value stays 0 when no charm result is loaded; the crown then stays
                    // hidden, as it was hidden earlier in this branch.
                    if (showCharm) {
                        int i = 0;
                        if (AvRoomDataManager.get().getCharmValueResult() != null) {
                            i = AvRoomDataManager.get().getCharmValueResult().getCharmValueById(info.mChatRoomMember.getAccount());
                            // With contrast on, the seat at the result's max position plays the
                            // first award animation and the seat at the min position plays the
                            // second. Max wins if both match, and the matched position is recorded
                            // in maxCharmPosition or minCharmPosition.
                            if (AvRoomDataManager.get().getCharmValueResult().isShowContrast()) {
                                if (position == AvRoomDataManager.get().getCharmValueResult().getCharmValueMax()) {
                                    maxCharmPosition = position;
                                    crownImage.setVisibility(View.VISIBLE);
                                    SvgaCache.getInstance().playFirstAward(crownImage, crownImage.getContext());
                                } else if (position == AvRoomDataManager.get().getCharmValueResult().getCharmValueMin()) {
                                    minCharmPosition = position;
                                    crownImage.setVisibility(View.VISIBLE);
                                    SvgaCache.getInstance().playSecondAward(crownImage, crownImage.getContext());
                                } else {
                                    crownImage.setVisibility(View.GONE);
                                }
                            } else {
                                crownImage.setVisibility(View.GONE);
                            }
                        }
                        if (charmLayout.getVisibility() == View.GONE) {
                            charmLayout.setVisibility(View.VISIBLE);
                        }
                        String charmValue = i + "";
                        if (i > 999999) {
                            int charm = i / 10000;
                            charmValue = charm + "万+";
                        }
                        charmText.setText(charmValue);
                        // Cached in the same slot layout as setCharmValue, position plus one.
                        charmValues[position + 1] = i;
                    } else {
                        charmLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // With no member, a locked seat hides the up button and shows the lock, and an
                // unlocked seat shows the up button; both keep the mute marker.
                if (roomMicInfo.isMicLock()) {
                    upImage.setVisibility(View.GONE);
                    muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    lockImage.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.GONE);
                } else {
                    muteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
                    upImage.setVisibility(View.VISIBLE);
                    avatar.setVisibility(View.GONE);
                    lockImage.setVisibility(View.GONE);
                }
                if (position != -1) {
                    nickText.setText("号麦位");
                } else {
                    nickText.setText("");
                }
                positionText.setBackgroundResource(R.drawable.shape_circle_whire14);
                charmLayout.setVisibility(View.GONE);
                crownImage.setVisibility(View.GONE);
                if (clockText != null)
                    clockText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Ignores clicks on an unbound holder and after detach, when listener is null.
            if (queueInfo == null || micPosition == -2 || listener == null) {
                return;
            }
            // The up and lock images ask to go on mic with the seat's member, which may be null.
            if (v.getId() == R.id.up_image || v.getId() == R.id.lock_image) {
                //上麦
                listener.onMicUpWithMember(micPosition, queueInfo.mChatRoomMember);
            } else if (v.getId() == R.id.lock_image) {
                listener.onMicDown(micPosition);
            } else if (v.getId() == R.id.avatar) {
                // Avatar taps call onMicUp with the seat position.
                listener.onMicUp(micPosition);
            } else if (v.getId() == R.id.tv_room_desc || v.getId() == R.id.stv_room_type) {
                listener.onMicsRefresh();
            } else if (v.getId() == R.id.contribute_list) {
                //青少年模式判断
                if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
                    // Users in juvenile mode get a toast, and the clear request is not sent.
                    ToastUtils.showShort(context.getString(R.string.adoles_model_toast));
                    return;
                }

                listener.onMicsClear();
            } else if (v.getId() == R.id.ll_id || v.getId() == R.id.ll_title) {
                listener.onMicsLock();
            } else if (v.getId() == R.id.ll_charm) {
                // Taps on the charm area pass the seat position and its member to
                // onMicDownWithMember.
                listener.onMicDownWithMember(micPosition, queueInfo.mChatRoomMember);
            }
        }
    }
}
