/*
 * Share payload of title, content, image and URL. Its getters are written out, so @Data generates
 * only setters, equals, hashCode and toString.
 */
package com.priderex.duanhun.community.entity;

import lombok.Data;

@Data
public class ShareInfo {
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
