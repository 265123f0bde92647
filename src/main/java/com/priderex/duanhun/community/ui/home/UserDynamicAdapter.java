/*
 * Shows one user's posts as a date-grouped list with four row shapes: text/media posts, votes,
 * battles and an add-entry row. onCreateDefViewHolder picks a layout and holder class from the
 * item type. convert hands every row to bindItem, which fills the shared date header and menu for
 * the three post shapes and then the content for each shape. A row whose date matches the row
 * above hides its header, so the order of the adapter's data decides where headers appear. Vote
 * and battle choices are sent through CommunityActionHelper with this adapter.
 */
package com.priderex.duanhun.community.ui.home;

import android.app.Activity;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.priderex.duanhun.community.entity.DynamicInfo;
import com.priderex.duanhun.community.entity.Option;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.entity.VoteAndBattleInfo;
import com.priderex.duanhun.community.ui.detail.DynamicDetailActivity;
import com.priderex.duanhun.community.ui.release.ReleaseActivity;
import com.priderex.duanhun.community.utils.CommunityActionHelper;
import com.priderex.duanhun.community.utils.ImageLoader;
import com.priderex.duanhun.community.widget.AtUserView;
import com.priderex.duanhun.community.widget.BattleView;
import com.priderex.duanhun.community.widget.DynamicMenuView;
import com.priderex.duanhun.community.widget.GridSpacingItemDecoration;
import com.priderex.duanhun.community.widget.LocationView;
import com.priderex.duanhun.community.widget.VoiceView;
import com.priderex.duanhun.community.widget.ViewReplacementSpan;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.MarginItemDecoration;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/**
 * 用户动态列表adapter
 */
public class UserDynamicAdapter extends BaseMultiItemQuickAdapter<UGC, BaseViewHolder> {

