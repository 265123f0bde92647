/*
 * Declares the check drafts use to report whether they hold content.
 */
package com.priderex.duanhun.community.draft;

public interface DraftCheckable {
    /**
     * 是否有草稿内容
     *
     * @return boolean
     */
    boolean hasValue();
}
