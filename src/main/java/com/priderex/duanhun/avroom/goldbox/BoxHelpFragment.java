/*
 * Shows the rule image for a box type chosen with three tabs. The first type comes from the
 * fragment arguments. Checking a tab maps rb_1, rb_2 and rb_3 to types 1, 2 and 3 and calls
 * loadRule. loadRule asks BoxModel for the rule config and loads its rule URL into ivRule,
 * disposing any earlier request so only the latest tab's response reaches the image.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.priderex.duanhun.R;
import com.priderex.duanhun.base.BaseBindingFragment;
import com.priderex.duanhun.databinding.RadioTabsBinding;
import com.priderex.duanhun.ui.image.ImageLoader;
import com.priderex.duanhun.utils.rx.ErrorConsumer;
import com.priderex.xchat_android_core.room.bean.ConfigImgUrl;
import com.priderex.xchat_android_core.room.box.BoxModel;
import com.priderex.xchat_android_library.annotation.ActivityLayout;

import io.reactivex.disposables.Disposable;

@ActivityLayout(layout = R.layout.fragment_box_help)
public class BoxHelpFragment extends BaseBindingFragment<RadioTabsBinding> {
    private int boxType;
    private Disposable ruleDisposable;

    public static BoxHelpFragment newInstance(int boxType) {
        Bundle bundle = new Bundle();
        bundle.putInt(GoldBoxActivityDiaLog.EXTRA_BOX_TYPE, boxType);
        BoxHelpFragment boxHelpFragment = new BoxHelpFragment();
        boxHelpFragment.setArguments(bundle);

        return boxHelpFragment;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initiate() {
        // A missing argument gives -1, which checks no tab below but is still passed to loadRule.
        boxType = getArguments().getInt(GoldBoxActivityDiaLog.EXTRA_BOX_TYPE, -1);
        mBinding.rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        loadRule(1);
                        break;
                    case R.id.rb_2:
                        loadRule(2);
                        break;
                    case R.id.rb_3:
                        loadRule(3);
                        break;
                }
            }
        });
        // The listener is attached first, so when this changes the checked tab it already calls
        // loadRule for that type. The call after the switch then disposes that request and starts
        // its own.
        switch (boxType) {
            case 1:
                mBinding.rb1.setChecked(true);
                break;
            case 2:
                mBinding.rb2.setChecked(true);
                break;
            case 3:
                mBinding.rb3.setChecked(true);
                break;
        }
        loadRule(boxType);
    }

    private void loadRule(int type) {
        // Disposing the earlier request stops a slow response for a previously selected tab from
        // overwriting the image of the current one.
        if (ruleDisposable != null) {
            ruleDisposable.dispose();
        }
        // ErrorConsumer reports errors in doOnError. The empty error handler in subscribe keeps
        // RxJava from treating the error as unhandled.
        ruleDisposable = BoxModel.get().getRule(type)
                .compose(bindToLifecycle())
                .doOnError(new ErrorConsumer(true))
                .subscribe(configImgUrl -> showRuleImage(configImgUrl), throwable -> {
                });

        mCompositeDisposable.add(ruleDisposable);
    }

    private void showRuleImage(ConfigImgUrl configImgUrl) throws Exception {
        ImageLoader.loadImageSimple(mBinding.ivRule.getContext(), configImgUrl.getRuleUrl(), mBinding.ivRule);
    }
}
