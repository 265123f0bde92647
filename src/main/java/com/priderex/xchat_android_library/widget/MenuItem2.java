package com.priderex.xchat_android_library.widget;

import com.priderex.duanhun.R;

/**
 * 用户资料卡上的一个操作按钮: 图标与文字, 点击时执行 clickListener; keepOpen 为 true 时点击后资料卡不关闭
 */
public class MenuItem2 {

    public final String title;
    public final int iconId;
    public final boolean keepOpen;
    public final OnMenuItemClickListener clickListener;
    /**
     * 是否为突出显示的按钮
     */
    public boolean highlighted;
    /**
     * 按钮的布局, 其中 id 为 image 的 ImageView 显示图标, id 为 text 的 TextView 显示文字
     */
    public final int layoutId = R.layout.layout_menu_item2;

    public MenuItem2(String title, int iconId, OnMenuItemClickListener clickListener) {
        this(title, iconId, false, clickListener);
    }

    public MenuItem2(String title, int iconId, boolean keepOpen, OnMenuItemClickListener clickListener) {
        this.title = title;
        this.iconId = iconId;
        this.keepOpen = keepOpen;
        this.clickListener = clickListener;
    }

    public interface OnMenuItemClickListener {
        void onClick();
    }

    /**
     * 同 OnMenuItemClickListener
     */
    public interface ClickListener extends OnMenuItemClickListener {
    }
}
