package com.priderex.duanhun.ui.im;

import android.widget.EditText;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.team.bean.NimTeamMember;
import com.priderex.duanhun.team.view.NimTeamMessageActivity;
import com.priderex.xchat_android_core.auth.AuthModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F9: a group chat, reached by a notice's route 11: what a member writes reaches the team, and the others' words show. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {

    private static TeamMember member(String tid, String account) {
        NimTeamMember member = new NimTeamMember();
        member.setTid(tid);
        member.setAccount(account);
        member.setType(TeamMemberType.Normal);
        member.setInTeam(true);
        return member;
    }

    @Test
    public void memberWritesToTheTeamAndSeesOthers() throws Exception {
        MainActivity main = ImScreens.logInToMain();
        String tid = String.valueOf(AuthModel.get().getCurrentUid() + 700000);
        Team team = new Team(tid);
        team.setName("星河家族群");
        List<TeamMember> members = new ArrayList<>();
        members.add(member(tid, ImScreens.me()));
        members.add(member(tid, "1001"));
        NimServer.get().putTeam(team, members);

        MessageRouter.route(main, 11, tid);
        NimTeamMessageActivity chat = Screens.start(NimTeamMessageActivity.class, ImScreens.nextStarted(NimTeamMessageActivity.class));
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("大家好");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        ImScreens.receive(MessageBuilder.createTextMessage(tid, SessionTypeEnum.Team, "欢迎"), "1001");

        List<IMMessage> history = NimServer.get().history(tid, SessionTypeEnum.Team, 0, null, 0, QueryDirectionEnum.QUERY_OLD, 0, null, null, null);
        assertEquals("大家好", history.get(1).getContent());
        assertEquals(ImScreens.me(), history.get(1).getFromAccount());
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("大家好") && Screens.texts(chat).contains("欢迎"));
    }
}
