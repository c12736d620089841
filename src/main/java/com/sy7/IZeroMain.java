/*
 * Interface a game main object implements so the host activity can hand it start, the lifecycle
 * events, input events and string calls. callByJson takes a type key and a parameter string and
 * returns a string. The input methods each receive a boolean result as well as the event.
 */
package com.sy7;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 游戏主逻辑(zero.jar 中的 com.zero.main.ZeroMain)的接口
 */
public interface IZeroMain {
    void start(Bundle savedInstanceState);

    String callByJson(String typeMd5, String param);

    boolean dispatchGenericMotionEvent(MotionEvent event, boolean result);

    boolean dispatchKeyEvent(KeyEvent event, boolean result);

    boolean onGenericMotionEvent(MotionEvent event, boolean result);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
