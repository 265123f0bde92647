/*
 * Connects ReleaseActivity to its layout. The constructor looks up four views by id, stores them
 * in the activity's fields, and routes clicks on the back and release views to onViewClicked. The
 * two clicked views are also kept here so unbind can detach their listeners; unbind then clears
 * every field and may run only once.
 */
package com.priderex.duanhun.community.ui.release;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;

public class ReleaseActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses a null value to detect that bindings
     * were already cleared.
     */
    private ReleaseActivity target;
    private View ivBackView;
    private View tvReleaseView;

    @UiThread
    public ReleaseActivity_ViewBinding(final ReleaseActivity target, View source) {
        this.target = target;

        View view;
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // One lookup serves both the field and the listener. The description names both, so a
        // missing view reports which binding failed.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops rapid repeated taps, so a quick double tap on release
        // does not call submit twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_release, "field 'tvRelease' and method 'onViewClicked'");
        target.tvRelease = Utils.castView(view, R.id.tv_release, "field 'tvRelease'", TextView.class);
        tvReleaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReleaseActivity target = this.target;
        // A second unbind fails loudly instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;
        target.ivBack = null;
        target.tvRelease = null;

        // The listeners are removed because the anonymous listeners hold the activity; clearing
        // them lets the views stop referencing it.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvReleaseView.setOnClickListener(null);
        tvReleaseView = null;
    }
}
