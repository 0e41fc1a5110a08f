// Stand-in for the YSDK sign-in callback.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

public interface IYsdkLoginCallback {

    void onYsdkLoginSuccess(UserLoginRet userLoginRet, IYsdkLoginController iYsdkLoginController);

    void onYsdkLoginUiClose(UserLoginRet userLoginRet);

    boolean onYsdkLoginFail(UserLoginRet userLoginRet);

    void onYsdkLoginKickOut(UserLoginRet userLoginRet);

    void onAntiAddictionLoginLimit(AntiAddictRet antiAddictRet);

    void onAntiAddictionTimeLimit(AntiAddictRet antiAddictRet);
}
