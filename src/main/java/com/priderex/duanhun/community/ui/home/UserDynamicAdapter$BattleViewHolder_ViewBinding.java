/*
 * Binds the battle row's views onto a BattleViewHolder, on top of what the base ViewHolder binding
 * sets. The constructor runs the base binding first, which fills the date and menu views, and then
 * fills the content text, the attendance text and the battle widget. unbind reverses this order:
 * it clears its own fields before handing over to the base unbind.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.BattleView;

public class UserDynamicAdapter$BattleViewHolder_ViewBinding extends UserDynamicAdapter$ViewHolder_ViewBinding {
    private UserDynamicAdapter.BattleViewHolder target;

    @UiThread
    public UserDynamicAdapter$BattleViewHolder_ViewBinding(UserDynamicAdapter.BattleViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvJoinNumText = Utils.findRequiredViewAsType(source, R.id.tv_join_num_text, "field 'tvJoinNumText'", TextView.class);
        target.battleView = Utils.findRequiredViewAsType(source, R.id.battleView, "field 'battleView'", BattleView.class);
    }

    @Override
    public void unbind() {
        UserDynamicAdapter.BattleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes a second unbind fail with the exception above instead
        // of clearing the fields twice.
        this.target = null;

        target.tvContent = null;
        target.tvJoinNumText = null;
        target.battleView = null;

        super.unbind();
    }
}
