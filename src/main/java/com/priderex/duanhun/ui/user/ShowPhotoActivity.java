/*
 * Full-screen photo viewer with one page per photo from the "photoList" extra, opening at the
 * "position" extra, plus a page counter. The pager adapter builds a fresh ImageView for each page
 * and removes it when the pager releases it. The page listener and the first showIndex call keep
 * the counter in step with the page on screen.
 */
package com.priderex.duanhun.ui.user;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.user.bean.UserPhoto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the photos of the "photoList" extra full screen, one a page, starting at the "position"
 * extra, with the page number; a tap on a photo closes the viewer.
 */
public class ShowPhotoActivity extends BaseActivity {

    private List<UserPhoto> photoList;
    private TextView indexText;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo);
        photoList = (List<UserPhoto>) getIntent().getSerializableExtra("photoList");
        // Without the extra the pager has no pages and the counter stays blank.
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        indexText = findViewById(R.id.tv_index);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // ViewPager clamps this to a valid page, so an out-of-range position does not fail here.
        viewPager.setCurrentItem(position);
        // Read back from the pager because the initial page is not reported through onPageSelected
        // when it is already current, as with position 0. For example, position 2 of 5 photos
        // shows "3/5".
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Shows a 1-based index over the total.
        indexText.setText(photoList.isEmpty() ? "" : String.format(Locale.getDefault(), "%d/%d", position + 1, photoList.size()));
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own ImageView, which is the object instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap on any photo closes the viewer.
            imageView.setOnClickListener(v -> finish());
            ImageLoader.loadImageSimple(ShowPhotoActivity.this, photoList.get(position).getPhotoUrl(), imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes instantiateItem, so the pager keeps only the pages near the current one.
            container.removeView((View) object);
        }
    }
}
