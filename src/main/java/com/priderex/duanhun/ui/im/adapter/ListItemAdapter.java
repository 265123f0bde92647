/*
 * Turns one MsgListInfo into the display values of a notification row: sender avatar and nick,
 * content text, an action hint, a formatted time and a cover. Everything is computed once in the
 * constructor, and the getters only return the stored values. The hint is chosen from the
 * notification kind passed in together with the bean's refType.
 */
package com.priderex.duanhun.ui.im.adapter;

import android.text.TextUtils;

import com.priderex.xchat_android_core.friendscircle.bean.MsgListInfo;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

public class ListItemAdapter {

    private String worksId;
    private long sourceUid;
    private boolean refDeleted;
    private String avatar;
    private String nick;
    private String content;
    /**
     * Starts empty so getHint never returns null, even when the constructor returns early on a
     * null bean.
     */
    private String hint = "";
    private String timeText;
    private String cover;

    private int refType;

    public ListItemAdapter(MsgListInfo bean, int type) {
        // With a null bean every other field keeps its default: strings stay null, ids and types
        // stay 0, and refDeleted stays false.
        if(bean == null) return;
        worksId = bean.getWorksId();
        sourceUid = bean.getSourceUid();
        refDeleted = bean.isRefIsDeleted();
        avatar = TextUtils.isEmpty(bean.getSourceAvatar()) ? "" : bean.getSourceAvatar();
        nick = TextUtils.isEmpty(bean.getSourceNick()) ? "" : bean.getSourceNick();
        // A deleted reference replaces any content with the fixed deleted-content text, whatever
        // getContent holds.
        if (bean.isRefIsDeleted()) {
            content = "内容已删除";
        } else {
            content = TextUtils.isEmpty(bean.getContent()) ? "" : bean.getContent();
        }
        timeText = TimeUtil.getTimeShowString(bean.getCreateTime(), true);
        cover = bean.getCover();
        refType = bean.getRefType();
        // type: 1 likes, 2 mentions, 3 comments; refType: 1 work, 2 comment
        switch (type) {
            case 1:
                if (bean.getRefType() == 1) {
                    hint = "赞了你的作品";
                } else if (bean.getRefType() == 2) {
                    hint = "赞了你的评论";
                } else hint = "";
                break;
            case 2:
                if (bean.getRefType() == 1) {
                    hint = "在作品中提到了你";
                } else if (bean.getRefType() == 2) {
                    hint = "在评论中提到了你";
                } else hint = "";
                break;
            case 3:
                if (bean.getRefType() == 1) {
                    hint = "评论了你的作品";
                } else if (bean.getRefType() == 2) {
                    hint = "回复了你的评论";
                } else hint = "";
                break;
            default:
                hint = "";
                break;
        }
    }

    public boolean isRefDeleted() {
        return refDeleted;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getContent() {
        return content;
    }

    public String getHint() {
        return hint;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getCover() {
        return cover;
    }

    public String getWorksId() {
        return worksId;
    }

    public int getRefType() {
        return refType;
    }

    public long getSourceUid() {
        return sourceUid;
    }
}
