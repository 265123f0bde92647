/*
 * Shows recommended users in grid cells with avatar, nickname and label, and keeps a list of the
 * uids the viewer has picked. Each uid joins the picked list the first time its cell binds. A
 * click on a cell drops the uid and adds it back only when the check mark turns on. Callers read
 * the result through getSelectedUserIds.
 */
package com.priderex.duanhun.ui.login.adapter;

import android.content.Context;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.user.bean.LabelUserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class ItemRecommentAnchorAdapter extends BaseAdapter {

    /**
     * Picked uids in pick order. getSelectedUserIds returns this same list, so callers see later
     * clicks.
     */
    private List<Long> selectedUserIds = new ArrayList<>();

    /**
     * Uids whose cell has bound at least once. It is kept apart from the picked list so that
     * rebinding a recycled cell does not re-pick a user the viewer has cleared.
     */
    private Set<Long> boundUserIds = new HashSet<>();


    public ItemRecommentAnchorAdapter(Context context) {
        this(R.layout.item_first_recommend_anchor, 1, context);
    }

    public ItemRecommentAnchorAdapter(int layoutResId, int spanCount, Context context) {
        super(layoutResId, spanCount);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindAnchor(helper, (LabelUserInfo) item);
    }


    public List<Long> getSelectedUserIds() {
        return selectedUserIds;
    }

    /**
     * The first bind adds the uid and marks the item selected, so a user counts as chosen until clicked
     * off.
     */
    protected void bindAnchor(BindingViewHolder helper, LabelUserInfo user) {
        ImageLoader.loadAvatar(mContext, user.getPicUrl(), helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_user_name, user.getNick());
        helper.setText(R.id.tv_label, user.getLabelName());
        if (boundUserIds.add(user.getUid())) {
            selectedUserIds.add(user.getUid());
        }
        // The check mark is taken from list membership, not from whatever state the recycled view
        // still holds.
        helper.getView(R.id.iv_is_select).setSelected(selectedUserIds.contains(user.getUid()));
        helper.getView(R.id.layout_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loop walks every entry instead of stopping at the first match, so repeated
                // entries of the uid are dropped too.
                ListIterator<Long> it = selectedUserIds.listIterator();
                while (it.hasNext()) {
                    if (it.next() == user.getUid()) {
                        it.remove(); //将迭代返回的元素删除
                    }
                }
                if (helper.getView(R.id.iv_is_select).isSelected()) {
                    helper.getView(R.id.iv_is_select).setSelected(false);
                } else {
                    helper.getView(R.id.iv_is_select).setSelected(true);
                    selectedUserIds.add(user.getUid());
                }
            }
        });
    }
}
