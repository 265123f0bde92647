/*
 * Shows a red-packet dialog in one of two layouts: an unopened room packet with the sender's
 * details and an open button, or a details view that shows the claim result and the list of draws.
 * Callers use displayDialog to show a packet from its attachment, or displayDialogWithResult to go
 * straight to the details view with a result they already fetched. Tapping the open button spins
 * it and then calls receiveRedPacket, which claims the packet on the server. On success the dialog
 * switches itself to the details layout and fills it; on failure it shows a toast and closes. The
 * claim subscription is kept in a field so onStop can dispose it.
 */
package com.priderex.duanhun.luckymoney.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.luckymoney.adapter.LuckyMoneyDrawListAdapter;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.im.custom.bean.RedLuckyMoneyAttachment;
import com.priderex.xchat_android_core.luckymoney.ReceiveLuckMoneyInfo;
import com.priderex.xchat_android_core.luckymoney.model.LuckyMoneyModel;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.ToastUtil;

import io.reactivex.disposables.Disposable;

public class LuckyMoneyDialog2 extends AppCompatDialog implements View.OnClickListener {

	private Context context;
	private RedLuckyMoneyAttachment attachment;
	/**
	 * setupLayout only knows these two type codes; any other value sets no content view and
	 * attaches no listeners.
	 */
	private final int roomType = 2;
	private final int detailsType = 4;
	/**
	 * Holds the pending claim request from receiveRedPacket; disposing it in onStop drops a result
	 * that arrives after the dialog has stopped.
	 */
	private Disposable disposable;

	public LuckyMoneyDialog2(@NonNull Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Window window = this.getWindow();
		// A transparent window background means only the layout's own drawables are visible around
		// the packet.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams params = window.getAttributes();
		// Width and height both wrap the content, so the dialog is sized by its layout rather than
		// by the screen.
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getRealMetrics(metrics);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
		super.onCreate(savedInstanceState);
		// Lets the back key and outside taps dismiss the dialog.
		setCancelable(true);
	}

	public void displayDialog(RedLuckyMoneyAttachment attachment, int redLuckyMoneyType) {
		this.attachment = attachment;
		setupLayout(redLuckyMoneyType);
	}

	/**
	 * result.getData() must be non-null, because both bind calls read its fields directly.
	 */
	public void displayDialogWithResult(RedLuckyMoneyAttachment attachment, ServiceResult<ReceiveLuckMoneyInfo> result, int redLuckyMoneyType) {
		this.attachment = attachment;
		setupLayout(redLuckyMoneyType);
		// 领取结果和红包界面
		bindReceiveInfo(result.getData());
		// The draw list and gold line are filled after the header, and these views exist only once
		// setupLayout has set the details layout, so redLuckyMoneyType is expected to be 4 here.
		bindRedPacketInfo(result.getData());
	}

	/**
	 * Each call replaces the whole content view and attaches the click listeners again to the new
	 * views. The room layout is filled from the stored attachment at once; the details layout is
	 * left empty for bindReceiveInfo and bindRedPacketInfo.
	 */
	private void setupLayout(int redLuckyMoneyType) {
		if(redLuckyMoneyType == roomType){
			setContentView(R.layout.dialog_lucky_money_room);
			findViewById(R.id.iv_close).setOnClickListener(this);
			findViewById(R.id.iv_open).setOnClickListener(this);
			bindAttachment(attachment);
		} else if(redLuckyMoneyType == detailsType) {
			setContentView(R.layout.dialog_lucky_money_room_details);
			findViewById(R.id.iv_close).setOnClickListener(this);
			findViewById(R.id.tv_lucky_money_record).setOnClickListener(this);
		}
	}

	/**
	 * attachment.getUserLevelVo() must be non-null, since both level icon URLs are read from it
	 * without a check.
	 */
	private void bindAttachment(RedLuckyMoneyAttachment attachment) {
		ImageView ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
		ImageView ivLevelExper = (ImageView) findViewById(R.id.iv_level_exper);
		ImageView ivLevelCharm = (ImageView) findViewById(R.id.iv_level_charm);
		ImageLoader.loadImageWithDefault(getContext(), attachment.getAvatar(), ivAvatar, true);
		ImageLoader.loadImageSimple(getContext(), attachment.getUserLevelVo().getExperUrl(), ivLevelExper);
		ImageLoader.loadImageSimple(getContext(), attachment.getUserLevelVo().getCharmUrl(), ivLevelCharm);

		TextView tvUserName = (TextView) findViewById(R.id.tv_user_name);
		TextView tvMoneyDesc = (TextView) findViewById(R.id.tv_money_des);
		tvUserName.setText(attachment.getNick());
		tvMoneyDesc.setText(attachment.getLeaveComment());
	}

