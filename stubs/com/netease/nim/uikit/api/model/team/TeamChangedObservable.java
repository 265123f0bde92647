// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: passes the SDK's
// team and team member changes on to the registered observers (on the main thread).
package com.netease.nim.uikit.api.model.team;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards the SDK's team and member update lists to the registered observers; this stub passes on
 * no removals, so it never calls onRemoveTeam or onRemoveTeamMember.
 */
public class TeamChangedObservable {

    private final List<TeamDataChangedObserver> teamObservers = new CopyOnWriteArrayList<>();
    private final List<TeamMemberDataChangedObserver> memberObservers = new CopyOnWriteArrayList<>();

    public TeamChangedObservable() {
        NimServer server = NimServer.get();
        server.teamUpdateObservers.register((Observer<List<Team>>) this::notifyTeamsUpdated, true);
        server.teamMemberUpdateObservers.register((Observer<List<TeamMember>>) this::notifyMembersUpdated, true);
    }

    public void registerTeamDataChangedObserver(TeamDataChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!teamObservers.contains(observer)) {
                teamObservers.add(observer);
            }
        } else {
            teamObservers.remove(observer);
        }
    }

    public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!memberObservers.contains(observer)) {
                memberObservers.add(observer);
            }
        } else {
            memberObservers.remove(observer);
        }
    }

    private void notifyTeamsUpdated(List<Team> teams) {
        for (TeamDataChangedObserver observer : teamObservers) {
            observer.onUpdateTeams(teams);
        }
    }

    private void notifyMembersUpdated(List<TeamMember> members) {
        for (TeamMemberDataChangedObserver observer : memberObservers) {
            observer.onUpdateTeamMember(members);
        }
    }
}
