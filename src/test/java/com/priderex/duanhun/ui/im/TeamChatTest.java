/*
 * Joins a fresh account to a seeded family through MessageRouter, the same way a family notice's
 * link does. The family home's entry button is used twice: first to join, confirmed in a dialog,
 * then to open the group chat. A line sent from the screen and one received from another member
 * are read back from NimServer history and from the chat's texts. Finally the member-list button
 * opens the group's management screen.
 */
package com.priderex.duanhun.ui.im;

import android.widget.EditText;

import com.netease.nimlib.sdk.NimServer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.family.view.activity.FamilyHomeActivity;
import com.priderex.duanhun.team.view.NimTeamManagementActivity;
import com.priderex.duanhun.team.view.NimTeamMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new member of a family enters its group chat from the family home, writes to it, sees another member's line and opens the group's management. */
@RunWith(RobolectricTestRunner.class)
public class TeamChatTest {

    private static final String TID = "7101";   // the seeded family 7001's group, owned by 1001 (星河)

    @Test
    public void aNewMemberChatsInTheFamilyGroup() throws Exception {
        MainActivity main = ImScreens.logInToMain();
        // Router type 26 with the family id must start FamilyHomeActivity, which is drained from
        // the started intents next.
        MessageRouter.route(main, 26, "7001");   // a family notice's link
        FamilyHomeActivity home = Screens.start(FamilyHomeActivity.class, ImScreens.nextStarted(FamilyHomeActivity.class));
        home.findViewById(R.id.btn_entry).performClick();
        Screens.idle();
        // The confirm button is found by its label inside the latest dialog's decor view.
        Screens.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Screens.idle();   // joined: the home joins the family group chat too

        home.findViewById(R.id.btn_entry).performClick();
        NimTeamMessageActivity chat = Screens.start(NimTeamMessageActivity.class, ImScreens.nextStarted(NimTeamMessageActivity.class));
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("大家好");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        // The other member's line uses the group id as its session id and comes from 1001; receive
        // idles afterwards, which also lets the earlier send finish.
        ImScreens.receive(MessageBuilder.createTextMessage(TID, SessionTypeEnum.Team, "欢迎"), "1001");

        List<IMMessage> history = NimServer.get().history(TID, SessionTypeEnum.Team, 0, null, 0, QueryDirectionEnum.QUERY_OLD, 0, null, null, null);
        // The received line is the newest at index 0, so this account's own message is at index 1.
        assertEquals("大家好", history.get(1).getContent());
        assertEquals(ImScreens.me(), history.get(1).getFromAccount());
        List<String> texts = Screens.texts(chat);
        // The title is expected to include the member count, which counts this account after it
        // joins.
        assertTrue(texts.toString(), texts.contains("星河一群(3人)") && texts.contains("大家好") && texts.contains("欢迎") && texts.contains("星河"));

        chat.findViewById(R.id.iv_team_member_list).performClick();
        NimTeamManagementActivity manage = Screens.start(NimTeamManagementActivity.class, ImScreens.nextStarted(NimTeamManagementActivity.class));
        assertTrue(Screens.texts(manage).toString(), Screens.texts(manage).contains("家族管理"));   // its own family's group
    }
}
