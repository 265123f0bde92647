/*
 * Shows one leave-comment greeting per row. Both onBindViewHolder overloads route into bindItemAt.
 * It runs the base class binding first, then shows or hides the divider by list position. The
 * convert overloads cast the item and put its comment text into tv_greeting.
 */
package com.priderex.duanhun.luckymoney.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.luckymoney.LeaveCommentInfo;

public class LuckyMoneyGreetingAdapter extends BaseAdapter {
    private Context context;


    public LuckyMoneyGreetingAdapter(Context context) {
        this(R.layout.item_lucky_greeting_list, 16, context);
    }

    public LuckyMoneyGreetingAdapter(int layoutResId, int i, Context context) {
        super(layoutResId, i);
        this.context = context;
    }

    protected void convert(BindingViewHolder helper, Object item) {
        bindGreeting(helper, (LeaveCommentInfo) item);
    }

    protected void bindGreeting(BindingViewHolder helper, LeaveCommentInfo greetingInfo) {
        TextView textView = helper.getView(R.id.tv_greeting);
        textView.setText(greetingInfo.getLeaveComment());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast requires that every holder this adapter receives is a BindingViewHolder; any
        // other type throws ClassCastException.
        bindItemAt((BindingViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindItemAt((BindingViewHolder) holder, position);
    }

    /**
     * The divider decision follows super.onBindViewHolder, so it is applied after the base binding
     * for the row.
     */
    public void bindItemAt(BindingViewHolder helper, int position) {
        super.onBindViewHolder(helper, position);
        // Position-based: with 5 items, only position 4 hides the divider, and duplicate items do
        // not affect the check.
        if (getData().size() - 1 == position) {
            helper.getView(R.id.drive).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.drive).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindGreeting((BindingViewHolder) helper, (LeaveCommentInfo) item);
    }
}
