/*
 * Team chat screen built on the UI kit's MessageFragment. Sending is refused unless setTeam has
 * supplied a team the user belongs to. On resume the input buttons are disabled if the current
 * user is muted in this session's team. Loaded message lists pass through
 * IMMessageManager.filterMessage.
 */
package com.priderex.duanhun.team.view;

import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.manager.IMMessageManager;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public class TeamMessageFragment extends MessageFragment {

    private Team team;

    @Override
    public boolean isAllowSendMessage(final IMMessage message) {
        // A team that was never set counts as not being a member, so the toast shows and the
        // message is dropped.
        if (team == null || !team.isMyTeam()) {
            Toast.makeText(getActivity(), R.string.team_send_message_not_allow, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A blocking lookup keyed by the session id and the current uid turned into a string; a
        // null result leaves the buttons enabled.
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(sessionId,
                String.valueOf(AuthModel.get().getCurrentUid()));
        if (member != null && member.isMute()) {
            inputPanel.disableButtons();
        }
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    /**
     * 获取消息列表控制器
     *
     * @return MessageListPanelEx 消息列表控制器
     */
    public MessageListPanelEx getMessageListPanel() {
        return messageListPanel;
    }

    @Override
    public List<IMMessage> filterLoadedMessage(List<IMMessage> items) {
        // A null list is returned unchanged; only non-null lists are filtered.
        return items != null ? IMMessageManager.filterMessage(items) : items;
    }

}
