package com.priderex.duanhun.ui.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nimlib.sdk.NimServer;
import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.ui.im.avtivity.BlackListManageActivity;
import com.priderex.duanhun.ui.im.avtivity.FriendListActivity;
import com.priderex.duanhun.ui.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F10 the friends list from the Me tab, F6 the black list managed from Settings. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndBlackListTest {

    @Test
    public void meTabCountsFriendsAndListsThem() throws Exception {
        MainActivity main = ImScreens.logInToMain();
        NimServer.get().addFriend("1001");
        NimServer.get().addFriend("1003");
        main.findViewById(R.id.main_me_tab).performClick();
        Screens.idle();
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains("2好友"));

        main.findViewById(R.id.tv_user_friend).performClick();
        FriendListActivity friends = Screens.start(FriendListActivity.class, ImScreens.nextStarted(FriendListActivity.class));
        List<String> texts = Screens.texts(friends);
        assertTrue(texts.toString(), texts.contains("星河") && texts.contains("小鹿"));
    }

    @Test
    public void blackListFromSettingsRemovesAUser() throws Exception {
        MainActivity main = ImScreens.logInToMain();
        NimServer.get().markBlackList("1002", true);
        NimServer.get().markBlackList("1003", true);
        main.findViewById(R.id.main_me_tab).performClick();
        Screens.idle();
        main.findViewById(R.id.me_item_setting).performClick();
        SettingActivity settings = Screens.start(SettingActivity.class, ImScreens.nextStarted(SettingActivity.class));
        settings.findViewById(R.id.tv_black_manager).performClick();
        BlackListManageActivity manage = Screens.start(BlackListManageActivity.class, ImScreens.nextStarted(BlackListManageActivity.class));

        RecyclerView list = manage.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        View remove = row.findViewById(R.id.tv_remove);
        row.findViewById(R.id.rl_content).setTranslationX(-remove.getWidth()); // swiped open
        remove.performClick();
        Screens.idle();

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, NimServer.get().blackList().size());
    }
}
