/*
 * Each Builder setter ignores its arguments and returns the same builder, so call chains compile
 * as they would with the SDK. create returns a fresh config with no fields, so configs built from
 * different chains cannot be told apart.
 */
package com.umeng.umverify.view;

/**
 * Stand-in (Umeng one-tap sign-in SDK): how the SDK would draw its auth page. The stand-in never
 * shows that page (it finds no carrier number), so the options are only taken.
 */
public class UMAuthUIConfig {
    private UMAuthUIConfig() {
    }

    public static class Builder {
        public Builder setStatusBarColor(int a0) {
            return this;
        }

        public Builder setStatusBarUIFlag(int a0) {
            return this;
        }

        public Builder setNavHidden(boolean a0) {
            return this;
        }

        public Builder setStatusBarHidden(boolean a0) {
            return this;
        }

        public Builder setWebNavColor(int a0) {
            return this;
        }

        public Builder setWebNavTextColor(int a0) {
            return this;
        }

        public Builder setWebNavReturnImgPath(String a0) {
            return this;
        }

        public Builder setNumberColor(int a0) {
            return this;
        }

        public Builder setNumberSize(int a0) {
            return this;
        }

        public Builder setNumFieldOffsetY_B(int a0) {
            return this;
        }

        public Builder setSloganTextColor(int a0) {
            return this;
        }

        public Builder setSloganTextSize(int a0) {
            return this;
        }

        public Builder setSloganOffsetY_B(int a0) {
            return this;
        }

        public Builder setLogBtnText(String a0) {
            return this;
        }

        public Builder setLogBtnTextSize(int a0) {
            return this;
        }

        public Builder setLogBtnTextColor(int a0) {
            return this;
        }

        public Builder setLogBtnBackgroundPath(String a0) {
            return this;
        }

        public Builder setLogBtnWidth(int a0) {
            return this;
        }

        public Builder setLogBtnHeight(int a0) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int a0) {
            return this;
        }

        public Builder setLogBtnOffsetY_B(int a0) {
            return this;
        }

        public Builder setSwitchAccHidden(boolean a0) {
            return this;
        }

        public Builder setAppPrivacyOne(String a0, String a1) {
            return this;
        }

        public Builder setAppPrivacyTwo(String a0, String a1) {
            return this;
        }

        public Builder setPrivacyBefore(String a0) {
            return this;
        }

        public Builder setPrivacyTextSize(int a0) {
            return this;
        }

        public Builder setAppPrivacyColor(int a0, int a1) {
            return this;
        }

        public Builder setPrivacyOffsetY_B(int a0) {
            return this;
        }

        public Builder setPrivacyState(boolean a0) {
            return this;
        }

        public Builder setCheckboxHidden(boolean a0) {
            return this;
        }

        public Builder setCheckedImgPath(String a0) {
            return this;
        }

        public Builder setUncheckedImgPath(String a0) {
            return this;
        }

        public Builder setCheckBoxWidth(int a0) {
            return this;
        }

        public Builder setCheckBoxHeight(int a0) {
            return this;
        }

        public Builder setLightColor(boolean a0) {
            return this;
        }

        public Builder setVendorPrivacyPrefix(String a0) {
            return this;
        }

        public Builder setVendorPrivacySuffix(String a0) {
            return this;
        }

        public Builder setAuthPageActIn(String a0, String a1) {
            return this;
        }

        public Builder setAuthPageActOut(String a0, String a1) {
            return this;
        }

        public Builder setScreenOrientation(int a0) {
            return this;
        }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig();
        }
    }
}
