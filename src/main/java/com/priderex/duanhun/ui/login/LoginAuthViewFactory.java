package com.priderex.duanhun.ui.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.d.h;
import com.priderex.duanhun.R;
import com.priderex.xchat_android_core.UriProvider;
import com.priderex.xchat_android_library.utils.DensityUtils;

public class LoginAuthViewFactory {

    /**
     * Builds the one-tap login page configuration. Its agreement links use the same UriProvider
     * URLs that RegisterActivity opens. The unchecked-box toast matches its consent message.
     */
    public static com.chuanglan.shanyan_sdk.e.b createAuthViewConfig(Context context) {
        Drawable backgroundDrawable = context.getResources().getDrawable(R.drawable.app_button_background);
        Drawable logoDrawable = context.getResources().getDrawable(R.drawable.logo_login);

        final RelativeLayout.LayoutParams btn1LayoutParams;
        //自定义控件布局
        RelativeLayout auth_other_login_view = (RelativeLayout) LayoutInflater.from(context).
                inflate(R.layout.shanyan_other_login_item, null);

        // Wrap-content parameters with a 403 dp top margin converted to pixels for the device
        // density. This places the custom view at a fixed offset from the top, centered
        // horizontally.
        btn1LayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        //自定义控件居中
        btn1LayoutParams.setMargins(0, DensityUtils.dip2px(context, 403.0F), 0, 0);
        btn1LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The view was inflated with a null parent, so it carries no layout parameters until these
        // are set.
        auth_other_login_view.setLayoutParams(btn1LayoutParams);

        // 授权页配置
        return new com.chuanglan.shanyan_sdk.e.b.a()

                .c("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")

                .a("")
                .a(true)
                .b(false)

                .c(true)
                .d(true)

                .b(logoDrawable)// logo图片
                .a(87)
                .b(87)
                .c(125)
                .d(Color.parseColor("#ffffff"))

                .e(250)
                .f(22)
                .e(true)
                .i(false)
                .q(Color.parseColor("#7A6F9C"))
                .p(13)
                .o(286)
                .b("本机号码一键登录")//登录按钮文字
                .i(context.getResources().getColor(R.color.app_button_text_color_normal))
                .c(backgroundDrawable)// 登录按钮图片
                .g(16)
                .k(44)
                .h(335)
                .j(295)

                .a("用户协议", UriProvider.getUserProtocolUrl())
                .b("隐私政策", UriProvider.getPrivacyAgreement())
                .a(Color.parseColor("#7A6F9C"), Color.parseColor("#DD69F0"))
                .a("登录既同意", "和", "、", "", "并进行本机号码登录")
                .m(36)
                .l(12)
                .n(20)
                .c("请同意相关协议")//未选中checkbox弹出土司
                .g(false)
                .f(false)
                .h(true)
                .j(true)
                .a(auth_other_login_view, true, false, new h() {
                    @Override
                    public void onClick(Context context, View view) {

                    }
                })
                .a(context.getResources().getDrawable(R.drawable.app_background))
                .a();

    }


}
