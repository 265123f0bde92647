/*
 * Shows family games as a cover image plus a name, one item_family_game_list row per
 * FamilyGameInfo, loading covers with the context passed to the constructor.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.family.bean.FamilyGameInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

/**
 * <p> 家族游戏列表 </p>
 *
 */
public class FamilyGameListAdapter extends BaseQuickAdapter<FamilyGameInfo, BaseViewHolder> {

    private Context context;

    public FamilyGameListAdapter(Context context, @Nullable List<FamilyGameInfo> data) {
        super(R.layout.item_family_game_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyGameInfo item) {
        bindGameItem(helper, item);
    }

    protected void bindGameItem(BaseViewHolder helper, FamilyGameInfo item) {
        RoundedImageView imageView = (RoundedImageView) helper.getView(R.id.riv_cover);
        TextView nameTv = (TextView) helper.getView(R.id.tv_name);

        // An empty or null icon loads default_cover directly. A non-empty one shows default_cover
        // while loading and again if the load fails, so each path ends on an image.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(item.getIcon()) ? R.drawable.default_cover : item.getIcon())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);

        // The name is set as given, with no check for null.
        nameTv.setText(item.getName());
    }

}
