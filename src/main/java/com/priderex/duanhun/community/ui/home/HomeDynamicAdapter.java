/*
 * Binds UGC feed items into rows that show an avatar and nickname plus text, a horizontal picture
 * strip, a voice clip, or a vote or battle summary. convert hands each item to bindDynamic, which
 * hides all content views first and then shows only the ones the item's type and data fill. A tap
 * on a row opens the detail screen by item id. A tap on a picture opens a full-screen preview of
 * that post's media list, and any other single tap on the strip is turned into a row click.
 * buildTopicText places an inflated topic view inside the text of vote and battle rows.
 */
package com.priderex.duanhun.community.ui.home;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.community.entity.DynamicInfo;
import com.priderex.duanhun.community.entity.Option;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.entity.VoteAndBattleInfo;
import com.priderex.duanhun.community.ui.detail.DynamicDetailActivity;
import com.priderex.duanhun.community.widget.VoiceView;
import com.priderex.duanhun.community.widget.ViewReplacementSpan;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.MarginItemDecoration;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class HomeDynamicAdapter extends BaseQuickAdapter<UGC, HomeDynamicAdapter.DynamicViewHolder> {

    public HomeDynamicAdapter() {
        super(R.layout.community_layout_item_home_dynamic);
        // The row click handler is openDetail, which opens the detail screen for the tapped item's
        // id.
        OnItemClickListener clickListener = this::openDetail;
        setOnItemClickListener(clickListener);
    }

    private void openDetail(BaseQuickAdapter adapter, View view, int position) {
        UGC ugc = getItem(position);
        // A null item makes the click do nothing.
        if (ugc == null) {
            return;
        }
        DynamicDetailActivity.launch(mContext, ugc.getId());
    }

    protected void bindDynamic(DynamicViewHolder holder, UGC ugc) {
        ImageLoader.loadAvatar(mContext, ugc.getAvatar(), holder.ivFace);
        holder.tvName.setText(ugc.getNick());
        // Rows are recycled and may still show the previous item's content, so all three content
        // views are hidden first and each branch below shows only what it fills. An unknown type
        // ends with just the avatar and name.
        holder.tvContent.setVisibility(View.GONE);
        holder.rvPic.setVisibility(View.GONE);
        holder.vVoice.setVisibility(View.GONE);

        switch (ugc.getType()) {
            // dynamic post
            case UGC.TYPE_DYNAMIC: {
                DynamicInfo info = ugc.getDynamicInfo();
                if (info != null) {
                    String content = info.getContent();
                    // Null or empty text leaves the content view hidden.
                    if (content != null && content.length() > 0) {
                        holder.tvContent.setVisibility(View.VISIBLE);
                        holder.tvContent.setText(content);
                    }
                    List<String> mediaList = info.getMediaUrls();
                    // With no media URLs, neither pictures nor voice are shown, whatever the
                    // upload type is.
                    if (mediaList != null && mediaList.size() > 0) {
                        switch (info.getUploadType()) {
                            // pictures
                            case DynamicInfo.TYPE_PIC:
                                holder.rvPic.setVisibility(View.VISIBLE);
                                HomeNestPicAdapter homeNestPicAdapter = (HomeNestPicAdapter) holder.rvPic.getAdapter();
                                // Decoration, layout manager, nested adapter and touch listener
                                // are set up only the first time a RecyclerView is bound. A
                                // recycled row reuses them, so the decoration is never added
                                // twice.
                                if (homeNestPicAdapter == null) {
                                    holder.rvPic.addItemDecoration(new MarginItemDecoration(mContext, R.dimen.dp_8, R.dimen.dp_0, R.dimen.dp_0, R.dimen.dp_0));
                                    holder.rvPic.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                                    homeNestPicAdapter = new HomeNestPicAdapter();
                                    holder.rvPic.setAdapter(homeNestPicAdapter);
                                    // A single tap anywhere on the strip calls performClick on the
                                    // whole row, which runs openDetail for that row.
                                    holder.rvPic.setOnTouchListener(new SingleTapListener(holder.rvPic) {
                                        @Override
                                        public void onSingleTap() {
                                            holder.itemView.performClick();
                                        }
                                    });
                                }
                                // The listener is replaced on every bind, so the mediaList it
                                // captures always belongs to the current item and not to the item
                                // the strip was first built for.
                                OnItemClickListener clickListener = (adapter, view, position) -> showPictures(mediaList, adapter, view, position);
                                homeNestPicAdapter.setOnItemClickListener(clickListener);
                                homeNestPicAdapter.setNewData(mediaList);
                                break;
                            // audio
                            case DynamicInfo.TYPE_VOICE:
                                holder.vVoice.setVisibility(View.VISIBLE);

                                // A missing or unparsable duration leaves value at 0. Seconds
                                // become milliseconds, for example "3.5" becomes 3500.
                                double value = 0;
                                try {
                                    value = Double.parseDouble(info.getAudioDuration());
                                } catch (Exception ignored) {
                                }
                                // Only the first media URL is used as the audio source.
                                holder.vVoice.setAudio(mediaList.get(0), (long) (value * 1000));
                                break;
                        }
                    }
                }
                break;
            }
            // vote
            case UGC.TYPE_VOTE: {
                VoteAndBattleInfo info = ugc.getVoteAndBattleInfo();
                if (info != null) {
                    // With no selected option, an empty string fills the format, so the
                    // selected-option phrase is still shown without a choice.
                    Option option = info.getSelectOption();
                    // The text is the community_i_in string, then the topic drawn as an inline
                    // view, then the vote-selected phrase with the option's content.
                    CharSequence text = buildTopicText(mContext.getString(R.string.community_i_in),
                            info.getTopic(),
                            String.format(mContext.getString(R.string.community_vote_selected),
                                    option != null ? option.getContent() : ""));
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setText(text);
                }
                break;
            }
            // battle
            case UGC.TYPE_BATTLE: {
                // Built like a vote row; only the format string for the chosen option differs.
                VoteAndBattleInfo info = ugc.getVoteAndBattleInfo();
                if (info != null) {
                    Option option = info.getSelectOption();
                    CharSequence text = buildTopicText(mContext.getString(R.string.community_i_in),
                            info.getTopic(),
                            String.format(mContext.getString(R.string.community_battle_selected),
                                    option != null ? option.getContent() : ""));
                    holder.tvContent.setVisibility(View.VISIBLE);
                    holder.tvContent.setText(text);
                }
                break;
            }
        }
    }

    /**
     * Each URL becomes a LocalMedia whose position is its index, and the preview opens at the
     * tapped position. Nothing happens when the adapter's context is not an Activity.
     */
    private void showPictures(List<String> imageUrl, BaseQuickAdapter adapter, View view, int position) {
        List<LocalMedia> selectList = new ArrayList<>();
        for (int i = 0; i < imageUrl.size(); i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(imageUrl.get(i));
            media.setPosition(i);
            selectList.add(media);
        }
        if (mContext instanceof Activity) {
            PictureSelector.create((Activity) mContext)
                    .themeStyle(R.style.picture_default_style)
                    .loadImageEngine(com.priderex.duanhun.community.utils.ImageLoader.getInstance())
                    .openExternalPreview(position, selectList);
        }
    }

    @Override
    protected void convert(DynamicViewHolder viewHolder, UGC ugc) {
        bindDynamic(viewHolder, ugc);
    }

    /**
     * The result is prefix, one space, then postfix. The space carries a ViewReplacementSpan that
     * draws the topic view in its place, and 200 dp converted to pixels is passed to the span. A
     * null prefix or postfix is skipped.
     */
    private CharSequence buildTopicText(CharSequence prefix, String topic, CharSequence postfix) {
        SpannableStringBuilder result = new SpannableStringBuilder();
        if (prefix != null) {
            result.append(prefix);
        }
        // A new topic view is inflated without a parent on every call, so each bind creates a
        // fresh one.
        View topicTv = LayoutInflater.from(mContext).inflate(R.layout.community_layout_topic, null);
        ((TextView) topicTv.findViewById(R.id.tv_topic)).setText(topic);
        int start = result.length();
        result.append(" ");
        result.setSpan(new ViewReplacementSpan(topicTv, DensityUtils.dip2px(mContext, 200)), start, start + " ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (postfix != null) {
            result.append(postfix);
        }
        return result;
    }

    /**
     * Forwards single taps on the given view to {@link #onSingleTap()}.
     */
    abstract static class SingleTapListener implements View.OnTouchListener {
        /**
         * Only touches on this view reach the detector; for any other view, onTouch returns false.
         */
        View view;
        final GestureDetector gestureDetector;

        SingleTapListener(View view) {
            this.view = view;
            // The detector uses the view's context. Of its callbacks, only onSingleTapUp does
            // anything, calling onSingleTap.
            this.gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returns false after calling onSingleTap, so the tap is reported as not
                    // handled.
                    onSingleTap();
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    return false;
                }
            });
        }

        abstract public void onSingleTap();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v == view)
                return gestureDetector.onTouchEvent(event);
            return false;
        }
    }

    /**
     * ButterKnife.bind in the constructor fills these fields. The layout must contain all five ids
     * or binding fails.
     */
    static class DynamicViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_face)
        ImageView ivFace;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.rv_pic)
        RecyclerView rvPic;
        @BindView(R.id.v_voice)
        VoiceView vVoice;

        public DynamicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
