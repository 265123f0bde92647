/*
 * Shows one community post (a UGC) with its comments. fetchDynamic loads the post and, alongside
 * it, the first page of comments. renderDynamic then fills the title, the counters and a head
 * section chosen by post type, while the adapter's load-more callback pulls further pages. Sort
 * buttons change sortType or sortOrder and reload both the post and the comments. Sending a
 * comment, and events for a deleted comment or post, change the list and keep the count in
 * dynamic, the header label and the menu in step; dynamic stays null until the first load
 * succeeds, and the count updates check for that.
 */
package com.priderex.duanhun.community.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.entity.Comment;
import com.priderex.duanhun.community.entity.CommentOrderType;
import com.priderex.duanhun.community.entity.CommentSortType;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.event.EventMessage;
import com.priderex.duanhun.community.ui.BaseCommunityActivity;
import com.priderex.duanhun.community.ui.detail.viewholder.DynamicDetailHeadBattleViewHolder;
import com.priderex.duanhun.community.ui.detail.viewholder.DynamicDetailHeadDynamicViewHolder;
import com.priderex.duanhun.community.ui.detail.viewholder.DynamicDetailHeadVoteViewHolder;
import com.priderex.duanhun.community.utils.CommunityActionHelper;
import com.priderex.duanhun.community.widget.DynamicMenuView;
import com.priderex.duanhun.community.widget.EmoticonInputController;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.duanhun.ui.widget.recyclerview.decoration.MarginItemDecoration;
import com.priderex.xchat_android_library.helper.ActivityHelper;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

