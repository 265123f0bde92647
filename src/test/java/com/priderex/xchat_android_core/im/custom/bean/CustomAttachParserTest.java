/*
 * Tests that CustomAttachParser turns a packed first/second type pair plus its data into the
 * matching attachment class. It also checks that unknown pairs and unreadable text give null, and
 * that gift data survives a round trip through toJson. Each input is built with
 * CustomAttachParser.packData, so the parser reads the same text form it packs.
 */
package com.priderex.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.priderex.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.priderex.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomAttachParserTest {

    /**
     * JUnit builds a new test instance per test method, so each test gets its own parser.
     */
    private final CustomAttachParser parser = new CustomAttachParser();

    private MsgAttachment parse(int first, int second, JSONObject data) {
        return parser.parse(CustomAttachParser.packData(first, second, data));
    }

    @Test
    public void picksTheAttachmentClassFromFirstAndSecond() {
        assertTrue(parse(3, 31, new JSONObject()) instanceof GiftAttachment);
        assertTrue(parse(12, 123, new JSONObject()) instanceof MultiGiftAttachment);
        assertTrue(parse(28, 284, new JSONObject()) instanceof AitMeAttachment);
        assertTrue(parse(18, 181, new JSONObject()) instanceof RoomQueueMsgAttachment);
        // First 17 is expected to map whatever the second is (999 here), and 26 maps with second
        // 300. This differs from first 12, where an unknown second gives null.
        assertTrue(parse(17, 999, new JSONObject()) instanceof MonsterStatusAttachment);
        assertTrue(parse(26, 300, new JSONObject()) instanceof RoomBoxPrizeAttachment);
    }

    @Test
    public void unknownPairsAndBrokenJsonGiveNull() {
        assertNull(parse(12, 999, new JSONObject()));
        assertNull(parse(9999, 1, new JSONObject()));
        // A JSON object lacking the second and the data, and text that is not JSON at all, must
        // both give null rather than throw.
        assertNull(parser.parse("{\"first\":3}"));
        assertNull(parser.parse("not json"));
    }

    @Test
    public void roomInfoKeepsOnly201AndFoldsOtherSecondsInto202() {
        // Null data is accepted for this pair. For first 20, second 201 is expected to stay as it
        // is, while any other second, such as 207, becomes 202.
        CustomAttachment kept = (CustomAttachment) parse(20, 201, null);
        CustomAttachment folded = (CustomAttachment) parse(20, 207, null);
        assertEquals(201, kept.getSecond());
        assertEquals(202, folded.getSecond());
    }

    @Test
    public void giftDataIsReadIntoTheAttachmentAndPackedBack() {
        JSONObject data = new JSONObject();
        data.put("uid", 1001);
        data.put("targetUid", 2002);
        data.put("giftId", 7);
        data.put("giftNum", 3);
        // The packed uid, targetUid, giftId and giftNum fields are expected to land in the
        // attachment's GiftReceiveInfo.
        GiftAttachment gift = (GiftAttachment) parse(3, 31, data);
        assertEquals(2002, gift.getGiftReceiveInfo().getTargetUid());
        assertEquals(3, gift.getGiftReceiveInfo().getGiftNum());

        // The text from toJson(false) must parse again and keep giftId 7 and second 31.
        GiftAttachment again = (GiftAttachment) parser.parse(gift.toJson(false));
        assertEquals(7, again.getGiftReceiveInfo().getGiftId());
        assertEquals(31, again.getSecond());
    }
}
