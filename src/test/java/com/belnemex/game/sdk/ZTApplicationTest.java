/*
 * Robolectric tests for start-up and the crash handler. The first checks that the running
 * Application reaches ZTSDK, that MultiDex logged, and that CrashHandler is the default handler.
 * It also checks that when the main host fails to resolve, the hosts switch to the backup. The
 * second checks that a crash is logged with its stack trace and then passed to the handler set
 * before init.
 */
package com.belnemex.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;

import com.belnemex.mobile.utils.CrashHandler;
import com.belnemex.sdk.DomainCheck;
import com.belnemex.statistics.entity.Constants;
import com.m1377.mobile.yhqd.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZTApplicationTest {

    @Test
    public void startHandsTheAppToTheSdkInstallsMultiDexAndCrashHandlerAndFallsOverToTheBackupDomain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZTApplication);
        assertSame(app, ZTSDK.getInstance().getContext());
        assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        // The test environment resolves the main www host to nothing and the backup to loopback,
        // and that difference drives the switch.
        assertEquals("UNKONW", DomainCheck.of("www.gamehost.example").getHostAddress());
        assertEquals("127.0.0.1", DomainCheck.of("game.backup.example").getHostAddress());
        // The switch happens off the test thread, so the test waits for BASE_WWW_HOST before
        // checking BASE_HOST.
        TestGame.waitFor(() -> "game.backup.example".equals(Constants.BASE_WWW_HOST));
        assertEquals("backup.example", Constants.BASE_HOST);

        // A configuration change must still leave ZTSDK holding the same Application.
        app.onConfigurationChanged(new Configuration());
        assertSame(app, ZTSDK.getInstance().getContext());
    }

    @Test
    public void aCrashIsLoggedThenHandedToTheHandlerInstalledBefore() throws Exception {
        List<Throwable> handedOn = new ArrayList<>();
        // Installed first so that CrashHandler.init records it as the handler to chain to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // join makes the crash handling finish before the asserts run.
        crashing.join();

        assertEquals("boom", handedOn.get(0).getMessage());
        // Takes the newest belnemex entry, the one uncaughtException wrote.
        String logged = ShadowLog.getLogsForTag("belnemex").get(ShadowLog.getLogsForTag("belnemex").size() - 1).msg;
        assertTrue(logged.contains("IllegalStateException: boom"));
        assertTrue(logged.contains("at "));
    }
}
