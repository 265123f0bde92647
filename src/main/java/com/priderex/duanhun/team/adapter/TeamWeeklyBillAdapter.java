/*
 * Lists a team's weekly-bill transaction records, one row per TeamTransactionRecordInfo with
 * avatar, nickname, source, amount and timestamp. Both convert overloads go through bindRecord,
 * and tapping an avatar opens a UserInfoDialog for that record's uid. The amount is suffixed with
 * the money name of the viewer's family, fetched from FamilyModel on each bind.
 */
package com.priderex.duanhun.team.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.duanhun.ui.widget.UserInfoDialog;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.team.bean.TeamTransactionRecordInfo;
import com.priderex.xchat_android_library.utils.AmountFormatter;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TeamWeeklyBillAdapter extends BaseAdapter {
    private Context context;
    /**
     * One formatter shared by every row; it renders month, day and 24-hour time, with no year.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindRecord(helper, (TeamTransactionRecordInfo) item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Relies on the holder being a BindingViewHolder; another type fails the cast.
        bindRecord((BindingViewHolder) helper, (TeamTransactionRecordInfo) item);
    }

    public TeamWeeklyBillAdapter(int layoutResId, int brId, Context context) {
        super(layoutResId, brId);
        this.context = context;
    }

    public TeamWeeklyBillAdapter(Context context) {
        this(R.layout.item_team_weekly_bill_transcation_record, 23, context);
    }

    protected void bindRecord(BindingViewHolder holder, TeamTransactionRecordInfo item) {
        // A null entry returns before any view is touched, leaving the row as it was last bound.
        if (item == null) {
            return;
        }

        CircleImageView civImg = holder.getView(R.id.civ_img);
        TextView tvNick = holder.getView(R.id.tv_nick);
        TextView tvFrom = holder.getView(R.id.tv_from);
        TextView tvData = holder.getView(R.id.tv_data);
        TextView tvTime = holder.getView(R.id.tv_time);

        GlideApp.with(context).load(item.getAvatar())
                .placeholder(R.drawable.default_user_head)
                .dontAnimate()
                .into(civImg);

        civImg.setOnClickListener(v -> showUserDialog(item, v));


        tvNick.setText(item.getNick());
        tvFrom.setText(item.getSource());
        // The formatted amount and the family's money name are joined with no separator.
        tvData.setText(AmountFormatter.format(item.getAmount()) + FamilyModel.Instance().getMyFamily().getMoneyName());
        // The record time is taken as milliseconds since the epoch, as the Date constructor
        // expects.
        tvTime.setText(dateFormat.format(new Date(item.getTime())));
        // Guards against a null or empty list before the equals-based indexOf scan; only the final
        // record hides its divider.
        if (mData != null && mData.size() > 0 && mData.indexOf(item) == mData.size() - 1) {
            holder.getView(R.id.diver).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.diver).setVisibility(View.VISIBLE);
        }

    }

    private void showUserDialog(TeamTransactionRecordInfo item, View v) {
        new UserInfoDialog(context, item.getUid(), null).show();
    }
}
