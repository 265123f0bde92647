/*
 * Lists car decorations on a personal homepage, showing at most six rows until the list is
 * expanded. getItemCount caps the count while collapsed. bindCar turns the sixth row into an
 * expand toggle and hides marked placeholder rows. Tapping the toggle flips the shared expanded
 * flag and rebinds every row.
 */
package com.priderex.duanhun.user.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;

import java.util.List;

public class PersonalHomepageCarListAdapter extends BaseQuickAdapter<CarInfo, BaseViewHolder> {

    /**
     * Read by both getItemCount and bindCar. Any change must be followed by a full refresh so the
     * two agree.
     */
    private boolean expanded = false;
    private boolean compact;
    private CarAdapterCallback callback;

    @Override
    protected void convert(BaseViewHolder helper, CarInfo item) {
        bindCar(helper, item);
    }

    public PersonalHomepageCarListAdapter(int layoutResId, @Nullable List<CarInfo> data, boolean compact, CarAdapterCallback callback) {
        super(layoutResId, data);
        this.compact = compact;
        this.callback = callback;
    }

    protected void bindCar(BaseViewHolder helper, CarInfo item) {
        FrameLayout mFlCarLayout = helper.getView(R.id.fl_car_layout);
        FrameLayout mFlCarImage = helper.getView(R.id.fl_car_image);
        TextView mTvCarSend = helper.getView(R.id.tv_car_send);
        ImageView mIvCarImage = helper.getView(R.id.iv_car_image);
        TextView mTvCarStatus = helper.getView(R.id.tv_car_status);
        TextView mTvCarName = helper.getView(R.id.tv_car_name);
        ImageView mIvDrop = helper.getView(R.id.iv_drop);

        int position = helper.getLayoutPosition();
        // While collapsed, row 5 (the sixth row, the last one getItemCount allows) shows only the
        // toggle arrow in place of its car.
        if (!expanded && position == 5) {
            mFlCarLayout.setVisibility(View.GONE);
            mIvDrop.setVisibility(View.VISIBLE);
            mIvDrop.setRotation(expanded ? 180 : 0);
            mIvDrop.setEnabled(true);
        } else {
            // Items with these two fixed ids are not drawn as cars. The first hides the row
            // entirely, and the second shows only the toggle.
            if (item.getCarId() == -9998) {
                mFlCarLayout.setVisibility(View.GONE);
                mIvDrop.setVisibility(View.GONE);
                mIvDrop.setEnabled(false);
            } else if (item.getCarId() == -9997) {
                mFlCarLayout.setVisibility(View.GONE);
                mIvDrop.setVisibility(View.VISIBLE);
                mIvDrop.setRotation(expanded ? 180 : 0);
                mIvDrop.setEnabled(true);
            } else {
                mFlCarLayout.setVisibility(View.VISIBLE);
                mIvDrop.setVisibility(View.GONE);
                mIvDrop.setEnabled(false);
            }
        }

        // These are filled for every row, including hidden and toggle rows, so a recycled holder
        // never keeps another car's picture or name.
        mFlCarImage.setVisibility(View.VISIBLE);
        ImageLoader.loadImageSimple(mContext, item.getPic(), mIvCarImage);
        mTvCarName.setText(item.getName());
        // Status 3 hides the label. Status 1 shows the first text, and every other status shows
        // the second.
        mTvCarStatus.setVisibility(item.getStatus() == 3 ? View.GONE : View.VISIBLE);
        mTvCarStatus.setText(item.getStatus() == 1 ? "已下架" : "已过期");
        mIvDrop.setOnClickListener(v -> onToggleExpand(v));
    }

    private void onToggleExpand(View view) {
        expanded = !expanded;
        // A full refresh is needed because both the row count and the row that acts as the toggle
        // change.
        notifyDataSetChanged();
    }

    /**
     * 不展开总数6条
     * 展开全部
     */
    @Override
    public int getItemCount() {
        int size = mData.size();
        // With ten cars, the collapsed list gives 6 rows and the expanded list gives 10. Six or
        // fewer cars are shown in full either way.
        if (size > 6 && !expanded) {
            return 6;
        }
        return size;
    }

    public interface CarAdapterCallback {
    }
}
