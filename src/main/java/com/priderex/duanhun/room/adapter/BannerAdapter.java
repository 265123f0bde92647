/*
 * Pager adapter for a rolling banner in which each page is an ImageView loading the banner
 * picture. A tap either shows the juvenile-mode toast or routes to the banner's skip link through
 * MessageRouter. The list given to the constructor is kept and later refilled in place by
 * setBanners.
 */
package com.priderex.duanhun.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.im.MessageRouter;
import com.priderex.xchat_android_core.home.bean.BannerInfo;
import com.priderex.xchat_android_core.statistic.StatUtil;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.ToastUtil;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends StaticPagerAdapter {

    private Context context;
    private List<BannerInfo> banners;
    private LayoutInflater inflater;
    private boolean fromHome;
    public BannerAdapter(List<BannerInfo> banners, Context context, boolean fromHome) {
        this.context = context;
        this.banners = banners;
        this.fromHome = fromHome;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup container, int position) {
        final BannerInfo bannerInfo = banners.get(position);
        // The page is inflated unattached and returned for the adapter to place.
        ImageView view = (ImageView) inflater.inflate(R.layout.room_banner_page_item, container, false);
        ImageLoader.loadRectPlaceholder(context, bannerInfo.getBannerPic(), view);
        view.setOnClickListener(v -> onBannerClick(bannerInfo, v));
        return view;
    }

    private void onBannerClick(BannerInfo bannerInfo, View view) {
        // The statistics event fires only for home-screen banners. It fires before the juvenile
        // check, so it is logged even when routing is blocked.
        if (fromHome) {
            StatUtil.onEvent("home_bottom_banner", "首页_底部banner入口");
        }
        if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
            ToastUtil.show(context.getString(R.string.adoles_model_toast));
        } else {
            MessageRouter.routeLink(context, bannerInfo.getSkipType(), bannerInfo.getSkipUri());
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return banners == null ? 0 : banners.size();
    }

    public void setBanners(List<BannerInfo> banners) {
        // Clears and refills the existing list object, so that list must be non-null and mutable.
        // A null argument becomes an empty list, leaving zero pages.
        this.banners.clear();
        if (banners == null) {
            banners = new ArrayList<>();
        }
        this.banners.addAll(banners);
        this.notifyDataSetChanged();
    }

}
