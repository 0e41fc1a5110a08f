// Stand-in for the host SDK's activity callback: the channel overrides what it needs.
package com.eltator.game.sdk;

import android.content.Intent;

public class TWActivityCallbackAdapter {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
