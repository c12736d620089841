/*
 * Notice step of login: show starts ZtShowGameNoticeTask, and getOrientation caches the screen
 * size in static fields that the static getters share with other classes. doLoginAfterShowNotice
 * hands control back to ZTSDK when the notice step ends.
 */
package com.belnemex.mobile.gamenotice;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.belnemex.game.sdk.ZTSDK;

/**
 * 登录前显示游戏公告
 */
public class ZtShowGameNotice {
    /**
     * Both stay 0 until getOrientation has run.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * 向服务器查询公告, 有则显示, 无则直接登录
     */
    public void show(final Activity activity) {
        new ZtShowGameNoticeTask(this, activity).execute();
    }

    /**
     * 读取屏幕宽高
     */
    public void getOrientation(final Activity activity) {
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public void doLoginAfterShowNotice() {
        ZTSDK.getInstance().doLoginAfterShowNotice();
    }
}
