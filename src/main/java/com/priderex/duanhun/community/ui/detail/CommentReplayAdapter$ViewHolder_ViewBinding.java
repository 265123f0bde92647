/*
 * Binds the four views of a comment-reply row into a CommentReplayAdapter.ViewHolder by id, and
 * unbind clears those same fields; the constructor has to run before the holder's fields are read,
 * and unbind may run only once.
 */
package com.priderex.duanhun.community.ui.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.UserHeadView2;

public class CommentReplayAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can null the holder's fields; the first unbind sets it to null.
     */
    private CommentReplayAdapter.ViewHolder target;

    @UiThread
    public CommentReplayAdapter$ViewHolder_ViewBinding(CommentReplayAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing from source or the view has a different
        // type; the quoted text names the field in that error.
        target.vUser = Utils.findRequiredViewAsType(source, R.id.v_user, "field 'vUser'", UserHeadView2.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommentReplayAdapter.ViewHolder target = this.target;
        // A second unbind ends up here, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vUser = null;
        target.tvContent = null;
        target.tvPosition = null;
        target.ivMore = null;
    }
}
