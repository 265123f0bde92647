/*
 * Shows a full-height bottom sheet for one box type with two entries, prize records and help, each
 * opening GoldBoxActivityDiaLog with that type. onCreate sets the theme and layout, wires the
 * clicks, pins the sheet open, and makes the window fill the screen behind a half-strength dim.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.priderex.duanhun.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

/**
 * 金宝箱帮助界面
 */
public class GoldBoxMoreDialog extends BottomSheetDialog {
    /**
     * Kept from the constructor so onCreate can look up the WindowManager.
     */
    private Context context;
    /**
     * 宝箱类型
     */
    private int boxType;
    public GoldBoxMoreDialog(Context context,int boxType) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.boxType = boxType;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate but before setContentView, so the inflated layout uses this
        // theme.
        getContext().setTheme(R.style.gift_dialog_black);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_gold_more);
        // Must run after setContentView, because findViewById returns null until the layout
        // exists.
        bindPrizeClicks();
        // This is the container BottomSheetDialog wraps the content in. It is null-checked before
        // its behavior is configured.
        FrameLayout frameLayout = findViewById(R.id.design_bottom_sheet);
        if (frameLayout!=null){
            // The sheet opens fully expanded and is not hideable, so dragging it down cannot
            // dismiss it.
            BottomSheetBehavior.from(frameLayout).setSkipCollapsed(false);
            BottomSheetBehavior.from(frameLayout).setHideable(false);
            BottomSheetBehavior.from(frameLayout).setState(BottomSheetBehavior.STATE_EXPANDED);
            // Sets the collapsed height to 1000dp converted to pixels, so a collapsed sheet stays
            // tall.
            BottomSheetBehavior.from(frameLayout).setPeekHeight(ScreenUtil.dip2px(1000));
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Stretches the dialog window across the whole screen in both directions.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setDimAmount(0.5f);
    }


    /**
     * 绑定用户操作事件
     */
    private void bindPrizeClicks() {
        //奖品记录
        findViewById(R.id.rl_BoxPrizeRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 opens the prize-record view of the shared activity dialog; the help
                // entry below passes 1.
                GoldBoxActivityDiaLog.start(getContext(),boxType,0);
            }
        });
        findViewById(R.id.rl_Help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldBoxActivityDiaLog.start(getContext(),boxType,1);
            }
        });
    }
}
