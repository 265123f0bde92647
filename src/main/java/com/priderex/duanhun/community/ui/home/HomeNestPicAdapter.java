/*
 * Loads each image URL of a feed picture post as a cover into the row's iv_image view.
 * HomeDynamicAdapter creates one per picture strip and passes it the media list through
 * setNewData.
 */
package com.priderex.duanhun.community.ui.home;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;

public class HomeNestPicAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HomeNestPicAdapter() {
        super(R.layout.community_layout_item_home_nest_pic);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindPic(helper, item);
    }

    protected void bindPic(BaseViewHolder helper, String imageUrl) {
        ImageLoader.loadCover((ImageView) helper.getView(R.id.iv_image), imageUrl);
    }
}
