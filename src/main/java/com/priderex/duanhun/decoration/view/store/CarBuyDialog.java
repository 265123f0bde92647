/*
 * Shows a full-window dialog for buying or renewing one car. The isPurchase flag given to the
 * constructor picks the confirm button's background, its label, and whether the price or the
 * renewal price is shown. The CarInfo fills the data binding and the days text. Tapping confirm
 * hands the CarInfo back through CarBuyListener without dismissing; only the close button
 * dismisses the dialog.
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
import com.priderex.duanhun.databinding.CarDialogBinding;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

/**
 * 车辆购买||续费界面
 */
public class CarBuyDialog extends AppCompatDialog {
    private CarBuyListener listener;
    private CarInfo carInfo;
    private boolean isPurchase;
    private CarDialogBinding binding;

    public CarBuyDialog(Context context, boolean isPurchase, CarInfo carInfo, CarBuyListener listener) {
        super(context);
        this.carInfo = carInfo;
        this.listener = listener;
        this.isPurchase = isPurchase;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated with a null parent, so getRootView returns this same view, and bind
        // attaches the generated binding to it rather than inflating again.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_buy_car, null);
        setContentView(view.getRootView());
        binding = DataBindingUtil.bind(view);
        if (isPurchase) {
            binding.btnConfirm.setBackgroundResource(R.color.appColor);
            binding.btnConfirm.setText("确认购买");
            // With a null carInfo, the price, days and binding variable stay as the layout defines
            // them, and confirm taps do nothing.
            if (null != carInfo) {
                // Concatenating an empty string turns the price into text, e.g. 300 becomes "300".
                binding.tvPrice.setText(carInfo.getPrice() + "");
            }
        } else {
            binding.btnConfirm.setBackgroundResource(R.drawable.bg_car_dialog_renew);
            binding.btnConfirm.setText("确定续费");
            if (null != carInfo) {
                binding.tvPrice.setText(carInfo.getRenewPrice() + "");
            }
        }
        Window window = getWindow();
        if (null != window) {
            // A transparent background on a MATCH_PARENT window leaves only what the layout draws
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        if (null != carInfo) {
            binding.setCarInfo(carInfo);
            binding.tvDays.setText("有效期:" + carInfo.getDays() + "天");
            // Status 1 hides the confirm button, leaving only close.
            if (carInfo.getStatus()==1){
                binding.btnConfirm.setVisibility(View.GONE);
            }
        }
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after the callback, so the listener decides whether to
                // dismiss it.
                if (null != listener && null != carInfo) {
                    listener.onClick(carInfo);
                }
            }
        });
        binding.btnClose.setOnClickListener(view1 -> dismissDialog(view1));
    }

    private void dismissDialog(View view) {
        this.dismiss();
    }

    public interface CarBuyListener {
        public void onClick(CarInfo carInfo);
    }
}
