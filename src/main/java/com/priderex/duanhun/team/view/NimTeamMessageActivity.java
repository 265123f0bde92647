/*
 * Hosts a team chat screen for the team id passed as the "account" extra, showing messages in a
 * TeamMessageFragment and keeping the toolbar title, the invalid-team banner, the member-list
 * button and the family avatar in step with the team. Team data comes from the UI kit's provider,
 * either its cache or an asynchronous fetch, and a separate TeamInfo is loaded and stored in
 * TeamModel. Both loads run again on every resume and on RxBus TeamEvents. Team, member and
 * contact observers are added in onCreate and removed in onDestroy, and an RxBus string listener
 * is active only between resume and pause.
 */
package com.priderex.duanhun.team.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.team.repo.TeamViewModel;
import com.priderex.duanhun.ui.im.avtivity.BaseMessageActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.DragLayout;
import com.priderex.duanhun.ui.widget.InputStatusView;
import com.priderex.duanhun.utils.SpeakingPermissionChecker;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.team.bean.TeamEvent;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public class NimTeamMessageActivity extends BaseMessageActivity {

    /**
     * Last Team handed to updateTeam; null until the first load succeeds, and until then
     * teamDataObserver ignores updates.
     */
    private Team team;
    private View invalidTeamTip;
    private TextView invalidTeamText;
    private ImageView teamMemberListButton;
    /**
     * Created in onCreate before onResume's first refreshTeam, which subscribes to it.
     */
    private TeamViewModel teamInfoLoader;
    /**
     * Assigned only in createMessageFragment, yet updateTeam, onTeamEvent and every observer use
     * it, so that method must have run before any of them fire.
     */
    private TeamMessageFragment teamMessageFragment;


    /**
     * Puts the team id under the "account" key, together with the kit's common team session
     * customization.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent();
        intent.putExtra("account", id);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamMessageActivity.class);
        context.startActivity(intent);
    }

    private DragLayout avatarLayout;
    private ImageView avatarImage;
    private ImageView levelImage;

    /**
     * Binds views and wires the avatar once, called from onCreate straight after super.onCreate.
     */
    protected void initCustomization() {
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);
        teamMemberListButton = (ImageView) findViewById(R.id.iv_team_member_list);
        avatarLayout = findViewById(R.id.avatar_image_layout);
        avatarImage = findViewById(R.id.avatar_image);
        levelImage = findView(R.id.iv_level);

        avatarLayout.setOnClickListener(view -> openFamilyHome(view));

        // The family icon is loaded only when the user has a family; otherwise avatarImage keeps
        // whatever the layout gives it.
        if (FamilyModel.Instance().getMyFamily() != null)
            ImageLoader.loadImageWithDefault(getApplicationContext(), FamilyModel.Instance().getMyFamily().getFamilyIcon(), avatarImage, true);
    }

    /**
     * Does nothing when the user has no family, so the avatar tap is then a no-op.
     */
    private void openFamilyHome(View view) {
        if (FamilyModel.Instance().getMyFamily() != null)
            FamilyHomeActivity.start(this, FamilyModel.Instance().getMyFamily().getFamilyId());
    }

    @Override
    protected void initViews() {
        // The fixed title set here is replaced by updateTeam through setTitle once the team loads.
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "群聊";
        setToolBar(R.id.toolbar, options);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomization();

        teamInfoLoader = new TeamViewModel();

        // With no account, no team can be loaded, so the screen reports failure and closes before
        // any observer or subscription is set up. The account is also parsed as a long user id
        // below, which throws if it is not numeric.
        if (StringUtil.isEmpty(account)) {
            showLoadFailure();
            return;
        }
        //加载用户等级信息
        UserInfo userInfo = UserModel.get().getCacheUserInfoByUid(Long.valueOf(account));
        // The level badge is drawn only when the cached user, its level object and a non-empty URL
        // all exist.
        if (userInfo != null && userInfo.getUserLevelVo() != null) {
            String url = userInfo.getUserLevelVo().getExperUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadImageSimple(this, url, levelImage);
            }
        }
        setupTeamMemberButton();
        registerObservers(true);
        // Kept until DESTROY and delivered on the main thread, so onTeamEvent can touch views.
        RxBus.get()
                .toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<TeamEvent>) t -> onTeamEvent(t));

        updateInputStatus();
    }

    /**
     * Operations 1 and 2 reload the team data; operation 3 redraws only the message row whose uuid
     * the event carries. Any other operation value is ignored.
     */
    private void onTeamEvent(TeamEvent event) throws Exception {
        switch (event.getOperation()) {
            case 1:
            case 2:
                refreshTeam();
                break;
            case 3:
                MessageListPanelEx listPanel = teamMessageFragment.getMessageListPanel();
                listPanel.refreshViewHolderByIndex(listPanel.getItemIndex(event.getMsgUuid()));
                break;
        }
    }

    /**
     * Shows the input status bar with the checker's result only when team speaking is not allowed,
     * and hides it otherwise. It runs once, from onCreate.
     */
    private void updateInputStatus() {
        SpeakingPermissionChecker.PermissionResult result = SpeakingPermissionChecker.getInstance().getPermissionResult(SpeakingPermissionChecker.SCENE_TEAM);
        InputStatusView statusView = findViewById(R.id.input_status);
        if (result.getType() != SpeakingPermissionChecker.TYPE_ALLOWED) {
            statusView.setStatus(result);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
    }

    /**
     * Reloads the team on every resume so that changes made on other screens, such as the
     * management screen, appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshTeam();
        subscribeAtMessages();
    }


    /**
     * Bound to PAUSE while onResume creates a new one each time, so at most one listener is active
     * and a single "@" string opens the member list only once.
     */
    private void subscribeAtMessages() {
        RxBus.get()
                .toObservable(String.class)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) s -> onAtMessage(s));
    }

    // a string ending in "@" opens the member list
    private void onAtMessage(String s) throws Exception {
        // Null and empty strings are rejected first. For example "hello @" matches, while "@bob"
        // does not. The member list receives the TeamInfo that onTeamInfoLoaded cached for this
        // account.
        if (s != null && !Objects.equals(s, "") && s.endsWith("@")) {
            TeamMemberListActivity.start(this, TeamModel.get().getTeamInfoCache(account));
        }
    }

    public void setupTeamMemberButton() {
        teamMemberListButton.setOnClickListener(view -> openTeamManagement(view));
    }

    /**
     * Relies on team having been set by updateTeam, which is also where this button's visibility
     * is set.
     */
    private void openTeamManagement(View v) {
        NimTeamManagementActivity.start(this, team.getId());
    }

    /**
     * Runs two independent loads. The Team comes from the provider's cache, or is fetched, and a
     * failed fetch closes the screen. The TeamInfo load starts regardless of how the first load
     * ends.
     */
    private void refreshTeam() {
        Team t = NimUIKit.getTeamProvider().getTeamById(account);
        if (t != null) {
            updateTeam(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(account, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    if (success && (result != null)) {
                        updateTeam(result);
                    } else {
                        showLoadFailure();
                    }
                }
            });
        }
        teamInfoLoader.getTeamInfo2(account)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((teamInfo, throwable) -> onTeamInfoLoaded(teamInfo, throwable));
    }

    /**
     * Errors are dropped. Only a non-null TeamInfo is stored, both as the current team and in the
     * cache keyed by account that onAtMessage reads.
     */
    private void onTeamInfoLoaded(TeamInfo teamInfo, Throwable throwable) throws Exception {
        if (teamInfo != null) {
            TeamModel.get().setCurrentTeamInfo(teamInfo);
            TeamModel.get().setTeamInfoCache(account, teamInfo);
        }
    }

    private void showLoadFailure() {
        Toast.makeText(this, "获取群组信息失败!", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void updateTeam(Team newTeam) {
        if (newTeam == null)
            return;
        team = newTeam;
        teamMessageFragment.setTeam(team);

        // For example, a team named "Fans" with 12 members gets the title "Fans(12人)".
        String title = team == null ? account : team.getName() + "(" + team.getMemberCount() + "人)";
        setTitle(title);

        // The banner text depends on the team type. If the user is not in the team, the banner is
        // shown and the member button and family avatar are hidden; if the user is in it, the
        // reverse happens.
        invalidTeamText.setText(team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        invalidTeamTip.setVisibility(team.isMyTeam() ? View.GONE : View.VISIBLE);

        teamMemberListButton.setVisibility(team.isMyTeam() ? View.VISIBLE : View.GONE);
        avatarLayout.setVisibility(team.isMyTeam() ? View.VISIBLE : View.GONE);
    }

    /**
     * Also pushes the title to the toolbar, because the toolbar set in initViews shows its own
     * title.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getToolBar().setTitle(title);
    }

    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Updates are ignored until a first team has loaded. After that, only the first entry
            // whose id matches the current team is applied.
            if (team == null) {
                return;
            }
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    updateTeam(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null) {
                return;
            }
            // When the current team is removed, the screen is redrawn from the removed Team's own
            // state, for example its isMyTeam flag.
            if (NimTeamMessageActivity.this.team != null
                    && team.getId().equals(NimTeamMessageActivity.this.team.getId())) {
                updateTeam(team);
            }
        }
    };

    /**
     * Member updates redraw the whole message list; member removals are only logged.
     */
    TeamMemberDataChangedObserver teamMemberDataObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            teamMessageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * Every friend or blacklist change redraws the whole message list.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            teamMessageFragment.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            teamMessageFragment.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> accounts) {
            teamMessageFragment.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {
            teamMessageFragment.refreshMessageList();
        }
    };

    /**
     * One method both adds and removes all three observers, so that onCreate(true) and
     * onDestroy(false) stay symmetric.
     */
    private void registerObservers(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    @Override
    protected MessageFragment createMessageFragment(Intent intent) {
        // The intent extras, including account and customization, become the fragment's arguments
        // with type set to Team. If there are no extras, the fragment gets null arguments and no
        // type.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            extras.putSerializable("type", SessionTypeEnum.Team);
        }
        teamMessageFragment = new TeamMessageFragment();
        teamMessageFragment.setArguments(extras);
        teamMessageFragment.setContainerId(R.id.message_fragment_container);
        return teamMessageFragment;
    }


}
