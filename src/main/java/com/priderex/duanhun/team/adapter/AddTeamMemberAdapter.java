/*
 * Binds family members into selectable rows and reports taps to an OnMemberSelectListener,
 * choosing selected or deselected from the member's current isSelect flag. Both convert overloads
 * funnel into bindMember, which copies the flag onto the select icon and hides the divider under
 * the final row. The adapter never changes the flag itself, so the listener must update the item
 * and refresh the list before the icon changes.
 */
package com.priderex.duanhun.team.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;

public class AddTeamMemberAdapter extends BaseAdapter {
    protected Context context;

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindMember(helper, (FamilyMemberInfo) item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Relies on the holder being a BindingViewHolder; any other holder type fails this cast.
        bindMember((BindingViewHolder) helper, (FamilyMemberInfo) item);
    }

    public AddTeamMemberAdapter(Context context) {
        this(R.layout.item_add_team_member, 16, context);
    }

    public AddTeamMemberAdapter(int layoutResId, int brId, Context context) {
        super(layoutResId, brId);
        this.context = context;
    }


    protected void bindMember(BindingViewHolder holder, FamilyMemberInfo item) {
        super.convert(holder, item);

        ImageView ivSelect = holder.getView(R.id.iv_member_add);
        ivSelect.setSelected(item.isSelect());

        holder.getView(R.id.ll_member_layout).setOnClickListener(v -> onMemberClick(item, v));
        // The last row is found with indexOf, an equals-based scan of mData on every bind; with 3
        // items only the one at index 2 hides its divider.
        if (mData.indexOf(item) == mData.size() - 1) {
            holder.getView(R.id.diver).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.diver).setVisibility(View.VISIBLE);
        }
    }

    private void onMemberClick(FamilyMemberInfo item, View v) {
        // With no listener set, taps on a row are ignored.
        if (listener != null) {
            if (item.isSelect()) {
                listener.onMemberDeselected(item);
            } else {
                listener.onMemberSelected(item);
            }
        }
    }


    private OnMemberSelectListener listener;

    public void setListener(OnMemberSelectListener listener) {
        this.listener = listener;
    }

    public interface OnMemberSelectListener {

        void onMemberSelected(FamilyMemberInfo teamMember);

        void onMemberDeselected(FamilyMemberInfo teamMember);
    }

}
