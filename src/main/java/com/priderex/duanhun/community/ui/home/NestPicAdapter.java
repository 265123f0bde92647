/*
 * Loads each image URL as a cover into the row's iv_image view. It works like HomeNestPicAdapter
 * but uses the community_layout_item_nest_pic row layout.
 */
package com.priderex.duanhun.community.ui.home;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;

public class NestPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public NestPicAdapter() {
        super(R.layout.community_layout_item_nest_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindImage(helper, item);
    }

    protected void bindImage(BaseViewHolder helper, String imageUrl) {
        ImageLoader.loadCover((ImageView) helper.getView(R.id.iv_image), imageUrl);
    }
}
