/*
 * Drives the OPPO channel plugin through ZTSDK and checks both what reaches the OPPO stub and what
 * comes back to the game. Each test builds its own TestGame, so each one gets a new device and a
 * fresh init. The OppoSDK class is reached directly only by reflection.
 */
package com.norralio.lisan.opposdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.sdk.net.service.SystemService;
import com.belnemex.statistics.util.Util;
import com.m1377.mobile.yhqd.TestGame;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Constructor;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OppoSDKTest {

    /** The README's example: init, login, pay, exit. */
    @Test
    public void aGameInitsLogsInPaysAndExits() throws Exception {
        TestGame game = new TestGame();
        assertEquals(Arrays.asList("result 1 init success"), game.events);
        // The login is expected to return this same device string as its uuid field.
        String device = Util.getDeviceParams(game.activity);
        new SystemService().getShowPopImgData("1001", device); // today's notice already seen on this device

        ZTSDK.getInstance().login();
        // Two events are expected: the init result from the constructor, then the login.
        TestGame.waitFor(() -> game.events.size() == 2);
        JSONObject login = new JSONObject(game.events.get(1).substring("login ".length()));
        String[] channel = new String[1];
        // The stub calls back before it returns, so channel[0] is set here. When nobody is signed
        // in, onFailure leaves it null and the parse below fails.
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                channel[0] = resultMsg;
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
            }
        });
        JSONObject account = new JSONObject(channel[0]);
        assertEquals(0, login.getInt("accountType"));
        // The openid and token in the game's login JSON must be the channel account's ssoid and
        // token, unchanged.
        assertEquals(account.getString("ssoid"), login.getString("openid"));
        assertEquals(account.getString("token"), login.getString("token"));
        assertEquals(device, login.getString("uuid"));
        assertEquals("21", login.getString("agent_id"));
        assertEquals("305", login.getString("site_id"));

        ZTPayParams params = new ZTPayParams();
        // A price of 6 becomes an amount of 600 below, because the PayInfo amount is in fen: 6 ×
        // 100 = 600.
        params.setPrice(6);
        params.setOrderID("order-1");
        params.setProductName("60 gems");
        params.setProductDesc("a bag of gems");
        ZTSDK.getInstance().pay(params);
        // The stub keeps the PayInfo even though it reports the payment as failed.
        PayInfo payInfo = GameCenterSDK.getInstance().lastPayInfo;
        assertEquals(600, payInfo.amount);
        assertEquals("order-1", payInfo.order);
        assertEquals("60 gems", payInfo.productName);
        assertEquals("a bag of gems", payInfo.productDesc);
        assertEquals("http://www.gamehost.example/pay/opposdk/pay_callback.php", payInfo.callbackUrl);

        // Clearing first means wasKilled below can only be true because of exit.
        ShadowProcess.clearKilledProcesses();
        ZTSDK.getInstance().exit();
        assertTrue(game.activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loginBeforeInitInitsFirst() throws Exception {
        TestGame game = new TestGame();
        game.events.clear();
        // Builds a second OppoSDK on which init was never called.
        Constructor<OppoSDK> constructor = OppoSDK.class.getDeclaredConstructor();
        constructor.setAccessible(true);

        constructor.newInstance().login();

        // events was cleared after the constructor's init, so index 0 is the init that this login
        // triggered.
        assertEquals("result 1 init success", game.events.get(0));
        assertTrue(game.events.get(1).startsWith("login "));
    }

    @Test
    public void theUserPluginSupportsLoginLogoutAndExitOnly() throws Exception {
        OppoUserSDK user = new OppoUserSDK(new TestGame().activity);

        assertTrue(user.isSupportMethod("login"));
        assertTrue(user.isSupportMethod("logout"));
        assertTrue(user.isSupportMethod("exit"));
        assertFalse(user.isSupportMethod("pay"));
    }
}
