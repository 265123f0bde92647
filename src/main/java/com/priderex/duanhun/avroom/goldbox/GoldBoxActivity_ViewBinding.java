/*
 * Wires the gold box activity's views to its fields with ButterKnife helpers. Six views send
 * clicks to the single onViewClicked method. The constructor looks up every view and installs the
 * listeners. unbind reverses this, clearing the activity's fields and the stored views' listeners.
 * It may be called only once.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;

/**
 * Holds the target activity and each clickable view, so that unbind can detach exactly the
 * listeners this constructor set.
 */
public class GoldBoxActivity_ViewBinding implements Unbinder {
  private GoldBoxActivity target;

  private View viewRecord;

  private View viewSmashEgg;

  private View viewJackpot;

  private View viewRank;

  private View viewHelp;

  private View viewClose;

  @UiThread
  public GoldBoxActivity_ViewBinding(final GoldBoxActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the quoted text only names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'stvRecord' and method 'onViewClicked'");
    target.stvRecord = Utils.castView(view, R.id.tv_record, "field 'stvRecord'", TextView.class);
    viewRecord = view;
    // DebouncingOnClickListener suppresses repeated clicks fired in quick succession. Every
    // clickable view calls the same onViewClicked, so the activity must tell them apart by the
    // view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_smash_egg, "field 'stvSmashEgg' and method 'onViewClicked'");
    target.stvSmashEgg = Utils.castView(view, R.id.tv_smash_egg, "field 'stvSmashEgg'", TextView.class);
    viewSmashEgg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_jackpot, "field 'stvJackpot' and method 'onViewClicked'");
    target.stvJackpot = Utils.castView(view, R.id.tv_jackpot, "field 'stvJackpot'", TextView.class);
    viewJackpot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rank, "field 'stvRank' and method 'onViewClicked'");
    target.stvRank = Utils.castView(view, R.id.tv_rank, "field 'stvRank'", TextView.class);
    viewRank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are looked up and cast only, with no click handling, so they need no stored
    // reference for unbind.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_help, "field 'ivHelp' and method 'onViewClicked'");
    target.ivHelp = Utils.castView(view, R.id.iv_help, "field 'ivHelp'", ImageView.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutHelp = Utils.findRequiredViewAsType(source, R.id.layout_help, "field 'layoutHelp'", ScrollView.class);
    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
    target.mPrizeCover = Utils.findRequiredViewAsType(source, R.id.random_layout, "field 'mPrizeCover'", PrizeCover.class);
    // The close view has a click handler but no field, so it is kept only in viewClose for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewClose = view;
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
    GoldBoxActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the layout's views.
    target.stvRecord = null;
    target.stvSmashEgg = null;
    target.stvJackpot = null;
    target.stvRank = null;
    target.llTop = null;
    target.viewPager = null;
    target.rootView = null;
    target.ivHelp = null;
    target.layoutHelp = null;
    target.ivContent = null;
    target.mPrizeCover = null;

    // Each listener captures the activity, so removing them stops the views from keeping it
    // reachable.
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewSmashEgg.setOnClickListener(null);
    viewSmashEgg = null;
    viewJackpot.setOnClickListener(null);
    viewJackpot = null;
    viewRank.setOnClickListener(null);
    viewRank = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
