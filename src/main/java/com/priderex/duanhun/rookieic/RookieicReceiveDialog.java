/*
 * Shows a full-screen dialog whose ll_prize container holds reward rows: either first-recharge
 * rewards, each with a success or failure badge, or new-user rewards. The caller shows it first,
 * so that onCreate inflates the layout. It then fills the rows with showRechargeList or
 * showNewUserList and may set the title and message. The OK button or a tap on the root view
 * dismisses it, and dismiss also disposes the CompositeDisposable.
 */
package com.priderex.duanhun.rookieic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.rookieic.bean.RookieicNewUserInfo;
import com.priderex.duanhun.rookieic.util.DensityUtil;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.withdraw.bean.RookieicFirstRechargeInfo;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class RookieicReceiveDialog extends Dialog {

    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Hold the last list given to showRechargeList or showNewUserList, kept by reference rather
     * than copied.
     */
    private List<RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean> firstRechargeList = new ArrayList<>();
    private List<RookieicNewUserInfo.NewUserFirstDayBean> newUserDayList = new ArrayList<>();

    private Context context;

    public RookieicReceiveDialog(Context context) {
        // The context is also kept for inflating and sizing the item rows.
        super(context, R.style.dialog_fullscreen);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects feature requests once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rookieic_receive, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);

        initListeners();
    }

    private void initListeners() {
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void show() {
        // Attributes are set before super.show so the window opens at full width and as tall as
        // ScreenUtil reports the display.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtil.getDisplayHeight();
        // Assignment replaces the window's existing flags with exactly these three;
        // FLAG_NOT_FOCUSABLE keeps the window from taking key input focus.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        dialogWindow.setAttributes(lp);
        super.show();

    }

    /**
     * Builds a new-user reward row with a name and a picture, at full width with 4 dp side
     * margins; the status icon keeps its layout defaults.
     */
    private View createNewUserItem(RookieicNewUserInfo.NewUserFirstDayBean item) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtil.dpToPx(context, 4.0F);
        lp.rightMargin = DensityUtil.dpToPx(context, 4.0F);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rookieic_day_item, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        ImageView ivPic = view.findViewById(R.id.iv_pic);
        tvName.setText(item.name);
        ImageLoader.loadImage(ivPic, item.pic);
        view.setLayoutParams(lp);
        return view;
    }

    private View createRechargeItem(RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean item) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtil.dpToPx(context, 4.0F);
        lp.rightMargin = DensityUtil.dpToPx(context, 4.0F);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rookieic_day_item, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        ImageView ivPic = view.findViewById(R.id.iv_pic);
        ImageView ivStatus = view.findViewById(R.id.ivStatus);

        // The picture's own params object is resized to a 50 dp square and also set on the status
        // icon, so both views share one params instance and one size.
        ViewGroup.LayoutParams params = ivPic.getLayoutParams();
        params.width = DensityUtil.dpToPx(context, 50.0F);
        params.height = DensityUtil.dpToPx(context, 50.0F);
        ivPic.setLayoutParams(params);
        ivStatus.setLayoutParams(params);

        tvName.setText(item.name);
        ImageLoader.loadImage(ivPic, item.pic);
        // isSuccess picks the success or failure drawable, and the badge is then made visible in
        // either case.
        if (item.isSuccess) {
            ivStatus.setImageResource(R.drawable.rookieic_ic_succed);
        } else {
            ivStatus.setImageResource(R.drawable.rookieic_ic_faill);
        }
        ivStatus.setVisibility(View.VISIBLE);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Needs the content view created in onCreate, so call it only after show. Because
     * removeAllViews runs first, a second call replaces the rows rather than appending to them,
     * and an empty list leaves the container empty.
     */
    public void showRechargeList(List<RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean> dataList) {
        this.firstRechargeList = dataList;
        LinearLayout llPrize = findViewById(R.id.ll_prize);
        llPrize.removeAllViews();
        for (RookieicFirstRechargeInfo.DataBean.FirstRechargeActivityListBean item : dataList) {
            View child = createRechargeItem(item);
            llPrize.addView(child);
        }
    }

    public void showNewUserList(List<RookieicNewUserInfo.NewUserFirstDayBean> dataList) {
        this.newUserDayList = dataList;
        LinearLayout llPrize = findViewById(R.id.ll_prize);
        // The message line is hidden for new-user lists only; showRechargeList leaves it as it is.
        findViewById(R.id.tv_message).setVisibility(View.GONE);

        llPrize.removeAllViews();
        for (RookieicNewUserInfo.NewUserFirstDayBean item : dataList) {
            View child = createNewUserItem(item);
            llPrize.addView(child);
        }
    }

    public void setTitle(String resId) {
        ((TextView)findViewById(R.id.tv1)).setText(resId);
    }

    /**
     * A null argument also hides the message view; a non-null one never changes its visibility.
     */
    public void setMessage(String resId) {
        TextView tvMessage = findViewById(R.id.tv_message);
        tvMessage.setText(resId);
        if (resId == null) {
            tvMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        disposables.dispose();
    }
}
