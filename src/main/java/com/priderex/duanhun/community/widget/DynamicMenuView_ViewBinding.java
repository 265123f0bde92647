/*
 * Fills DynamicMenuView's four view fields and attaches a click listener to each of the three
 * click regions, all of which call onViewClicked with the tapped view. The region views are kept
 * so unbind can detach their listeners. Lookups fail through Utils if an id is missing or has the
 * wrong type. unbind works once and throws on a repeat.
 */
package com.priderex.duanhun.community.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.opensource.svgaplayer.SVGAImageView;

public class DynamicMenuView_ViewBinding implements Unbinder {
  private DynamicMenuView target;

  /**
   * Kept only so unbind can remove this region's listener; likeView and dislikeView serve the same
   * purpose.
   */
  private View commentView;

  private View likeView;

  private View dislikeView;

  @UiThread
  public DynamicMenuView_ViewBinding(final DynamicMenuView target, View source) {
    this.target = target;

    // Reused for each region; the assignments after each lookup keep the individual references.
    View view;
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.tvDislikeCount = Utils.findRequiredViewAsType(source, R.id.tv_dislike_count, "field 'tvDislikeCount'", TextView.class);
    target.ivLikeIcon = Utils.findRequiredViewAsType(source, R.id.iv_like_icon, "field 'ivLikeIcon'", SVGAImageView.class);
    view = Utils.findRequiredView(source, R.id.v_comment, "method 'onViewClicked'");
    commentView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap does not notify the
    // listener twice or start the like animation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_like, "method 'onViewClicked'");
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_dislike, "method 'onViewClicked'");
    dislikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicMenuView target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommentCount = null;
    target.tvLikeCount = null;
    target.tvDislikeCount = null;
    target.ivLikeIcon = null;

    // Listeners are removed before the references are dropped, so the regions stop calling into
    // the unbound view.
    commentView.setOnClickListener(null);
    commentView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    dislikeView.setOnClickListener(null);
    dislikeView = null;
  }
}
