// Stand-in for the YSDK sign-in options.
package com.tencent.ysdk.framework.login;

public class YsdkLoginConfig {

    boolean phoneLoginPlatform;
    String couponViewShownInActivityClassName;
    boolean autoLogin;
    boolean showLoginFailToast;
    boolean skipAntiAddiction;
    boolean antiAddictionDialog;

    public static class Builder {
        private final YsdkLoginConfig config = new YsdkLoginConfig();

        public Builder configPhoneLoginPlatform(boolean value) {
            config.phoneLoginPlatform = value;
            return this;
        }

        public Builder configCouponViewShownInActivityClassName(String value) {
            config.couponViewShownInActivityClassName = value;
            return this;
        }

        public Builder configYsdkAutoLogin(boolean value) {
            config.autoLogin = value;
            return this;
        }

        public Builder configShowLoginFailToast(boolean value) {
            config.showLoginFailToast = value;
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean value) {
            config.skipAntiAddiction = value;
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean value) {
            config.antiAddictionDialog = value;
            return this;
        }

        public YsdkLoginConfig create() {
            return config;
        }
    }
}
