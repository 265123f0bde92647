/*
 * Shows a two-page chooser of box modes, launches GoldBoxActivity with the chosen mode, then
 * closes itself. Page one, inflated from view_gift_select1, holds the gold-egg and diamond-egg
 * cards. Page two, from view_gift_select2, holds the super1 card. Both pages live in pageViews and
 * GiftPagerAdapter serves them. On creation the views are wired first, then BoxModel's status list
 * is fetched, and updateBoxStatus enables or disables the diamond and super1 cards and fills in
 * their time windows. A level check decides whether the second page can be reached at all.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.widget.ViewPagerSlide;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.room.box.BoxModel;
import com.priderex.xchat_android_core.room.box.bean.BoxDiamondActInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EggChooseActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_close)
    ImageView iv_close;

    /* vp分页 */
    @BindView(R.id.vp_gift_guid)
    ViewPagerSlide viewPager;

    /**
     * Page roots are inflated in initViews without a parent. ButterKnife does not bind them, so
     * their children are found with findViewById on each page.
     */
    private View firstPage, secondPage;

    @BindView(R.id.view_point_1)
    View point1;
    @BindView(R.id.view_point_2)
    View point2;
    @BindView(R.id.ll_points)
    LinearLayout ll_points;

    /**
     * Pages in display order. The adapter takes its count and items from this list, so index 0 is
     * the egg page and index 1 the super1 page.
     */
    private List<View> pageViews = new ArrayList<>();

    /* 金蛋 */
    ImageView goldEggImage;
    ImageView goldEggButton;
    /* 钻矿 */
    TextView diamondDuration;
    Button diamondEggButton;
    ImageView diamondEggImage;
    /* 金矿 */
    TextView super1Duration;
    ImageView super1GiftImage;
    ImageView super1GiftButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egg_choose);
        // Must follow setContentView, because the generated binding looks up the five annotated
        // views in the inflated layout.
        ButterKnife.bind(this);
        initViews();
        // Runs after initViews because updateBoxStatus writes into the page views that initViews
        // looks up.
        loadBoxStatus();
    }

    private void initViews() {
        firstPage = View.inflate(this, R.layout.view_gift_select1, null);
        secondPage = View.inflate(this, R.layout.view_gift_select2, null);
        pageViews.add(firstPage);
        pageViews.add(secondPage);
        /*金蛋*/
        goldEggImage = firstPage.findViewById(R.id.iv_gold_egg);
        goldEggButton = firstPage.findViewById(R.id.btn_gold_egg);
        goldEggImage.setOnClickListener(this);
        goldEggButton.setOnClickListener(this);
        /*钻蛋*/
        diamondDuration = firstPage.findViewById(R.id.tv_duration);
        diamondEggButton = firstPage.findViewById(R.id.btn_diamond_egg);
        diamondEggImage = firstPage.findViewById(R.id.iv_diamond_egg);
        diamondEggButton.setOnClickListener(this);
        diamondEggImage.setOnClickListener(this);
        /* 金矿*/
        super1Duration = secondPage.findViewById(R.id.tv_duration);
        super1GiftImage = secondPage.findViewById(R.id.iv_super1_gift);
        super1GiftButton = secondPage.findViewById(R.id.btn_super1_gift);
        super1GiftImage.setOnClickListener(this);
        super1GiftButton.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // Sets the dots for page 0 by hand, since the pager does not report its initial page
        // through onPageSelected.
        updatePoints(true, false);
        viewPager.setAdapter(new GiftPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        updatePoints(true, false);
                        break;
                    case 1:
                        updatePoints(false, true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Below the level, swiping is switched off and the dots are hidden, so only the first page
        // is in view. Otherwise both pages and the dots are available.
        if (GoldBoxUtils.isBelowSuperLevel()) {
            viewPager.setCanScroll(false);
            ll_points.setVisibility(View.GONE);
        } else {
            viewPager.setCanScroll(true);
            ll_points.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求矿状态列表
     */
    private void loadBoxStatus() {
        BoxModel.get().getBoxStatusList()
                .subscribe(new SingleObserver<List<BoxDiamondActInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<BoxDiamondActInfo> diamondEggStatus) {
                        updateBoxStatus(diamondEggStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show only as a toast of the throwable's message, and the cards
                        // stay as inflated.
                        toast(e.getMessage());
                    }
                });
    }


    /**
     * Expects the list in a fixed order with at least three entries. Index 1 feeds the diamond
     * card and index 2 the super1 card; index 0 is not read here. A null list leaves every card as
     * inflated. For each card, isOpening sets the enabled state of both the button and the image,
     * and the start and end times fill diamond_egg_limit_time.
     */
    private void updateBoxStatus(List<BoxDiamondActInfo> itemList) {
        if (itemList == null)
            return;

        diamondEggButton.setEnabled(itemList.get(1).isOpening());
        diamondEggImage.setEnabled(itemList.get(1).isOpening());
        diamondDuration.setText(getString(R.string.diamond_egg_limit_time, itemList.get(1).getStartTime(), itemList.get(1).getEndTime()));

        super1GiftButton.setEnabled(itemList.get(2).isOpening());
        super1GiftImage.setEnabled(itemList.get(2).isOpening());
        super1Duration.setText(getString(R.string.diamond_egg_limit_time, itemList.get(2).getStartTime(), itemList.get(2).getEndTime()));
    }

    @Override
    public void onClick(View v) {
        // Each choice maps to a mode passed to GoldBoxActivity: gold egg goes through startDefault
        // (mode 1), diamond egg uses mode 2 and super1 mode 3. The chooser then finishes.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_gold_egg:
            case R.id.btn_gold_egg:
                GoldBoxActivity.startDefault(this);
                finish();
                break;
            case R.id.iv_diamond_egg:
            case R.id.btn_diamond_egg:
                GoldBoxActivity.start(this, false, 2);
                finish();
                break;
            case R.id.iv_super1_gift:
            case R.id.btn_super1_gift:
                GoldBoxActivity.start(this, false, 3);
                finish();
                break;
        }
    }

    /**
     * Serves the pre-inflated views from pageViews instead of building pages. The object returned
     * for each page is the view itself, which is why isViewFromObject compares by identity.
     */
    class GiftPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays in pageViews, so a later
            // instantiateItem re-adds the same view with its listeners and state.
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    /**
     * A filled circle marks the page in view and a ring marks the other. initViews and
     * onPageSelected each pass exactly one true.
     */
    private void updatePoints(boolean page1, boolean page2) {
        if (page1) {
            point1.setBackgroundResource(R.drawable.shape_circle_whire);
        } else {
            point1.setBackgroundResource(R.drawable.shape_ring_whire);
        }
        if (page2) {
            point2.setBackgroundResource(R.drawable.shape_circle_whire);
        } else {
            point2.setBackgroundResource(R.drawable.shape_ring_whire);
        }
    }
}
