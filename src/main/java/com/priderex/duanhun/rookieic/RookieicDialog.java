/*
 * Shows the three-day new-user reward dialog from the state cached in RookieicModel and lets the
 * user take today's reward. onCreate wires the close and receive buttons and fills the view
 * through showInfo. receive asks the model for the award. On success, onReceived closes this
 * dialog and opens RookieicReceiveDialog with that day's prizes; when that dialog is dismissed, it
 * starts the room the server returned. The pending request is held in a CompositeDisposable that
 * dismiss disposes, so a reply arriving after closing reaches no callback.
 */
package com.priderex.duanhun.rookieic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.rookieic.bean.RookieicNewReceive;
import com.priderex.duanhun.rookieic.bean.RookieicNewUserInfo;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * 新用户福利: 三天的登录奖励及领取状态, 可领取当天的奖励. 领取成功后显示所得奖励, 关闭时进入服务端给出的房间.
 */
public class RookieicDialog extends Dialog {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Context context;
    /**
     * Holds the last value passed to showInfo; onReceived reads its position and day lists.
     */
    private RookieicNewUserInfo info;

    public RookieicDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rookieic);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_receive).setOnClickListener(v -> receive());
        showInfo(RookieicModel.get().getCurrent());
    }

    private void showInfo(RookieicNewUserInfo info) {
        this.info = info;
        TextView receiveButton = findViewById(R.id.btn_receive);
        // When nothing is cached, the day lists stay as laid out and the button is disabled, so
        // receive and onReceived never run with a null info.
        if (info == null || info.newUserActivityInfo == null) {
            ((TextView) findViewById(R.id.tv_title)).setText("暂无可领取的新人福利");
            receiveButton.setEnabled(false);
            return;
        }
        RookieicNewUserInfo.NewUserActivityInfoBean state = info.newUserActivityInfo;
        showDay(R.id.tv_day1, R.id.ll_day1, "第1天", state.firstHasReceive, info.day1);
        showDay(R.id.tv_day2, R.id.ll_day2, "第2天", state.secondHasReceive, info.day2);
        showDay(R.id.tv_day3, R.id.ll_day3, "第3天", state.thirdHasReceive, info.day3);
        // position is the day whose reward can be taken today.
        boolean canReceive = !isReceived(state, state.position);
        // For example, position 2 with secondHasReceive false enables the button labelled for day
        // 2. A position outside 1 to 3 counts as received and disables the button.
        receiveButton.setEnabled(canReceive);
        receiveButton.setText(canReceive ? "领取第" + state.position + "天奖励" : "今日已领取");
    }

    private void showDay(int titleId, int listId, String title, boolean received,
                         List<RookieicNewUserInfo.NewUserFirstDayBean> items) {
        ((TextView) findViewById(titleId)).setText(received ? title + "(已领取)" : title);
        LinearLayout list = findViewById(listId);
        // The list is cleared first so that showing the info again does not append a second copy
        // of the items.
        list.removeAllViews();
        for (RookieicNewUserInfo.NewUserFirstDayBean item : items) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_rookieic_day_item, list, false);
            ((TextView) view.findViewById(R.id.tv_name)).setText(item.name);
            ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_pic), item.pic);
            view.findViewById(R.id.ivStatus).setVisibility(View.GONE);
            // Zero width with weight 1 gives every item of a day an equal share of the row's
            // width.
            list.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private static boolean isReceived(RookieicNewUserInfo.NewUserActivityInfoBean state, int day) {
        switch (day) {
            case 1:
                return state.firstHasReceive;
            case 2:
                return state.secondHasReceive;
            case 3:
                return state.thirdHasReceive;
            default:
                // No day to receive outside the three days.
                return true;
        }
    }

    private void receive() {
        // The button is disabled while the request runs, so repeated taps send only one request;
        // the error path turns it back on and shows the message in a toast.
        findViewById(R.id.btn_receive).setEnabled(false);
        disposables.add(RookieicModel.get().receiveNewUserAward()
                .subscribe(this::onReceived, throwable -> {
                    findViewById(R.id.btn_receive).setEnabled(true);
                    ToastUtils.show(throwable.getMessage());
                }));
    }

    private void onReceived(RookieicNewReceive receive) {
        // The prizes come from the day that was receivable when this info was shown, and they are
        // picked before dismiss.
        List<RookieicNewUserInfo.NewUserFirstDayBean> prizes = prizesOfDay(info.newUserActivityInfo.position);
        dismiss();
        RookieicReceiveDialog receiveDialog = new RookieicReceiveDialog(context);
        receiveDialog.setOnDismissListener(dialog -> {
            if (receive != null && receive.roomUid != 0) {
                AVRoomActivity.start(context, receive.roomUid);
            }
        });
        // The title and list are set after show(), which runs the dialog's onCreate on its first
        // show.
        receiveDialog.show();
        receiveDialog.setTitle("领取成功");
        receiveDialog.showNewUserList(prizes);
    }

    /**
     * Maps 2 and 3 to their own lists and any other day to day1.
     */
    private List<RookieicNewUserInfo.NewUserFirstDayBean> prizesOfDay(int day) {
        if (day == 2) {
            return info.day2;
        }
        if (day == 3) {
            return info.day3;
        }
        return info.day1;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        disposables.dispose();
    }
}
