/*
 * Binds the grid field of PersonalHomepageVoiceListFragment to the view with id recycler_view in
 * its layout, and clears it again on unbind.
 */
package com.priderex.duanhun.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class PersonalHomepageVoiceListFragment_ViewBinding implements Unbinder {
    private PersonalHomepageVoiceListFragment target;

    @UiThread
    public PersonalHomepageVoiceListFragment_ViewBinding(PersonalHomepageVoiceListFragment personalHomepageVoiceListFragment, View view) {
        this.target = personalHomepageVoiceListFragment;
        // Throws if recycler_view is missing from the layout or is not a RecyclerView.
        personalHomepageVoiceListFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // Only the first call clears the binding; a second call finds target null and throws.
        PersonalHomepageVoiceListFragment personalHomepageVoiceListFragment = this.target;
        if (personalHomepageVoiceListFragment != null) {
            this.target = null;
            personalHomepageVoiceListFragment.mRecyclerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
