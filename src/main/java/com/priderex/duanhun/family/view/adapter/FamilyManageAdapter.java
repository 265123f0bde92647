/*
 * Shows family management entries, each as a square image taken from a drawable resource id with a
 * name below it.
 */
package com.priderex.duanhun.family.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.widget.SquareImageView;
import com.priderex.xchat_android_core.family.bean.FamilyManageItemInfo;

/**
 * <p> 家族管理列表显示控制 </p>
 *
 */
public class FamilyManageAdapter extends BaseQuickAdapter<FamilyManageItemInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, FamilyManageItemInfo item) {
        bindManageItem(helper, item);
    }

    protected void bindManageItem(BaseViewHolder helper, FamilyManageItemInfo item) {
        SquareImageView imageView = (SquareImageView) helper.getView(R.id.iv_img);
        TextView nameTv = (TextView) helper.getView(R.id.tv_name);

        // getImg() must return a drawable resource id, because it goes straight to
        // setImageResource.
        imageView.setImageResource(item.getImg());
        nameTv.setText(item.getName());
    }

    /**
     * Protected, so only subclasses or classes in this package can create it. It passes 0 as the
     * layout id to the base adapter.
     */
    protected FamilyManageAdapter() {
        super(0);
    }
}
