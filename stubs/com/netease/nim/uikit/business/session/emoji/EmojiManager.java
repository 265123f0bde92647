// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served): the emoticon set. Texts carry an emoticon as its
// tag in brackets (e.g. "[微笑]"); the UIKit shows it as the emoji character the tag stands for, so
// no emoticon images are needed.
package com.netease.nim.uikit.business.session.emoji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class EmojiManager {

    /** The key the picker's delete button hands on. */
    public static final String DELETE_KEY = "/DEL";

    private static final Map<String, String> EMOTICONS = new LinkedHashMap<>();
    private static final Pattern PATTERN;

    static {
        String[][] table = {
                {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE04"}, {"[笑哭]", "\uD83D\uDE02"},
                {"[害羞]", "\uD83D\uDE0A"}, {"[色]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"},
                {"[调皮]", "\uD83D\uDE1C"}, {"[酷]", "\uD83D\uDE0E"}, {"[思考]", "\uD83E\uDD14"},
                {"[惊讶]", "\uD83D\uDE2E"}, {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"},
                {"[生气]", "\uD83D\uDE20"}, {"[发怒]", "\uD83D\uDE21"}, {"[晕]", "\uD83D\uDE35"},
                {"[睡觉]", "\uD83D\uDE34"}, {"[汗]", "\uD83D\uDE05"}, {"[无语]", "\uD83D\uDE11"},
                {"[再见]", "\uD83D\uDC4B"}, {"[点赞]", "\uD83D\uDC4D"}, {"[鼓掌]", "\uD83D\uDC4F"},
                {"[OK]", "\uD83D\uDC4C"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[爱心]", "\u2764"},
                {"[心碎]", "\uD83D\uDC94"}, {"[礼物]", "\uD83C\uDF81"}, {"[蛋糕]", "\uD83C\uDF82"},
        };
        StringBuilder regex = new StringBuilder();
        for (String[] entry : table) {
            EMOTICONS.put(entry[0], entry[1]);
            if (regex.length() > 0) {
                regex.append('|');
            }
            regex.append(Pattern.quote(entry[0]));
        }
        PATTERN = Pattern.compile(regex.toString());
    }

    private EmojiManager() {
    }

    /** The tags, in the picker's order. */
    public static List<String> getTags() {
        return Collections.unmodifiableList(new ArrayList<>(EMOTICONS.keySet()));
    }

    /** The emoji character a tag stands for (null for a text that is no tag). */
    public static String getEmoji(String tag) {
        return EMOTICONS.get(tag);
    }

    public static Pattern getPattern() {
        return PATTERN;
    }
}
