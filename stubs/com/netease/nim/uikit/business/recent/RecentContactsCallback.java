// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit, a source module of the original project,
// not served), written from this app's calls: what the app adds
// to the recent contacts list: what a tap does, the preview texts of its own kinds of messages,
// and being told of the list's loading and of the total unread count.
package com.netease.nim.uikit.business.recent;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public interface RecentContactsCallback {

    void onRecentContactsLoaded();

    void onUnreadCountChange(int unreadCount);

    void onItemClick(RecentContact recent);

    /** The preview of a message with an attachment (null: the UIKit's own). */
    String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment);

    /** The preview of a tip message (null: its content). */
    String getDigestOfTipMsg(RecentContact recent);
}
