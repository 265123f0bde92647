/*
 * Screen for sending red packets in two modes: room packets, where the user enters a count, a gold
 * amount and a greeting, and site-wide packets, where the user picks one of three packet types and
 * a greeting from a list supplied by the server. init registers for wallet events, reads the
 * balance, wires text watchers, creates the password dialog and the greeting popup, opens in
 * site-wide mode and loads the greetings. Each text watcher updates one of three validity flags,
 * and refreshSendButton combines the flags to enable or disable the send button. A send tap runs
 * checkAndSend for room packets and then verifyPaymentPassword in both modes. The password dialog
 * calls back onPasswordInput, which sends the request for the mode shown by btnRoomLuckyMoney's
 * selected state, refreshes the wallet on success and finishes the activity.
 */
package com.priderex.duanhun.luckymoney.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.common.widget.dialog.DialogManager;
import com.priderex.duanhun.databinding.LuckyMoneySendBinding;
import com.priderex.duanhun.luckymoney.SimpleTextWatcher;
import com.priderex.duanhun.luckymoney.adapter.LuckyMoneyGreetingAdapter;
import com.priderex.duanhun.ui.im.actions.OkCancelDialog;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.widget.PasswordDialog;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.duanhun.ui.widget.marqueeview.MarqueeViewUtils;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.luckymoney.LeaveCommentInfo;
import com.priderex.xchat_android_core.luckymoney.model.LuckyMoneyModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.pay.model.alipay.AliPayModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.utils.net.PasswordNotRightExeption;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.ToastUtil;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import static com.priderex.xchat_android_core.auth.AuthModel.DESAndBase64;

/**
 * 发红包页面 (包含房间和全站服务两种)
 */

