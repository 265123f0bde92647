/*
 * Shows joined teams as rows with an icon and a name taken from each TeamInfo, the icon loaded
 * through ImageLoader. Both convert overloads route into bindTeam. Taps on the row container are
 * registered as child clicks, so the owner handles them through the adapter's item-child click
 * listener rather than here.
 */
package com.priderex.duanhun.team.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.team.bean.TeamInfo;

public class TeamListAdapter extends BaseAdapter {

    private int selectedPosition = 0;

    private Context context;

    public TeamListAdapter(Context context) {
        // Delegates with the team list layout and 21 as the brId for the base adapter.
        this(R.layout.item_team_list, 21, context);
    }

    public TeamListAdapter(int layoutResId, int brId, Context context) {
        super(layoutResId, brId);
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindTeam(helper, (TeamInfo) item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Works only when the holder is a BindingViewHolder; another type fails the cast.
        bindTeam((BindingViewHolder) helper, (TeamInfo) item);
    }

    protected void bindTeam(BindingViewHolder holder, TeamInfo item) {
        super.convert(holder, item);
        ImageView imageView = holder.getView(R.id.iv_avatar);
        TextView tvTeamname = holder.getView(R.id.tv_team_name);
        holder.addOnClickListener(R.id.ll_container);

        ImageLoader.loadImageWithDefault(context, item.getIcon(), imageView, true);

        tvTeamname.setText(item.getName());
    }

}
