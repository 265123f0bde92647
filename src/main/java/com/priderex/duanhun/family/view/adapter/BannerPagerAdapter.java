/*
 * Supplies the pages of a rolling banner: each page is an ImageView inflated from banner_page_item
 * and filled by Glide with the banner picture. A tap on a page goes to handleSkip, which uses the
 * banner's skip type to open a web page or a room. setBanners swaps the list and asks the pager to
 * refresh, and getCount treats a null list as empty.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.family.bean.FindBannerInfo;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class BannerPagerAdapter extends StaticPagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * May be null. getCount then reports 0 pages.
     */
    private List<FindBannerInfo> banners;

    public BannerPagerAdapter(List<FindBannerInfo> banners, Context context) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show on the next refresh.
     * notifyDataSetChanged tells the pager that the count and pages changed.
     */
    public void setBanners(List<FindBannerInfo> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        final FindBannerInfo info = banners.get(position);
        // Read once per page build, so a tap uses the value bound at that moment.
        final String skipUri = info.getSkipUri();
        // attachToRoot is false because the pager adds the returned view itself. The cast requires
        // the layout's root to be an ImageView.
        ImageView imageView = (ImageView)inflater.inflate(R.layout.banner_page_item,container, false);
        // The default cover shows while loading and on failure. dontAnimate skips the fade-in.
        GlideApp.with(context).load(info.getBannerPic())
                .dontAnimate()
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);

        imageView.setOnClickListener(v -> {
            handleSkip(skipUri, info, v);
        });

        return imageView;
    }

    /**
     * An empty skipUri does nothing. Type 3 opens skipUri in the web view. Type 2 parses it as a
     * room id, so "12345" becomes 12345L. A non-numeric value such as "abc" throws
     * NumberFormatException, which is printed, and no room opens. Other skip types are ignored.
     */
    private void handleSkip(String skipUri,FindBannerInfo  info,View v) {
        if(TextUtils.isEmpty(skipUri)){
            return ;
        }

        // skip type 3 opens a web page, 2 enters the room whose id is the skip uri
        if (info.getSkipType() == 3) {
            CommonWebViewActivity.start(context, skipUri);
        }else if(info.getSkipType() == 2) {
            if (TextUtils.isEmpty(skipUri))
                return;

            try {
                AVRoomActivity.start(context, Long.valueOf(skipUri));
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return banners == null ? 0 : banners.size();
    }

}
