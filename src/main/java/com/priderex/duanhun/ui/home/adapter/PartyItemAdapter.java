/*
 * Binds a home list that mixes banner rows (item type 1) and room cards (item type 2); convert
 * hands each item to dispatchItem, which picks the binder by type and ignores any other type. Room
 * cards show a cover, heat, title, tag and at most one nameplate. Clicking a card opens the room
 * screen with its uid and the sourceId set through setSourceId, which stays 0 if never set.
 */
package com.priderex.duanhun.ui.home.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.room.adapter.BannerAdapter;
import com.priderex.duanhun.room.widget.DotIndicatorDrawable;
import com.priderex.duanhun.svga.SvgaCache;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.Banner;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.home.bean.BannerInfo;
import com.priderex.xchat_android_core.home.bean.HomeItem;
import com.priderex.xchat_android_core.user.bean.RoomNameplateVo;
import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

public class PartyItemAdapter extends BaseMultiItemQuickAdapter<HomeItem, BaseViewHolder> {

    private int sourceId;

    public PartyItemAdapter() {
        // Starts with no items; data is supplied later through the base adapter.
        super(null);
        addItemType(2, R.layout.item_erban_recommend);
        addItemType(1, R.layout.item_home_banner);
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    protected void dispatchItem(BaseViewHolder helper, HomeItem item) {
        switch (item.getItemType()) {
            case 1:
                bindBanner(helper, item);
                break;
            case 2:
                bindRoomItem(helper, item);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItem item) {
        dispatchItem(helper, item);
    }

    private void bindBanner(BaseViewHolder helper, HomeItem item) {
        Banner banner = helper.getView(R.id.mBanner);
        List<BannerInfo> list = item.getTopBannerList();
        // A missing or empty banner list hides the whole banner view and skips the rest of the
        // setup.
        if (list == null || list.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        banner.setHintView(new DotIndicatorDrawable(mContext, Color.WHITE, 0x4dffffff));//轮播点
        // A fresh BannerAdapter with an empty list is attached on every bind and only then given
        // the banners.
        BannerAdapter adapter = new BannerAdapter(new ArrayList<>(), mContext, false);
        banner.setAdapter(adapter);
        banner.setPlayDelay(3000);//轮播时间
        banner.setAnimationDurtion(500);//轮播过渡时间
        adapter.setBanners(list);
    }

    private void bindRoomItem(BaseViewHolder helper, HomeItem item) {
        ImageView ivRoomCover = helper.getView(R.id.iv_room_image);
        FlexboxLayout tvRoomNameplat = helper.getView(R.id.tv_room_nameplat);
        // An empty avatar means there is no cover, so the card falls back to a placeholder image
        // and the default title and hides the heat and bottom views.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoader.loadLargeImage(mContext, item.getAvatar(), ivRoomCover, false);
            helper.setText(R.id.tv_room_online, item.heatValue);
            helper.setVisible(R.id.v_hot, true);
            helper.setText(R.id.tv_room_title, item.getTitle());
            helper.setVisible(R.id.v_bottom, true);
        } else {
            ivRoomCover.setImageResource(R.drawable.default_cover_empty);
            helper.setVisible(R.id.v_hot, false);
            helper.setText(R.id.tv_room_title, R.string.room_rank_title_default);
            helper.setVisible(R.id.v_bottom, false);
        }

        bindNameplates(item, tvRoomNameplat);

        helper.itemView.setOnClickListener(v -> onRoomClick(item, v));
        // setGone with false hides the tag view and with true shows it, so the tag appears only
        // when it is non-empty.
        if (TextUtils.isEmpty(item.getRoomTag())) {
            helper.setGone(R.id.tv_room_type, false);
        } else {
            helper.setGone(R.id.tv_room_type, true)
                    .setText(R.id.tv_room_type, item.getRoomTag());
        }

    }

    private void onRoomClick(HomeItem item, View v) {
        // Items with a uid of 0 or below do nothing on click.
        if (item.getUid() > 0) {
            AVRoomActivity.start(mContext, item.getUid(), sourceId);
        }
    }

    private void bindNameplates(HomeItem item, FlexboxLayout flexboxLayout) {
        // Cleared first because the recycled holder may still carry nameplates from a previous
        // item.
        flexboxLayout.removeAllViews();
        if (item.getRoomNameplateVoList() != null && item.getRoomNameplateVoList().size() > 0) {
            // Math.min(1, size) caps the loop at one nameplate, even when the list holds several.
            for (int i = 0; i < Math.min(1, item.getRoomNameplateVoList().size()); i++) {
                RoomNameplateVo roomNameplateVo = item.getRoomNameplateVoList().get(i);
                // A null entry ends the whole method, not only the current iteration.
                if (roomNameplateVo == null) return;
                SVGAImageView imageView = (SVGAImageView) LayoutInflater.from(flexboxLayout.getContext()).inflate(R.layout.item_name_plate_vo_list, null);
                // Each plate is 50 by 15 dp with a 2 dp right margin.
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                        DensityUtil.dp2px(flexboxLayout.getContext().getApplicationContext(), 50F),
                        DensityUtil.dp2px(flexboxLayout.getContext().getApplicationContext(), 15F)
                );
                params.setMargins(0, 0, ScreenUtil.dip2px(2F), 0);
                flexboxLayout.addView(imageView, params);
                // An empty effect loads the static pic; otherwise the effect is played as an SVGA
                // animation through the shared cache.
                if (TextUtils.isEmpty(roomNameplateVo.getEffect())) {
                    ImageLoader.loadImageSimple(flexboxLayout.getContext(), roomNameplateVo.getPic(), imageView);
                } else {
                    SvgaCache.getInstance().loadSvga(imageView, roomNameplateVo.getEffect(), flexboxLayout.getContext());
                }
            }
        }
    }

}
