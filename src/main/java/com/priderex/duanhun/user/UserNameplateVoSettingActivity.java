/*
 * Lets the logged-in user reorder their nameplates by dragging and save the new order. The
 * nameplates passed in the intent only decide whether saving is allowed; the grid itself is filled
 * from a fresh server list. A successful save posts UserNameplateEvent, which makes the homepage
 * info tab reload its user info.
 */
package com.priderex.duanhun.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.duanhun.base.TitleBar;
import com.priderex.duanhun.user.widget.DragGridView;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.user.UserLabelModel;
import com.priderex.xchat_android_core.user.bean.UserNameplateVo;
import com.priderex.xchat_android_core.user.event.UserNameplateEvent;
import com.priderex.xchat_android_library.utils.CollectionUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 铭牌设置
 */
public class UserNameplateVoSettingActivity extends BaseActivity {
    @BindView(R.id.tv_nameplate_automatic)
    TextView mTextViewNoData;
    @BindView(R.id.label_setting_dragGridView)
    DragGridView dragGridView;
    /**
     * Nameplate list taken from the intent; null or empty disables saving.
     */
    private List<UserNameplateVo> nameplates;

    public static void start(Context context, List<UserNameplateVo> userNameplateVoList) {
        Intent intent = new Intent(context, UserNameplateVoSettingActivity.class);
        // The cast requires a Serializable list; the caller in this module passes an ArrayList.
        intent.putExtra("userNameplateVoList", (Serializable) userNameplateVoList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_nameplatevo_setting);
        // Views must be bound after setContentView, and initTitleBar runs before readIntentData
        // and initActions, which both use mTitleBar.
        ButterKnife.bind(this);
        initTitleBar("铭牌");
        readIntentData();
        initActions();
    }

    private void readIntentData() {
        mTitleBar.setActionTextColor(getResources().getColor(R.color.project_main_text_color));
        nameplates = (List<UserNameplateVo>) getIntent().getSerializableExtra("userNameplateVoList");
    }

    private void initActions() {
        mTitleBar.addAction(new TitleBar.TextAction("保存") {
            @Override
            public void performAction(View v) {
                // Saves the order currently shown in the drag grid, as returned by getSortItems.
                if(!CollectionUtils.isEmpty(nameplates)){
                    UserLabelModel.get().sortUserNameplate(dragGridView.getSortItems())
                            .subscribe(result -> onSaveSuccess(result));
                }

            }

            // The event tells open homepage screens to reload, so they show the new order.
            private void onSaveSuccess(ServiceResult result) throws Exception {
                ToastUtils.showShort("保存成功");
                EventBus.getDefault().post(new UserNameplateEvent());
            }
        });
        showLoading();
        // On failure only the loading state is hidden, which leaves the grid empty.
        UserLabelModel.get().getUserNameplateVoList()
                .subscribe(result -> onNameplatesLoaded(result), throwable -> hideStatus());
    }

    private void onNameplatesLoaded(ServiceResult<List<UserNameplateVo>> result) throws Exception {
        hideStatus();
        // Dragging is switched on before the items are set.
        dragGridView.setHasDrag(true);
        dragGridView.setItemViews(result.getData());
        // With no nameplates, the no-data text replaces the grid.
        if (CollectionUtils.isEmpty(result.getData())){
            mTextViewNoData.setVisibility(View.VISIBLE);
            dragGridView.setVisibility(View.GONE);
        }
    }
}
