/*
 * Drives the decoration store through its screens with a fresh account per test: buying, renewing
 * and using cars, headwear and float screens, giving headwear to a followed user, and being sent
 * to charging when the balance is short. Each test opens the store from the Me tab and clicks
 * buttons and dialog buttons. It then checks the outcome through the core models (wallet, owned
 * items), not only on screen. The static helpers find a list row by the texts in its subtree and
 * click it or a view inside it; all of them except find are not private.
 */
package com.priderex.duanhun.decoration;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.user.MeTest;
import com.priderex.duanhun.user.PersonalHomepageActivity;
import com.priderex.duanhun.decoration.adapter.FloatScreenAdapter;
import com.priderex.duanhun.decoration.view.DecorationStoreActivity;
import com.priderex.duanhun.decoration.view.MyDecorationActivity;
import com.priderex.duanhun.decoration.view.SelectFriendActivity;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenInfo;
import com.priderex.xchat_android_core.decoration.floatscreen.bean.FloatScreenModel;
import com.priderex.xchat_android_core.praise.PraiseModel;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.headwear.HeadwearModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.pay.PayModel;

import android.os.Looper;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The decoration store. */
@RunWith(RobolectricTestRunner.class)
public class DecorationStoreTest {

    /**
     * Uid of the account that the wallet and owned-item checks read. It is set in logIn and
     * replaced in the gift test, which logs in as another account.
     */
    private long me;

    @Before
    public void logIn() throws Exception {
        StandInServer.start();
        StandInServer.signUpAndLogIn("abc12345");
        me = AuthModel.get().getCurrentUid();
    }

    @Test
    public void storeShowsEveryKindOfGoods() {
        DecorationStoreActivity store = openStore();
        List<String> texts = Screens.texts(store);
        // one of each kind from the seeded catalogue: car, headwear, background, float screen
        assertTrue(texts.toString(), texts.contains("小黄鸭"));
        assertTrue(texts.toString(), texts.contains("兔耳朵"));
        assertTrue(texts.toString(), texts.contains("海滩"));
        assertTrue(texts.toString(), texts.contains("彩虹飘屏"));
    }

    @Test
    public void buyingAHeadwearDebitsItsPriceAndUsingItMarksItInUse() {
        DecorationStoreActivity store = openStore();
        ((ViewPager) store.findViewById(R.id.view_pager)).setCurrentItem(1);
        // After switching to page 1, the buy button acts on 兔耳朵, as the 700 balance and headwear
        // id 1 checked below confirm.
        Screens.idle();
        store.findViewById(R.id.tv_buy).performClick();
        clickDialog(R.id.btn_ok);
        // 兔耳朵 costs 300 of the new account's 1000
        assertEquals(700, gold());

        store.findViewById(R.id.tv_edit).performClick();
        // The edit button must start MyDecorationActivity, which is then started with that same
        // intent.
        Intent next = Screens.nextStarted();
        assertEquals(MyDecorationActivity.class.getName(), next.getComponent().getClassName());
        MyDecorationActivity mine = Screens.start(MyDecorationActivity.class, next);
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(1);
        Screens.idle();
        assertTrue(Screens.texts(mine).toString(), Screens.texts(mine).contains("兔耳朵"));
        clickItem(mine, "兔耳朵");
        // Read from the model rather than the screen: after its row is clicked, the first owned
        // headwear must be id 1 and marked used.
        HeadWearInfo owned = HeadwearModel.get().getHeadWearList(me).blockingGet().getData().get(0);
        assertEquals(1, owned.getHeadwearId());
        assertTrue(owned.isUsed());
    }

