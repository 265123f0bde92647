package com.priderex.duanhun.community.ui.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.entity.Comment;
import com.priderex.duanhun.community.event.EventMessage;
import com.priderex.duanhun.community.ui.BaseCommunityActivity;
import com.priderex.duanhun.community.ui.detail.viewholder.CommentDetailHeadViewHolder;
import com.priderex.duanhun.community.widget.EmoticonInputController;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.xchat_android_library.helper.ActivityHelper;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;

/**
 * One comment with all its replies (paged), and an input bar to reply. Replying goes to the
 * comment; after tapping a reply it goes to that reply's author (@), until the comment head is
 * tapped again or the reply is sent.
 */
public class CommentDetailActivity extends BaseCommunityActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EditText editText;

    private CommentReplayAdapter replyAdapter;
    private CommentDetailHeadViewHolder headHolder;
    private EmoticonInputController inputController;
    private RxTransformers.PageState replyPaging = new RxTransformers.PageState();

    private String commentId;
    private Comment comment;
    /**
     * The author a reply is addressed to; null replies to the comment itself.
     */
    private Long atUid;

    /**
     * The id is passed under the "ID" extra, which initData reads back.
     */
    public static void start(Context context, String commentId) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("ID", commentId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.community_activity_comment_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ActivityHelper.init(this);
        commentId = getIntent().getStringExtra("ID");

        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        editText = findViewById(R.id.edit_text);
        ImageView btnEmotion = findViewById(R.id.btn_emotion);
        EmoticonPickerView emoticonPickerView = findViewById(R.id.emoticon_picker_view);
        TextView send = findViewById(R.id.send);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        send.setOnClickListener(v -> sendReply());

        // The layout manager comes first: the head is inflated with the list as its parent.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View headView = LayoutInflater.from(this).inflate(R.layout.community_layout_detail_head_comment, recyclerView, false);
        headHolder = new CommentDetailHeadViewHolder(headView);
        // The head's reply button performs this click: it addresses the reply to the comment.
        headView.setOnClickListener(v -> replyTo(null, null));

        replyAdapter = new CommentReplayAdapter();
        replyAdapter.addHeaderView(headView);
        replyAdapter.setOnItemClickListener((adapter, view, position) -> {
            Comment reply = replyAdapter.getItem(position);
            if (reply != null) {
                replyTo(reply.getUid(), reply.getNick());
            }
        });
        recyclerView.setAdapter(replyAdapter);
        replyAdapter.setOnLoadMoreListener(() -> loadReplies(false), recyclerView);
        refreshLayout.setOnRefreshListener(this::fetchComment);

        inputController = new EmoticonInputController(this, editText, btnEmotion, emoticonPickerView, send);
        fetchComment();
    }

    private void replyTo(Long uid, String nick) {
        atUid = uid;
        editText.setHint(uid == null ? "回复" : "回复@" + nick);
        editText.requestFocus();
    }

    /**
     * Reloads the comment and restarts its replies from the first page.
     */
    private void fetchComment() {
        CommunityModel.getInstance()
                .getComment(commentId)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.refreshTransformer(refreshLayout))
                .subscribe(this::onCommentLoaded, this::onLoadFailed);
        loadReplies(true);
    }

    private void onCommentLoaded(Comment comment) {
        this.comment = comment;
        headHolder.bind(comment);
    }

    private void onLoadFailed(Throwable throwable) {
        ToastUtils.show(context, throwable.getMessage());
    }

    private void loadReplies(boolean refresh) {
        CommunityModel.getInstance()
                .getCommentList(commentId, replyPaging.getPage(refresh), replyPaging.getPageSize())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.pagedTransformer(replyPaging, null, replyAdapter))
                .subscribe(replies -> onRepliesLoaded(refresh, replies), this::onLoadFailed);
    }

    private void onRepliesLoaded(boolean refresh, List<Comment> replies) {
        if (refresh) {
            replyAdapter.setNewData(replies);
        } else {
            replyAdapter.addData(replies);
        }
    }

    private void sendReply() {
        // Nothing to reply to before the comment has loaded.
        if (comment == null) {
            return;
        }
        inputController.hideKeyboard();
        CommunityModel.getInstance()
                .createReply(comment.getId(), comment.getWorksId(), editText.getText().toString(), atUid)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.loadingTransformer(context))
                .subscribe(this::onReplySent, this::onLoadFailed);
    }

    /**
     * The text is cleared only on success, so a failed send keeps it. The replies are fetched
     * again, so the new one shows where the server puts it.
     */
    private void onReplySent(Comment reply) {
        editText.setText("");
        replyTo(null, null);
        updateReplyCount(comment.getReplyCount() + 1);
        loadReplies(true);
    }

    private void updateReplyCount(int count) {
        if (comment == null) {
            return;
        }
        comment.setReplyCount(count);
        headHolder.bind(comment);
    }

    @Override
    public void onEvent(@NonNull EventMessage data) {
        super.onEvent(data);
        switch (data.getType()) {
            case 1:
                // A deleted comment: this one closes the page, one of its replies leaves the list.
                String deletedId = (String) data.getData();
                if (TextUtils.equals(deletedId, commentId)) {
                    finish();
                    return;
                }
                List<Comment> replies = replyAdapter.getData();
                boolean deleted = false;
                for (int i = 0; i < replies.size(); i++) {
                    if (TextUtils.equals(replies.get(i).getId(), deletedId)) {
                        replies.remove(i--);
                        deleted = true;
                    }
                }
                if (deleted) {
                    if (comment != null) {
                        updateReplyCount(comment.getReplyCount() - 1);
                    }
                    replyAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // The post the comment belongs to was deleted.
                if (comment != null && TextUtils.equals((String) data.getData(), comment.getWorksId())) {
                    finish();
                }
                break;
        }
    }
}
