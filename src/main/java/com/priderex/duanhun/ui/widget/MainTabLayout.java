/*
 * A horizontal bar of five MainTab views, with the tab fields and click handling wired by
 * ButterKnife after the layout is inflated. A click maps its tab to an index, and selectTab
 * notifies the listener, then marks the matching tab selected and the others not. selectedIndex
 * keeps the last choice. The bar also passes the unread count to the message tab and the go-to-top
 * state to the home and square tabs.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priderex.duanhun.R;

public class MainTabLayout extends LinearLayout{

    @BindView(R.id.main_home_tab)
    MainTab mainHomeTab;
    @BindView(R.id.main_square_tab)
    MainTab mainSquareTab;
    @BindView(R.id.main_party_tab)
    MainTab mainPartyTab;
    @BindView(R.id.main_msg_tab)
    MainTab mainMsgTab;
    @BindView(R.id.main_me_tab)
    MainTab mainMeTab;
    /**
     * -1 means nothing is selected yet, so the first selectTab call with any index is applied.
     */
    private int selectedIndex = -1;

    private OnTabClickListener listener;

    public interface OnTabClickListener {
        void onTabSelected(int index);
    }


    public MainTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }
    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        //设置方向
        this.setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.main_tab_layout, this);
        // Binding has to follow the inflate, since it looks up the five tab ids among the children
        // just added.
        ButterKnife.bind(this);
    }

    public void  setMsgNum(int count){
        mainMsgTab.setNumber(count);
    }

    public void selectTab(int index) {
        // The listener hears every call, including a tap on the tab that is already selected,
        // before the early return.
        if(null!=listener){
            listener.onTabSelected(index);
        }
        if (selectedIndex == index) {
            return;
        }
        // Indices do not follow the field order: home 0, square 1, message 2, me 3, party 4, the
        // same mapping onViewClicked uses. An index outside 0 to 4 leaves all five tabs
        // unselected.
        mainHomeTab.setSelected(index == 0);
        mainMsgTab.setSelected(index == 2);
        mainPartyTab.setSelected(index == 4);
        mainMeTab.setSelected(index == 3);
        mainSquareTab.setSelected(index == 1);

        selectedIndex = index;
    }

    public void setOnTabClickListener(OnTabClickListener listener){
        this.listener=listener;
    }

    @OnClick({R.id.main_home_tab, R.id.main_square_tab, R.id.main_party_tab,
            R.id.main_msg_tab, R.id.main_me_tab})
    public void onViewClicked(View view) {
        // Reached through a debouncing click listener that the binding class installs on each of
        // the five tabs.
        switch (view.getId()) {
            case R.id.main_home_tab:
                selectTab(0);
                break;
            case R.id.main_square_tab:
                selectTab(1);
                break;
            case R.id.main_party_tab:
                selectTab(4);
                break;
            case R.id.main_msg_tab:
                selectTab(2);
                break;
            case R.id.main_me_tab:
                selectTab(3);
                break;
            default:
                break;
        }
    }

    public void setHomeTabGoTop(boolean goTop) {
        mainHomeTab.setGoTop(goTop);
    }

    public void setSquareTabGoTop(boolean goTop) {
        mainSquareTab.setGoTop(goTop);
    }

}
