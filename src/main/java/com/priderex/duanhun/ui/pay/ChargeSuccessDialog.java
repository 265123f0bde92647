/*
 * Dialog that shows a redeemed amount as "<amount>D币". The amount is fixed at construction and
 * written into the text in onCreate through initViews, and the only button just closes the dialog.
 */
package com.priderex.duanhun.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.priderex.duanhun.R;

/**
 * <p> 兑换成功弹窗，显示获得的D币
 */
public class ChargeSuccessDialog extends Dialog implements View.OnClickListener {
    private int amount;

    private TextView goldText;
    private Button chargeButton;


    public ChargeSuccessDialog(@NonNull Context context, int amount) {
        super(context, R.style.dialog);
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since requesting a window feature after content is
        // added throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.charge_dialog);
        // initViews depends on setContentView having inflated charge_dialog, or findViewById
        // returns null.
        initViews();
        bindListener();
    }

    private void bindListener() {
        chargeButton.setOnClickListener(this);
    }

    private void initViews() {
        goldText = findViewById(R.id.gold_text);
        chargeButton = findViewById(R.id.btn_charge);
        // For example, an amount of 500 displays as "500D币".
        goldText.setText(amount + "D币");
    }


    @Override
    public void onClick(View v) {
        dismiss();
    }
}
