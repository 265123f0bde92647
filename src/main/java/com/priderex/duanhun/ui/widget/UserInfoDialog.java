/*
 * Shows a bottom-sheet card for one target user: profile data, a follow button, an optional grid
 * of menu items, and a mic list that replaces the grid when an UpMic arrives on RxBus. onCreate
 * binds the layout, expands the sheet, loads the cached profile and, for another user, asks
 * PraiseModel whether they are already followed. The answers come back as EventBus events
 * (IsLikedEvent, PraiseEvent, UserInfo, OtherUserInfoEvent), which update the shared followed and
 * userInfo fields. onClick reads those fields to choose which praise request to send.
 * onDetachedFromWindow disposes the Rx subscriptions and unregisters from EventBus.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.avroom.adapter.UpMicCardAdapter;
import com.priderex.duanhun.databinding.DialogUserInfoBinding;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.praise.event.IsLikedEvent;
import com.priderex.xchat_android_core.praise.event.PraiseEvent;
import com.priderex.xchat_android_core.room.bean.UpMic;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.user.event.OtherUserInfoEvent;
import com.priderex.xchat_android_library.coremanager.EventBusHelper;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.priderex.xchat_android_library.utils.AccountUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.widget.MenuItem2;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示用户信息dialog
 */
public class UserInfoDialog extends BottomSheetDialog implements View.OnClickListener {
    /** 精简模式 */
    private boolean compactMode = true;

    /**
     * Created in onCreate; every view access goes through it, so methods that touch views need
     * onCreate to have run first.
     */
    private DialogUserInfoBinding binding;
    /**
     * Stays null until showMicList runs, which is why onRoomEvent checks it before refreshing.
     */
    private UpMicCardAdapter micAdapter;
    //关注取消关注
    private boolean followed;
    /**
     * Disposed in onDetachedFromWindow when non-null.
     */
    private Disposable chatRoomSubscription;
    private Disposable upMicSubscription;
    private Disposable otherSubscription;

    /**
     * May be null, in which case addMenuItems adds nothing.
     */
    private List<MenuItem2> menuItems;
    /**
     * User shown by the dialog; profile events for any other uid are ignored.
     */
    private long targetUid;
    /**
     * Starts from the cache and is replaced by matching profile events; while null,
     * refreshUserInfo and the follow click do nothing.
     */
    private UserInfo userInfo;
    private long myUid;
    /**
     * The constructor's context, used for the window service, navigation, strings and web or chat
     * screens.
     */
    private Context context;

    /**
     * Only stores its arguments; views are built later in onCreate.
     */
    public UserInfoDialog(Context context, long targetUid, List<MenuItem2> menuItems) {
        super(context, R.style.userinfo_dialog_black);
        this.context = context;

        this.targetUid = targetUid;
        this.menuItems = menuItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        setContentView(R.layout.dialog_user_info);
        // Binds the root view that setContentView just inflated; setClick(this) sends layout
        // clicks to onClick.
        binding = DataBindingUtil.bind(findViewById(R.id.root_view));
        binding.setClick(this);
        setCanceledOnTouchOutside(true);

        // The container that BottomSheetDialog supplies; the null check skips behavior setup if it
        // is absent.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // Not hideable, expanded at once, with a 1000dp peek height, so the sheet opens at
            // full height rather than collapsed.
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(ScreenUtil.dip2px(1000));
        }

