/*
 * Base fragment that handles layout inflation, view binding, dialogs, toasts and status overlays.
 * onCreateView inflates getRootLayoutId() into mView, binds ButterKnife and returns mView wrapped
 * in a FrameLayout. onViewCreated then calls onFindViews, onSetListener and initiate in that
 * order. The status methods hand the returned root to a lazily created StatusViewHelper, which can
 * overlay it because it is a FrameLayout. onDestroyView removes any status view, clears
 * mCompositeDisposable and unbinds ButterKnife.
 */
package com.priderex.duanhun.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.priderex.duanhun.common.widget.dialog.DialogManager;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Fragment 的基类.
 * <p>
 * 默认由 getRootLayoutId() 填充布局 (mView) 并绑定 ButterKnife 注入的 View; 布局建好后依次调用
 * onFindViews, onSetListener, initiate. 另有提示、对话框、页面状态 (加载中, 无数据, 网络错误)
 * 与随 View 销毁而取消的订阅 (mCompositeDisposable, bindToLifecycle).
 */
public class BaseFragment extends RxFragment implements IDataStatus {

    private static final int EMPTY_TEXT_COLOR = 0xFF999999;

    protected Context mContext;
    /**
     * getRootLayoutId() 的布局
     */
    protected View mView;
    /**
     * onDestroyView 时取消
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private Unbinder mUnbinder;
    /**
     * Used only when the host activity is not a BaseActivity.
     */
    private DialogManager mDialogManager;
    private StatusViewHelper mStatusViewHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * 页面布局资源
     */
    public int getRootLayoutId() {
        return 0;
    }

    /**
     * 默认填充 getRootLayoutId() 并绑定 ButterKnife; 返回的根是包住 mView 的 FrameLayout,
     * 页面状态视图盖在 mView 之上
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The default getRootLayoutId() of 0 names no layout, so subclasses taking this path must
        // override it.
        mView = inflater.inflate(getRootLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mView);
        // The wrapper, not mView, becomes getView(), and the status methods overlay the wrapper.
        return wrapForStatus(mView);
    }

    /**
     * 把页面布局包在 FrameLayout 中, 以便页面状态视图叠放在其上; 外层接过布局在容器中的尺寸
     */
    protected View wrapForStatus(View view) {
        FrameLayout frame = new FrameLayout(view.getContext());
        // The inflater gives mView layout params only when a container was passed. Without params,
        // mView simply fills the frame.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // The frame takes over mView's params so it is sized the same in the container. mView
            // keeps the same width and height inside the frame; for example, MATCH_PARENT by
            // WRAP_CONTENT stays as it was.
            frame.setLayoutParams(params);
            frame.addView(view, new FrameLayout.LayoutParams(params.width, params.height));
        }
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run after the view exists and in this order. Listeners can therefore use views
        // found in onFindViews, and initiate can rely on both.
        onFindViews();
        onSetListener();
        initiate();
    }

    /**
     * 查找 View
     */
    public void onFindViews() {
    }

    /**
     * 设置监听
     */
    public void onSetListener() {
    }

    /**
     * 初始化数据
     */
    public void initiate() {
    }

    /**
     * 是否在前台: 已恢复 (resumed) 且没有被隐藏
     */
    public boolean isForeground() {
        // A fragment that is resumed but hidden by a fragment transaction counts as not in the
        // foreground.
        return isResumed() && !isHidden();
    }

    /**
     * 列表无数据时显示的视图: 居中的文字
     */
    public View getEmptyView(ViewGroup parent, String text) {
        TextView emptyView = new TextView(parent.getContext());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(EMPTY_TEXT_COLOR);
        emptyView.setText(text);
        return emptyView;
    }

    /**
     * 所在页面收到新的 Intent (页面转交)
     */
    public void onNewIntent(Intent intent) {
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * 所在页面的对话框管理; 所在页面不是 BaseActivity 时用 Fragment 自己的
     */
    public DialogManager getDialogManager() {
        // When the host is a BaseActivity, its dialog manager is shared by the activity and its
        // fragments. Otherwise this fragment creates its own once and reuses it.
        if (getActivity() instanceof BaseActivity) {
            return getBaseActivity().getDialogManager();
        }
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(getActivity());
        }
        return mDialogManager;
    }

    public void toast(String msg) {
        ToastUtils.show(mContext, msg);
    }

    public void toast(int resId) {
        ToastUtils.show(mContext, resId);
    }

    private StatusViewHelper getStatusViewHelper() {
        if (mStatusViewHelper == null) {
            mStatusViewHelper = new StatusViewHelper();
        }
        return mStatusViewHelper;
    }

    /**
     * The root from onCreateView is a FrameLayout and qualifies. Any other view, or a null
     * getView() before the view exists, gives a null host, and then nothing is shown.
     */
    private static ViewGroup statusHost(View view) {
        return StatusViewHelper.canOverlay(view) ? (ViewGroup) view : null;
    }

    public void showLoading() {
        // Each show call first removes the previous status view, so only one status is on screen
        // at a time.
        getStatusViewHelper().showLoading(statusHost(getView()), 0);
    }

    @Override
    public void showNoData() {
        // Zero drawable, null text and zero background mean no image, the default text and a
        // transparent background.
        showNoData(getView(), 0, null, 0);
    }

    public void showNoData(CharSequence charSequence) {
        showNoData(getView(), 0, charSequence, 0);
    }

    /**
     * @param view     页面 (状态视图叠放在其上)
     * @param drawable 图片资源, 0 时不显示图片
     * @param text     为空时显示默认文字
     * @param bgColor  背景颜色资源, 0 时透明
     */
    public void showNoData(View view, int drawable, CharSequence text, int bgColor) {
        // If view is neither a FrameLayout nor a RelativeLayout, nothing is shown.
        getStatusViewHelper().showNoData(statusHost(view), 0, drawable, text, bgColor);
    }

    /**
     * 网络错误, 点击后执行 getLoadListener()
     */
    @Override
    public void showNetworkErr() {
        // A click on the error view removes it first and then runs the listener, which by default
        // calls onReloadData.
        getStatusViewHelper().showNetworkError(statusHost(getView()), 0, getLoadListener());
    }

    @Override
    public void hideStatus() {
        getStatusViewHelper().hide();
    }

    /**
     * 网络错误状态被点击时执行, 默认调用 onReloadData
     */
    public View.OnClickListener getLoadListener() {
        return v -> onReloadData();
    }

    /**
     * 重新加载数据
     */
    public void onReloadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This drops the helper's reference to the overlay along with the destroyed view
        // hierarchy.
        hideStatus();
        // clear, unlike dispose, keeps the container usable, so subscriptions added after the view
        // is recreated still work.
        mCompositeDisposable.clear();
        // The null check covers subclasses, such as BaseBindingFragment, that replace onCreateView
        // and never bind.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
