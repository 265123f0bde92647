/*
 * Binds DynamicHomeFragment's banner, tab indicator, pager, gender label and gender selector from
 * the inflated root view, and routes clicks on the selector to onViewClicked. The selector view is
 * also kept in a field of this class, so unbind can remove its click listener after the fragment's
 * own fields are cleared.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.Banner;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public class DynamicHomeFragment_ViewBinding implements Unbinder {
    private DynamicHomeFragment target;

    /**
     * Held only so unbind can detach the click listener installed here.
     */
    private View vSexView;

    @UiThread
    public DynamicHomeFragment_ViewBinding(final DynamicHomeFragment target, View source) {
        this.target = target;

        target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        // One plain lookup serves both the field cast below and the click handler.
        View view = Utils.findRequiredView(source, R.id.v_sex, "field 'vSex' and method 'onViewClicked'");
        target.vSex = Utils.castView(view, R.id.v_sex, "field 'vSex'", LinearLayout.class);
        vSexView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicHomeFragment target = this.target;
        // Unbinding twice throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBanner = null;
        target.magicIndicator = null;
        target.vSex = null;
        target.viewPager = null;
        target.textView = null;

        // Clearing the listener stops the selector view from calling back into a fragment whose
        // bindings are gone.
        vSexView.setOnClickListener(null);
        vSexView = null;
    }
}
