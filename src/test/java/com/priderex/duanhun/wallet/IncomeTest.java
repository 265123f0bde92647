/*
 * Drives the income screen through Robolectric to exchange diamonds for gold on an account holding
 * 200 diamonds. The first tap on exchange-gold finds no payment password and opens
 * ModifyPwdActivity in mode 3, where setPayPassword sets one. A second tap then reaches
 * ExchangeGoldActivity, and the password is entered on the dialog's number pad. The wallet is read
 * from the server before and after the exchange, so gold is checked as a change rather than a
 * fixed amount. WithdrawTest reuses setPayPassword.
 */
package com.priderex.duanhun.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.exchange.gold.activity.ExchangeGoldActivity;
import com.priderex.duanhun.ui.income.activity.MyIncomeActivity;
import com.priderex.duanhun.ui.setting.ModifyPwdActivity;
import com.priderex.duanhun.ui.widget.PasswordInputView;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** My income, exchanging diamonds for gold, and setting the payment password on the way. */
@RunWith(RobolectricTestRunner.class)
public class IncomeTest {

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets the payment password on the screen MyIncome opens when none is set (mode 3). */
    static void setPayPassword(Intent intent, String password) {
        // Starting the screen with the captured intent hands it the extras the income screen sent,
        // such as type 3.
        ModifyPwdActivity pwd = Screens.start(ModifyPwdActivity.class, intent);
        ((PasswordInputView) pwd.findViewById(R.id.new_pwd_input)).getEditText().setText(password);
        ((PasswordInputView) pwd.findViewById(R.id.confirm_pwd_input)).getEditText().setText(password);
        // Both fields must hold the same password before commit.
        pwd.findViewById(R.id.btn_commit).performClick();
        // Runs the queued main-looper work so the password is saved before the caller taps again.
        Screens.idle();
    }

    @Test
    public void exchangingHundredDiamondsShowsTheNewBalances() throws Exception {
        Wallets.accountWithDiamonds("secret1");
        // This snapshot supplies the starting gold for the comparison at the end.
        WalletInfo before = Wallets.wallet();
        MyIncomeActivity income = Screens.start(MyIncomeActivity.class);
        // This screen formats balances with two decimals; the withdraw screen shows "200.0".
        assertEquals("200.00", text(income, R.id.tv_my_income_diamond_balance));

        income.findViewById(R.id.btn_my_income_exchange_gold).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(ModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        // Mode 3 is the set-new-password mode the first tap must pick.
        assertEquals(3, next.getIntExtra("type", 0));
        setPayPassword(next, "246810");

        // The same button now leads to the exchange screen because a password exists.
        income.findViewById(R.id.btn_my_income_exchange_gold).performClick();
        next = Screens.nextStarted();
        assertEquals(ExchangeGoldActivity.class.getName(), next.getComponent().getClassName());
        ExchangeGoldActivity exchange = Screens.start(ExchangeGoldActivity.class, next);
        ((EditText) exchange.findViewById(R.id.et_diamond_num)).setText("100");
        exchange.findViewById(R.id.btn_exchange).performClick();
        // The exchange asks for the password in a dialog, so the digits go to the newest dialog's
        // pad.
        Wallets.typePayPassword(ShadowDialog.getLatestDialog(), "246810");

        WalletInfo after = Wallets.wallet();
        // For example, 200 diamonds less 100 exchanged leaves 100; a delta of 0 demands an exact
        // match.
        assertEquals(100, after.getDiamondNum(), 0);
        // If the account starts with G gold, it must now hold G + 100.
        assertEquals(Double.parseDouble(before.getGoldNum()) + 100, Double.parseDouble(after.getGoldNum()), 0);
        assertEquals("100.00", text(exchange, R.id.tv_diamond_balance));
        assertEquals(after.getGoldNum(), text(exchange, R.id.tv_gold_balance));
    }
}
