/*
 * Gives a send-lucky-money screen typed access to its inputs, tips, type buttons and two content
 * panels, plus one bindable click listener. A generated subclass finds the views and passes them
 * to the protected constructor, which copies each one into a final field. setClick is abstract, so
 * applying the listener belongs to that subclass. The room and all-service panels are separate
 * fields, so the screen can set the visibility of each panel on its own.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the send-lucky-money page: the room and all-service type buttons, the room
 * part (amount, count and greeting inputs with their tips) and the all-service part (three
 * icons and a greeting), the wallet balance and the send button.
 */
public abstract class LuckyMoneySendBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnReadyToSend;
    @NonNull
    public final TextView btnRoomLuckyMoney;
    @NonNull
    public final TextView btnServiceLuckyMoney;
    /**
     * The binding keeps no copy of what is typed into these EditText fields, so the current text
     * is always read from the views themselves.
     */
    @NonNull
    public final EditText etGreeting;
    @NonNull
    public final EditText etLuckyMoneyCount;
    @NonNull
    public final EditText etMoneyAmount;
    @NonNull
    public final ImageView ivAllServiceLucky01;
    @NonNull
    public final ImageView ivAllServiceLucky02;
    @NonNull
    public final ImageView ivAllServiceLucky03;
    /**
     * Container of the room inputs; layoutServiceLuckyMoney below is the separate container of the
     * all-service part.
     */
    @NonNull
    public final LinearLayout layoutRoomLuckyMoney;
    @NonNull
    public final LinearLayout layoutServiceLuckyMoney;
    @NonNull
    public final TextView tvAllServiceLuckyMoneyGreeting;
    @NonNull
    public final TextView tvAmountTips;
    @NonNull
    public final TextView tvCountLimit;
    @NonNull
    public final TextView tvCountTips;
    @NonNull
    public final TextView tvGreetingCount;
    @NonNull
    public final TextView tvLuckyMoneyTips;
    @NonNull
    public final TextView tvWalletBalance;

    /**
     * Bindable listener slot, protected so the subclass that implements setClick can keep it.
     */
    @Bindable
    protected View.OnClickListener mClick;

    /**
     * Views arrive in the order of the parameter list, not the order the layout places them; each
     * is stored unchecked in the field of the same name.
     */
    protected LuckyMoneySendBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView btnReadyToSend, TextView btnRoomLuckyMoney, TextView btnServiceLuckyMoney, EditText etGreeting, EditText etLuckyMoneyCount, EditText etMoneyAmount, ImageView ivAllServiceLucky01, ImageView ivAllServiceLucky02, ImageView ivAllServiceLucky03, LinearLayout layoutRoomLuckyMoney, LinearLayout layoutServiceLuckyMoney, TextView tvAllServiceLuckyMoneyGreeting, TextView tvAmountTips, TextView tvCountLimit, TextView tvCountTips, TextView tvGreetingCount, TextView tvLuckyMoneyTips, TextView tvWalletBalance) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnReadyToSend = btnReadyToSend;
        this.btnRoomLuckyMoney = btnRoomLuckyMoney;
        this.btnServiceLuckyMoney = btnServiceLuckyMoney;
        this.etGreeting = etGreeting;
        this.etLuckyMoneyCount = etLuckyMoneyCount;
        this.etMoneyAmount = etMoneyAmount;
        this.ivAllServiceLucky01 = ivAllServiceLucky01;
        this.ivAllServiceLucky02 = ivAllServiceLucky02;
        this.ivAllServiceLucky03 = ivAllServiceLucky03;
        this.layoutRoomLuckyMoney = layoutRoomLuckyMoney;
        this.layoutServiceLuckyMoney = layoutServiceLuckyMoney;
        this.tvAllServiceLuckyMoneyGreeting = tvAllServiceLuckyMoneyGreeting;
        this.tvAmountTips = tvAmountTips;
        this.tvCountLimit = tvCountLimit;
        this.tvCountTips = tvCountTips;
        this.tvGreetingCount = tvGreetingCount;
        this.tvLuckyMoneyTips = tvLuckyMoneyTips;
        this.tvWalletBalance = tvWalletBalance;
    }

    /**
     * One listener serves all of the screen's clickable views; a null argument is allowed.
     */
    public abstract void setClick(@Nullable View.OnClickListener click);
}
