// Stand-in for the YSDK sign-in and billing service; no real account or payment is made.
// loginWithUi answers with the user the caller set, else a failure; recharge answers unpaid
// unless a test's own call set a PayRet, which answers that one recharge only.
package com.tencent.ysdk.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {

    private static final String TAG = "YSDKApi";
    private static UserLoginRet user;
    private static PayRet payRet;
    private static IYsdkLoginCallback loginCallback;

    public static void setUser(UserLoginRet signedInUser) {
        user = signedInUser;
    }

    public static void setPayRet(PayRet ret) {
        payRet = ret;
    }

    public static void init() {
        Log.i(TAG, "init");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void loginWithUi(YsdkLoginConfig config, Context context, IYsdkLoginCallback callback) {
        loginCallback = callback;
        if (user == null) {
            UserLoginRet fail = new UserLoginRet();
            fail.ret = 1;
            fail.flag = -1;
            fail.msg = "not signed in";
            callback.onYsdkLoginFail(fail);
            return;
        }
        callback.onYsdkLoginSuccess(user, new IYsdkLoginController() {
            @Override
            public void onGameLoginSuccess() {
                Log.i(TAG, "onGameLoginSuccess");
            }
        });
    }

    /** The account was signed in elsewhere: the service kicks this one out. */
    public static void kickOut() {
        if (loginCallback != null) {
            loginCallback.onYsdkLoginKickOut(user);
        }
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt, PayListener listener) {
        Log.i(TAG, "recharge " + zoneId + " " + saveValue);
        PayRet ret = payRet == null ? new PayRet() : payRet;
        payRet = null;
        listener.OnPayNotify(ret);
    }

    public static void logout() {
        Log.i(TAG, "logout");
        user = null;
    }
}
