package com.priderex.duanhun.ui.widget;

import com.priderex.duanhun.R;

/**
 * One entry of a popup action list (CommonPopupDialog): its text, what a tap does and how the
 * row looks. textColor 0 and textAppearance -1 keep the row layout's own styling.
 */
public class ActionItem {

    public interface ActionCallback {
        void onClick();
    }

    public String text;
    public ActionCallback listener;
    public int textColor = 0;
    public int textAppearance = -1;
    /**
     * The row layout; its root must be a TextView.
     */
    public int layoutRes = R.layout.layout_common_popup_dialog_item;

    public ActionItem(String text, ActionCallback listener) {
        this.text = text;
        this.listener = listener;
    }

    /**
     * The row's text colour.
     */
    public void setColor(int textColor) {
        this.textColor = textColor;
    }
}