@ActivityLayout(layout = R.layout.activity_lucky_money_send)
public class LuckMoneySendActivity extends BaseBindingActivity<LuckyMoneySendBinding> implements View.OnClickListener,
	PasswordDialog.PasswordDialogListener {
	/**
	 * Created once in init and shown again after a wrong password, so the same instance serves
	 * every attempt.
	 */
	private PasswordDialog passwordDialog;
	/**
	 * checkAndSend rejects a count above this value, and updateCountState uses it to mark the
	 * count invalid.
	 */
	private int maxCount = 100;     //最大个数
	/**
	 * checkAndSend rejects an amount below this value.
	 */
	private int minAmount = 1000;
	/**
	 * count and amount are written only in checkAndSend. onPasswordInput reads them for room
	 * packets, so they hold the values from the last successful check.
	 */
	private int count; //红包个数
	private int amount; //金币数量
	/**
	 * Whole-number gold balance. It stays 0 until wallet info is known, so until then every
	 * positive amount counts as more than the balance.
	 */
	private int walletGoldNum;

	/**
	 * Ranges over 1 to 3, set by the three icon taps and sent as the site-wide packet type.
	 */
	private int serviceType = 1;    //全站服务发红包的状态

	//全站服务发红包详情
	private com.zyyoona7.lib.EasyPopup greetingMenu;
	/**
	 * Filled by loadLeaveComments. selectedComment is the first entry after loading, or the item
	 * last picked in the popup.
	 */
	private List<LeaveCommentInfo> leaveComments;
	private LuckyMoneyGreetingAdapter greetingAdapter;
	private LeaveCommentInfo selectedComment;
	// 是否可以发送红包	留言不为空
	private boolean isGreetingValid = true; // 留言有效性
	// 个数是 1 - 100
	private boolean isCountValid = true; // 个数有效性
	// 金额不小于1000且为100的整数倍
	private boolean isAmountValid = true; // 金额有效性

	public static void start(Context context) {
		Intent intent = new Intent(context, LuckMoneySendActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void init() {
		// Registration here is matched by unregister in onDestroy, so onWalletInfoUpdate receives
		// events only while the activity exists.
		EventBus.getDefault().register(this);
		initTitleBar(getString(R.string.send_lucky_money));
		initWalletAndInputs();
		initPasswordDialog();

		initGreetingMenu();
		initTypeViews();
		//顺带取一下数据
		loadLeaveComments();
	}

	/**
	 * Shows a progress dialog until the request finishes. On success the first greeting is
	 * preselected, which expects a non-empty list: get(0) on an empty list throws
	 * IndexOutOfBoundsException.
	 */
	private void loadLeaveComments() {
		getDialogManager().showProgressDialogWithMessage(this, "加载中");
		LuckyMoneyModel.get().queryLeaveComment()
			.subscribe((result, throwable) -> {
				getDialogManager().dismissDialog();
				if (throwable != null) {
					ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
				} else {
					leaveComments = result.getData();
					selectedComment = leaveComments.get(0);
					mBinding.tvAllServiceLuckyMoneyGreeting.setText(selectedComment.getLeaveComment());
					greetingAdapter.setNewData(leaveComments);
					greetingAdapter.notifyDataSetChanged();
				}
			});
	}

	private void initPasswordDialog() {
		//设置自定义输入对话框
		passwordDialog = new PasswordDialog(context);
		passwordDialog.setPasswordDialogListener(this);
	}

	private void initWalletAndInputs() {
		if (PayModel.get().getCurrentWalletInfo() != null) {
			// Formatting with pattern "0" rounds the balance to a whole number before parsing, so,
			// for example, 1500.7 becomes 1501.
			walletGoldNum = Integer.valueOf(new DecimalFormat("0").format(new BigDecimal(PayModel.get().getCurrentWalletInfo().getGoldNum())));
			mBinding.tvWalletBalance.setText(String.format(getString(R.string.my_wallet_balance_lucky_money),
				PayModel.get().getCurrentWalletInfo().getGoldNum()));
		} else {
			// With no cached wallet, fresh wallet info is requested. The balance is then set in
			// onWalletInfoUpdate when an UpdateWalletInfoEvent arrives.
			PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid(), "no-cache").subscribe();
		}

		//留言输入
		mBinding.etGreeting.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateGreetingState(s.toString());
			}
		});

		//个数输入
		mBinding.etLuckyMoneyCount.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A cleared field is treated as "0" so Integer.valueOf does not throw on empty
				// text; zero then marks the count invalid.
				updateCountState(TextUtils.isEmpty(s.toString()) ? "0" : s.toString());
			}
		});

		mBinding.etMoneyAmount.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateAmountState(TextUtils.isEmpty(s.toString()) ? "0" : s.toString());
			}
		});
		// Sets the counter before any typing, so an empty field shows "20/20留言字数".
		mBinding.tvGreetingCount.setText(String.format("%s/20留言字数", 20 - mBinding.etGreeting.length()));
	}

	/**
	 * 初始化界面
	 */
	private void initTypeViews() {
		// Starts in site-wide mode with the first icon highlighted, matching the default
		// serviceType of 1. setClick routes the binding's clicks to onClick.
		mBinding.layoutRoomLuckyMoney.setVisibility(View.GONE);
		mBinding.layoutServiceLuckyMoney.setVisibility(View.VISIBLE);
		highlightServiceIcon(mBinding.ivAllServiceLucky01);
		mBinding.setClick(this);
		mBinding.btnRoomLuckyMoney.setSelected(false);
		mBinding.btnServiceLuckyMoney.setSelected(true);
		mBinding.btnReadyToSend.setSelected(true);
		mBinding.tvAmountTips.setEnabled(false);
	}

	/**
	 * 初始化留言界面
	 */
	private void initGreetingMenu() {
		// The popup is as wide as the screen and 188 dp tall. Tapping a row stores that greeting,
		// shows its text and closes the popup.
		greetingMenu = new com.zyyoona7.lib.EasyPopup(this)
			.setContentView(R.layout.menu_lucky_money_greeting).setFocusAndOutsideEnable(true)
			.setWidth(MarqueeViewUtils.getScreenWidth(getApplicationContext()))
			.setHeight(DensityUtil.dip2px(getApplicationContext(), 188.0)).createPopup();
		RecyclerView recyclerView = (RecyclerView) greetingMenu.getView(R.id.recycler_greeting);
		greetingAdapter = new LuckyMoneyGreetingAdapter(this);
		greetingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				selectedComment = (LeaveCommentInfo) adapter.getItem(position);
				mBinding.tvAllServiceLuckyMoneyGreeting.setText(selectedComment.getLeaveComment());
				greetingMenu.dismiss();
			}
		});
		recyclerView.setAdapter(greetingAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWalletInfoUpdate(UpdateWalletInfoEvent message) {
		// Assumes getCurrentWalletInfo is non-null when the event arrives, because it is read
		// without a check.
		walletGoldNum = Integer.valueOf(new DecimalFormat("0").format(new BigDecimal(PayModel.get().getCurrentWalletInfo().getGoldNum())));
		mBinding.tvWalletBalance.setText(String.format(getString(R.string.my_wallet_balance_lucky_money),
			PayModel.get().getCurrentWalletInfo().getGoldNum()));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Entering room mode recomputes all three flags from the current fields, so the send
			// button's state matches whatever was typed earlier.
			case R.id.btn_room_lucky_money:
				//房间发红包还是全站服务发送红包
				//房间红包
				mBinding.btnRoomLuckyMoney.setSelected(true);
				mBinding.btnServiceLuckyMoney.setSelected(false);
				mBinding.tvLuckyMoneyTips.setText(R.string.tips_lucky_money_room_explain);
				mBinding.tvCountTips.setText(R.string.lucky_money_maximum_100);
				updateAmountState(TextUtils.isEmpty(mBinding.etMoneyAmount.getText()) ? "0" : mBinding.etMoneyAmount.getText().toString());
				updateCountState(TextUtils.isEmpty(mBinding.etLuckyMoneyCount.getText()) ? "0" : mBinding.etLuckyMoneyCount.getText().toString());
				updateGreetingState(mBinding.etGreeting.getText().toString());
				mBinding.layoutRoomLuckyMoney.setVisibility(View.VISIBLE);
				mBinding.layoutServiceLuckyMoney.setVisibility(View.GONE);
				break;
			case R.id.btn_service_lucky_money:
				//服务红包
				isGreetingValid = true;
				isCountValid = true;
				isAmountValid = true;
				refreshSendButton();
				mBinding.btnRoomLuckyMoney.setSelected(false);
				mBinding.btnServiceLuckyMoney.setSelected(true);
				mBinding.tvLuckyMoneyTips.setText(R.string.tips_lucky_money_service_explain);
				mBinding.layoutRoomLuckyMoney.setVisibility(View.GONE);
				mBinding.layoutServiceLuckyMoney.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_all_service_lucky_01:
				serviceType = 1;
				highlightServiceIcon(mBinding.ivAllServiceLucky01);
				break;
			case R.id.iv_all_service_lucky_02:
				serviceType = 2;
				highlightServiceIcon(mBinding.ivAllServiceLucky02);
				break;
			case R.id.iv_all_service_lucky_03:
				serviceType = 3;
				highlightServiceIcon(mBinding.ivAllServiceLucky03);
				break;
			case R.id.tv_all_service_lucky_money_greeting:
				//弹窗设置
				greetingMenu.showAtAnchorView(v, 3, 4);
				break;
			// The mode comes from the room button's selected state. The inner switch has only a
			// default branch, so every serviceType goes to the password check.
			case R.id.btn_ready_to_send:
				//点击发送红包
				if (mBinding.btnRoomLuckyMoney.isSelected()) {
					//房间红包
					checkAndSend();
				} else {
					//全站服务红包
					switch (serviceType) {
						default:
							//判断密码
							verifyPaymentPassword();
							break;
					}
				}
				break;
			case R.id.tv_count_limit:
				ChargeActivity.startWithSource(this, 1);
				break;
			default:
				break;
		}
	}

	/**
	 * 发送检验
	 */
	private void checkAndSend() {
		// Checks run in order: each field must be non-empty, then the count range, then the
		// minimum amount, then the balance. The first failure shows a dialog and stops.
		if (TextUtils.isEmpty(mBinding.etLuckyMoneyCount.getText())) {
			getDialogManager().showOkDialog(getString(R.string.lucky_money_amount_wrong), (DialogManager.OkDialogListener) null);
			return;
		}

		if (TextUtils.isEmpty(mBinding.etMoneyAmount.getText())) {
			getDialogManager().showOkDialog(getString(R.string.money_amount_wrong), (DialogManager.OkDialogListener) null);
			return;
		}

		if (TextUtils.isEmpty(mBinding.etGreeting.getText())) {
			getDialogManager().showOkDialog(getString(R.string.lucky_money_greeting), (DialogManager.OkDialogListener) null);
			return;
		}

		// Parsing is safe only because both fields were checked as non-empty above.
		count = Integer.valueOf(mBinding.etLuckyMoneyCount.getText().toString());
		amount = Integer.valueOf(mBinding.etMoneyAmount.getText().toString());

		// For example, a count of 0 or 101 is rejected, while a count from 1 to 100 passes.
		if (count == 0 || count > maxCount) {
			getDialogManager().showOkDialog(getString(R.string.lucky_money_amount_wrong), (DialogManager.OkDialogListener) null);
			return;
		}

		if (amount <= 0 || amount < minAmount) {
			getDialogManager().showOkDialog(getString(R.string.money_amount_wrong), (DialogManager.OkDialogListener) null);
			return;
		}

		// If the amount is more than the balance, the user is offered a top-up. OK sets the charge
		// source to room and opens ChargeActivity, and no password dialog is shown.
		if (amount > walletGoldNum) {
			OkCancelDialog.newInstance("余额不足，是否充值", new OkCancelDialog.ButtonClickListener() {
				@Override
				public void onClick(View view, OkCancelDialog dialog) {
					if (view.getId() == R.id.btn_cancel) {
						dialog.dismiss();
					} else if (view.getId() == R.id.btn_ok) {
						AliPayModel.get().chargeSource = AliPayModel.chargeSourceByRoom;
						ChargeActivity.start(context);
						dialog.dismiss();
					}
				}
			}).show(getFragmentManager(), "charge");
			return;
		}
		verifyPaymentPassword();
	}

	/**
	 * 判断密码
	 */
	private void verifyPaymentPassword() {
		// Shows the password dialog only if a payment password is bound; otherwise it opens
		// ModifyPwdActivity. getCacheLoginUserInfo must be non-null here.
		if (UserModel.get().getCacheLoginUserInfo().isBindPaymentPwd()) {
			passwordDialog.show();
		} else {
			ModifyPwdActivity.launch(context, 3);
		}
	}

	/**
	 * Dims all three icons to 0.3 alpha, then restores the chosen one, so exactly one icon looks
	 * selected.
	 */
	private void highlightServiceIcon(ImageView imageView) {
		mBinding.ivAllServiceLucky01.setAlpha(0.3f);
		mBinding.ivAllServiceLucky02.setAlpha(0.3f);
		mBinding.ivAllServiceLucky03.setAlpha(0.3f);
		imageView.setAlpha(1.0f);
	}

	/**
	 * Checks balance first, then the range. For example, with a balance of 5000: 6000 shows the
	 * red lack-of-balance tip, 1050 is invalid because 1050 % 100 is 50, and 2000 is valid. Only
	 * the balance case enables the tip view.
	 */
	private void updateAmountState(String amount) {
		mBinding.tvAmountTips.setTextColor(Color.parseColor("#796482"));
		if (Integer.valueOf(amount) > walletGoldNum) {
			isAmountValid = false;
			mBinding.tvAmountTips.setTextColor(Color.parseColor("#FF8787"));
			mBinding.tvAmountTips.setText(R.string.lack_of_balance);
			mBinding.tvAmountTips.setEnabled(true);
		} else if (Integer.valueOf(amount) < 1000 || Integer.valueOf(amount) % 100 != 0) {
			isAmountValid = false;
			mBinding.tvAmountTips.setEnabled(false);
			mBinding.tvAmountTips.setText(R.string.lucky_money_not_under_1000);
		} else {
			isAmountValid = true;
			mBinding.tvAmountTips.setEnabled(false);
			mBinding.tvAmountTips.setText(R.string.lucky_money_not_under_1000);
		}
		refreshSendButton();
	}

	/**
	 * Over 100 sets a red warning and invalid; 0 or below is invalid with the normal tip; 1 to 100
	 * is valid. The color is reset to grey first so an earlier red warning does not remain.
	 */
	private void updateCountState(String count) {
		mBinding.tvCountTips.setTextColor(getResources().getColor(R.color.color_999999));
		// 大于100 显示  提示 数量不合适
		if (Integer.valueOf(count) > maxCount) {
			isCountValid = false;
			mBinding.tvCountTips.setText(R.string.lucky_money_count_not_right);
			mBinding.tvCountTips.setTextColor(getResources().getColor(R.color.red));
		} else { // 小于等于0
			if (Integer.valueOf(count) <= 0) {
				isCountValid = false;
				mBinding.tvCountTips.setText(R.string.lucky_money_maximum_100);
			} else {
				isCountValid = true;
				mBinding.tvCountTips.setText(R.string.lucky_money_maximum_100);
			}
		}
		refreshSendButton();
	}

	/**
	 * Any non-empty greeting is valid. The counter shows characters left of 20, so 5 characters
	 * gives "15/20留言字数".
	 */
	private void updateGreetingState(String greeting) {
		if (TextUtils.isEmpty(greeting)) {
			isGreetingValid = false;
		} else {
			isGreetingValid = true;
		}
		mBinding.tvGreetingCount.setText(String.format("%s/20留言字数", 20 - greeting.length()));
		refreshSendButton();
	}

	private void refreshSendButton() {
		// Non-short-circuit & on booleans gives the same result as && here. All three flags must
		// be true to enable and select the button.
		if (isGreetingValid & isCountValid & isAmountValid) {
			mBinding.btnReadyToSend.setEnabled(true);
			mBinding.btnReadyToSend.setSelected(true);
		} else {
			mBinding.btnReadyToSend.setEnabled(false);
			mBinding.btnReadyToSend.setSelected(false);
		}
	}

	@Override
	public void onPasswordInput(String password) {
		// roomId comes from the current room info, which must be non-null when this runs in either
		// mode.
		getDialogManager().showProgressDialogWithMessage(this, "加载中...");
		long uid = AuthModel.get().getCurrentUid();
		long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
		if (mBinding.btnRoomLuckyMoney.isSelected()) {
			// The amount and count checked earlier by checkAndSend are sent with the typed
			// greeting, and the password is encoded with DESAndBase64 before sending.
			long amount = Long.valueOf(this.amount);
			String greeting = mBinding.etGreeting.getText().toString();
			LuckyMoneyModel.get().sendRoomLuckyMoney(uid, roomId, amount, count, greeting, DESAndBase64(password))
				.subscribe((result, throwable) -> {
					getDialogManager().dismissDialog();
					if (throwable != null) {
						if (throwable instanceof PasswordNotRightExeption) {
							//密码错误
							passwordDialog.show();
						}
						ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
					} else {
						// On success the wallet is reloaded so the balance shown elsewhere
						// reflects the spent gold, then the activity closes.
						PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe();
						finish();
					}
				});
		} else {
			// Site-wide packets need a greeting from the server list. selectedComment is null if
			// loadLeaveComments has not succeeded, so the send stops with a prompt.
			if (selectedComment == null) {
				getDialogManager().dismissDialog();
				ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), "请选择留言");
				return;
			}
			LuckyMoneyModel.get().sendAllServiceLuckyMoney(uid, roomId, serviceType, selectedComment.getId(), DESAndBase64(password))
				.subscribe((result, throwable) -> {
					getDialogManager().dismissDialog();
					if (throwable != null) {
						// A wrong password opens the dialog again for another try; every error
						// also shows its message as a toast.
						if (throwable instanceof PasswordNotRightExeption) {
							//密码错误
							passwordDialog.show();
							ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
						} else {
							ToastUtil.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
						}
					} else {
						PayModel.get().getWalletInfo(AuthModel.get().getCurrentUid()).subscribe();
						finish();
					}
				});
		}
	}
}
