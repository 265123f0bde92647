/*
 * Lists family members with checkboxes so that up to five can be picked as new group leaders. The
 * picks are kept in selectedMembers, an array whose slot i holds the member picked at adapter
 * position i, or null. setNewData rebuilds it empty, addData grows it while keeping existing
 * picks, and each bind restores its row's checkbox from it. Checkbox changes, the five-pick limit
 * and avatar taps are reported through SelectListener, and select marks a member by uid from
 * outside. After clearSelection drops the array, rows show unchecked and new checks are not
 * recorded until setNewData or addData builds a new one.
 */
package com.priderex.duanhun.family.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.common.widget.CircleImageView;
import com.priderex.xchat_android_core.family.bean.FamilyMemberInfo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FamilyAddLeaderAdapter extends BaseQuickAdapter<FamilyMemberInfo, BaseViewHolder> {
    private Context context;
    private SelectListener selectListener;
    /**
     * Kept the same length as getData() by setNewData and addData, so a slot index matches the
     * row's layout position.
     */
    private FamilyMemberInfo[] selectedMembers;

    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberInfo item) {
        bindMemberItem(helper, item);
    }

    public FamilyAddLeaderAdapter(Context context, @Nullable List<FamilyMemberInfo> data) {
        super(R.layout.item_add_leader_list, data);
        this.context = context;
        // A null list gives an empty array.
        selectedMembers = new FamilyMemberInfo[data == null ? 0 : data.size()];
    }

    @Override
    public void setNewData(@Nullable List<FamilyMemberInfo> data) {
        int size = 0;
        if (data != null) {
            size += data.size();
        }
        // A new list discards every earlier pick, because the old positions no longer refer to the
        // same members.
        selectedMembers = new FamilyMemberInfo[size];
        super.setNewData(data);
    }

    @Override
    public void addData(@NonNull Collection<? extends FamilyMemberInfo> newData) {
        // Grows the array before the rows are added, so the new positions find slots when they
        // bind. For example, 10 rows with 3 checked plus 5 new rows give a 15-slot array whose
        // first 10 slots are copied.
        int newSize = 0 + getData().size() + newData.size();
        resizeSelection(newSize);
        super.addData(newData);
    }

    protected void bindMemberItem(final BaseViewHolder baseViewHolder, final FamilyMemberInfo item) {
        final CircleImageView coverIv = baseViewHolder.getView(R.id.civ_avatar);
        final ImageView ivTag = baseViewHolder.getView(R.id.iv_patriarch_tag);
        final TextView titleTv = baseViewHolder.getView(R.id.tv_name);
        final TextView idTv = baseViewHolder.getView(R.id.tv_erban_id);
        CheckBox cbCheck = baseViewHolder.getView(R.id.cb_check);
        // detach the recycled holder's listener so restoring the state does not touch the selection
        cbCheck.setOnCheckedChangeListener(null);
        // Restores the check state for this position, matching the stored member by identity or by
        // uid.
        cbCheck.setChecked(isSelected(baseViewHolder.getLayoutPosition(), item));
        // Gender 1 shows icon_man; any other value shows icon_women.
        if (item.getGender() == 1) {
            baseViewHolder.setImageResource(R.id.iv_gender, R.drawable.icon_man);
        } else {
            baseViewHolder.setImageResource(R.id.iv_gender, R.drawable.icon_women);
        }
        GlideApp.with(this.context)
                .load(TextUtils.isEmpty(item.getIcon()) ? R.drawable.default_user_head : item.getIcon())
                .placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head)
                .into(coverIv);
        titleTv.setText(item.getName());
        idTv.setText(String.format(this.context.getResources().getString(R.string.family_member_erban_id),
                String.valueOf(item.getErbanNo()), item.getJoinTime()));

        // Clearing both level views first stops a recycled holder from keeping the previous
        // member's badges when this member has none.
        GlideApp.with(this.context).clear((ImageView) baseViewHolder.getView(R.id.iv_level));
        GlideApp.with(this.context).clear((ImageView) baseViewHolder.getView(R.id.iv_charm_level));
        if (item.getUserLevelVo() != null) {
            if (!TextUtils.isEmpty(item.getUserLevelVo().getExperUrl())) {
                GlideApp.with(this.context)
                        .load(item.getUserLevelVo().getExperUrl())
                        .into((ImageView) baseViewHolder.getView(R.id.iv_level));
            }
            if (!TextUtils.isEmpty(item.getUserLevelVo().getCharmUrl())) {
                GlideApp.with(this.context)
                        .load(item.getUserLevelVo().getCharmUrl())
                        .into((ImageView) baseViewHolder.getView(R.id.iv_charm_level));
            }
        }

        // Position 2 shows ic_patriarch_tag, 1 shows ic_group_leader_tag, and any other value
        // hides the tag.
        if (item.getPosition() == 2) {
            ivTag.setVisibility(View.VISIBLE);
            ivTag.setImageResource(R.drawable.ic_patriarch_tag);
        } else if (item.getPosition() == 1) {
            ivTag.setVisibility(View.VISIBLE);
            ivTag.setImageResource(R.drawable.ic_group_leader_tag);
        } else {
            ivTag.setVisibility(View.GONE);
        }
        coverIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onMemberClicked(item);
                }
            }
        });
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    int count = countSelected(selectedMembers);
                    // With five already picked, the box is unchecked again. That re-enters this
                    // listener with isChecked false, which clears this row's empty slot and fires
                    // onSelectionChanged; then onSelectionLimitReached receives the five picked
                    // members.
                    if (count >= 5) {
                        cbCheck.setChecked(false);
                        if (selectListener != null) {
                            selectListener.onSelectionLimitReached(getSelectedMembers());
                        }
                        return;
                    }
                    // The isSelected check stops a rebind or a repeated check from writing the
                    // same member twice.
                    if (selectedMembers != null && !isSelected(baseViewHolder.getLayoutPosition(), item)) {
                        selectedMembers[baseViewHolder.getLayoutPosition()] = item;
                    }
                } else if (selectedMembers != null) {
                    selectedMembers[baseViewHolder.getLayoutPosition()] = null;
                }
                // After every accepted change, unchecks included, the listener gets the picked
                // members in position order.
                if (selectListener != null) {
                    selectListener.onSelectionChanged(getSelectedMembers());
                }
            }
        });
    }

    /**
     * A null or empty array, or a position past its end, counts as not selected, so a row bound
     * before the array covers it never shows as checked.
     */
    private boolean isSelected(int location, FamilyMemberInfo item) {
        if (selectedMembers == null
                || selectedMembers.length == 0
                || location >= selectedMembers.length) {
            return false;
        }
        // The same object or an equal uid both match, so a freshly loaded copy of a picked member
        // still shows as checked.
        return selectedMembers[location] != null && (selectedMembers[location] == item || item
                .getUid() == selectedMembers[location].getUid());
    }

    private int countSelected(Object[] array) {
        if (array == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i] != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a new list in array order and skips empty slots; a null array yields an empty list.
     */
    private List<FamilyMemberInfo> getSelectedMembers() {
        List<FamilyMemberInfo> members = new ArrayList<>();
        if (selectedMembers == null) {
            return members;
        }
        for (int i = 0; i < selectedMembers.length; i++) {
            if (selectedMembers[i] != null) {
                members.add(selectedMembers[i]);
            }
        }
        return members;
    }

    /**
     * Pre-selects a member without going through the checkbox. It does nothing when the array is
     * null, when the member is null, or when a member with that uid is already picked. The
     * five-pick limit is not checked here.
     */
    public void select(FamilyMemberInfo member) {
        if (selectedMembers == null) {
            return;
        }
        if (member == null) {
            return;
        }
        for (int i = 0; i < selectedMembers.length; i++) {
            if (selectedMembers[i] != null && selectedMembers[i].getUid() == member.getUid()) {
                return;
            }
        }
        List<FamilyMemberInfo> allMembers = getData();
        // Stores the member in the slot of the first row with a matching uid, then rebinds every
        // row so its checkbox shows the pick; a uid that is not in the data changes nothing.
        for (int i = 0; i < allMembers.size(); i++) {
            if (member.getUid() == allMembers.get(i).getUid()) {
                selectedMembers[i] = member;
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void clearSelection() {
        selectedMembers = null;
    }

    /**
     * Copies existing picks only when there is at least one; otherwise, including after
     * clearSelection, a fresh empty array is used. Math.min limits the copy to the shorter of the
     * two arrays.
     */
    private void resizeSelection(int newSize) {
        FamilyMemberInfo[] array = new FamilyMemberInfo[newSize];
        if (countSelected(selectedMembers) != 0) {
            int range = Math.min(selectedMembers.length, newSize);
            System.arraycopy(selectedMembers, 0, array, 0, range);
        }
        selectedMembers = array;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface SelectListener {

        void onMemberClicked(FamilyMemberInfo item);

        void onSelectionChanged(List<FamilyMemberInfo> members);

        void onSelectionLimitReached(List<FamilyMemberInfo> members);
    }
}
