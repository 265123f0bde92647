/*
 * Modal dialog that asks for a family-currency amount and shows the currency name and current
 * balance from a FamilyMoneyManagementInfo. Views are filled in onCreate, so the info has to be
 * supplied through the two-argument constructor before the dialog is shown. A TextWatcher keeps
 * the input to at most two decimals, turns a lone leading dot into "0." and strips a digit typed
 * after a leading 0. The confirm button rejects empty input or amounts under 0.01 and passes the
 * parsed double to the listener. Neither button dismisses the dialog; that is left to the
 * listener.
 */
package com.priderex.duanhun.family.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.priderex.xchat_android_library.utils.AmountFormatter;
import com.priderex.xchat_android_library.utils.KeyboardUtils;

public class FamilyCurrencyContributionDialog extends Dialog {

  private TextView titleView;
  private TextView balanceTipView;
  private TextView balanceValueView;
  private TextView memberNameView;
  private EditText amountInput;
  private TextView currencyNameView;
  private TextView cancelView;
  private TextView confirmView;

  /**
   * Source of the currency name and balance; read only while the views are set up.
   */
  private FamilyMoneyManagementInfo moneyInfo;
  private ContributionListener listener;

  public FamilyCurrencyContributionDialog(@NonNull Context context) {
    super(context, R.style.easy_dialog_style);
  }

  public FamilyCurrencyContributionDialog(Context context, FamilyMoneyManagementInfo info) {
    this(context);
    moneyInfo = info;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
  }

  private void initViews() {
    // The back key and outside touches cannot close it; only the listener's handling of cancel or
    // confirm can.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    setContentView(R.layout.dialog_family_currency_contribution);
    titleView = findViewById(R.id.tv_title);
    balanceTipView = findViewById(R.id.tv_family_currency_balance_tip);
    balanceValueView = findViewById(R.id.tv_family_currency_balance_value);
    memberNameView = findViewById(R.id.tv_member_name);
    amountInput = findViewById(R.id.et_input);
    currencyNameView = findViewById(R.id.tv_currency_name);
    cancelView = findViewById(R.id.tv_cancel);
    confirmView = findViewById(R.id.tv_ok);

    titleView.setText(String.format(
        getContext().getResources().getString(R.string.family_currency_contribution),
        moneyInfo.getMoneyName()));
    balanceTipView.setText(String.format(
        getContext().getResources().getString(R.string.family_currency_contribution_balance_tip),
        moneyInfo.getMoneyName()));
    // The balance is formatted by AmountFormatter and followed by the currency name.
    balanceValueView.setText(String.format(
        getContext().getResources().getString(R.string.family_currency_count),
        AmountFormatter.format(moneyInfo.getTotalAmount()),
        moneyInfo.getMoneyName()));
    currencyNameView.setText(moneyInfo.getMoneyName());

    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hides the keyboard before handing control to the listener.
        KeyboardUtils.hideSoftInput(getContext(), amountInput);
        if (listener != null) {
          listener.onCancel(FamilyCurrencyContributionDialog.this);
        }
      }
    });

    confirmView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        KeyboardUtils.hideSoftInput(getContext(), amountInput);
        String valueStr = amountInput.getText().toString().trim();
        if (TextUtils.isEmpty(valueStr)) {
          Toast.makeText(getContext(), "请输入正确的金额", Toast.LENGTH_SHORT).show();
          return;
        }
        double amount = Double.valueOf(valueStr);
        // The threshold is a float literal widened to double, slightly below 0.01, so an input of
        // 0.01 passes and 0.009 is rejected.
        if (amount < 0.01f) {
          Toast.makeText(getContext(), "最低操作家族币不少于 0.01", Toast.LENGTH_SHORT).show();
          return;
        }

        if (listener != null) {
          listener.onConfirm(FamilyCurrencyContributionDialog.this, amount);
        }
      }
    });

    this.amountInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        //最多保留两位小数处理
        if (s.toString().contains(".")) {
          // Counts the digits after the dot: for "12.345", length 6 and the dot at 2 give 3, which
          // is cut to "12.34".
          int pos = s.length() - 1 - s.toString().indexOf(".");
          if (pos > 2) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            // setText fires this watcher again; that pass finds at most two decimals, so the trim
            // does not repeat.
            amountInput.setText(s);
            amountInput.setSelection(s.length());
          }
        }
        //第一位输入的是小数点 补出0
        if (s.toString().trim().substring(0).equals(".")) {
          s = "0" + s;
          amountInput.setText(s);
          amountInput.setSelection(2);
        }
        //输入的第一位是0 后面没有直接键入小数点 不允许编辑
        if (s.toString().startsWith("0") &&
            s.toString().trim().length() > 1) {
          if (!s.toString().substring(1, 2).equals(".")) {
            amountInput.setText(s.subSequence(0, 1));
            amountInput.setSelection(1);
            return;
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

  }

  public void setListener(ContributionListener listener) {
    this.listener = listener;
  }

  /**
   * Both callbacks receive the dialog so the caller can dismiss it; onConfirm gets the already
   * validated amount.
   */
  public interface ContributionListener {

    void onCancel(DialogInterface dialog);

    void onConfirm(DialogInterface dialog, double amount);
  }

}
