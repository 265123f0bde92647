/*
 * Drives withdrawing diamonds to Alipay, binding a bank card, the card dialog, and the bill lists
 * against the server StandInServer starts. openWithdraw clears earlier start records, taps
 * withdraw on the income screen and sets a payment password if that tap routes to
 * ModifyPwdActivity. The Alipay test runs one sequence on one account: a refused withdraw, binding
 * by SMS code type 5, a 100-diamond withdraw, a greyed button for 500, and the withdraw bills. The
 * bank-card test binds with SMS code type 8, and the charge-bills test redeems a gold code first.
 */
package com.priderex.duanhun.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.bills.activities.ChargeBillsActivity;
import com.priderex.duanhun.bills.activities.TotalBillsActivity;
import com.priderex.duanhun.bills.activities.WithdrawBillsActivity;
import com.priderex.duanhun.ui.income.activity.MyIncomeActivity;
import com.priderex.duanhun.ui.withdraw.AddBankCardActivity;
import com.priderex.duanhun.ui.withdraw.BinderAlipayActivity;
import com.priderex.duanhun.ui.withdraw.WithDrawCardEditDialog;
import com.priderex.duanhun.ui.withdraw.WithdrawActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.pay.PayModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Withdrawing diamonds to Alipay, binding Alipay, binding a bank card, and the bills. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Written in the Alipay test and read there to find the SMS code sent to this account's phone.
     */
    private static String phone;

    /** MyIncome's withdraw button, after the payment password is set, opens the withdraw screen. */
    private static WithdrawActivity openWithdraw() throws Exception {
        MyIncomeActivity income = Screens.start(MyIncomeActivity.class);
        // Each call takes one recorded start, so the loop empties the record and the tap's intent
        // comes first afterwards.
        while (Screens.nextStarted() != null) {
            // screens started before this one
        }
        income.findViewById(R.id.btn_my_income_withdraw).performClick();
        Screens.idle();
        Intent next = Screens.nextStarted();
        // With no payment password yet, the tap opens the set-password screen instead; set one and
        // tap again.
        if (next.getComponent().getClassName().endsWith("ModifyPwdActivity")) {
            IncomeTest.setPayPassword(next, "135790");
            income.findViewById(R.id.btn_my_income_withdraw).performClick();
            Screens.idle();
            next = Screens.nextStarted();
        }
        // Whichever path was taken, the tap must end on the withdraw screen.
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        return Screens.start(WithdrawActivity.class, next);
    }

    @Test
    public void withdrawingToABoundAlipayTakesTheDiamondsAndShowsInTheBills() throws Exception {
        // This account holds 200 diamonds.
        long uid = Wallets.accountWithDiamonds("secret1");
        phone = UserModel.get().getCacheLoginUserInfo().getPhone();
        WithdrawActivity withdraw = openWithdraw();
        // The withdraw screen formats the balance with one decimal.
        assertEquals("200.0", ((TextView) withdraw.findViewById(R.id.tv_diamondNums)).getText().toString());

        // no Alipay yet: the withdraw is refused
        RecyclerView products = withdraw.findViewById(R.id.recyclerView);
        // Row 0 is the 100-diamond product.
        Wallets.clickRow(products, 0);
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // A withdraw with no bound Alipay account is refused with a toast.
        assertEquals("请先绑定支付宝帐号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        withdraw.findViewById(R.id.rly_binder).performClick();
        BinderAlipayActivity bind = Screens.start(BinderAlipayActivity.class, Screens.nextStarted());
        // The code request has to finish before the log holds the code read below.
        bind.findViewById(R.id.btn_get_code).performClick();
        Screens.idle();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("ali@example.com");
        ((EditText) bind.findViewById(R.id.et_name)).setText("张三");
        ((EditText) bind.findViewById(R.id.et_smscode)).setText(StandInServer.smsCode(phone, 5));
        bind.findViewById(R.id.btn_binder).performClick();
        Screens.idle();
        // The toast text is the failure message; a successful bind finishes the screen.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), bind.isFinishing());
        // The open withdraw screen must show the new account without being restarted.
        assertEquals("ali@example.com", ((TextView) withdraw.findViewById(R.id.tv_user_zhifubao)).getText().toString());

        // 100 diamonds of 200: allowed
        Wallets.clickRow(products, 0);
        // The withdraw first asks for confirmation; the password dialog appears only after its
        // confirm button is tapped.
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        Screens.idle();
        Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Screens.idle();
        Wallets.typePayPassword(ShadowDialog.getLatestDialog(), "135790");
        // The server's count: 200 minus 100 leaves 100.
        assertEquals(100, PayModel.get().getWalletInfo(uid).blockingGet().getDiamondNum(), 0);
        assertEquals("100.0", ((TextView) withdraw.findViewById(R.id.tv_diamondNums)).getText().toString());

        // 500 diamonds of 100 left: refused, the greyed button shows instead
        Wallets.clickRow(products, 1);
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.btn_withdraw_un).getVisibility());
        // Only one of the two buttons is visible at a time.
        assertEquals(View.GONE, withdraw.findViewById(R.id.btn_withdraw).getVisibility());

        TotalBillsActivity bills = Screens.start(TotalBillsActivity.class);
        bills.findViewById(R.id.bill_item_withdraw).performClick();
        WithdrawBillsActivity records = Screens.start(WithdrawBillsActivity.class, Screens.nextStarted());
        // A substring check, so a "100" in the record also satisfies it.
        assertTrue(Screens.texts(records).toString(), Screens.texts(records).toString().contains("10"));
    }

    @Test
    public void theCardDialogOpensTheCardListAndGoesBack() throws Exception {
        Wallets.logIn("secret1");
        // Opened directly, not through the income screen, so no password step is involved.
        WithdrawActivity withdraw = Screens.start(WithdrawActivity.class);
        Dialog dialog = new WithDrawCardEditDialog(withdraw) { };
        dialog.show();
        // Tapping the card name shows the card selection layout inside the same dialog.
        dialog.findViewById(R.id.tv_car_name).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_withdraw_select_card).getVisibility());
        dialog.findViewById(R.id.iv_back).performClick();
        // Back hides the selection with GONE, not INVISIBLE.
        assertEquals(View.GONE, dialog.findViewById(R.id.layout_withdraw_select_card).getVisibility());
    }

    @Test
    public void bindingABankCardShowsOnTheProfile() throws Exception {
        // The phone is needed to find the bind code of type 8 in the server log.
        String myPhone = Wallets.logIn("secret1");
        AddBankCardActivity add = Screens.start(AddBankCardActivity.class);
        add.findViewById(R.id.btn_get_code).performClick();
        Screens.idle();
        ((EditText) add.findViewById(R.id.et_real_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_open_bank)).setText("招商银行");
        ((EditText) add.findViewById(R.id.et_bank_card)).setText("6225880112345678");
        ((EditText) add.findViewById(R.id.et_code)).setText(StandInServer.smsCode(myPhone, 8));
        add.findViewById(R.id.btn_binder).performClick();
        Screens.idle();
        // A successful bind finishes the screen.
        assertTrue(add.isFinishing());
        // Read from the server, so this checks the saved profile, not the screen.
        UserInfo me = UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid()).blockingGet();
        assertTrue(me.isBindBank());
        assertEquals("6225880112345678", me.getBankCard());
    }

    @Test
    public void chargeBillsListTheRedeemedGold() throws Exception {
        Wallets.logIn("secret1");
        // Redeeming the code adds 5000 gold and a charge record.
        PayModel.get().requestCDKeyCharge("GOLD-5000").blockingGet();
        TotalBillsActivity bills = Screens.start(TotalBillsActivity.class);
        bills.findViewById(R.id.bill_item_charge).performClick();
        ChargeBillsActivity records = Screens.start(ChargeBillsActivity.class, Screens.nextStarted());
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // A RecyclerView creates no rows before layout, so it is measured and laid out before its
        // texts are read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        assertTrue(Screens.texts(records).toString(), Screens.texts(records).contains("+5000金币"));
    }
}
