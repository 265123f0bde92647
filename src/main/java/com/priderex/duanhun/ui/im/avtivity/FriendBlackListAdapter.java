/*
 * Shows black-listed users in a RecyclerView with one swipeable row per user, and removes a user
 * when the revealed remove button is tapped. Each row is a SwipeDeleteLayout whose content layout
 * reports touches to the adapter, which slides every other attached row closed on a new press.
 * Removal happens locally first: the user is taken out of the list and the adapter notified, then
 * BlackListManager removes the account on the server, and the outcome is only reported with a
 * toast.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class FriendBlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnTouchListener {
    private RecyclerView recyclerView;
    /**
     * Held by reference, not copied, so removals in BlackListViewHolder.onClick change the list
     * that was passed to setUserInfos.
     */
    private List<NimUserInfo> userInfos;

    /**
     * The RecyclerView is kept so onTouch can walk its currently attached children.
     */
    FriendBlackListAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row has the same view type; SwipeDeleteLayout inflates the row layout itself, so
        // the holder finds its views inside it.
        SwipeDeleteLayout swipeDeleteLayout = new SwipeDeleteLayout(parent.getContext());
        return new BlackListViewHolder(swipeDeleteLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BlackListViewHolder) {
            ((BlackListViewHolder) holder).bind(userInfos.get(position));
        }
    }

    /**
     * Replaces the whole list and redraws every row; null is allowed and shows zero rows through
     * getItemCount.
     */
    public void setUserInfos(List<NimUserInfo> infos) {
        userInfos = infos;
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return userInfos == null ? 0 : userInfos.size();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Touching one row closes the swiped-open state of all other rows
        if (action == MotionEvent.ACTION_DOWN) {
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof BlackListViewHolder) {
                    BlackListViewHolder viewHolder = (BlackListViewHolder) holder;
                    // The touched row is recognised by its content layout, which is the view this
                    // listener was registered on.
                    if (viewHolder.contentLayout != v) {
                        viewHolder.resetSwipe();
                    }
                }
            }
        }

        // Returning false leaves the event unconsumed, so the content layout's own touch handling
        // still runs.
        return false;
    }

    class BlackListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout contentLayout;
        private ImageView avatarView;
        private TextView nameView;
        private TextView removeView;
        private NimUserInfo userInfo;

        BlackListViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            contentLayout = itemView.findViewById(R.id.rl_content);
            // Every holder shares the adapter as its touch listener, which is what lets a press on
            // one row close the others.
            contentLayout.setOnTouchListener(FriendBlackListAdapter.this);
            nameView = itemView.findViewById(R.id.tv_name);
            removeView = itemView.findViewById(R.id.tv_remove);
            removeView.setOnClickListener(this);
        }

        void bind(NimUserInfo item) {
            userInfo = item;
            ImageLoader.loadImageWithDefault(itemView.getContext(), item.getAvatar(), avatarView, true);
            nameView.setText(item.getName());
            // A recycled holder may still carry the previous row's offset, so the content is
            // snapped closed without animation on each bind.
            contentLayout.setTranslationX(0);
        }

        /**
         * Animates the row back to closed over 70 ms; onTouch calls it for every row other than
         * the pressed one.
         */
        void resetSwipe() {
            contentLayout.animate()
                    .setDuration(70)
                    .translationX(0)
                    .start();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_remove) {
                // Only act when the row is fully swiped open
                if (contentLayout.getTranslationX() > -removeView.getWidth()) return;
                // Ignores clicks after the list has been emptied or set to null.
                if (CollectionUtils.isEmpty(userInfos)) return;
                // remove returns false when the user is no longer in the list, so a second tap on
                // the same row makes no second server call.
                if (userInfos.remove(userInfo)) {
                    // Read before the adapter processes the removal, so it still gives this row's
                    // old position.
                    notifyItemRemoved(getAdapterPosition());
                    BlackListViewHolder viewHolder = this;
                    // The two-argument subscriber receives errors as well as results, so a failed
                    // request reaches onRemoveResult.
                    BlackListManager.getInstance().removeFromBlackList2(userInfo.getAccount())
                            .subscribe((aBoolean, throwable) -> {
                                viewHolder.onRemoveResult(aBoolean, throwable);
                            });
                }
            }
        }

        /**
         * Only the throwable decides the toast; result is true whenever throwable is null.
         */
        private void onRemoveResult(Boolean result, Throwable throwable) throws Exception {
            if (throwable != null) {
                Toast.makeText(itemView.getContext(), "移除黑名单失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(itemView.getContext(), "移除黑名单成功", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
