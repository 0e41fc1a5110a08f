/*
 * Base for a channel integration. The host calls initSDK with its Activity and config, which
 * stores the Activity, lets the subclass read its settings in getParams and then runs init, in
 * that order. Subclasses implement login, pay, logout and exit and report each outcome through the
 * protected helpers. Each helper passes a fixed result name with null data to the TWSDK
 * singleton's onResult.
 */
package com.eltator.ysdk;

import android.app.Activity;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;

/**
 * 渠道SDK基类: 宿主调用initSDK, 各结果回报给TWSDK
 */
public abstract class SdkBase {

    /**
     * Set only by initSDK and null before it, so subclass code must not use it earlier.
     */
    protected Activity activity;

    public void initSDK(Activity activity, TWSDKParams params) {
        this.activity = activity;
        // getParams runs before init so that init can rely on the values it read.
        getParams(params);
        init();
    }

    public abstract void getParams(TWSDKParams twparams);

    public abstract void init();

    public abstract void login();

    public abstract void pay(TWPayParams twparams);

    public abstract void logout();

    public abstract void exit();

    protected void initSucc() {
        TWSDK.getInstance().onResult("initSucc", null);
    }

    protected void loginSucc() {
        TWSDK.getInstance().onResult("loginSucc", null);
    }

    protected void logoutSucc() {
        TWSDK.getInstance().onResult("logoutSucc", null);
    }

    protected void paySucc() {
        TWSDK.getInstance().onResult("paySucc", null);
    }

    protected void payFail() {
        TWSDK.getInstance().onResult("payFail", null);
    }

    protected void payCancel() {
        TWSDK.getInstance().onResult("payCancel", null);
    }

    protected void exitSucc() {
        TWSDK.getInstance().onResult("exitSucc", null);
    }
}
