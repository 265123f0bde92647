/*
 * Shows a half-hour room ranking page: a podium for the first three rooms, a strip with the
 * current room's own standing, and a scrolling list below, plus three tabs that only report the
 * chosen index to a listener. initiate sets up the list adapter, the place captions and the font,
 * then loadData either shows a network error or asks the bound presenter to load. The presenter
 * answers through the RoomRankView callbacks showMineInfo, showRankList and showRankData, or
 * through showEmpty, which resets all three. Clicks on a podium slot, a list row or the own-room
 * strip all go through enterRoom, which notifies roomListener first and then navigates.
 */
package com.priderex.duanhun.avroom.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.avroom.adapter.RoomRankHalfHourListAdapter;
import com.priderex.duanhun.avroom.presenter.RoomRankHalfHourPresenter;
import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.utils.TypefaceCache;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourMeInfo;
import com.priderex.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.priderex.xchat_android_library.base.annotation.PresenterBinding;
import com.netease.nim.uikit.common.util.sys.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation ties this view to RoomRankHalfHourPresenter, which loadData reaches through
 * getMvpPresenter().
 */
@PresenterBinding(presenter = RoomRankHalfHourPresenter.class)
public class RoomRankHalfHourFragment extends BaseMvpFragment<RoomRankView, RoomRankHalfHourPresenter>
        implements View.OnClickListener, RoomRankView {
    /**
     * The owner uid is stored under "room_owner_uid", the same key onAttach reads back, so it
     * lives in the fragment arguments rather than in a constructor field.
     */
    public static RoomRankHalfHourFragment newInstance(long roomOwnerUid) {
        Bundle bundle = new Bundle();
        bundle.putLong("room_owner_uid", roomOwnerUid);
        RoomRankHalfHourFragment fragment = new RoomRankHalfHourFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every view field below is assigned by the binding class from these layout ids and set back
     * to null on unbind, which is why the posted background setters check mMineRankingTop for
     * null.
     */
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.app_coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.tv_room_rank_half_hour_tab)
    TextView mHalfHourTab;
    @BindView(R.id.tv_room_rank_week_star_tab)
    TextView mWeekStarTab;
    @BindView(R.id.tv_room_rank_in_room_tab)
    TextView mInsideRoomTab;
    @BindView(R.id.layout_room_rank_mine_info)
    LinearLayout mMineInfoLayout;
    @BindView(R.id.tv_room_rank_mine_ranking)
    TextView mMineRanking;
    @BindView(R.id.tv_room_rank_mine_ranking_top)
    TextView mMineRankingTop;
    @BindView(R.id.layout_room_rank_mine_ranking_not_on_the_list)
    LinearLayout mMineRankingNotOnTheList;
    @BindView(R.id.iv_room_rank_mine_avatar)
    CircleImageView mMineAvatar;
    @BindView(R.id.tv_room_rank_mine_title)
    TextView mMineTitle;
    @BindView(R.id.tv_room_rank_mine_value)
    TextView mMineValue;
    @BindView(R.id.layout_room_rank_top_2)
    RelativeLayout mTop2Layout;
    @BindView(R.id.iv_room_rank_top_2_avatar)
    CircleImageView mTop2Avatar;
    @BindView(R.id.tv_room_rank_top_2_title)
    TextView mTop2Title;
    @BindView(R.id.tv_room_rank_top_2_value)
    TextView mTop2Value;
    @BindView(R.id.layout_room_rank_top_1)
    RelativeLayout mTop1Layout;
    @BindView(R.id.iv_room_rank_top_1_avatar)
    CircleImageView mTop1Avatar;
    @BindView(R.id.tv_room_rank_top_1_title)
    TextView mTop1Title;
    @BindView(R.id.tv_room_rank_top_1_value)
    TextView mTop1Value;
    @BindView(R.id.layout_room_rank_top_3)
    RelativeLayout mTop3Layout;
    @BindView(R.id.iv_room_rank_top_3_avatar)
    CircleImageView mTop3Avatar;
    @BindView(R.id.tv_room_rank_top_3_title)
    TextView mTop3Title;
    @BindView(R.id.tv_room_rank_top_3_value)
    TextView mTop3Value;
    @BindView(R.id.recycler_room_rank_list)
    RecyclerView mRoomRankRecycler;
    @BindView(R.id.layout_no_data)
    LinearLayout mNoDataLayout;

    /**
     * Uid read from the arguments; it stays 0 when no arguments were set, and the own-room strip
     * always enters this room.
     */
    private long roomOwnerUid;
    private RoomRankHalfHourListAdapter rankAdapter;
    /**
     * Built once in initiate and reused by showMineRankTop as the value text for places 1, 2 and
     * 3.
     */
    private SpannableString championText;
    private SpannableString runnerUpText;
    private SpannableString thirdText;

    /**
     * Optional callbacks set from outside; every use checks them for null, so either may stay
     * unset.
     */
    private RoomListener roomListener;
    private TabListener tabListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments roomOwnerUid keeps its default of 0.
        if (getArguments() != null) {
            roomOwnerUid = getArguments().getLong("room_owner_uid");
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_rank_half_hour;
    }

    /**
     * Left empty because the binding class assigns every view field.
     */
    @Override
    public void onFindViews() {

    }

    /**
     * Only the three tabs get listeners here; the podium slots and the own-room strip get theirs
     * once data arrives.
     */
    @Override
    public void onSetListener() {
        mHalfHourTab.setOnClickListener(this);
        mWeekStarTab.setOnClickListener(this);
        mInsideRoomTab.setOnClickListener(this);
    }

    @Override
    public void initiate() {
        // From Lollipop on, the app bar's outline is removed, which drops its elevation shadow,
        // and the coordinator uses its own bounds as the outline instead.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            mAppBarLayout.setOutlineProvider(null);
            mCoordinatorLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }

        // The adapter must exist before loading starts, because showRankData calls replaceData on
        // it; each row uses item_room_rank_layout.
        rankAdapter = new RoomRankHalfHourListAdapter(mContext, R.layout.item_room_rank_layout);
        mRoomRankRecycler.setAdapter(rankAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRoomRankRecycler.setLayoutManager(mLayoutManager);
        // A row click looks up the item by position and enters that item's room.
        rankAdapter.setOnItemClickListener(this::onRankItemClick);

        // Each caption greys out the text before its first space: the span runs from 0 up to, but
        // not including, index. Here the space sits at index 5, so characters 0 to 4 get colour
        // #999999 and the word after the space keeps the view's own colour.
        int index = "当前半小时 冠军".indexOf(" ");
        championText = new SpannableString("当前半小时 冠军");
        championText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, index,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        index = "当前半小时 亚军".indexOf(" ");
        runnerUpText = new SpannableString("当前半小时 亚军");
        runnerUpText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, index,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        index = "当前半小时 季军".indexOf(" ");
        thirdText = new SpannableString("当前半小时 季军");
        thirdText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, index,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 字体
        Typeface typeface = TypefaceCache.getTypeface(mContext, "fonts/DINAlternateBold.ttf");
        // The cached font is applied only to the own-room value, not to the podium values.
        mMineValue.setTypeface(typeface);

        // Loading starts last, after the adapter and captions exist, because the result callbacks
        // use both.
        loadData();
    }


    /**
     * Rows with no item or with uid 0 are ignored, so nothing navigates without a room uid.
     */
    private void onRankItemClick(BaseQuickAdapter adapter, View view, int position) {
        RoomRankHalfHourRankInfo item = rankAdapter.getItem(position);
        if (item == null || item.getUid() == 0) {
            return;
        }
        enterRoom(item.getUid());
    }

    //////////////////////////////////////////////////// +++ load info

    private void loadData() {
        // With no network the presenter is never called, so none of the show callbacks run for
        // this attempt.
        if (!NetworkUtil.isNetAvailable(mContext)) {
            showNetworkErr();
            return;
        }

        showLoading();
        getMvpPresenter().loadData();
    }

    /**
     * roomListener is told before navigation starts.
     */
    private void enterRoom(long uid) {
        if (roomListener != null) {
            roomListener.onBeforeEnterRoom();
        }
        RoomNavigator.enterRoom(mContext, uid);
    }

    //////////////////////////////////////////////////// --- load info

    //////////////////////////////////////////////////// +++ mine info

    @Override
    public void showMineInfo(RoomRankHalfHourMeInfo halfHourMeInfo) {
        // With null info, all three rank indicators are hidden and the title and value are
        // blanked.
        if (halfHourMeInfo == null) {
            // 如果对象为空，隐藏排名并清空内容
            mMineRanking.setVisibility(View.GONE);
            mMineRankingTop.setVisibility(View.GONE);
            mMineRankingNotOnTheList.setVisibility(View.GONE);
            mMineTitle.setText("");
            mMineValue.setText("");
            return;
        }

        // The strip always opens the owner's room taken from the arguments, not a room taken from
        // the info.
        mMineInfoLayout.setOnClickListener(this::onMineInfoClick);

        // 排名
        mMineRanking.setText(String.valueOf(halfHourMeInfo.getSeqNo()));
        // Both rank views get the same number; the visibility settings below decide which one
        // shows.
        mMineRankingTop.setText(String.valueOf(halfHourMeInfo.getSeqNo()));

        // 头像
        ImageLoader.loadImageWithDefault(mContext, halfHourMeInfo.getAvatar(), mMineAvatar, true);

        // 标题
        mMineTitle.setText(halfHourMeInfo.getRoomTitle());

        // 收益
        if (halfHourMeInfo.getSeqNo() == 0) {
            // A seqNo of 0 marks the room as not ranked, so the value shows the formatted total
            // and only the not-on-the-list marker is visible.
            mMineValue.setText(NumberFormatter.format(halfHourMeInfo.getTotalNum()));

            mMineRankingTop.setVisibility(View.GONE);
            mMineRanking.setVisibility(View.GONE);
            mMineRankingNotOnTheList.setVisibility(View.VISIBLE);
        } else if (halfHourMeInfo.getSeqNo() == 1) {
            // Places 1 to 3 show a caption instead of the total; for example, seqNo 2 leads to
            // showMineRankTop(2) and runnerUpText.
            showMineRankTop(1);
        } else if (halfHourMeInfo.getSeqNo() == 2) {
            showMineRankTop(2);
        } else if (halfHourMeInfo.getSeqNo() == 3) {
            showMineRankTop(3);
        } else {
            // Any other seqNo, for example 7, shows the formatted total with the plain rank view
            // reading 7.
            mMineValue.setText(NumberFormatter.format(halfHourMeInfo.getTotalNum()));

            mMineRankingTop.setVisibility(View.GONE);
            mMineRanking.setVisibility(View.VISIBLE);
            mMineRankingNotOnTheList.setVisibility(View.GONE);
        }
    }

    private void onMineInfoClick(View view) {
        enterRoom(roomOwnerUid);
    }

    /**
     * The background change is posted to mMineRankingTop's queue rather than applied at once. A
     * position other than 1 to 3 still shows the top indicator, but leaves its background and the
     * value text unchanged.
     */
    private void showMineRankTop(int position) {
        if (position == 1) {
            mMineRankingTop.post(this::applyTop1Background);
            mMineValue.setText(championText);
        } else if (position == 2) {
            mMineRankingTop.post(this::applyTop2Background);
            mMineValue.setText(runnerUpText);
        } else if (position == 3) {
            mMineRankingTop.post(this::applyTop3Background);
            mMineValue.setText(thirdText);
        }
        mMineRankingTop.setVisibility(View.VISIBLE);
        mMineRanking.setVisibility(View.GONE);
        mMineRankingNotOnTheList.setVisibility(View.GONE);
    }

    /**
     * Runs later from the view's queue, so it first checks that the binding has not been cleared
     * in between.
     */
    private void applyTop1Background() {
        if (mMineRankingTop != null) {
            mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_1));
        }
    }

    private void applyTop2Background() {
        if (mMineRankingTop != null) {
            mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_2));
        }
    }

    private void applyTop3Background() {
        if (mMineRankingTop != null) {
            mMineRankingTop.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_room_rank_top_3));
        }
    }

    //////////////////////////////////////////////////// --- mine info

    //////////////////////////////////////////////////// +++ top 3

    @Override
    public void showRankList(List<RoomRankHalfHourRankInfo> halfHourRankInfoList) {
        // A null list becomes an empty one, so the loop is skipped and the switch below blanks all
        // three podium slots.
        if (halfHourRankInfoList == null) {
            halfHourRankInfoList = new ArrayList<>();
        }

        // Only indexes 0, 1 and 2 fill podium slots; later entries pass through the loop without
        // effect.
        for (int i = 0; i < halfHourRankInfoList.size(); i++) {
            final RoomRankHalfHourRankInfo info = halfHourRankInfoList.get(i);
            if (info == null) {
                return;
            }

            // 第1名
            if (i == 0) {
                ImageLoader.loadImageWithDefault(mContext, info.getAvatar(), mTop1Avatar, true);
                mTop1Title.setText(info.getRoomTitle());
                mTop1Value.setText(NumberFormatter.format(info.getTotalNum()));
                // Each lambda captures its own final info, so a slot opens the room it displays.
                mTop1Layout.setOnClickListener(v -> onTop1Click(info, v));
            }

            // 第2名
            if (i == 1) {
                ImageLoader.loadImageWithDefault(mContext, info.getAvatar(), mTop2Avatar, true);
                mTop2Title.setText(info.getRoomTitle());
                mTop2Value.setText(NumberFormatter.format(info.getTotalNum()));
                mTop2Layout.setOnClickListener(v -> onTop2Click(info, v));
            }

            // 第3名
            if (i == 2) {
                ImageLoader.loadImageWithDefault(mContext, info.getAvatar(), mTop3Avatar, true);
                mTop3Title.setText(info.getRoomTitle());
                mTop3Value.setText(NumberFormatter.format(info.getTotalNum()));
                mTop3Layout.setOnClickListener(v -> onTop3Click(info, v));
            }
        }


        // Slots beyond the list size get a blank title and value; for example, a list of 2 entries
        // clears only slot 3, and 3 or more clears nothing.
        switch (halfHourRankInfoList.size()) {
            case 0:
                mTop1Title.setText("");
                mTop1Value.setText("");
                mTop2Title.setText("");
                mTop2Value.setText("");
                mTop3Title.setText("");
                mTop3Value.setText("");
                break;
            case 1:
                mTop2Title.setText("");
                mTop2Value.setText("");
                mTop3Title.setText("");
                mTop3Value.setText("");
                break;
            case 2:
                mTop3Title.setText("");
                mTop3Value.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Enters the room of the info captured when slot 1 was filled.
     */
    private void onTop1Click(RoomRankHalfHourRankInfo info, View view) {
        enterRoom(info.getUid());
    }

    /**
     * Same as onTop1Click, for slot 2.
     */
    private void onTop2Click(RoomRankHalfHourRankInfo info, View view) {
        enterRoom(info.getUid());
    }

    /**
     * Same as onTop1Click, for slot 3.
     */
    private void onTop3Click(RoomRankHalfHourRankInfo info, View view) {
        enterRoom(info.getUid());
    }

    //////////////////////////////////////////////////// --- top 3

    //////////////////////////////////////////////////// +++ rank

    @Override
    public void showRankData(List<RoomRankHalfHourRankInfo> halfHourRankInfoList) {
        // Null is treated as empty, so the adapter, the scroll flags and the empty view all see
        // size 0.
        if (halfHourRankInfoList == null) {
            halfHourRankInfoList = new ArrayList<>();
        }
        rankAdapter.replaceData(halfHourRankInfoList);

        adjustAppBarScroll(halfHourRankInfoList.size());

        // The list and the no-data layout are shown exclusively: exactly one of them is visible.
        if (halfHourRankInfoList.size() > 0) {
            mRoomRankRecycler.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        } else {
            mRoomRankRecycler.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The params of the app bar's first child are read now, but the new flags are applied in a
     * post on the recycler, after the current pass.
     */
    private void adjustAppBarScroll(int listSize) {
        View child = mAppBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams mParams = (AppBarLayout.LayoutParams) child.getLayoutParams();

        mRoomRankRecycler.post(() ->applyScrollFlags(listSize, mParams, child));
    }

    /**
     * With 3 or fewer items the flags are 0 and the header stays fixed. With, for example, 5 items
     * the header scrolls away and returns on any downward scroll. Setting the params again is what
     * makes the new flags take effect.
     */
    private static void applyScrollFlags(int listSize, AppBarLayout.LayoutParams mParams, View child){
        if (listSize <= 3) { //最多只显示三条就不滑动了
            mParams.setScrollFlags(0);
            child.setLayoutParams(mParams);
        } else {
            mParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                    | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            child.setLayoutParams(mParams);
        }
    }

    @Override
    public void showEmpty() {
        // Resets the three areas through the same paths used for null data.
        showMineInfo(null);
        showRankList(null);
        showRankData(null);
    }

    //////////////////////////////////////////////////// --- rank

    @Override
    public void onClick(View v) {
        // The tabs map to indexes 0, 1 and 2; this fragment only reports the index and does not
        // switch any content itself.
        switch (v.getId()) {
            case R.id.tv_room_rank_half_hour_tab:
                notifyTab(0);
                break;
            case R.id.tv_room_rank_week_star_tab:
                notifyTab(1);
                break;
            case R.id.tv_room_rank_in_room_tab:
                notifyTab(2);
                break;
            default:
                break;
        }
    }

    private void notifyTab(int tabIndex) {
        if (tabListener != null) {
            tabListener.onTabSelected(tabIndex);
        }
    }

    public void setRoomListener(RoomListener roomListener) {
        this.roomListener = roomListener;
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }
}