	/**
	 * Fills the same header view ids as bindAttachment, taking the values from the server's claim
	 * result instead of the message attachment.
	 */
	private void bindReceiveInfo(ReceiveLuckMoneyInfo receiveInfo) {
		ImageView ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
		ImageView ivLevelExper = (ImageView) findViewById(R.id.iv_level_exper);
		ImageView ivLevelCharm = (ImageView) findViewById(R.id.iv_level_charm);
		ImageLoader.loadImageWithDefault(getContext(), receiveInfo.getAvatar(), ivAvatar, true);
		ImageLoader.loadImageSimple(getContext(), receiveInfo.getUserLevelVo().getExperUrl(), ivLevelExper);
		ImageLoader.loadImageSimple(getContext(), receiveInfo.getUserLevelVo().getCharmUrl(), ivLevelCharm);

		TextView tvUserName = (TextView) findViewById(R.id.tv_user_name);
		TextView tvMoneyDesc = (TextView) findViewById(R.id.tv_money_des);
		tvUserName.setText(receiveInfo.getNick());
		tvMoneyDesc.setText(receiveInfo.getLeaveComment());
	}

	private void bindRedPacketInfo(ReceiveLuckMoneyInfo receiveInfo) {
		TextView tvNoDesc = (TextView) findViewById(R.id.tv_no_des);
		TextView tvMoneyNum = (TextView) findViewById(R.id.tv_money_num);
		TextView tvMoneyResidue = (TextView) findViewById(R.id.tv_money_residue);

		// A positive amount shows, for example, " +500" and hides the no-gold text; zero or below
		// shows the no-gold text instead.
		if(receiveInfo.getGoldNum() > 0) {
			tvNoDesc.setVisibility(View.GONE);
			tvMoneyNum.setVisibility(View.VISIBLE);
			tvMoneyNum.setText(" +" + receiveInfo.getGoldNum());
		} else {
			tvNoDesc.setVisibility(View.VISIBLE);
			tvMoneyNum.setVisibility(View.GONE);
		}

		// Shows received over total, for example 3 of 10 packets gives "领取3/10".
		tvMoneyResidue.setText("领取" + receiveInfo.getRedPacketReceiveNum() + "/" + receiveInfo.getRedPacketNum());

		// A new adapter and layout manager are set on every call, so the list always shows exactly
		// the records in this result.
		LuckyMoneyDrawListAdapter adapter = new LuckyMoneyDrawListAdapter(context);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.draw_recycler_view);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		adapter.setNewData(receiveInfo.getRedPacketRecordVos());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (disposable != null) {
			disposable.dispose();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if ( id == R.id.iv_close) {
			dismiss();
		} else if (id == R.id.iv_open) {
			// 领取红包
			if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
				// Logged-in users with the super-tube flag get a toast and cannot claim. If the
				// login cache is null, the check passes and the claim goes ahead.
				ToastUtil.show(context.getString(R.string.super_tube_toast));
				return;
			}
			// Spins the tapped button through one full turn over 1000 ms. The claim request is
			// sent only when the spin ends.
			ObjectAnimator rotationY = ObjectAnimator.ofFloat(v, "rotationY", new float[]{0.0F, 360.0F});
			rotationY.setDuration(1000);
			rotationY.start();
			rotationY.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					receiveRedPacket();
				}
			});
		} else if (id == R.id.tv_lucky_money_record) {
			//跳转到红包记录
			CommonWebViewActivity.start(context, UriProvider.getRedBagRecordUrl());
		}
	}

	/**
	 * Claims the packet using its id, the sender's uid, the current user's uid and the room uid.
	 * The disposable is replaced on every call.
	 */
	public void receiveRedPacket() {
		disposable = LuckyMoneyModel.get().receiveLuckyMoney(attachment.getRedPacketId(), attachment.getUid(), AuthModel.get().getCurrentUid(), attachment.getRoomUid())
				.subscribe((result, throwable) -> {
					if (throwable == null) {
						// Switching to the details layout comes first, because the views that the
						// two bind calls look up exist only in that layout.
						setupLayout(detailsType);
						bindReceiveInfo(result.getData());
						bindRedPacketInfo(result.getData());

						//发送透传消息(仅领取成功,并且数量不为0的时候发送)
						if (result.getData().getGoldNum() > 0) {
							IMNetEaseManager.get().sendLuckyMoneyMsgToIM(attachment);
						}
					} else {
						// On any error, the throwable's message is shown and the dialog closes, so
						// the user cannot retry from the same dialog.
						ToastUtil.show(throwable.getMessage());
						dismiss();
					}
				});
	}

}
