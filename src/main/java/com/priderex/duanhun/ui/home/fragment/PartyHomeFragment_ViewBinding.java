/*
 * Links the views of the party home layout to PartyHomeFragment's fields and click handlers, and
 * undoes those links. The constructor looks up each view by id through ButterKnife's required-view
 * lookup, which throws if a view is missing or has the wrong type. It also attaches debouncing
 * listeners that forward to onViewClicked, onBarrageViewClicked and onSearchViewClicked. The three
 * clicked views are kept in fields so unbind can detach their listeners after clearing the
 * fragment's fields.
 */
package com.priderex.duanhun.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.barrage.BarrageView;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public class PartyHomeFragment_ViewBinding implements Unbinder {
    private PartyHomeFragment target;

    private View viewReload;

    private View viewBarrage;

    /**
     * The search view is held only here and not on the fragment, since it needs nothing beyond a
     * click handler.
     */
    private View viewSearch;

    @UiThread
    public PartyHomeFragment_ViewBinding(final PartyHomeFragment target, View source) {
        this.target = target;

        View view;
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mi_room_indicator, "field 'mIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_room, "field 'mViewPager'", ViewPager.class);
        // The description names the field and method, so the error raised for a missing view says
        // what needed it.
        view = Utils.findRequiredView(source, R.id.v_reload, "field 'vReload' and method 'onViewClicked'");
        target.vReload = view;
        viewReload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked();
            }
        });
        target.vContent = Utils.findRequiredView(source, R.id.v_content, "field 'vContent'");
        view = Utils.findRequiredView(source, R.id.barrage_view, "field 'mBarrageView' and method 'onBarrageViewClicked'");
        // castView checks that the view is a BarrageView before assigning it; the uncast view is
        // what receives the listener.
        target.mBarrageView = Utils.castView(view, R.id.barrage_view, "field 'mBarrageView'", BarrageView.class);
        viewBarrage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onBarrageViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_search, "method 'onSearchViewClicked'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onSearchViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PartyHomeFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's lifecycle methods see a null barrage and skip it.
        target.mIndicator = null;
        target.mViewPager = null;
        target.vReload = null;
        target.vContent = null;
        target.mBarrageView = null;

        // Removing the listeners drops the references that the anonymous classes hold to the
        // fragment.
        viewReload.setOnClickListener(null);
        viewReload = null;
        viewBarrage.setOnClickListener(null);
        viewBarrage = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
