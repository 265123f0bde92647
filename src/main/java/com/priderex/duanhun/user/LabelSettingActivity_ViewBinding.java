/*
 * Binds the labelsView field of LabelSettingActivity: the constructor looks up the required view
 * by id as a LabelsView, and unbind sets the field back to null.
 */
package com.priderex.duanhun.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.donkingliang.labels.LabelsView;

public class LabelSettingActivity_ViewBinding implements Unbinder {
    private LabelSettingActivity target;

    @UiThread
    public LabelSettingActivity_ViewBinding(LabelSettingActivity target, View source) {
        this.target = target;

        target.labelsView = Utils.findRequiredViewAsType(source, R.id.labels_view, "field 'labelsView'", LabelsView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabelSettingActivity target = this.target;
        // Because target is cleared on the first unbind, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.labelsView = null;
    }
}
