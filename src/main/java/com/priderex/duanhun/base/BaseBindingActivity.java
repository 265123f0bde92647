/*
 * Sets up an activity whose content comes from data binding. onCreate finds the layout through
 * layoutOf, sets it as the content view to fill mBinding, and then calls the subclass hook init().
 * This order means init can always use mBinding. layoutOf is shared with BaseBindingFragment.
 */
package com.priderex.duanhun.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.priderex.xchat_android_library.annotation.ActivityLayout;

/**
 * 使用数据绑定的页面的基类: 以类上 {@link ActivityLayout} 指定的布局设置内容, 得到 mBinding, 然后调用 init().
 *
 * @param <T> 布局的绑定类
 */
public abstract class BaseBindingActivity<T extends ViewDataBinding> extends BaseActivity {

    protected T mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no class in the hierarchy carries ActivityLayout, this throws before init() runs.
        mBinding = DataBindingUtil.setContentView(this, layoutOf(getClass()));
        init();
    }

    /**
     * 类 (或其父类) 上 ActivityLayout 注解的布局
     *
     * @throws IllegalStateException 没有注解
     */
    static int layoutOf(Class<?> clazz) {
        // The walk starts at the concrete class and goes up through its superclasses, so a
        // subclass annotation overrides an inherited one. The first annotated class found decides.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            ActivityLayout layout = c.getAnnotation(ActivityLayout.class);
            if (layout != null) {
                // The first nonzero attribute wins, in the order value, layout, layoutId. For
                // example, value 0 and layout 5 returns 5. When all three are zero, layoutId's
                // zero is returned.
                if (layout.value() != 0) {
                    return layout.value();
                }
                if (layout.layout() != 0) {
                    return layout.layout();
                }
                return layout.layoutId();
            }
        }
        throw new IllegalStateException(clazz.getName() + " has no @ActivityLayout");
    }

    /**
     * mBinding 就绪后初始化页面
     */
    protected abstract void init();
}
