/*
 * Gives every activity lifecycle hook an empty body, so a subclass overrides only the events it
 * needs; ZTSDK keeps one instance through setActivityCallback.
 */
package com.belnemex.game.sdk;

import android.content.Intent;

/**
 * Activity 生命周期回调(空实现, 按需覆盖)
 */
public class ZTActivityCallbackAdapter {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }
}
