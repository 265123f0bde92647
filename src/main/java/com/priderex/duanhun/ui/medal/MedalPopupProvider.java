/*
 * Queue factory that builds a MedalWinPopup for the given activity from a medal attachment. It
 * uses the attachment's image url and an HTML line in which the level comes first, followed by the
 * quoted medal name in a different colour.
 */
package com.priderex.duanhun.ui.medal;

import android.app.Activity;
import android.text.Html;

import com.priderex.xchat_android_core.im.custom.bean.GetMedalAttachment;
import com.priderex.duanhun.utils.popup.Popup;
import com.priderex.duanhun.utils.popup.PopupQueue;

public class MedalPopupProvider extends PopupQueue.PopupFactory {

    private final GetMedalAttachment attachment;

    public MedalPopupProvider(GetMedalAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public Popup create(Activity activity) {
        return new MedalWinPopup(activity, attachment.getUrl(),
                Html.fromHtml(attachment.getLevelName() + "级荣耀<font color=\"#FD5F54\">“" + attachment.getName() + "”</font>"));
    }
}
