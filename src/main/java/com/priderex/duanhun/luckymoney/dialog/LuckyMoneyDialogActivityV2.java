/*
 * Activity shown as a dialog for a room red packet, started with a status and an attachment. The
 * service layout offers an open button. If the user is already in the packet's room, the button
 * spins, the claim runs through LuckyMoneyModel, and the details layout is filled with the result.
 * Otherwise the room is opened and this screen finishes a second later. Static fields on
 * MainActivity form a queue. While this screen exists showLuckyMoneyDialog is false, and on
 * destroy the first pending attachment may be removed and the next one started.
 */
package com.priderex.duanhun.luckymoney.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.luckymoney.adapter.LuckyMoneyDrawListAdapter;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.luckymoney.model.LuckyMoneyModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

public class LuckyMoneyDialogActivityV2 extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the status extra; setupView maps anything else to the service layout.
     */
    private final int STATUS_SERVICE = 1;
    private final int STATUS_DETAILS = 2;
    private Context context;
    private int status;
    private RedLuckyMoneyAttachment attachment;
    private Disposable disposable;
    /**
     * When true, destroying this screen removes the first queued attachment. Going to the room
     * clears it so that entry stays queued.
     */
    private boolean finishOnDestroy = true;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-Activity context. The attachment
     * travels as a Serializable extra and is read back with getSerializableExtra.
     */
    public static void start(Context context, int status, RedLuckyMoneyAttachment attachment) {
        Intent intent = new Intent(context, LuckyMoneyDialogActivityV2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("redLuckyMoneyAttachment", attachment);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this precedes
        // super.onCreate and setupView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
        super.onCreate(savedInstanceState);
        context = this;
        // A missing extra defaults to 1, the service layout.
        status = getIntent().getIntExtra("status", 1);
        attachment = (RedLuckyMoneyAttachment) getIntent().getSerializableExtra("redLuckyMoneyAttachment");
        setupView(status);
        // Static flag shared with MainActivity, false for as long as this screen exists and set
        // back to true in onDestroy.
        MainActivity.showLuckyMoneyDialog = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainActivity.showLuckyMoneyDialog = true;
        //如果不为空，说明还有能显示的红包prompt
        if (!CollectionUtils.isEmpty(MainActivity.pendingLuckyMoneyAttachments)) {
            // Example: with pending [A, B], a normal finish removes A and starts B in service
            // status. After going to the room, nothing is removed and A is started again. In both
            // cases nothing starts while AVRoomActivity.pwdDialogShowing is true.
            if (finishOnDestroy) {
                MainActivity.pendingLuckyMoneyAttachments.remove(0);
            }
            if (!CollectionUtils.isEmpty(MainActivity.pendingLuckyMoneyAttachments)
                    && !AVRoomActivity.pwdDialogShowing) {
                start(this, STATUS_SERVICE, MainActivity.pendingLuckyMoneyAttachments.get(0));
            }
        }
    }

    /**
     * Posted with a 1000 ms delay after the room is launched, so this screen closes once the room
     * has started opening.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    private void setupView(int status) {
        switch (status) {
            default:
            case STATUS_SERVICE:
                setContentView(R.layout.dialog_lucky_money_service);
                findViewById(R.id.iv_close).setOnClickListener(this);
                findViewById(R.id.iv_open).setOnClickListener(this);
                // The open icon differs depending on whether the current room's uid matches the
                // attachment's room uid. onClick makes the same check to choose between claiming
                // here and going to the room.
                if (AvRoomDataManager.get().mCurrentRoomInfo != null
                        && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == attachment.getRoomUid()) {
                    ((ImageView) findViewById(R.id.iv_open)).setImageResource(R.drawable.icon_open_luck_money);
                } else {
                    ((ImageView) findViewById(R.id.iv_open)).setImageResource(R.drawable.icon_open_luck_money2);
                }
                bindAttachment(attachment);
                break;
            case STATUS_DETAILS:
                setContentView(R.layout.dialog_lucky_money_service_details);
                findViewById(R.id.iv_close).setOnClickListener(this);
                findViewById(R.id.tv_lucky_money_record).setOnClickListener(this);
                break;
        }

    }

    private void bindAttachment(RedLuckyMoneyAttachment attachment) {
        ImageView ivAvatar = findViewById(R.id.iv_avatar);
        ImageView ivExper = findViewById(R.id.iv_level_exper);
        ImageView ivCharm = findViewById(R.id.iv_level_charm);

        ImageLoader.loadImageWithDefault(context, attachment.getAvatar(), ivAvatar, true);
        // getUserLevelVo() is dereferenced directly, so the attachment must carry level info;
        // bindReceiveInfo has the same requirement.
        ImageLoader.loadImageSimple(context, attachment.getUserLevelVo().getExperUrl(), ivExper);
        ImageLoader.loadImageSimple(context, attachment.getUserLevelVo().getCharmUrl(), ivCharm);

        TextView tvUserName = findViewById(R.id.tv_user_name);
        TextView tvMoneyDes = findViewById(R.id.tv_money_des);
        tvUserName.setText(attachment.getNick());
        tvMoneyDes.setText(attachment.getLeaveComment());
    }

    private void bindReceiveInfo(ReceiveLuckMoneyInfo info) {
        ImageView ivAvatar = findViewById(R.id.iv_avatar);
        ImageView ivExper = findViewById(R.id.iv_level_exper);
        ImageView ivCharm = findViewById(R.id.iv_level_charm);

        ImageLoader.loadImageWithDefault(context, info.getAvatar(), ivAvatar, true);
        ImageLoader.loadImageSimple(context, info.getUserLevelVo().getExperUrl(), ivExper);
        ImageLoader.loadImageSimple(context, info.getUserLevelVo().getCharmUrl(), ivCharm);

        TextView tvUserName = findViewById(R.id.tv_user_name);
        TextView tvMoneyDes = findViewById(R.id.tv_money_des);
        tvUserName.setText(info.getNick());
        tvMoneyDes.setText(info.getLeaveComment());
    }

    private void bindMoneyInfo(ReceiveLuckMoneyInfo info) {
        TextView ivNoDes = findViewById(R.id.tv_no_des);
        TextView tvMoneyNum = findViewById(R.id.tv_money_num);
        TextView tvMoneyResidue = findViewById(R.id.tv_money_residue);
        // A positive gold count shows " +N" and hides the no-amount text; zero or less does the
        // opposite.
        if (info.getGoldNum() > 0) {
            ivNoDes.setVisibility(View.GONE);
            tvMoneyNum.setVisibility(View.VISIBLE);
            tvMoneyNum.setText(" +" + info.getGoldNum());
        } else {
            ivNoDes.setVisibility(View.VISIBLE);
            tvMoneyNum.setVisibility(View.GONE);
        }

        // Example: 3 of 10 packets received displays "领取3/10".
        tvMoneyResidue.setText("领取" + info.getRedPacketReceiveNum() + "/" + info.getRedPacketNum());

        LuckyMoneyDrawListAdapter adapter = new LuckyMoneyDrawListAdapter(context);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.draw_recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // A new adapter is built on each call and filled with the draw records, followed by an
        // explicit refresh.
        adapter.setNewData(info.getRedPacketRecordVos());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disposing here stops onReceiveResult from touching views after the activity stops.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_open:
                // Users whose cached login info has super-tube status get a toast and cannot
                // claim.
                if ((UserModel.get().getCacheLoginUserInfo() != null)
                        && (UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus())) {
                    ToastUtils.show(getString(R.string.super_tube_toast));
                    return;
                }
                // 直接领取红包
                if (AvRoomDataManager.get().mCurrentRoomInfo != null
                        && AvRoomDataManager.get().mCurrentRoomInfo.getUid() == attachment.getRoomUid()) {
                    // The button spins once around its Y axis over 1000 ms, and the claim request
                    // is sent only when the animation ends.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotationY", 0, 360);
                    animator.setDuration(1000);
                    animator.start();
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            receiveMoney();
                        }
                    });
                }//去房间领取红包
                else {
                    // Keeps the queued attachment, marks the room entry source as 2 and opens the
                    // sender's room.
                    finishOnDestroy = false;
                    AvRoomDataManager.get().inRoomSource = 2;
                    AVRoomActivity.start(context, attachment.getRoomUid());
                    new Handler().postDelayed(finishRunnable, 1000);
                }
                break;
            case R.id.tv_lucky_money_record:
                CommonWebViewActivity.start(this, UriProvider.getRedBagRecordUrl());
                break;
        }
    }

    /**
     * Claims with the packet id, the sender uid, the current uid and the room uid; the result goes
     * to onReceiveResult.
     */
    private void receiveMoney() {
        disposable = LuckyMoneyModel.get().receiveLuckyMoney(attachment.getRedPacketId(),
                attachment.getUid(), AuthModel.get().getCurrentUid(), attachment.getRoomUid())
                .subscribe((result, throwable) -> onReceiveResult(result, throwable));
    }

    private void onReceiveResult(ServiceResult<ReceiveLuckMoneyInfo> result, Throwable throwable) throws Exception {
        if (throwable == null) {
            // The details layout must be in place before binding, because both bind methods look
            // up views inside it.
            setupView(STATUS_DETAILS);
            bindReceiveInfo(result.getData());
            bindMoneyInfo(result.getData());

            // The IM claim message is sent only when gold was actually received.
            if (result.getData().getGoldNum() > 0) {
                IMNetEaseManager.get().sendLuckyMoneyMsgToIM(attachment);
            }
        } else {
            // On error the message is toasted and the screen closes.
            ToastUtils.show(throwable.getMessage());
            finish();
        }

    }
}
