// Stand-in for the YSDK sign-in controller the game reports its own login to.
package com.tencent.ysdk.framework.login;

public interface IYsdkLoginController {

    void onGameLoginSuccess();
}
