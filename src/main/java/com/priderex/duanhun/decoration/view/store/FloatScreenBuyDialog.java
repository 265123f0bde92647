/*
 * Shows a full-window dialog for buying or renewing one float screen item, following the same flow
 * as the car dialog. isPurchase picks the confirm button's style and label, and whether the price
 * or the renewal price is shown. The FloatScreenInfo feeds the binding and the days text. Confirm
 * passes the info to FloatScreenBuyListener without dismissing; only close dismisses the dialog.
 */
package com.priderex.duanhun.decoration.view.store;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.priderex.duanhun.R;
import com.priderex.duanhun.databinding.DialogBuyFloatScreenBinding;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;

/**
 * 飘屏购买||续费界面
 */
public class FloatScreenBuyDialog extends AppCompatDialog {
    private FloatScreenBuyListener listener;
    private FloatScreenInfo floatScreenInfo;
    private boolean isPurchase;
    private DialogBuyFloatScreenBinding binding;

    public FloatScreenBuyDialog(Context context, boolean isPurchase, FloatScreenInfo floatScreenInfo, FloatScreenBuyListener listener) {
        super(context);
        this.floatScreenInfo = floatScreenInfo;
        this.listener = listener;
        this.isPurchase = isPurchase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a null parent, getRootView returns the inflated view itself, and
        // DataBindingUtil.bind attaches the generated binding to that view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buy_float_screen, null);
        setContentView(view.getRootView());
        binding = DataBindingUtil.bind(view);
        if (isPurchase) {
            binding.btnConfirm.setBackgroundResource(R.color.appColor);
            binding.btnConfirm.setText("确认购买");
            if (null != floatScreenInfo) {
                binding.tvPrice.setText(floatScreenInfo.getPrice() + "");
            }
        } else {
            // Renewal reuses the car dialog's renew background drawable.
            binding.btnConfirm.setBackgroundResource(R.drawable.bg_car_dialog_renew);
            binding.btnConfirm.setText("确定续费");
            if (null != floatScreenInfo) {
                // Concatenating an empty string turns the renewal price into text, e.g. 120
                // becomes "120".
                binding.tvPrice.setText(floatScreenInfo.getRenewPrice() + "");
            }
        }
        Window window = getWindow();
        if (null != window) {
            // A transparent background on a MATCH_PARENT, centered window leaves the layout itself
            // to define what is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        // A null floatScreenInfo leaves the price, days and binding unset and makes confirm do
        // nothing.
        if (null != floatScreenInfo) {
            binding.setFloatScreenInfo(floatScreenInfo);
            binding.tvDays.setText("有效期:" + floatScreenInfo.getDays() + "天");
            // Items with status STATUS_OFF_SHELF lose the confirm button, so they can be viewed
            // here but not bought or renewed.
            if (floatScreenInfo.getStatus()==FloatScreenInfo.STATUS_OFF_SHELF){
                binding.btnConfirm.setVisibility(View.GONE);
            }
        }
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener && null != floatScreenInfo) {
                    listener.onClick(floatScreenInfo);
                }
            }
        });
        binding.btnClose.setOnClickListener(view1 -> dismissDialog(view1));
    }

    private void dismissDialog(View view) {
        this.dismiss();
    }

    public interface FloatScreenBuyListener {
        public void onClick(FloatScreenInfo floatScreenInfo);
    }
}
