/*
 * Centered popup that fetches the detail list for one medal id and lets the user page through the
 * medals with a circle indicator. The constructor binds the layout, sets up the gift grid, then
 * starts the request behind a loading transformer. On success, each medal becomes a padded image
 * page and the first medal's details fill the name, icons, access text and gift grid. Paging to
 * another medal refreshes those details from the same list. Dismissing disposes the request if it
 * is still pending.
 */
package com.priderex.duanhun.ui.medal;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.databinding.PopInfoMedalBinding;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.DensityUtil;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.circle.CircleNavigator;
import com.priderex.xchat_android_core.medal.MedalModel;
import com.priderex.xchat_android_core.medal.bean.Medal;
import com.priderex.xchat_android_core.medal.bean.MedalTaskInfo;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MedalInfoPopup extends razerdp.basepopup.BasePopupWindow {

    private final Context context;
    private final PopInfoMedalBinding binding;
    private final MedalTaskGiftAdapter giftAdapter;
    private final Integer medalId;
    /**
     * Column count of the gift grid. It also sets the threshold in showMedalDetail: more than two
     * full rows of gifts gives the grid a fixed height.
     */
    private final int spanCount = 4;

    public MedalInfoPopup(Context context, Integer medalId) {
        super(context);
        this.context = context;
        this.medalId = medalId;
        setPopupGravity(Gravity.CENTER);
        binding = PopInfoMedalBinding.bind(getContentView());
        binding.ivClose.setOnClickListener(this::onCloseClicked);
        binding.rvGift.setLayoutManager(new GridLayoutManager(context, spanCount));
        giftAdapter = new MedalTaskGiftAdapter();
        binding.rvGift.setAdapter(giftAdapter);
        // The load starts last, after the gift grid has its layout manager and adapter, because
        // the success path writes into them.
        loadMedals();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_info_medal);
    }

    /**
     * Keeps the detail request so onDismiss can cancel it if the popup closes before the result
     * arrives.
     */
    private Disposable disposable;

    private void loadMedals() {
        disposable = MedalModel.get().getDetailList(medalId)
                .compose(RxTransformers.loadingTransformer(context))
                .subscribe(this::onMedalsLoaded, MedalInfoPopup::onLoadError);
    }

    private void onMedalsLoaded(List<Medal> medals) throws Exception {
        showMedals(medals);
        // With an empty list, no page and no details are shown. Otherwise the first medal's
        // details are filled here directly rather than through the page listener.
        if (medals.size() > 0) {
            binding.viewPager.setCurrentItem(0);
            showMedalDetail(medals.get(0));
        }
    }

    /**
     * Static because it only shows the error message and touches no popup state.
     */
    private static void onLoadError(Throwable throwable) throws Exception {
        ToastUtils.showToast(throwable.getMessage());
    }

    private void showMedals(final List<Medal> medals) {
        List<View> views = new ArrayList<>();
        // One page per medal in list order, so a page position is also the index into medals that
        // onPageSelected uses.
        for (Medal medal : medals) {
            ImageView img = new ImageView(context);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int padding = DensityUtil.dp2px(context, 10);
            img.setPadding(padding, padding, padding, padding);
            ImageLoader.loadImageSimple(context, medal.getUrl(), img);
            views.add(img);
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
        binding.viewPager.setAdapter(viewPagerAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showMedalDetail(medals.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CircleNavigator commonNavigator = new CircleNavigator(context);
        // The circle count matches the page count. A tap on circle i moves the pager to page i.
        commonNavigator.setCircleCount(medals.size());
        commonNavigator.setMinRadius(DensityUtil.dp2px(context, 3));
        commonNavigator.setMaxRadius(DensityUtil.dp2px(context, 4));
        commonNavigator.setNormalCircleColor(Color.parseColor("#d7d7d7"));
        commonNavigator.setSelectedCircleColor(Color.parseColor("#cccccc"));
        commonNavigator.setCircleClickListener(binding.viewPager::setCurrentItem);
        binding.indicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(binding.indicator, binding.viewPager);
    }

    private void showMedalDetail(Medal medal) {
        binding.tvName.setText(medal.getName());
        if (!TextUtils.isEmpty(medal.getLevelUrl())) {
            binding.ivLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(binding.ivLevel, medal.getLevelUrl());
        } else {
            binding.ivLevel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(medal.getTypeUrl())) {
            binding.ivType.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(binding.ivType, medal.getTypeUrl());
        } else {
            binding.ivType.setVisibility(View.GONE);
        }
        binding.tvGetTime.setText(medal.getGetTime());
        String skipMsg = medal.getAccess() != null ? medal.getAccess() : "";
        final SpannableStringBuilder span = new SpannableStringBuilder(skipMsg);
        // The whole access text is one clickable span. A tap opens skipUrl in the web view only
        // when skipUrl is set.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (medal.getSkipUrl() != null) {
                    CommonWebViewActivity.start(context, medal.getSkipUrl());
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Colour priority: a gift list wins, then a skip link, otherwise grey. So a medal
                // with both gifts and a link gets the gift colour.
                if (!CollectionUtils.isEmpty(medal.getGiftInfoList())) {
                    ds.setColor(Color.parseColor("#FF799F"));
                } else if (!TextUtils.isEmpty(medal.getSkipUrl())) {
                    ds.setColor(Color.parseColor("#0099FF"));
                } else {
                    ds.setColor(Color.parseColor("#a9a9a9"));
                }
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvAccess.setText(span);
        // LinkMovementMethod is what lets the span receive taps. The transparent highlight removes
        // the pressed-state background.
        binding.tvAccess.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAccess.setHighlightColor(this.getContext().getResources().getColor(android.R.color.transparent));
        List<MedalTaskInfo> taskInfoList = medal.getGiftInfoList();
        giftAdapter.setNewData(taskInfoList);
        ViewGroup.LayoutParams lp = binding.rvGift.getLayoutParams();
        // With 4 columns, more than 8 gifts (more than two rows) fixes the grid at the dp_180
        // height so it scrolls. 8 or fewer, or a null list, wrap to content.
        if (taskInfoList != null && taskInfoList.size() > spanCount * 2) {
            lp.height = (int) this.getContext().getResources().getDimension(R.dimen.dp_180);
        } else {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        binding.rvGift.setLayoutParams(lp);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Cancels a pending detail request so its callback does not update a closed popup.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
