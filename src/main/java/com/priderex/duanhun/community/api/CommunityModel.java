/*
 * Provides the community feature's network calls as RxJava Singles, through one lazily created
 * shared instance that holds a WorksService client and a Gson used to turn lists into JSON text
 * for request fields. Nearly every method makes one service call, passes it through an RxHelper
 * transformer that unwraps no data, a single bean or a list, and then through RxHelper's scheduler
 * transformer. The publishing and report paths first turn local files into uploaded URLs via
 * FileModel, and they chain with flatMap so the save runs only after the upload succeeds. Posts,
 * votes and PK edits all go through the same saveWorks call, told apart by its leading argument.
 */
package com.priderex.duanhun.community.api;

import android.support.annotation.Nullable;

import com.priderex.duanhun.community.entity.Comment;
import com.priderex.duanhun.community.entity.GenderType;
import com.priderex.duanhun.community.entity.HomeListType;
import com.priderex.duanhun.community.entity.MsgItem;
import com.priderex.duanhun.community.entity.UGC;
import com.priderex.duanhun.community.entity.VoteAndBattleInfo;
import com.priderex.duanhun.utils.BitmapUtils;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.file.FileModel;
import com.priderex.xchat_android_core.home.bean.BannerInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;
import com.google.gson.Gson;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommunityModel extends BaseModel {
    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed instance
     * rather than a partly initialised one.
     */
    private static volatile CommunityModel instance;

    /**
     * Private, so instances come only from getInstance; the service client is built once here and
     * reused by every call.
     */
    private CommunityModel() {
        api = RxNet.create(WorksService.class);
    }

    /**
     * Shared serializer that turns URL and option lists into JSON text; a null list becomes the
     * literal null.
     */
    private Gson gson = new Gson();

    private WorksService api;

    /**
     * Double-checked locking: the unsynchronised check keeps later calls lock-free, and the second
     * check inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static CommunityModel getInstance() {
        if (instance == null) {
            synchronized (CommunityModel.class) {
                if (instance == null) {
                    instance = new CommunityModel();
                }
            }
        }
        return instance;
    }

    /**
     * 发布WorksService
     * <p>
     * type = 1
     */
    public Single<Object> publishWithFiles(String title,
                                            @Nullable List<File> images,
                                            Long id,
                                            String shareUrl) {
        // 保存WorksService
        if (images == null || images.size() == 0) {
            // With no images the post is text only, so type and the URL list are both null and no
            // processing or upload happens.
            return publish(title, null, null, id, shareUrl);
        }
        Single<List<File>> listObservable;
        CommunityModel $this = this;

        // Local images are processed first; the files this emits, not the originals, are what gets
        // uploaded.
        listObservable = BitmapUtils.processImages(images);


        // Steps run strictly in order: processed files, then their uploaded URLs, then the save
        // with type 1. For example, two images give two absolute paths, the upload yields two
        // URLs, and saveWorks receives them as a two-element JSON array.
        return listObservable
                .flatMap((Function<List<File>, SingleSource<List<String>>>) files -> uploadFiles2(files))
                .flatMap((Function<List<String>, SingleSource<Object>>) images2 -> $this.publishUploaded(title, id, shareUrl, images2))
                .compose(RxHelper.handleSchedulers());
    }
    /**
     * Converts each file to its absolute path in list order and hands the list to FileModel; the
     * raw SingleSource is what the flatMap above expects to emit the uploaded URL list.
     */
    private static SingleSource uploadFiles2(List<File> files) throws Exception {

        List<String> paths = new ArrayList<>();
        //遍历本地sdcard内存点的路径
        for (int i = 0; i < files.size(); i++) {

            paths.add(files.get(i).getAbsolutePath());
        }

        return FileModel.get().uploadFiles(paths);
    }

    /**
     * Marks the post as image type 1 once the URLs are known.
     */
    private SingleSource publishUploaded(String title, Long id, String shareUrl, List<String> images) throws Exception {
        return publish(title, 1, images, id, shareUrl);
    }

    /**
     * 发布WorksService
     * <p>
     * type = 2
     */
    public Single<Object> publishWithFile(String title,  File video,  Long id, String shareUrl) {
        // A null video falls back to a text-only post, the same as publishWithFiles with no
        // images.
        if (video == null) {
            return publish(title, null, null, id, shareUrl);
        } else {
            CommunityModel $this = this;
            // The video is uploaded as one file, and its single URL becomes the media list of a
            // type 2 post; the save starts only after the upload emits that URL.
            return FileModel.get().uploadFile(video.getAbsolutePath())
                    .flatMap((Function<String, SingleSource<? extends Object>>) videoUrl -> $this.publishUploadedFile(title, id, shareUrl, videoUrl));
        }
    }

    /**
     * Wraps the one URL in a single-element list so the server gets the same JSON array shape as
     * an image post.
     */
    private SingleSource publishUploadedFile(String title, Long id, String shareUrl, String videoUrl) throws Exception {
        return publish(title, 2, Collections.singletonList(videoUrl), id, shareUrl);
    }


    /**
     * Common save path for every post: leading argument 1 and the media list serialized to JSON,
     * while the three trailing vote and PK fields stay null. Callers in this class pass type null,
     * 1 or 2.
     */
    public Single<Object> publish(String title, Integer type, List<String> imageUrls, Long id, String shareUrl) {
        return api.saveWorks(1, title, type, gson.toJson(imageUrls), id, shareUrl, null, null, null)
                .compose(RxHelper.handleNoData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 发起投票/Pk
     */
    public Single<Object> submitOptions(String title, String id, List<String> options, int type) {
        // Same save call with leading argument 2; only the vote or PK fields are set, the options
        // go as a JSON array, and the post fields stay null.
        return api.saveWorks(2, title, null, null, null, null, id, gson.toJson(options), type)
                .compose(RxHelper.handleNoData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Identical to submitOptions except that the leading argument is 3.
     */
    public Single<Object> modifyOptions(String title, String id, List<String> options, int type) {
        return api.saveWorks(3, title, null, null, null, null, id, gson.toJson(options), type)
                .compose(RxHelper.handleNoData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<List<UGC>> getUgcList(HomeListType type, @Nullable GenderType genderType, Integer icmd, Integer fcmd) {
        // type must not be null, since its field is read directly; a null gender is sent as a null
        // parameter.
        return api.listWorks(type.type, genderType != null ? genderType.type : null, icmd, fcmd)
                .compose(RxHelper.handleListData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<UGC> getUgc(String id) {
        return api.getWorkDetail(id)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    //根据WorksService查评论
    public Single<List<Comment>> getComments(String WorksServiceId, Integer page, Integer pageSize, Integer type, Integer gender) {
        // A successful response is held back one second before the list is unwrapped, so callers
        // wait at least that long for comments.
        return api.listComments(WorksServiceId, page, pageSize, type, gender)
                .delay(1, TimeUnit.SECONDS)
                .compose(RxHelper.handleListData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<Comment> getComment(String commentId) {
        return api.getCommentDetail(commentId)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<List<Comment>> getCommentList(String commentId, Integer page, Integer pageSize) {
        return api.listCommentReplies(commentId, page, pageSize)
                .compose(RxHelper.handleListData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<Object> deleteUgc(String ugcId) {
        return api.deleteWorks(ugcId)
                .compose(RxHelper.handleNoData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<Object> deleteComment(String id) {
        return api.deleteComment(id)
                .compose(RxHelper.handleNoData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Builds the local path list, which is empty when images is null, and runs the upload step
     * before saving even when there are no images; the report is saved only once the upload emits
     * its URL list.
     */
    public Single<Object> publishUgc(String ugcId, String imId, String reason, String code, String nim, List<File> images) {
        Single src;
        CommunityModel $this = this;
        List<String> paths = new ArrayList<>();
        //遍历本地sdcard内存点的路径
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {

                paths.add(images.get(i).getAbsolutePath());
            }
        }
        src = FileModel.get().uploadFiles(paths);
        return src.flatMap((Function<List<String>, SingleSource<Object>>) imgUrls ->
                $this.publishUgcUploaded(ugcId, imId, reason, code, nim, imgUrls));
    }

    /**
     * Sends the report with the uploaded URLs as JSON text.
     */
    private SingleSource publishUgcUploaded(String ugcId, String imId, String reason, String code, String nim, List<String> imgUrls) throws Exception {
        return api.saveImpeachment(ugcId, imId, reason, code, nim, gson.toJson(imgUrls))
                .compose(RxHelper.handleNoData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<Comment> createComment(String ugcId, String content) {
        // Top-level comment: leading argument 1, the post id in the target slot, and no cmd or
        // reply id.
        return api.saveComment(1, null, ugcId, content, null)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<Comment> createReply(String cmd, String commentId, String content, Long replyId) {
        // Reply: leading argument 2 and a comment as the target, with cmd and the answered reply's
        // id passed through as given.
        return api.saveComment(2, cmd, commentId, content, replyId)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<Object> updateUgcState(String id, int cmd) {
        // Forwards id and cmd unchanged to likeWorks; the result carries no data.
        return api.likeWorks(id, cmd)
                .compose(RxHelper.handleNoData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<Object> updateUgcVisibility(String id, int v) {
        // Forwards id and v unchanged to unlikeWorks.
        return api.unlikeWorks(id, v)
                .compose(RxHelper.handleNoData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<Object> updateCommentState(String id, int cmd) {
        return api.likeComment(id, cmd)
                .compose(RxHelper.handleNoData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<Object> updateCommentVisibility(String id, int v) {
        return api.unlikeComment(id, v)
                .compose(RxHelper.handleNoData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<List<UGC>> getUserUgcList(long uid, Integer page, Integer pageSize) {
        return api.listPersonalWorks(uid, page, pageSize)
                .compose(RxHelper.handleListData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<List<BannerInfo>> getBanners() {
        return api.listBanners()
                .compose(RxHelper.handleListData())
                .compose(RxHelper.handleSchedulers());
    }

    //根据WorksService Id和投票PK Id查看投票PK结果
    public Single<VoteAndBattleInfo> getVoteAndBattleInfo(String WorksServiceId, String battleVoteId) {
        return api.voteWorks(WorksServiceId, battleVoteId)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * 分享记录
     *
     * @param id       WorksService id
     * @param cmd      type
     * @param imattrId im属性id
     */
    public Single<Object> updateUgcExtra(String id, int cmd, Long imattrId) {
        // Passes id, cmd and the optional imattrId straight to shareWorks.
        return api.shareWorks(id, cmd, imattrId)
                .compose(RxHelper.handleNoData())
                .compose(RxHelper.handleSchedulers());
    }


    public Single<List<MsgItem>> getMsgList(Integer pageNum, Integer pageSize) {
        return api.listMessages(pageNum, pageSize)
                .compose(RxHelper.handleListData())
                .compose(RxHelper.handleSchedulers());
    }

    public Single<Object> clearMessages() {
        return api.clearMessages()
                .compose(RxHelper.handleNoData())
                .compose(RxHelper.handleSchedulers());
    }

    //根据type
    public Single<List<UGC>> getUgcByType(Integer type, Integer page, Integer pageSize) {
        return api.listHomeWorks(type, page, pageSize)
                .compose(RxHelper.handleListData())
                .compose(RxHelper.handleSchedulers());
    }

}
