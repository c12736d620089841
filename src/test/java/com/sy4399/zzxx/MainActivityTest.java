/*
 * Covers the launcher activity from start to exit: the SDK init on launch, checkAppReady copying
 * zero.jar and starting the game code, the 517 and 519 error dialogs, the forwarding of lifecycle
 * calls, results and input, the Unity callbacks, device facts, and the ActivityUtils helpers. The
 * stubs keep what reaches them in static state, so setUp empties it, and each test reads its
 * results from UnityPlayer.messages, SsjjFNSDK.calls and ZeroMain.current. Dialog buttons are
 * pressed through click, which also runs the main looper so the button's work is done before the
 * asserts.
 */
package com.sy4399.zzxx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.sy7.ActivityUtils;
import com.unity3d.player.UnityPlayer;
import com.zero.main.ZeroMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // These lists and fields are static and outlive a single test. Without clearing them,
        // calls.get(0) or messages.isEmpty() would see entries from an earlier test.
        UnityPlayer.messages.clear();
        SsjjFNSDK.getInstance().calls.clear();
        ZeroMain.current = null;
        ShadowProcess.clearKilledProcesses();
    }

    private static String[] lastMessage() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Work posted by the button handler runs only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startInitsTheSdkThenCheckAppReadyLoadsTheGameCodeAndCallsUnity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launching alone runs the SDK's init before anything else.
        assertEquals("init", SsjjFNSDK.getInstance().calls.get(0));
        // Before checkAppReady no game code is loaded, so callByJson answers an empty string.
        assertEquals("", activity.callByJson("md5", "{}"));

        activity.setDefaultCallbackGameObj("Main");
        activity.checkAppReady(activity.getFilesDir().getPath(), "onAppReady");

        File copied = new File(activity.getFilesDir(), "res/zero.jar");
        // The copy under files/res must match the asset byte for byte, compared by digest.
        assertEquals(ActivityUtils.getMd5(ActivityUtils.getAssetsFile("zero.jar")), ActivityUtils.getMd5(copied));
        assertEquals(Arrays.asList("start"), ZeroMain.current.calls);
        // The ready call goes to the default GameObject set above, with an empty message.
        assertArrayEquals(new String[]{"Main", "onAppReady", ""}, lastMessage());
        // Now ZeroMain answers, giving back its two arguments joined by a colon.
        assertEquals("md5:{}", activity.callByJson("md5", "{}"));
    }

    @Test
    public void aZeroJarAlreadyThereIsKept() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File zero = new File(activity.getFilesDir(), "res/zero.jar");
        zero.getParentFile().mkdirs();
        // Stands for a zero.jar that is already in place; checkAppReady must keep it rather than
        // copy the asset over it.
        ActivityUtils.writeFile(zero, "downloaded".getBytes());

        activity.checkAppReady(activity.getFilesDir().getPath(), "onAppReady");

        assertEquals("downloaded", new String(ActivityUtils.getFile(zero)));
        assertEquals("onAppReady", lastMessage()[1]);
    }

    @Test
    public void aWriteThatFailedLeavesNoZeroJarSoTheNextCheckWritesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File zero = new File(activity.getFilesDir(), "res/zero.jar");
        zero.getParentFile().mkdirs();
        // A null body makes writeFile return false. The test relies on no zero.jar being left
        // behind, so checkAppReady still copies the asset.
        assertFalse(ActivityUtils.writeFile(zero, null));

        activity.checkAppReady(activity.getFilesDir().getPath(), "onAppReady");

        assertArrayEquals(ActivityUtils.getAssetsFile("zero.jar"), ActivityUtils.getFile(zero));
        assertEquals("onAppReady", lastMessage()[1]);
    }

    @Test
    public void aDataPathThatCannotBeWrittenShows517AndExits() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File notADirectory = new File(activity.getFilesDir(), "file");
        // With a regular file as the data path, res/ cannot be created under it.
        ActivityUtils.writeFile(notADirectory, new byte[1]);

        activity.checkAppReady(notADirectory.getPath(), "onAppReady");

        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("(517)"));
        assertNull(ZeroMain.current);
        // The positive button on the 517 dialog finishes the activity and kills the process.
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void failedInitShows519AndRetryGoesOnWithTheWaitingCheck() {
        // Only the next init fails: the stub clears the failure as it uses it, so the retry
        // succeeds.
        SsjjFNSDK.getInstance().failNextInit("no network");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.checkAppReady(activity.getFilesDir().getPath(), "onAppReady");

        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("(519)"));
        // checkAppReady waits while init has failed: nothing is loaded and Unity receives no
        // message.
        assertNull(ZeroMain.current);
        assertTrue(UnityPlayer.messages.isEmpty());

        click(DialogInterface.BUTTON_POSITIVE);

        // Two inits are expected: the failed one at launch and the retry from the button.
        assertEquals(2, SsjjFNSDK.getInstance().calls.stream().filter("init"::equals).count());
        // The check made earlier now completes without being called a second time.
        assertEquals(Arrays.asList("start"), ZeroMain.current.calls);
        assertEquals("onAppReady", lastMessage()[1]);
    }

    @Test
    public void failedInitExitsOn519Exit() {
        SsjjFNSDK.getInstance().failNextInit("no network");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // There is no checkAppReady here: the 519 dialog already appears at launch, and its
        // negative button exits.
        click(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleResultsIntentsAndInputReachTheSdkAndTheGameCode() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.checkAppReady(activity.getFilesDir().getPath(), "onAppReady");
        // Cleared so that only calls made after startup are counted. The lists below are checked
        // for membership, not order.
        SsjjFNSDK.getInstance().calls.clear();

        activity.onActivityResult(1, 0, null);
        activity.onNewIntent(new Intent());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);
        // A joystick source marks this as a generic motion event. The game code must see both
        // dispatchGenericMotionEvent and onGenericMotionEvent for it.
        stick.setSource(InputDevice.SOURCE_JOYSTICK);
        activity.dispatchGenericMotionEvent(stick);
        // Walks through every lifecycle step, with a restart in the middle so that onRestart is
        // reached. Both the SDK and the game code must receive each step.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume().pause().stop().destroy();

        List<String> lifecycle = Arrays.asList("onActivityResult", "onNewIntent", "onPause", "onSaveInstanceState",
                "onStop", "onRestart", "onStart", "onResume", "onDestroy");
        assertTrue(SsjjFNSDK.getInstance().calls.containsAll(lifecycle));
        assertTrue(ZeroMain.current.calls.containsAll(lifecycle));
        assertTrue(ZeroMain.current.calls.containsAll(Arrays.asList("dispatchKeyEvent",
                "dispatchGenericMotionEvent", "onGenericMotionEvent")));
    }

    @Test
    public void confirmAnswersTheDefaultGameObjectAndApmIsSentInOneLine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.setDefaultCallbackGameObj("Main");

        activity.showConfirm("title", "msg", "OK", "Cancel", "cb7");
        click(DialogInterface.BUTTON_POSITIVE);
        // The confirm answer is the callback id, a newline, then 1 for the positive button or 0
        // for the negative. It is sent to the default GameObject.
        assertArrayEquals(new String[]{"Main", "callback_showConfirm", "cb7\n1"}, lastMessage());

        activity.showConfirm("title", "msg", "OK", "Cancel", "cb8");
        click(DialogInterface.BUTTON_NEGATIVE);
        assertArrayEquals(new String[]{"Main", "callback_showConfirm", "cb8\n0"}, lastMessage());

        ActivityUtils.sendApm(3, 1, 404, "lost");
        // APM values are joined with ^ in the order given: 3, 1, 404 and lost give 3^1^404^lost.
        assertArrayEquals(new String[]{"Main", "CallApmSystem", "3^1^404^lost"}, lastMessage());
    }

    @Test
    public void deviceFactsForUnity() {
        // isAqyStart is static, so it is reset before the launch that should set it.
        ActivityUtils.isAqyStart = false;
        // The launch must recognise this open_app_from extra and set isAqyStart from it.
        Intent intent = new Intent().putExtra("open_app_from", "iqiyi_game_center");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(ActivityUtils.isAqyStart);

        assertEquals("1", activity.getVersionCode());
        assertEquals("1.0.0", activity.getVersionName());
        assertEquals(Build.VERSION.RELEASE, activity.getOSVersion());
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperatorName("CMCC");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // getMno gives the SIM operator name only while the SIM is ready; with no SIM it gives
        // unknown.
        assertEquals("CMCC", activity.getMno());
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("unknown", activity.getMno());

        // exit both finishes the activity and kills this process.
        activity.exit();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void fileHelpersDigestsAndToast() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getMd5 gives lowercase hex, and the same digest is expected for the bytes and for a file
        // holding them.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", ActivityUtils.getMd5("a".getBytes()));

        File file = new File(activity.getFilesDir(), "a.txt");
        assertTrue(ActivityUtils.writeFile(file, "a".getBytes()));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", ActivityUtils.getMd5(file));
        // Writing under a regular file fails and returns false instead of throwing.
        assertFalse(ActivityUtils.writeFile(new File(file, "under-a-file"), "a".getBytes()));
        assertNull(ActivityUtils.getFile(new File(activity.getFilesDir(), "missing")));

        ActivityUtils.toast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
