/*
 * Generated ButterKnife binding for EggChooseActivity. The constructor finds five required views
 * in source, casts three of them to their declared types, and writes all five into the activity's
 * fields; unbind nulls those same fields. The page views are not covered here, because the
 * activity looks them up itself.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.widget.ViewPagerSlide;

public class EggChooseActivity_ViewBinding implements Unbinder {
  private EggChooseActivity target;

  @UiThread
  public EggChooseActivity_ViewBinding(EggChooseActivity target, View source) {
    this.target = target;

    target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_gift_guid, "field 'viewPager'", ViewPagerSlide.class);
    target.point1 = Utils.findRequiredView(source, R.id.view_point_1, "field 'point1'");
    target.point2 = Utils.findRequiredView(source, R.id.view_point_2, "field 'point2'");
    target.ll_points = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'll_points'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EggChooseActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_close = null;
    target.viewPager = null;
    target.point1 = null;
    target.point2 = null;
    target.ll_points = null;
  }
}
