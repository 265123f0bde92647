/*
 * ButterKnife binding for each message row holder. The constructor looks up the eight row views in
 * the item view and assigns them to the holder's fields, and unbind sets those fields back to null
 * once. MessageAdapter.bindItem reads these fields, so it depends on the binding being in place.
 */
package com.priderex.duanhun.community.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MessageAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MessageAdapter.ViewHolder target;

    @UiThread
    public MessageAdapter$ViewHolder_ViewBinding(MessageAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id or the view is not the stated class,
        // so a layout change without a matching field change fails as soon as a holder is created.
        target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", RoundedImageView.class);
        target.tvTargetNick = Utils.findRequiredViewAsType(source, R.id.tv_target_nick, "field 'tvTargetNick'", TextView.class);
        target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.iconVideo = Utils.findRequiredViewAsType(source, R.id.icon_video, "field 'iconVideo'", ImageView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.vVoice = Utils.findRequiredViewAsType(source, R.id.v_voice, "field 'vVoice'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageAdapter.ViewHolder target = this.target;
        // This guard makes unbind one-shot, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFace = null;
        target.tvTargetNick = null;
        target.tvAction = null;
        target.tvContent = null;
        target.ivIcon = null;
        target.iconVideo = null;
        target.tvDuration = null;
        target.vVoice = null;
    }
}
