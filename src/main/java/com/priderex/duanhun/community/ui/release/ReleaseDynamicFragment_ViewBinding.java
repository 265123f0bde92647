/*
 * Connects ReleaseDynamicFragment's view fields to the views under a given root and sends clicks
 * on six of them to its onViewClicked. The constructor looks up each id as a required view and
 * casts it to the field's type. For clickable views, it keeps the view in a private field and
 * attaches a debouncing listener. unbind nulls every target field and detaches those listeners
 * through the kept references. It can run only once, and a second call throws
 * IllegalStateException.
 */
package com.priderex.duanhun.community.ui.release;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.widget.RecordParentView;

public class ReleaseDynamicFragment_ViewBinding implements Unbinder {
  private ReleaseDynamicFragment target;

  /**
   * These references exist so that unbind can still remove the listeners after the target's own
   * fields have been set to null.
   */
  private View viewIvPicIcon;

  private View viewIvVoiceIcon;

  private View viewVLocation;

  private View viewIvLocationCancel;

  private View viewIvAtCancel;

  private View viewVAt;

  /**
   * Each lookup fails with an exception naming the field, for example 'etContent', when its id is
   * absent from the inflated layout.
   */
  @UiThread
  public ReleaseDynamicFragment_ViewBinding(final ReleaseDynamicFragment target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvLengthHint = Utils.findRequiredViewAsType(source, R.id.tv_length_hint, "field 'tvLengthHint'", TextView.class);
    // Clickable views are fetched as plain View first and then cast, because the same view object
    // also receives a listener.
    view = Utils.findRequiredView(source, R.id.iv_pic_icon, "field 'ivPicIcon' and method 'onViewClicked'");
    target.ivPicIcon = Utils.castView(view, R.id.iv_pic_icon, "field 'ivPicIcon'", ImageView.class);
    viewIvPicIcon = view;
    // Every listener forwards to the single onViewClicked, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_icon, "field 'ivVoiceIcon' and method 'onViewClicked'");
    target.ivVoiceIcon = Utils.castView(view, R.id.iv_voice_icon, "field 'ivVoiceIcon'", ImageView.class);
    viewIvVoiceIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_location, "field 'vLocation' and method 'onViewClicked'");
    target.vLocation = Utils.castView(view, R.id.v_location, "field 'vLocation'", ConstraintLayout.class);
    viewVLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLocationIcon = Utils.findRequiredViewAsType(source, R.id.iv_location_icon, "field 'ivLocationIcon'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_location_cancel, "field 'ivLocationCancel' and method 'onViewClicked'");
    target.ivLocationCancel = Utils.castView(view, R.id.iv_location_cancel, "field 'ivLocationCancel'", ImageView.class);
    viewIvLocationCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAt = Utils.findRequiredViewAsType(source, R.id.tv_at, "field 'tvAt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_at_cancel, "field 'ivAtCancel' and method 'onViewClicked'");
    target.ivAtCancel = Utils.castView(view, R.id.iv_at_cancel, "field 'ivAtCancel'", ImageView.class);
    viewIvAtCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_at, "field 'vAt' and method 'onViewClicked'");
    target.vAt = Utils.castView(view, R.id.v_at, "field 'vAt'", ConstraintLayout.class);
    viewVAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvPic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rvPic'", RecyclerView.class);
    target.vRecordView = Utils.findRequiredViewAsType(source, R.id.v_record_parent_view, "field 'vRecordView'", RecordParentView.class);
  }

  /**
   * The target is cleared before anything else, so a repeated call reaches the null check and
   * throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    ReleaseDynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvLengthHint = null;
    target.ivPicIcon = null;
    target.ivVoiceIcon = null;
    target.vLocation = null;
    target.ivLocationIcon = null;
    target.tvLocation = null;
    target.ivLocationCancel = null;
    target.tvAt = null;
    target.ivAtCancel = null;
    target.vAt = null;
    target.rvPic = null;
    target.vRecordView = null;

    // Listeners are removed through the saved references, because the target's fields were already
    // nulled above.
    viewIvPicIcon.setOnClickListener(null);
    viewIvPicIcon = null;
    viewIvVoiceIcon.setOnClickListener(null);
    viewIvVoiceIcon = null;
    viewVLocation.setOnClickListener(null);
    viewVLocation = null;
    viewIvLocationCancel.setOnClickListener(null);
    viewIvLocationCancel = null;
    viewIvAtCancel.setOnClickListener(null);
    viewIvAtCancel = null;
    viewVAt.setOnClickListener(null);
    viewVAt = null;
  }
}
