/*
 * Shows each invite search result as a row with a gender icon, avatar, nickname and an ID line.
 * The adapter starts with no data; its host supplies the rows later.
 */
package com.priderex.duanhun.ui.search;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;

public class InviteSearchAdapter extends BaseQuickAdapter<SearchRoomInfo, BaseViewHolder> {

    public InviteSearchAdapter() {
        super(R.layout.item_invite_search, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchRoomInfo item) {
        convertRoomItem(helper, item);
    }


    protected void convertRoomItem(BaseViewHolder helper, SearchRoomInfo item) {
        ImageView payLevelImg = (ImageView) helper.getView(R.id.sex);
        // Gender 1 selects the male icon; any other value, including 0 or unknown codes, selects
        // the female icon.
        payLevelImg.setImageResource(item.getGender() == 1 ? R.drawable.icon_home_page_male : R.drawable.icon_home_page_female);
        ImageView ivAvatar = (ImageView) helper.getView(R.id.iv_avatar);
        ImageLoader.loadAvatar(mContext, item.getAvatar(), ivAvatar);
        // The ID line is the text "ID:" followed by the getErbanNo value.
        helper.setText(R.id.tv_member_name, item.getNick())
                .setText(R.id.tv_id, "ID:" + item.getErbanNo());
    }
}
