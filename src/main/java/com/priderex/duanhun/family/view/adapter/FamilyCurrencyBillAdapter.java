/*
 * Binds a sectioned currency bill list in which each VMBillItemInfo row is a date header, a
 * transaction record or an empty placeholder, chosen by its item type. convert hands every row to
 * bindItem, which casts the wrapped data to the bean for that type and fills the matching layout.
 * Date header rows are also reported as sticky headers. Taps on a header's date go to the listener
 * set through setOnDateClickListener.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.UserInfoDialog;
import com.priderex.xchat_android_core.family.bean.BillDateDivInfo;
import com.priderex.xchat_android_core.family.bean.TransactionRecordInfo;
import com.priderex.xchat_android_core.family.bean.VMBillItemInfo;
import com.priderex.xchat_android_library.utils.AmountFormatter;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

public class FamilyCurrencyBillAdapter extends BaseMultiItemQuickAdapter<VMBillItemInfo, BaseViewHolder>
        implements com.jay.widget.StickyHeaders {

    /**
     * Kept from construction and used for resources, Glide loads and the user dialog.
     */
    private Context context;
    /**
     * Read at tap time, so it can be set or replaced after rows are bound; while it is null, date
     * taps do nothing.
     */
    private OnDateClickListener listener;

    public FamilyCurrencyBillAdapter(Context context, @Nullable List<VMBillItemInfo> data) {
        super(data);
        this.context = context;

        // 1: date header, 2: transaction record, 3: empty
        addItemType(1, R.layout.item_family_currency_bill_date);
        addItemType(2, R.layout.item_family_currency_transaction_record);
        addItemType(3, R.layout.item_family_currency_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, VMBillItemInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, VMBillItemInfo item) {
        // Type 3 rows match neither branch, so the empty layout is shown as inflated with nothing
        // bound.
        if (item.getItemType() == 1) {
            // The cast requires a type 1 row to wrap a BillDateDivInfo; any other bean throws
            // ClassCastException here.
            bindDateItem(helper, (BillDateDivInfo) item.getData());
        } else if (item.getItemType() == 2) {
            bindTransactionItem(helper, (TransactionRecordInfo) item.getData());
        }
    }

    private void bindDateItem(BaseViewHolder holder, BillDateDivInfo info) {
        if (info == null) {
            return;
        }
        String moneyName = info.getMoneyName();
        TextView dateView = (TextView) holder.getView(R.id.tv_date);
        TextView tvSummary = (TextView) holder.getView(R.id.tv_summary);

        dateView.setText(info.getDate());

        String summary = context.getResources().getString(R.string.family_currency_bill_summary);
        String expenditure = AmountFormatter.format(info.getExpend());
        String income = AmountFormatter.format(info.getIncome());

        // The format string receives four values in this order: expenditure, currency name,
        // income, currency name again, so it must hold four matching placeholders.
        summary = String.format(summary, expenditure, moneyName, income, moneyName);
        tvSummary.setText(summary);

        // onDateClick takes no argument, so the listener cannot tell which header was tapped.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDateClick();
                }
            }
        });
    }

    private void bindTransactionItem(BaseViewHolder holder, final TransactionRecordInfo record) {
        if (record == null) {
            return;
        }
        CircleImageView civImg = (CircleImageView) holder.getView(R.id.civ_img);
        TextView desView = (TextView) holder.getView(R.id.tv_desc);
        TextView fromView = (TextView) holder.getView(R.id.tv_from);
        TextView dataView = (TextView) holder.getView(R.id.tv_data);
        TextView timeView = (TextView) holder.getView(R.id.tv_time);

        GlideApp.with(context)
                .load(record.getAvatar())
                .placeholder(R.drawable.default_user_head)
                .dontAnimate()
                .into(civImg);

        civImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A uid of zero or below makes the avatar tap do nothing.
                if (record.getUid() > 0) {
                    new UserInfoDialog(context, record.getUid(), null).show();
                }
            }
        });

        desView.setText(record.getTitle());
        fromView.setText(record.getDesc());

        // The currency name is appended directly after the formatted amount, with no separator.
        String data = AmountFormatter.format(record.getData()) + record.getMoneyName();
        dataView.setText(data);
        // Zero counts with the positive amounts here: 0 or more takes color_FF4362, and only
        // negative amounts take color_333333.
        if (record.getData() >= 0) {
            dataView.setTextColor(context.getResources().getColor(R.color.color_FF4362));
        } else {
            dataView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        timeView.setText(record.getDate());
    }


    @Override
    public boolean isStickyHeader(int pos) {
        // Only type 1 rows, the date headers, are pinned while the list scrolls.
        return getItemViewType(pos) == 1;
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    public interface OnDateClickListener {
        void onDateClick();
    }
}
