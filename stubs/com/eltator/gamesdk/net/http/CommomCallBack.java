// Replacement for the host SDK's HTTP callback.
package com.eltator.gamesdk.net.http;

public abstract class CommomCallBack {

    public abstract void onSucceed(String result, String fromUrl, TwHttpRequest twHttpRequest);

    public abstract void onFailure(int code, String msg);
}
