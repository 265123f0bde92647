/*
 * Base header for a post author: it shows avatar, name, gender icon, charm badge, time text and a
 * go-to-room button from a layout that each subclass supplies through getLayoutRes(). The
 * constructor inflates that layout and binds the views with ButterKnife, so getLayoutRes() runs
 * before the subclass constructor body and must not depend on subclass fields. bind() stores the
 * user and room ids that the click handler reads later, and setData() unpacks an IUser into the
 * same call.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.duanhun.RoomNavigator;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.community.entity.IUser;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public abstract class BaseUserHeadView extends ConstraintLayout {

    @BindView(R.id.iv_face)
    RoundedImageView ivFace;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.iv_charm)
    ImageView ivCharm;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_go)
    TextView tvGo;

    /**
     * Kept for clicks: userId opens the profile and inRoomUid opens the room.
     */
    private long userId;
    private long inRoomUid;
    private Context mContext;

    public BaseUserHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(getContext()).inflate(getLayoutRes(), this);
        ButterKnife.bind(this);
    }

    /**
     * Avatar and name open the profile, and the go button opens the room; in juvenile mode, either
     * click shows a toast instead.
     */
    @OnClick({R.id.iv_face, R.id.tv_go, R.id.tv_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_face:
            case R.id.tv_name:
                UserInfo info = UserModel.get().getCacheLoginUserInfo();
                if (info != null && info.isJuvenileStatus()) {
                    ToastUtils.show(mContext.getString(R.string.adoles_model_toast));
                    return;
                }
                RoomNavigator.openUserInfo(mContext, userId);
                break;
            case R.id.tv_go:
                if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
                    ToastUtils.show(mContext.getString(R.string.adoles_model_toast));
                    return;
                }
                AVRoomActivity.start(mContext, inRoomUid);
                break;
        }
    }

    /**
     * The ids are stored before any view work, so clicks after this call use the new values.
     * Gender 1 or 2 picks an icon and any other value hides it; an empty charm URL hides the
     * badge; the go button shows only when inRoomUid is above 0, e.g. 0 hides it.
     */
    public void bind(long userId, String avatar, String nick, int gender, String timeText, long inRoomUid, String charmUrl) {
        this.userId = userId;
        this.inRoomUid = inRoomUid;
        ImageLoader.loadAvatar(mContext, avatar, ivFace);
        // 设置显示主播头像上的标签
        ivGender.setVisibility(View.VISIBLE);
        switch (gender) {
            case 1: // 男
                ivGender.setImageResource(R.mipmap.community_ic_sex_man);
                break;
            case 2: // 女
                ivGender.setImageResource(R.mipmap.community_ic_sex_women);
                break;
            default:
                ivGender.setVisibility(View.GONE);
                break;
        }
        tvName.setText(nick);
        tvTime.setText(timeText);
        if (TextUtils.isEmpty(charmUrl)) {
            ivCharm.setVisibility(View.GONE);
        } else {
            ivCharm.setVisibility(VISIBLE);
            ImageLoader.loadImage(ivCharm, charmUrl);
        }
        tvGo.setVisibility(inRoomUid > 0 ? VISIBLE : GONE);
    }

    /**
     * Expects a non-null user, since its getters are read directly.
     */
    public void setData(IUser user) {
        bind(user.getUid(), user.getAvatar(), user.getNick(), user.getGender(), user.getCreatedTimeText(),
                user.getUserInRoomUid(), user.getCharmUrl());
    }

    /**
     * Layout inflated by the constructor; it must contain all six ids bound below, or binding
     * fails.
     */
    public abstract int getLayoutRes();
}
