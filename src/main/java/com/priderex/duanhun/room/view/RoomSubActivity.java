/*
 * Shows rooms in a ViewPager with one page per tab and a tab strip kept in step with it. initView
 * builds the tab list, gives its names to RoomTabAdapter for the strip and the TabInfo list to
 * RoomPagerAdapter for the pages, then opens the page named by the intent's page_type extra. A tap
 * on a tab comes back through setCurrentTab and moves the pager. The tab list is also saved to and
 * read back from the instance state under main_tab_list.
 */
package com.priderex.duanhun.room.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseMvpActivity;
import com.priderex.duanhun.room.adapter.RoomPagerAdapter;
import com.priderex.duanhun.room.adapter.RoomTabAdapter;
import com.priderex.duanhun.room.presenter.RoomSubPresenter;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicatorHelper;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.priderex.xchat_android_core.home.HomeModel;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_library.base.factory.CreatePresenter;
import com.priderex.xchat_android_library.utils.ListUtil;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(RoomSubPresenter.class)
public class RoomSubActivity extends BaseMvpActivity<RoomSubView, RoomSubPresenter> implements RoomTabAdapter.OnTabSelectListener, RoomSubView {

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.mi_room_sub_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.vp_room_list)
    ViewPager mVpRoomList;

    private int currentIndex = 0;

    /**
     * Its order sets both the tab order and the page order.
     */
    private ArrayList<TabInfo> tabList;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved for an empty list, so on restore getParcelableArrayList returns null
        // for this key.
        if (!ListUtil.isEmpty(tabList)) {
            outState.putParcelableArrayList("main_tab_list", tabList);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, and nothing here rebuilds the pager or tab strip from the restored
        // list.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            tabList = savedInstanceState.getParcelableArrayList("main_tab_list");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_sub);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mIvBack.setOnClickListener(view -> this.onBackClick(view));

        tabList = HomeModel.get().getmTabInfoList();
        // Falls back to the default tabs when the model has none.
        if (ListUtil.isEmpty(tabList)) {
            tabList = TabInfo.getMsTabDefaultList();
        }
        String hot = getString(R.string.hot);
        // In check mode the list is replaced wholesale by the check-version tabs, and no hot tab
        // is added.
        if(BasicConfig.INSTANCE.isCheck()) {
            tabList = TabInfo.getTabCheckVersion();
        }else {
            // Prepends a hot tab with id -1 unless the first tab already has that name; the size
            // check leaves an empty list untouched.
            if (tabList.size() > 0 && !tabList.get(0).getName().equals(hot)) {
                TabInfo tabInfo = new TabInfo(-1, hot,
                        "https://img.cdn.example/remen_tag_icon.png");
                tabList.add(0, tabInfo);
            }
        }

        CommonNavigator commonNavigator = new CommonNavigator(context);
        RoomTabAdapter roomTabAdapter = new RoomTabAdapter(context, getTabNames(tabList));
        roomTabAdapter.setOnTabSelectListener(this);
        commonNavigator.setAdapter(roomTabAdapter);
        mIndicator.setNavigator(commonNavigator);
        mVpRoomList.setAdapter(new RoomPagerAdapter(getSupportFragmentManager(), tabList));
        // A limit equal to the tab count keeps every page alive off screen, so each tab's fragment
        // and its loaded data survive tab switches.
        mVpRoomList.setOffscreenPageLimit(tabList.size());
        MagicIndicatorHelper.bind(mIndicator, mVpRoomList);

        if (getIntent() != null) {
            String page_type = getIntent().getStringExtra("page_type");
            // A missing or unknown page_type gives index 0 through indexOfTab.
            currentIndex = indexOfTab(page_type, tabList);
        } else {
            currentIndex = 0;
        }
        Log.e("test", "index = " + currentIndex);
        mVpRoomList.setCurrentItem(currentIndex);
    }

    private void onBackClick(View view) {
        finish();
    }


    /**
     * 找到给定tabName所在的tabList中的下标，找不到时返回0
     */
    private int indexOfTab(String tabName, List<TabInfo> tabList) {
        int result = 0;
        for (int i = 0; i < tabList.size(); i++) {
            TabInfo tabInfo = tabList.get(i);

            // First match by name wins; a null tabName matches nothing, so the result stays 0.
            if (tabInfo.getName().equals(tabName)) {
                result = i;
                break;
            }
        }

        return result;
    }

    private List<String> getTabNames(List<TabInfo> tabInfos) {
        // Names keep tabList order, so strip index i matches pager page i.
        List<String> mainPageTabNames = new ArrayList<>();

        for (TabInfo tabInfo : tabInfos) {
            mainPageTabNames.add(tabInfo.getName());
        }
        return mainPageTabNames;
    }

    @Override
    public void setCurrentTab(int index) {
        // Called by RoomTabAdapter when a tab is tapped; MagicIndicatorHelper keeps the indicator
        // following the pager.
        mVpRoomList.setCurrentItem(index);
    }
}
