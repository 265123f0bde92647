/*
 * Hosts a team chat screen with its own title TextView and back button instead of the kit toolbar,
 * showing messages for the team id from the "account" extra in a TeamMessageFragment. The team is
 * reloaded on every resume and on RxBus TeamEvents, and observers added in onCreate and removed in
 * onDestroy redraw the message list on member and contact changes. The screen closes itself when
 * the chat-room event stream passes its exit filter. While resumed, an RxBus string ending in "@"
 * opens the member list.
 */
package com.priderex.duanhun.team.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.team.repo.TeamViewModel;
import com.priderex.duanhun.ui.im.avtivity.BaseMessageActivity;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.team.bean.TeamEvent;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;
import com.priderex.xchat_android_library.rxbus.RxBus;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public class NimTeamRoomMessageActivity extends BaseMessageActivity {

    private Team team;
    private View invalidTeamTip;
    private TextView invalidTeamText;
    private TextView toolbarTitle;

    private TeamViewModel teamInfoLoader;
    private TeamMessageFragment teamMessageFragment;


    /**
     * CLEAR_TOP with SINGLE_TOP means an existing instance in the task is reused, receiving the
     * intent through onNewIntent, and any activities above it are cleared instead of a second copy
     * being stacked.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent();
        intent.putExtra("account", id);

        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamRoomMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Binds the banner and title views and makes the back arrow simply finish the screen.
     */
    protected void initCustomization() {
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Left empty because the title is shown in toolbarTitle through setTitle rather than through a
     * kit toolbar.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_room_message;
    }

    /**
     * The Disposables returned by both subscriptions are not kept; their lifetime is left to the
     * lifecycle bindings.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomization();

        teamInfoLoader = new TeamViewModel();
        // Unlike the non-room screen, there is no empty-account check here; refreshTeam on resume
        // uses whatever account holds.
        registerObservers(true);
        // TeamEvents are kept until DESTROY and handled on the main thread. The chat-room
        // subscription below uses bindToLifecycle, which, when called in onCreate, also ends at
        // DESTROY.
        RxBus.get()
                .toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<TeamEvent>) t -> onTeamEvent(t));

        // room event 2 closes this screen
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter((Predicate<RoomEvent>) rm -> isRoomEventExit(rm))
                .subscribe((Consumer<RoomEvent>) rm -> onRoomEvent(rm));
    }

    /**
     * Operations 1 and 2 reload the team; operation 3 redraws only the row for the event's message
     * uuid. Any other value is ignored.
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
     * Filter for the chat-room stream; only events passing it reach onRoomEvent.
     */
    private static boolean isRoomEventExit(RoomEvent rm) throws Exception {
        return rm.getEvent() == 2;
    }

    /**
     * The event's contents are not used; any event that passes the filter closes the screen.
     */
    private void onRoomEvent(RoomEvent roomMessage) throws Exception {
        finish();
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
     * Reloads the team each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshTeam();
        setupAtMessageListener();
    }


    /**
     * Bound to PAUSE and recreated in every onResume, so only one listener is active at a time.
     */
    private void setupAtMessageListener() {
        RxBus.get()
                .toObservable(String.class)
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<String>) s -> onAtMessage(s));

    }

    // a string ending in "@" opens the member list
    private void onAtMessage(String s) throws Exception {
        // Null and empty strings are rejected first. For example "hi @" matches and "@ann" does
        // not. The list is opened with the TeamInfo cached under account by onTeamInfoLoaded.
        if (s != null && !Objects.equals(s, "") && s.endsWith("@")) {
            TeamMemberListActivity.start(this, TeamModel.get().getTeamInfoCache(account));
        }
    }


    /**
     * The Team comes from the provider's cache or from a fetch whose failure closes the screen.
     * The TeamInfo load always starts as well.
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
     * Errors are ignored. A non-null TeamInfo is stored as the current team and in the per-account
     * cache.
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

        // The banner text depends on the team type. The banner is visible only when the user is
        // not a member of the team.
        invalidTeamText.setText(team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        invalidTeamTip.setVisibility(team.isMyTeam() ? View.GONE : View.VISIBLE);
    }

    /**
     * The title goes only to the custom TextView and super is not called. The null check covers
     * calls made before initCustomization binds the view.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Updates are ignored until a team has loaded. Only the first entry with a matching id
            // is applied.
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
            // Returns early when either team is null, and otherwise redraws from the removed Team
            // only if it is the current one.
            if (team == null || NimTeamRoomMessageActivity.this.team == null) {
                return;
            }
            if (team.getId().equals(NimTeamRoomMessageActivity.this.team.getId())) {
                updateTeam(team);
            }
        }
    };

    /**
     * Member updates redraw the message list; member removals are only logged.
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
     * Each friend or blacklist change redraws the whole message list.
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
     * Used with true in onCreate and with false in onDestroy, so all three observers are added and
     * removed together.
     */
    private void registerObservers(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    @Override
    protected MessageFragment createMessageFragment(Intent intent) {
        // The intent extras become the fragment's arguments with type set to Team. If there are no
        // extras, the fragment gets null arguments.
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
