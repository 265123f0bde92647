/*
 * A BaseUserHeadView that differs only in the layout resource its getLayoutRes override returns.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.priderex.duanhun.R;

public class UserHeadView1 extends BaseUserHeadView {
    public UserHeadView1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutRes() {
        // Layout variant 1, where UserHeadView2 returns variant 2.
        return R.layout.community_layout_user_head_view1;
    }
}