    @Test
    public void aPurchaseThePurseCannotCoverSendsToCharge() {
        DecorationStoreActivity store = openStore();
        // the second car, 超跑, costs 3000
        clickItem(store, "超跑");
        store.findViewById(R.id.tv_buy).performClick();
        // 3000 is more than the 1000 balance. The first ok confirms the purchase, and the second
        // is clicked on the dialog shown next. After that, ChargeActivity must be started and the
        // balance left at 1000.
        clickDialog(R.id.btn_ok);
        clickDialog(R.id.btn_ok);
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1000, gold());
    }

    @Test
    public void givingAHeadwearToAFollowedUserPutsItInTheirDecorations() throws Exception {
        // Two more sign-ups with the same password give two new accounts. The first becomes the
        // friend and the second replaces me, so the wallet and owned items checked below belong to
        // the second.
        StandInServer.signUpAndLogIn("abc12345");
        long friend = AuthModel.get().getCurrentUid();
        String nick = UserModel.get().getUserInfo(friend, true).blockingGet().getNick();
        StandInServer.signUpAndLogIn("abc12345");
        me = AuthModel.get().getCurrentUid();
        // praise(friend, true), made as the current user, is what the test relies on to put the
        // friend on the following tab reached below.
        PraiseModel.get().praise(friend, true).blockingGet();

        DecorationStoreActivity store = openStore();
        ((ViewPager) store.findViewById(R.id.view_pager)).setCurrentItem(1);
        Screens.idle();
        store.findViewById(R.id.tv_go_send).performClick();
        Intent next = Screens.nextStarted();
        assertEquals(SelectFriendActivity.class.getName(), next.getComponent().getClassName());
        SelectFriendActivity select = Screens.start(SelectFriendActivity.class, next);
        // the "following" tab
        ((ViewPager) select.findViewById(R.id.viewpager)).setCurrentItem(1);
        Screens.idle();
        // Clicks the send button in the following-tab row that shows the friend's nickname, which
        // was read before switching accounts.
        clickInItem(select, nick, R.id.tv_send);
        clickDialog(R.id.btn_ok);

        // Gifting debits the giver, 1000 − 300 = 700, while the headwear lands in the friend's
        // list and not in the giver's.
        assertEquals(700, gold());
        List<HeadWearInfo> theirs = HeadwearModel.get().getHeadWearList(friend).blockingGet().getData();
        assertEquals(1, theirs.size());
        assertEquals(1, theirs.get(0).getHeadwearId());
        assertTrue(HeadwearModel.get().getHeadWearList(me).blockingGet().getData().isEmpty());
    }

    @Test
    public void myCarsCanBeDrivenParkedAndRenewed() {
        // 小黄鸭: 500 for 7 days, renewed for 450
        assertEquals(200, CarModel.get().buyThisCar(1).blockingGet().getCode());
        // The car page asks for its list before its views exist (on becoming the visible page), so
        // the answer must come back through the main looper as it does in the app.
        openStore().findViewById(R.id.tv_edit).performClick();
        // Only the start runs with the real main looper. The handler is then set to trampoline,
        // which runs work at once on the calling thread, so the clicks below see their results
        // synchronously.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
        MyDecorationActivity mine = Screens.start(MyDecorationActivity.class, Screens.nextStarted());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        clickItem(mine, "小黄鸭");
        assertTrue(usingCar(1));
        // the "no car" entry comes first
        clickItem(mine, "不使用座驾");
        // Choosing the id-0 entry parks the car: the entry flagged in use becomes id 0.
        assertTrue(usingCar(0));

        clickItem(mine, "小黄鸭");
        // Renews the selected 小黄鸭: 1000 − 500 for the purchase − 450 for the renewal leaves 50.
        mine.findViewById(R.id.tv_buy).performClick();
        Screens.idle();
        clickDialog(R.id.btn_ok);
        assertEquals(50, gold());
        // Index 1 skips the id-0 "no car" entry, which the list also holds, as usingCar(0) above
        // shows.
        CarInfo car = CarModel.get().getMyCars().blockingGet().getData().get(1);
        assertEquals(13, car.getRemainingDay());
    }

    @Test
    public void aCarCanBeRenewedFromItsTryDrivePreview() {
        assertEquals(200, CarModel.get().buyThisCar(1).blockingGet().getCode());
        openStore().findViewById(R.id.tv_edit).performClick();
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
        MyDecorationActivity mine = Screens.start(MyDecorationActivity.class, Screens.nextStarted());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        clickItem(mine, "小黄鸭");
        // Opens the try-drive preview from the row. Its buy-now button renews the car for the same
        // 450 as the list's buy button in the test above.
        clickInItem(mine, "小黄鸭", R.id.tv_try_drive);
        mine.findViewById(R.id.tv_buy_now).performClick();
        Screens.idle();
        clickDialog(R.id.btn_ok);
        assertEquals(50, gold());
        assertEquals(13, CarModel.get().getMyCars().blockingGet().getData().get(1).getRemainingDay());
    }

    @Test
    public void aFloatScreenIsPreviewedOnMyProfile() {
        DecorationStoreActivity store = openStore();
        ((ViewPager) store.findViewById(R.id.view_pager)).setCurrentItem(3);
        Screens.idle();
        clickInItem(store, "彩虹飘屏", R.id.tv_preview);
        Intent next = Screens.nextStarted();
        assertEquals(PersonalHomepageActivity.class.getName(), next.getComponent().getClassName());
        // The preview must open the current user's own profile, with USER_ID carrying that uid.
        assertEquals(me, next.getLongExtra("USER_ID", 0));
        PersonalHomepageActivity page = Screens.start(PersonalHomepageActivity.class, next);
        // the float screen's view shows once its animation has loaded (and has played it)
        assertEquals(View.VISIBLE, page.findViewById(R.id.svga_float_screen).getVisibility());
    }

    @Test
    public void aRenewedFloatScreenCanBeUsedAndRenewedAgain() throws Exception {
        FloatScreenModel.get().buyThisCar(1).blockingGet();
        openStore().findViewById(R.id.tv_edit).performClick();
        MyDecorationActivity mine = Screens.start(MyDecorationActivity.class, Screens.nextStarted());
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(3);
        Screens.idle();
        // find returns the row holding the text, which is a direct child of the RecyclerView, so
        // its parent is the list.
        RecyclerView list = (RecyclerView) find(mine.getWindow().getDecorView(), "彩虹飘屏").getParent();
        // no change animation, so the row's holder is bound again in place, as a recycled one is
        list.setItemAnimator(null);
        FloatScreenAdapter adapter = (FloatScreenAdapter) list.getAdapter();
        // the row shows it taken off the shelf, then run out
        for (int status : new int[]{FloatScreenInfo.STATUS_OFF_SHELF, FloatScreenInfo.STATUS_OUT_OF_DATE}) {
            // Item 1's status is set and notified one value at a time, each followed by idle. The
            // same holder is therefore bound with the off-shelf state and then the out-of-date
            // state before the renewal.
            adapter.getFloatScreenInfos().get(1).setStatus(status);
            adapter.notifyItemChanged(1);
            Screens.idle();
        }
        clickInItem(mine, "彩虹飘屏", R.id.tv_buy);
        clickDialog(R.id.btn_confirm);
        // The row, found again after renewing, must show the drive button, an empty counter text
        // and a clickable buy button, with none of these left over from the earlier bindings.
        View row = find(mine.getWindow().getDecorView(), "彩虹飘屏");
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_drive).getVisibility());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_counters)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_buy).isClickable());
    }

    /**
     * Returns whether the first car flagged in use has the given id. It returns false when no car
     * is flagged, so usingCar(0) holds only when the id-0 entry itself is flagged.
     */
    private boolean usingCar(int id) {
        for (CarInfo car : CarModel.get().getMyCars().blockingGet().getData()) {
            if (car.isUsing()) {
                return car.getCarId() == id;
            }
        }
        return false;
    }

    private int gold() {
        // The gold amount comes as a string and is parsed as a double and truncated, so "700.0"
        // and "700" both read as 700.
        return (int) Double.parseDouble(PayModel.get().getWalletInfo(me).blockingGet().getGoldNum());
    }

    private DecorationStoreActivity openStore() {
        // Me tab, "decorations"
        MeTest.openMeTab().findViewById(R.id.me_item_car).performClick();
        // The decorations item on the Me tab starts the store; its intent is taken from
        // Screens.nextStarted and started here.
        return Screens.start(DecorationStoreActivity.class, Screens.nextStarted());
    }

    static void clickDialog(int id) {
        // Acts on the most recently shown dialog as ShadowDialog records it, so it must run after
        // the click that opens the dialog. It fails with "no dialog" when none was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.findViewById(id).performClick();
        Screens.idle();
    }

    /** Clicks the view with the given id inside the list item that shows the given text. */
    static void clickInItem(android.app.Activity activity, String text, int id) {
        View item = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no item " + text, item);
        // Searches only inside the matched row, so an id repeated on every row resolves to the row
        // that shows the text.
        item.findViewById(id).performClick();
        Screens.idle();
    }

    /** Clicks the list item that shows the given text, in whichever list of the screen holds it. */
    static void clickItem(android.app.Activity activity, String text) {
        View item = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no item " + text, item);
        item.performClick();
        Screens.idle();
    }

    static List<String> textsOf(View view) {
        // Gathers the texts of every TextView in the subtree, depth first and including hidden
        // views, unlike Views.withText, which skips views that are not visible.
        List<String> texts = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsOf(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View find(View view, String text) {
        // A RecyclerView's direct children are its rows. The first row whose texts contain the
        // text is returned whole, so callers can click it or look up ids inside it.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textsOf(list.getChildAt(i)).contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        // Other groups, and a RecyclerView with no matching row, are searched child by child,
        // depth first. The first match wins, and null means no row anywhere shows the text.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
