/*
 * Base binding shared by the post, vote and battle row bindings, which extend it. It fills the day
 * and month labels, the menu bar and the more-button of a ViewHolder from the row's root view, and
 * clears them in unbind. Subclasses call this constructor before their own lookups and call this
 * unbind after clearing their own fields.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.DynamicMenuView;

public class UserDynamicAdapter$ViewHolder_ViewBinding implements Unbinder {
    private UserDynamicAdapter.ViewHolder target;

    @UiThread
    public UserDynamicAdapter$ViewHolder_ViewBinding(UserDynamicAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvDayTime = Utils.findRequiredViewAsType(source, R.id.tv_day_time, "field 'tvDayTime'", TextView.class);
        target.tvMonthTime = Utils.findRequiredViewAsType(source, R.id.tv_month_time, "field 'tvMonthTime'", TextView.class);
        target.vMenu = Utils.findRequiredViewAsType(source, R.id.v_menu, "field 'vMenu'", DynamicMenuView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserDynamicAdapter.ViewHolder target = this.target;
        // A second call lands here because the first call nulled the reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDayTime = null;
        target.tvMonthTime = null;
        target.vMenu = null;
        target.ivMore = null;
    }
}
