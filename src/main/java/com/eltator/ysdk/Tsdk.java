/*
 * Bridges the TWSDK game framework to the YSDK channel. It initialises YSDKApi, runs YSDK's login
 * UI, turns the login result into a JSON parameter string for TWSDK, and charges purchases through
 * YSDKApi.recharge. A single lazily created instance keeps the session fields from login (openId,
 * tokens, pf, pfKey, platform), which deliverGoods later posts to the order's notify URL. A
 * delivery made before any login therefore sends null session values, and pay uses an mRatio of 0
 * until getParams has run. Results are reported through inherited hooks such as initSucc,
 * loginSucc, paySucc, payFail and logoutSucc.
 */
package com.eltator.ysdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWActivityCallbackAdapter;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.gamesdk.net.http.CommomCallBack;
import com.eltator.gamesdk.net.http.TwHttpRequest;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.statistics.util.Util;
import com.eltator.gamesdk.utils.CommonFunctionUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

public class Tsdk extends SdkBase {

    private int mRatio;
    private String mMidasAppKey;
    private String openId;
    private String accessToken;
    private String payToken;
    private String pf;
    private String pfKey;
    private int platform;

    private static Tsdk mInstance = null;

    private Tsdk() {
    }

    public static Tsdk getInstance() {
        // Created on the first call; every later call returns that same instance, which holds the
        // login session.
        if (mInstance == null) {
            mInstance = new Tsdk();
        }
        return mInstance;
    }

    @Override
    public void getParams(TWSDKParams twparams) {
        mMidasAppKey = twparams.getString("MidasAppKey");
        // Read under the key "radio"; the ratio scales the order price into the coin count passed
        // to recharge, and it stays 0 until this method runs.
        mRatio = twparams.getInt("radio");
    }

