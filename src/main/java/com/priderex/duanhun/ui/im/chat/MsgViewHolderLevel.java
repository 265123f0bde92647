/*
 * Chat row for a level-up attachment: it shows an icon and a congratulation line ending in the
 * attachment's level name, and a tap opens the level web page. The value of getSecond picks one of
 * two icon-and-text pairs; any other value sets nothing, so the views keep whatever they already
 * held.
 */
package com.priderex.duanhun.ui.im.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderLevel extends MsgViewHolderBase {

    private ImageView avatar;
    private LinearLayout container;
    private TextView giftName;

    public MsgViewHolderLevel(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_level;
    }

    @Override
    protected void inflateContentView() {
        avatar = findViewById(R.id.avatar);
        container = findViewById(R.id.layout_container);
        giftName = findViewById(R.id.gift_name);
    }

    @Override
    protected void bindContentView() {
        LevelUpAttachment levelUpAttachment = (LevelUpAttachment) message.getAttachment();
        // Both branches open the same page; only the icon and the text prefix differ.
        if (levelUpAttachment.getSecond() == 241) {
            avatar.setImageResource(R.drawable.ic_chat_level);
            giftName.setText("恭喜您的DiDi爱玩等级已到达" + levelUpAttachment.levelName);
            // Set on each bind, replacing the listener left by any message this holder showed
            // before.
            container.setOnClickListener(v -> CommonWebViewActivity.start(context, UriProvider.getLevelURL()));
        } else if (levelUpAttachment.getSecond() == 242) {
            avatar.setImageResource(R.drawable.ic_chat_charm_level);
            giftName.setText("恭喜您的魅力等级已到达" + levelUpAttachment.levelName);
            container.setOnClickListener(v -> CommonWebViewActivity.start(context, UriProvider.getLevelURL()));
        }
    }

}
