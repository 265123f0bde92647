// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the role
// of a team member.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMemberType {
    Normal,
    Owner,
    Manager,
    Apply
}
