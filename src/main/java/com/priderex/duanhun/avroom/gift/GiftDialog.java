/*
 * Shows a bottom-sheet picker for sending gifts or magic to people on the room's mic seats, or to
 * one fixed user when targetUid is positive. A constructor builds the recipient list from room
 * queue data. onCreate then binds the views, registers for EventBus and room events, and asks for
 * a wallet refresh. Tab clicks in onClick swap the content of the shared gift adapter between the
 * normal, backpack and lucky-bag lists, or show the separate magic list. Gift sends go to the
 * GiftSendListener; magic is sent here through MagicModel. selectedGift, giftCount, useAllCount
 * and knapGifts are shared by these paths, and onDetachedFromWindow undoes the EventBus and Rx
 * subscriptions.
 */
package com.priderex.duanhun.avroom.gift;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.magic.MagicAdapter;
import com.priderex.duanhun.avroom.presenter.HomePartyPresenter;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.GiftDialogBinding;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.event.UpdateGiftListEvent;
import com.priderex.xchat_android_core.gift.event.UpdateLuckyGiftListEvent;
import com.priderex.xchat_android_core.magic.MagicModel;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;
import com.priderex.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.priderex.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.pay.PayModel;
import com.priderex.xchat_android_core.pay.bean.WalletInfo;
import com.priderex.xchat_android_core.pay.event.RecieveGiftKnapMsgEvent;
import com.priderex.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.OtherUserInfoEvent;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 礼物
 */
public class GiftDialog extends BottomSheetDialog implements View.OnClickListener, GiftSelectAdapter.OnGiftItemClickListener, MicMemberAdapter.OnMemberSelectListener, PagerGridLayoutManager.PageListener {
    /**
     * Recipients shown in the avatar strip. Their order matters because setupMicMembers finds
     * selectedMember by index and the send-car action indexes into this list.
     */
    private List<MicMemberInfo> members;
    private MagicAdapter magicAdapter;
    private HomePartyPresenter presenter;
    private boolean showBadge;

    /**
     * 是否默认打开魔法tab
     */
    public boolean openMagicTab;

    /**
     * Applied in bindViews after openMagicTab is handled, so it hides tab2 even when that tab was
     * just opened.
     */
    private boolean hideMagicTab;
    /**
     * When true, bindViews hides tab2 as well.
     */
    private boolean limitedTab;
    /**
     * True when the room uid passed to the second constructor matches one of the built members.
     */
    private boolean onMic;
    private GiftDialogBinding binding;
    private GiftSelectAdapter giftAdapter;
    private MicMemberAdapter micAdapter;
    /**
     * Starts at 1. Every later change goes through setGiftCount, which also updates the label and
     * the adapter's discount flag.
     */
    private int giftCount = 1;
    private GiftSendListener listener;
    private boolean showTabs = true;
    private String nick;
    private String avatarUrl;
    /**
     * Passed to ChargeActivity when the recharge button is tapped. It can be set directly or
     * through setChargeSource, but only before that tap.
     */
    public int chargeSource = 2;
    /**
     * The gift highlighted in the grid. setupGiftPager sets it to the first item, onItemClick and
     * the list events change it, and it becomes null when the backpack list empties.
     */
    private GiftInfo selectedGift;
    /**
     * Set while members are built to the entry whose account matches the requested user.
     * setupMicMembers then preselects it by its index in members.
     */
    private MicMemberInfo selectedMember;
    private List<GiftInfo> gifts;
    /**
     * Read in onCreate and bindViews to choose the black or white style, the popup layout and the
     * indicator drawable, so it must be set before the dialog is shown.
     */
    public int theme = 1;
    private com.zyyoona7.lib.EasyPopup numberPopup;
    private Drawable normalTagDrawable;
    private Drawable selectedTagDrawable;
    /**
     * The last loaded backpack list. It feeds the total shown by calcTotalGoldValue and is put
     * back into the adapter at once when the backpack tab is clicked again.
     */
    private List<GiftInfo> knapGifts;
    private Context context;
    /**
     * A positive value means single-recipient mode: the avatar strip is hidden, gifts go straight
     * to this uid, and sendMagic returns without doing anything.
     */
    private long targetUid;
    /**
     * Set by the "all" count choice and cleared by every other count choice. While it is set, the
     * count follows the selected gift's stock on the backpack tab (tab3).
     */
    private boolean useAllCount;
    /**
     * Created in onCreate, then disposed and nulled in onDetachedFromWindow. Every subscription
     * added here therefore ends when the window detaches.
     */
    private CompositeDisposable disposables;

