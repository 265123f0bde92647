/*
 * Robolectric tests of the room's gift dialog, the room's gift effect view and the gift-animation
 * cache, each started from RoomTests.start in setUp. The dialog tests build a room through
 * RoomActs, log a user in, enter the room and open the dialog with RoomActs.giftDialog. They drive
 * the dialog by clicks, then check StandInServer.purse, the backpack as GiftModel reports it, or
 * the dialog's own views. The last three tests check that GiftEffectView ends a gift that has no
 * gift info, and that GiftLruCacheSingle caches SVGA entities. The last of these reads the class's
 * static memoryCache field by reflection.
 */
package com.priderex.duanhun.avroom;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.priderex.duanhun.R;
import com.priderex.duanhun.Screens;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.widget.GiftEffectView;
import com.priderex.duanhun.rookieic.RookieicModel;
import com.priderex.duanhun.utils.GiftLruCacheSingle;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_core.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URL;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomGiftTabsTest {

    @Before
    public void setUp() throws Exception {
        RoomTests.start();
    }

    /** The 5 roses of the first-day newcomer award, on the backpack tab, 1 sent to the first member listed: 4 left, no gold spent. */
    @Test
    public void backpackGift() throws Exception {
        long owner = RoomActs.roomWithTwoOnMic("礼物房主");
        long me = RoomTests.logIn("背包送礼的人");
        // The award is claimed before entering the room, so the backpack already holds the roses
        // when the dialog opens.
        RookieicModel.get().receiveNewUserAward().blockingGet();
        // The purse is read before any send. Comparing with compareTo instead of equals ignores
        // BigDecimal scale: 10 and 10.00 compare as 0 but are not equal.
        BigDecimal before = StandInServer.purse(me);
        AVRoomActivity room = RoomTests.enter(owner);
        Dialog gifts = RoomActs.giftDialog(room);
        // The backpack tab is the view with id tv_noble_gift_tab.
        gifts.findViewById(R.id.tv_noble_gift_tab).performClick();
        Screens.idle();
        ((RecyclerView) gifts.findViewById(R.id.avatar_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The send goes to the member at position 0 of avatar_list, which was selected just
        // before.
        gifts.findViewById(R.id.btn_send).performClick();
        Screens.idle();

        // The backpack is read again through GiftModel, not from the dialog, so the count is the
        // result after the send: 5 − 1 = 4.
        List<GiftInfo> bag = GiftModel.get().requestKnapGiftInfos().blockingGet().getData();
        assertEquals("玫瑰", bag.get(0).getGiftName());
        assertEquals(4, bag.get(0).getCount());
        // A comparison result of 0 means the purse is unchanged, so the backpack gift cost no
        // gold.
        assertEquals(0, before.compareTo(StandInServer.purse(me)));
    }

    /** The lucky bag (100) on the lucky-bag tab, sent to all mics (two users and the always-listed owner): 300. */
    @Test
    public void luckyBagToAllMics() throws Exception {
        long owner = RoomActs.roomWithTwoOnMic("礼物房主");
        long me = RoomTests.logIn("送福袋的人");
        BigDecimal before = StandInServer.purse(me);
        AVRoomActivity room = RoomTests.enter(owner);
        Dialog gifts = RoomActs.giftDialog(room);
        gifts.findViewById(R.id.tv_lucky_bag_tab).performClick();
        Screens.idle();
        // Selecting all mics before sending makes one send go to every listed member: 3 recipients
        // × 100 = 300.
        gifts.findViewById(R.id.gift_dialog_btn_all_merber).performClick();
        gifts.findViewById(R.id.btn_send).performClick();
        Screens.idle();
        // The purse after the send must equal the purse before minus 300.
        assertEquals(0, before.subtract(BigDecimal.valueOf(300)).compareTo(StandInServer.purse(me)));
    }

    /** Each gift of the dialog shows its name and price in its cell, the chosen one on its highlight. */
    @Test
    public void giftCellsShowNameAndPrice() throws Exception {
        AVRoomActivity room = RoomTests.enter(RoomActs.openRoom("看礼物的房主"));
        Dialog gifts = RoomActs.giftDialog(room);
        // No tab is clicked, so the cell read here is position 0 of the dialog's default gift
        // grid.
        View cell = ((RecyclerView) gifts.findViewById(R.id.gridView)).findViewHolderForAdapterPosition(0).itemView;
        TextView name = cell.findViewById(R.id.gift_name);
        assertEquals("玫瑰", name.getText().toString());
        // The name must have a height, and its bottom must not pass the cell's height, so the text
        // is laid out inside the cell.
        assertTrue(name.getHeight() > 0 && name.getBottom() <= cell.getHeight());
        assertTrue(((TextView) cell.findViewById(R.id.gift_gold)).getHeight() > 0);
        // The cell's background is the highlight that marks the chosen gift.
        assertNotNull(cell.getBackground());
    }

    /** A custom amount too big for an int is refused with a tip, the amount shown stays as it was. */
    @Test
    public void customAmountTooBigIsRefused() throws Exception {
        AVRoomActivity room = RoomTests.enter(RoomActs.openRoom("自定数量的房主"));
        Dialog gifts = RoomActs.giftDialog(room);
        TextView number = gifts.findViewById(R.id.gift_number_text);
        String shown = number.getText().toString();
        gifts.findViewById(R.id.gift_number_layout).performClick();
        // The number chooser is a popup window, not part of the dialog, so it is reached through
        // the application shadow's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.number_custom).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_number)).setText("99999999999");
        input.findViewById(R.id.btn_ok).performClick();
        Screens.idle();
        assertEquals("请输入礼物数量", ShadowToast.getTextOfLatestToast());
        // The shown amount is compared with the text read before the chooser opened.
        assertEquals(shown, number.getText().toString());
    }

    /** A gift that comes without its gift info still ends its turn on the room's effect view when the timeout passes. */
    @Test
    public void effectWithoutGiftInfoEnds() throws Exception {
        RoomTests.logIn("看特效的人");
        AVRoomActivity room = RoomTests.enter(1001);
        GiftEffectView effect = room.findViewById(R.id.gift_effect_view);
        // The GiftReceiveInfo is created empty, so no gift info is set on it.
        effect.showGift(new GiftReceiveInfo());
        // Moves the main looper's clock forward 6 seconds, so the effect's timeout must fall
        // within that window for playing to end.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertFalse(effect.isPlaying());
    }

    /** A gift animation fetched with no callback is parsed and kept for the next gift. */
    @Test
    public void svgaFetchedWithoutCallbackIsCached() throws Exception {
        // The URL is on the loopback address, and the callback is null.
        GiftLruCacheSingle.getInstance().loadSVGA("http://127.0.0.1/fetched.svga", null);
        Screens.idle();
        // The lookup uses the same URL as the load, so the parsed entity is expected to be stored
        // under that URL.
        assertNotNull(GiftLruCacheSingle.getInstance().getFromCache("http://127.0.0.1/fetched.svga"));
    }

    /** A cached gift animation that the collector frees takes its size out of the cache with it. */
    @Test
    @SuppressWarnings("unchecked")
    public void collectedSvgaLeavesNoSizeInTheCache() throws Exception {
        // A one-element array lets the anonymous callback store its result, since captured locals
        // must be effectively final.
        SVGAVideoEntity[] parsed = new SVGAVideoEntity[1];
        SVGAParser.Companion.shareParser().parse(new URL("http://127.0.0.1/big.svga"), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                parsed[0] = videoItem;
            }

            @Override
            public void onError() {
            }
        });
        Screens.idle();
        // A 16×16 ARGB_8888 bitmap (16 × 16 × 4 = 1024 bytes) is added to the entity's images,
        // which the next assertions expect to give the cached entry a size above zero.
        parsed[0].getImages().put("frame", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        GiftLruCacheSingle.getInstance().putToCache("big", parsed[0]);
        // memoryCache is a static field, so field.get is called with null as the instance.
        Field field = GiftLruCacheSingle.class.getDeclaredField("memoryCache");
        field.setAccessible(true);
        LruCache<String, SoftReference<SVGAVideoEntity>> lru = (LruCache<String, SoftReference<SVGAVideoEntity>>) field.get(null);
        assertTrue(lru.size() > 0);
        // Clearing the soft reference frees the entity the way the collector would.
        lru.get("big").clear();
        // The lookup must return null for the cleared entry, and the cache's size must fall back
        // to 0.
        assertNull(GiftLruCacheSingle.getInstance().getFromCache("big"));
        assertEquals(0, lru.size());
    }
}
