package com.ssjj.fnsdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ssjj.fnsdk.core.listener.SsjjFNInitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's sign-in SDK: init succeeds, or fails once after failNextInit; every call that reaches
 * it is kept in calls.
 */
public class SsjjFNSDK {
    private static final SsjjFNSDK instance = new SsjjFNSDK();

    public final List<String> calls = new ArrayList<>();
    private String nextInitFailure;

    public static SsjjFNSDK getInstance() {
        return instance;
    }

    public void failNextInit(String reason) {
        nextInitFailure = reason;
    }

    public void init(Activity activity, SsjjFNInitListener listener) {
        calls.add("init");
        String failure = nextInitFailure;
        nextInitFailure = null;
        if (failure != null) {
            listener.onFailed(failure);
        } else {
            listener.onSucceed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public void onSaveInstanceState(Bundle outState) {
        calls.add("onSaveInstanceState");
    }

    public void onStart() {
        calls.add("onStart");
    }

    public void onRestart() {
        calls.add("onRestart");
    }

    public void onResume() {
        calls.add("onResume");
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void onStop() {
        calls.add("onStop");
    }

    public void onDestroy() {
        calls.add("onDestroy");
    }
}
