/*
 * Lines its children up in one horizontal row. Both constructors end in
 * setOrientation(HORIZONTAL), which runs after super has read any XML attributes.
 */
package com.priderex.duanhun.home.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 首页布局 (fragment_main) 中标签栏的容器: 横向排列其中的标签
 */
public class CommonTabLayout extends LinearLayout {

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }
}
