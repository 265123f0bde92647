/*
 * Full-screen activity laid out as a dialog that lists recommended users in a three-column grid
 * and follows the picked ones in one batch request. onCreate sets the window flags, binds views,
 * wires the close and follow buttons, then starts the load. The loaded list fills the adapter, and
 * the follow button reads that adapter's picked-uid list. A successful follow posts
 * AttRecommendEvent, shows the returned message and finishes. Destroying the activity posts
 * ShowAdolescentEvent whether or not a follow happened.
 */
package com.priderex.duanhun.ui.login.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.ui.login.adapter.ItemRecommentAnchorAdapter;
import com.priderex.xchat_android_core.friendscircle.FCModel;
import com.priderex.xchat_android_core.user.UserLabelModel;
import com.priderex.xchat_android_core.user.event.AttRecommendEvent;
import com.priderex.xchat_android_core.user.event.ShowAdolescentEvent;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendAnchorDialog extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.recycler_recommend)
    RecyclerView mRecyclerView;

    private ItemRecommentAnchorAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendAnchorDialog.class);
        // The NEW_TASK flag lets this be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and flags are set before super.onCreate and setContentView, because
        // Android requires window features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_select_anchor);
        ButterKnife.bind(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_attention).setOnClickListener(this);

        loadRecommendUsers();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new ShowAdolescentEvent());
    }

    private void loadRecommendUsers() {
        adapter = new ItemRecommentAnchorAdapter(context);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // A load error only shows a toast, and the grid stays empty.
        UserLabelModel.get().recommendUsersByUid()
                .subscribe(list -> showRecommendUsers(list), e -> ToastUtils.showToast(e.getMessage()));
    }

    private void showRecommendUsers(List list) throws Exception {
        adapter.setNewData(list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_attention:
                // Turns the JSON array into a comma-separated string by removing the brackets. For
                // example, [12,34] becomes 12,34. An empty selection gives [], which becomes an
                // empty string and stops at the toast below.
                String uidStr = JSON.toJSONString(adapter.getSelectedUserIds()).replace("[", "")
                        .replace("]", "");
                if (TextUtils.isEmpty(uidStr)) {
                    ToastUtils.showToast("至少选择一个");
                    return;
                }
                FCModel.get().batchFollow(uidStr)
                        .subscribe(msg -> onFollowDone(msg), e -> ToastUtils.showToast(e.getMessage()));
                break;
        }
    }

    /**
     * Runs after batchFollow succeeds. It posts the event before finishing, so subscribers hear of
     * the follows while the message is shown.
     */
    private void onFollowDone(String toastMsg) throws Exception {
        EventBus.getDefault().post(new AttRecommendEvent());
        ToastUtils.showToast(toastMsg);
        finish();
    }
}
