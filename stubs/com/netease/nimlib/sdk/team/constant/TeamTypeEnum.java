// Stand-in for the NetEase NIM SDK (com.netease.nimlib), written from this app's calls: the kind
// of a team (group).
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Normal,
    Advanced
}
