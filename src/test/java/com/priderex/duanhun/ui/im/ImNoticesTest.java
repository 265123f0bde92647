/*
 * Checks that messages from two official accounts lead out of IM into app screens. A text from the
 * activity account opens ActiveListActivity from the recent list, and its first row opens a web
 * page. A system notice with routerType 5 sends its button to ChargeActivity.
 */
package com.priderex.duanhun.ui.im;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.priderex.constant.AccountConstants;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.im.avtivity.ActiveListActivity;
import com.priderex.duanhun.ui.im.avtivity.NimP2PMessageActivity;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.im.custom.bean.SysFamilyAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Official activity messages and system notices that route into the app. */
@RunWith(RobolectricTestRunner.class)
public class ImNoticesTest {

    @Test
    public void activityMessagesOpenFromTheRecentListAndLinkToTheirPage() throws Exception {
        MainActivity main = ImScreens.logInToMain();
        // Delivering from ACTIVE_MSG_ACCOUNT puts that conversation in the recent list, where row
        // 0 is clicked below.
        ImScreens.receive(MessageBuilder.createTextMessage(ImScreens.me(), SessionTypeEnum.P2P, "新活动"), AccountConstants.ACTIVE_MSG_ACCOUNT);
        main.findViewById(R.id.main_msg_tab).performClick();
        Screens.idle();
        ((RecyclerView) main.findViewById(R.id.recent_contacts_list)).getChildAt(0).performClick();

        ActiveListActivity list = Screens.start(ActiveListActivity.class, ImScreens.nextStarted(ActiveListActivity.class));
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("新版本上线"));
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Intent web = ImScreens.nextStarted(CommonWebViewActivity.class);
        // Only the end of the url path is checked, so the host part of the url does not matter.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/qm/modules/rules/userRule.html"));
    }

    @Test
    public void systemNoticeButtonRoutesToItsScreen() throws Exception {
        MainActivity main = ImScreens.logInToMain();
        // routerType 5 with an empty routerValue is the case expected to route the notice's button
        // to ChargeActivity.
        SysFamilyAttachment notice = new SysFamilyAttachment(45, 451);
        notice.title = "充值返利";
        notice.msg = "今日充值有礼";
        notice.routerType = 5;
        notice.routerValue = "";
        ImScreens.receive(MessageBuilder.createCustomMessage(ImScreens.me(), SessionTypeEnum.P2P, notice), AccountConstants.SYSTEM_ACCOUNT);

        NimP2PMessageActivity chat = ImScreens.openChat(main, AccountConstants.SYSTEM_ACCOUNT);
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("今日充值有礼"));
        chat.findViewById(R.id.tv_button).performClick();
        // nextStarted throws an AssertionError if ChargeActivity never starts, so this call is
        // itself the check.
        ImScreens.nextStarted(ChargeActivity.class);
    }
}
