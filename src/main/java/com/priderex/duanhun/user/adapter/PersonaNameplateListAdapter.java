/*
 * Binds each nameplate to a single view. It shows a still picture when the item has no effect,
 * otherwise an SVGA animation loaded through the shared cache.
 */
package com.priderex.duanhun.user.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.svga.SvgaCache;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.user.bean.UserNameplateVo;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.List;

public class PersonaNameplateListAdapter extends BaseQuickAdapter<UserNameplateVo, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, UserNameplateVo item) {
        convertNameplate(helper, item);
    }

    public PersonaNameplateListAdapter(int layoutResId, @Nullable List<UserNameplateVo> data) {
        super(layoutResId, data);
    }

    protected void convertNameplate(BaseViewHolder helper, UserNameplateVo item) {
        // isEmpty treats null and an empty string alike, and both fall back to the still picture.
        // The same view id is cast either way, so the layout's view must be an SVGAImageView,
        // which is also an ImageView.
        if (TextUtils.isEmpty(item.getEffect())) {
            ImageLoader.loadImageSimple(mContext, item.getPic(), (ImageView) helper.getView(R.id.svga_imageview));
        } else {
            SvgaCache.getInstance().loadSvga((SVGAImageView) helper.getView(R.id.svga_imageview), item.getEffect(), mContext);
        }
    }
}