    @Override
    public void init() {
        Log.i("GameChannel", "s init sdk");
        YSDKApi.init();

        // Registers an adapter so that every onActivityResult TWSDK routes here is passed on to
        // YSDKApi after the adapter's default handling.
        TWSDK.getInstance().setActivityCallback(new TWActivityCallbackAdapter() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                YSDKApi.onActivityResult(requestCode, resultCode, data);
            }
        });


        initSucc();
    }

    /**
     * PNG bytes of the coin_icon drawable, built on the first pay call and reused for later ones.
     */
    private byte[] appResData;

    /**
     * pf and pfKey come from the fields, not the parameters, so they must be set before this call,
     * as the login success handler does; if a put throws, the JSON built so far is still returned.
     */
    protected String getThirdLoginParam(String openId, String access_token, int accountType, String payToken, String refreshtoken) {
        JSONObject jsonMap = new JSONObject();
        try {
            jsonMap.put("openid", openId);
            jsonMap.put("access_token", access_token);
            jsonMap.put("pay_token", payToken);
            jsonMap.put("accountType", accountType);
            jsonMap.put("refreshToken", refreshtoken);
            jsonMap.put("pf", pf);
            jsonMap.put("pfkey", pfKey);
            jsonMap.put("uuid", Util.getDeviceParams(TWSDK.getInstance().getContext()));
            jsonMap.put("agent_id", CommonFunctionUtils.getAgentId(TWSDK.getInstance().getContext()));
            jsonMap.put("site_id", CommonFunctionUtils.getSiteId(TWSDK.getInstance().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonMap.toString();
    }


    @Override
    public void login() {
        Log.i("GameChannel", "s login sdk");
        // Auto login, login-failure toasts and the YSDK anti-addiction dialog are all enabled; the
        // coupon view is tied to the simple class name of the current TWSDK context.
        YsdkLoginConfig ysdkLoginConfig =
                new YsdkLoginConfig
                        .Builder()
                        .configPhoneLoginPlatform(false)
                        .configCouponViewShownInActivityClassName(TWSDK.getInstance().getContext().getClass().getSimpleName())
                        .configYsdkAutoLogin(true)
                        .configShowLoginFailToast(true)
                        .configSkipYsdkAntiAddiction(false)
                        .configYsdkAntiAddictionDialog(true)
                        .create();

        YSDKApi.loginWithUi(ysdkLoginConfig, TWSDK.getInstance().getContext(), new IYsdkLoginCallback() {
            @Override
            public void onYsdkLoginSuccess(UserLoginRet userLoginRet,
                                           IYsdkLoginController iYsdkLoginController) {
                // Only flag 0 counts as a game login; any other flag is logged, and no result
                // reaches TWSDK or loginSucc.
                if (userLoginRet.flag == 0) {
                    platform = userLoginRet.platform;
                    openId = userLoginRet.open_id;
                    accessToken = userLoginRet.getAccessToken();
                    pf = userLoginRet.pf;
                    pfKey = userLoginRet.pf_key;
                    payToken = userLoginRet.getPayToken();
                    String refreshToken = userLoginRet.getRefreshToken();

                    // The session fields are stored first because getThirdLoginParam, and later
                    // deliverGoods, read them from the instance.
                    String loginParams = getThirdLoginParam(openId, accessToken, platform, payToken, refreshToken);
                    TWSDK.getInstance().onLoginResult(loginParams, "");
                    // YSDK is told the game accepted the login only after TWSDK has received the
                    // parameters.
                    iYsdkLoginController.onGameLoginSuccess();
                    loginSucc();
                } else {
                    Log.e("GameChannel", "登录失败 = flag = " + userLoginRet.flag);
                }

            }

            @Override
            public void onYsdkLoginUiClose(UserLoginRet userLoginRet) {

            }

            /**
             * 渠道登陆失败
             */
            @Override
            public boolean onYsdkLoginFail(UserLoginRet userLoginRet) {
                if (userLoginRet != null) {
                    Log.e("GameChannel", "渠道登录失败 ret=" + userLoginRet.ret + "  flag=" + userLoginRet.flag + " msg=" + userLoginRet.msg + "  errorcode=" + userLoginRet.errorCode);
                }
                return false;
            }

            @Override
            public void onYsdkLoginKickOut(UserLoginRet userLoginRet) {
                // Being kicked out by YSDK is reported as an ordinary logout.
                logoutSucc();
            }

            @Override
            public void onAntiAddictionLoginLimit(AntiAddictRet antiAddictRet) {

            }

            @Override
            public void onAntiAddictionTimeLimit(AntiAddictRet antiAddictRet) {

            }

        });
    }

    @Override
    public void pay(final TWPayParams twparams) {
        Log.i("GameChannel", "twparams" + twparams.getOrderID());

        String notifyUrl = "";
        try {
            // The order extension must be JSON with a notifyUrl key; malformed JSON or a missing
            // key leaves the URL empty.
            notifyUrl = new JSONObject(twparams.getExtension()).optString("notifyUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a notify URL the user gets a toast, and the method returns without calling any
        // pay result hook.
        if (TextUtils.isEmpty(notifyUrl)) {
            ToastUtils.toastShow(TWSDK.getInstance().getContext(), "支付回调没配置");
            return;
        }

        if (appResData == null) {
            // Decodes through the activity's resources using the id looked up for drawable
            // coin_icon, then encodes it once as PNG at quality 100.
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), TwUtils.addRInfo(TWSDK.getInstance().getContext(), "drawable", "coin_icon"));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            appResData = baos.toByteArray();
        }


        // The coin count is price times mRatio, truncated to an int: a price of 6 with mRatio 10
        // gives 60, and a price of 0.99 gives 9 if the price carries a fraction.
        int coinNumber = (int) (twparams.getPrice() * mRatio);
        Log.e("GameChannel", "twparams.getOrderID() = " + twparams.getOrderID());
        Log.e("GameChannel", "coinNumber = " + coinNumber);

        final String finalNotifyUrl = notifyUrl;
        YSDKApi.recharge("1", coinNumber + "", false, appResData, "ysdkExt", new PayListener() {
            @Override
            public void OnPayNotify(PayRet payRet) {
                Log.e("GameChannel", "支付结果flag = " + payRet.flag + "  ret = " + payRet.ret + "  paystate = " + payRet.payState);
                // With ret 0, payState 0 leads to delivery, 1 to payCancel and 2 to payFail, while
                // any other state reports nothing.
                if (payRet.ret == 0) {
                    switch (payRet.payState) {
                        case 0:
                            deliverGoods(twparams, finalNotifyUrl);
                            break;
                        case 1:
                            payCancel();
                            break;
                        case 2:
                            payFail();
                            break;
                        default:
                            break;
                    }

                } else {
                    // With a nonzero ret, only flag 4001 maps to cancel; every other flag reports
                    // failure.
                    switch (payRet.flag) {
                        case 4001:// 用户取消支付
                            payCancel();
                            break;
                        case 4002:// 支付异常
                            payFail();
                            break;
                        default:
                            payFail();
                            break;
                    }
                }
            }
        });
    }

    private void deliverGoods(TWPayParams twparams, String notifyUrl) {
        try {
            JSONObject jsonMap = new JSONObject();
            // Sends the zone, the order id and the login session fields as one JSON string in the
            // extension parameter.
            jsonMap.put("zoneid", twparams.getServerId());
            jsonMap.put("openID", openId);
            jsonMap.put("pf", pf);
            jsonMap.put("pfkey", pfKey);
            jsonMap.put("payToken", payToken);
            jsonMap.put("accountType", platform);
            jsonMap.put("accesstoken", accessToken);
            jsonMap.put("orderID", twparams.getOrderID());
            // paySucc fires on any successful HTTP response without inspecting its body; a request
            // failure, or an exception while building the request, reports payFail.
            TwHttpUtils.getInstance().postV2().url(notifyUrl).addParams("extension", jsonMap.toString()).build().execute(new CommomCallBack() {
                @Override
                public void onSucceed(String result, String fromUrl, TwHttpRequest twHttpRequest) {
                    paySucc();
                }

                @Override
                public void onFailure(int code, String msg) {
                    payFail();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            payFail();
        }
    }

    @Override
    public void logout() {
        Log.i("GameChannel", "s logout sdk");
        // YSDK is logged out before logoutSucc is called, so the base class hears of the logout
        // only after the channel logout.
        YSDKApi.logout();
        logoutSucc();
    }

    @Override
    public void exit() {
        Log.i("GameChannel", "exit sdk");
        // Exit only reports success; no YSDK call is made.
        exitSucc();
    }

    public void submitExtraData(TWUserExtraData twextraData) {

    }
}
