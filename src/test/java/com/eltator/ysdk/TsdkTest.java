/*
 * Exercises Tsdk end to end with YSDKApi and TWSDK as set up by the test. Every result the channel
 * reports reaches the TWSDK listener and is queued as the result alone, or as the result, a space
 * and the data, and tests read them in order. Each test starts with a fresh Activity whose
 * ANDROID_ID is a1b2c3, with initSucc already queued, so most tests first drain it with next().
 * Payment tests run a local HTTP server as the notify URL, keep the decoded body it receives and
 * answer with a chosen status, while a preset PayRet decides the billing outcome.
 */
package com.eltator.ysdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.provider.Settings;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.TWSDKParams;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TsdkTest {

    /**
     * A blocking queue lets next() wait for results that arrive asynchronously, and shows a
     * missing result as null.
     */
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final Tsdk sdk = Tsdk.getInstance();
    private HttpServer server;
    /**
     * Written by the server's handler thread and read by the test thread, hence volatile.
     */
    private volatile String posted;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This ANDROID_ID is what login later sends as uuid.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        TWSDK.getInstance().init(activity, (result, data) -> results.add(data == null ? result : result + " " + data));
        sdk.initSDK(activity, new TWSDKParams(Collections.singletonMap("radio", "10")));
    }

    @After
    public void tearDown() {
        if (server != null) {
            // stop(0) closes the server at once, without waiting for exchanges still running.
            server.stop(0);
        }
    }

    private String next() throws InterruptedException {
        // Gives null after five seconds without a result instead of blocking forever.
        return results.poll(5, TimeUnit.SECONDS);
    }

    private boolean logged(String msg) {
        // Matches whole messages logged under the YSDKApi tag, so a test can see which YSDK call
        // was made and with what arguments.
        return ShadowLog.getLogsForTag("YSDKApi").stream().anyMatch(item -> item.msg.equals(msg));
    }

    private void signIn() {
        UserLoginRet user = new UserLoginRet();
        // Every field is distinct, so each can be traced to its own key in the login JSON.
        user.platform = 1;
        user.open_id = "openid1";
        user.pf = "pf1";
        user.pf_key = "pfkey1";
        user.accessToken = "access1";
        user.payToken = "pay1";
        user.refreshToken = "refresh1";
        YSDKApi.setUser(user);
    }

    private String pay(int status, int ret, int flag, int payState) throws Exception {
        // Port 0 lets the system pick a free port. The handler keeps the URL-decoded form body in
        // posted and replies with the given status and no body. ret, flag and payState form the
        // billing answer for this one recharge, and the method returns the next queued result.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/notify", exchange -> {
            posted = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"), "UTF-8");
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        PayRet payRet = new PayRet();
        payRet.ret = ret;
        payRet.flag = flag;
        payRet.payState = payState;
        YSDKApi.setPayRet(payRet);
        // The extension JSON points notifyUrl at this server's port.
        String extension = "{\"notifyUrl\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/notify\"}";
        sdk.pay(new TWPayParams("order7", 6.5, "zone3", extension));
        return next();
    }

    @Test
    public void initReportsAndForwardsActivityResult() throws Exception {
        assertEquals("initSucc", next());
        assertTrue(logged("init"));
        TWSDK.getInstance().onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(logged("onActivityResult 7 -1"));
    }

    @Test
    public void loginSendsParamsThenFailAndKickOut() throws Exception {
        next();
        signIn();
        sdk.login();
        // Login data is JSON after the login prefix: tokens from the YSDK user, accountType from
        // platform, uuid from ANDROID_ID, and agent_id and site_id, here 1001 and 2001, from the
        // app's configuration.
        JSONObject json = new JSONObject(next().substring("login ".length()));
        assertEquals("openid1", json.getString("openid"));
        assertEquals("access1", json.getString("access_token"));
        assertEquals("pay1", json.getString("pay_token"));
        assertEquals(1, json.getInt("accountType"));
        assertEquals("refresh1", json.getString("refreshToken"));
        assertEquals("pf1", json.getString("pf"));
        assertEquals("pfkey1", json.getString("pfkey"));
        assertEquals("a1b2c3", json.getString("uuid"));
        assertEquals("1001", json.getString("agent_id"));
        assertEquals("2001", json.getString("site_id"));
        // loginSucc comes after the login data, and the game login is confirmed back to YSDK
        // through its controller.
        assertEquals("loginSucc", next());
        assertTrue(logged("onGameLoginSuccess"));
        // A kick-out from YSDK reaches the host as logoutSucc.
        YSDKApi.kickOut();
        assertEquals("logoutSucc", next());
        // With no user, sign-in fails and login queues nothing; poll() without a timeout checks
        // this at once.
        YSDKApi.setUser(null);
        sdk.login();
        assertNull(results.poll());
    }

    @Test
    public void payWithoutNotifyUrlShowsToast() throws Exception {
        next();
        // Without notifyUrl in the extension, pay shows a toast and reports no result at all.
        sdk.pay(new TWPayParams("order7", 6.5, "zone3", "{}"));
        assertEquals("支付回调没配置", ShadowToast.getTextOfLatestToast());
        assertNull(results.poll());
    }

    @Test
    public void paidPostsOrderToNotifyUrl() throws Exception {
        next();
        signIn();
        sdk.login();
        // Drains loginSucc after the login data, so the next result belongs to pay.
        next();
        next();
        // A 200 answer with ret, flag and payState all 0 gives paySucc.
        assertEquals("paySucc", pay(200, 0, 0, 0));
        // saveValue 65 is the price 6.5 times radio 10. The zone logged is 1, not zone3, which
        // travels only in the posted extension.
        assertTrue(logged("recharge 1 65"));
        // The form body is extension= followed by JSON carrying orderID, zoneid and the signed-in
        // openID.
        JSONObject extension = new JSONObject(posted.substring("extension=".length()));
        assertEquals("order7", extension.getString("orderID"));
        assertEquals("zone3", extension.getString("zoneid"));
        assertEquals("openid1", extension.getString("openID"));
    }

    @Test
    public void payResults() throws Exception {
        next();
        // Outcomes as checked: a notify answered with 500 fails even when billing succeeded;
        // payState 1 cancels and 2 fails; ret 1 cancels with flag 4001 and fails with 4002. Each
        // tearDown stops the server before pay replaces the server field.
        assertEquals("payFail", pay(500, 0, 0, 0));
        tearDown();
        assertEquals("payCancel", pay(200, 0, 0, 1));
        tearDown();
        assertEquals("payFail", pay(200, 0, 0, 2));
        tearDown();
        assertEquals("payCancel", pay(200, 1, 4001, 0));
        tearDown();
        assertEquals("payFail", pay(200, 1, 4002, 0));
    }

    @Test
    public void logout() throws Exception {
        next();
        // logout calls YSDK's logout and reports logoutSucc.
        sdk.logout();
        assertEquals("logoutSucc", next());
        assertTrue(logged("logout"));
    }

    @Test
    public void exit() throws Exception {
        next();
        // exit reports exitSucc straight away.
        sdk.exit();
        assertEquals("exitSucc", next());
    }
}
