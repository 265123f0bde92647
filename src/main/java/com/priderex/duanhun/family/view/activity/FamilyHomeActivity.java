/*
 * Shows one family's home page and lets the user join or leave the family and its groups. The
 * family id arrives as an intent extra, and loadFamily asks the presenter for a FamilyInfo, which
 * showFamilyInfo renders into the header, leader or member strip, and group list. Controls are
 * shown or hidden by the user's position or non-membership. A fresh load runs on every resume and
 * new intent, and again after each successful join, quit request or quit cancellation. Click
 * handlers read the presenter's getFamilyInfo() as the current family, and most subscriptions are
 * registered in mCompositeDisposable.
 */
package com.priderex.duanhun.family.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.duanhun.family.presenter.FamilyHomePresenter;
import com.priderex.duanhun.family.view.dialog.FamilyMenuDialog;
import com.priderex.duanhun.family.view.adapter.FamilyGroupAdapter;
import com.priderex.duanhun.family.view.adapter.FamilyMemberAdapter;
import com.priderex.duanhun.home.view.FamilyView;
import com.priderex.duanhun.team.view.NimTeamMessageActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.ShareDialog;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.ColorDividerDecoration;
import com.priderex.duanhun.ui.widget.recyclerview.layoutmanager.FullyLinearLayoutManager;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.family.bean.FamilyGroupInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Bound to FamilyHomePresenter through the annotation. Implements FamilyView so the presenter can
 * push showFamily, showError and showEmpty, and ShareDialog.ShareTargetListener for the share
 * flow.
 */
