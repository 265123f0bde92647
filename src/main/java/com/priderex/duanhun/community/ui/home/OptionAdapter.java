/*
 * Binds vote options into rows that show the sort label and content and, once a choice exists,
 * each option's share as a bar and a percentage. selectedId is shared by every row. While it is
 * null or empty, the ratios are hidden, and the row whose id equals it is marked as chosen.
 * setSelectedId does not refresh any row, so rows change only on their next bind.
 */
package com.priderex.duanhun.community.ui.home;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.community.entity.Option;
import com.priderex.duanhun.community.widget.RadioBgView;

import java.text.NumberFormat;

public class OptionAdapter extends BaseQuickAdapter<Option, OptionAdapter.ViewHolder> {

    private NumberFormat numberFormat;
    public String selectedId;

    public OptionAdapter() {
        super(R.layout.community_item_vote_option);
        numberFormat = NumberFormat.getInstance();
        // Percentages show at most two decimal places, formatted for the default locale.
        numberFormat.setMaximumFractionDigits(2);
    }

    @Override
    protected void convert(ViewHolder helper, Option item) {
        bindOption(helper, item);
    }

    protected void bindOption(ViewHolder helper, Option item) {
        helper.tvIndex.setText(item.getSortText());
        helper.tvContent.setText(item.getContent());
        if(TextUtils.isEmpty(selectedId)) {
            helper.vBgRatio.setVisibility(View.GONE);
            helper.tvRatio.setVisibility(View.GONE);
        } else {
            helper.vBgRatio.setVisibility(View.VISIBLE);
            helper.tvRatio.setVisibility(View.VISIBLE);
            helper.vBgRatio.setRatio(item.getRatio());
            // getRatio is treated as a fraction: 0.3333 times 100 shows as "33.33%" and 0.5 as
            // "50%".
            helper.tvRatio.setText(String.format("%s%%", numberFormat.format(item.getRatio() * 100)));
        }

        // The selected state controls the tick icon and the selected styling of the content, ratio
        // text and bar, whether or not the ratios are visible.
        boolean isSelected = TextUtils.equals(selectedId, item.getId());
        helper.ivSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        helper.tvContent.setSelected(isSelected);
        helper.tvRatio.setSelected(isSelected);
        helper.vBgRatio.setSelected(isSelected);
    }

    public void setSelectedId(@Nullable String selectedId) {
        this.selectedId = selectedId;
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.v_bg_ratio)
        RadioBgView vBgRatio;
        @BindView(R.id.tv_index)
        TextView tvIndex;
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_ratio)
        TextView tvRatio;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
