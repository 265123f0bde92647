/*
 * Static helpers for community posts (UGC) and their comments, covering like/dislike, action
 * menus, share, delete, report and fetching vote data. Like and dislike check a per-user cap,
 * update the model object and the menu view at once, then hand the id to the ActionCounter
 * singleton. Deletion always runs in order: menu item, then confirm popup, then server request,
 * then a toast and an EventPoster event. Each server request here is bound to the activity's
 * DESTROY event and wrapped in a loading transformer, except the share record sent after a
 * successful share.
 */
package com.priderex.duanhun.community.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.community.api.ActionCounter;
import com.priderex.duanhun.community.api.CommunityModel;
import com.priderex.duanhun.community.entity.Comment;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.entity.VoteAndBattleInfo;
import com.priderex.duanhun.community.event.EventPoster;
import com.priderex.duanhun.community.pop.ConfirmPop;
import com.priderex.duanhun.community.ui.home.SharePop;
import com.priderex.duanhun.community.ui.report.ReportActivity;
import com.priderex.duanhun.community.widget.DynamicMenuView;
import com.priderex.duanhun.ui.image.RxTransformers;
import com.priderex.duanhun.ui.widget.ActionItem;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.share.ShareModel;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Provide more general operation about community
 */
public class CommunityActionHelper {

    /**
     * Like a ugc
     *
     * @param context      Context
     * @param dynamicMenu  The Ugc Menu View , Used to show the like/dislike count
     *                     {@link DynamicMenuView#setLikeCount(int, boolean)}
     *                     {@link DynamicMenuView#setDislikeCount(int)}
     * @param ugc          The Ugc Need Vote
     */
    public static void likeUgc(Context context, DynamicMenuView dynamicMenu, UGC ugc) {
        // The per-user cap blocks at equality, so a user can like at most getMaxLikeCount() times.
        // For example, with a max of 3 and 3 likes already given, the toast shows the max and
        // nothing changes.
        if (ugc.getUserLikeCount() >= ugc.getMaxLikeCount()) {
            ToastUtils.show(context, String.format(context.getString(R.string.community_dynamic_max_like_tip), ugc.getMaxLikeCount()));
            return;
        }
        // The user's own count and the public total are both raised locally before any server
        // call, and nothing here rolls them back if the queued request later fails.
        ugc.setUserLikeCount(ugc.getUserLikeCount() + 1);
        ugc.setLikeCount(ugc.getLikeCount() + 1);
        dynamicMenu.setLikeState(ugc.getLikeCount(), true);
        // Only the id is queued on the shared ActionCounter; no network call is made in this
        // method.
        ActionCounter.getInstance().queueLike(ugc.getId());
    }

    /**
     * Mirrors likeUgc but uses the unlike counters and their cap, and refreshes only the dislike
     * number on the menu view.
     */
    public static void dislikeUgc(Context context, DynamicMenuView dynamicMenu, UGC ugc) {
        if (ugc.getUserUnlikeCount() >= ugc.getMaxUnlikeCount()) {
            ToastUtils.show(context, String.format(context.getString(R.string.community_dynamic_max_unlike_tip), ugc.getMaxUnlikeCount()));
            return;
        }
        ugc.setUserUnlikeCount(ugc.getUserUnlikeCount() + 1);
        ugc.setUnlikeCount(ugc.getUnlikeCount() + 1);
        dynamicMenu.setDislikeCount(ugc.getUnlikeCount());
        ActionCounter.getInstance().queueUnlike(ugc.getId());
    }

    /**
     * 显示作品相关的菜单
     */
    public static void showUgcMenu(BaseActivity baseActivity, UGC ugc) {
        // With showReport false, the delete entry depends only on whether the current user owns
        // the post.
        showUgcMenu(baseActivity, ugc, false);
    }

