package com.priderex.duanhun.friendcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.community.ui.detail.DynamicDetailActivity;

/**
 * A friend-circle work opened by its id (from system notices, the friend-circle messages and a
 * profile's works). Works are the community posts, so this is the post detail; opened for a
 * comment, it starts scrolled to the comments.
 */
public class FCWorksActivity extends DynamicDetailActivity {

    public static void start(Context context, String worksId) {
        start(context, worksId, false);
    }

    /**
     * @param showComments start with the post collapsed and its comments in view
     */
    public static void start(Context context, String worksId, boolean showComments) {
        Intent intent = new Intent(context, FCWorksActivity.class);
        intent.putExtra("ID", worksId);
        intent.putExtra("SHOW_COMMENTS", showComments);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getIntent().getBooleanExtra("SHOW_COMMENTS", false)) {
            ((AppBarLayout) findViewById(R.id.appBarLayout)).setExpanded(false, false);
        }
    }
}
