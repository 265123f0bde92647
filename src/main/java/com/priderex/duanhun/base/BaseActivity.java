/*
 * Base screen with shared setup. onCreate sets context, an optional window background and, when
 * requested, a transparent status bar, each driven by an overridable hook. initTitleBar must be
 * called after the layout is set, or its lookup finds nothing and it does nothing. Loading, empty
 * and network-error states are drawn by a lazily created StatusViewHelper over the content area,
 * moved below a visible title bar. A tap on the error state runs getLoadListener, which by default
 * calls onReloadDate. onDestroy marks the page destroyed, disposes mCompositeDisposable and
 * dismisses any dialog from the lazily created DialogManager.
 */
package com.priderex.duanhun.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.priderex.duanhun.R;
import com.priderex.duanhun.common.permission.PermissionActivity;
import com.priderex.duanhun.common.widget.dialog.DialogManager;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 所有页面的基类: 标题栏, 状态栏样式, 对话框, 提示, 页面状态 (加载中, 无数据, 网络错误), 运行时权限,
 * 以及随页面销毁而取消的订阅 (mCompositeDisposable, bindToLifecycle).
 * 页面本身是点击监听 (布局可把 clickListener 设为页面), 点击在 onClick 中处理.
 */
public class BaseActivity extends PermissionActivity implements IDataStatus, View.OnClickListener {

    /**
     * The same object as this, set in onCreate; null before that.
     */
    protected Context context;
    protected TitleBar mTitleBar;
    /**
     * 页面销毁时一并取消
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private DialogManager mDialogManager;
    /**
     * Set in onDestroy and consulted only below API 17.
     */
    private boolean mDestroyed;
    private StatusViewHelper mStatusViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The hook is read twice, so it has to return the same value each time.
        if (setBgColor() != 0) {
            getWindow().setBackgroundDrawableResource(setBgColor());
        }
        if (needSteepStateBar()) {
            setStatusBar(blackStatusBar());
        }
    }

    /**
     * 是否使用沉浸式状态栏 (内容延伸到状态栏下面)
     */
    protected boolean needSteepStateBar() {
        return false;
    }

    /**
     * 沉浸式状态栏上的文字与图标是否用深色
     */
    public boolean blackStatusBar() {
        return true;
    }

    /**
     * 页面 (窗口) 的背景颜色资源, 0 时使用主题的背景
     */
    protected int setBgColor() {
        return 0;
    }

    /**
     * 透明状态栏, 内容延伸到状态栏下面
     *
     * @param statusTextColor true 时状态栏文字与图标用深色
     */
    protected void setStatusBar(boolean statusTextColor) {
        // Below API 21 the window cannot colour the status bar, so nothing changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        // The translucent flag must be off and the draws-system-bar-backgrounds flag on for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays content out under the status bar, keeping
        // insets stable as bars show and hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Dark status icons need API 23; on API 21 and 22 the icons stay light even when dark ones
        // are requested.
        if (statusTextColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Replaces every system UI flag set on the decor view before.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 设置布局中 id 为 title_bar 的标题栏: 标题, 左侧返回 (onLeftClickListener)
     */
    public void initTitleBar(String title) {
        // Null if the layout has no title_bar, and then nothing else is set up.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setDivider(null);
            mTitleBar.setTitleColor(getResources().getColor(R.color.project_main_text_color));
            mTitleBar.setLeftImageResource(R.drawable.icon_arrow_left_black);
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeftClickListener();
                }
            });
            mTitleBar.setActionTextColor(getResources().getColor(R.color.project_main_text_color));
        }
    }

    /**
     * 标题栏左侧按钮被点击, 默认关闭页面
     */
    protected void onLeftClickListener() {
        finish();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is used.
        return (V) findViewById(id);
    }

    /**
     * 页面仍可用 (未结束、未销毁)
     */
    public boolean isValid() {
        // Becomes false as soon as finish() is called, before onDestroy runs.
        return !isFinishing() && !isDestroyedCompatible();
    }

    /**
     * 页面是否已销毁 (API 17 以下以 onDestroy 是否已调用为准)
     */
    public boolean isDestroyedCompatible() {
        // isDestroyed exists only from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyed();
        }
        return mDestroyed;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 收起软键盘
     */
    public void hideIME() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Falls back to the decor view's window token when nothing has focus.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public DialogManager getDialogManager() {
        // Created on first use; onDestroy dismisses it only if it was created.
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(this);
        }
        return mDialogManager;
    }

    public void toast(String msg) {
        ToastUtils.show(this, msg);
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public void toast(String msg, int duration) {
        // Null or empty messages are dropped; the toast uses the application context.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getApplicationContext(), msg, duration).show();
        }
    }

    private StatusViewHelper getStatusViewHelper() {
        if (mStatusViewHelper == null) {
            mStatusViewHelper = new StatusViewHelper();
        }
        return mStatusViewHelper;
    }

    /**
     * 状态视图盖在内容之上、标题栏之下
     */
    private ViewGroup statusHost() {
        // android.R.id.content holds the whole layout, title bar included, so the top margin
        // pushes the status view below the bar.
        return (ViewGroup) findViewById(android.R.id.content);
    }

    private int statusTopMargin() {
        // For example, a visible bar 48px high gives a 48px margin; a hidden or missing bar gives
        // 0.
        return mTitleBar != null && mTitleBar.getVisibility() == View.VISIBLE ? mTitleBar.getBarHeight() : 0;
    }

    public void showLoading() {
        getStatusViewHelper().showLoading(statusHost(), statusTopMargin());
    }

    @Override
    public void showNoData() {
        showNoData(null);
    }

    public void showNoData(CharSequence charSequence) {
        getStatusViewHelper().showNoData(statusHost(), statusTopMargin(), 0, charSequence, 0);
    }

    /**
     * 网络错误, 点击后执行 getLoadListener()
     */
    @Override
    public void showNetworkErr() {
        getStatusViewHelper().showNetworkError(statusHost(), statusTopMargin(), getLoadListener());
    }

    /**
     * 加载失败, 点击后重新加载 (执行 getLoadListener())
     */
    public void showReload() {
        // Shows the same view as the network error state.
        showNetworkErr();
    }

    @Override
    public void hideStatus() {
        getStatusViewHelper().hide();
    }

    /**
     * 网络错误状态被点击时执行, 默认调用 onReloadDate
     */
    public View.OnClickListener getLoadListener() {
        // Override this to run something other than onReloadDate when the error state is tapped.
        return v -> onReloadDate();
    }

    /**
     * 重新加载页面数据
     */
    public void onReloadDate() {
    }

    @Override
    protected void onDestroy() {
        // Set before super, so on old APIs isDestroyedCompatible already reports true for the rest
        // of the teardown.
        mDestroyed = true;
        super.onDestroy();
        // Once disposed, the composite disposes at once any disposable added to it later.
        mCompositeDisposable.dispose();
        if (mDialogManager != null) {
            mDialogManager.dismissDialog();
        }
    }
}