public class DynamicDetailActivity extends BaseCommunityActivity {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.comment_refresh_layout)
    SwipeRefreshLayout commentRefreshLayout;
    @BindView(R.id.vDynamicStub)
    ViewStub vDynamicStub;
    @BindView(R.id.vVoteStub)
    ViewStub vVoteStub;
    @BindView(R.id.vBattleStub)
    ViewStub vBattleStub;
    @BindView(R.id.tv_comment_title_count)
    TextView tvCommentTitleCount;
    @BindView(R.id.tv_comment_sort_hot)
    TextView tvCommentSortHot;
    @BindView(R.id.tv_comment_sort_new)
    TextView tvCommentSortNew;
    @BindView(R.id.iv_comment_sort_order)
    ImageView ivCommentSortOrder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_menu)
    DynamicMenuView vMenu;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.btn_emotion)
    ImageView btnEmotion;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.emoticon_picker_view)
    EmoticonPickerView emoticonPickerView;
    @BindView(R.id.load_mask)
    View loadMask;

    private CommentAdapter commentAdapter;
    private DynamicDetailHeadDynamicViewHolder dynamicHeadHolder;
    private DynamicDetailHeadVoteViewHolder voteHeadHolder;
    private DynamicDetailHeadBattleViewHolder battleHeadHolder;
    protected EmoticonInputController commentInputBar;

    /**
     * Paging state shared by two users: loadComments asks it for the page number and size, and the
     * paged transformer receives it together with the comment refresh layout and the adapter.
     */
    private RxTransformers.PageState commentPaging = new RxTransformers.PageState();

    /**
     * updateSortState in initData draws the sort buttons from these starting values before any
     * click.
     */
    private int sortType = CommentSortType.HOT; //0：最新 1：热门
    private int sortOrder = CommentOrderType.POSITIVE; //1：正序 2：倒序

    /**
     * Read from the "ID" extra that launch puts in; every request for the post, its comments and
     * new comments sends it.
     */
    private String dynamicId;
    private UGC dynamic;

    public static void launch(Context context, String dynamicId) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("ID", dynamicId);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // dynamicId has to be read before setupViews, because setupViews starts the first fetch
        // and that fetch sends dynamicId.
        ActivityHelper.init(this);
        dynamicId = getIntent().getStringExtra("ID");
        setupViews();
        updateSortState();

        appBarLayout.addOnOffsetChangedListener((appBarLayout, i) -> onAppBarOffsetChanged(appBarLayout, i));
    }

    // 仅在 AppBar 完全展开或正在刷新时允许下拉刷新
    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (refreshLayout != null) {
            // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
            // any negative offset means the bar is partly scrolled away.
            if (i < 0) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            } else {
                refreshLayout.setEnabled(true);
            }
        }
    }

    private void setupViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MarginItemDecoration(this, R.dimen.dp_0, R.dimen.dp_0, R.dimen.dp_1, R.dimen.dp_0));
        commentAdapter = new CommentAdapter();
        recyclerView.setAdapter(commentAdapter);
        // Each load-more trigger calls loadComments with refresh false, so the results are
        // appended instead of replacing the list.
        commentAdapter.setOnLoadMoreListener(() -> loadMoreComments(), recyclerView);

        // Both pull-to-refresh layouts reload the post and the first page of comments, not only
        // their own part.
        refreshLayout.setOnRefreshListener(() -> fetchDynamic());
        commentRefreshLayout.setOnRefreshListener(() -> fetchDynamic());

        fetchDynamic();

        commentInputBar = new EmoticonInputController(DynamicDetailActivity.this, editText, btnEmotion, emoticonPickerView, send);
    }

    private void loadMoreComments() {
        loadComments(false);
    }

    /**
     * The post request drives refreshLayout through refreshTransformer, while loadComments(true)
     * drives commentRefreshLayout. The two requests therefore run side by side and finish
     * independently. bindUntilEvent(DESTROY) ends each subscription when the activity is
     * destroyed, so late results do not reach released views.
     */
    private void fetchDynamic() {
        CommunityModel.getInstance()
                .getUgc(dynamicId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.refreshTransformer(refreshLayout))
                .subscribe(ugc -> onDynamicLoaded(ugc), throwable -> onDynamicLoadFailed(throwable));

        loadComments(true);
    }

    /**
     * The loading mask is hidden and the more button shown only once a post arrives; a failed load
     * leaves both as they were and shows a toast with the error message.
     */
    private void onDynamicLoaded(UGC ugc) throws Exception {
        dynamic = ugc;
        loadMask.setVisibility(View.GONE);
        ivMore.setVisibility(View.VISIBLE);
        renderDynamic();
    }

    private void onDynamicLoadFailed(Throwable throwable) throws Exception {
        ToastUtils.show(context, throwable.getMessage());
    }

    /**
     * Runs on every successful load, so it resets the counters and the menu listener each time.
     * The listener reads the dynamic field at click time, so it acts on the latest post. The like
     * state is on when the user's like count is above zero.
     */
    private void renderDynamic() {
        tvCommentTitleCount.setText(String.format(getString(R.string.community_all_comment), dynamic.getCommentCount()));
        vMenu.setCommentCount(dynamic.getCommentCount());
        vMenu.setDislikeCount(dynamic.getUnlikeCount());
        vMenu.setLikeState(dynamic.getLikeCount(), dynamic.getUserLikeCount() > 0);
        vMenu.setOnClickListener(new DynamicMenuView.OnMenuClickListener() {
            @Override
            public void onCommentClick() {
                editText.requestFocus();
            }

            @Override
            public void onLikeClick() {
                CommunityActionHelper.likeUgc(context, vMenu, dynamic);
            }

            @Override
            public void onDislikeClick() {
                CommunityActionHelper.dislikeUgc(context, vMenu, dynamic);
            }
        });

        // A ViewStub can be inflated only once, so each head holder is created on first use and
        // reused after that; a reload of the same post just rebinds it. A type that matches no
        // case leaves the title and head unchanged.
        switch (dynamic.getType()) {
            case UGC.TYPE_DYNAMIC:
                tvTitle.setText(R.string.community_dynamic_detail_title);
                if (dynamicHeadHolder == null) {
                    View view = vDynamicStub.inflate();
                    dynamicHeadHolder = new DynamicDetailHeadDynamicViewHolder(this, view);
                }
                dynamicHeadHolder.bind(dynamic);
                break;
            case UGC.TYPE_VOTE:
                tvTitle.setText(R.string.community_vote_detail_title);
                if (voteHeadHolder == null) {
                    View view = vVoteStub.inflate();
                    voteHeadHolder = new DynamicDetailHeadVoteViewHolder(this, view);
                }
                voteHeadHolder.bind(dynamic);
                break;
            case UGC.TYPE_BATTLE:
                tvTitle.setText(R.string.community_battle_detail_title);
                if (battleHeadHolder == null) {
                    View view = vBattleStub.inflate();
                    battleHeadHolder = new DynamicDetailHeadBattleViewHolder(this, view);
                }
                battleHeadHolder.bind(dynamic);
                break;
        }


    }

    /**
     * The query carries the current sortType and sortOrder, so a sort change takes effect only
     * through a new call here. commentPaging.getPage receives refresh, so the page number depends
     * on whether this is a reload or a load-more.
     */
    private void loadComments(boolean refresh) {
        CommunityModel.getInstance()
                .getComments(dynamicId, commentPaging.getPage(refresh), commentPaging.getPageSize(), sortType, sortOrder)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.pagedTransformer(commentPaging, commentRefreshLayout, commentAdapter))
                .subscribe(comments -> onCommentsLoaded(refresh, comments));
    }

    /**
     * A refresh replaces the whole list; for example, after switching to NEW the hot-sorted
     * comments are gone. A load-more appends the page to the end.
     */
    private void onCommentsLoaded(boolean refresh, List<Comment> comments) throws Exception {
        if (refresh) {
            commentAdapter.setNewData(comments);
        } else {
            commentAdapter.addData(comments);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_comment_sort_hot, R.id.tv_comment_sort_new,
            R.id.iv_comment_sort_order, R.id.iv_more,
            R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_comment_sort_hot:
                // Each sort click stores the new value, redraws the buttons, then reloads the post
                // and the comments with it.
                sortType = CommentSortType.HOT;
                updateSortState();
                fetchDynamic();
                break;
            case R.id.tv_comment_sort_new:
                sortType = CommentSortType.NEW;
                updateSortState();
                fetchDynamic();
                break;
            case R.id.iv_comment_sort_order:
                // POSITIVE flips to REVERSE, and any other value, REVERSE included, goes back to
                // POSITIVE.
                if (sortOrder != CommentOrderType.POSITIVE) {
                    sortOrder = CommentOrderType.POSITIVE;
                } else {
                    sortOrder = CommentOrderType.REVERSE;
                }
                updateSortState();
                fetchDynamic();
                break;
            case R.id.iv_more:
                CommunityActionHelper.showUgcMenu(this, dynamic, true);
                break;
            case R.id.send:
                sendComment();
                break;
        }

    }

    /**
     * The keyboard is hidden before the request, and the text is taken as it stands in the field.
     */
    private void sendComment() {
        commentInputBar.hideKeyboard();
        CommunityModel.getInstance()
                .createComment(dynamicId, editText.getText().toString())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.loadingTransformer(context))
                .subscribe(comment -> onCommentSent(comment), throwable -> onSendFailed(throwable));
    }

    /**
     * On success the field is cleared and the new comment goes to the top of the list whatever the
     * current sort. The count then grows by one; for example, 12 becomes 13 in both the header and
     * the menu. On failure the typed text stays in the field.
     */
    private void onCommentSent(Comment comment) throws Exception {
        editText.setText("");

        commentAdapter.getData().add(0, comment);
        commentAdapter.notifyDataSetChanged();

        if (dynamic != null) {
            updateCommentCount(dynamic.getCommentCount() + 1);
        }
    }

    private void onSendFailed(Throwable throwable) throws Exception {
        ToastUtils.show(context, throwable.getMessage());
    }

    /**
     * Type 1 carries a comment id and removes every matching comment. Type 2 carries a post id and
     * closes this screen when it matches the shown post. Other types only reach the superclass.
     */
    @Override
    public void onEvent(@NonNull EventMessage data) {
        super.onEvent(data);
        switch (data.getType()) {
            case 1:
                String commentId = (String) data.getData();
                boolean deleted = false;
                List<Comment> comments = commentAdapter.getData();
                for (int i = 0; i < comments.size(); i++) {
                    if (TextUtils.equals(comments.get(i).getId(), commentId)) {
                        comments.remove(i);
                        // Stepping i back re-checks the index that the next item shifted into. For
                        // example, with ids [a, b, b] and target b, removing at 1 gives [a, b]; i
                        // returns to 1 and the second b is removed too.
                        i--;
                        deleted = true;
                    }
                }
                if (deleted) {
                    if (dynamic != null) {
                        // The count drops by one per event, however many entries matched.
                        updateCommentCount(dynamic.getCommentCount() - 1);
                    }
                    commentAdapter.notifyDataSetChanged();
                }

                break;
            case 2:
                String ugcId = (String) data.getData();
                if (TextUtils.equals(ugcId, dynamicId)) {
                    finish();
                }

                break;
        }
    }

    /**
     * Exactly one sort label is selected while sortType is HOT or NEW; the order icon shows
     * reverse for any value other than POSITIVE.
     */
    private void updateSortState() {
        tvCommentSortNew.setSelected(sortType == CommentSortType.NEW);
        tvCommentSortHot.setSelected(sortType == CommentSortType.HOT);
        if (sortOrder != CommentOrderType.POSITIVE) {
            ivCommentSortOrder.setImageResource(R.drawable.community_ic_sort_reverse);
        } else {
            ivCommentSortOrder.setImageResource(R.mipmap.community_ic_sort_positive);
        }
    }

    /**
     * Writes the new count into dynamic and redraws the header label and the menu from it; before
     * the post has loaded it does nothing.
     */
    private void updateCommentCount(int source) {
        if (dynamic == null) {
            return;
        }
        dynamic.setCommentCount(source);
        tvCommentTitleCount.setText(String.format(getString(R.string.community_all_comment), dynamic.getCommentCount()));
        vMenu.setCommentCount(dynamic.getCommentCount());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_activity_dynamic_detail;
    }
}
