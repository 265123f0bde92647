/*
 * Supplies the pages of a rolling image pager built from a list of action dialog entries. Each
 * page is a freshly inflated image that shows the entry's picture. Tapping it opens the entry's
 * link in the in-app web view, or only shows a toast when the cached logged-in user is in juvenile
 * status.
 */
package com.priderex.duanhun.avroom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priderex.duanhun.R;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.List;

public class ActionDialogPagerAdapter extends com.jude.rollviewpager.adapter.StaticPagerAdapter {

    private Context context;
    private List<ActionDialogInfo> actionDialogs;
    private LayoutInflater inflater;

    public ActionDialogPagerAdapter(List<ActionDialogInfo> actionDialogs, Context context) {
        this.context = context;
        this.actionDialogs = actionDialogs;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(ViewGroup container, final int position) {
        final ActionDialogInfo actionDialogInfo = actionDialogs.get(position);
        ImageView imageView = (ImageView) inflater.inflate(R.layout.room_activity_image_item, container, false);
        ImageLoader.loadRectPlaceholder(context, actionDialogInfo.getAlertWinPic(), imageView);
        // The lambda captures this page's entry, so a tap always opens the link of the entry the
        // page was built from.
        imageView.setOnClickListener(v -> onPageClick(actionDialogInfo, v));
        return imageView;
    }

    private void onPageClick(ActionDialogInfo actionDialogInfo, View v) {
        // The cached login info is read twice. When no user is cached, the check falls through and
        // the link opens.
        if (UserModel.get().getCacheLoginUserInfo() != null && UserModel.get().getCacheLoginUserInfo().isJuvenileStatus()) {
            ToastUtils.show(context.getString(R.string.adoles_model_toast));
        } else {
            CommonWebViewActivity.start(context, actionDialogInfo.getSkipUrl());
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return actionDialogs == null ? 0 : actionDialogs.size();
    }
}
