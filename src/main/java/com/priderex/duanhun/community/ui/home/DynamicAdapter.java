/*
 * Renders a feed of UGC items in a RecyclerView as one of three card kinds, picking the holder
 * class from the view type in onCreateDefViewHolder and filling it in convert. bindUgc first fills
 * the parts all cards share (author, like/dislike/comment menu, nested comment list, more button)
 * and then dispatches on the holder class to the text-and-media, vote or battle binder. Holders
 * are recycled, so the binders reset visibility and listeners from the current item. Tapping a
 * card opens its detail screen, and several inner taps are forwarded to that same card click.
 * mContext is cast to Activity or BaseActivity in click paths, so the adapter must live in such an
 * activity.
 */
package com.priderex.duanhun.community.ui.home;

import android.app.Activity;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.community.entity.CommentInfo;
import com.priderex.duanhun.community.entity.DynamicInfo;
import com.priderex.duanhun.community.entity.Option;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.entity.VoteAndBattleInfo;
import com.priderex.duanhun.community.ui.detail.DynamicDetailActivity;
import com.priderex.duanhun.community.utils.CommunityActionHelper;
import com.priderex.duanhun.community.utils.ImageLoader;
import com.priderex.duanhun.community.widget.AtUserView;
import com.priderex.duanhun.community.widget.BattleView;
import com.priderex.duanhun.community.widget.DynamicMenuView;
import com.priderex.duanhun.community.widget.GridSpacingItemDecoration;
import com.priderex.duanhun.community.widget.LocationView;
import com.priderex.duanhun.community.widget.UserHeadView1;
import com.priderex.duanhun.community.widget.ViewReplacementSpan;
import com.priderex.duanhun.community.widget.VoiceView;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.MarginItemDecoration;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.luck.picture.lib.PictureSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DynamicAdapter extends BaseMultiItemQuickAdapter<UGC, BaseViewHolder> {
    /**
     * No initial list is given; items are supplied later through the base adapter. The item click
     * is wired once here and serves every card, including the inner taps that call performClick on
     * the item view.
     */
    public DynamicAdapter() {
        super(null);
        setOnItemClickListener(this::openDynamicDetail);
    }

    /**
     * When getItem yields null for the position nothing opens; otherwise the detail screen is
     * launched with the item's id.
     */
    private void openDynamicDetail(BaseQuickAdapter adapter, View view, int position) {
        UGC ugc = getItem(position);
        if (ugc != null) {
            DynamicDetailActivity.launch(mContext, ugc.getId());
        }
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from the item's type constant; each known type inflates its own
        // layout into the matching holder class, which bindUgc later tests with instanceof.
        switch (viewType) {
            case UGC.TYPE_DYNAMIC:
                return new DynamicViewHolder(getItemView(R.layout.community_layout_item_dynamic, parent));
            case UGC.TYPE_VOTE:
                return new VoteViewHolder(getItemView(R.layout.community_layout_item_vote, parent));
            case UGC.TYPE_BATTLE:
                return new BattleViewHolder(getItemView(R.layout.community_layout_item_battle, parent));
            default:
                // Unknown types get an empty Space with a plain BaseViewHolder, which bindUgc does
                // not recognise, so such items render as nothing rather than failing.
                return new BaseViewHolder(new Space(parent.getContext()));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UGC item) {
        bindUgc(helper, item);
    }

    /**
     * Shared parts are bound for any ViewHolder subclass first, then at most one type-specific
     * binder runs; the three subclass checks are exclusive because the classes are siblings.
     */
    protected void bindUgc(BaseViewHolder helper, UGC item) {
        if (helper instanceof ViewHolder) {
            bindCommonInfo((ViewHolder) helper, item);
        }
        if (helper instanceof DynamicViewHolder) {
            bindDynamicInfo(((DynamicViewHolder) helper), item.getDynamicInfo());
        } else if (helper instanceof VoteViewHolder) {
            bindVoteInfo(((VoteViewHolder) helper), item.getId(), item.getVoteAndBattleInfo());
        } else if (helper instanceof BattleViewHolder) {
            bindBattleInfo(((BattleViewHolder) helper), item.getId(), item.getVoteAndBattleInfo());
        }
    }

    private void bindDynamicInfo(DynamicViewHolder helper, DynamicInfo dynamicInfo) {
        if (dynamicInfo == null) return;
        helper.tvContent.setText(dynamicInfo.getContent());
        // Show "look more" when the laid-out text is shorter than the full content
        Layout layout = helper.tvContent.getLayout();
        if (layout != null) {
            if (!Objects.equals(helper.tvContent.getText(), layout.getText())) {
                helper.tvLookMore.setVisibility(View.VISIBLE);
            } else {
                helper.tvLookMore.setVisibility(View.GONE);
            }
        } else {
            // Before the first measure getLayout is null, so the same check is deferred to just
            // before the next draw; the listener removes itself so it runs once.
            helper.tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    helper.tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    Layout layout = helper.tvContent.getLayout();
                    if (layout != null) {
                        if (!Objects.equals(helper.tvContent.getText(), layout.getText())) {
                            helper.tvLookMore.setVisibility(View.VISIBLE);
                        } else {
                            helper.tvLookMore.setVisibility(View.GONE);
                        }
                    }
                    // Returning false cancels this draw pass, so the frame is redrawn with the
                    // look-more visibility just set.
                    return false;
                }
            });
        }
        // Holders are reused across items, so all three media views are hidden first and only the
        // one matching this item's upload type is shown again.
        helper.ivSinglePic.setVisibility(View.GONE);
        helper.rvPic.setVisibility(View.GONE);
        helper.vVoice.setVisibility(View.GONE);

        List<String> mediaUrls = dynamicInfo.getMediaUrls();
        // Media is shown only when the URL list is non-empty; upload types other than picture and
        // voice show none.
        if (mediaUrls != null && mediaUrls.size() > 0) {
            switch (dynamicInfo.getUploadType()) {
                case DynamicInfo.TYPE_PIC:
                    if (mediaUrls.size() == 1) {
                        helper.ivSinglePic.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) helper.ivSinglePic.getLayoutParams();
                        float imgWidth = 0;
                        float imgHeight = 0;
                        // Missing or non-numeric sizes leave the dimension at 0, which selects the
                        // fixed-ratio fallback below.
                        try {
                            imgWidth = Integer.parseInt(dynamicInfo.getImgWidth());
                            imgHeight = Integer.parseInt(dynamicInfo.getImgHeight());
                        } catch (Exception ignored) {

                        }
                        float imgSizeMax = mContext.getResources().getDimension(R.dimen.dp_224);
                        float imgSizeMin = imgSizeMax / 2;
                        // Fallback: full max width with height 0 so ConstraintLayout derives the
                        // height from the 224:126 ratio.
                        if (imgWidth == 0 || imgHeight == 0) {
                            layoutParams.width = (int) imgSizeMax;
                            layoutParams.height = 0;
                            layoutParams.dimensionRatio = "224:126";
                        } else {
                            // The longer side is set to imgSizeMax and the shorter one scaled to
                            // keep the aspect ratio, but never below half the max. With imgSizeMax
                            // 224 px: 1000x500 gives 224x112, 1000x250 gives 224 wide and 56
                            // clamped to 112 high, and 300x600 gives 112x224. A square image takes
                            // the else branch and becomes 224x224.
                            if (imgWidth > imgHeight) {
                                layoutParams.width = (int) imgSizeMax;
                                layoutParams.height = (int) Math.max(imgSizeMin, imgSizeMax / imgWidth * imgHeight);
                            } else {
                                layoutParams.width = (int) Math.max(imgSizeMin, imgSizeMax / imgHeight * imgWidth);
                                layoutParams.height = (int) imgSizeMax;
                            }
                        }
                        helper.ivSinglePic.setLayoutParams(layoutParams);
                        // The preview is built from the single-URL list and opens at index 0;
                        // mContext must be an Activity for the cast to succeed.
                        helper.ivSinglePic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<com.luck.picture.lib.entity.LocalMedia> list = new ArrayList<>();
                                for (int i = 0; i < mediaUrls.size(); i++) {
                                    com.luck.picture.lib.entity.LocalMedia localMedia = new com.luck.picture.lib.entity.LocalMedia();
                                    localMedia.setPath(mediaUrls.get(i));
                                    localMedia.setPosition(i);
                                    list.add(localMedia);
                                }
                                PictureSelector.create(((Activity) mContext)).themeStyle(R.style.picture_default_style).loadImageEngine(ImageLoader.getInstance()).openExternalPreview(0, list);
                            }
                        });
                        // Cover loading uses the app's ui.image ImageLoader, while the preview
                        // above uses the community ImageLoader as its engine.
                        com.priderex.duanhun.ui.image.ImageLoader.loadCover(helper.ivSinglePic, mediaUrls.get(0));
                    } else {
                        helper.rvPic.setVisibility(View.VISIBLE);
                        NestPicAdapter adapter = (NestPicAdapter) helper.rvPic.getAdapter();
                        // The grid, its spacing decoration and the nested adapter are created only
                        // when the recycled list has no adapter yet, so decorations do not stack
                        // on rebinding; the cast assumes this list is only given a NestPicAdapter.
                        if (adapter == null) {
                            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration((int) mContext.getResources().getDimension(R.dimen.dp_5), false);
                            decoration.setRange(0, 0);
                            helper.rvPic.addItemDecoration(decoration);
                            helper.rvPic.setLayoutManager(new GridLayoutManager(mContext, 3));
                            adapter = new NestPicAdapter();
                            helper.rvPic.setAdapter(adapter);
                        }
                        // The click listener is replaced on each bind so it captures this item's
                        // URL list rather than a previous one.
                        adapter.setOnItemClickListener(((quickAdapter, v, position) -> openPicPreview(mediaUrls, quickAdapter, v, position)));
                        // The nested list is unfrozen while new data is set so the change can be
                        // laid out, then frozen again, which stops it from scrolling.
                        helper.rvPic.setLayoutFrozen(false);
                        adapter.setNewData(mediaUrls);
                        helper.rvPic.setLayoutFrozen(true);
                    }
                    break;
                case DynamicInfo.TYPE_VOICE:
                    helper.vVoice.setVisibility(View.VISIBLE);
                    // An unparsable duration stays 0; otherwise the parsed value is multiplied by
                    // 1000, so "12.5" is passed as 12500. Only the first URL is used for voice.
                    double audioDuration = 0;
                    try {
                        audioDuration = Double.parseDouble(dynamicInfo.getAudioDuration());
                    } catch (Exception ignored) {
                    }
                    helper.vVoice.setAudio(mediaUrls.get(0), (long) (audioDuration * 1000));
                    break;
                default:
                    break;
            }
        }

        // Location and mentions are set for every dynamic, with or without media.
        helper.vLocation.setLocation(dynamicInfo.getAddress());
        helper.vAt.setData(dynamicInfo);
    }

    private void openPicPreview(List<String> mediaUrls, BaseQuickAdapter adapter, View v, int position) {
        // Every URL becomes a LocalMedia carrying its index, and the preview opens at the tapped
        // grid position, so the viewer can page through all pictures.
        List<com.luck.picture.lib.entity.LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < mediaUrls.size(); i++) {
            com.luck.picture.lib.entity.LocalMedia localMedia = new com.luck.picture.lib.entity.LocalMedia();
            localMedia.setPath(mediaUrls.get(i));
            localMedia.setPosition(i);
            list.add(localMedia);
        }
        PictureSelector.create(((Activity) mContext)).themeStyle(R.style.picture_default_style).loadImageEngine(ImageLoader.getInstance()).openExternalPreview(position, list);
    }

    private void bindVoteInfo(VoteViewHolder helper, String ugcId, VoteAndBattleInfo voteAndBattleInfo) {
        if (voteAndBattleInfo == null) return;
        // The header is the localised prefix, then one space replaced by an inflated topic chip,
        // then the formatted selected-option text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mContext.getString(R.string.community_i_in));

        // A fresh topic view is inflated with no parent on every bind and handed to the span along
        // with 200 dp converted to pixels.
        View topicView = LayoutInflater.from(mContext).inflate(R.layout.community_layout_topic, null);
        ((TextView) topicView.findViewById(R.id.tv_topic)).setText(voteAndBattleInfo.getTopic());
        // start is taken before the space is appended, so start..end covers exactly that one
        // character; a 4-character prefix gives the span 4..5. EXCLUSIVE_EXCLUSIVE keeps text
        // appended afterwards outside the span.
        int start = builder.length();
        builder.append(" ");
        int end = start + 1;
        builder.setSpan(new ViewReplacementSpan(topicView, DensityUtils.dip2px(mContext, 200)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Option selectOption = voteAndBattleInfo.getSelectOption();
        // With no selected option the format argument is an empty string.
        builder.append(String.format(mContext.getString(R.string.community_vote_selected),
                selectOption != null ? selectOption.getContent() : ""));
        helper.tvContent.setText(builder);
        helper.tvJoinNumText.setText(voteAndBattleInfo.getTotalAttendText());

        List<Option> optionList = voteAndBattleInfo.getOptionList();
        if (optionList == null || optionList.size() == 0) {
            helper.rvOption.setVisibility(View.GONE);
        } else {
            helper.rvOption.setVisibility(View.VISIBLE);
            OptionAdapter adapter;
            if (helper.rvOption.getAdapter() == null) {
                // The margin decoration is added only if none exists, so rebinding a recycled list
                // keeps a single decoration.
                if (helper.rvOption.getItemDecorationCount() == 0) {
                    helper.rvOption.addItemDecoration(new MarginItemDecoration(0f, mContext.getResources().getDimension(R.dimen.dp_7), 0f, 0f));
                }
                helper.rvOption.setLayoutManager(new LinearLayoutManager(mContext));
                adapter = new OptionAdapter();
                helper.rvOption.setAdapter(adapter);
            } else {
                adapter = (OptionAdapter) helper.rvOption.getAdapter();
            }
            // userSelectOption is read once here and captured by the click listener below, so a
            // tap sees the voted state from this bind.
            Option userSelectOption = voteAndBattleInfo.getUserSelectOption();
            adapter.setSelectedId(userSelectOption != null ? userSelectOption.getId() : "");
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                    Option option = adapter.getItem(position);
                    // A tap sends a vote only if the user had not voted at bind time and the
                    // option exists, passing this adapter along with the request. Otherwise the
                    // tap is forwarded as a click on the whole card, the same path as tapping it.
                    if (userSelectOption == null && option != null) {
                        CommunityActionHelper.fetchVoteForAdapter(((BaseActivity) mContext), ugcId, option.getId(), DynamicAdapter.this);
                    } else {
                        helper.itemView.performClick();
                    }
                }
            });
            // Same unfreeze, replace data, refreeze sequence as the picture grid.
            helper.rvOption.setLayoutFrozen(false);
            adapter.setNewData(optionList);
            helper.rvOption.setLayoutFrozen(true);
        }
    }

    /**
     * Builds the same topic header as a vote card but with the battle string for the selected
     * option, and leaves the options to BattleView.
     */
    private void bindBattleInfo(BattleViewHolder helper, String ugcId, VoteAndBattleInfo voteAndBattleInfo) {
        if (voteAndBattleInfo == null) return;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mContext.getString(R.string.community_i_in));

        View topicView = LayoutInflater.from(mContext).inflate(R.layout.community_layout_topic, null);
        ((TextView) topicView.findViewById(R.id.tv_topic)).setText(voteAndBattleInfo.getTopic());
        int start = builder.length();
        builder.append(" ");
        int end = start + 1;
        builder.setSpan(new ViewReplacementSpan(topicView, DensityUtils.dip2px(mContext, 200)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        Option selectOption = voteAndBattleInfo.getSelectOption();
        builder.append(String.format(mContext.getString(R.string.community_battle_selected),
                selectOption != null ? selectOption.getContent() : ""));
        helper.tvContent.setText(builder);
        helper.tvJoinNumText.setText(voteAndBattleInfo.getTotalAttendText());

        Option userSelectOption = voteAndBattleInfo.getUserSelectOption();
        List<Option> optionList = voteAndBattleInfo.getOptionList();
        helper.battleView.updateOptions(optionList, userSelectOption);
        // The listener captures this bind's userSelectOption, so onBattleOptionClick sees whether
        // the user had chosen at bind time.
        helper.battleView.setOnOptionClickListener((option) -> onBattleOptionClick(userSelectOption, ugcId, option));
    }

    private void onBattleOptionClick(Option userSelectOption, String ugcId, Option optionInfo) {
        // A user who already picked a side cannot vote again; the tap is ignored rather than
        // forwarded, unlike the vote card.
        if (userSelectOption != null) {
            return;
        }
        CommunityActionHelper.fetchVoteForAdapter(((BaseActivity) mContext), ugcId, optionInfo.getId(), DynamicAdapter.this);
    }

    /**
     * Runs for every card holder before the type-specific binder; listeners are replaced on each
     * bind so they act on the current item, not one a recycled holder showed before.
     */
    private void bindCommonInfo(ViewHolder helper, UGC item) {
        helper.vUser.setData(item);
        helper.vMenu.setCommentCount(item.getCommentCount());
        helper.vMenu.setDislikeCount(item.getUnlikeCount());
        // The like button shows as active whenever the user's own like count is above 0.
        helper.vMenu.setLikeState(item.getLikeCount(),item.getUserLikeCount() > 0);
        helper.vMenu.setOnClickListener(new DynamicMenuView.OnMenuClickListener() {
            @Override
            public void onCommentClick() {
                // The comment button does the same as tapping the card.
                helper.itemView.performClick();
            }

            @Override
            public void onLikeClick() {
                CommunityActionHelper.likeUgc(mContext, helper.vMenu, item);
            }

            @Override
            public void onDislikeClick() {
                CommunityActionHelper.dislikeUgc(mContext, helper.vMenu, item);
            }
        });
        List<CommentInfo> commentInfoList = item.getCommentInfoList();
        // Null or empty comment lists hide the nested list; otherwise its adapter is created once
        // and its data replaced under the same unfreeze and refreeze sequence.
        if (commentInfoList == null || commentInfoList.size() == 0) {
            helper.rvComment.setVisibility(View.GONE);
        } else {
            helper.rvComment.setVisibility(View.VISIBLE);
            NestCommentAdapter adapter = (NestCommentAdapter) helper.rvComment.getAdapter();
            if (adapter == null) {
                helper.rvComment.setLayoutManager(new LinearLayoutManager(mContext));
                adapter = new NestCommentAdapter();
                helper.rvComment.setAdapter(adapter);
            }
            helper.rvComment.setLayoutFrozen(false);
            adapter.setNewData(commentInfoList);
            helper.rvComment.setLayoutFrozen(true);
        }
        helper.ivMore.setOnClickListener((v) -> openMoreMenu(item, v));
    }

    private void openMoreMenu(UGC item, View v) {
        // Requires mContext to be a BaseActivity.
        CommunityActionHelper.showUgcMenu(((BaseActivity) mContext), item);
    }

    /**
     * Base holder for the three card kinds. ButterKnife.bind runs in this constructor with the
     * subclass instance, so the subclass binding class fills both the shared fields and the
     * subclass's own.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.v_user)
        UserHeadView1 vUser;
        @BindView(R.id.v_menu)
        DynamicMenuView vMenu;
        @BindView(R.id.iv_more)
        ImageView ivMore;
        @BindView(R.id.rv_comment)
        RecyclerView rvComment;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Vote card fields; binding happens in the ViewHolder constructor, so this constructor adds
     * nothing.
     */
    static class VoteViewHolder extends ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.rv_option)
        RecyclerView rvOption;
        @BindView(R.id.tv_join_num_text)
        TextView tvJoinNumText;

        VoteViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Battle card fields, bound through the ViewHolder constructor like the vote card.
     */
    static class BattleViewHolder extends ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_join_num_text)
        TextView tvJoinNumText;
        @BindView(R.id.battleView)
        BattleView battleView;

        BattleViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Text-and-media card fields, bound through the ViewHolder constructor.
     */
    static class DynamicViewHolder extends ViewHolder {
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_look_more)
        TextView tvLookMore;
        @BindView(R.id.iv_single_image)
        ImageView ivSinglePic;
        @BindView(R.id.rv_pic)
        RecyclerView rvPic;
        @BindView(R.id.v_voice)
        VoiceView vVoice;
        @BindView(R.id.file_barrier)
        Barrier fileBarrier;
        @BindView(R.id.v_location)
        LocationView vLocation;
        @BindView(R.id.v_at)
        AtUserView vAt;

        DynamicViewHolder(View view) {
            super(view);
        }
    }
}
