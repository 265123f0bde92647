/*
 * ButterKnife binding for SharePop. The constructor looks up each of the five buttons in the
 * popup's content view, stores it in the matching SharePop field and in a private field here, and
 * routes its clicks to SharePop.onViewClicked. unbind reverses this by clearing the SharePop
 * fields and each click listener, and it may run only once per binding.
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
import com.priderex.duanhun.community.widget.IconTextLayout;

public class SharePop_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so the null check there turns a second unbind into an
     * IllegalStateException.
     */
    private SharePop target;

    /**
     * Each clicked view is kept here so unbind can detach its listener after the target's fields
     * have been nulled.
     */
    private View wxClickView;
    private View wxCircleClickView;
    private View qqClickView;
    private View qzoneClickView;
    private View cancelClickView;

    @UiThread
    public SharePop_ViewBinding(final SharePop target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if source lacks the id, and castView throws if the view is not
        // the named class; the message strings name the field and method in that error.
        view = Utils.findRequiredView(source, R.id.v_wx, "field 'vWx' and method 'onViewClicked'");
        target.vWx = Utils.castView(view, R.id.v_wx, "field 'vWx'", IconTextLayout.class);
        wxClickView = view;
        // DebouncingOnClickListener forwards the click through doClick and may drop a rapid repeat
        // click, so a quick double tap does not necessarily reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_wxcircle, "field 'vWxcircle' and method 'onViewClicked'");
        target.vWxcircle = Utils.castView(view, R.id.v_wxcircle, "field 'vWxcircle'", IconTextLayout.class);
        wxCircleClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_qq, "field 'vQq' and method 'onViewClicked'");
        target.vQq = Utils.castView(view, R.id.v_qq, "field 'vQq'", IconTextLayout.class);
        qqClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_qzone, "field 'vQzone' and method 'onViewClicked'");
        target.vQzone = Utils.castView(view, R.id.v_qzone, "field 'vQzone'", IconTextLayout.class);
        qzoneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.v_cancel, "field 'vCancel' and method 'onViewClicked'");
        // vCancel is cast to TextView, unlike the four IconTextLayout share buttons, which matches
        // the field types declared in SharePop.
        target.vCancel = Utils.castView(view, R.id.v_cancel, "field 'vCancel'", TextView.class);
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SharePop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the rest of the teardown, so any later unbind fails at
        // the check above.
        this.target = null;

        target.vWx = null;
        target.vWxcircle = null;
        target.vQq = null;
        target.vQzone = null;
        target.vCancel = null;

        // Removing the listeners stops clicks on still-attached views from calling into a SharePop
        // whose fields are now null.
        wxClickView.setOnClickListener(null);
        wxClickView = null;
        wxCircleClickView.setOnClickListener(null);
        wxCircleClickView = null;
        qqClickView.setOnClickListener(null);
        qqClickView = null;
        qzoneClickView.setOnClickListener(null);
        qzoneClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
    }
}
