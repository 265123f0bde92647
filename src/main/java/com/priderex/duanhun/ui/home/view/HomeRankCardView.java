/*
 * Card showing one top-ranked room. Both constructors inflate a fixed layout into this
 * ConstraintLayout and bind its child views, and the XML constructor also picks a background from
 * a rank attribute. setupView fills the card from a HomeTop, or from placeholders when it is null.
 * Each call also replaces the click listener; a tap opens the room unless the data is null or the
 * cached logged-in user is in juvenile mode, in which case a toast is shown instead.
 */
package com.priderex.duanhun.ui.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.HomeTop;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class HomeRankCardView extends ConstraintLayout {
    @BindView(R.id.iv_rank_top_avatar)
    RoundedImageView ivRankTopAvatar;
    @BindView(R.id.v_rank)
    View vRank;
    @BindView(R.id.tv_rank_top_name)
    TextView tvRankTopName;
    @BindView(R.id.tv_top_popular_value)
    TextView tvTopPopularValue;
    @BindView(R.id.v_top_popular_value)
    LinearLayout vTopPopularValue;
    @BindView(R.id.iv_fire_icon)
    ImageView ivFireIcon;

    public HomeRankCardView(Context context) {
        super(context);
        initView(context);
    }

    public HomeRankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // Reads the rank attribute from the layout XML. The finally block recycles the array even
        // if reading fails.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HomeRankCardView, 0, 0);
        int rank;
        try {
            // Index 0 is the first attribute of the HomeRankCardView styleable. A missing
            // attribute yields 0, which matches no case and leaves vRank's background as laid out.
            rank = typedArray.getInt(0, 0);
        } finally {
            typedArray.recycle();
        }
        // Only ranks 1, 2 and 3 set a background; for example, rank 4 reaches default and changes
        // nothing.
        switch (rank) {
            case 1:
                vRank.setBackgroundResource(R.mipmap.bg_top_1);
                break;
            case 2:
                vRank.setBackgroundResource(R.mipmap.bg_top_2);
                break;
            case 3:
                vRank.setBackgroundResource(R.mipmap.bg_top_3);
                break;
            default:
                break;
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_rank_card, this);
        // Binding must follow inflation, because the @BindView ids exist only in the inflated
        // layout; before this the fields are null.
        ButterKnife.bind(this);
    }

    public void setupView(@Nullable HomeTop data) {
        // The listener is set even for null data, so an empty card still takes clicks, but
        // onCardClick returns at once for them.
        setOnClickListener(v -> onCardClick(data, v));
        if (data != null) {
            ImageLoader.loadLargeImage(getContext(), data.getAvatar(), ivRankTopAvatar, false);
            tvRankTopName.setText(data.getTitle());
            tvTopPopularValue.setText(data.getHeatValue());
            vTopPopularValue.setVisibility(VISIBLE);
        } else {
            // Empty state: a placeholder cover and hint title, with the heat value row hidden.
            // Both texts are set again here, so a card reused after showing a room shows no
            // leftover values.
            ivRankTopAvatar.setImageResource(R.drawable.default_cover_empty);
            tvRankTopName.setText(getContext().getString(R.string.room_title_hint));
            vTopPopularValue.setVisibility(GONE);
        }

    }

    private void onCardClick(HomeTop data, View v) {
        if (data == null) return;
        // If there is no cached login user, the juvenile check is skipped and the room opens.
        if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
            ToastUtils.show(getContext().getString(R.string.adoles_model_toast));
            return;
        }

        // Opens the room by the data's uid, tagged with the HOMEPART entry type.
        AVRoomActivity.start(getContext(), data.getUid(),AVRoomActivity.TypeEnum.HOMEPART.getValue());
    }
}
