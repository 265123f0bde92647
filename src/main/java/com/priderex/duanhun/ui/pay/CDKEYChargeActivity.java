/*
 * Redeems a recharge code typed by the user. onCreate wires the edit box and the button. onClick
 * rejects empty input, shows a progress dialog and sends the code through PayModel. On success,
 * showChargeDialog opens a ChargeSuccessDialog with the returned amount; on error, showMessage
 * toasts the message. Both paths dismiss the progress dialog first.
 */
package com.priderex.duanhun.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.utils.net.BeanObserver;
import com.netease.nim.uikit.common.util.string.StringUtil;

/**
 * <p> 使用兑换码充值
 */
public class CDKEYChargeActivity extends BaseActivity implements View.OnClickListener {
    private EditText cdKeyEdit;
    private Button chargeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cd_key_charge);
        initTitleBar("兑换码充值");
        cdKeyEdit = findViewById(R.id.cd_key_edit);
        chargeButton = findViewById(R.id.btn_charge);
        chargeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (StringUtil.isEmpty(cdKeyEdit.getText().toString())) {
            toast("兑换码为空");
            return;
        }
        getDialogManager().showProgressDialog(this, "请稍后");
        // bindToLifecycle drops the subscription when the activity's lifecycle ends, so a late
        // result does not reach a finished screen.
        PayModel.get().requestCDKeyCharge(cdKeyEdit.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        // The response data is cast to Integer and used as the amount shown in the
                        // success dialog. Data of any other type would throw ClassCastException
                        // here.
                        onChargeSuccess((Integer) data);
                    }

                    public void onChargeSuccess(Integer integer) {
                        showChargeDialog(integer);
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        showMessage(errorMsg);
                    }
                });
        // The input is cleared as soon as the request is sent, without waiting for the result; the
        // code has already been read into the request.
        cdKeyEdit.setText("");
    }


    public void showChargeDialog(int integer) {
        getDialogManager().dismissDialog();
        ChargeSuccessDialog chargeSuccessDialog = new ChargeSuccessDialog(this, integer);
        chargeSuccessDialog.show();
    }

    public void showMessage(String message) {
        getDialogManager().dismissDialog();
        toast(message);
    }

    @Override
    protected int setBgColor() {
        return R.color.white;
    }
}