    /**
     * Share is always the first entry, followed by exactly one of delete or report. A null ugc
     * shows no menu at all.
     */
    public static void showUgcMenu(BaseActivity baseActivity, UGC ugc, boolean showReport) {
        if (ugc == null) {
            return;
        }
        List<ActionItem> list = new ArrayList<>();
        list.add(new ActionItem(baseActivity.getString(R.string.community_share), () -> {
            // 分享作品
            shareUgc(baseActivity, ugc);
        }));
        // Delete is offered only to the owner, and when showReport is true only for TYPE_DYNAMIC
        // posts. For example, an owner viewing a non-dynamic post with showReport true gets
        // report, and any non-owner always gets report.
        if (AuthModel.get().getCurrentUid() == ugc.getUid() && (!showReport || ugc.getType() == UGC.TYPE_DYNAMIC)) {
            // 删除作品
            ActionItem deleteItem = new ActionItem(baseActivity.getString(R.string.community_delete), () -> {
                confirmDeleteUgc(baseActivity, ugc);
            });
            deleteItem.setColor(Color.parseColor("#FF3D3D"));
            list.add(deleteItem);
        } else {
            // 举报作品
            ActionItem reportItem = new ActionItem(baseActivity.getString(R.string.community_report), () -> {
                reportUgc(baseActivity, ugc);
            });
            reportItem.setColor(Color.parseColor("#FF3D3D"));
            list.add(reportItem);
        }
        // The cancel label is passed separately from the action list, so it is not an ActionItem.
        baseActivity.getDialogManager().showActionDialog(list, baseActivity.getString(R.string.community_cancel), false);
    }

    private static void shareUgc(BaseActivity baseActivity, UGC ugc) {
        showShareDialog(baseActivity, ugc);
    }

    /**
     * Deletion is never sent straight from the menu; the request goes out only when the confirm
     * button of this popup is pressed.
     */
    private static void confirmDeleteUgc(BaseActivity baseActivity, UGC ugc) {
        new ConfirmPop(baseActivity, baseActivity.getString(R.string.community_delete_dynamic_tip),
                baseActivity.getString(R.string.community_delete), baseActivity.getString(R.string.community_cancel), () -> {
            deleteUgc(baseActivity, ugc);
        }).showPopupWindow();
    }

    private static void deleteUgc(BaseActivity baseActivity, UGC ugc) {
        requestDeleteUgc(baseActivity, ugc);
    }

    private static void reportUgc(BaseActivity baseActivity, UGC ugc) {
        // For a post the comment-id argument is null and the post id goes second; reportComment
        // swaps these.
        ReportActivity.start(baseActivity, null, ugc.getId(), String.valueOf(ugc.getUid()));
    }

