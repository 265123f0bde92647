/*
 * Binds the vote row's views onto a VoteViewHolder after the base ViewHolder binding has filled
 * the shared date and menu views. It adds the content text, the option list and the attendance
 * text. unbind clears those three fields and then delegates to the base unbind, which throws if it
 * is run twice.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class UserDynamicAdapter$VoteViewHolder_ViewBinding extends UserDynamicAdapter$ViewHolder_ViewBinding {
    private UserDynamicAdapter.VoteViewHolder target;

    @UiThread
    public UserDynamicAdapter$VoteViewHolder_ViewBinding(UserDynamicAdapter.VoteViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Lookups throw at holder creation if the vote layout lacks any of these ids or holds a
        // different view type.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.rvOption = Utils.findRequiredViewAsType(source, R.id.rv_option, "field 'rvOption'", RecyclerView.class);
        target.tvJoinNumText = Utils.findRequiredViewAsType(source, R.id.tv_join_num_text, "field 'tvJoinNumText'", TextView.class);
    }

    @Override
    public void unbind() {
        UserDynamicAdapter.VoteViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.rvOption = null;
        target.tvJoinNumText = null;

        super.unbind();
    }
}
