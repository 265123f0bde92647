/*
 * Wraps Glide image loading in static methods, one for each display style: thumbnail size,
 * placeholder and error drawables, circle crop, rounded corners, blur or fade-in. Many methods
 * first pass the URL through toThumbnailUrl or toScaledUrl. These append resize parameters only
 * when the URL contains a whitelisted host string and otherwise return it unchanged. Circular
 * avatars go through loadImageWithPlaceholder and plain loads through loadImageLogged or
 * loadImageSimple. Several entry points return silently when the context, the view or the view's
 * context is null.
 */
package com.priderex.duanhun.ui.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.priderex.duanhun.R;
import com.priderex.duanhun.utils.BlurTransformation;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader {

    /**
     * Host strings whose URLs accept the resize parameters; they are matched as substrings
     * anywhere in the URL.
     */
    private static List<String> hostWhitelist = new ArrayList<>();
    static {
        hostWhitelist.add("https://img.example/");
        hostWhitelist.add("https://img.example/");
    }

    /**
     * True only for a non-empty URL that contains one of the whitelisted strings anywhere, not
     * just as a prefix. Null or empty URLs are never rewritten.
     */
    private static boolean isAllowedHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String host : hostWhitelist) {
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }

    //  为网络图片生成合适指定尺寸的缩略图链接
    private static String toThumbnailUrl(String url, int width, int height) {

        // For a whitelisted URL with no query, width 100 and height 100 produce url +
        // "?imageslim&imageView2/1/w/100/h/100". If the URL already has a '?', only the
        // "&imageView2/1..." part is appended. A width or height of zero or less leaves its
        // segment out.
        if(isAllowedHost(url)){
            StringBuilder stringBuilder = new StringBuilder(url);
            if (!url.contains("?")) {
                //如果还没带参数 先追加imageslim
                stringBuilder.append("?imageslim");
            }
            stringBuilder.append("&imageView2/1");
            if (width > 0) {
                stringBuilder.append("/w/").append(width);
            }
            if (height > 0) {
                stringBuilder.append("/h/").append(height);
            }

            return stringBuilder.toString();
        }else{
            return url;
        }
    }

    // 缩放图片，按比例缩放到指定尺寸
    private static String toScaledUrl(String url, int width, int height) {

        if(isAllowedHost(url)){
            StringBuilder stringBuilder = new StringBuilder(url);
            if (!url.contains("?")) {
                stringBuilder.append("?imageslim");
            }
            // Same rewrite as toThumbnailUrl except for the mode segment, which is 3 instead of 1.
            stringBuilder.append("&imageView2/3");
            if (width > 0) {
                stringBuilder.append("/w/").append(width);
            }
            if (height > 0) {
                stringBuilder.append("/h/").append(height);
            }
            return stringBuilder.toString();
        }else{
            return url;
        }

    }

    /**
     * 加载头像, 默认占位图
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        loadImageWithDefault(context, url, imageView, true);
    }

    /**
     * 加载图片, 默认占位图
     */
    public static void loadImageWithDefault(Context context, String url, ImageView imageView, boolean isAvatar) {
        // Both branches load the same 100 × 100 thumbnail. Avatars get a circle crop and the
        // default head image; other images get the default cover.
        String thumbUrl = toThumbnailUrl(url, 100, 100);
        if (isAvatar) {
            loadImageWithPlaceholder(context, thumbUrl, imageView, R.drawable.default_user_head);
        } else {
            loadImageLogged(context, thumbUrl, imageView, R.drawable.default_cover);
        }
    }

    /** 加载图片 */
    public static void loadLargeImage(Context context, String url, ImageView imageView, boolean isAvatar) {
        // 120dp is converted to pixels, so the requested thumbnail size follows screen density.
        String thumbUrl = toThumbnailUrl(url, ScreenUtil.dip2px(120), ScreenUtil.dip2px(120));
        if (isAvatar) {
            loadImageWithPlaceholder(context, thumbUrl, imageView, R.drawable.default_user_head);
        } else {
            loadImageLogged(context, thumbUrl, imageView, R.drawable.default_cover);
        }
    }

    /**
     * 加载图片
     */
    public static void loadRoundedCover(Context context, String url, ImageView imageView) {
        // The URL is loaded as given, without thumbnail parameters; the corner radius comes from
        // the dp_5 dimension.
        GlideApp.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_5)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
    }

    /**
     * 加载图片
     */
    public static void loadCardImage(Context context, String url, ImageView imageView) {
        String thumbUrl = toThumbnailUrl(url, 220, 220);

        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped result
        // that fills the view.
        GlideApp.with(context).load(thumbUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_5)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(imageView);
    }

    /**
     * 加载全屏大图
     */
    public static void loadFullImage(Context context, String url, ImageView imageView) {
        String thumbUrl = toThumbnailUrl(url, 720, 1280);
        // No placeholder or error drawable is set, so nothing is shown while loading or on
        // failure.
        GlideApp.with(context).load(thumbUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        // Behaves as a banner image with a 5dp radius, including its 600 × 220 thumbnail size.
        loadBannerImage(context, url, imageView,
                context.getResources().getDimensionPixelOffset(R.dimen.dp_5));
    }

    /** 加载带有占位图的图片 */
    public static void loadBannerImage(Context context, String url, ImageView imageView, int radius) {
        // The 600 × 220 thumbnail is center-cropped and then rounded by radius pixels. With no
        // error drawable set, Glide shows the placeholder on failure.
        String thumbUrl = toThumbnailUrl(url, 600, 220);

        //如果url为null 使用占位图   否则使用Url
        GlideApp.with(context).load(thumbUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(radius))
                .placeholder(R.drawable.default_cover_rect)
                .into(imageView);
    }


    /**
     * 加载带有占位图的图片
     */
    public static void loadRectPlaceholder(Context context, String url, ImageView imageView) {
        // Loads the URL unchanged with the rectangular cover placeholder and no transformation.
        GlideApp.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_cover_rect)
                .into(imageView);
    }

    /**
     * 加载小尺寸图片
     */
    public static void loadSmallImage(Context context, String url, ImageView imageView) {
        // Requests a 150 × 150 thumbnail and loads it through the logging helper with the default
        // cover.
        url = toThumbnailUrl(url, 150, 150);
        loadImageLogged(context, url, imageView, R.drawable.default_cover);
    }
    /**
     * 加载小尺寸图片
     */
    public static void loadFadeInImage(Context context, String url, ImageView imageView) {

        if(context == null || imageView == null || imageView.getContext() == null){
            return;
        }

        // Both the thumbnail URL and override ask for 75 × 75, and the request also applies
        // BlurTransformation.
        url = toThumbnailUrl(url, 75, 75);
        final ImageView imageView1 = imageView;

        GlideApp.with(context).load(url)
                .dontTransform()
                .dontAnimate()
                .override(75, 75)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure itself.
                        return false;
                    }

                    // Returning true stops Glide from setting the resource on the view itself, so
                    // the drawable is set here. The fade runs only when isFirstResource is true.
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageView1.setImageDrawable(resource);

                        if (isFirstResource) {
                            imageView1.setAlpha(0f);
                            imageView1.animate().alpha(1f).setDuration(500).start();
                        }
                        return true;
                    }

                })
                .transforms(new BlurTransformation(context, 10, 1))
                .into(imageView1);
    }


    /**
     * 加载图片
     */
    public static void loadBlurredImage(Context context, String url, ImageView imageView) {

        if(context == null || imageView == null || imageView.getContext() == null){
            return;
        }

        // A 75 × 75 thumbnail is center-cropped and then blurred. With DiskCacheStrategy.ALL, both
        // the source and the blurred result can be cached.
        url = toThumbnailUrl(url, 75, 75);

        GlideApp.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new BlurTransformation(context, 25, 3))
                .into(imageView);
    }
    /**
     * 加载图片
     */
    private static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int res) {

        if(context == null || imageView == null || imageView.getContext() == null){
            return;
        }

        // The same res serves as placeholder and error image; CircleCrop makes the result round.
        GlideApp.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .transform(new CircleCrop())
                .error(res)
                .placeholder(res)
                .into(imageView);
    }

    /**
     * 加载图片
     */
    public static void loadImageLogged(Context context, String url, ImageView imageView, int res) {

        if(context == null || imageView == null || imageView.getContext() == null){
            return;
        }

        // Logs each URL under a fixed tag before loading; a null URL is logged as "null,".
        Log.d("====112", url + ",");
        GlideApp.with(context).load(url)
                .dontAnimate()
                .placeholder(res)
                .error(res)
                .into(imageView);
    }

    /**
     * 加载本地图片文件
     */
    public static void loadFileImage(Context context, File file, ImageView imageView) {

        if(context == null || imageView == null || imageView.getContext() == null){
            return;
        }

        // Loads a local file directly, so no thumbnail rewriting applies.
        GlideApp.with(context).load(file).dontAnimate().into(imageView);
    }

    /**
     * 加载图片
     */
    public static void loadImageSimple(Context context, String url, ImageView imageView) {

        if(context == null || imageView == null || imageView.getContext() == null){
            return;
        }

        GlideApp.with(context).load(url).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        // imageView must be non-null here, since its context is read before loadImageSimple's null
        // check runs.
        loadImageSimple(imageView.getContext(), url, imageView);
    }

    /** 加载缩略图 */
    public static void loadThumbnail(ImageView imageView, String url, final int thumbnailSize) {
        // A width of -1 drops the width segment, so only the height is constrained:
        // "&imageView2/3/h/" + thumbnailSize.
        url = toScaledUrl(url, -1, thumbnailSize);
        loadImageSimple(imageView.getContext(), url, imageView);
    }

    public static void loadDrawableBackground(Context context, String url, int res, final View view) {
        if (context == null)
            return;

        // The target overrides only onResourceReady, so only a successfully loaded drawable
        // reaches the view, as its background.
        GlideApp.with(context).asDrawable().load(url)
                .error(res)
                .placeholder(res)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }
                });
    }

    public static void loadGiftIcon(final ImageView iconView, String url) {
        // Loads the gift URL unchanged, with the default gift icon as placeholder and error image.
        loadImageLogged(iconView.getContext(), url, iconView, R.mipmap.icon_default_gift);
    }

    public static void loadImageWithCorners(Context context, String url, ImageView imageView, int placeholder, int corner) {
        Log.d("====113", url + ",");
        // The application context ties the request to the application's lifecycle rather than to
        // an activity or fragment. The passed context must be non-null.
        GlideApp.with(context.getApplicationContext())
                .asDrawable()
                .load(url)
                .dontAnimate()
                .placeholder(placeholder)
                .error(placeholder)
                .transforms(new CenterCrop(), new RoundedCorners(corner))
                .into(imageView);
    }

    /** 加载封面照片 */
    public static void loadCover(final ImageView coverIv, String url) {
        // The rewrite only builds a string, so running it before the null check touches no view.
        url = toScaledUrl(url, 300, 300);

        if(coverIv == null || coverIv.getContext() == null){
            return;
        }

        // GlideApp.with(view) binds the request to the lifecycle of the fragment or activity that
        // hosts the view.
        GlideApp.with(coverIv)
                .asDrawable()
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(coverIv);
    }

}
