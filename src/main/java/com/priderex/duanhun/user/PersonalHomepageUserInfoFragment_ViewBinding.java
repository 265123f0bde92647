/*
 * Binds the six annotated views of PersonalHomepageUserInfoFragment to the views with matching ids
 * in the fragment's layout, and clears those fields again on unbind.
 */
package com.priderex.duanhun.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.google.android.flexbox.FlexboxLayout;

public class PersonalHomepageUserInfoFragment_ViewBinding implements Unbinder {
    private PersonalHomepageUserInfoFragment target;

    @UiThread
    public PersonalHomepageUserInfoFragment_ViewBinding(PersonalHomepageUserInfoFragment personalHomepageUserInfoFragment, View view) {
        this.target = personalHomepageUserInfoFragment;
        personalHomepageUserInfoFragment.mPhotoNoDataHint = Utils.findRequiredViewAsType(view, R.id.photo_tv_no_data_hint, "field 'mPhotoNoDataHint'", TextView.class);
        personalHomepageUserInfoFragment.mPhotoRecyclerView = Utils.findRequiredViewAsType(view, R.id.photo_recycler_view, "field 'mPhotoRecyclerView'", RecyclerView.class);
        personalHomepageUserInfoFragment.mPhotoUserDesc = Utils.findRequiredViewAsType(view, R.id.photo_tv_userDesc, "field 'mPhotoUserDesc'", TextView.class);
        personalHomepageUserInfoFragment.mLabelRecyclerView = Utils.findRequiredViewAsType(view, R.id.label_recycler_view, "field 'mLabelRecyclerView'", RecyclerView.class);
        personalHomepageUserInfoFragment.mNamePlateVo = Utils.findRequiredViewAsType(view, R.id.tv_nameplate_vo, "field 'mNamePlateVo'", FlexboxLayout.class);
        personalHomepageUserInfoFragment.mTextViewOneself = Utils.findRequiredViewAsType(view, R.id.tv_is_oneself, "field 'mTextViewOneself'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // The first call clears the target and all six fields; any later call finds target null
        // and throws.
        PersonalHomepageUserInfoFragment personalHomepageUserInfoFragment = this.target;
        if (personalHomepageUserInfoFragment != null) {
            this.target = null;
            personalHomepageUserInfoFragment.mPhotoNoDataHint = null;
            personalHomepageUserInfoFragment.mPhotoRecyclerView = null;
            personalHomepageUserInfoFragment.mPhotoUserDesc = null;
            personalHomepageUserInfoFragment.mLabelRecyclerView = null;
            personalHomepageUserInfoFragment.mNamePlateVo = null;
            personalHomepageUserInfoFragment.mTextViewOneself = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
