/*
 * A menu bar with comment, like and dislike counters. Taps on the v_comment, v_like and v_dislike
 * regions reach onViewClicked, which notifies the listener. A like tap also plays a one-shot like
 * animation that ends on the selected icon. Taps never change the counters; the caller must push
 * new values through setCommentCount, setLikeState and setDislikeCount.
 */
package com.priderex.duanhun.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.svga.AnimationCallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class DynamicMenuView extends FrameLayout {
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.iv_like_icon)
    SVGAImageView ivLikeIcon;
    @BindView(R.id.tv_dislike_count)
    TextView tvDislikeCount;

    /**
     * May be null; taps still run the like animation without it.
     */
    private OnMenuClickListener listener;

    public DynamicMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.community_layout_dynamic_menu, this);
        ButterKnife.bind(this);
        // Starts every counter at 0 with the normal like icon until real data is set.
        setCommentCount(0);
        setLikeState(0, false);
        setDislikeCount(0);
    }

    /**
     * The click ids are separate regions from the count TextViews, so a tap anywhere in a region
     * counts.
     */
    @OnClick({R.id.v_comment, R.id.v_like, R.id.v_dislike})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v_comment:
                if (null != listener) {
                    listener.onCommentClick();
                }
                break;
            case R.id.v_dislike:
                if (null != listener) {
                    listener.onDislikeClick();
                }
                break;
            case R.id.v_like:
                // The listener is told before the animation file is parsed, so it runs even if
                // parsing fails.
                if (null != listener) {
                    listener.onLikeClick();
                }
                // Runs on every like tap, even when the icon already shows the selected state. The
                // animation is decoded from the app assets.
                SVGAParser.Companion.shareParser().decodeFromAssets("svga/community_like.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // A single loop, so the animation plays once per tap.
                        ivLikeIcon.setLoops(1);
                        ivLikeIcon.setVideoItem(videoItem);
                        ivLikeIcon.startAnimation();
                        // When the animation finishes, the view is left on the static selected
                        // icon instead of the last animation frame.
                        ivLikeIcon.setCallback(new AnimationCallback() {
                            @Override
                            public void onFinished() {
                                ivLikeIcon.setImageResource(R.mipmap.community_ic_like_selected);
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        // If decoding fails, it jumps straight to the selected icon so the tap
                        // still shows a result.
                        ivLikeIcon.setImageResource(R.mipmap.community_ic_like_selected);
                    }
                });
                break;
        }
    }

    public void setCommentCount(int count) {
        tvCommentCount.setText(String.valueOf(count));
    }

    /**
     * The count is shown as a plain decimal string. selected only picks which static icon is shown
     * and plays no animation.
     */
    public void setLikeState(int count, boolean selected) {
        tvLikeCount.setText(String.valueOf(count));
        if (selected) {
            ivLikeIcon.setImageResource(R.mipmap.community_ic_like_selected);
        } else {
            ivLikeIcon.setImageResource(R.mipmap.community_ic_like_normal);
        }
    }

    public void setDislikeCount(int count) {
        tvDislikeCount.setText(String.valueOf(count));
    }

    public interface OnMenuClickListener {
        void onLikeClick();

        void onDislikeClick();

        void onCommentClick();
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type; the inherited View
     * version is separate and is not affected.
     */
    public void setOnClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }
}
