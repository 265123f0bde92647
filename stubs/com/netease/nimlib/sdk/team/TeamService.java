// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: teams
// (groups) and their members as the in-process IM server knows them.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

public class TeamService {

    public Team queryTeamBlock(String teamId) {
        return NimServer.get().team(teamId);
    }

    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        return NimServer.get().teamMember(teamId, account);
    }
}
