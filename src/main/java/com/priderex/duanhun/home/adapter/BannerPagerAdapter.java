/*
 * Turns a list of BannerInfo into rounded-image pages for a rolling banner. A tap on a page goes
 * through navigate, which picks a destination from the banner's skip type and target string. The
 * list is kept by reference, so getCount and getView read whatever it holds at call time; a null
 * list yields zero pages.
 */
package com.priderex.duanhun.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.avroom.goldbox.GoldBoxActivity;
import com.priderex.duanhun.avroom.goldbox.GoldBoxUtils;
import com.priderex.duanhun.avroom.ktv.KtvRoomListActivity;
import com.priderex.duanhun.ui.find.InviteAwardActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.home.bean.BannerInfo;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

public class BannerPagerAdapter extends StaticPagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BannerInfo> banners;

    public BannerPagerAdapter(List<BannerInfo> banners, Context context) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(ViewGroup viewContainer, int position) {
        // position must be below banners.size(), the count that getCount reports.
        final BannerInfo bannerInfo = banners.get(position);
        ImageView imageView = (ImageView) inflater.inflate(R.layout.banner_page_item, viewContainer, false);
        ImageLoader.loadRoundedImage(context, bannerInfo.getBannerPic(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bannerInfo is captured per page, so each page's listener opens its own banner's
                // target.
                navigate(bannerInfo.getSkipType(), bannerInfo.getSkipUri());
            }
        });

        return imageView;
    }

    @Override
    public int getCount() {
        if (banners == null) {
            return 0;
        }
        return banners.size();
    }

    // 1: in-app page, 2: room id, 3: web url
    private void navigate(int skipType, String skipTarget) {
        switch (skipType) {
            case 1:
                // For in-app targets, "1" opens the gold box only when GoldBoxUtils reports it
                // unlocked and shows a toast otherwise; "2" and "3" open their pages, and any
                // other string does nothing.
                if ("1".equals(skipTarget)) {
                    if (GoldBoxUtils.isBoxLocked()) {
                        ToastUtils.show("等级不足,暂时无法使用此功能哦~~");
                    } else {
                        GoldBoxActivity.startWithFlag(this.context, true);
                    }
                } else if ("2".equals(skipTarget)) {
                    InviteAwardActivity.start(context);
                } else if ("3".equals(skipTarget)) {
                    KtvRoomListActivity.start(context);
                }
                break;
            case 2:
                // The target must parse as a long room id; a null or non-numeric value makes
                // Long.parseLong throw NumberFormatException inside the click handler.
                AVRoomActivity.start(context, Long.parseLong(skipTarget));
                break;
            case 3:
                CommonWebViewActivity.start(context, skipTarget);
                break;
            default:
                // Any other skip type only shows a toast.
                ToastUtils.show("不支持跳转类型，请升级app");
        }
    }
}
