/*
 * Glide-backed implementation of the picture selector library's ImageEngine, reached through a
 * lazily created singleton. Each method sends one URL to Glide with different decode and size
 * options. The variants are a plain load, a bitmap load that picks between a normal and a
 * long-image view, rounded folder thumbnails, GIF playback, and square grid thumbnails. The only
 * state is the singleton instance.
 */
package com.priderex.duanhun.community.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.priderex.duanhun.R;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.luck.picture.lib.widget.longimage.ImageSource;

public class ImageLoader implements com.luck.picture.lib.engine.ImageEngine {

    /**
     * Created on first call to getInstance; the private constructor prevents other instances.
     */
    private static ImageLoader instance;

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // No decode type is forced, so Glide picks the resource type and applies no size or
        // placeholder options.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Decodes to a bitmap, then shows it in exactly one of imageView or longImageView, chosen by
     * MediaUtils.isLongImg on the bitmap's width and height. listener may be null.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView, final SubsamplingScaleImageView longImageView, final com.luck.picture.lib.listener.OnImageCompleteCallback listener) {
        // asBitmap is required so the decoded width and height are available to the long-image
        // test in setResource.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView){
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // The super call keeps ImageViewTarget's placeholder handling; the
                        // listener is only told to show its loading state.
                        super.onLoadStarted(placeholder);
                        if(listener!=null){
                            listener.onShowLoading();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the loading state is hidden, but neither view's visibility is
                        // changed.
                        super.onLoadFailed(errorDrawable);
                        if(listener!=null){
                            listener.onHideLoading();
                        }
                    }

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // Loading is hidden before display, and a null resource leaves both views
                        // as they were.
                        if (listener != null) {
                            listener.onHideLoading();
                        }

                        if (resource != null) {
                            // The long-image decision is delegated to the library's
                            // MediaUtils.isLongImg on the bitmap's dimensions.
                            boolean eqLongImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            // Exactly one of the two views is made visible, so a recycled pair
                            // never shows both.
                            longImageView.setVisibility(eqLongImage ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(eqLongImage ? View.GONE : View.VISIBLE);
                            if (eqLongImage) {
                                // 加载长图，配置支持手势缩放
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                // Double-tap zoom animates over 100 milliseconds.
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // 普通图片直接加载
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadFolderImage(@NonNull final Context context, @NonNull String url, @NonNull final ImageView imageView) {
        // The 180x180 override multiplied by sizeMultiplier 0.5 gives a decode target of about
        // 90x90, center-cropped, with the placeholder shown meanwhile.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder)
                        .override(180, 180)
                        .centerCrop()
                        .sizeMultiplier(0.5f))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // RoundedBitmapDrawable takes the radius in pixels, so this is 8 px rather
                        // than 8 dp.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void loadAsGifImage(@NonNull Context context, @NonNull String url, @NonNull ImageView gifView) {
        // asGif asks Glide to decode the URL as an animated GIF for the given view.
        Glide.with(context).asGif().load(url).into(gifView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView thumbnailView) {
        // Unlike loadFolderImage, no size multiplier and no rounding: 200x200, center-cropped.
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder)
                        .override(200, 200)
                        .centerCrop())
                .into(thumbnailView);
    }

    /**
     * Private so instances come only from getInstance.
     */
    private ImageLoader() {

    }

    public static ImageLoader getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops a
        // second thread that passed the outer check from creating another one.
        if (null == instance) {
            synchronized (ImageLoader.class) {
                if (null == instance) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }
}
