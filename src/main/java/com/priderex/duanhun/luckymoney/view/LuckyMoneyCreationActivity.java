/*
 * Sends a lucky-money packet to the group of the user's own family. onCreate closes the screen at
 * once when the user has no family or the family has no group. Otherwise it keeps the group's tid
 * and shows the family's money name. send validates the amount and the count, uses the hint when
 * the message is blank, and hands everything to TeamViewModel. It closes the screen only after the
 * server accepts the packet.
 */
package com.priderex.duanhun.luckymoney.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.team.repo.TeamViewModel;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;

/**
 * 在家族群里发红包: 家族币总额、个数和留言
 */
public class LuckyMoneyCreationActivity extends BaseActivity {

    private final TeamViewModel teamViewModel = new TeamViewModel();
    private String teamId;
    private EditText amountEdit;
    private EditText countEdit;
    private EditText messageEdit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LuckyMoneyCreationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_money_creation);
        initTitleBar("发红包");
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        // Without a group there is no team id to send to. The screen closes before the send
        // listener is set, so send never runs with teamId unset.
        if (family == null || family.getFamilyGroup() == null) {
            toast("加入家族后才能发红包");
            finish();
            return;
        }
        teamId = family.getFamilyGroup().getTid();
        amountEdit = findViewById(R.id.et_lucky_money_amount);
        countEdit = findViewById(R.id.et_lucky_money_count);
        messageEdit = findViewById(R.id.et_lucky_money_message);
        ((TextView) findViewById(R.id.tv_lucky_money_coin_name)).setText(family.getMoneyName());
        findViewById(R.id.tv_lucky_money_send).setOnClickListener(v -> send());
    }

    private void send() {
        String amountStr = amountEdit.getText().toString().trim();
        String countStr = countEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amountStr) || TextUtils.isEmpty(countStr)) {
            toast("请输入金额和个数");
            return;
        }
        double amount;
        int count;
        // The count must be a whole number: "2.5" fails parseInt and gets the same prompt as an
        // empty field.
        try {
            amount = Double.parseDouble(amountStr);
            count = Integer.parseInt(countStr);
        } catch (NumberFormatException e) {
            toast("请输入金额和个数");
            return;
        }
        // Zero and negative values are rejected too. The amount may be fractional, for example
        // 0.5, and is passed on as a double.
        if (amount <= 0 || count <= 0) {
            toast("请输入金额和个数");
            return;
        }
        String message = messageEdit.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            // A blank message falls back to the field's hint text, or to an empty string when
            // there is no hint.
            message = messageEdit.getHint() == null ? "" : messageEdit.getHint().toString();
        }
        // The request is bound to this screen's lifecycle. On failure the error message is toasted
        // and the screen stays open so the user can try again.
        teamViewModel.sendLuckyMoney2(teamId, amount, count, message)
                .compose(bindToLifecycle())
                .subscribe(info -> {
                    toast("红包已发出");
                    finish();
                }, throwable -> toast(throwable.getMessage()));
    }
}
