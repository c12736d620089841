/*
 * Each instance stands for one player's device: it gives the emulated device a new ANDROID_ID,
 * waits for the host switch, makes sure the account server is running, and inits ZTSDK with itself
 * as the listener, so every SDK answer ends up in events. waitFor is how the tests let main-looper
 * work and background requests settle.
 */
package com.m1377.mobile.yhqd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTSDKListener;
import com.belnemex.statistics.entity.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import passport.PassportServer;

/** A game on a device of its own: waits for the app's domain switch, starts the account server stand-in, inits ZTSDK. */
public class TestGame implements ZTSDKListener {
    /** What the SDK told the game, in order: "result CODE MSG" and "login JSON". */
    public final List<String> events = new ArrayList<>();
    public final Activity activity;

    public TestGame() throws Exception {
        // A fresh hex ANDROID_ID taken from System.nanoTime makes each instance a different
        // device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(System.nanoTime()));
        waitFor(() -> "game.backup.example".equals(Constants.BASE_WWW_HOST));
        PassportServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZTSDK.getInstance().init(activity, this);
    }

    @Override
    public void onResult(int code, String msg) {
        events.add("result " + code + " " + msg);
    }

    @Override
    public void onLoginResult(String result) {
        events.add("login " + result);
    }

    /** Runs the main looper until the condition holds, ten seconds at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested before each idle, so one that already holds returns at once. The
        // 20 ms sleep leaves time for work off the main thread, and after 10000 ms the test fails.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
