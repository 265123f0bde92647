/*
 * Shows a full-screen level-up notice as its own activity, filled from the extras that start puts
 * into the launching intent. The flag picks between the user-level and charm-level variant, and
 * init sets the texts and moves the number and badge views vertically to suit it. The screen
 * closes when the close button is tapped, or by itself through a one-shot timer about five seconds
 * after init that bindToLifecycle ties to the activity's lifecycle.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.DialogLevelUpBinding;
import com.priderex.xchat_android_library.annotation.ActivityLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * <p>升级提示View</p>
 *
 */
@ActivityLayout(R.layout.dialog_level_up)
public class LevelUpDialog extends BaseBindingActivity<DialogLevelUpBinding> {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. The keys "levelName",
     * "levelNum" and "isExper" must match the ones init reads.
     */
    public static void start(Context context, String levelName,String level,boolean isExper) {
        Intent intent = new Intent(context, LevelUpDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("levelName", levelName);
        intent.putExtra("levelNum", level);
        intent.putExtra("isExper", isExper);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, so both window calls
        // come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    private void onCloseClick(View v) {
        finish();
    }

    @Override
    protected void init() {

        mBinding.closeButton.setOnClickListener((v) -> onCloseClick(v));

        // A missing extra defaults to true, so the user-level variant is the fallback; the flag is
        // also handed to the binding for the layout to use.
        boolean exper= getIntent().getBooleanExtra("isExper", true);
        mBinding.setExper(exper);
        // The getLayoutParams result has the static type ViewGroup.LayoutParams, so this
        // constructor copies only width and height. Margins and rules are set again below: top
        // margins of 116dp and 230dp for user level, or 50dp and 189dp for charm level.
        RelativeLayout.LayoutParams levelParams = new RelativeLayout.LayoutParams(mBinding.levelNumView.getLayoutParams());
        RelativeLayout.LayoutParams bedgetParams=new RelativeLayout.LayoutParams(mBinding.levelBadge.getLayoutParams());
        if (exper){
            mBinding.titleView.setText("恭喜你升级啦！");
            mBinding.subtitleView.setText("最新用户等级 ");
            mBinding.levelNameView.setText(getIntent().getStringExtra("levelName"));
            levelParams.setMargins(0, ScreenUtil.dip2px(116), 0, 0);
            bedgetParams.setMargins(0,ScreenUtil.dip2px(230),0,0);
        }else {
            mBinding.titleView.setText("恭喜你升级啦！");
            mBinding.subtitleView.setText("最新魅力等级 ");
            mBinding.levelNameView.setText(getIntent().getStringExtra("levelName"));
            levelParams.setMargins(0, ScreenUtil.dip2px(50), 0, 0);
            bedgetParams.setMargins(0,ScreenUtil.dip2px(189),0,0);
        }
        // The copied params carry no rules, so horizontal centering has to be added back for both
        // views.
        levelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bedgetParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mBinding.levelBadge.setLayoutParams(bedgetParams);
        mBinding.levelNumView.setLayoutParams(levelParams);

        String level = getIntent().getStringExtra("levelNum");
        mBinding.levelNumView.setText(level);
        // The 5000ms initial delay with take(1) gives one tick after five seconds; the 1000ms
        // period never comes into play because the stream completes after that first item.
        Observable.interval(5000L, 1000L, TimeUnit.MILLISECONDS)
                .take(1L)
                .compose(bindToLifecycle())
                .subscribe(this::onCountdownEnd);
    }

    private void onCountdownEnd(Long aLong) throws Exception {
        // 五秒后关闭
        this.finish();
    }
}
