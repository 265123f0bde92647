/*
 * Binds RoomNewUserListFragment's filter radio group and its three buttons from a source view, and
 * clears them again. The constructor looks up each view by id with findRequiredViewAsType, which
 * throws if the id is missing or the view is of another type. unbind nulls the same four fields
 * and works only once.
 */
package com.priderex.duanhun.room.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class RoomNewUserListFragment_ViewBinding implements Unbinder {

    private RoomNewUserListFragment target;

    @UiThread
    public RoomNewUserListFragment_ViewBinding(RoomNewUserListFragment target, View source) {
        this.target = target;

        target.radioGroup = Utils.findRequiredViewAsType(source,
                R.id.rg_filter, "field 'radioGroup'", RadioGroup.class);
        target.filterAllButton = Utils.findRequiredViewAsType(source,
                R.id.rb_filter_all, "field 'filterAllButton'", RadioButton.class);
        target.filterMaleButton = Utils.findRequiredViewAsType(source,
                R.id.rb_filter_male, "field 'filterMaleButton'", RadioButton.class);
        target.filterFemaleButton = Utils.findRequiredViewAsType(source,
                R.id.rb_filter_female, "field 'filterFemaleButton'", RadioButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RoomNewUserListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind finds null and throws
        // IllegalStateException.
        this.target = null;

        target.radioGroup = null;
        target.filterAllButton = null;
        target.filterMaleButton = null;
        target.filterFemaleButton = null;
    }

}
