/*
 * Shows one section per label type, each holding a wrapping row of label chips with like counts,
 * rebuilt on every bind. A marker appears when the profile's user id matches the signed-in uid.
 * Tapping a chip reports a like or an unlike to the LabelClickListener. The chip's icon and count
 * views are passed along so the listener can update them in place.
 */
package com.priderex.duanhun.user.adapter;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.bean.LabelInfo;
import com.priderex.xchat_android_core.user.bean.UserLabel;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.opensource.svgaplayer.SVGAImageView;

import java.text.DecimalFormat;
import java.util.List;

public class PersonalHomepageLabelListAdapter extends BaseQuickAdapter<LabelInfo, BaseViewHolder> {
    /**
     * The profile owner's id, compared with the current uid on each bind.
     */
    private long userId;
    private LabelClickListener listener;

    @Override
    protected void convert(BaseViewHolder helper, LabelInfo item) {
        bindLabel(helper, item);
    }

    public PersonalHomepageLabelListAdapter(int layoutResId, @Nullable List<LabelInfo> data, long userId) {
        super(layoutResId, data);
        this.userId = userId;
    }

    protected void bindLabel(BaseViewHolder helper, LabelInfo item) {
        helper.setText(R.id.tv_tab_title, item.getLabelTypeName());

        if (this.userId == AuthModel.get().getCurrentUid()) {
            helper.getView(R.id.iv_is_oneself).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the section layout is the
            // same on one's own profile and on others.
            helper.getView(R.id.iv_is_oneself).setVisibility(View.INVISIBLE);
        }

        FlexboxLayout layoutLabel = helper.getView(R.id.layout_label);
        TextView noLabel = helper.getView(R.id.no_label);
        if (item.getUserLabelVos().size() > 0) {
            noLabel.setVisibility(View.GONE);
            layoutLabel.setVisibility(View.VISIBLE);
            // Holders are recycled, so the old chips are removed before new ones are added.
            // Without this, chips from earlier binds would pile up.
            layoutLabel.removeAllViews();
            for (int i = 0; i < item.getUserLabelVos().size(); i++) {

                UserLabel userLabel = item.getUserLabelVos().get(i);
                // Inflated with no parent, so the Flexbox params are supplied through addView
                // instead.
                View rootView = LayoutInflater.from(helper.getView(R.id.tv_tab_title).getContext()).inflate(R.layout.item_user_label_list, null);
                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                int dp10 = ScreenUtil.dip2px(10);
                int dp5 = ScreenUtil.dip2px(5);
                // Places 10dp above each chip and 5dp to its right.
                layoutParams.setMargins(0, dp10, dp5, 0);

                TextView tv_lable_name = rootView.findViewById(R.id.tv_lable_name);
                TextView tv_like_count = rootView.findViewById(R.id.tv_like_count);
                SVGAImageView iv_lable_status = rootView.findViewById(R.id.iv_lable_status);
                tv_lable_name.setText(userLabel.getLabelName());
                setCountText(tv_like_count, userLabel.getLikeCount());
                if (userLabel.isLike()) {
                    iv_lable_status.setImageResource(R.drawable.icon_lable_like);
                } else {
                    iv_lable_status.setImageResource(R.drawable.icon_lable_default);
                }
                layoutLabel.addView(rootView, layoutParams);

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // isLike is read when the chip is tapped, not when it is bound, so a
                        // change made to userLabel after binding decides which callback fires.
                        // Taps do nothing while no listener is set.
                        if (userLabel.isLike()) {
                            if (listener != null) {
                                listener.onUnlike(userLabel, iv_lable_status, tv_like_count);
                            }
                        } else {
                            if (listener != null) {
                                listener.onLike(userLabel, iv_lable_status, tv_like_count);
                            }
                        }

                    }
                });

            }
        } else {
            noLabel.setVisibility(View.VISIBLE);
            layoutLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 设置数字对应的文字
     */
    private void setCountText(TextView text, int count) {
        String sss;
        // Counts below 1000 are shown as the plain number, negatives included.
        if (count < 1000) {
            sss = count + "";
        } else if (count >= 1000 && count < 10000) {
            // Shows at most one decimal, rounded half-even, with the default locale's separator.
            // For example, 1234 becomes 1.2k and 9999 rounds up to 10k.
            DecimalFormat df = new DecimalFormat("#.#");
            sss = df.format(count / 1000.0) + "k";
        } else {
            DecimalFormat df = new DecimalFormat("#.#");
            // Counts of ten thousand and above are divided by 10000, so 15000 becomes 1.5w and
            // 123456 becomes 12.3w.
            sss = df.format(count / 10000.0) + "w";
        }
        text.setText(sss);
    }

    public interface LabelClickListener {

        //取消点赞
        public void onUnlike(UserLabel userLabel, SVGAImageView iv, TextView count);

        //点赞
        public void onLike(UserLabel userLabel, SVGAImageView svgaImageView, TextView count);

    }

    public void setLabelClickListener(LabelClickListener listener) {
        this.listener = listener;
    }

}
