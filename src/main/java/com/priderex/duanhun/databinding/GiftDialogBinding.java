/*
 * Declares the twenty-eight views of a gift dialog as public final fields, among them four radio
 * buttons, a RadioGroup, three RecyclerViews, a PageIndicatorView and a message EditText, plus a
 * bindable click listener. The constructor only stores each view that GiftDialogBindingImpl passes
 * in. GiftDialogBindingImpl implements setClickListener, marking the listener dirty so that its
 * executeBindings copies the listener onto ten of these views.
 */
package com.priderex.duanhun.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.gift.PageIndicatorView;

public abstract class GiftDialogBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final RecyclerView avatarList;
    @NonNull
    public final TextView rightText;
    @NonNull
    public final TextView leftText;
    @NonNull
    public final LinearLayout descLayout;
    @NonNull
    public final EditText messageEdit;
    @NonNull
    public final RelativeLayout giftAmountLayout;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final LinearLayout giftDialogFooter;
    @NonNull
    public final LinearLayout giftDialogHeader;
    @NonNull
    public final PageIndicatorView giftLayoutIndicator;
    @NonNull
    public final RelativeLayout dialogLayout;
    @NonNull
    public final TextView giftNumberText;
    @NonNull
    public final RecyclerView gridView;
    /**
     * Placed among the views, this is the one field that is not final. It is written by the
     * subclass's setClickListener and may be null.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final RadioGroup tabGroup;
    @NonNull
    public final TextView goldText;
    @NonNull
    public final RadioButton tab4;
    @NonNull
    public final RadioButton tab2;
    @NonNull
    public final RadioButton tab3;
    @NonNull
    public final RadioButton tab1;
    @NonNull
    public final TextView sendText;
    @NonNull
    public final TextView titleCount;
    /**
     * Declared after titleCount but filled from the seventeenth view argument, textView4, so the
     * field order is no guide to where a view sits in the parameter list.
     */
    @NonNull
    public final TextView nickText;
    @NonNull
    public final LinearLayout vTab;
    @NonNull
    public final RelativeLayout vgGiftDialog;
    @NonNull
    public final RecyclerView magicList;
    /**
     * In GiftDialogBindingImpl this ScrollView is slot 0 of the mapped views, the layout root.
     */
    @NonNull
    public final ScrollView vpAllGift;

    /**
     * The 28 view parameters follow a different order from the field declarations: goldText to
     * sendText come after vpAllGift, and titleCount comes last. Seven TextViews, four
     * RadioButtons, four LinearLayouts and three RecyclerViews share types, so a misplaced
     * argument compiles and fails only at runtime.
     */
    protected GiftDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CircleImageView circleImageView, RecyclerView recyclerView, TextView textView, TextView textView2, LinearLayout linearLayout, EditText editText, RelativeLayout relativeLayout, ImageView imageView, LinearLayout linearLayout2, LinearLayout linearLayout3, PageIndicatorView pageIndicatorView, RelativeLayout relativeLayout2, TextView textView3, RecyclerView recyclerView2, ImageView imageView2, RadioGroup radioGroup, TextView textView4, LinearLayout linearLayout4, RelativeLayout relativeLayout3, RecyclerView recyclerView3, ScrollView scrollView, TextView textView5, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, TextView textView6, TextView textView7) {
        // The count passed on is the number of observed local fields; the subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = circleImageView;
        this.avatarList = recyclerView;
        this.rightText = textView;
        this.leftText = textView2;
        this.descLayout = linearLayout;
        this.messageEdit = editText;
        this.giftAmountLayout = relativeLayout;
        this.closeIcon = imageView;
        this.giftDialogFooter = linearLayout2;
        this.giftDialogHeader = linearLayout3;
        this.giftLayoutIndicator = pageIndicatorView;
        // dialogLayout is a RelativeLayout, as are giftAmountLayout and vgGiftDialog, so these
        // three arguments can also be swapped without a compile error.
        this.dialogLayout = relativeLayout2;
        this.giftNumberText = textView3;
        this.gridView = recyclerView2;
        this.shareIcon = imageView2;
        this.tabGroup = radioGroup;
        this.nickText = textView4;
        this.vTab = linearLayout4;
        this.vgGiftDialog = relativeLayout3;
        this.magicList = recyclerView3;
        this.vpAllGift = scrollView;
        // goldText and sendText are plain text views, unlike the radio buttons tab4 to tab1.
        this.goldText = textView5;
        this.tab4 = radioButton;
        this.tab2 = radioButton2;
        this.tab3 = radioButton3;
        this.tab1 = radioButton4;
        this.sendText = textView6;
        this.titleCount = textView7;
    }

    /**
     * GiftDialogBindingImpl's version stores the listener, sets its dirty bit and requests a
     * rebind. A null listener clears the listener on those views at the next pass.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
