// Stand-in for PictureSelector 2.x com.luck.picture.lib.PictureSelectionModel (the library is not
// served here). The settings of one picking or preview. There is no gallery to pick from here, so
// forResult reports that the picking was cancelled, and the picking settings change nothing.
// openExternalPreview shows the pictures full screen, one page each, loaded through the
// ImageEngine; a tap closes it.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final Activity activity;
    private ImageEngine imageEngine;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /** 1 picks one item, 2 several. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        return this;
    }

    /** What is picked already (shown as picked). */
    public PictureSelectionModel selectionData(List<LocalMedia> selectionData) {
        return this;
    }

    /** Whether a photo can be taken from the picker. */
    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        return this;
    }

    /** Whether a picture can be looked at before it is picked. */
    public PictureSelectionModel previewImage(boolean previewImage) {
        return this;
    }

    /** Opens the picker; the listener hears the result. No gallery exists here: it is cancelled. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(listener::onCancel);
    }

    /** Shows these pictures full screen, starting at position. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        if (activity == null || activity.isFinishing() || medias == null || medias.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        final List<LocalMedia> pages = new ArrayList<>(medias);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dialog.dismiss());
                String path = pages.get(index).getPath();
                if (imageEngine != null && path != null) {
                    imageEngine.loadImage(container.getContext(), path, imageView);
                }
                container.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(Math.max(0, Math.min(position, pages.size() - 1)), false);
        dialog.setContentView(pager);
        dialog.show();
    }
}
