/*
 * Binds ReleaseVoteFragment's five view fields to views found by id in the given root, and clears
 * them again on unbind. findRequiredViewAsType fails at once if a view is absent or has the wrong
 * type, so the layout must contain all five ids. unbind works once: it drops the target first, and
 * a second call throws.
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
import com.priderex.duanhun.community.widget.VoteOptionsView;

public class ReleaseVoteFragment_ViewBinding implements Unbinder {
  private ReleaseVoteFragment target;

  @UiThread
  public ReleaseVoteFragment_ViewBinding(ReleaseVoteFragment target, View source) {
    this.target = target;

    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvTitleLengthHint = Utils.findRequiredViewAsType(source, R.id.tv_title_length_hint, "field 'tvTitleLengthHint'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvContentLengthHint = Utils.findRequiredViewAsType(source, R.id.tv_content_length_hint, "field 'tvContentLengthHint'", TextView.class);
    target.voteOptionsView = Utils.findRequiredViewAsType(source, R.id.v_vote_options, "field 'voteOptionsView'", VoteOptionsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseVoteFragment target = this.target;
    // This guards against a double unbind, and because target is cleared before the fields, a
    // repeated call always hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.tvTitleLengthHint = null;
    target.etContent = null;
    target.tvContentLengthHint = null;
    target.voteOptionsView = null;
  }
}
