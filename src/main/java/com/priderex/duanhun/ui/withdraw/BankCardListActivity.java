/*
 * Lists bank cards in a vertical RecyclerView. When a card is tapped, it offers an action sheet
 * whose unbind option shows a toast with the row index.
 */
package com.priderex.duanhun.ui.withdraw;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.BankCardListBinding;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.duanhun.ui.withdraw.adapter.ItemCardAdapter;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

//银行卡列表界面
@ActivityLayout(R.layout.activity_add_bank_card)
public class BankCardListActivity extends BaseBindingActivity<BankCardListBinding> implements View.OnClickListener, ItemCardAdapter.OnCardClickListener {
    private ItemCardAdapter adapter;

    @Override
    protected void init() {
        initTitleBar("银行卡");
        initListeners();
        initRecyclerView();
    }

    private void initListeners() {
        mBinding.setClick(this);
    }

    private void initRecyclerView() {
        // The adapter starts empty, and ten empty strings are then set as its rows.
        adapter = new ItemCardAdapter(null);
        adapter.setListener(this);
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("");
        }
        adapter.setNewData(list);
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled, so clicks routed here through the binding have no effect.
        switch (v.getId()) {

        }
    }

    @Override
    public void onCardClick(ItemCardAdapter adapter, int i) {
        List<ActionItem> actionItems = new ArrayList<>();
        // The single action runs unbindCard with the tapped position, and the second argument is
        // the cancel label.
        actionItems.add(new ActionItem("解除绑定", () -> unbindCard(i)));
        getDialogManager().showActionDialog(actionItems, "取消");

    }

    /**
     * The toast text is the unbind label followed by the index, so position 3 shows the label then
     * 3.
     */
    private static void unbindCard(int i) {
        ToastUtils.show("解除绑定"+i);
    }
}
