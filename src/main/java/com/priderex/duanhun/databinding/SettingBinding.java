/*
 * Abstract binding for the settings page that holds its views as final fields, each set once in
 * the constructor from views a concrete binding supplies. The constructor takes the views by
 * position, so the order of its parameters must match the order in which the concrete class passes
 * them. A mistake there would put the wrong view into a field, or fail on a cast. The single
 * bindable variable is a click listener; its setter is abstract, and the value is kept in a
 * protected field that the concrete binding can read.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.base.TitleBar;

/**
 * Views of the settings page. settingRow2 to settingRow19 and cancellation are the rows and
 * buttons that take the click listener; the status texts show what is bound (phone, third-party
 * account, Alipay, bank card, passwords) and the version.
 */
public abstract class SettingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView accountCancellationRight;
    @NonNull
    public final ImageView binderRight;
    @NonNull
    public final TextView cancellation;
    @NonNull
    public final ImageView ivAlipayRight;
    @NonNull
    public final ImageView ivCardRight;
    @NonNull
    public final ImageView labRight;
    @NonNull
    public final RelativeLayout settingRow2;
    @NonNull
    public final RelativeLayout settingRow16;
    @NonNull
    public final RelativeLayout settingRow13;
    @NonNull
    public final RelativeLayout settingRow14;
    @NonNull
    public final RelativeLayout settingRow4;
    @NonNull
    public final RelativeLayout settingRow3;
    @NonNull
    public final RelativeLayout settingRow5;
    @NonNull
    public final RelativeLayout settingRow18;
    @NonNull
    public final RelativeLayout settingRow15;
    @NonNull
    public final RelativeLayout settingRow11;
    @NonNull
    public final RelativeLayout settingRow9;
    @NonNull
    public final RelativeLayout settingRow12;
    @NonNull
    public final RelativeLayout settingRow19;
    @NonNull
    public final RelativeLayout settingRow6;
    @NonNull
    public final RelativeLayout settingRow7;
    @NonNull
    public final RelativeLayout settingRow17;
    @NonNull
    public final ImageView settingRight;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvAlipayStatus;
    /**
     * Unlike the other settingRow fields, this one is a TextView, so code that handles every row
     * as a RelativeLayout has to treat it on its own.
     */
    @NonNull
    public final TextView settingRow10;
    @NonNull
    public final TextView tvBankStatus;
    @NonNull
    public final TextView tvLoginPwdStatus;
    @NonNull
    public final TextView tvPayPwdStatus;
    @NonNull
    public final TextView tvPhoneStatus;
    @NonNull
    public final TextView tvThirdPlatform;
    @NonNull
    public final TextView tvThirdAccount;
    @NonNull
    public final RelativeLayout settingRow8;
    @NonNull
    public final TextView tvVersion;
    @NonNull
    public final RelativeLayout hiddenRow;
    @NonNull
    public final LinearLayout layoutThirdAccount;

    /**
     * The field is protected so the concrete binding can read the listener while binding.
     * setClickListener is the only setter declared here.
     */
    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * The parameters follow a fixed order that is not sorted by row number; settingRow16 comes
     * before settingRow13, for example. A new view needs a matching slot both here and in the
     * concrete binding's argument list.
     */
    protected SettingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView accountCancellationRight, ImageView binderRight, TextView cancellation, ImageView ivAlipayRight, ImageView ivCardRight, ImageView labRight, RelativeLayout settingRow2, RelativeLayout settingRow16, RelativeLayout settingRow13, RelativeLayout settingRow14, RelativeLayout settingRow4, RelativeLayout settingRow3, RelativeLayout settingRow5, RelativeLayout settingRow18, RelativeLayout settingRow15, RelativeLayout settingRow11, RelativeLayout settingRow9, RelativeLayout settingRow12, RelativeLayout settingRow19, RelativeLayout settingRow6, RelativeLayout settingRow7, RelativeLayout settingRow17, ImageView settingRight, TitleBar titleBar, TextView tvAlipayStatus, TextView settingRow10, TextView tvBankStatus, TextView tvLoginPwdStatus, TextView tvPayPwdStatus, TextView tvPhoneStatus, TextView tvThirdPlatform, TextView tvThirdAccount, RelativeLayout settingRow8, TextView tvVersion, RelativeLayout hiddenRow, LinearLayout layoutThirdAccount) {
        // The superclass receives the root and the count of observable fields before any view
        // field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountCancellationRight = accountCancellationRight;
        this.binderRight = binderRight;
        this.cancellation = cancellation;
        this.ivAlipayRight = ivAlipayRight;
        this.ivCardRight = ivCardRight;
        this.labRight = labRight;
        this.settingRow2 = settingRow2;
        this.settingRow16 = settingRow16;
        this.settingRow13 = settingRow13;
        this.settingRow14 = settingRow14;
        this.settingRow4 = settingRow4;
        this.settingRow3 = settingRow3;
        this.settingRow5 = settingRow5;
        this.settingRow18 = settingRow18;
        this.settingRow15 = settingRow15;
        this.settingRow11 = settingRow11;
        this.settingRow9 = settingRow9;
        this.settingRow12 = settingRow12;
        this.settingRow19 = settingRow19;
        this.settingRow6 = settingRow6;
        this.settingRow7 = settingRow7;
        this.settingRow17 = settingRow17;
        this.settingRight = settingRight;
        this.titleBar = titleBar;
        this.tvAlipayStatus = tvAlipayStatus;
        this.settingRow10 = settingRow10;
        this.tvBankStatus = tvBankStatus;
        this.tvLoginPwdStatus = tvLoginPwdStatus;
        this.tvPayPwdStatus = tvPayPwdStatus;
        this.tvPhoneStatus = tvPhoneStatus;
        this.tvThirdPlatform = tvThirdPlatform;
        this.tvThirdAccount = tvThirdAccount;
        this.settingRow8 = settingRow8;
        this.tvVersion = tvVersion;
        this.hiddenRow = hiddenRow;
        this.layoutThirdAccount = layoutThirdAccount;
    }

    /**
     * Declaring the setter here lets callers set the listener through this type without knowing
     * the concrete binding class.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
