/*
 * Withdraw dialog with two panels: a confirm view and a card-selection list shown on demand.
 * onCreate sets a transparent window, inflates the layout, binds fields through ButterKnife and
 * routes clicks on the close, back, card name, withdraw and add-card views to onClick. The card
 * list uses SelectCardAdapter, and tapping a row marks it as selected and redraws the list.
 */
package com.priderex.duanhun.ui.withdraw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.withdraw.adapter.SelectCardAdapter;

import java.util.ArrayList;
import java.util.List;

public class WithDrawCardEditDialog extends AppCompatDialog implements View.OnClickListener {

    @BindView(R.id.tv_money)
    TextView mTextViewMoney;
    @BindView(R.id.tv_car_name)
    TextView mTextViewCardName;
    @BindView(R.id.tv_withdraw)
    TextView mTextViewWith;
    @BindView(R.id.tv_add_card)
    TextView mTextViewAddCard;
    @BindView(R.id.iv_close)
    ImageView mImageViewClose;
    @BindView(R.id.layout_withdraw_confirm)
    LinearLayout mLinearLayout;
    @BindView(R.id.layout_withdraw_select_card)
    RelativeLayout mReLinearLayout;
    @BindView(R.id.recycler_card)
    RecyclerView mRecyclerView;
    private SelectCardAdapter adapter;

    /**
     * Protected, so only code in this package or subclasses can create the dialog.
     */
    protected WithDrawCardEditDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is replaced with a fully transparent drawable before
        // super.onCreate, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_withdraw_card);
        // Binding must follow setContentView because it looks the annotated views up in the
        // inflated layout. iv_back has no field and is found directly.
        ButterKnife.bind(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTextViewCardName.setOnClickListener(this);
        mImageViewClose.setOnClickListener(this);
        mTextViewWith.setOnClickListener(this);
        mTextViewAddCard.setOnClickListener(this);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new SelectCardAdapter(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemSelected);

        // Fills the list with ten empty strings as rows.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("");
        }
        adapter.setNewData(list);
    }

    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        // Stores the tapped position and redraws every row so the adapter can restyle all of them
        // for the new selection.
        this.adapter.setSelectedPosition(position);
        this.adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_add_card:
                AddBankCardActivity.start(getContext());
                break;
            case R.id.tv_car_name:
                // The card name opens the selection panel and hides the close icon, and iv_back
                // below reverses both. The withdraw view has no action.
                mImageViewClose.setVisibility(View.GONE);
                mReLinearLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_back:
                mImageViewClose.setVisibility(View.VISIBLE);
                mReLinearLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_withdraw:
                break;
            default:
                break;
        }
    }
}
