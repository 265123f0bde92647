/*
 * Lists the members on the mic in a voice room as gift targets, showing each avatar with its mic
 * number or an owner label. Selection is stored on the MicMemberInfo objects themselves, so it is
 * shared with whoever holds the list: taps toggle one member, the select-all button sets or clears
 * every member, and countSelected, isAllSelected and getSelectedMembers read the flags back. All
 * selection is cleared when the adapter is detached from its RecyclerView. Members must be set
 * through setMembers before any selection method runs, since those loop over the list.
 */
package com.priderex.duanhun.avroom.gift;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.priderex.xchat_android_library.utils.CollectionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>语音房内麦上人员列表(选择送礼对象列表)
 */
public class MicMemberAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private List<MicMemberInfo> members;
    private Context context;
    private int listType;
    private boolean selectAll; // 是否选择全部
    private OnMemberSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MicMemberViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Toggles everything: if every member is selected, all are cleared and the button shows its
     * normal image, otherwise all become selected. Example: with 3 members of which 2 are
     * selected, one tap selects all 3 and a second tap clears them.
     */
    public void onSelectAllClicked(View view) {
        if (isAllSelected()) {
            view.setBackgroundResource(R.drawable.ic_gift_dialog_btn_all_merber_normal);
            for (MicMemberInfo info : members) {
                info.setSelected(false);
            }
        } else {
            view.setBackgroundResource(R.drawable.ic_gift_dialog_btn_all_merber_seleced);
            for (MicMemberInfo info : members) {
                info.setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        // With an empty list the count and the size are both 0, so this reports true.
        return countSelected() == members.size();
    }

    public interface OnMemberSelectListener {
        void onMemberSelected(int position);
    }

    public void setOnMemberSelectListener(OnMemberSelectListener listener) {
        this.listener = listener;
    }

    public MicMemberAdapter(Context context, int listType) {
        this.context = context;
        this.selectAll = false;
        this.listType = listType;
    }

    public void setMembers(List<MicMemberInfo> members) {
        // Keeps the list as given and does not refresh; the caller must notify the adapter.
        this.members = members;
    }

    /**
     * 选中
     *
     * @param position 成员位置
     */
    public void selectMember(int position) {
        // Only selects, never deselects; the position must lie within the list.
        MicMemberInfo info = members.get(position);

        info.setSelected(true);
        notifyDataSetChanged();
    }

    /**
     * 计算选中的成员数量
     *
     * @return 选中数量
     */
    public int countSelected() {
        int count = 0;

        for (MicMemberInfo micMemberInfo : members) {
            if (micMemberInfo.isSelected()) {
                count++;
            }
        }

        return count;
    }

    /**
     * 获取已选中的数据
     *
     * @return 已选中的成员
     */
    public List<MicMemberInfo> getSelectedMembers() {
        // Keeps list order; the returned list is new but holds the same member objects, so
        // changing their flags changes the adapter's selection.
        List<MicMemberInfo> selected = new ArrayList<>();

        for (MicMemberInfo member : members) {
            if (member.isSelected()) {
                selected.add(member);
            }
        }


        return selected;
    }

    public MicMemberViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gift_avatar, parent, false);
        return new MicMemberViewHolder(view);
    }

    public void bindHolder(MicMemberViewHolder holder, final int position) {
        // The position is stored as the container's tag.
        holder.avatarContainer.setTag(position);
        final MicMemberInfo member = members.get(position);

        holder.micNumber.setVisibility(View.VISIBLE); // 选择礼物人员列表
        holder.avatar.setVisibility(View.VISIBLE);

        ImageLoader.loadAvatar(holder.avatar.getContext(), member.getAvatar(), holder.avatar);

        // Mic positions are zero-based; position 0 is shown as "1".
        int micPosition = member.getMicPosition() + 1;
        holder.micNumber.setText(String.valueOf(micPosition));

        if (member.isSelected()) {
            markSelected(holder);
        } else {
            markUnselected(holder);
        }

        holder.ownerLabel.setVisibility(member.isRoomOwnner() ? View.VISIBLE : View.INVISIBLE);
        // The owner shows the owner label in place of the mic number.
        holder.micNumber.setVisibility(member.isRoomOwnner() ? View.INVISIBLE : View.VISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the member's own flag, then redraws every cell before telling the
                // listener the position captured at bind time.
                member.setSelected(!member.isSelected());

                notifyDataSetChanged();
                if (listener != null) {
                    listener.onMemberSelected(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Shows no cells while CollectionUtils reports the list as empty.
        if (CollectionUtils.isEmpty(members)) {
            return 0;
        }

        return members.size();
    }

    public void markSelected(MicMemberViewHolder holder) {
        int selectedColor = getColor(R.color.gift_dialog_selected);
        // Both backgrounds must be GradientDrawable, otherwise these casts throw
        // ClassCastException; setColor changes those drawables in place.
        GradientDrawable duiHaoBg = (GradientDrawable) holder.micNumber.getBackground();
        GradientDrawable userTagBg = (GradientDrawable) holder.ownerLabel.getBackground();

        duiHaoBg.setColor(selectedColor);
        userTagBg.setColor(selectedColor);
        // Selected cells are fully opaque; unselected ones are drawn at half opacity.
        holder.itemView.setAlpha(1);
        holder.avatar.setBorderColor(selectedColor);
    }

    public void markUnselected(MicMemberViewHolder holder) {
        int normalColor = getColor(R.color.gift_dialog_normal);
        GradientDrawable duiHaoBg = (GradientDrawable) holder.micNumber.getBackground();
        GradientDrawable userTagBg = (GradientDrawable) holder.ownerLabel.getBackground();
        duiHaoBg.setColor(normalColor);
        userTagBg.setColor(normalColor);
        holder.itemView.setAlpha(0.5f);
        holder.avatar.setBorderColor(normalColor);
    }

    /**
     * Does nothing; cell taps are handled by the listener set in bindHolder.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Resets the shared flags so the next time the list is shown no member starts selected.
        for (MicMemberInfo member : members) {
            member.setSelected(false);
        }
    }

    public int getColor(int res) {
        return ContextCompat.getColor(context, res);
    }

    static class MicMemberViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView micNumber;
        private TextView ownerLabel;
        private RelativeLayout avatarContainer;

        private MicMemberViewHolder(View view) {
            super(view);
            avatar = (CircleImageView) view.findViewById(R.id.avatar);
            micNumber = (TextView) view.findViewById(R.id.mic_number);
            ownerLabel = (TextView) view.findViewById(R.id.tv_room_owner);
            avatarContainer = (RelativeLayout) view.findViewById(R.id.avatar_container);
        }
    }
}
