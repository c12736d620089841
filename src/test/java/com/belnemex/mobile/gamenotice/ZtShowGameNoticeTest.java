/*
 * Robolectric tests of the login notice step. login should start ZtGameNotifyActivity with a size
 * taken from the screen, and the notice should load its image and continue login when closed. A
 * second login the same day should skip the notice. Portrait expects full width and half height;
 * landscape expects two thirds of the width and nine tenths of the height.
 */
package com.belnemex.mobile.gamenotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.mobile.activity.ZtGameNotifyActivity;
import com.m1377.mobile.yhqd.R;
import com.m1377.mobile.yhqd.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ZtShowGameNoticeTest {

    /**
     * The notice request runs off the UI thread, so this polls until the activity start is
     * recorded and then consumes it.
     */
    private static Intent loginAndWaitForNotice(TestGame game) throws Exception {
        ZTSDK.getInstance().login();
        ShadowActivity shadow = shadowOf(game.activity);
        TestGame.waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void theNoticeShowsOnceADayAndClosingItGoesOnToLogin() throws Exception {
        TestGame game = new TestGame();
        Intent intent = loginAndWaitForNotice(game);

        DisplayMetrics screen = game.activity.getResources().getDisplayMetrics();
        // For example, a 320x470 portrait screen expects a notice of 320 by 470/2 = 235.
        assertEquals(screen.widthPixels, intent.getIntExtra("width", 0));
        assertEquals(screen.heightPixels / 2, intent.getIntExtra("height", 0));
        ZtGameNotifyActivity notice = Robolectric.buildActivity(ZtGameNotifyActivity.class, intent).setup().get();
        ViewGroup.LayoutParams frame = notice.findViewById(R.id.layout_img_gamenotife).getLayoutParams();
        assertEquals(screen.widthPixels, frame.width);
        assertEquals(screen.heightPixels / 2, frame.height);
        ImageView image = notice.findViewById(R.id.zt_img_gamenotife);
        TestGame.waitFor(() -> image.getDrawable() != null);
        // Before closing, the game has recorded exactly one event; login has not been reported
        // yet.
        assertEquals(1, game.events.size());

        notice.findViewById(R.id.zt_img_closegamenotice).performClick();
        assertTrue(notice.isFinishing());
        // Closing is what starts the channel login, which the game records as its second event.
        assertTrue(game.events.get(1).startsWith("login "));

        // A second login the same day expects no new notice screen, only another login event.
        ZTSDK.getInstance().login();
        TestGame.waitFor(() -> game.events.size() == 3);
        assertTrue(game.events.get(2).startsWith("login "));
        assertNull(shadowOf(game.activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheNoticeTakesTwoThirdsOfTheWidth() throws Exception {
        TestGame game = new TestGame();
        Intent intent = loginAndWaitForNotice(game);

        DisplayMetrics screen = game.activity.getResources().getDisplayMetrics();
        assertTrue(screen.widthPixels > screen.heightPixels);
        // Integer arithmetic truncates: width 470 gives 470*2/3 = 313, and height 320 gives
        // 320*9/10 = 288.
        assertEquals(screen.widthPixels * 2 / 3, intent.getIntExtra("width", 0));
        assertEquals(screen.heightPixels * 9 / 10, intent.getIntExtra("height", 0));
    }
}
