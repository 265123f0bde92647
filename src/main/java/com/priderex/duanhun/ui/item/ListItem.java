/*
 * Plain holder for a row's title, subtitle and value, read through getters. The public constructor
 * fills the other private fields with fixed defaults: white text colour, false and -1.
 */
package com.priderex.duanhun.ui.item;

import android.support.annotation.ColorRes;

import com.priderex.duanhun.R;

public class ListItem {
    private String title;
    private String subtitle;
    private String value;

    public ListItem(String title, String subtitle, String value) {
        // Delegates to the private constructor for the defaults, then sets value, which that
        // constructor does not take.
        this(title, subtitle, R.color.white, false, -1);
        this.value = value;
    }

    private ListItem(String title, String subtitle, @ColorRes int resId, boolean hasArrow, int icon) {
        this.title = title;
        this.subtitle = subtitle;
        this.textColor = resId;
        this.checked = hasArrow;
        this.position = icon;
    }

    private int textColor;
    private boolean checked;
    private int position;

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
