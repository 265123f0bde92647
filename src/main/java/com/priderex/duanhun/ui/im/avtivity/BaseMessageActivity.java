/*
 * Base screen for chat sessions. Subclasses supply the layout, their own view setup and the
 * message fragment, and this class runs those steps in order. It also adds any custom toolbar
 * buttons from the intent, styles the status and navigation bars, and forwards back presses and
 * activity results to the fragment. An AllNotifyManager is switched on while the screen is resumed
 * and off while it is paused, and its dialog is dismissed on destroy.
 */
package com.priderex.duanhun.ui.im.avtivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priderex.duanhun.R;
import com.priderex.duanhun.utils.AllNotifyManager;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;

public abstract class BaseMessageActivity extends UI {

    protected MessageFragment messageFragment;

    private AllNotifyManager allNotifyManager;

    protected String account;

    private SessionCustomization customization;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because onResume, onPause and onDestroy use it without a null check.
        allNotifyManager = new AllNotifyManager(this);
        setContentView(getLayoutId());
        // initViews runs after the layout is set and before the customization step, which needs
        // the toolbar for custom buttons. If the toolbar is still null at that point, no buttons
        // are added.
        initViews();
        initCustomization();
        // account is already read by initCustomization at this point, so createMessageFragment
        // implementations can use the field.
        messageFragment = (MessageFragment) switchContent(createMessageFragment(getIntent()));

        // Only on API 21 and 22 is the content laid out under the status bar, with the window
        // drawing the bar background itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        if (needSteepStateBar()) setStatusBar(false);
    }

    @Override
    protected void setStatusBar(boolean statusTextColor) {
        super.setStatusBar(statusTextColor);
        ImmersionBar.with(this)
                .statusBarDarkFont(statusTextColor)
                .navigationBarColorTransform(R.color.white)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        allNotifyManager.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        allNotifyManager.disable();
    }

    @Override
    protected void onDestroy() {
        allNotifyManager.dismissCurrentDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (messageFragment != null) {
            // The fragment gets the first chance; if it handles the press, the activity stays
            // open.
            if (messageFragment.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            // Results go to both the fragment and the session customization, so each can react to
            // requests it made.
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    protected abstract MessageFragment createMessageFragment(Intent intent);

    protected abstract int getLayoutId();

    protected abstract void initViews();

    private void initCustomization() {
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        customization = (SessionCustomization) intent.getSerializableExtra("customization");
        if (customization != null) {
            addCustomButtons(this, customization.buttons);
        }
    }

    private void addCustomButtons(UI context, List<SessionCustomization.OptionsButton> buttons) {
        if (buttons == null || buttons.size() == 0) {
            return;
        }

        Toolbar toolbar = getToolBar();
        if (toolbar == null) {
            return;
        }

        LinearLayout customButtonsContainer;
        customButtonsContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.nim_action_bar_custom_view,
                null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (final SessionCustomization.OptionsButton button : buttons) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(button.iconId);
            imageView.setBackgroundResource(R.drawable.nim_nim_action_bar_button_selector);
            imageView.setPadding(ScreenUtil.dip2px(10), 0, ScreenUtil.dip2px(10), 0);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // account is read when the click happens, so the field's current value is
                    // passed.
                    button.onClick(BaseMessageActivity.this, v, account);
                }
            });
            customButtonsContainer.addView(imageView, params);
        }

        // The button strip is right aligned and vertically centred in the toolbar. Each icon wraps
        // its width, fills the height and has 10dp of padding on either side.
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        toolbar.addView(customButtonsContainer, layoutParams);
    }
}
