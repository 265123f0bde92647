package com.priderex.duanhun.community.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import lombok.Data;

// User Generated Content
@Data
public class UGC implements MultiItemEntity, IInteract, IShareContent, IUser {

    public static final int TYPE_DYNAMIC = 1;//动态
    public static final int TYPE_VOTE = 2;//观点
    public static final int TYPE_BATTLE = 3;//对战

    private String id;//主键Id
    private long uid;//动态发布用户
    private String avatar;// 头像
    private String nick;// 昵称
    private int gender; // 1男, 2女
    private String charmUrl;//可以用的图片
    private long userInRoomUid;//用户所在房间

    /**
     * Type 1 uses dynamicInfo; types 2 and 3 share voteAndBattleInfo.
     */
    private int type;// 1 动态, 2 观点, 3 对战
    private DynamicInfo dynamicInfo;//动态
    private VoteAndBattleInfo voteAndBattleInfo;//观点和对战

    private int commentCount;//评论个数
    private int likeCount;//点赞个数
    private int unlikeCount;//踩个数
    private int userLikeCount;//用户点赞次数
    private int userUnlikeCount;//用户踩次数
    private int maxLikeCount;//最大点赞次数
    private int maxUnlikeCount;//最大踩次数
    private long createTime;//创建时间
    private String createdTimeText;//展示用时间文本, 如 1天前

    private List<CommentInfo> commentInfoList;//评论列表
    private ShareInfo shareInfo;

    /**
     * The list adapter's view type is the content type itself, so the TYPE constants also act as
     * layout keys.
     */
    @Override
    public int getItemType() {
        return type;
    }


    /**
     * Share getters give an empty string, not null, when shareInfo is absent.
     */
    @Override
    public String getShareTitle() {
        return shareInfo != null ? shareInfo.getShareTitle() : "";
    }

    @Override
    public String getShareText() {
        return shareInfo != null ? shareInfo.getShareContent() : "";
    }

    @Override
    public String getShareImageUrl() {
        // Without shareInfo this is empty, so the blank check below also falls back to the avatar.
        String shareImage = shareInfo != null ? shareInfo.getShareImage() : "";
        // fall back to the avatar when no share image is set
        shareImage = shareImage == null || shareImage.trim().length() == 0 ? avatar : shareImage;
        return shareImage;
    }

    @Override
    public String getShareSite() {
        return shareInfo != null ? shareInfo.getShareUrl() : "";
    }
}
