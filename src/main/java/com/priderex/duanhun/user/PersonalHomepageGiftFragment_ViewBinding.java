/*
 * Connects PersonalHomepageGiftFragment to the ten views its layout must provide and later
 * releases them. The constructor writes each view found under source into the fragment's fields
 * and throws if any id is absent or of another type. unbind nulls the same fields and marks the
 * binding as released, so a second call throws.
 */
package com.priderex.duanhun.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class PersonalHomepageGiftFragment_ViewBinding implements Unbinder {
    private PersonalHomepageGiftFragment target;

    /**
     * The quoted field names only feed the exception message, and assignment stops at the first
     * lookup that fails.
     */
    @UiThread
    public PersonalHomepageGiftFragment_ViewBinding(PersonalHomepageGiftFragment target, View source) {
        this.target = target;

        target.mGiftNum = Utils.findRequiredViewAsType(source, R.id.gift_number, "field 'mGiftNum'", TextView.class);
        target.mGiftNoDataHint = Utils.findRequiredViewAsType(source, R.id.gift_tv_no_data_hint, "field 'mGiftNoDataHint'", TextView.class);
        // The result is cast to RecyclerView, so gift_recycler_view, car_recycler_view and
        // magic_recycler_view must name RecyclerView widgets or subclasses.
        target.mGiftRecyclerView = Utils.findRequiredViewAsType(source, R.id.gift_recycler_view, "field 'mGiftRecyclerView'", RecyclerView.class);
        target.mCarLayout = Utils.findRequiredViewAsType(source, R.id.car_layout, "field 'mCarLayout'", LinearLayout.class);
        target.mCarRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_recycler_view, "field 'mCarRecyclerView'", RecyclerView.class);
        target.mTextViewCarSend = Utils.findRequiredViewAsType(source, R.id.tv_car_send, "field 'mTextViewCarSend'", TextView.class);
        target.mTextViewCarSend2 = Utils.findRequiredViewAsType(source, R.id.tv_car_send2, "field 'mTextViewCarSend2'", TextView.class);
        target.mMagicNum = Utils.findRequiredViewAsType(source, R.id.magic_tv_number, "field 'mMagicNum'", TextView.class);
        target.mMagicNoDataHint = Utils.findRequiredViewAsType(source, R.id.magic_tv_no_data_hint, "field 'mMagicNoDataHint'", TextView.class);
        target.mMagicRecyclerView = Utils.findRequiredViewAsType(source, R.id.magic_recycler_view, "field 'mMagicRecyclerView'", RecyclerView.class);
    }

    /**
     * Marked CallSuper so an overriding subclass must still run this body. Afterwards the adapters
     * created in initiate remain, but every field bound here is null.
     */
    @Override
    @CallSuper
    public void unbind() {
        PersonalHomepageGiftFragment target = this.target;
        // The null target is the released marker, so unbinding twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Resets exactly the fields assigned in the constructor, so the fragment no longer holds
        // the views of the released layout.
        target.mGiftNum = null;
        target.mGiftNoDataHint = null;
        target.mGiftRecyclerView = null;
        target.mCarLayout = null;
        target.mCarRecyclerView = null;
        target.mTextViewCarSend = null;
        target.mTextViewCarSend2 = null;
        target.mMagicNum = null;
        target.mMagicNoDataHint = null;
        target.mMagicRecyclerView = null;
    }
}
