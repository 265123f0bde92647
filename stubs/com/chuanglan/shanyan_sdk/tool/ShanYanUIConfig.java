// Stand-in for the Shanyan one-key login SDK com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig (the
// vendor SDK is not served here). The look of the one-key login page, built with its Builder. The
// stand-in never shows that page (see OneKeyLoginManager), so the settings are only kept.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each setter stores its value under a fixed key in an ordered map, and build copies that map and
 * the added views into read-only collections that no code here ever reads. In the SDK these
 * settings shape the one-key login page, but in this stub none of them changes what the app shows.
 */
public class ShanYanUIConfig {

    private final Map<String, Object> settings;
    private final List<CustomView> customViews;

    private ShanYanUIConfig(Builder builder) {
        settings = Collections.unmodifiableMap(new LinkedHashMap<>(builder.settings));
        customViews = Collections.unmodifiableList(new ArrayList<>(builder.customViews));
    }

    /** A view the app adds to the page, and what a click on it does. */
    private static final class CustomView {
        final View view;
        final boolean finishOnClick;
        final boolean onTitleBar;
        final ShanYanCustomInterface listener;

        CustomView(View view, boolean finishOnClick, boolean onTitleBar, ShanYanCustomInterface listener) {
            this.view = view;
            this.finishOnClick = finishOnClick;
            this.onTitleBar = onTitleBar;
            this.listener = listener;
        }
    }

    public static class Builder {

        private final Map<String, Object> settings = new LinkedHashMap<>();
        private final List<CustomView> customViews = new ArrayList<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        /** Page enter / exit animations (anim resource names). */
        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) {
            return put("activityTranslateAnim", new String[]{enterAnim, exitAnim});
        }

        public Builder setNavText(String navText) {
            return put("navText", navText);
        }

        public Builder setAuthNavTransparent(boolean authNavTransparent) {
            return put("authNavTransparent", authNavTransparent);
        }

        public Builder setAuthNavHidden(boolean authNavHidden) {
            return put("authNavHidden", authNavHidden);
        }

        /** Dark status bar icons. */
        public Builder setLightColor(boolean lightColor) {
            return put("lightColor", lightColor);
        }

        public Builder setVirtualKeyTransparent(boolean virtualKeyTransparent) {
            return put("virtualKeyTransparent", virtualKeyTransparent);
        }

        public Builder setAuthBGImgPath(Drawable authBg) {
            return put("authBGImg", authBg);
        }

        public Builder setLogoImgPath(Drawable logo) {
            return put("logoImg", logo);
        }

        /** Sizes and offsets are in dp. */
        public Builder setLogoWidth(int logoWidth) {
            return put("logoWidth", logoWidth);
        }

        public Builder setLogoHeight(int logoHeight) {
            return put("logoHeight", logoHeight);
        }

        public Builder setLogoOffsetY(int logoOffsetY) {
            return put("logoOffsetY", logoOffsetY);
        }

        public Builder setNumberColor(int numberColor) {
            return put("numberColor", numberColor);
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            return put("numFieldOffsetY", numFieldOffsetY);
        }

        public Builder setNumberSize(int numberSize) {
            return put("numberSize", numberSize);
        }

        public Builder setNumberBold(boolean numberBold) {
            return put("numberBold", numberBold);
        }

        public Builder setLogBtnText(String logBtnText) {
            return put("logBtnText", logBtnText);
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            return put("logBtnTextColor", logBtnTextColor);
        }

        public Builder setLogBtnImgPath(Drawable logBtnImg) {
            return put("logBtnImg", logBtnImg);
        }

        public Builder setLogBtnTextSize(int logBtnTextSize) {
            return put("logBtnTextSize", logBtnTextSize);
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            return put("logBtnHeight", logBtnHeight);
        }

        public Builder setLogBtnWidth(int logBtnWidth) {
            return put("logBtnWidth", logBtnWidth);
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            return put("logBtnOffsetY", logBtnOffsetY);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return put("appPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return put("appPrivacyTwo", new String[]{name, url});
        }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            return put("appPrivacyColor", new int[]{baseColor, privacyColor});
        }

        /** The words around the agreement names. */
        public Builder setPrivacyText(String start, String and1, String and2, String and3, String end) {
            return put("privacyText", new String[]{start, and1, and2, and3, end});
        }

        public Builder setPrivacyOffsetBottomY(int privacyOffsetBottomY) {
            return put("privacyOffsetBottomY", privacyOffsetBottomY);
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            return put("privacyTextSize", privacyTextSize);
        }

        public Builder setPrivacyOffsetX(int privacyOffsetX) {
            return put("privacyOffsetX", privacyOffsetX);
        }

        /** Shown when login is tapped with the agreements unchecked. */
        public Builder setPrivacyCustomToastText(String toastText) {
            return put("privacyCustomToastText", toastText);
        }

        /** Whether the agreement box starts checked. */
        public Builder setPrivacyState(boolean privacyState) {
            return put("privacyState", privacyState);
        }

        public Builder setCheckBoxHidden(boolean checkBoxHidden) {
            return put("checkBoxHidden", checkBoxHidden);
        }

        /** Hides the book-title marks around agreement names. */
        public Builder setPrivacySmhHidden(boolean privacySmhHidden) {
            return put("privacySmhHidden", privacySmhHidden);
        }

        public Builder setPrivacyGravityHorizontalCenter(boolean center) {
            return put("privacyGravityHorizontalCenter", center);
        }

        public Builder setSloganHidden(boolean sloganHidden) {
            return put("sloganHidden", sloganHidden);
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            return put("sloganTextColor", sloganTextColor);
        }

        public Builder setSloganTextSize(int sloganTextSize) {
            return put("sloganTextSize", sloganTextSize);
        }

        public Builder setSloganOffsetY(int sloganOffsetY) {
            return put("sloganOffsetY", sloganOffsetY);
        }

        /** Adds a view to the page: on its title bar or in its body; a click may close the page. */
        public Builder addCustomView(View view, boolean isFinish, boolean type, ShanYanCustomInterface listener) {
            customViews.add(new CustomView(view, isFinish, type, listener));
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
