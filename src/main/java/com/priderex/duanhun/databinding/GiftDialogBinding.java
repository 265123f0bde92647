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

/**
 * Views of the gift dialog plus one click listener shared by several of them. Some field names
 * differ from their layout ids; the implementation maps them through slots.
 */
public abstract class GiftDialogBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView avatar;
    @NonNull
    public final RecyclerView avatarList;
    @NonNull
    public final TextView callText;
    @NonNull
    public final TextView chargeText;
    @NonNull
    public final LinearLayout descLayout;
    @NonNull
    public final EditText etGiftMessage;
    @NonNull
    public final RelativeLayout giftDialogAmountLayout;
    @NonNull
    public final ImageView giftDialogClose;
    @NonNull
    public final LinearLayout giftDialogFooter;
    @NonNull
    public final LinearLayout giftDialogHeader;
    @NonNull
    public final PageIndicatorView giftLayoutIndicator;
    @NonNull
    public final RelativeLayout giftListContainer;
    @NonNull
    public final TextView giftNumberText;
    @NonNull
    public final RecyclerView gridView;
    /**
     * Set through setClickListener. The implementation decides which views receive it.
     */
    @Bindable
    protected View.OnClickListener mClickListener;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final RadioGroup tabBar;
    @NonNull
    public final TextView tabBit1;
    @NonNull
    public final RadioButton tabBit2;
    @NonNull
    public final RadioButton tabBit3;
    @NonNull
    public final RadioButton tabBit4;
    @NonNull
    public final RadioButton tabBit5;
    @NonNull
    public final TextView tabBit6;
    @NonNull
    public final TextView tvTitleCount;
    @NonNull
    public final TextView userNicknameText;
    @NonNull
    public final LinearLayout vTab;
    @NonNull
    public final RelativeLayout vgGiftDialog;
    @NonNull
    public final RecyclerView vgvMagic;
    @NonNull
    public final ScrollView vpAllGift;

    /**
     * The 28 view parameters follow a different order from the field declarations: tabBit1 to
     * tabBit6 come after vpAllGift, and tvTitleCount comes last. Seven TextViews, four
     * RadioButtons, four LinearLayouts and three RecyclerViews share types, so a misplaced
     * argument compiles and fails only at runtime.
     */
    protected GiftDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, CircleImageView circleImageView, RecyclerView recyclerView, TextView textView, TextView textView2, LinearLayout linearLayout, EditText editText, RelativeLayout relativeLayout, ImageView imageView, LinearLayout linearLayout2, LinearLayout linearLayout3, PageIndicatorView pageIndicatorView, RelativeLayout relativeLayout2, TextView textView3, RecyclerView recyclerView2, ImageView imageView2, RadioGroup radioGroup, TextView textView4, LinearLayout linearLayout4, RelativeLayout relativeLayout3, RecyclerView recyclerView3, ScrollView scrollView, TextView textView5, RadioButton radioButton, RadioButton radioButton2, RadioButton radioButton3, RadioButton radioButton4, TextView textView6, TextView textView7) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = circleImageView;
        this.avatarList = recyclerView;
        this.callText = textView;
        this.chargeText = textView2;
        this.descLayout = linearLayout;
        this.etGiftMessage = editText;
        this.giftDialogAmountLayout = relativeLayout;
        this.giftDialogClose = imageView;
        this.giftDialogFooter = linearLayout2;
        this.giftDialogHeader = linearLayout3;
        this.giftLayoutIndicator = pageIndicatorView;
        this.giftListContainer = relativeLayout2;
        this.giftNumberText = textView3;
        this.gridView = recyclerView2;
        this.shareIcon = imageView2;
        this.tabBar = radioGroup;
        this.userNicknameText = textView4;
        this.vTab = linearLayout4;
        this.vgGiftDialog = relativeLayout3;
        this.vgvMagic = recyclerView3;
        this.vpAllGift = scrollView;
        // tabBit1 and tabBit6 are plain text views, unlike the radio buttons tabBit2 to tabBit5.
        this.tabBit1 = textView5;
        this.tabBit2 = radioButton;
        this.tabBit3 = radioButton2;
        this.tabBit4 = radioButton3;
        this.tabBit5 = radioButton4;
        this.tabBit6 = textView6;
        this.tvTitleCount = textView7;
    }

    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
