/*
 * Builds the ShanYan SDK configuration for the one-tap phone-number login page. A custom "other
 * login" layout is inflated, given wrap-content layout params with a 403 dp top margin and
 * horizontal centering, and attached through addCustomView. The rest of the builder sets the
 * page's logo, number field, slogan, login button, agreement line and background from app
 * resources and UriProvider links. Each call inflates a fresh view and returns a newly built
 * config, with no state kept between calls.
 */
package com.priderex.duanhun.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_library.utils.DensityUtils;

public class LoginAuthViewFactory {

    /**
     * Reads drawables, a color and the custom layout from the given context, so that context must
     * be able to inflate layouts and resolve the app's resources.
     */
    public static com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig createAuthViewConfig(Context context) {
        // Resolved once per call and used below as the login button's background image.
        Drawable backgroundDrawable = context.getResources().getDrawable(R.drawable.app_button_background);
        Drawable logoDrawable = context.getResources().getDrawable(R.drawable.logo_login);

        // Assigned once below and then attached to the inflated custom view.
        final RelativeLayout.LayoutParams btn1LayoutParams;
        //自定义控件布局
        RelativeLayout auth_other_login_view = (RelativeLayout) LayoutInflater.from(context).
                inflate(R.layout.shanyan_other_login_item, null);

        // The view is inflated with no parent, so it carries no layout params of its own;
        // wrap-content params are created here for it instead.
        btn1LayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        //自定义控件居中
        btn1LayoutParams.setMargins(0, DensityUtils.dip2px(context, 403.0F), 0, 0);
        // dip2px converts the 403 dp top margin to pixels for the device density, and together
        // with CENTER_HORIZONTAL this fixes where the view sits in a RelativeLayout parent.
        btn1LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The params are set on the view before it is handed to addCustomView below, so the offset
        // and centering go with it.
        auth_other_login_view.setLayoutParams(btn1LayoutParams);

        // 授权页配置
        return new com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig.Builder()

                .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")

                .setNavText("")
                .setAuthNavTransparent(true)
                .setAuthNavHidden(false)

                .setLightColor(true)
                .setVirtualKeyTransparent(true)

                .setLogoImgPath(logoDrawable)// logo图片
                .setLogoWidth(87)
                .setLogoHeight(87)
                .setLogoOffsetY(125)
                .setNumberColor(Color.parseColor("#ffffff"))

                .setNumFieldOffsetY(250)
                .setNumberSize(22)
                .setNumberBold(true)
                .setSloganHidden(false)
                .setSloganTextColor(Color.parseColor("#7A6F9C"))
                .setSloganTextSize(13)
                .setSloganOffsetY(286)
                .setLogBtnText("本机号码一键登录")//登录按钮文字
                .setLogBtnTextColor(context.getResources().getColor(R.color.app_button_text_color_normal))
                .setLogBtnImgPath(backgroundDrawable)// 登录按钮图片
                .setLogBtnTextSize(16)
                .setLogBtnHeight(44)
                .setLogBtnWidth(335)
                .setLogBtnOffsetY(295)

                .setAppPrivacyOne("用户协议", UriProvider.getUserProtocolUrl())
                .setAppPrivacyTwo("隐私政策", UriProvider.getPrivacyAgreement())
                .setAppPrivacyColor(Color.parseColor("#7A6F9C"), Color.parseColor("#DD69F0"))
                .setPrivacyText("登录既同意", "和", "、", "", "并进行本机号码登录")
                .setPrivacyOffsetBottomY(36)
                .setPrivacyTextSize(12)
                .setPrivacyOffsetX(20)
                .setPrivacyCustomToastText("请同意相关协议")//未选中checkbox弹出土司
                .setPrivacyState(false)
                .setCheckBoxHidden(false)
                .setPrivacySmhHidden(true)
                .setPrivacyGravityHorizontalCenter(true)
                .addCustomView(auth_other_login_view, true, false, new ShanYanCustomInterface() {
                    // The callback body is empty, so a tap on the custom view runs nothing from
                    // this listener.
                    @Override
                    public void onClick(Context context, View view) {

                    }
                })
                .setAuthBGImgPath(context.getResources().getDrawable(R.drawable.app_background))
                .build();

    }


}
