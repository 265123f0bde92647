// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: a team
// (group) as the IM server knows it.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

import java.io.Serializable;

public class Team implements Serializable {

    private final String id;
    private String name;
    private String icon;
    private TeamTypeEnum type = TeamTypeEnum.Advanced;
    private int memberCount;
    private boolean myTeam;

    public Team(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public TeamTypeEnum getType() {
        return type;
    }

    public void setType(TeamTypeEnum type) {
        this.type = type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    /** Whether this account is a member of the team. */
    public boolean isMyTeam() {
        return myTeam;
    }

    public void setMyTeam(boolean myTeam) {
        this.myTeam = myTeam;
    }
}