    /**
     * Starts with no data; items are supplied later through the base adapter. This row click
     * handler decides where a tap goes, and the comment and vote handlers below forward to it
     * through performClick.
     */
    public UserDynamicAdapter() {
        super(null);
        setOnItemClickListener((adapter, view, position) -> {
            UGC item = getItem(position);
            if (item == null) {
                return;
            }
            // Type 8141 is the value AddItemUgc reports, so only that row opens the composer;
            // every other row opens the detail screen with the item's id.
            if (item.getItemType() == 8141) {
                ReleaseActivity.start(mContext);
            } else {
                DynamicDetailActivity.launch(mContext, item.getId());
            }
        });
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The view type is the item's getItemType value. Each known type gets its own layout and
        // holder class, and bindItem later dispatches on that holder class.
        switch (viewType) {
            case UGC.TYPE_DYNAMIC:
                return new DynamicViewHolder(getItemView(R.layout.community_layout_user_item_dynamic, parent));
            case UGC.TYPE_VOTE:
                return new VoteViewHolder(getItemView(R.layout.community_layout_user_item_vote, parent));
            case UGC.TYPE_BATTLE:
                return new BattleViewHolder(getItemView(R.layout.community_layout_user_item_battle, parent));
            case 8141:
                return new AddItemViewHolder(getItemView(R.layout.community_layout_user_add_item, parent));
            // Unknown types get an empty Space in a plain BaseViewHolder, which matches none of
            // the bindItem branches, so such rows bind nothing.
            default:
                return new BaseViewHolder(new Space(parent.getContext()));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UGC item) {
        bindItem(helper, item);
    }

    /**
     * The three post holders extend ViewHolder, so they get the date header and menu before their
     * content. AddItemViewHolder does not extend it, so it needs its own date-header call in the
     * last branch.
     */
    protected void bindItem(BaseViewHolder holder, UGC item) {
        if (holder instanceof ViewHolder) {
            bindMenu((ViewHolder) holder, item);
        }
        if (holder instanceof DynamicViewHolder) {
            bindDynamicContent((DynamicViewHolder) holder, item.getDynamicInfo());
        } else if (holder instanceof VoteViewHolder) {
            bindVote((VoteViewHolder) holder, item.getId(), item.getVoteAndBattleInfo());
        } else if (holder instanceof BattleViewHolder) {
            bindBattle((BattleViewHolder) holder, item.getId(), item.getVoteAndBattleInfo());
        } else if (holder instanceof AddItemViewHolder) {
            AddItemViewHolder addHolder = (AddItemViewHolder) holder;
            bindDateHeader(addHolder.tvDayTime, addHolder.tvMonthTime, holder.getAdapterPosition(), item);
        }
    }

    /**
     * Fills a post row: the text with its "look more" switch, at most one of single image, picture
     * grid or voice clip, and then the location and mentioned users. A null info returns before
     * any view is touched.
     */
    private void bindDynamicContent(DynamicViewHolder holder, DynamicInfo info) {
        if (info == null) {
            return;
        }
        holder.tvContent.setText(info.getContent());
        // After setText, the TextView may already hold a Layout from an earlier measure. When that
        // Layout's text differs from the full text, the label is shown; otherwise it is hidden.
        Layout tvLayout = holder.tvContent.getLayout();
        if (tvLayout != null) {
            if (!Objects.equals(holder.tvContent.getText(), tvLayout.getText())) {
                holder.tvLookMore.setVisibility(View.VISIBLE);
            } else {
                holder.tvLookMore.setVisibility(View.GONE);
            }
        } else {
            // With no Layout yet, the check waits for the first pre-draw and removes its own
            // listener so it runs once. Returning false cancels that frame, so the next draw shows
            // the updated label.
            holder.tvContent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.tvContent.getViewTreeObserver().removeOnPreDrawListener(this);
                    Layout tvLayout = holder.tvContent.getLayout();
                    if (tvLayout != null) {
                        if (!Objects.equals(holder.tvContent.getText(), tvLayout.getText())) {
                            holder.tvLookMore.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvLookMore.setVisibility(View.GONE);
                        }
                    }
                    return false;
                }
            });
        }

        // All three media views are hidden first because holders are reused across posts; the
        // switch below reveals only the one that matches this post.
        holder.ivSinglePic.setVisibility(View.GONE);
        holder.rvPic.setVisibility(View.GONE);
        holder.vVoice.setVisibility(View.GONE);

        List<String> medias = info.getMediaUrls();
        // Nothing is shown for a null or empty URL list, nor for upload types other than picture
        // and voice.
        if (medias != null && medias.size() > 0) {
            switch (info.getUploadType()) {
                case DynamicInfo.TYPE_PIC:
                    if (medias.size() == 1) {
                        holder.ivSinglePic.setVisibility(View.VISIBLE);
                        int width = 0;
                        int height = 0;
                        // Missing or unparsable sizes leave width or height at 0, which selects
                        // the fixed-ratio branch below.
                        try {
                            width = Integer.parseInt(info.getImgWidth());
                            height = Integer.parseInt(info.getImgHeight());
                        } catch (Exception ignore) {
                        }
                        final float size = mContext.getResources().getDimension(R.dimen.dp_224);
                        final float minSize = size / 2;
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.ivSinglePic.getLayoutParams();
                        // Without both sizes the image is size wide, and its height is set to 0 so
                        // ConstraintLayout derives it from the 224:126 ratio.
                        if (width == 0 || height == 0) {
                            params.width = (int) size;
                            params.height = 0;
                            params.dimensionRatio = "224" + ":" + "126";
                        } else {
                            // The longer side gets size, and the shorter side is scaled in
                            // proportion but never below half of size. With size 600 px, a
                            // 1200x300 image gives width 600 and height max(300, 150) = 300. A
                            // square image takes the else branch and becomes 600x600.
                            if (width > height) {
                                params.width = (int) size;
                                params.height = (int) Math.max(minSize, (size / width) * height);
                            } else {
                                params.width = (int) Math.max(minSize, (size / height) * width);
                                params.height = (int) size;
                            }
                        }
                        holder.ivSinglePic.setLayoutParams(params);

                        holder.ivSinglePic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // medias holds exactly one entry on this path, so the preview
                                // opens at index 0 of a one-item list; mContext must be an
                                // Activity for the cast.
                                List<LocalMedia> items = new ArrayList<>();
                                for (int i = 0; i < medias.size(); i++) {
                                    LocalMedia item = new LocalMedia();
                                    item.setPath(medias.get(i));
                                    item.setPosition(i);
                                    items.add(item);
                                }
                                PictureSelector.create((Activity) mContext)
                                        .themeStyle(R.style.picture_default_style)
                                        .loadImageEngine(ImageLoader.getInstance())
                                        .openExternalPreview(0, items);
                            }
                        });
                        // The cover is loaded with the app-wide ImageLoader, not with the
                        // community one passed to the preview engine above.
                        com.priderex.duanhun.ui.image.ImageLoader.loadCover(holder.ivSinglePic, medias.get(0));
                    } else {
                        holder.rvPic.setVisibility(View.VISIBLE);
                        // The grid's adapter, spacing decoration and three-column layout are
                        // created only the first time this RecyclerView is bound. Later binds
                        // reuse them, so decorations do not pile up.
                        NestPicAdapter nestAdapter = (NestPicAdapter) holder.rvPic.getAdapter();
                        if (nestAdapter == null) {
                            GridSpacingItemDecoration itemDecoration =
                                    new GridSpacingItemDecoration((int) mContext.getResources().getDimension(R.dimen.dp_5), false);
                            itemDecoration.setRange(0, 0);
                            holder.rvPic.addItemDecoration(itemDecoration);
                            //两个以上的布局强制样式为三列
                            holder.rvPic.setLayoutManager(new GridLayoutManager(mContext, 3));
                            nestAdapter = new NestPicAdapter();
                            holder.rvPic.setAdapter(nestAdapter);
                        }
                        // The listener is replaced on each bind so that it builds the preview from
                        // this post's URLs and opens it at the tapped index.
                        nestAdapter.setOnItemClickListener((adapter, view, position) -> {
                            List<LocalMedia> items = new ArrayList<>();
                            for (int i = 0; i < medias.size(); i++) {
                                LocalMedia item = new LocalMedia();
                                item.setPath(medias.get(i));
                                item.setPosition(i);
                                items.add(item);
                            }
                            PictureSelector.create((Activity) mContext)
                                    .themeStyle(R.style.picture_default_style)
                                    .loadImageEngine(ImageLoader.getInstance())
                                    .openExternalPreview(position, items);
                        });
                        // The grid stays frozen, which stops its layout and scrolling, and is
                        // unfrozen only while the new URL list is set.
                        holder.rvPic.setLayoutFrozen(false);
                        nestAdapter.setNewData(medias);
                        holder.rvPic.setLayoutFrozen(true);
                    }
                    break;
                case DynamicInfo.TYPE_VOICE:
                    holder.vVoice.setVisibility(View.VISIBLE);
                    double duration;
                    try {
                        duration = Double.parseDouble(info.getAudioDuration());
                    } catch (Exception e) {
                        duration = 0d;
                    }
                    // The duration is read as seconds and passed in milliseconds: "12.5" becomes
                    // 12500, and an unparsable value becomes 0.
                    holder.vVoice.setAudio(medias.get(0), (long) (duration * 1000));
                    break;
            }
        }

        holder.vLocation.setLocation(info.getAddress());
        holder.vAt.setData(info);
    }

    /**
     * Builds the vote headline from a fixed prefix, the topic drawn as an inflated view inside the
     * text, and the chosen option's text, and then fills the option list. A null voteInfo returns
     * before any view changes.
     */
    private void bindVote(VoteViewHolder holder, String ugcId, VoteAndBattleInfo voteInfo) {
        if (voteInfo == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mContext.getString(R.string.community_i_in));
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_layout_topic, null);
        TextView tvTopic = view.findViewById(R.id.tv_topic);
        tvTopic.setText(voteInfo.getTopic());
        // The single space appended here is the character the ViewReplacementSpan covers, so start
        // to start + 1 spans exactly that space. The span receives the inflated topic view and 200
        // dp converted to pixels.
        int start = builder.length();
        builder.append(" ");
        builder.setSpan(new ViewReplacementSpan(view, DensityUtils.dip2px(mContext, 200.0F)), start, start + " ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Option selectOption = voteInfo.getSelectOption();
        builder.append(String.format(mContext.getString(R.string.community_vote_selected), selectOption == null ? "" : selectOption.getContent()));
        holder.tvContent.setText(builder);
        holder.tvJoinNumText.setText(voteInfo.getTotalAttendText());
        List<Option> options = voteInfo.getOptionList();
        if (options == null || options.size() == 0) {
            holder.rvOption.setVisibility(View.GONE);
        } else {
            holder.rvOption.setVisibility(View.VISIBLE);
            OptionAdapter optionAdapter;
            // The option list's layout manager and adapter are set once per RecyclerView. The
            // margin decoration is added only when none exists, so rebinding a recycled row does
            // not stack margins.
            if (holder.rvOption.getAdapter() == null) {
                if (holder.rvOption.getItemDecorationCount() == 0) {
                    holder.rvOption.addItemDecoration(new MarginItemDecoration(0, mContext.getResources().getDimension(R.dimen.dp_7), 0, 0));
                }
                holder.rvOption.setLayoutManager(new LinearLayoutManager(mContext));
                optionAdapter = new OptionAdapter();
                holder.rvOption.setAdapter(optionAdapter);
            } else {
                optionAdapter = (OptionAdapter) holder.rvOption.getAdapter();
            }
            Option userSelectOption = voteInfo.getUserSelectOption();
            optionAdapter.setSelectedId(userSelectOption == null ? "" : userSelectOption.getId());
            optionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Option item = optionAdapter.getItem(position);
                    // Once the user has voted, or the tap hits no item, the tap is forwarded to
                    // the row and opens the detail screen like any row tap. Otherwise the vote for
                    // the tapped option is sent, which requires mContext to be a BaseActivity.
                    if (userSelectOption != null || item == null) {
                        holder.itemView.performClick();
                        return;
                    }
                    CommunityActionHelper.fetchVoteForAdapter((BaseActivity) mContext, ugcId, item.getId(),
                            UserDynamicAdapter.this);
                }
            });
            // Same freeze pattern as the picture grid: the list is unfrozen only while the option
            // data is swapped.
            holder.rvOption.setLayoutFrozen(false);
            optionAdapter.setNewData(options);
            holder.rvOption.setLayoutFrozen(true);
        }
    }

    /**
     * Builds the same headline as bindVote but with the battle string, and then hands the options
     * and the user's own choice to BattleView.
     */
    private void bindBattle(BattleViewHolder holder, String ugcId, VoteAndBattleInfo voteInfo) {
        if (voteInfo == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(mContext.getString(R.string.community_i_in));
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_layout_topic, null);
        TextView tvTopic = view.findViewById(R.id.tv_topic);
        tvTopic.setText(voteInfo.getTopic());
        int start = builder.length();
        builder.append(" ");
        builder.setSpan(new ViewReplacementSpan(view, DensityUtils.dip2px(mContext, 200.0F)), start, start + " ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Option selectOption = voteInfo.getSelectOption();
        builder.append(String.format(mContext.getString(R.string.community_battle_selected), selectOption == null ? "" : selectOption.getContent()));
        holder.tvContent.setText(builder);
        holder.tvJoinNumText.setText(voteInfo.getTotalAttendText());
        Option userSelectOption = voteInfo.getUserSelectOption();
        List<Option> options = voteInfo.getOptionList();
        holder.battleView.updateOptions(options, userSelectOption);
        // The listener captures this bind's userSelectOption, so clicks are ignored for as long as
        // that choice is non-null.
        holder.battleView.setOnOptionClickListener(option -> {
            submitBattleOption(userSelectOption, ugcId, option);
        });
    }

    /**
     * Sends a battle choice only if the user had none at bind time, through the same helper and
     * adapter argument that bindVote uses; mContext must be a BaseActivity.
     */
    private void submitBattleOption(Option userSelectOption, String ugcId, Option option) {
        if (userSelectOption != null) {
            return;
        }
        CommunityActionHelper.fetchVoteForAdapter((BaseActivity) mContext, ugcId, option.getId(),
                UserDynamicAdapter.this);
    }

    /**
     * Sets the date header, counts and like state shared by post, vote and battle rows; the like
     * state is on when the user's own like count is above zero. Comment taps forward to the row
     * click, which opens the detail screen, while like and dislike go to CommunityActionHelper
     * with the menu view and the item.
     */
    private void bindMenu(final ViewHolder holder, UGC ugc) {
        bindDateHeader(holder.tvDayTime, holder.tvMonthTime, holder.getAdapterPosition(), ugc);
        holder.vMenu.setCommentCount(ugc.getCommentCount());
        holder.vMenu.setDislikeCount(ugc.getUnlikeCount());
        holder.vMenu.setLikeState(ugc.getLikeCount(), ugc.getUserLikeCount() > 0);
        holder.vMenu.setOnClickListener(new DynamicMenuView.OnMenuClickListener() {
            @Override
            public void onCommentClick() {
                holder.itemView.performClick();
            }

            @Override
            public void onLikeClick() {
                CommunityActionHelper.likeUgc(mContext, holder.vMenu, ugc);
            }

            @Override
            public void onDislikeClick() {
                CommunityActionHelper.dislikeUgc(mContext, holder.vMenu, ugc);
            }
        });
        // The more-button opens the item menu through CommunityActionHelper, which needs mContext
        // to be a BaseActivity.
        holder.ivMore.setOnClickListener(view -> showMoreMenu(ugc, view));
    }

    private void showMoreMenu(UGC ugc, View view) {
        CommunityActionHelper.showUgcMenu((BaseActivity) mContext, ugc);
    }

    /**
     * Shows a header only when this item's calendar day differs from the previous item's: "今天" for
     * today, otherwise the day of the month and the month. Both labels are hidden first because
     * holders are reused.
     */
    private void bindDateHeader(TextView tvDayTime, TextView tvMonthTime, int position, UGC item) {
        tvDayTime.setVisibility(View.GONE);
        tvMonthTime.setVisibility(View.GONE);

        Calendar calendarItem = Calendar.getInstance();
        calendarItem.setTimeInMillis(item.getCreateTime());
        int year = calendarItem.get(Calendar.YEAR);
        int month = calendarItem.get(Calendar.MONTH);
        int day = calendarItem.get(Calendar.DAY_OF_MONTH);

        Calendar calendar = Calendar.getInstance();
        int yearNow = calendar.get(Calendar.YEAR);
        int monthNow = calendar.get(Calendar.MONTH);
        int dayNow = calendar.get(Calendar.DATE);

        // At position 0 there is no previous item, so time 0 is used; the first row therefore
        // shows its header unless it falls on the same local day as time 0.
        UGC preItem = position > 0 ? getItem(position - 1) : null;
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(preItem == null ? 0 : preItem.getCreateTime());
        int year2 = calendar2.get(Calendar.YEAR);
        int month2 = calendar2.get(Calendar.MONTH);
        int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
        if (year2 != year || month2 != month || day2 != day) {//判断上一个item为不同天时才显示
            // Dates are compared in the default time zone that Calendar.getInstance uses. For
            // example, an item from earlier today whose previous item is from yesterday shows only
            // "今天", and the month label stays hidden.
            if (year == yearNow && month == monthNow && day == dayNow) {//如果是今天
                tvDayTime.setVisibility(View.VISIBLE);
                tvDayTime.setText("今天");
            } else {
                tvDayTime.setVisibility(View.VISIBLE);
                tvDayTime.setText(String.valueOf(day));
                tvMonthTime.setVisibility(View.VISIBLE);
                // Calendar.MONTH counts from zero: a March date gives month 2 and the label "3月".
                tvMonthTime.setText(month + 1 + "月");
            }
        }
    }

    /**
     * Base holder for post, vote and battle rows. ButterKnife.bind looks up the binding for the
     * holder's runtime class, so this one call also fills the subclass fields, and subclasses do
     * not call it again.
     */
    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_day_time)
        TextView tvDayTime;
        @BindView(R.id.tv_month_time)
        TextView tvMonthTime;
        @BindView(R.id.v_menu)
        DynamicMenuView vMenu;
        @BindView(R.id.iv_more)
        ImageView ivMore;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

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
     * Holder for the add-entry row. It does not extend ViewHolder, so it has no menu and binds its
     * own views.
     */
    static class AddItemViewHolder extends BaseViewHolder {

        @BindView(R.id.tv_day_time)
        TextView tvDayTime;
        @BindView(R.id.tv_month_time)
        TextView tvMonthTime;
        @BindView(R.id.iv_add)
        ImageView ivAdd;

        AddItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * An item that makes the list show the add-entry row: its type 8141 selects that layout and
     * opens the composer on tap. Its creation time is always the current time, so its header reads
     * "今天" unless the previous item is also from today.
     */
    public static class AddItemUgc extends UGC {

        @Override
        public int getItemType() {
            return 8141;
        }

        @Override
        public long getCreateTime() {
            return System.currentTimeMillis();
        }
    }
}
