/*
 * Shows the user's owned headwear in a three-column grid, loaded through HeadWearListViewModel,
 * and keeps the activity's headwear panel on the item being worn. Tapping an item either opens the
 * buy dialog, when it is out of date, or sends a wear request. A successful wear flips the used
 * flag across the whole list and refreshes the panel and the cached user info. When each load
 * ends, the empty state is shown if needed and the stored visibility hint is replayed, so the
 * panel reflects fresh data. The buy dialog purchases through HeadwearModel and updates the
 * adapter entry on success.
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
import com.priderex.duanhun.decoration.adapter.MyHeadWearAdapter;
import com.priderex.duanhun.decoration.viewmodel.HeadWearListViewModel;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.decoration.headwear.HeadwearModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;

import io.reactivex.functions.Consumer;

@ActivityLayout(R.layout.fragment_rexylerview_bind)
public class HeadWearFragment extends BaseBindingFragment<FragmentRecyclerBinding>
{
    private HeadWearListViewModel presenter;
    private MyHeadWearAdapter headWearAdapter;
    /**
     * Latest visibility hint, kept so onDataLoaded can repeat it once the asynchronous load
     * completes.
     */
    private boolean userVisible;
    /**
     * Assigned by a cast in onAttach, which throws ClassCastException if the host is not
     * MyDecorationActivity.
     */
    private MyDecorationActivity activity;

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
        if (isVisibleToUser && activity != null)
        {
            activity.setSelectedTab(1);
            if (headWearAdapter != null && !CollectionUtils.isEmpty(headWearAdapter.getData()))
            {
                // Only the first worn item is sent and the loop stops there; if nothing is worn,
                // the panel is left unchanged.
                for (HeadWearInfo headWearInfo : headWearAdapter.getData())
                {
                    if (headWearInfo.isUsed())
                    {
                        activity.updateHeadWearPanel(headWearInfo);
                        break;
                    }
                }
            } else if (headWearAdapter != null && CollectionUtils.isEmpty(headWearAdapter.getData()))
            {
                activity.updateHeadWearPanel((HeadWearInfo)null);
            }
        }
    }
    @SuppressLint("CheckResult")
    @Override
    public void initiate()
    {
        presenter = new HeadWearListViewModel(mBinding);
        presenter.setMine(true);
        mBinding.setViewModel(presenter);
        headWearAdapter = new MyHeadWearAdapter(R.layout.item_my_head_wear, 24);
        headWearAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Load-more is disabled, so one loadData call supplies the whole grid.
        headWearAdapter.setEnableLoadMore(false);
        mBinding.refreshLayout.setOnRefreshListener(() -> onRefresh());
        mBinding.recyclerView.setAdapter(headWearAdapter);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int spacing = DensityUtil.dip2px(mContext, 10f);
        // The same 10dp spacing is used in both directions.
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(spacing, spacing, true));
        loadData(false);
    }
    /**
     * 点击头饰：状态为2时弹出购买框，否则佩戴该头饰
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        HeadWearInfo headWearInfo = headWearAdapter.getData().get(position);
        // Tapping the headwear already being worn does nothing.
        if (headWearInfo.isUsed())
        {
            return;
        }
        // An out-of-date item goes to the buy dialog; any other status sends a wear request using
        // the id as a string.
        if (headWearInfo.getStatus() == HeadWearInfo.STATUS_OUT_OF_DATE)
        {
            showBuyDialog(headWearInfo);
        } else
        {
            presenter.wearHeadWear("" + headWearInfo.getHeadwearId())
                    .subscribe((it, err) -> onWearBought(headWearInfo, it, err));
        }
    }
    private void onWearBought(HeadWearInfo headWearInfo, String response, Throwable err) throws Exception
    {
        if (err != null)
        {
            // On failure the error goes to ErrorConsumer and the list and panel stay as they were.
            new ErrorConsumer(true).accept(err);
            return;
        }
        // 更新列表中的佩戴状态
        for (int i = 0; i < headWearAdapter.getData().size(); i++)
        {
            if (headWearInfo.getHeadwearId() == headWearAdapter.getData().get(i).getHeadwearId())
            {
                headWearAdapter.getData().get(i).setUsed(true);
            } else
            {
                headWearAdapter.getData().get(i).setUsed(false);
            }
        }
        headWearAdapter.notifyDataSetChanged();

        // The panel receives the tapped object, which is the same instance just marked used in the
        // list.
        activity.updateHeadWearPanel(headWearInfo);
        // 刷新当前用户信息
        UserModel.get().requestUserInfo(AuthModel.get().getCurrentUid());
    }
    private void onRefresh()
    {
        loadData(false);
    }
    /**
     * 加载数据
     */
    private void loadData(boolean p)
    {
        // bindToLifecycle ties the stream to the fragment, and doFinally calls onDataLoaded
        // whether the load completes, fails or is disposed.
        presenter.loadData(p)
                         .compose(bindToLifecycle())
                         .doFinally(this::onDataLoaded).subscribe();
    }
    private void onDataLoaded() throws Exception
    {
        if (CollectionUtils.isEmpty(headWearAdapter.getData()))
        {
            showNoData();
        }
        // Replaying the hint lets a visible fragment send the worn item, or null for an empty
        // list, once data has arrived.
        setUserVisibleHint(userVisible);
    }
    /**
     * 显示购买dialog
     */
    public void showBuyDialog(HeadWearInfo headWearInfo)
    {
        // A null item or a headwear id of zero or less returns without opening a dialog.
        if (headWearInfo == null || !(headWearInfo.getHeadwearId() > 0))
        {
            return;
        }
        SpannableString beanCost;
        String text;
        // STATUS_IN_USED selects renew wording and getRenewPrice; every other status uses
        // buy-again wording and getPrice. The same test later chooses the success message.
        if (headWearInfo.getStatus() == HeadWearInfo.STATUS_IN_USED)
        {
            text = "您将续费“" + headWearInfo.getHeadwearName() + "”\n"
                            + headWearInfo.getRenewPrice() + "D币有效期" + headWearInfo.getDays() + "天";
        } else
        {
            text = "您将再次购买“" + headWearInfo.getHeadwearName() + "”\n"
                           + headWearInfo.getPrice() + "D币有效期" + headWearInfo.getDays() + "天";
        }
        beanCost = new SpannableString(text);
        // Colours from after the last ” through the last 币. Example: name "B", price 50, 30 days
        // gives "您将再次购买“B”\n50D币有效期30天"; ” is at 8 and 币 at 13, so the span is 9..14, covering
        // "\n50D币".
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
                // Errors are passed to ErrorConsumer through doOnError. The single-argument
                // Consumer runs only on success, when it refreshes the adapter entry and shows a
                // renew or buy confirmation.
                HeadwearModel.get().buyHeadWear(headWearInfo.getHeadwearId(), "2")
                        .doOnError(new ErrorConsumer(true))
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<String>()
                        {
                            @Override
                            public void accept(String it) throws Exception
                            {
                                headWearAdapter.updateItem(headWearInfo);
                                if (headWearInfo.getStatus() == HeadWearInfo.STATUS_IN_USED)
                                {
                                    getDialogManager().showBuyDecorationDialog("续费成功");
                                } else
                                {
                                    getDialogManager().showBuyDecorationDialog("购买成功");
                                }
                            }
                        });
            }
        });
    }
}
