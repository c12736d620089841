package com.zero.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sy7.IZeroMain;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's downloadable code in zero.jar: keeps each call it gets (the last one made is current),
 * answers callByJson from its input and passes the event results through.
 */
public class ZeroMain implements IZeroMain {
    public static ZeroMain current;

    public final List<String> calls = new ArrayList<>();

    public ZeroMain() {
        current = this;
    }

    @Override
    public void start(Bundle savedInstanceState) {
        calls.add("start");
    }

    @Override
    public String callByJson(String typeMd5, String param) {
        return typeMd5 + ":" + param;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event, boolean result) {
        calls.add("dispatchGenericMotionEvent");
        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event, boolean result) {
        calls.add("dispatchKeyEvent");
        return result;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event, boolean result) {
        calls.add("onGenericMotionEvent");
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    @Override
    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        calls.add("onSaveInstanceState");
    }

    @Override
    public void onStart() {
        calls.add("onStart");
    }

    @Override
    public void onRestart() {
        calls.add("onRestart");
    }

    @Override
    public void onResume() {
        calls.add("onResume");
    }

    @Override
    public void onPause() {
        calls.add("onPause");
    }

    @Override
    public void onStop() {
        calls.add("onStop");
    }

    @Override
    public void onDestroy() {
        calls.add("onDestroy");
    }
}
