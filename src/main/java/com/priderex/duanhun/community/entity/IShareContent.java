/*
 * Supplies a title, text, image URL and site for sharing an item.
 */
package com.priderex.duanhun.community.entity;

/**
 * 当前列表展示的内容需要能分享，实现该接口
 */
public interface IShareContent {
    String getShareTitle();
    String getShareText();
    String getShareImageUrl();
    String getShareSite();
}
