/*
 * Dialog-style screen that shows one box panel for a mode. intType picks the record fragment (0),
 * help fragment (1) or prize fragment (2), and boxType is passed to that fragment unchanged. Both
 * values come from the extras that start sets. A missing extra becomes -1, which matches no case
 * and leaves the content area empty. The close button finishes the activity.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.databinding.ActivityGoldDialogBinding;
import com.priderex.xchat_android_library.annotation.ActivityLayout;

@ActivityLayout(R.layout.activity_gold_dialog)
public class GoldBoxActivityDiaLog extends BaseBindingActivity<ActivityGoldDialogBinding> {
    private int boxType;
    private int intType;
    public static String EXTRA_BOX_TYPE = "boxType";
    public static String EXTRA_INT_TYPE = "intType";

    public static void start(Context context, int box_type, int int_type) {
        Intent intent = new Intent(context, GoldBoxActivityDiaLog.class);
        intent.putExtra(EXTRA_BOX_TYPE, box_type);
        intent.putExtra(EXTRA_INT_TYPE, int_type);
        context.startActivity(intent);
    }

    @Override
    protected void init() {

        Intent intent = getIntent();
        // Without an intent both fields keep their default of 0, which picks the record fragment
        // with box type 0.
        if (intent != null) {
            boxType = intent.getIntExtra(EXTRA_BOX_TYPE, -1);
            intType = intent.getIntExtra(EXTRA_INT_TYPE, -1);

        }
        switch (intType){
            case 0:
                showRecordFragment();
                break;
            case 1:
                //帮助
                showHelpFragment();
                break;
            case 2:
                showJackpotFragment();
                break;
        }


        mBinding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }




    private void showRecordFragment() {
        mBinding.titleView.setText("活动记录");
        BoxPrizeRecordFragment fragment = BoxPrizeRecordFragment.newInstance(boxType);

        // replace swaps out whatever is in R.id.content, so the container holds only the chosen
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

    private void showJackpotFragment() {

        BoxPrizeFragment fragment = BoxPrizeFragment.newInstance(boxType);

        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }
    private void showHelpFragment() {
        mBinding.titleView.setText("活动帮助");
        BoxHelpFragment fragment = BoxHelpFragment.newInstance(boxType);

        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
    }

}
