/*
 * Binds each magic item to a tile that shows its icon, name and amount.
 */
package com.priderex.duanhun.user.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;

import java.util.List;
import java.util.Locale;

public class PersonalHomepageMagicListAdapter extends BaseQuickAdapter<MagicInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, MagicInfo item) {
        bindMagic(helper, item);
    }

    public PersonalHomepageMagicListAdapter(int layoutResId, @Nullable List<MagicInfo> data) {
        super(layoutResId, data);
    }

    protected void bindMagic(BaseViewHolder helper, MagicInfo item) {
        ImageLoader.loadImageSimple(
                mContext,
                item.getIcon(),
                (ImageView) helper.getView(R.id.magic_img)
        );

        // The amount is prefixed with X, so 3 appears as X3. The locale has no effect on a %s
        // value.
        helper.setText(R.id.magic_name, item.getName())
                .setText(R.id.magic_num, String.format(Locale.CHINA, "X%s", String.valueOf(item.getAmount())));
    }
}
