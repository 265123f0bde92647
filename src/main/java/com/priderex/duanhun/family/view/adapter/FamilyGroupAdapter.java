/*
 * Lists family chat groups with cover, name, member count and a join or enter button. The button's
 * state depends on whether the user belongs to a family and whether any group in the list already
 * exists. setNewData reads the user's family from the FamilyModel singleton and scans the new list
 * for the first existing group before handing the list to the base adapter. bindGroupItem uses
 * those flags to show, enable or hide the button on each row, and button taps reach the
 * OnGroupClickListener as a join or an enter request.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.family.bean.FamilyGroupInfo;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.List;

/**
 * <p> 家族群组 </p>
 *
 */
public class FamilyGroupAdapter extends BaseQuickAdapter<FamilyGroupInfo, BaseViewHolder> {

    private Context context;
    private boolean inFamily = false;//是否在家族中
    private boolean hasExistingGroup = false;//是否有正在群聊
    /**
     * Data index of the first group whose isExists() is true, or -1 when there is none; only
     * setNewData updates it.
     */
    private int existingGroupPosition = -1;
    private OnGroupClickListener listener;

    public FamilyGroupAdapter(Context context, @Nullable List<FamilyGroupInfo> data) {
        super(R.layout.item_family_group, data);
        this.context = context;
        // The constructor sets only inFamily. It does not scan the initial list, so
        // hasExistingGroup stays false until setNewData runs.
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        if (myFamily != null) {
            // Any enter status other than STATUS_NOT_IN_FAMILY counts as being in the family.
            if (myFamily.getEnterStatus() != FamilyInfo.STATUS_NOT_IN_FAMILY) {
                inFamily = true;
            }
        }
    }

    @Override
    public void setNewData(@Nullable List<FamilyGroupInfo> data) {
        // Recomputed on each data set, so a membership change since construction is picked up
        // here, and a missing family resets the flag to false.
        FamilyInfo myFamily = FamilyModel.Instance().getMyFamily();
        if (myFamily != null) {
            if (myFamily.getEnterStatus() != FamilyInfo.STATUS_NOT_IN_FAMILY) {
                inFamily = true;
            } else {
                inFamily = false;
            }
        } else {
            inFamily = false;
        }

        // Reset before scanning so the flags from a previous list do not carry over when the new
        // list is null, empty or has no existing group.
        hasExistingGroup = false;
        existingGroupPosition = -1;
        if (data != null && data.size() > 0) {
            int pos = 0;
            for (FamilyGroupInfo info : data) {
                // The scan stops at the first match: for [not existing, existing, existing] the
                // stored position is 1, and the later existing group is not used for enabling.
                if (info.isExists()) {
                    hasExistingGroup = true;
                    existingGroupPosition = pos;
                    break;
                }

                pos++;
            }
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FamilyGroupInfo item) {
        bindGroupItem(helper, item);
    }

    protected void bindGroupItem(BaseViewHolder holder, final FamilyGroupInfo group) {
        ImageView cover = (ImageView) holder.getView(R.id.iv_cover);
        TextView nameView = (TextView) holder.getView(R.id.tv_family_group_name);
        TextView countView = (TextView) holder.getView(R.id.tv_family_group_count);
        final TextView joinView = (TextView) holder.getView(R.id.tv_join_group);

        // The holder's adapter position is compared with the data index stored by setNewData.
        int position = holder.getAdapterPosition();
        // If the user is not in a family, the button is hidden. In a family with an existing
        // group, it is visible on every row but enabled only on that group's row. For example,
        // with the existing group at 1, rows 0 and 2 are disabled and row 1 is enabled. In a
        // family with no existing group, it is visible and enabled on each row.
        if (inFamily) {
            if (hasExistingGroup) {
                if (position == existingGroupPosition) {
                    joinView.setVisibility(View.VISIBLE);
                    joinView.setEnabled(true);
                } else {
                    joinView.setVisibility(View.VISIBLE);
                    joinView.setEnabled(false);
                }
            } else {
                joinView.setEnabled(true);
                joinView.setVisibility(View.VISIBLE);
            }
        } else {
            joinView.setVisibility(View.GONE);
        }

        // CenterCrop runs before RoundedCorners(10), so the corners are rounded on the cropped
        // image; Glide reads the radius as 10 pixels.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(group.getIcon()) ? R.drawable.default_cover : group.getIcon())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(10))
                .into(cover);

        nameView.setText(group.getName());

        String countText = context.getResources().getString(R.string.family_member_count_tag);
        // The member count is passed as a string, so the resource placeholder must accept a
        // string.
        countText = String.format(countText, String.valueOf(group.getMemberCount()));
        countView.setText(countText);

        // Existing groups get the enter label, and a tap reports onEnterClick with this group.
        if (group.isExists()) {
            joinView.setText("进群组");

            joinView.setOnClickListener(null);
            joinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEnterClick(group);
                    }
                }
            });
        } else {
            // Full groups get the full label and are disabled. This branch sets no click listener.
            if (group.isFull()) {
                joinView.setText(context.getString(R.string.family_group_full));
                joinView.setEnabled(false);
            } else {
                joinView.setText(context.getString(R.string.family_join));
                joinView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onJoinClick(group);
                        }
                    }
                });
            }

            // Only the non-existing branch clears the row's own click listener.
            holder.itemView.setOnClickListener(null);
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public interface OnGroupClickListener {
        void onJoinClick(FamilyGroupInfo information);

        void onEnterClick(FamilyGroupInfo information);
    }
}
