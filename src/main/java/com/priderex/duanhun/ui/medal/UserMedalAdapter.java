/*
 * Binds each user medal to an image cell. It loads the medal's url when userHasGet is exactly 1,
 * and its grey url for any other value, including 0.
 */
package com.priderex.duanhun.ui.medal;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.medal.bean.UserMedal;

public class UserMedalAdapter extends BaseQuickAdapter {

    public UserMedalAdapter() {
        super(R.layout.item_user_medal);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMedal(helper, (UserMedal) item);
    }

    protected void bindMedal(BaseViewHolder helper, UserMedal userMedal) {
        ImageView imageView = helper.getView(R.id.imageView);
        if (userMedal.getUserHasGet() == 1) {
            ImageLoader.loadImageSimple(mContext, userMedal.getUrl(), imageView);
        } else {
            ImageLoader.loadImage(imageView, userMedal.getGrayUrl());
        }
    }
}
