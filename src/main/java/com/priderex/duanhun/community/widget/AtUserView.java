/*
 * Shows a small card for a user mentioned in a post: avatar, nickname, a gender icon and a charm
 * badge. setData() stores the IAtUser and either fills the card or hides it. The whole view is
 * clickable and opens that user's profile, unless the logged-in user is in juvenile mode, in which
 * case a toast is shown instead. The layout is inflated in the constructor, so the child views
 * exist before setData() is called.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.community.entity.IAtUser;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class AtUserView extends FrameLayout {

    private RoundedImageView avatarView; // icon 头像
    private TextView nameView; // 昵称
    private ImageView genderView; // 性别 男/女
    private ImageView charmView; // 等级
    private TextView flagView; // "@"
    /**
     * Read by the click listener at click time, so the latest setData() value decides which
     * profile opens; when it is null, clicks do nothing.
     */
    private IAtUser atUser; // 获取AtUserView.java的bean

    public AtUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.community_layout_at_user, this);

        flagView = findViewById(R.id.v_at_flag);
        avatarView = findViewById(R.id.iv_at_face);
        nameView = findViewById(R.id.tv_iv_at_name);
        genderView = findViewById(R.id.iv_at_gender);
        charmView = findViewById(R.id.iv_at_charm);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (atUser != null) {
                    UserInfo info = UserModel.get().getCacheLoginUserInfo();
                    if (info != null && info.isJuvenileStatus()) {
                        ToastUtils.show(getContext().getString(R.string.adoles_model_toast));
                        return;
                    }
                    RoomNavigator.openUserInfo(getContext(), atUser.getAtUid());
                }
            }
        });
    }

    /**
     * 获取帖子里@人的相关信息, 设置头像和昵称
     *
     * @param atUser
     */
    public void setData(IAtUser atUser) {
        this.atUser = atUser;
        // The card shows when the uid is above 0, the avatar is non-empty or the nickname is
        // non-empty; e.g. uid 0 with a nickname still shows, while null or all-empty data hides
        // the card.
        if (atUser != null && (atUser.getAtUid() > 0 ||
                !TextUtils.isEmpty(atUser.getAtUserAvatar())
                || !TextUtils.isEmpty(atUser.getAtUserNick()))) {
            setVisibility(VISIBLE);

            nameView.setText(atUser.getAtUserNick());
            ImageLoader.loadAvatar(getContext(), atUser.getAtUserAvatar(), avatarView);
            // 设置显示主播头像上的标签
            genderView.setVisibility(View.VISIBLE);
            switch (atUser.getAtUserGender()) {
                case 1: // 男
                    genderView.setImageResource(R.mipmap.community_ic_sex_man);
                    break;
                case 2: // 女
                    genderView.setImageResource(R.mipmap.community_ic_sex_women);
                    break;
                default:
                    genderView.setVisibility(View.GONE);
                    break;
            }
            // A null or empty charm URL hides the badge.
            if (TextUtils.isEmpty(atUser.getAtUserCharmUrl())) {
                charmView.setVisibility(View.GONE);
            } else {
                charmView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(charmView, atUser.getAtUserCharmUrl());
            }

        } else {
            setVisibility(View.GONE);
        }
    }
}
