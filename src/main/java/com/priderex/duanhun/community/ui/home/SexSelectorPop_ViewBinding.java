/*
 * Binds the popup's three option views by id, casts each to TextView, and sends their clicks
 * through debouncing listeners to onViewClicked. The views are kept so their click listeners can
 * be removed on unbind, which also nulls the popup's fields. A second unbind throws.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

/**
 * A view binding implementation.
 */

public class SexSelectorPop_ViewBinding implements Unbinder {
    private SexSelectorPop target;
    private View allView;
    private View manView;
    private View womenView;

    @UiThread
    public SexSelectorPop_ViewBinding(SexSelectorPop target, View source) {
        this.target = target;
        // findRequiredView fails with the given description if the id is absent, and castView
        // fails if the view is not a TextView.
        View view = Utils.findRequiredView(source, R.id.v_all, "field 'vAll' and method 'onViewClicked'");
        target.vAll = Utils.castView(view, R.id.v_all, "field 'vAll'", TextView.class);
        this.allView = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a double
        // tap cannot notify and dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.v_man, "field 'vMan' and method 'onViewClicked'");
        target.vMan = Utils.castView(view2, R.id.v_man, "field 'vMan'", TextView.class);
        this.manView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.v_women, "field 'vWomen' and method 'onViewClicked'");
        target.vWomen = Utils.castView(view3, R.id.v_women, "field 'vWomen'", TextView.class);
        this.womenView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SexSelectorPop target = this.target;
        // Once cleared, target is null, so any later unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vAll = null;
        target.vMan = null;
        target.vWomen = null;

        // Each listener holds target, so removing the listeners means the views no longer
        // reference the popup after unbind.
        allView.setOnClickListener(null);
        allView = null;
        manView.setOnClickListener(null);
        manView = null;
        womenView.setOnClickListener(null);
        womenView = null;
    }
}
