/*
 * Binds each medal task gift into a grid cell with its image, name and a count.
 */
package com.priderex.duanhun.ui.medal;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.medal.bean.MedalTaskInfo;

public class MedalTaskGiftAdapter extends BaseQuickAdapter {

    public MedalTaskGiftAdapter() {
        super(R.layout.item_medal_task_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindGift(helper, (MedalTaskInfo) item);
    }

    protected void bindGift(BaseViewHolder helper, MedalTaskInfo gift) {
        ImageLoader.loadImage((ImageView) helper.getView(R.id.imageView), gift.getUrl());
        helper.setText(R.id.textView, gift.getGiftName());
        // The count is shown only when num is above 1. A single gift shows no count, while num 3
        // shows x3.
        helper.setText(R.id.num, "x" + gift.getNum()).setGone(R.id.num, gift.getNum() > 1);
    }
}
