/*
 * A TeamMember whose tid, account, member type, team nickname and in-team flag are filled in
 * through setters and read back through the matching getters. The other interface methods return
 * fixed values: null inviter account and extension, a join time of 0, and not muted.
 */
package com.priderex.duanhun.team.bean;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Map;

public class NimTeamMember implements TeamMember {

    private String tid;
    private String account;
    private TeamMemberType type;
    private String teamNick;
    /**
     * False until setInTeam is called, so a newly built member reports that it is not in the team.
     */
    private boolean isInTeam;

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setType(TeamMemberType type) {
        this.type = type;
    }

    public void setTeamNick(String teamNick) {
        this.teamNick = teamNick;
    }

    public void setInTeam(boolean inTeam) {
        isInTeam = inTeam;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public TeamMemberType getType() {
        return type;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }

    @Override
    public boolean isInTeam() {
        return isInTeam;
    }

    /**
     * Constant: this object stores no inviter, so any caller gets null here whatever setters were
     * used.
     */
    @Override
    public String getInvitorAccid() {
        return null;
    }

    @Override
    public long getJoinTime() {
        return 0;
    }

    @Override
    public boolean isMute() {
        return false;
    }

    @Override
    public Map<String, Object> getExtension() {
        return null;
    }
}
