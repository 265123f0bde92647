/*
 * Connects ReleaseBattleFragment to its view: the constructor fills the six widget fields by id,
 * and unbind clears them along with the target reference. No click listeners are attached here, so
 * unbind has only fields to release, and calling it a second time throws.
 */
package com.priderex.duanhun.community.ui.release;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class ReleaseBattleFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ReleaseBattleFragment target;

    @UiThread
    public ReleaseBattleFragment_ViewBinding(ReleaseBattleFragment target, View source) {
        this.target = target;

        // Each lookup checks both that the view exists and that it has the expected class. A
        // layout that lacks one of these ids, or uses another widget type, fails here rather than
        // when the field is first used.
        target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
        target.tvTitleLengthHint = Utils.findRequiredViewAsType(source, R.id.tv_title_length_hint, "field 'tvTitleLengthHint'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvContentLengthHint = Utils.findRequiredViewAsType(source, R.id.tv_content_length_hint, "field 'tvContentLengthHint'", TextView.class);
        target.etOptionA = Utils.findRequiredViewAsType(source, R.id.et_option_a, "field 'etOptionA'", EditText.class);
        target.etOptionB = Utils.findRequiredViewAsType(source, R.id.et_option_b, "field 'etOptionB'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReleaseBattleFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etTitle = null;
        target.tvTitleLengthHint = null;
        target.etContent = null;
        target.tvContentLengthHint = null;
        target.etOptionA = null;
        target.etOptionB = null;
    }
}
