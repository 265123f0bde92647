// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: teams
// (groups) and their members as the in-process IM server knows them, or fetches them from the
// app's server.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimFuture;
import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class TeamService {

    public Team queryTeamBlock(String teamId) {
        return NimServer.get().team(teamId);
    }

    /** The team as the IM server holds it now; fails when it has none this account may see. */
    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = NimServer.get().fetchTeam(teamId);
        return team != null ? NimFuture.success(team) : NimFuture.<Team>failed(ResponseCode.RES_ENONEXIST);
    }

    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return NimServer.get().teamMember(teamId, account);
    }
}
