package com.priderex.duanhun.user;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.priderex.duanhun.MainActivity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.ui.medal.UserMedalAdapter;
import com.priderex.duanhun.ui.medal.UserMedalFragment;
import com.priderex.duanhun.ui.user.ShowPhotoActivity;
import com.priderex.duanhun.ui.widget.LevelUpDialog;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.medal.bean.UserMedal;
import com.priderex.xchat_android_core.user.UserLabelModel;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a profile page holds: labels, medals, the gift wall and cars. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoTest {

    /**
     * Kept so a test that signs up a second account can log back in as this one.
     */
    private String phone;
    private long me;

    /**
     * Server before sign-up, since the account is made on it; the uid is read once the session is
     * this account's.
     */
    @Before
    public void logIn() throws Exception {
        StandInServer.start();
        phone = StandInServer.signUpAndLogIn("abc12345");
        me = AuthModel.get().getCurrentUid();
    }

    @Test
    public void iTagMyselfWithALabelAndOthersLikeIt() throws Exception {
        // On my own page the "性格" label type opens the label settings screen; choosing "幽默" and
        // saving must leave exactly that label on the server.
        PersonalHomepageActivity page = myPageFromMe();
        Clicks.onText(page, "性格");
        Intent next = Screens.nextStarted();
        assertEquals(LabelSettingActivity.class.getName(), next.getComponent().getClassName());
        LabelSettingActivity setting = Screens.start(LabelSettingActivity.class, next);
        Clicks.onText(setting, "幽默");
        Clicks.onText(setting, "保存");
        assertEquals(list("幽默"), labelsOf(me));

        // A second account views my page and taps my label, which likes it: the first label of the
        // first type then has one like.
        StandInServer.signUpAndLogIn("abc12345");
        PersonalHomepageActivity theirView = Clicks.start(PersonalHomepageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class).putExtra("USER_ID", me));
        Clicks.onText(theirView, "幽默");
        assertEquals(1, UserLabelModel.get().getListUserLabelRecordVos(me).blockingGet().getData().get(0)
                .getUserLabelVos().get(0).getLikeCount());
    }

    /** Gifts past a medal's condition and a level's threshold bring their popups, and the medal shows. */
    @Test
    public void giftsWinAMedalAndALevelThatPopUpAndTheMedalShowsWithItsDetails() throws Exception {
        // The main screen is kept so its avatar can be tapped after the popups are checked.
        MainActivity main = MeTest.openMeTab();
        GiftModel.get().sendPersonalGift(2, 1002, 2, "", false).blockingGet(); // 104 gold, as the chat's gift action
        Screens.idle();
        // The level-up screen is started from the intent the gift caused; it must show the
        // heading, the level name and level 2.
        LevelUpDialog level = Screens.start(LevelUpDialog.class, Screens.started(LevelUpDialog.class));
        assertTrue(Screens.texts(level).toString(), Screens.texts(level).containsAll(Arrays.asList("最新用户等级 ", "骑士", "2")));
        // The medal won by the same gift shows in the latest popup window, which must still be
        // open.
        PopupWindow won = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(won.isShowing() && Clicks.texts(won.getContentView()).toString().contains("一级荣耀“初出茅庐”"));

        main.findViewById(R.id.iv_user_head).performClick();
        // Started through Clicks.start so page data requested early arrives; tab 2 is the medal
        // tab, and idle lets it load.
        PersonalHomepageActivity page = Clicks.start(PersonalHomepageActivity.class, Screens.started(PersonalHomepageActivity.class));
        ((ViewPager) page.findViewById(R.id.vp_personal_homepage)).setCurrentItem(2);
        Screens.idle();
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("已获得荣耀(1)"));
        RecyclerView medals = null;
        // Finds the medal fragment among the page's fragments and takes its list; if several
        // match, the last one wins.
        for (android.support.v4.app.Fragment tab : page.getSupportFragmentManager().getFragments()) {
            if (tab instanceof UserMedalFragment) {
                medals = tab.getView().findViewById(R.id.recycler_view);
            }
        }
        // Two medals are listed and the first is owned, value 1 from getUserHasGet.
        assertEquals(2, medals.getAdapter().getItemCount());
        assertEquals(1, ((UserMedal) ((UserMedalAdapter) medals.getAdapter()).getItem(0)).getUserHasGet());
        // Tapping the owned medal opens a popup naming its condition, a total of 100 gold in
        // gifts; the 104 gold sent above passes it.
        medals.getChildAt(0).performClick();
        Screens.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(Clicks.texts(popup.getContentView()).toString(),
                Clicks.texts(popup.getContentView()).contains("累计送出100金币礼物"));
    }

    @Test
    public void giftsAndCarsIGaveShowOnTheirGiftTab() throws Exception {
        // A second account is made only to receive; logging back in by phone makes me the sender
        // of 3 of gift 1 and car "1".
        StandInServer.signUpAndLogIn("abc12345");
        long other = AuthModel.get().getCurrentUid();
        AuthModel.get().login(phone, "abc12345").blockingGet();
        GiftModel.get().sendPersonalGift(1, other, 3, "", false).blockingGet();
        CarModel.get().sendCar(String.valueOf(other), "1").blockingGet();

        PersonalHomepageActivity page = Clicks.start(PersonalHomepageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalHomepageActivity.class).putExtra("USER_ID", other));
        ((ViewPager) page.findViewById(R.id.vp_personal_homepage)).setCurrentItem(1);
        Screens.idle();
        List<String> texts = Screens.texts(page);
        // The gift count reads as the three gifts sent, and the car list holds the one car.
        assertTrue(texts.toString(), texts.contains("收到礼物 (3)"));
        RecyclerView cars = page.findViewById(R.id.car_recycler_view);
        assertEquals(1, cars.getAdapter().getItemCount());

        // Another user's page lacks "购买座驾"; the send-car button opens the store with userId set to
        // the page's owner.
        assertFalse(texts.toString(), texts.contains("购买座驾"));
        page.findViewById(R.id.tv_car_send2).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(DecorationStoreActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getLongExtra("userId", 0));
    }

    @Test
    public void myPhotosShowFullScreenAndCanBeDeleted() {
        // (the photo editor, UserModifyPhotosActivity, is reached from nowhere; photos are added
        // as it adds them)
        UserModel.get().requestAddPhoto("http://127.0.0.1:" + System.getProperty("server.port") + "/img/p1.png").blockingGet();
        UserModel.get().requestAddPhoto("http://127.0.0.1:" + System.getProperty("server.port") + "/img/p2.png").blockingGet();
        PersonalHomepageActivity page = myPageFromMe();
        RecyclerView photos = page.findViewById(R.id.photo_recycler_view);
        assertEquals(2, photos.getAdapter().getItemCount());

        // Tapping the second photo opens the viewer at "2/2", its place out of the total.
        photos.getChildAt(1).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(ShowPhotoActivity.class.getName(), next.getComponent().getClassName());
        ShowPhotoActivity viewer = Screens.start(ShowPhotoActivity.class, next);
        assertTrue(Screens.texts(viewer).toString(), Screens.texts(viewer).contains("2/2"));

        // Deleting the first photo drops the count to 1 both on the server and in the list.
        photos.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Screens.idle();
        assertEquals(1, UserModel.get().getUserInfo(me, true).blockingGet().getPrivatePhoto().size());
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void aPhotoAfterADeletedOneOpensAtItsNewPlace() {
        UserModel.get().requestAddPhoto("http://127.0.0.1:" + System.getProperty("server.port") + "/img/p1.png").blockingGet();
        UserModel.get().requestAddPhoto("http://127.0.0.1:" + System.getProperty("server.port") + "/img/p2.png").blockingGet();
        PersonalHomepageActivity page = myPageFromMe();
        RecyclerView photos = page.findViewById(R.id.photo_recycler_view);
        photos.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        Screens.idle();
        assertEquals(1, photos.getAdapter().getItemCount());

        // The row is taken by adapter position, not child index, so the click lands on the row the
        // adapter now places first; its position extra must be 0 and the viewer show "1/1".
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = Screens.nextStarted();
        assertEquals(ShowPhotoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("position", -1));
        ShowPhotoActivity viewer = Screens.start(ShowPhotoActivity.class, next);
        assertTrue(Screens.texts(viewer).toString(), Screens.texts(viewer).contains("1/1"));
    }

    /** Me tab, then my header, as the user reaches their own page. */
    private PersonalHomepageActivity myPageFromMe() {
        // The started intent is asserted before it is used, so a wrong target fails here and not
        // in a later lookup.
        MainActivity main = MeTest.openMeTab();
        main.findViewById(R.id.iv_user_head).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(PersonalHomepageActivity.class.getName(), next.getComponent().getClassName());
        return Clicks.start(PersonalHomepageActivity.class, next);
    }

    /**
     * Flattens every label of every label type in the server's order; types without labels add
     * nothing.
     */
    private static List<String> labelsOf(long uid) {
        List<String> names = new ArrayList<>();
        for (LabelInfo type : UserLabelModel.get().getListUserLabelRecordVos(uid).blockingGet().getData()) {
            for (UserLabel label : type.getUserLabelVos()) {
                names.add(label.getLabelName());
            }
        }
        return names;
    }

    /**
     * Builds an ArrayList so assertEquals compares it element by element with labelsOf.
     */
    private static List<String> list(String... names) {
        List<String> out = new ArrayList<>();
        for (String name : names) {
            out.add(name);
        }
        return out;
    }
}