@PresenterBinding(FamilyHomePresenter.class)
public class FamilyHomeActivity extends BaseMvpActivity<FamilyView, FamilyHomePresenter>
        implements View.OnClickListener, FamilyView, ShareDialog.ShareTargetListener {

    /**
     * The id is stored under "KEY_EXTRA_1", the same key that onCreate and onNewIntent read back.
     */
    public static void start(Context context, String familyId) {
        Intent intent = new Intent(context, FamilyHomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_EXTRA_1", familyId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Replaced by each new intent and passed to every reload, so all reload callbacks refetch
     * whichever family is current at that moment.
     */
    private String familyId;
    private ImageView familyBgView;
    private NestedScrollView scrollView;
    private RoundedImageView familyCoverView;
    private TextView nameView;
    private TextView groupCountView;
    private TextView memberCountView;
    private Button entryButton;
    private ImageView manageButton;
    private ImageView rankButton;
    private LinearLayout patriarchLayout;
    private CircleImageView patriarchAvatar;
    private TextView patriarchNameView;
    private TextView allMemberView;
    private LinearLayout memberLayout;
    private TextView memberTitleView;
    private RecyclerView memberListView;
    private LinearLayout groupLayout;
    private TextView groupTitleView;
    private RecyclerView groupListView;
    private LinearLayout noGroupLayout;
    private FamilyMemberAdapter memberAdapter;
    private FamilyGroupAdapter groupAdapter;
    private ShareDialog popupDialog;
    private final String prefIsFirstInFamily = "share_pref_is_first_in_family";

    /**
     * setIntent must come before getIntent(), or the id of the previous intent would be read and
     * the old family reloaded.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        familyId = getIntent().getStringExtra("KEY_EXTRA_1");
        // A loading state is shown on purpose, because the page still holds the previous family's
        // data.
        showLoading();
        loadFamily(familyId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getStringExtra("KEY_EXTRA_1");
        setContentView(R.layout.activity_family_home);
        initTitleBar(getString(R.string.family_mine));

        familyBgView = findViewById(R.id.iv_family_bg);
        scrollView = findViewById(R.id.sv_scroll_view);
        familyCoverView = findViewById(R.id.iv_cover);
        nameView = findViewById(R.id.tv_name);
        groupCountView = findViewById(R.id.tv_group_count);
        memberCountView = findViewById(R.id.tv_member_count);
        entryButton = findView(R.id.btn_entry);
        manageButton = findViewById(R.id.iv_family_manage);
        rankButton = findViewById(R.id.iv_group_rank);
        patriarchLayout = findViewById(R.id.ll_family_patriarch);
        patriarchAvatar = findViewById(R.id.civ_patriarch_avatar);
        patriarchNameView = findViewById(R.id.tv_patriarch_name);
        allMemberView = findViewById(R.id.tv_all_member);
        memberLayout = findViewById(R.id.ll_family_member);
        memberTitleView = findViewById(R.id.tv_family_member_title);
        memberListView = findViewById(R.id.rv_family_member_list);
        groupLayout = findViewById(R.id.ll_family_group);
        groupTitleView = findViewById(R.id.tv_family_group_title);
        groupListView = findViewById(R.id.rv_family_group_list);
        noGroupLayout = findViewById(R.id.ll_no_group);

        // Members scroll horizontally, spaced by a decoration whose 20 is converted from dp to
        // pixels for this screen.
        memberListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        memberListView.addItemDecoration(new ColorDividerDecoration(0, DensityUtil.dpToPx(this, 20.0F), 0, false));
        // Created with no data and filled later by setNewData in showFamilyInfo.
        memberAdapter = new FamilyMemberAdapter(this, null);
        memberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The raw BaseQuickAdapter needs this cast. A null entry is ignored rather than
                // opening a profile.
                FamilyMemberInfo memberInfo = (FamilyMemberInfo) adapter.getData().get(position);
                if (memberInfo == null) return;
                PersonalHomepageActivity.Navigator.start(FamilyHomeActivity.this, memberInfo.getUid());
            }
        });
        memberListView.setAdapter(memberAdapter);

        groupListView.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        groupAdapter = new FamilyGroupAdapter(this, null);
        groupAdapter.setOnGroupClickListener(new FamilyGroupAdapter.OnGroupClickListener() {
            @Override
            public void onJoinClick(final FamilyGroupInfo groupInfo) {
                getDialogManager().showTextOkCancelDialog(buildJoinTip(groupInfo.getName()), "确定", new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onOk() {
                        joinGroup(groupInfo);
                    }
                });
            }

            @Override
            public void onEnterClick(FamilyGroupInfo groupInfo) {
                if (groupInfo == null) return;
                // The group id is turned into a string to build the group's member ranking page,
                // which opens in a web view.
                String rankUrl = UriProvider.getFamilyGroupMemberRankUrl(String.valueOf(groupInfo.getId()));
                CommonWebViewActivity.start(FamilyHomeActivity.this, rankUrl);
            }
        });
        groupListView.setAdapter(groupAdapter);

        // All five views share onClick, which tells them apart by view id.
        manageButton.setOnClickListener(this);
        rankButton.setOnClickListener(this);
        patriarchLayout.setOnClickListener(this);
        allMemberView.setOnClickListener(this);
        entryButton.setOnClickListener(this);
    }

    /**
     * Role codes come from showFamilyInfo: 0 is the patriarch, 1 a team leader, 2 any other
     * member, and 3 means not in the family. Actions are cleared first so repeated reloads do not
     * stack title bar icons. Any other value only clears the actions.
     */
    private void updateActionsByRole(int role) {
        mTitleBar.removeAllActions();
        switch (role) {
            // The patriarch sees the manage and rank buttons, the member strip, and the more menu.
            case 0:
                entryButton.setText(getString(R.string.family_entry_family_chat_room));
                entryButton.setEnabled(true);
                memberLayout.setVisibility(View.VISIBLE);
                patriarchLayout.setVisibility(View.GONE);
                manageButton.setVisibility(View.VISIBLE);
                rankButton.setVisibility(View.VISIBLE);
                mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_more) {
                    @Override
                    public void performAction(View view) {
                        showMoreMenu(view);
                    }
                });
                break;
            // A team leader keeps the rank button but loses manage.
            case 1:
                entryButton.setText(getString(R.string.family_entry_family_chat_room));
                entryButton.setEnabled(true);
                memberLayout.setVisibility(View.VISIBLE);
                patriarchLayout.setVisibility(View.GONE);
                manageButton.setVisibility(View.GONE);
                rankButton.setVisibility(View.VISIBLE);
                mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_more) {
                    @Override
                    public void performAction(View view) {
                        showMoreMenu(view);
                    }
                });
                break;
            // An ordinary member sees neither manage nor rank, only the member strip and the more
            // menu.
            case 2:
                entryButton.setText(getString(R.string.family_entry_family_chat_room));
                entryButton.setEnabled(true);
                memberLayout.setVisibility(View.VISIBLE);
                patriarchLayout.setVisibility(View.GONE);
                manageButton.setVisibility(View.GONE);
                rankButton.setVisibility(View.GONE);
                mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_more) {
                    @Override
                    public void performAction(View view) {
                        showMoreMenu(view);
                    }
                });
                break;
            // A non-member sees the leader card instead of members, a join label, and a help icon
            // that opens the rules page. The button's enabled state is left as it was.
            case 3:
                entryButton.setText(getString(R.string.family_join_family));
                memberLayout.setVisibility(View.GONE);
                patriarchLayout.setVisibility(View.VISIBLE);
                manageButton.setVisibility(View.GONE);
                rankButton.setVisibility(View.GONE);
                mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.ic_help) {
                    @Override
                    public void performAction(View view) {
                        CommonWebViewActivity.start(FamilyHomeActivity.this, UriProvider.getFamilyRuleUrl());
                    }
                });
                break;
            default: break;
        }
    }

    private void showFamilyInfo(FamilyInfo familyInfo) {
        // A null family leaves every view unchanged.
        if (familyInfo == null) return;

        ImageLoader.loadImageLogged(this, familyInfo.getBackground(), familyBgView, R.mipmap.bg_family_home);
        ImageLoader.loadImageLogged(this, familyInfo.getFamilyIcon(), familyCoverView, R.drawable.default_cover);
        nameView.setText(familyInfo.getFamilyName());
        // The group count is "0" when the list is null, otherwise its size, so 3 groups give "3".
        // The same string is reused for the group title further down.
        String count = familyInfo.getGroups() == null ? "0" : String.valueOf(familyInfo.getGroups().size());
        groupCountView.setText(getString(R.string.family_group_count, count));
        memberCountView.setText(getString(R.string.family_member_count, String.valueOf(familyInfo.getMemberCount())));

        // A non-member gets role 3, plus the leader's avatar and name on the patriarch card.
        if (familyInfo.getEnterStatus() == FamilyInfo.STATUS_NOT_IN_FAMILY) { // 未加入家族
            updateActionsByRole(3);
            FamilyMemberInfo leader = familyInfo.getLeader();
            GlideApp.with(this)
                    .load(leader.getIcon())
                    .placeholder(R.drawable.default_cover)
                    .into(patriarchAvatar);
            patriarchNameView.setText(leader.getName());
        } else {
            // A member's position picks role 0, 1 or 2. Any position that is neither patriarch nor
            // team leader falls to 2.
            if (familyInfo.getPosition() == FamilyInfo.LEVEL_PATRIARCH) { // 权限
                updateActionsByRole(0);
            } else if (familyInfo.getPosition() == FamilyInfo.LEVEL_TEAM_LEADER) {
                updateActionsByRole(1);
            } else {
                updateActionsByRole(2);
            }

            // While the family group is reported as not existing, a full group disables the entry
            // button with a notice. Otherwise a join request is sent at once, and its success
            // reloads the family.
            if (!familyInfo.getFamilyGroup().isExists()) { // 家族群聊入口
                if (familyInfo.getFamilyGroup().isFull()) {
                    entryButton.setEnabled(false);
                    entryButton.setText("家族群聊已满");
                } else {
                    getMvpPresenter().joinFamilyGroup(String.valueOf(familyInfo.getFamilyGroup().getId()))
                            .doOnSuccess(s -> onGroupJoinDone(s))
                            .subscribe();
                }
            }

            // The member count fills the title template, and the adapter's list is replaced with
            // the family's members.
            memberTitleView.setText(String.format(getResources().getString(R.string.family_member_title), String.valueOf(familyInfo.getMemberCount()))); // 展示用户
            memberAdapter.setNewData(familyInfo.getMembers());
        }
        groupTitleView.setText(String.format(getResources().getString(R.string.family_group_title), count));
        // The group list and the empty placeholder are toggled as opposites. With no groups the
        // adapter keeps its old data but stays hidden.
        if (!CollectionUtils.isEmpty(familyInfo.getGroups())) {
            noGroupLayout.setVisibility(View.GONE);
            groupListView.setVisibility(View.VISIBLE);
            groupAdapter.setNewData(familyInfo.getGroups());
        } else {
            noGroupLayout.setVisibility(View.VISIBLE);
            groupListView.setVisibility(View.GONE);
        }
    }

    /**
     * Declared to throw Exception only so it can serve as the doOnSuccess consumer. It reloads the
     * family.
     */
    private void onGroupJoinDone(String s) throws Exception {
        loadFamily(familyId);
    }

    /**
     * The menu is built from the presenter's current FamilyInfo and anchored to the tapped title
     * bar icon. Each callback dismisses the menu before acting.
     */
    private void showMoreMenu(View anchor) {
        FamilyMenuDialog dialog = new FamilyMenuDialog(this, getMvpPresenter().getFamilyInfo(), anchor);
        dialog.setListener(new FamilyMenuDialog.FamilyMenuListener() {
            @Override
            public void onRuleClick(DialogInterface dialog, FamilyInfo familyInfo) {
                dialog.dismiss();
                CommonWebViewActivity.start(FamilyHomeActivity.this, UriProvider.getFamilyRuleUrl());
            }

            @Override
            public void onRankClick(DialogInterface dialog, FamilyInfo familyInfo) {
                dialog.dismiss();
                CommonWebViewActivity.start(FamilyHomeActivity.this, UriProvider.getFamilyRankUrl());
            }

            @Override
            public void onExitClick(DialogInterface dialog, final FamilyInfo familyInfo) {
                dialog.dismiss();
                // When a quit request is already pending, the message shows the quit time and the
                // cancel button becomes "cancel exit". Otherwise a plain exit tip is shown.
                final boolean applyQuit = familyInfo.isApplyQuit();
                String message = applyQuit
                        ? getString(R.string.family_exit_family_invited_tip, familyInfo.getQuitTime())
                        : getString(R.string.family_exit_family_tip);
                String okText = getString(R.string.ok);
                String cancelText = getString(applyQuit ? R.string.family_cancel_exit : R.string.cancel);
                getDialogManager().showTitledOkCancelDialog(getString(R.string.common_tip),
                        message, okText, cancelText, new DialogHelper.DefaultDialogListener() {
                    @Override
                    public void onCancel() {
                        super.onCancel();
                        if (!applyQuit) return;
                        // doOnSuccess reloads the family before the observer's onSuccess shows the
                        // toast.
                        getMvpPresenter().cancelQuitFamily().doOnSuccess(s -> reloadAfterCancelQuit(s)).subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(String s) {
                                toast("撤销成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(FamilyHomeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    private void reloadAfterCancelQuit(String s) throws Exception {
                        loadFamily(familyId);
                    }

                    @Override
                    public void onOk() {
                        if (applyQuit) return;
                        getMvpPresenter().applyQuitFamily().doOnSuccess(s -> reloadAfterApplyQuit(s)).subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCompositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(String s) {
                                toast("申请成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(FamilyHomeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    private void reloadAfterApplyQuit(String s) throws Exception {
                        loadFamily(familyId);
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading state appears only before the first family has loaded, so a refresh on
        // return keeps the current page visible while it refetches.
        if (getMvpPresenter().getFamilyInfo() == null) showLoading();
        loadFamily(familyId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 101 returns RESULT_OK, the chosen target uid and session type (default
        // 1) are used to send the current family as a shared message.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            String uid = data.getStringExtra("EXTRA_TARGET_UID");
            data.getStringExtra("EXTRA_TARGET_NAME");
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            IMNetEaseManager.get().sendSharingFamilyMessage(sessionType, uid, getMvpPresenter().getFamilyInfo());
        }
    }

    @Override
    public void showFamily(FamilyInfo familyInfo) {
        hideStatus();
        showFamilyInfo(familyInfo);
    }

    /**
     * Used on the load error path: a failed load or reload shows the message and closes the
     * screen.
     */
    public void toastAndFinish(String msg) {
        toast(msg);
        finish();
    }

    @Override
    public void showError(String errorMsg) {
        toast(errorMsg);
    }

    @Override
    public void showEmpty() {
        finish();
    }

    private void loadFamily(String familyId) {
        // Each load's disposable joins mCompositeDisposable. Any error, including one during a
        // background refresh on resume, hides the status and finishes the activity.
        getMvpPresenter().loadFamilyInfo(familyId).subscribe(new SingleObserver<FamilyInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(FamilyInfo familyInfo) {
                showFamily(familyInfo);
            }

            @Override
            public void onError(Throwable e) {
                hideStatus();
                toastAndFinish(e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == manageButton.getId()) {
            FamilyManageActivity.start(this);
        } else if (id == rankButton.getId()) {
            String familyGroupRankUrl = UriProvider.getFamilyGroupRankUrl(familyId);
            CommonWebViewActivity.start(this, familyGroupRankUrl);
        } else if (id == patriarchLayout.getId()) {
            // A missing family or leader makes the chain throw NullPointerException, which is
            // caught so the tap just does nothing.
            try {
                PersonalHomepageActivity.Navigator.start(this, getMvpPresenter().getFamilyInfo().getLeader().getUid());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (id == allMemberView.getId()) {
            FamilyMemberListActivity.start(this);
        } else if (id == entryButton.getId()) {
            // The current family is passed in and may still be null if nothing has loaded yet.
            onEntryClicked(getMvpPresenter().getFamilyInfo());
        }
    }

    private void onEntryClicked(FamilyInfo family) {
        // Taps before the first load are ignored.
        if (family == null) return;
        // A non-member must confirm before joining. A member goes straight to the family group's
        // team chat, using its tid.
        if (family.getEnterStatus() == FamilyInfo.STATUS_NOT_IN_FAMILY) { // 加入家族
            getDialogManager().showTextOkCancelDialog(buildJoinTip(family.getFamilyName()), "确定", new DialogHelper.DefaultDialogListener() {
                @Override
                public void onOk() {
                    joinFamily();
                }
            });
        } else { // 进入家族群聊
            NimTeamMessageActivity.start(this, family.getFamilyGroup().getTid());
        }
    }

    private void joinFamily() {
        // onSubscribe shows a progress dialog. On success, doOnSuccess starts a reload before
        // onSuccess dismisses the dialog and shows the toast.
        getMvpPresenter().joinFamily()
                .doOnSuccess(s -> onJoinFamilyDone(s))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        getDialogManager().dismissDialog();
                        toast("加入成功");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        getDialogManager().showProgressDialog(FamilyHomeActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        // The progress dialog is always dismissed, but an error without a message
                        // shows no toast.
                        if (e == null || StringUtil.isEmpty(e.getMessage())) return;
                        toast(e.getMessage());
                    }
                });
    }

    private void onJoinFamilyDone(String s) throws Exception {
        loadFamily(familyId);
    }

    private void joinGroup(FamilyGroupInfo groupInfo) {
        // Only a user whose status is in the family can join a group. Every other status ignores
        // the confirmed tap without feedback.
        if (getMvpPresenter().getFamilyInfo().getEnterStatus() != FamilyInfo.STATUS_IN_FAMILY) return;
        // The group id is sent as a string. The progress, reload and toast order matches
        // joinFamily.
        getMvpPresenter().joinFamilyGroup(String.valueOf(groupInfo.getId())).doOnSuccess(s -> onJoinGroupDone(s))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        getDialogManager().dismissDialog();
                        toast("加入群");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                        getDialogManager().showProgressDialog(FamilyHomeActivity.this);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        if (e == null || StringUtil.isEmpty(e.getMessage())) return;
                        toast(e.getMessage());
                    }
                });
    }

    private void onJoinGroupDone(String s) throws Exception {
        loadFamily(familyId);
    }

    @Override
    public void openFriendPicker() {
        // Closes the share dialog if it is showing, then opens the friend picker for inviting.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        SelectFriendActivity.startInviteFromActivity(this);
    }

    @Override
    public void onShareTargetSelected(Platform platform) {
        FamilyInfo family = getMvpPresenter().getFamilyInfo();
        // Nothing is shared until a family has loaded. The request is bound to the activity's
        // DESTROY event, so its callbacks stop once the screen is destroyed.
        if (family != null) {
            ShareModel.get().shareFamily(platform, family.getFamilyId(), family.getFamilyIcon(), family.getFamilyName())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSuccess(String msg) {
                            toast(msg);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        }
    }

    /**
     * Colours the text from index 4 up to two characters before the end of the formatted tip. For
     * example, a 12-character tip is coloured at indices 4 through 9. INCLUSIVE_EXCLUSIVE means
     * text inserted at the span's start is coloured, and text inserted at its end is not.
     */
    private CharSequence buildJoinTip(String name) {
        String full = getString(R.string.tips_join_family_or_group, name);
        SpannableStringBuilder ssb = new SpannableStringBuilder(full);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_725bfe));
        ssb.setSpan(foregroundColorSpan, 4, full.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
