/*
 * Connects BaseUserHeadView's fields to the views of its layout and routes clicks on the avatar,
 * the name and the go button to onViewClicked. The constructor looks up each required id in the
 * source view and fails if one is missing or of the wrong type. unbind() nulls the fields and
 * removes the listeners, and may be called only once.
 */
package com.priderex.duanhun.community.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class BaseUserHeadView_ViewBinding implements Unbinder {

    private BaseUserHeadView target;

    /**
     * The clickable views are kept so unbind() can remove their listeners.
     */
    private View ivFaceSource;
    private View tvNameSource;
    private View tvGoSource;

    @UiThread
    public BaseUserHeadView_ViewBinding(BaseUserHeadView target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_face, "field 'ivFace' and method 'onViewClicked'");
        target.ivFace = Utils.castView(view, R.id.iv_face, "field 'ivFace'", RoundedImageView.class);
        ivFaceSource = view;
        // Debounced, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
        target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
        tvNameSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Non-clickable views are looked up and cast in one step.
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
        target.ivCharm = Utils.findRequiredViewAsType(source, R.id.iv_charm, "field 'ivCharm'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_go, "field 'tvGo' and method 'onViewClicked'");
        target.tvGo = Utils.castView(view, R.id.tv_go, "field 'tvGo'", TextView.class);
        tvGoSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseUserHeadView target = this.target;
        // A second call throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFace = null;
        target.tvName = null;
        target.ivGender = null;
        target.ivCharm = null;
        target.tvTime = null;
        target.tvGo = null;

        // Listeners are removed so the views no longer hold the header after unbinding.
        ivFaceSource.setOnClickListener(null);
        ivFaceSource = null;
        tvNameSource.setOnClickListener(null);
        tvNameSource = null;
        tvGoSource.setOnClickListener(null);
        tvGoSource = null;
    }
}