    /**
     * Single-target constructor. members stays null, so setupMicMembers takes its empty branch and
     * the send-car action finds nothing to index.
     */
    public GiftDialog(Context context, long targetUid, boolean showTabs) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.showTabs = showTabs;
        this.selectedTagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_gift_dialog_tab_tag_selected);
        this.normalTagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_gift_dialog_tab_tag_normal);
        this.context = context;
        this.targetUid = targetUid;
    }

    /**
     * Room constructor. It builds members from the live mic queue, and buildMembers may set
     * selectedMember to the seat whose account equals roomUid. roomUid also becomes targetUid, so
     * a positive value switches on single-recipient mode in bindViews.
     */
    public GiftDialog(Context context, long roomUid, boolean showBadge, boolean openMagicTab, boolean limitedTab) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.selectedTagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_gift_dialog_tab_tag_selected);
        this.normalTagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_gift_dialog_tab_tag_normal);
        this.context = context;
        this.targetUid = roomUid;
        this.members = new ArrayList<>();
        this.members.addAll(buildMembers(roomUid));
        this.showBadge = showBadge;
        this.openMagicTab = openMagicTab;
        this.limitedTab = limitedTab;
        this.onMic = isOnMic(this.targetUid);
    }

    /**
     * Seat-map constructor. It keeps only the seats that hold a chat room member, adds the room
     * owner at the away position when needed, and converts each usable seat into a MicMemberInfo.
     * Finally it puts a room-owner entry first.
     */
    public GiftDialog(Context context, SparseArray<RoomQueueInfo> membersArray, ChatRoomMember owner) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.selectedTagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_gift_dialog_tab_tag_selected);
        this.normalTagDrawable = ContextCompat.getDrawable(getContext(), R.drawable.shape_gift_dialog_tab_tag_normal);
        this.context = context;
        List<MicMemberInfo> micMemberInfos = new ArrayList<>();
        SparseArray<RoomQueueInfo> filterArray = new SparseArray<>();
        // Records whether the away seat is already occupied, so the owner is not placed there a
        // second time.
        boolean isAway = false;
        Integer awayPosition = null;
        AvRoomDataManager roomDataManager = AvRoomDataManager.get();
        if (roomDataManager.mCurrentRoomInfo != null) {
            awayPosition = roomDataManager.mCurrentRoomInfo.getAwayPosition();
        }
        for (int i = 0; i < membersArray.size(); i++) {
            RoomQueueInfo queueInfo = membersArray.valueAt(i);
            if (queueInfo != null && queueInfo.mChatRoomMember != null) {
                // keyAt(i) is the seat position. It is compared with the away position from the
                // current room info.
                if (awayPosition != null && membersArray.keyAt(i) == awayPosition) {
                    isAway = true;
                }
                filterArray.put(membersArray.keyAt(i), queueInfo);
            }
        }
        RoomQueueInfo roomOwner = roomDataManager.getmRoomOwerInfo();
        // In away mode with an empty away seat, the owner's queue info fills that position so the
        // owner can still be chosen as a recipient.
        if (roomDataManager.mCurrentRoomInfo != null
                && roomDataManager.mCurrentRoomInfo.isAwayMode() && !isAway && awayPosition != null) {
            filterArray.put(awayPosition, roomOwner);
        }
        for (int i = 0; i < filterArray.size(); i++) {
            MicMemberInfo memberInfo = new MicMemberInfo();
            // filterArray.get(filterArray.keyAt(i)) is simply the i-th stored entry; SparseArray
            // keeps its keys sorted, so members come out in seat order.
            ChatRoomMember chatRoomMember = filterArray.get(filterArray.keyAt(i)).mChatRoomMember;
            // Seats without an account or nick are skipped, and so is any account for which
            // isOwner returns true.
            if (chatRoomMember == null || TextUtils.isEmpty(chatRoomMember.getAccount())
                    || TextUtils.isEmpty(chatRoomMember.getNick())
                    || roomDataManager.isOwner(chatRoomMember.getAccount())) {
                continue;
            }
            if (null != owner && TextUtils.equals(owner.getAccount(), chatRoomMember.getAccount())) {
                // The reference is taken before the fields are filled in. That is fine because the
                // same object is filled and added below.
                selectedMember = memberInfo;
            }
            if (roomDataManager.isRoomOwner(chatRoomMember.getAccount())) {
                memberInfo.setRoomOwnner(true);
            }
            memberInfo.setNick(chatRoomMember.getNick());
            memberInfo.setAvatar(chatRoomMember.getAvatar());
            memberInfo.setMicPosition(filterArray.keyAt(i));
            // AccountUtils.toLong converts the account string. buildMembers uses Long.valueOf for
            // the same step.
            memberInfo.setUid(AccountUtils.toLong(chatRoomMember.getAccount()));
            micMemberInfos.add(memberInfo);
        }
        this.members = micMemberInfos;
        // Builds a separate entry for the room owner at mic position 0, from getmRoomOwerInfo.
        ChatRoomMember chatRoomMember = roomOwner.mChatRoomMember;
        MicMemberInfo micMemberInfo = new MicMemberInfo();
        micMemberInfo.setRoomOwnner(true);
        micMemberInfo.setNick(chatRoomMember.getNick());
        micMemberInfo.setAvatar(chatRoomMember.getAvatar());
        micMemberInfo.setMicPosition(0);
        micMemberInfo.setUid(AccountUtils.toLong(chatRoomMember.getAccount()));
        //去重
        this.members.remove(micMemberInfo);
        //然后再添加
        if (!AvRoomDataManager.get().isOwner(chatRoomMember.getAccount())) {
            // Inserted at index 0 so the owner appears first, unless isOwner is true for the
            // owner's account.
            this.members.add(0, micMemberInfo);
        }
    }

    public void setHideMagicTab(boolean hideMagicTab) {
        this.hideMagicTab = hideMagicTab;
    }

    public void setGiftSendListener(GiftSendListener listener) {
        this.listener = listener;
    }

    /**
     * Linear scan over members, so it may only run after members has been filled, as the second
     * constructor does.
     */
    private boolean isOnMic(long targetUid) {
        for (MicMemberInfo micMemberInfo : members) {
            if (micMemberInfo.getUid() == targetUid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same filtering as the seat-map constructor, but it reads the live mic queue map from
     * AvRoomDataManager. It also requires a non-empty avatar and copies the seat's gender.
     * Long.valueOf throws NumberFormatException for an account that is not numeric.
     */
    private List<MicMemberInfo> buildMembers(long targetUid) {
        List<MicMemberInfo> micMemberInfos = new ArrayList<>();
        SparseArray<RoomQueueInfo> filterArray = new SparseArray<>();
        boolean isAway = false;
        Integer awayPosition = null;
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            awayPosition = AvRoomDataManager.get().mCurrentRoomInfo.getAwayPosition();
        }
        // Keys are seat positions and values are the queue entries; empty seats have a null
        // mChatRoomMember and are dropped below.
        SparseArray<RoomQueueInfo> micMap = AvRoomDataManager.get().getmMicQueueMemberMap();
        for (int i = 0; i < micMap.size(); i++) {
            RoomQueueInfo queueInfo = micMap.valueAt(i);
            if (queueInfo != null && queueInfo.mChatRoomMember != null) {
                if (awayPosition != null && micMap.keyAt(i) == awayPosition) {
                    isAway = true;
                }
                filterArray.put(micMap.keyAt(i), queueInfo);
            }
        }

        if (AvRoomDataManager.get().mCurrentRoomInfo != null
                && AvRoomDataManager.get().mCurrentRoomInfo.isAwayMode() && !isAway && awayPosition != null) {
            filterArray.put(awayPosition, AvRoomDataManager.get().getmRoomOwerInfo());
        }
        for (int i = 0; i < filterArray.size(); i++) {
            MicMemberInfo memberInfo = new MicMemberInfo();
            RoomQueueInfo micQueueInfo = filterArray.get(filterArray.keyAt(i));
            ChatRoomMember chatRoomMember = micQueueInfo.mChatRoomMember;
            if (chatRoomMember == null || TextUtils.isEmpty(chatRoomMember.getAccount())
                    || TextUtils.isEmpty(chatRoomMember.getNick())
                    || TextUtils.isEmpty(chatRoomMember.getAvatar())
                    || AvRoomDataManager.get().isOwner(chatRoomMember.getAccount())) {
                continue;
            }
            // Compares targetUid's decimal string with the account string. For example, uid 1024
            // matches the account "1024".
            if (String.valueOf(targetUid).equals(chatRoomMember.getAccount())) {
                selectedMember = memberInfo;
            }
            if (AvRoomDataManager.get().isRoomOwner(chatRoomMember.getAccount())) {
                memberInfo.setRoomOwnner(true);
            }
            memberInfo.setNick(chatRoomMember.getNick());
            memberInfo.setAvatar(chatRoomMember.getAvatar());
            memberInfo.setMicPosition(filterArray.keyAt(i));
            memberInfo.setUid(Long.valueOf(chatRoomMember.getAccount()));
            memberInfo.setGender(micQueueInfo.gender);
            micMemberInfos.add(memberInfo);
        }
        return micMemberInfos;
    }

    public void setMicPresenter(HomePartyPresenter presenter) {
        this.presenter = presenter;
    }

    public void setChargeSource(int chargeSource) {
        this.chargeSource = chargeSource;
    }


    /**
     * Delegates the member building, then records openMagicTab. bindViews reads that flag in
     * onCreate, so it must be set before show.
     */
    public GiftDialog(Context context, SparseArray<RoomQueueInfo> membersArray, ChatRoomMember owner, boolean openMagicTab) {
        this(context, membersArray, owner);
        this.openMagicTab = openMagicTab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.disposables = new CompositeDisposable();
        EventBus.getDefault().register(this);
        this.setCanceledOnTouchOutside(true);
        // The theme is set before setContentView so the inflated layout resolves its attributes
        // against the chosen style.
        if (theme == 1) {
            getContext().setTheme(R.style.gift_dialog_black);
        } else {
            getContext().setTheme(R.style.gift_dialog_white);
        }
        setContentView(R.layout.dialog_bottom_gift);
        bindViews(findViewById(R.id.sv_dialog_gift_layout));
        //直接设置视图
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        // Keeps the sheet expanded and not hideable. The 1000dp peek height means even the
        // collapsed state shows the whole content on normal screens.
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            // 默认为 dip  自定义高度
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(ScreenUtil.dip2px(1000));
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(outMetrics);
        //dialog全屏显示
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        //调节灰色背景透明度[0-1]，默认0.5f
        getWindow().setDimAmount(0.5f);
        // Room events are forwarded to onRoomEvent. The subscription lives in disposables, so it
        // stops on detach.
        disposables.add(IMNetEaseManager.get().getChatRoomEventObservable().subscribe(roomEvent -> onRoomEvent(roomEvent)));
        // This dialog is registered above and handles this event in onWalletInfoUpdate, which
        // refreshes goldText.
        EventBus.getDefault().post(new UpdateWalletInfoEvent());
    }

    private void onRoomEvent(RoomEvent event) {
        // Only the code handled below has an effect; every other event code is ignored.
        switch (event.getEvent()) {
            // 36: the selected gift has expired
            case 36:
                showGiftExpired();
                break;
        }
    }

    private void bindViews(View view) {
        // Binds the generated layout and routes the clicks declared in it to onClick. tab4 starts
        // selected, and the adapter starts on the normal gift list.
        binding = DataBindingUtil.bind(view);
        binding.setClickListener(this);
        gifts = GiftModel.get().getGiftInfosByType();
        new com.gcssloop.widget.PagerGridSnapHelper().attachToRecyclerView(binding.gridView);
        binding.tab4.setSelected(true);
        binding.tab3.setSelected(false);
        giftAdapter = new GiftSelectAdapter(getContext(), gifts, theme);
        binding.gridView.setAdapter(giftAdapter);
        giftAdapter.setOnItemClickListener(this);
        // setupGiftPager reads the adapter's list size, so it runs only when a list was returned.
        if (gifts != null) {
            setupGiftPager();
        }
        // Shows the cached wallet value at once, then asks PayModel to fetch wallet info for the
        // current user.
        updateGoldText();
        long uid = AuthModel.get().getCurrentUid();
        PayModel.get().getWalletInfo(uid);
        setupNumberPopup();
        // Single-recipient header: the member strip, send text, all-members icon and all-mic label
        // are hidden. The nick and avatar come from the user cache when they were not supplied.
        if (targetUid > 0) {
            binding.descLayout.setVisibility(View.VISIBLE);
            binding.avatarList.setVisibility(View.GONE);
            binding.sendText.setVisibility(View.GONE);
            binding.closeIcon.setVisibility(View.GONE);
            binding.getRoot().findViewById(R.id.tv_all_mic).setVisibility(View.GONE);
            //对nick进行判空
            if (StringUtil.isEmpty(nick) || StringUtil.isEmpty(avatarUrl)) {
                UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(targetUid);
                if (userInfo != null) {
                    nick = userInfo.getNick();
                    avatarUrl = userInfo.getAvatar();
                }
            }
            binding.nickText.setText(nick);
            ImageLoader.loadAvatar(context, avatarUrl, binding.avatar);
            binding.tab1.setVisibility(View.GONE);
        } else {
            binding.tab1.setVisibility(View.VISIBLE);
        }
        // tab2 is hidden here for limitedTab and again below for hideMagicTab.
        if (limitedTab) {
            binding.tab2.setVisibility(View.GONE);
        }
        // Runs after the header is set up, because on an empty member list it hides sendText as
        // well.
        setupMicMembers();
        binding.tab4.setChecked(true);
        // Opens the magic tab first. The hideMagicTab check that follows can still hide tab2's
        // view afterwards.
        if (openMagicTab) {
            binding.tab2.setChecked(true);
            this.showMagicTab();
        }
        if (hideMagicTab) {
            binding.tab2.setVisibility(View.GONE);
        }
        binding.messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The limit counts trimmed characters. With 16 characters rightText is disabled
                // and a toast shows on every further edit; 15 or fewer enables it again.
                if (s.toString().trim().length() > 15) {
                    ToastUtils.show("喊话内容限定15个字");
                    binding.rightText.setEnabled(false);
                } else {
                    binding.rightText.setEnabled(true);
                }
            }
        });
        // Sets the first underline: index 2 highlights tab2 when the magic tab was opened, and
        // index 1 highlights tab4 otherwise.
        updateTagDrawables(binding.tab2.isChecked() ? 2 : 1);
        // The listener is attached last, so the programmatic checks above don't call onTabChecked.
        binding.tabGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> onTabChecked(group, checkedId));
    }

    /**
     * Only moves the underline and hides shareIcon. The tab's content is switched in onClick for
     * the same radio button.
     */
    private void onTabChecked(RadioGroup group, int checkedId) {
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        binding.shareIcon.setVisibility(View.GONE);
        if (checkedRadioButtonId == R.id.tv_normal_gift_tab) {
            updateTagDrawables(1);
            return;
        }
        if (checkedRadioButtonId == R.id.tv_magic) {
            updateTagDrawables(2);
            return;
        }
        if (checkedRadioButtonId == R.id.tv_noble_gift_tab) {
            updateTagDrawables(3);
            return;
        }
        if (checkedRadioButtonId == R.id.tv_lucky_bag_tab) {
            updateTagDrawables(4);
        }
    }

    /**
     * Index 1 highlights tab4, 2 tab2, 3 tab3 and 4 tab1, matching the order in onTabChecked.
     * setBounds is required because setCompoundDrawables draws using each drawable's own bounds.
     */
    private void updateTagDrawables(int index) {
        selectedTagDrawable.setBounds(0, 0, selectedTagDrawable.getMinimumWidth(), selectedTagDrawable.getMinimumHeight());
        normalTagDrawable.setBounds(0, 0, normalTagDrawable.getMinimumWidth(), normalTagDrawable.getMinimumHeight());
        binding.tab4.setCompoundDrawables(null, null, null, index == 1 ? selectedTagDrawable : normalTagDrawable);
        binding.tab2.setCompoundDrawables(null, null, null, index == 2 ? selectedTagDrawable : normalTagDrawable);
        binding.tab3.setCompoundDrawables(null, null, null, index == 3 ? selectedTagDrawable : normalTagDrawable);
        binding.tab1.setCompoundDrawables(null, null, null, index == 4 ? selectedTagDrawable : normalTagDrawable);
    }

    private void setupGiftPager() {
        // 2 rows by 4 columns, so each page holds 8 gifts. The same page listener drives the
        // indicator.
        PagerGridLayoutManager gridLayoutManager = new PagerGridLayoutManager(2, 4, 1);
        gridLayoutManager.setPageListener(this);
        binding.gridView.setLayoutManager(gridLayoutManager);
        // Page count is ceil(size / 8). For example, 17 gifts gives ceil(2.125) = 3 pages and 16
        // gives 2.
        binding.giftLayoutIndicator.initIndicator((int) Math.ceil(giftAdapter.getGifts().size() / 8f),
                theme == 1 ? R.drawable.shape_indicator_present_33cccccc : R.drawable.shape_indicator_present_cccccc,
                R.drawable.shape_indicator_present_purple);
        // Each rebuild selects the first gift. A gift of type 3 forces the count back to 1.
        if (giftAdapter.getGifts().size() > 0) {
            giftAdapter.setSelectedIndex(0);
            selectedGift = giftAdapter.getGifts().get(0);
            if (selectedGift.getGiftType() == 3) {
                setGiftCount(1);
            }
        }
        updateGoldText();
        // On the backpack tab with "all" chosen, the count follows the new first gift's stock.
        if (useAllCount && selectedGift != null && binding.tab3.isChecked()) {
            setGiftCount(selectedGift.getCount());
        }
    }

    /**
     * Horizontal avatar list with 5dp gaps. A preselected member is highlighted only if it is
     * still found in members.
     */
    private void setupMicMembers() {
        if (members != null && members.size() > 0) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            binding.avatarList.setLayoutManager(layoutManager);
            binding.avatarList.addItemDecoration(new SpacingDecoration(DensityUtil.dp2px(context, 5.0F), 0, false));
            micAdapter = new MicMemberAdapter(getContext(), theme);
            micAdapter.setMembers(members);
            micAdapter.setOnMemberSelectListener(this);
            binding.avatarList.setAdapter(micAdapter);
            if (selectedMember != null) {
                int index = members.indexOf(selectedMember);
                if (index >= 0) {
                    micAdapter.selectMember(index);
                }
            }
        } else {
            binding.sendText.setVisibility(View.GONE);
        }
    }

    /**
     * The remote list is fetched only once. Later visits just rebuild the indicator from the
     * existing adapter's item count, for example 9 magics giving ceil(1.125) = 2 pages.
     */
    private void loadMagicList() {
        binding.magicList.setVisibility(View.VISIBLE);
        if (magicAdapter == null) {
            Disposable disposable = MagicModel.get().getRemoteMagicList().subscribe((magicInfoList, throwable) -> onMagicListLoaded(magicInfoList, throwable));
            disposables.add(disposable);
        } else {
            binding.giftLayoutIndicator.initIndicator((int) Math.ceil(magicAdapter.getItemCount() / 8f),
                    R.drawable.shape_indicator_present_cccccc,
                    R.drawable.shape_indicator_present_purple);
        }
    }

    /**
     * On a non-empty result the adapter and a 2x4 pager are installed; the grid manager replaces
     * the linear one set just before it. An empty list with no error changes nothing, and an error
     * dismisses the dialog with a toast.
     */
    private void onMagicListLoaded(List magicInfoList, Throwable throwable) throws Exception {
        if (!CollectionUtils.isEmpty(magicInfoList)) {
            magicAdapter = new MagicAdapter(context, magicInfoList, theme);
            binding.magicList.setAdapter(magicAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            binding.magicList.setLayoutManager(layoutManager);
            PagerGridLayoutManager gridLayoutManager = new PagerGridLayoutManager(2, 4, 1);
            gridLayoutManager.setPageListener(this);
            binding.magicList.setLayoutManager(gridLayoutManager);
            binding.giftLayoutIndicator.initIndicator((int) Math.ceil(magicAdapter.getItemCount() / 8f),
                    R.drawable.shape_indicator_present_cccccc,
                    R.drawable.shape_indicator_present_purple);
        } else if (throwable != null) {
            dismiss();
            Toast.makeText(context, "获取魔法列表失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Swaps the lucky-bag list into the shared adapter, and setupGiftPager selects its first
     * entry.
     */
    private void refreshLuckyBagGifts() {
        giftAdapter.setGifts(GiftModel.get().getEnableLuckyBagGiftList());
        setupGiftPager();
    }

    private void loadKnapGifts() {
        // RxHelper.handleBeanData unwraps the response before onKnapGiftsLoaded stores the list
        // and rebuilds the pager.
        Disposable disposable = GiftModel.get().requestKnapGiftInfos().compose(RxHelper.handleBeanData()).subscribe((List data) -> onKnapGiftsLoaded(data));
        disposables.add(disposable);
    }

    /**
     * knapGifts is kept so calcTotalGoldValue and a later switch back to this tab can use the same
     * list.
     */
    private void onKnapGiftsLoaded(List giftInfoList) throws Exception {
        giftAdapter.setGifts(giftInfoList);
        knapGifts = giftInfoList;
        setupGiftPager();
    }

    /**
     * Builds a new popup on each call, such as on tab switches, and rebinds every count row to
     * onClick.
     */
    private void setupNumberPopup() {
        numberPopup = new com.zyyoona7.lib.EasyPopup(getContext())
                .setContentView(theme == 1 ? R.layout.dialog_gift_number : R.layout.dialog_gift_number_white)
                .setFocusAndOutsideEnable(true)
                .createPopup();
        numberPopup.getView(R.id.number_1).setOnClickListener(this);
        numberPopup.getView(R.id.number_10).setOnClickListener(this);
        numberPopup.getView(R.id.number_99).setOnClickListener(this);
        numberPopup.getView(R.id.number_66).setOnClickListener(this);
        numberPopup.getView(R.id.number_188).setOnClickListener(this);
        numberPopup.getView(R.id.number_520).setOnClickListener(this);
        numberPopup.getView(R.id.number_1314).setOnClickListener(this);
        numberPopup.getView(R.id.number_all).setOnClickListener(this);
        numberPopup.getView(R.id.number_custom).setOnClickListener(this);
        // The custom count row is shown only inside a BaseActivity, because its handler needs that
        // activity's dialog manager.
        if (context != null && context instanceof BaseActivity) {
            numberPopup.getView(R.id.number_custom).setVisibility(View.VISIBLE);
        } else {
            numberPopup.getView(R.id.number_custom).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // After the adapter selects everyone, onMemberSelected refreshes the all-members icon
            // and the discount flag; it ignores the index passed.
            case R.id.gift_dialog_btn_all_merber:
                if (null != micAdapter) {
                    micAdapter.onSelectAllClicked(v);
                    onMemberSelected(0);
                }
                break;
            case R.id.gift_number_layout:
                updateNumberPopup();
                break;
            // The send action depends on which tab is checked. tab3 sends from the backpack
            // (packageTab true) and needs a selected gift first. tab4 and tab1 send normally, and
            // tab2 sends magic.
            case R.id.btn_send:
                if (binding.tab4.isChecked()) {
                    sendGift(false);
                } else if (binding.tab2.isChecked()) {
                    sendMagic();
                } else if (binding.tab3.isChecked()) {
                    if (selectedGift == null) {
                        return;
                    }
                    sendGift(true);
                } else if (binding.tab1.isChecked()) {
                    sendGift(false);
                }
                break;
            case R.id.btn_recharge:
                ChargeActivity.startWithSource(context, chargeSource);
                dismiss();
                break;
            // Preset counts turn off "all" mode, so the count no longer follows stock.
            case R.id.number_1:
                useAllCount = false;
                setGiftCount(1);
                break;
            case R.id.number_10:
                useAllCount = false;
                setGiftCount(10);
                break;
            case R.id.number_99:
                useAllCount = false;
                setGiftCount(99);
                break;
            case R.id.number_66:
                useAllCount = false;
                setGiftCount(66);
                break;
            case R.id.number_188:
                useAllCount = false;
                setGiftCount(188);
                break;
            case R.id.number_520:
                useAllCount = false;
                setGiftCount(520);
                break;
            case R.id.number_1314:
                useAllCount = false;
                setGiftCount(1314);
                break;
            // The count is the selected gift's stock capped at 99999: stock 37 gives 37, and
            // 120000 gives 99999. With no selected gift only the flag is set.
            case R.id.number_all:
                useAllCount = true;
                if (selectedGift != null) {
                    if (selectedGift.getCount() < 99999) {
                        setGiftCount(selectedGift.getCount());
                    } else {
                        setGiftCount(99999);
                    }
                }
                break;
            // Prompts for a number. Integer.parseInt runs again only after parseAmount has
            // accepted the same text, so it can't throw here.
            case R.id.number_custom:
                if (context instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) context;
                    if (activity != null && !activity.isFinishing()) {
                        activity.getDialogManager().showInputDialog("请输入礼物数量", "确定", "取消", new DialogHelper.InputCallback() {
                            @Override
                            public void onConfirm(String text) {
                                // Text that is not a valid int, including anything above
                                // 2147483647, is rejected like an empty amount.
                                if (TextUtils.isEmpty(text) || parseAmount(text) <= 0) {
                                    ToastUtils.show("请输入礼物数量");
                                    return;
                                }
                                useAllCount = false;
                                int amount = Integer.parseInt(text);
                                setGiftCount(amount);
                                activity.getDialogManager().dismissDialog();
                            }

                            @Override
                            public void onCancel() {
                                activity.getDialogManager().dismissDialog();
                            }
                        });
                    }
                }
                break;
            // Shows the previously loaded backpack list at once and requests a fresh one. It hides
            // leftText, switches the title to the total, and turns on per-item counts through
            // showGiftGrid(true).
            case R.id.tv_noble_gift_tab: {
                if (giftAdapter != null) {
                    giftAdapter.setGifts(knapGifts);
                }
                binding.dialogLayout.setEnabled(true);
                binding.leftText.setVisibility(View.GONE);
                binding.titleCount.setText(getContext().getString(R.string.gift_dialog_total_title));
                showGiftGrid(true);
                this.loadKnapGifts();
                updateGoldText();
                setupNumberPopup();
            }
            break;
            case R.id.tv_magic:
                showMagicTab();
                break;
            case R.id.tv_lucky_bag_tab:
                showLuckyBagTab();
                break;
            // Puts the normal list back in the adapter; setupGiftPager then selects its first gift
            // and rebuilds the indicator.
            case R.id.tv_normal_gift_tab:
                showGiftGrid(false);
                if (giftAdapter != null) {
                    giftAdapter.setGifts(gifts);
                    binding.leftText.setVisibility(View.VISIBLE);
                    binding.titleCount.setText(getContext().getString(R.string.gift_dialog_gold_title));
                    setupGiftPager();
                    setupNumberPopup();
                }
                break;
            case R.id.iv_lucky_bag_question:
                CommonWebViewActivity.start(context,UriProvider.JAVA_WEB_URL + "/qm/modules/magic-stones/index.html");
                break;
            // With a positive targetUid the first member is used. Otherwise the index is the
            // number of selected members minus one; for example, two selected gives index 1.
            // Out-of-range indexes or a null members list do nothing.
            case R.id.tv_send_car:
                int selectedIndex = targetUid > 0 ? 0 : (micAdapter == null ? -1 : micAdapter.countSelected() - 1);
                if (members != null && selectedIndex >= 0 && selectedIndex < members.size()) {
                    DecorationStoreActivity.start(context, members.get(selectedIndex).getUid());
                }
                break;
            default:
                break;
        }
    }

    /**
     * INVISIBLE keeps the gift area's space while the magic list is shown in its place. The gold
     * title and wallet value are restored here.
     */
    private void showMagicTab() {
        binding.dialogLayout.setVisibility(View.INVISIBLE);
        binding.giftAmountLayout.setBackground(null);
        loadMagicList();
        binding.leftText.setVisibility(View.VISIBLE);
        binding.titleCount.setText(getContext().getString(R.string.gift_dialog_gold_title));
        updateGoldText();
    }

    /**
     * Hides the magic list, turns off per-item counts, and loads the lucky-bag list into the
     * shared gift adapter.
     */
    private void showLuckyBagTab() {
        binding.magicList.setVisibility(View.GONE);
        binding.dialogLayout.setVisibility(View.INVISIBLE);
        binding.giftAmountLayout.setBackground(null);
        binding.leftText.setVisibility(View.VISIBLE);
        binding.titleCount.setText(getContext().getString(R.string.gift_dialog_gold_title));
        updateGoldText();
        if (giftAdapter != null) {
            giftAdapter.setShowCount(false);
        }
        refreshLuckyBagGifts();
    }

    /**
     * 设置礼物效果
     */
    private void bindEffectIcon(ImageView iconView, int num) {
        // num is the total number of items across every recipient. Type 0 (no icon) applies to
        // gifts with their own effect and vgg url, totals priced under 520, or num under 3. For
        // example, price 10 with num 66 gives 660 and type 1, while price 5 with num 99 gives 495
        // and no icon.
        int type;
        if ((selectedGift.isHasEffect() && !TextUtils.isEmpty(selectedGift.getVggUrl())) || selectedGift.isWholeServer() || selectedGift.getGoldPrice() * num < 520 || num < 3) {
            type = 0;
        } else {
            type = 1;
        }
        // A whole-server gift always gets type 2, overriding the check above.
        if (selectedGift.isWholeServer()) {
            type = 2;
        }
        if (type == 1) {
            iconView.setImageResource(R.drawable.gift_rain);
            iconView.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            iconView.setImageResource(R.drawable.gift_whole_server);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows the gift grid and its amount background. noble turns on the per-item count shown by
     * the adapter.
     */
    private void showGiftGrid(boolean noble) {
        binding.magicList.setVisibility(View.GONE);
        binding.dialogLayout.setVisibility(View.VISIBLE);
        binding.giftAmountLayout.setBackgroundResource(R.drawable.shape_gift_amount_bg);
        if (giftAdapter != null) {
            giftAdapter.setShowCount(noble);
        }
    }

    /**
     * Checks run in order: the juvenile and super-tube toasts, a silent return in single-recipient
     * mode, then no members on the mic, no magic chosen, and no member selected. One member uses
     * the single API; more use the multi API with isAll when every member is selected.
     */
    private void sendMagic() {
        if (UserModel.get().getCacheLoginUserInfo() != null
                && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
            ToastUtils.show(context.getString(R.string.adoles_model_toast));
            return;
        }
        if (UserModel.get().getCacheLoginUserInfo() != null
                && UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
            ToastUtils.show(context.getString(R.string.super_tube_toast));
            return;
        }
        if (targetUid > 0) {
            return;
        }

        int memberCount = micAdapter == null ? 0 : micAdapter.getItemCount();
        if (memberCount == 0) {
            Toast.makeText(context, "暂无成员在麦上", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        MagicInfo magicInfo = magicAdapter == null ? null : magicAdapter.getSelectedMagic();
        if (magicInfo == null) {
            Toast.makeText(context, "请先选择魔法", Toast.LENGTH_SHORT).show();
            return;
        }
        // This local list of selected members hides the members field for the rest of the method.
        List<MicMemberInfo> members = micAdapter == null ? null : micAdapter.getSelectedMembers();
        //如果没有选择任何人
        if (members == null || members.size() == 0) {
            Toast.makeText(context, "请选择施魔法的人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (members.size() == 1) {
            sendSingleMagic(magicInfo, members.get(0));
        } else {
            sendMagicToAll(magicInfo, members, members.size() == memberCount);
        }
    }

    private void sendSingleMagic(final MagicInfo magicInfo, MicMemberInfo singMember) {
        // ErrorConsumer handles a failed request. On success, onSingleMagicSent deducts the price
        // and posts the chat message.
        Disposable disposable = MagicModel.get().sendMagic(magicInfo.getMagicId(), singMember.getUid())
                .doOnError(new ErrorConsumer(true))
                .subscribe((magicReceivedInfo, throwable) -> onSingleMagicSent(magicInfo, magicReceivedInfo, throwable));
        disposables.add(disposable);
    }

    private void onSingleMagicSent(MagicInfo magicInfo, MagicReceivedInfo magicReceivedInfo, Throwable throwable) throws Exception {
        if (magicReceivedInfo != null) {
            // The local wallet is reduced by the price as an int, then the room message is sent
            // and passed to onMessageSent.
            PayModel.get().minusGold((int) magicInfo.getPrice());
            MagicModel.get().sendSingleMagicMessage(magicReceivedInfo).subscribe((chatRoomMessage, throwable1) -> onMessageSent(chatRoomMessage, throwable1));
        }
    }

    private void sendMagicToAll(final MagicInfo magicInfo, List<MicMemberInfo> members, boolean isAll) {
        // uidList and nicks are parallel lists in selection order; the server call gets the uids
        // and the message gets the nicks.
        List<Long> uidList = new ArrayList<>();
        List<String> nicks = new ArrayList<>();
        for (MicMemberInfo micMemberInfo : members) {
            uidList.add(micMemberInfo.getUid());
            nicks.add(micMemberInfo.getNick());
        }
        Disposable disposable = MagicModel.get().sendAllMicMagic(magicInfo.getMagicId(), uidList)
                .doOnError(new ErrorConsumer(true))
                .subscribe((multiMagicReceivedInfo, throwable) -> onMultiMagicSent(magicInfo, members, isAll, nicks, multiMagicReceivedInfo, throwable));
        disposables.add(disposable);
    }

    private void onMultiMagicSent(MagicInfo magicInfo, List<MicMemberInfo> members, boolean isAll, List<String> nicks, MultiMagicReceivedInfo multiMagicReceivedInfo, Throwable throwable) throws Exception {
        if (multiMagicReceivedInfo != null) {
            // The cast applies to the price before multiplying. For example, price 50 with 3
            // members deducts 150.
            PayModel.get().minusGold((int) magicInfo.getPrice() * members.size());
            MagicModel.get().sendMultiMagicMessage(multiMagicReceivedInfo, isAll, nicks).subscribe((chatRoomMessage, throwable1) -> onMessageSent(chatRoomMessage, throwable1));
        }
    }

    /**
     * After the account checks, getInputText returns "" only for a message gift whose input is all
     * whitespace, and that is rejected. Non-message gifts get null and pass. A single target gets
     * one listener call. Otherwise the backpack stock is checked against count × selected members,
     * and then the member and selection checks run.
     */
    private void sendGift(boolean packageTab) {
        if (UserModel.get().getCacheLoginUserInfo() != null
                && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
            ToastUtils.show(context.getString(R.string.adoles_model_toast));
            return;
        }
        if (UserModel.get().getCacheLoginUserInfo() != null
                && UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
            ToastUtils.show(context.getString(R.string.super_tube_toast));
            return;
        }
        if (giftAdapter == null || listener == null) {
            return;
        }
        String msg = getInputText();
        if (Objects.equals(msg, "")) {
            Toast.makeText(context, "请输入喊话内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (targetUid > 0) {
            if (packageTab) {
                if (selectedGift == null) {
                    return;
                }
                // Single recipient: for example, a count of 10 with 8 in stock is refused.
                if (giftCount > selectedGift.getCount()) {
                    Toast.makeText(context, "礼物数量不足", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            listener.onSendGiftBtnClick(selectedGift, targetUid, giftCount, msg, packageTab);
            binding.messageEdit.setText("");
        } else {
            if (micAdapter == null) {
                return;
            }
            if (packageTab) {
                if (selectedGift == null) {
                    return;
                }
                // Stock must cover every selected recipient. For example, a count of 10 to 3
                // members needs 30, so a stock of 25 is refused.
                if (giftCount * micAdapter.countSelected() > selectedGift.getCount()) {
                    Toast.makeText(context, "礼物数量不足", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // micAdapter is created only when members is non-empty, so members is non-null once
            // the check above has passed.
            if (members.size() == 0) {
                Toast.makeText(context, "暂无成员在麦上", Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
            if (micAdapter.countSelected() == 0) {
                Toast.makeText(context, "请选择送礼物的人", Toast.LENGTH_SHORT).show();
                return;
            }
            // With one member selected, the loop makes exactly one listener call to that member.
            if (micAdapter.countSelected() == 1) {
                for (MicMemberInfo micMemberInfo : micAdapter.getSelectedMembers()) {
                    listener.onSendGiftBtnClick(selectedGift, micMemberInfo.getUid(), giftCount, msg, packageTab);
                }
                binding.messageEdit.setText("");
                return;
            }
            // The last argument tells the listener whether every member in the strip was chosen.
            if (micAdapter.countSelected() == micAdapter.getItemCount()) {
                listener.onSendGiftBtnClickAll(selectedGift, micAdapter.getSelectedMembers(), giftCount, msg, packageTab, true);
            } else {
                listener.onSendGiftBtnClickAll(selectedGift, micAdapter.getSelectedMembers(), giftCount, msg, packageTab, false);
            }
            binding.messageEdit.setText("");
        }
    }

    /**
     * On success the message is added to the local chat list at once and reported to MagicModel;
     * on failure only the stack trace is printed.
     */
    private void onMessageSent(ChatRoomMessage chatRoomMessage, Throwable throwable) {
        if (chatRoomMessage != null) {
            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
            MagicModel.get().onSendRoomMessageSuccess(chatRoomMessage);
        } else {
            throwable.printStackTrace();
        }
    }

    /**
     * 获取自定义语
     */
    private String getInputText() {
        // Only message gifts return text. An empty field gives the default phrase, whitespace only
        // gives "", and anything else is trimmed, so "  hi " becomes "hi".
        if (selectedGift != null && selectedGift.isSendMsg()) {
            if (binding.messageEdit.getText().toString().length() == 0) {
                return "确认过眼神，你是我的人";
            }
            if (Objects.equals(binding.messageEdit.getText().toString().trim(), "")) {
                return "";
            }
            return binding.messageEdit.getText().toString().trim();
        }
        return null;
    }

    /**
     * Unparsable text gives 0, which the custom-count handler treats as invalid, as it does any
     * negative number.
     */
    private int parseAmount(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Also closes the number popup. The adapter shows discounts only at a count of 1, and
     * onMemberSelected further limits that to one recipient.
     */
    private void setGiftCount(int newCount) {
        giftCount = newCount;
        binding.giftNumberText.setText("" + giftCount);
        if (numberPopup != null) {
            numberPopup.dismiss();
        }
        if (newCount == 1) {
            giftAdapter.setShowDiscount(true);
        } else {
            giftAdapter.setShowDiscount(false);
        }
    }

    private void updateNumberPopup() {
        // Shown above dialogLayout, shifted by -15 in the black theme. Every effect icon is reset
        // to invisible before any is set again.
        numberPopup.showAtAnchorView(binding.dialogLayout, 1, 0, 0, theme == 1 ? -15 : 0);
        numberPopup.getView(R.id.iv_number_1).setVisibility(View.INVISIBLE);
        numberPopup.getView(R.id.iv_number_10).setVisibility(View.INVISIBLE);
        numberPopup.getView(R.id.iv_number_99).setVisibility(View.INVISIBLE);
        numberPopup.getView(R.id.iv_number_66).setVisibility(View.INVISIBLE);
        numberPopup.getView(R.id.iv_number_188).setVisibility(View.INVISIBLE);
        numberPopup.getView(R.id.iv_number_520).setVisibility(View.INVISIBLE);
        numberPopup.getView(R.id.iv_number_1314).setVisibility(View.INVISIBLE);
        numberPopup.getView(R.id.iv_number_all).setVisibility(View.INVISIBLE);

        // The "all" row appears only on the backpack tab. Its label is the stock capped at 99999,
        // or "0" with no gift selected.
        if (binding.tab3.isChecked()) {
            numberPopup.getView(R.id.number_all).setVisibility(View.VISIBLE);
            if (selectedGift != null) {
                if (selectedGift.getCount() > 99999) {
                    ((TextView) numberPopup.getView(R.id.tv_all_num)).setText("99999");
                } else {
                    ((TextView) numberPopup.getView(R.id.tv_all_num)).setText("" + selectedGift.getCount());
                }
            } else {
                ((TextView) numberPopup.getView(R.id.tv_all_num)).setText("0");
            }
        } else {
            numberPopup.getView(R.id.number_all).setVisibility(View.GONE);
        }
        if (selectedGift != null) {
            if (micAdapter != null && !CollectionUtils.isEmpty(micAdapter.getSelectedMembers())) {
                // For a gift of type 2 with members selected, each row's icon is based on the
                // count times the number of selected members. For example, 66 to 3 members gives
                // 198.
                if (selectedGift.getGiftType() == 2) {   //    全麦礼物动画icon
                    int size = micAdapter.getSelectedMembers().size();
                    bindEffectIcon((ImageView) numberPopup.getView(R.id.iv_number_1), 1 * size);
                    bindEffectIcon((ImageView) numberPopup.getView(R.id.iv_number_10), 10 * size);
                    bindEffectIcon((ImageView) numberPopup.getView(R.id.iv_number_99), 99 * size);
                    bindEffectIcon((ImageView) numberPopup.getView(R.id.iv_number_66), 66 * size);
                    bindEffectIcon((ImageView) numberPopup.getView(R.id.iv_number_188), 188 * size);
                    bindEffectIcon((ImageView) numberPopup.getView(R.id.iv_number_520), 520 * size);
                    bindEffectIcon((ImageView) numberPopup.getView(R.id.iv_number_1314), 1314 * size);
                    int count = selectedGift.getCount();
                    bindEffectIcon((ImageView) numberPopup.getView(R.id.iv_number_all), size * count);
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        updateGoldText();
    }

    private void updateGoldText() {
        // Tabs other than the backpack show the cached wallet gold, and nothing changes if none is
        // cached. The backpack tab shows the total value of knapGifts instead.
        if (!binding.tab3.isChecked()) {
            WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
            if (walletInfo != null) {
                binding.goldText.setText(String.format("%s", walletInfo.getGoldNum()));
            }
        } else {
            int fosngGold = calcTotalGoldValue();
            binding.goldText.setText(String.format("%s", fosngGold));
        }
    }

    /**
     * Sums count × gold price in int arithmetic. For example, 3 gifts at 10 and 2 at 100 give 230,
     * and a null list gives 0.
     */
    private int calcTotalGoldValue() {
        if (knapGifts == null) {
            return 0;
        }
        int total = 0;
        for (GiftInfo giftInfo : knapGifts) {
            total += giftInfo.getCount() * giftInfo.getGoldPrice();
        }
        return total;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecieveGiftKnapMsg(RecieveGiftKnapMsgEvent recieveGiftKnapMsgBean) {
        int leftNum = giftAdapter.getGifts().get(giftAdapter.getSelectedIndex()).getCount() - recieveGiftKnapMsgBean.getData();
        if (leftNum > 0) {
            giftAdapter.getGifts().get(giftAdapter.getSelectedIndex()).setCount(leftNum);
        } else {
            giftAdapter.getGifts().remove(selectedGift);
            giftAdapter.setSelectedIndex(0);
            if (giftAdapter.getGifts().size() == 0) {
                selectedGift = null;
                if (useAllCount && binding.tab3.isChecked()) {
                    setGiftCount(0);
                }
            } else {
                selectedGift = giftAdapter.getGifts().get(giftAdapter.getSelectedIndex());
                if (useAllCount && selectedGift != null && binding.tab3.isChecked()) {
                    setGiftCount(selectedGift.getCount());
                }
            }
        }
        // Redraws the grid and recomputes the backpack total after the stock change.
        giftAdapter.notifyDataSetChanged();
        updateGoldText();
    }

    /**
     * Shows the toast only when the dialog's context is a BaseActivity; otherwise nothing happens.
     */
    public void showGiftExpired() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).toast("该礼物已过期");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(OtherUserInfoEvent event) {
        UserInfo userInfo = event.getData();
        if (targetUid > 0 && members != null) {
            members.clear();
        }
    }

    @Override
    public void onMemberSelected(int index) {
        if (micAdapter.countSelected() == micAdapter.getItemCount()) {
            binding.closeIcon.setBackgroundResource(R.drawable.ic_gift_dialog_btn_all_merber_seleced);
        } else {
            binding.closeIcon.setBackgroundResource(R.drawable.ic_gift_dialog_btn_all_merber_normal);
        }

        if (micAdapter.countSelected() == 1 && giftCount == 1) {
            giftAdapter.setShowDiscount(true);
        } else {
            giftAdapter.setShowDiscount(false);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (giftAdapter.getGifts() == null || giftAdapter.getGifts().size() <= position) {
            return;
        }
        giftAdapter.setSelectedIndex(position);
        giftAdapter.notifyDataSetChanged();
        selectedGift = giftAdapter.getGifts().get(position);
        if (useAllCount && selectedGift != null && binding.tab3.isChecked()) {
            setGiftCount(selectedGift.getCount());
        }
        if (selectedGift != null && selectedGift.getGiftType() == 3) {
            setGiftCount(1);
            binding.dialogLayout.setEnabled(false);
        } else {
            binding.dialogLayout.setEnabled(true);
        }
        if (selectedGift != null && selectedGift.isSendMsg()) {
            binding.messageEdit.setVisibility(View.VISIBLE);
        } else {
            binding.messageEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSizeChanged(int totalPages) {
        Log.d("giftdialog", "onPageSizeChanged() called with: pageSize = [" + totalPages + "]");
    }

    @Override
    public void onPageSelect(int pageIndex) {
        binding.giftLayoutIndicator.setSelectedPage(pageIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateGiftListEvent(UpdateGiftListEvent updateGiftListEvent) {
        gifts = GiftModel.get().getGiftInfosByType();
        if (binding.tab4.isChecked()) {
            giftAdapter.setGifts(gifts);
            selectedGift = giftAdapter.getGifts().get(giftAdapter.getSelectedIndex());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateLuckyBagGiftListEvent(UpdateLuckyGiftListEvent updateLuckyGiftListEvent) {
        if (binding.tab1.isChecked()) {
            giftAdapter.setGifts(GiftModel.get().getEnableLuckyBagGiftList());
            selectedGift = giftAdapter.getGifts().get(giftAdapter.getSelectedIndex());
        }
    }

    /**
     * 打开第 index 个页签 (1 礼物, 2 魔法, 3 背包, 4 福袋), 与点击该页签相同
     */
    public void selectTab(int index) {
        // The id order matches indexes 1 to 4, and anything outside that range is ignored.
        // Checking the radio button moves the underline through onTabChecked, and onClick loads
        // the content. Nothing happens when the view is not found.
        int[] tabIds = {R.id.tv_normal_gift_tab, R.id.tv_magic, R.id.tv_noble_gift_tab, R.id.tv_lucky_bag_tab};
        if (index < 1 || index > tabIds.length) {
            return;
        }
        View tab = findViewById(tabIds[index - 1]);
        if (tab != null) {
            binding.tabGroup.check(tabIds[index - 1]);
            onClick(tab);
        }
    }

    /**
     * The dialog calls these only after its own checks pass. packgef and packgref carry the
     * backpack flag, and all is true when every member in the strip was selected.
     */
    public interface GiftSendListener {
        /**
         * 赠送礼物给指定玩家
         *
         * @param giftInfo   礼物
         * @param targetUser 目标用户id
         * @param giftNum    赠送数量
         * @param msg        喊话内容
         */
        void onSendGiftBtnClick(GiftInfo giftInfo, long targetUser, int giftNum, String msg, boolean packgef);

        /**
         * 赠送礼物给所选玩家
         *
         * @param giftInfo       礼物
         * @param selectedMember 所选的玩家
         * @param giftNum        赠送数量
         * @param msg            喊话内容
         */
        void onSendGiftBtnClickAll(GiftInfo giftInfo, List<MicMemberInfo> selectedMember, int giftNum, String msg, boolean packgref, boolean all);
    }

}
