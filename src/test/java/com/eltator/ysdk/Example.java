/*
 * Runs the full host flow once as a test with no assertions. TWSDK gets the Activity and a
 * listener that prints each result, a YSDK user is preset, and then Tsdk is initialized and driven
 * through login, pay, logout and exit. Afterwards it prints the emulator verdict and the MAC
 * address, and wraps a button's click with ClickInterceptor.
 */
package com.eltator.ysdk;

import android.app.Activity;
import android.view.View;

import app.device.emulator.EmulatorDetector;
import app.net.wifi.WifiMacReader;
import app.view.click.ClickInterceptor;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The host's part: a game Activity runs the channel, then the device checks. */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // TWSDK is initialized before Tsdk, so the listener already exists when initSDK reports
        // its first result.
        TWSDK.getInstance().init(activity, (result, data) -> System.out.println("host got: " + result + (data == null ? "" : " " + data)));
        UserLoginRet user = new UserLoginRet();
        user.open_id = "player1";
        user.accessToken = "token1";
        // setUser decides which user the sign-in answers with, so login has an account to report.
        YSDKApi.setUser(user);

        Tsdk sdk = Tsdk.getInstance();
        // radio 10 is the multiplier Tsdk applies to the price; TsdkTest shows a price of 6.5
        // recharging 65.
        sdk.initSDK(activity, new TWSDKParams(Collections.singletonMap("radio", "10")));
        sdk.login();
        // The extension's notifyUrl is where pay posts the paid order; without it pay reports
        // nothing.
        sdk.pay(new TWPayParams("order1", 6, "zone1", "{\"notifyUrl\":\"http://localhost/notify\"}"));
        sdk.logout();
        sdk.exit();

        System.out.println("emulator: " + EmulatorDetector.isEmulator(activity));
        System.out.println("mac: " + WifiMacReader.getMacAddress(activity));
        View button = new View(activity);
        button.setOnClickListener(v -> System.out.println("click"));
        // The result is printed, not asserted; it is true here because the button already has a
        // listener to wrap.
        boolean installed = ClickInterceptor.installClickListener(activity, button, new ClickInterceptor.ClickCallback() {
            public void onBeforeClick(View view) {
                System.out.println("before click");
            }

            public void onAfterClick(View view) {
                System.out.println("after click");
            }
        });
        System.out.println("interceptor installed: " + installed);
        button.performClick();
    }
}