    private static void showShareDialog(BaseActivity baseActivity, UGC ugc) {
        SharePop sharePop = new SharePop(baseActivity);
        sharePop.setShareListener(new SharePop.ShareListener() {
            @Override
            public void onShare(SharePop.ShareType shareType) {
                Platform platform;
                // Maps the chosen share type to a ShareSDK platform. Any other type returns
                // without sharing or recording anything.
                switch (shareType) {
                    case WX:
                        platform = ShareSDK.getPlatform(Wechat.NAME);
                        break;
                    case WXCIRCLE:
                        platform = ShareSDK.getPlatform(WechatMoments.NAME);
                        break;
                    case QQ:
                        platform = ShareSDK.getPlatform(QQ.NAME);
                        break;
                    case QQZONE:
                        platform = ShareSDK.getPlatform(QZone.NAME);
                        break;
                    default:
                        return;
                }

                // Shares the post as a web page built from its share title, text, image URL and
                // site. The result is handled by the two private callbacks below.
                ShareModel.get().shareWebPage(platform,
                        ugc.getShareTitle(), ugc.getShareText(),
                        ugc.getShareImageUrl(), ugc.getShareSite())
                        .subscribe(msg -> onShareSuccess(ugc, shareType, msg),
                                error -> onShareError(error));
            }

            private void onShareSuccess(UGC ugc, SharePop.ShareType shareType, String msg) throws Exception {
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), msg);
                // Records the share on the server using the platform value from shareType. The
                // result is ignored and an error is only printed, and this call is not bound to
                // the activity lifecycle.
                CommunityModel.getInstance()
                        .updateUgcExtra(ugc.getId(), shareType.getPlatform(), ugc.getUid())
                        .subscribe(result -> {
                        }, Throwable::printStackTrace);
            }

            private void onShareError(Throwable throwable) throws Exception {
                ToastUtils.show(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
            }
        });
        sharePop.showPopupWindow();
    }

    private static void requestDeleteUgc(BaseActivity baseActivity, UGC ugc) {
        // Binding until DESTROY drops the callbacks once the activity is destroyed, and the
        // loading transformer shows progress for the duration of the request.
        CommunityModel.getInstance()
                .deleteUgc(ugc.getId())
                .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.loadingTransformer(baseActivity))
                .subscribe(result -> {
                    onUgcDeleted(baseActivity, ugc, result);
                }, throwable -> {
                    onUgcDeleteFailed(baseActivity, throwable);
                });
    }

    private static void onUgcDeleted(BaseActivity baseActivity, UGC ugc, Object o) throws Exception {
        ToastUtils.show(baseActivity, R.string.community_delete_success);
        // Broadcasts the deleted post id through postTypeTwo; comment deletion uses postTypeOne
        // instead.
        EventPoster.postTypeTwo(ugc.getId());
    }

    private static void onUgcDeleteFailed(BaseActivity baseActivity, Throwable throwable) throws Exception {
        ToastUtils.show(baseActivity, throwable.getMessage());
    }

    /**
     * Like a Comment
     *
     * @param context     Context
     * @param dynamicMenu The Comment Menu View , Used to show the like/dislike count
     *                    {@link DynamicMenuView#setLikeCount(int, boolean)}
     *                    {@link DynamicMenuView#setDislikeCount(int)}
     * @param comment     The Comment Need Vote
     */
    public static void likeComment(Context context, DynamicMenuView dynamicMenu, Comment comment) {
        // Same cap rule as likeUgc, using the comment's own counters and message.
        if (comment.getUserLikeCount() >= comment.getMaxLikeCount()) {
            ToastUtils.show(context, String.format(context.getString(R.string.community_comment_max_like_tip), comment.getMaxLikeCount()));
            return;
        }
        comment.setUserLikeCount(comment.getUserLikeCount() + 1);
        comment.setLikeCount(comment.getLikeCount() + 1);
        dynamicMenu.setLikeState(comment.getLikeCount(), true);
        ActionCounter.getInstance().queueShare(comment.getId());

    }

    /**
     * Mirrors likeComment on the unlike counters and refreshes only the dislike number.
     */
    public static void dislikeComment(Context context, DynamicMenuView dynamicMenu, Comment comment) {
        if (comment.getUserUnlikeCount() >= comment.getMaxUnlikeCount()) {
            ToastUtils.show(context, String.format(context.getString(R.string.community_comment_max_unlike_tip), comment.getMaxUnlikeCount()));
            return;
        }
        comment.setUserUnlikeCount(comment.getUserUnlikeCount() + 1);
        comment.setUnlikeCount(comment.getUnlikeCount() + 1);
        dynamicMenu.setDislikeCount(comment.getUnlikeCount());
        ActionCounter.getInstance().queueComment(comment.getId());
    }

    /**
     * show comment menu
     */
    public static void showCommentMenu(BaseActivity baseActivity, Comment comment) {
        if (comment == null) {
            return;
        }
        List<ActionItem> list = new ArrayList<>();
        // Unlike the post menu, there is no share entry here, and the report item keeps the
        // default color.
        if (AuthModel.get().getCurrentUid() == comment.getUid()) {
            // delete comment
            ActionItem deleteItem = new ActionItem(baseActivity.getString(R.string.community_delete), () -> {
                confirmDeleteComment(baseActivity, comment);
            });
            deleteItem.setColor(Color.parseColor("#FF3D3D"));
            list.add(deleteItem);
        } else {
            // report comment
            list.add(new ActionItem(baseActivity.getString(R.string.community_report), () -> {
                reportComment(baseActivity, comment);
            }));
        }
        baseActivity.getDialogManager().showActionDialog(list, baseActivity.getString(R.string.community_cancel), false);
    }


    private static void confirmDeleteComment(BaseActivity baseActivity, Comment comment) {
        new ConfirmPop(baseActivity, baseActivity.getString(R.string.community_delete_comment_tip),
                baseActivity.getString(R.string.community_delete), baseActivity.getString(R.string.community_cancel),
                () -> {
                    deleteComment(baseActivity, comment);
                }).showPopupWindow();
    }

    private static void deleteComment(BaseActivity baseActivity, Comment comment) {
        requestDeleteComment(baseActivity, comment);
    }

    private static void reportComment(BaseActivity baseActivity, Comment comment) {
        // The comment id goes first and the post id is null, the reverse of reportUgc.
        ReportActivity.start(baseActivity, comment.getId(), null, String.valueOf(comment.getUid()));
    }

    private static void requestDeleteComment(BaseActivity baseActivity, Comment comment) {
        // Uses the same lifecycle-bound, loading-wrapped pipeline as post deletion.
        CommunityModel.getInstance()
                .deleteComment(comment.getId())
                .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.loadingTransformer(baseActivity))
                .subscribe(result -> {
                    onCommentDeleted(baseActivity, comment, result);
                }, throwable -> {
                    onCommentDeleteFailed(baseActivity, throwable);
                });
    }

    private static void onCommentDeleted(BaseActivity baseActivity, Comment comment, Object o) throws Exception {
        ToastUtils.show(baseActivity, R.string.community_delete_success);
        // Broadcasts the deleted comment id through postTypeOne, distinct from the post event.
        EventPoster.postTypeOne(comment.getId());
    }

    private static void onCommentDeleteFailed(BaseActivity baseActivity, Throwable throwable) throws Exception {
        ToastUtils.show(baseActivity, throwable.getMessage());
    }

    /**
     * Get The UGC VoteAndBattleInfo , Make sure the UGC in Adapter , or nothing happen.
     */
    public static void fetchVoteForAdapter(BaseActivity baseActivity, String ugcId, String action, BaseQuickAdapter<UGC, ?> ugcAdapter) {
        // The adapter is updated only if the fetch succeeds. A failure shows a toast from
        // fetchVoteInfo and leaves the adapter untouched.
        fetchVoteInfo(baseActivity, ugcId, action, voteAndBattleInfo -> {
            applyVoteInfo(ugcAdapter, ugcId, voteAndBattleInfo);
        });
    }

    /**
     * Scans the whole list without stopping at the first match, so every item with the same id
     * gets the info. notifyDataSetChanged runs once, and only if at least one item matched.
     */
    private static void applyVoteInfo(BaseQuickAdapter<UGC, ?> ugcAdapter, String ugcId, VoteAndBattleInfo voteAndBattleInfo) throws Exception {
        List<UGC> ugcList = ugcAdapter.getData();
        boolean containUgc = false;
        for (int i = 0; i < ugcList.size(); i++) {
            UGC ugc = ugcList.get(i);
            if (TextUtils.equals(ugc.getId(), ugcId)) {
                ugc.setVoteAndBattleInfo(voteAndBattleInfo);
                containUgc = true;
            }
        }
        if (containUgc) {
            ugcAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Async Get The UGC VoteAndBattleInfo , If success it is passed to onVoteResult.
     */
    public static void fetchVoteInfo(BaseActivity baseActivity, String ugcId, String action, Consumer<VoteAndBattleInfo> onVoteResult) {
        // The request is bound to DESTROY and shows loading. On failure the throwable's message is
        // toasted and onVoteResult is never called.
        CommunityModel.getInstance()
                .getVoteAndBattleInfo(ugcId, action)
                .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxTransformers.loadingTransformer(baseActivity))
                .subscribe(voteAndBattleInfo ->
                        notifyVoteResult(onVoteResult, voteAndBattleInfo),
                        throwable -> onVoteFailed(baseActivity, throwable));
    }

    /**
     * A null consumer silently drops the result. An exception thrown by the consumer is printed
     * here instead of propagating, so it does not trigger the failure toast.
     */
    private static void notifyVoteResult(Consumer<VoteAndBattleInfo> onVoteResult, VoteAndBattleInfo voteAndBattleInfo) throws Exception {
        if (onVoteResult != null) {
            try {
                onVoteResult.accept(voteAndBattleInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void onVoteFailed(BaseActivity baseActivity, Throwable throwable) throws Exception {
        ToastUtils.show(baseActivity, throwable.getMessage());
    }
}
