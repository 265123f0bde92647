/*
 * Lays out voice works two to a row at a fixed width, worked out once from the screen width. Each
 * bind forces that width and fills in the work's cover, in-review marker, title and play count.
 * remove drops an item from the data and animates just that row, offset by the header count.
 */
package com.priderex.duanhun.user.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.duanhun.utils.LogUtils;
import com.priderex.xchat_android_core.friendscircle.bean.PersonalHomepageWorksListInfo;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

public class PersonalHomepageVoiceListAdapter extends BaseQuickAdapter<PersonalHomepageWorksListInfo, BaseViewHolder> {

    private int itemWidth;

    @Override
    protected void convert(BaseViewHolder helper, PersonalHomepageWorksListInfo item) {
        bindVoice(helper, item);
    }

    public PersonalHomepageVoiceListAdapter(Context context, int layoutResId, @Nullable List<PersonalHomepageWorksListInfo> data) {
        super(layoutResId, data);
        //屏幕宽度-两边间隔-item间距
        int screenWidth = DensityUtil.getScreenWidth(context);

        // For example, with 1dp = 3px on a 1080px screen, padding is 90 and margin is 30, so
        // itemWidth = (1080 - 90 - 30) / 2 = 480px.
        int padding = ScreenUtil.dip2px(15) * 2;
        int margin = ScreenUtil.dip2px(10);

        screenWidth -= padding;
        screenWidth -= margin;

        itemWidth = screenWidth / 2;
    }

    protected void bindVoice(BaseViewHolder helper, PersonalHomepageWorksListInfo item) {
        RelativeLayout voiceItemLayout = helper.getView(R.id.layout_voice_item);
        ViewGroup.LayoutParams layoutParams = voiceItemLayout.getLayoutParams();
        // Forced on every bind, overriding whatever width the item layout declares.
        layoutParams.width = itemWidth;
        voiceItemLayout.setLayoutParams(layoutParams);

        LogUtils.logDebug(item.getCover() + "getLayoutPosition==" + helper.getLayoutPosition());
        ImageLoader.loadImageWithCorners(
                mContext,
                item.getCover(),
                (ImageView) helper.getView(R.id.iv_voice_image),
                R.drawable.default_cover,
                ScreenUtil.dip2px(20)
        );

        // Status 2 shows the in-review marker, and any other status hides it.
        helper.getView(R.id.iv_voice_in_review)
                .setVisibility(item.getStatus() == 2 ? View.VISIBLE : View.GONE);

        // Null or empty content becomes an empty title, so a recycled holder does not keep an old
        // title.
        helper.setText(R.id.tv_voice_title, TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
        helper.setText(R.id.tv_voice_play_count, String.valueOf(item.getPlayCount()));
    }

    @Override
    public void remove(int position) {
        // position indexes mData. The header count is added because adapter positions include
        // header rows.
        mData.remove(position);
        notifyItemRemoved(position + getHeaderLayoutCount());
    }
}
