// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: the names the
// UIKit shows for accounts and teams.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public final class UserInfoHelper {

    private UserInfoHelper() {
    }

    /** The title of a conversation: the other account's nick, or the team's name; the id without one. */
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.Team) {
            Team team = NimUIKit.getTeamProvider().getTeamById(id);
            return team == null || TextUtils.isEmpty(team.getName()) ? id : team.getName();
        }
        return getUserName(id);
    }

    /**
     * An account's IM nick (a profile not at hand is fetched from the IM server; the profile
     * observers are told when it comes), or the account itself while it has none.
     */
    public static String getUserName(String account) {
        NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(account);
        if (info == null && account != null) {
            NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
            info = NimUserInfoCache.getInstance().getUserInfo(account);
        }
        return info == null || TextUtils.isEmpty(info.getName()) ? account : info.getName();
    }
}
