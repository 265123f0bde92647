package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.model;

/**
 * Where one title sits inside the navigator, in pixels: the whole title view and the part of it
 * that holds the content (the text for a text title).
 */
public class PositionData {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int contentLeft;
    public int contentTop;
    public int contentRight;
    public int contentBottom;

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }
}
