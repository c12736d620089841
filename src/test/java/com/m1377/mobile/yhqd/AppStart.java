/*
 * Runs the launcher half and then the game half in one process, and the order matters: TestGame's
 * constructor waits for Constants.BASE_WWW_HOST to change, so it has to come after the launcher
 * has started. Nothing is asserted here; the results are read from the stubs' static lists at the
 * end.
 */
package com.m1377.mobile.yhqd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.mobile.activity.ZtGameNotifyActivity;
import com.sy4399.zzxx.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app under Robolectric (mvn test -Dtest=AppStart): ZTApplication, the launcher MainActivity with the
 * stand-ins and Unity's checkAppReady; then a game's ZTSDK init and login, through the game notice, against the
 * account server stand-in. Prints what Unity and the game were told.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This must be set before checkAppReady, which sends its ready call to this default
        // GameObject.
        activity.setDefaultCallbackGameObj("GameMain");
        activity.checkAppReady(activity.getFilesDir().getPath(), "OnAppReady");
        System.out.println("version " + activity.getVersionName() + " (" + activity.getVersionCode() + ")");
        // After checkAppReady the loaded ZeroMain answers by echoing its two arguments joined by a
        // colon; before that call the answer is empty.
        System.out.println("callByJson: " + activity.callByJson("d41d8cd9", "{\"hello\":1}"));

        TestGame game = new TestGame();
        ZTSDK.getInstance().login();
        ShadowActivity shadow = shadowOf(game.activity);
        // Login opens the game notice from the game's activity. Looping until a started activity
        // shows up gives the login's background work time to reach that point.
        TestGame.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent notice = shadow.getNextStartedActivity();
        System.out.println("notice " + notice.getStringExtra("address") + " " + notice.getIntExtra("width", 0) + "x"
                + notice.getIntExtra("height", 0));
        Robolectric.buildActivity(ZtGameNotifyActivity.class, notice).setup().get()
                .findViewById(R.id.zt_img_closegamenotice).performClick();

        for (String[] message : UnityPlayer.messages) {
            System.out.println("to Unity " + message[0] + "." + message[1] + "(" + message[2] + ")");
        }
        for (String event : game.events) {
            System.out.println("to the game " + event);
        }
    }
}
