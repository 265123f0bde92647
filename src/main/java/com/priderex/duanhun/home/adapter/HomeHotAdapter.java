/*
 * Binds the home hot list, where each HomeRoom is either a banner row (type 1) or a room card
 * (type 2). bindItem switches on the item type. The banner row feeds a fresh BannerPagerAdapter
 * into a RollPagerView. Room cards show title, ID, online count, lock and KTV markers, plus tag
 * and cover images. Items of any other type are left unbound.
 */
package com.priderex.duanhun.home.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class HomeHotAdapter extends BaseMultiItemQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (HomeRoom) item);
    }

    public HomeHotAdapter() {
        // The list starts with no data, and items are supplied later.
        super(null);
        // 1: banner, 2: room
        addItemType(1, R.layout.layout_rollpage_view);
        addItemType(2, R.layout.list_item_home_hot_normal_2);
    }

    protected void bindItem(BaseViewHolder holder, HomeRoom item) {
        if (item == null) {
            return;
        }
        switch (item.getItemType()) {
            case 1:
                bindBanner(holder, item);
                break;
            case 2:
                bindRoom(holder, item);
                break;
        }
    }

    private void bindRoom(BaseViewHolder holder, HomeRoom item) {
        if (item == null) {
            return;
        }

        // setGone shows the view when the flag is true and hides it otherwise. Both lock images
        // therefore appear only for rooms with a non-empty password, and the KTV tag only when KTV
        // is open.
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_room_id, "ID:" + item.getRoomId())
                .setText(R.id.tv_num, "" + item.getOnlineNum())
                .setGone(R.id.iv_lock_bg, !TextUtils.isEmpty(item.getRoomPwd()))
                .setGone(R.id.iv_lock, !TextUtils.isEmpty(item.getRoomPwd()))
                .setGone(R.id.iv_ktv_tag, item.isOpenKTV());

        ImageView ivLabel = holder.getView(R.id.iv_tab_label);
        ImageLoader.loadImageSimple(mContext, item.getTagPict(), ivLabel);

        ImageView ivCover = holder.getView(R.id.iv_cover);
        ImageLoader.loadImageSimple(mContext, item.getAvatar(), ivCover);
    }

    private void bindBanner(BaseViewHolder holder, HomeRoom item) {
        // A null or empty banner list leaves the pager untouched.
        if (!CollectionUtils.isEmpty(item.getBannerInfos())) {
            RollPagerView rollPagerView = holder.getView(R.id.roll_view);
            ViewGroup.LayoutParams lp = rollPagerView.getLayoutParams();
            // Width is screen width minus 30dp and height a third of that; on a 1080px-wide screen
            // at density 3 this gives 1080 - 90 = 990px by 330px.
            lp.width = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(30);
            lp.height = lp.width / 3;
            rollPagerView.setLayoutParams(lp);
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(item.getBannerInfos(), mContext);
            rollPagerView.setAdapter(bannerPagerAdapter);
            rollPagerView.setPlayDelay(3000);
            // A single banner gets transparent dots, so no indicator shows; two or more get white
            // and translucent grey dots.
            if (item.getBannerInfos().size() > 1) {
                rollPagerView.setHintView(new ColorPointHintView(mContext, Color.WHITE,
                        0xB3999999));
            } else {
                rollPagerView.setHintView(new ColorPointHintView(mContext, Color.TRANSPARENT, Color.TRANSPARENT));
            }
            rollPagerView.setAnimationDurtion(500);
            rollPagerView.setVisibility(View.VISIBLE);
            bannerPagerAdapter.notifyDataSetChanged();
        }
    }
}
