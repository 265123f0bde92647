package com.priderex.duanhun.recommend;

import android.content.Context;
import android.content.Intent;

import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.UriProvider;

/**
 * The user's recommendation slots (推荐位), opened from a system notice (route type 20). The code
 * has no API that lists slots; the page is the H5 recommendation-slot page
 * (UriProvider.getRecommendHelpUrl) in the web screen.
 */
public class MyRecommendActivity extends CommonWebViewActivity {

    /**
     * @param type the notice's value; the H5 page takes no parameter, so it is not passed on
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, MyRecommendActivity.class);
        intent.putExtra("url", UriProvider.getRecommendHelpUrl());
        context.startActivity(intent);
    }
}
