// Stand-in for the host game SDK that loads this channel: keeps the game's Activity,
// forwards activity results to the channel and hands every channel result to the game's listener.
package com.eltator.game.sdk;

import android.app.Activity;
import android.content.Intent;

public class TWSDK {

    public interface Listener {
        void onResult(String result, String data);
    }

    private static final TWSDK instance = new TWSDK();
    private Activity context;
    private Listener listener;
    private TWActivityCallbackAdapter activityCallback;

    public static TWSDK getInstance() {
        return instance;
    }

    public void init(Activity context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public Activity getContext() {
        return context;
    }

    public void setActivityCallback(TWActivityCallbackAdapter callback) {
        activityCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onLoginResult(String params, String msg) {
        onResult("login", params);
    }

    public void onResult(String result, String data) {
        if (listener != null) {
            listener.onResult(result, data);
        }
    }
}
