/*
 * Binds the activity's drag grid and its empty-data hint view by id when constructed, and clears
 * both fields again on unbind. Construction is marked to run on the UI thread.
 */
package com.priderex.duanhun.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.user.widget.DragGridView;

public class UserNameplateVoSettingActivity_ViewBinding implements Unbinder {
    private UserNameplateVoSettingActivity target;

    @UiThread
    public UserNameplateVoSettingActivity_ViewBinding(UserNameplateVoSettingActivity target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the view is missing or is not of the
        // expected type.
        target.dragGridView = Utils.findRequiredViewAsType(source, R.id.drag_grid_view, "field 'dragGridView'", DragGridView.class);
        target.mTextViewNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data_hint, "field 'mTextViewNoData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserNameplateVoSettingActivity target = this.target;
        // A second unbind fails because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dragGridView = null;
        target.mTextViewNoData = null;
    }
}
