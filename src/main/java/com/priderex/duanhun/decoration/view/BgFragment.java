/*
 * Shows the user's owned backgrounds in a three-column grid and keeps the host activity's
 * background panel in step with the selected item. BackgroundListViewModel loads the list. When
 * each load ends, onDataLoaded shows the empty state if needed and replays the last visibility
 * hint, so the tab and panel are refreshed once data exists. Tapping an item selects it and pushes
 * it to the panel, and a child click opens a preview. showBuyDialog builds a coloured price prompt
 * and, on confirm, buys through BackgroundModel, then updates the adapter item or routes the error
 * by its type.
 */
package com.priderex.duanhun.decoration.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.FragmentRecyclerBinding;
import com.priderex.duanhun.decoration.adapter.MyBgAdapter;
import com.priderex.duanhun.decoration.viewmodel.BackgroundListViewModel;
import com.priderex.duanhun.ui.pay.activity.ChargeActivity;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.decoration.headwear.throwable.HeadwearPulledOffShelvesException;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.utils.net.BalanceNotEnoughExeption;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;

@ActivityLayout(R.layout.fragment_rexylerview_bind)
public class BgFragment extends BaseBindingFragment<FragmentRecyclerBinding>
{
    /**
     * Last hint passed to setUserVisibleHint, kept so onDataLoaded can repeat it after an
     * asynchronous load finishes.
     */
    private boolean userVisible;
    /**
     * Set in onAttach by a cast, so hosting this fragment in any activity other than
     * MyDecorationActivity throws ClassCastException there.
     */
    private MyDecorationActivity activity;
    private BackgroundListViewModel presenter;
    private MyBgAdapter bgAdapter;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = (MyDecorationActivity) activity;
    }
    /**
     * 记录可见状态，可见时更新页面的选中状态
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // A hint can arrive before onAttach or before initiate has built the adapter; with
        // activity or bgAdapter still null the panel update is skipped, and onDataLoaded repeats
        // the call later.
        if (isVisibleToUser && activity != null)
        {
            activity.setSelectedTab(3);
            if (bgAdapter != null && !CollectionUtils.isEmpty(bgAdapter.getData()))
            {
                // Sends the item at the adapter's selected position; when the list is empty the
                // panel is cleared with null instead.
                activity.updateBgPanel(bgAdapter.getData().get(bgAdapter.getSelectedPosition()));
            } else if (bgAdapter != null && CollectionUtils.isEmpty(bgAdapter.getData()))
            {
                activity.updateBgPanel((BgInfo) null);
            }
        }
    }
    @Override
    public void initiate()
    {
        // The view model is handed the binding and set as its variable before any load starts, and
        // loadData below depends on it.
        presenter = new BackgroundListViewModel(mBinding);
        presenter.setMine(true);
        mBinding.setViewModel(presenter);

        bgAdapter = new MyBgAdapter(R.layout.item_my_bg, 13);
        bgAdapter.setOnItemClickListener((adapter, view, position) -> onBgItemClick(adapter, view, position));
        bgAdapter.setOnItemChildClickListener((adapter, view, position) -> onBgChildClick(adapter, view, position));
        // Load-more is off, so the grid holds only what a single loadData call brings in.
        bgAdapter.setEnableLoadMore(false);
        // Pull-to-refresh and the first load both pass false, which loadData forwards unchanged to
        // the view model.
        mBinding.refreshLayout.setOnRefreshListener(() -> onRefresh());
        mBinding.recyclerView.setAdapter(bgAdapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int spacing = DensityUtil.dip2px(mContext, 10f);
        // The same 10dp value is given as both spacings, so gaps between items match in both
        // directions.
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(spacing, spacing, true));
        loadData(false);
    }
    /**
     * 展示选择的背景
     */
    private void onBgItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        BgInfo bgInfo = bgAdapter.getData().get(position);
        // A full notify redraws both the previously selected cell and the new one, and the panel
        // then shows the tapped background.
        bgAdapter.setSelectedPosition(position);
        bgAdapter.notifyDataSetChanged();
        activity.updateBgPanel(bgInfo);
    }
    private void onBgChildClick(BaseQuickAdapter adapter, View view, int position)
    {
        activity.showBgPreview(bgAdapter.getItem(position));
    }
    private void onRefresh()
    {
        loadData(false);
    }
    /**
     * 加载我的背景列表
     */
    private void loadData(boolean refresh)
    {
        // bindToLifecycle ties the stream to the fragment's lifecycle, and doFinally runs
        // onDataLoaded after completion, error or disposal alike.
        presenter.loadData(refresh)
                         .compose(bindToLifecycle())
                         .doFinally(this::onDataLoaded).subscribe();
    }
    private void onDataLoaded() throws Exception
    {
        if (CollectionUtils.isEmpty(bgAdapter.getData()))
        {
            showNoData();
        }
        // Re-applies the stored hint so a visible fragment pushes its freshly loaded selection, or
        // null for an empty list, to the activity.
        setUserVisibleHint(userVisible);
    }
    /**
     * 显示购买弹框
     */
    public void showBuyDialog(BgInfo bgInfo)
    {
        // A null background or an id of zero or less returns without showing any dialog.
        if (bgInfo == null || !(bgInfo.getId() > 0))
        {
            return;
        }
        SpannableString beanCost;
        String text;
        // Status 1 gives the renew wording with getRenewPrice; any other status gives the
        // buy-again wording with getPrice. The success message later is chosen by the same test.
        if (bgInfo.getStatus() == 1)
        {
            text = "您将续费“" + bgInfo.getName() + "”\n"
                            + bgInfo.getRenewPrice() + "D币有效期" + bgInfo.getDays() + "天";
        } else
        {
            text = "您将再次购买“" + bgInfo.getName() + "”\n"
                           + bgInfo.getPrice() + "D币有效期" + bgInfo.getDays() + "天";
        }
        beanCost = new SpannableString(text);
        // Colours from just after the last ” through the last 币, i.e. the newline, price and
        // "D币". Example: name "A", renew price 30, 7 days gives "您将续费“A”\n30D币有效期7天"; ” is at 6
        // and 币 at 11, so the span is 7..12. A name containing ” or 币 does not move the span.
        beanCost.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.appColor)),
                text.lastIndexOf("”") + 1, text.lastIndexOf("币") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getDialogManager().showTitledOkCancelDialog("购买提示", beanCost, "确定", "取消", new DialogHelper.DefaultDialogListener()
        {
            @Override
            public void onCancel()
            {
                getDialogManager().dismissDialog();
            }
            @SuppressLint("CheckResult")
            @Override
            public void onOk()
            {
                // 是青少年模式则不处理
                if (UserModel.get().getCacheLoginUserInfo().isJuvenileStatus())
                {
                    ToastUtils.show(getString(R.string.adoles_model_toast));
                    return;
                }
                // The id is sent as a string. doOnError hands failures to ErrorConsumer, and the
                // two-argument subscribe still receives the error, so onBgBought can branch on its
                // type.
                BackgroundModel.get().buyBg("" + bgInfo.getId())
                        .doOnError(new ErrorConsumer(true))
                        .compose(bindToLifecycle())
                        .subscribe((String response, Throwable err) -> onBgBought(bgInfo, response, err));
            }
            private void onBgBought(BgInfo bgInfo, String response, Throwable err) throws Exception
            {
                if (err != null)
                {
                    // Low balance opens a confirm dialog whose OK starts ChargeActivity; an
                    // off-shelf exception gets a tip dialog; any other error toasts its message.
                    if (err instanceof BalanceNotEnoughExeption)
                    {
                        // 余额不足
                        getDialogManager().showConfirmCancelDialog("余额不足，请充值", true, new DialogHelper.DefaultDialogListener()
                        {
                            @Override
                            public void onOk()
                            {
                                ChargeActivity.start(getContext());
                            }
                        });
                    } else if (err instanceof HeadwearPulledOffShelvesException)
                    {
                        getDialogManager().showTipDialog("该背景已下架，无法购买！", true, (DialogHelper.DialogCallback) null);
                    } else
                    {
                        toast(err.getMessage());
                    }
                } else
                {
                    // On success the adapter entry is refreshed first, then a renew or buy message
                    // is shown, depending on whether status is 1.
                    bgAdapter.updateItem(bgInfo);
                    if (bgInfo.getStatus() == 1)
                    {
                        getDialogManager().showBuyDecorationDialog("续费成功");
                    } else
                    {
                        getDialogManager().showBuyDecorationDialog("购买成功");
                    }
                }
            }
        });
    }
}
