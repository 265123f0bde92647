/*
 * Each setter stores its field and calls refresh, which removes every tag and adds them all again
 * in a fixed order from the stored state. So the call order of setters never changes the tag
 * order. Each tag is a white single-line label on a rounded coloured background.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A row of small tags after a user's name: gender with age, "官方" for official accounts, "新人"
 * for new users, then the user's own tags. Each setter replaces its part and returns the view, so
 * calls can be chained.
 */
public class TagsView extends LinearLayout {

    private static final int COLOR_MALE = Color.parseColor("#5CA9FF");
    private static final int COLOR_FEMALE = Color.parseColor("#FF6EA8");
    private static final int COLOR_OFFICIAL = Color.parseColor("#DD69F0");
    private static final int COLOR_NEW_USER = Color.parseColor("#FFB13D");
    private static final int COLOR_USER_TAG = Color.parseColor("#816991");

    private int gender;
    private long birth;
    private boolean vip;
    private boolean newUser;
    /**
     * This is never null, because setUserTags replaces null with an empty list, so refresh can
     * loop without a check.
     */
    private List<String> userTags = new ArrayList<>();

    public TagsView(Context context) {
        this(context, null);
    }

    public TagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * gender 1 is male and 2 female; birth is the birthday in milliseconds, 0 when unknown.
     */
    public TagsView setGenderAndBirth(int gender, long birth) {
        this.gender = gender;
        this.birth = birth;
        refresh();
        return this;
    }

    /**
     * Shows the official badge.
     */
    public TagsView setVip(boolean vip) {
        this.vip = vip;
        refresh();
        return this;
    }

    /**
     * The official badge, under the name of the user-type field it comes from.
     */
    public TagsView setDefUser(boolean officialUser) {
        return setVip(officialUser);
    }

    public TagsView setNewUser(boolean newUser) {
        this.newUser = newUser;
        refresh();
        return this;
    }

    public TagsView setUserTags(List<String> userTags) {
        // The given list is kept, not copied; later changes to it show only on the next refresh.
        this.userTags = userTags == null ? new ArrayList<String>() : userTags;
        refresh();
        return this;
    }

    private void refresh() {
        removeAllViews();
        // Any other gender value, such as 0, adds no gender tag at all.
        if (gender == 1 || gender == 2) {
            int age = ageOf(birth);
            // The age is appended only when above 0. A male user aged 25 gets "♂ 25"; with an
            // unknown birthday, just "♂".
            String text = (gender == 1 ? "♂" : "♀") + (age > 0 ? " " + age : "");
            addTag(text, gender == 1 ? COLOR_MALE : COLOR_FEMALE);
        }
        if (vip) {
            addTag("官方", COLOR_OFFICIAL);
        }
        if (newUser) {
            addTag("新人", COLOR_NEW_USER);
        }
        for (String tag : userTags) {
            if (!TextUtils.isEmpty(tag)) {
                addTag(tag, COLOR_USER_TAG);
            }
        }
    }

    /**
     * Whole years from birth to today; 0 for an unknown or future birthday.
     */
    private static int ageOf(long birth) {
        // Zero or negative milliseconds count as unknown.
        if (birth <= 0) {
            return 0;
        }
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birth);
        Calendar now = Calendar.getInstance();
        // The year difference drops by one when this year's birthday is still ahead: today's month
        // is earlier, or the month is the same and the day is earlier. Both calendars use the
        // default time zone.
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future gives a negative difference, which is clamped to 0.
        return Math.max(age, 0);
    }

    private void addTag(String text, int color) {
        float density = getResources().getDisplayMetrics().density;
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextColor(Color.WHITE);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tag.setSingleLine();
        tag.setGravity(Gravity.CENTER);
        int horizontal = (int) (5 * density);
        int vertical = (int) (1 * density);
        tag.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(8 * density);
        tag.setBackground(background);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin goes only between tags, so the first tag sits flush at the start of the view.
        if (getChildCount() > 0) {
            lp.leftMargin = (int) (4 * density);
        }
        addView(tag, lp);
    }
}
