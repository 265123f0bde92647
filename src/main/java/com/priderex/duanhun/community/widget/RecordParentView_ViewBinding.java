/*
 * Binds RecordParentView's recorder, player and cancel icon fields, and makes taps on the cancel
 * icon call onViewClicked. The cancel view is kept so unbind can detach its listener. unbind
 * succeeds once and throws on a repeat.
 */
package com.priderex.duanhun.community.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

public class RecordParentView_ViewBinding implements Unbinder {
  private RecordParentView target;

  private View cancelVoiceView;

  @UiThread
  public RecordParentView_ViewBinding(final RecordParentView target, View source) {
    this.target = target;

    View view;
    target.vRecordView = Utils.findRequiredViewAsType(source, R.id.v_record_view, "field 'vRecordView'", RecordVoiceView.class);
    target.voiceView = Utils.findRequiredViewAsType(source, R.id.voiceView, "field 'voiceView'", VoiceView.class);
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_cancel_voice, "field 'ivCancelVoice' and method 'onViewClicked'");
    target.ivCancelVoice = Utils.castView(view, R.id.iv_cancel_voice, "field 'ivCancelVoice'", ImageView.class);
    cancelVoiceView = view;
    // The debouncing listener ignores rapid repeat taps, so the cancel logic does not run twice
    // for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordParentView target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vRecordView = null;
    target.voiceView = null;
    target.ivCancelVoice = null;

    // The listener is removed before the reference is dropped, so the icon cannot call into an
    // unbound view.
    cancelVoiceView.setOnClickListener(null);
    cancelVoiceView = null;
  }
}