        // 设置全屏, 背景变暗
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(metrics);
        // Window fills the screen in both directions, with the content behind dimmed by half.
        WindowManager.LayoutParams wl = getWindow()
                .getAttributes();
        wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wl);
        getWindow().setDimAmount(0.5f);
        // May return null if the user is not cached; the profile events below fill it in later.
        userInfo = UserModel.get().getCacheUserInfoByUid(targetUid, true);
        myUid = AuthModel.get().getCurrentUid();
        // A user cannot follow or message themselves, so both buttons are hidden and no
        // follow-state query is sent.
        if (targetUid == myUid) {
            // 不可以关注自己
            binding.attentionBtn.setVisibility(View.GONE);
            binding.messageBtn.setVisibility(View.GONE);
        } else {
            // The returned value is discarded; the button label is set by onIsLiked when an
            // IsLikedEvent is posted.
            PraiseModel.get().isPraised(myUid, targetUid).subscribe();
        }
        // Only outside compact mode is the top background drawable applied.
        if (!compactMode) {
            findViewById(R.id.rl_bg).setBackgroundResource(R.drawable.bg_userinfo_dialog_top);
        }
        refreshUserInfo();
        // Posted so it runs after layout, when menuContainer.getWidth() is known and can be split
        // into quarters.
        binding.menuContainer.post(() -> UserInfoDialog.this.addMenuItems());

        chatRoomSubscription = IMNetEaseManager.get().getChatRoomEventObservable().subscribe(event -> {
            onRoomEvent(event);
        });

        // Observed on the main thread because showMicList changes view visibility and adapters.
        upMicSubscription = RxBus.get().toObservable(UpMic.class).observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            showMicList(bean);
        });
        EventBusHelper.register(this);
    }

    /**
     * Sets container margins (15dp at the sides, top -5dp in compact mode or 10dp otherwise). It
     * then inflates each item from its own layout at a quarter of the container width, so four fit
     * per row; a 1080px container gives 270px items.
     */
    private void addMenuItems() {
        if (menuItems != null) {
            FlexboxLayout.MarginLayoutParams layoutParams = (FlexboxLayout.MarginLayoutParams) binding.menuContainer.getLayoutParams();
            layoutParams.setMargins(
                    ScreenUtil.dip2px(15),
                    ScreenUtil.dip2px(compactMode ? -5 : 10),
                    ScreenUtil.dip2px(15),
                    0);
            binding.menuContainer.setLayoutParams(layoutParams);

            for (int i = 0; i < menuItems.size(); ++i) {
                MenuItem2 item = menuItems.get(i);
                // attachToRoot is false so the view gets flexbox layout params without being added
                // yet; addView below adds it after sizing.
                View inflate = LayoutInflater.from(getContext()).inflate(item.layoutId, binding.menuFlexbox, false);
                FlexboxLayout.LayoutParams lp = (FlexboxLayout.LayoutParams) inflate.getLayoutParams();
                lp.width = binding.menuContainer.getWidth() / 4;
                inflate.setLayoutParams(lp);

                TextView text = inflate.findViewById(R.id.text);
                text.setText(item.title);
                ImageView imageView = inflate.findViewById(R.id.image);
                imageView.setImageResource(item.iconId);
                inflate.setOnClickListener(view -> UserInfoDialog.this.onMenuItemClick(item, view));
                binding.menuFlexbox.addView(inflate);
            }
        }
    }

    /**
     * Runs the item's listener first, then closes the dialog unless the item asks to stay open.
     */
    private void onMenuItemClick(MenuItem2 item, View view) {
        item.clickListener.onClick();
        if (!item.keepOpen) {
            dismiss();
        }
    }

    /**
     * Only the listed event codes refresh the mic list; all other codes are ignored, as are all
     * events before the mic list exists.
     */
    private void onRoomEvent(RoomEvent event) throws Exception {
        int what = event.getEvent();
        switch (what) {
            case 4:
            case 5:
            case 6:
            case 9:
            case 24:
            case 25:
                if (micAdapter != null) {
                    micAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Hides the menu grid and shows a four-column mic grid; each call builds a fresh adapter and
     * replaces the previous one.
     */
    private void showMicList(UpMic bean) throws Exception {
        binding.menuFlexbox.setVisibility(View.GONE);
        binding.micRecyclerView.setVisibility(View.VISIBLE);
        micAdapter = new UpMicCardAdapter();
        binding.micRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        binding.micRecyclerView.setAdapter(micAdapter);
        micAdapter.setListener(position -> UserInfoDialog.this.inviteToMic(bean, position));
    }

    /**
     * The adapter position is shifted down by one before the invite, so position 1 is sent as 0
     * and position 4 as 3.
     */
    private void inviteToMic(UpMic bean, int position) {
        IMNetEaseManager.get().inviteMicroApi(AccountUtils.parseLong(bean.acount), position - 1);
        dismiss();
    }

    private void refreshUserInfo() {
        if (userInfo != null) {
            binding.setUserInfo(userInfo);
            setGenderAge(userInfo.getGender(), userInfo.getAge());
        }
    }

    /**
     * Only gender values 1 and 2 change the icon and fill color; any other value keeps the view's
     * current look. The age is always shown as plain text, so 0 shows as "0".
     */
    public void setGenderAge(int gender, int age) {
        SuperTextView superTextView = binding.genderAgeView;
        if (gender == 1) {
            superTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_man_white, 0, 0, 0);
            superTextView.setSolid(0xFF72D1E7);
        }
        if (gender == 2) {
            superTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_women_white, 0, 0, 0);
            superTextView.setSolid(0xFFEF82B6);
        }
        superTextView.setText(age + "");
    }

    /**
     * Sets the follow state and button look without a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent event) {
        followed = event.isLiked;
        if (followed) {
            binding.attentionBtn.setText("已关注");
            binding.attentionBtn.setTextColor(Color.parseColor("#999999"));
        } else {
            binding.attentionBtn.setText(R.string.dialog_user_info_attention_btn_text);
            binding.attentionBtn.setTextColor(Color.parseColor("#FF519F"));
        }
    }

    /**
     * A non-empty error only shows a toast and leaves followed and the button unchanged; otherwise
     * the button is updated as in onIsLiked and a toast confirms the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        if (!TextUtils.isEmpty(event.getError())) {
            ToastUtils.show(event.getError());
            return;
        }

        followed = event.isPraise();
        if (followed) {
            binding.attentionBtn.setText("已关注");
            binding.attentionBtn.setTextColor(Color.parseColor("#999999"));
            ToastUtils.show("关注成功，相互关注可成为好友哦！");
        } else {
            binding.attentionBtn.setText(R.string.dialog_user_info_attention_btn_text);
            binding.attentionBtn.setTextColor(Color.parseColor("#FF519F"));
            ToastUtils.show("取消关注成功");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestUserInfo(UserInfo userInfo) {
        // Events for other users are ignored, so several open dialogs never show each other's
        // data.
        if (userInfo.getUid() == this.targetUid) {
            this.userInfo = userInfo;
            refreshUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void otherUserInfoEvent(OtherUserInfoEvent userInfoEvent) {
        // Events with null data or another uid are ignored.
        if (userInfoEvent.getData() != null) {
            if (userInfoEvent.getData().getUid() == this.targetUid) {
                this.userInfo = userInfoEvent.getData();
                refreshUserInfo();
            }
        }
    }

    /**
     * Rx subscriptions are disposed and the dialog leaves both event buses, so no events reach its
     * views after detach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (chatRoomSubscription != null) {
            chatRoomSubscription.dispose();
        }

        if (upMicSubscription != null) {
            upMicSubscription.dispose();
        }
        if (otherSubscription != null) {
            otherSubscription.dispose();
        }

        EventBusHelper.unregister(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
            case R.id.user_info_page_btn:
                RoomNavigator.openUserInfoPage(context, targetUid);
                dismiss();
                break;
            case R.id.attention_btn:
                // A login user with super tube status is blocked from following and gets a toast
                // instead.
                if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isSuperTubeStatus()) {
                    ToastUtils.show(context.getString(R.string.super_tube_toast));
                    return;
                }
                if (userInfo != null) {
                    // followed true sends praise(uid, false) to unfollow, otherwise praise(uid,
                    // true); the result comes back through onPraise.
                    if (followed)
                        PraiseModel.get().praise(userInfo.getUid(), false).subscribe();
                    else
                        PraiseModel.get().praise(userInfo.getUid(), true).subscribe();
                }
                break;
            case R.id.tv_report:
                // Opens the report web page with the target uid appended as reportUid.
                CommonWebViewActivity.start(context, UriProvider.JAVA_WEB_URL + "/qm/modules/report/index.html?reportUid=" + targetUid);
                break;
            case R.id.user_info_sms:
                // The chat screen takes the uid as a string account.
                NimP2PMessageActivity.start(context, targetUid + "");
                break;
            case R.id.close_image:
                dismiss();
                break;
            default:
                break;
        }
    }

}
