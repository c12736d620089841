/*
 * Boots a Unity game activity in two gated phases and then forwards Android events to a class
 * loaded at run time. onCreate starts SDK initialization, and Unity separately reports its
 * persistent data path and a callback name through checkAppReady. Both paths end in
 * tryCallUnityGoAhead, which proceeds only once all three pieces of state are present. It then
 * copies zero.jar from the APK assets into the data path if needed, loads com.zero.main.ZeroMain
 * from it through a DexClassLoader, starts it and notifies Unity. After that, lifecycle, input and
 * activity-result events go to the SDK and then to the loaded IZeroMain.
 */
package com.sy4399.zzxx;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ssjj.fnsdk.core.SsjjFNSDK;
import com.ssjj.fnsdk.core.listener.SsjjFNInitListener;
import com.sy7.ActivityUtils;
import com.sy7.IZeroMain;
import com.sy7.UnityUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import dalvik.system.DexClassLoader;

import java.io.File;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Stays null until tryCallUnityGoAhead loads and instantiates the class, so every forwarding
     * method checks it before use.
     */
    private IZeroMain zeroMain = null;
    /**
     * Name passed to UnityUtils.call once loading succeeds; it is set only by checkAppReady.
     */
    private String unityCallbackAfterUpdate = null;
    private String persistentDataPath = null;
    /**
     * Set on the UI thread by the SDK success callback; it is the third condition that
     * tryCallUnityGoAhead waits for.
     */
    private boolean isSDKInited = false;

    /**
     * Bundle kept from onCreate so that zeroMain.start can receive it later, after loading
     * finishes.
     */
    private Bundle savedInstanceState = null;

    /**
     * Initializes the SDK against the current Unity activity; on failure the user chooses between
     * calling this method again and exiting the process.
     */
    private void initSdk() {
        SsjjFNSDK.getInstance().init(UnityPlayer.currentActivity, new SsjjFNInitListener() {
            @Override
            public void onFailed(String s) {
                // The dialog cannot be dismissed without a button, and one listener handles both
                // buttons by checking which.
                ActivityUtils.showConfirm("提示", "初始化失败（" + s + "），如果重试未能解决问题建议重新下载游戏安装！(519)", "重试", "退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // 再次执行初始化
                            initSdk();
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            ActivityUtils.simpleExit();
                        }
                    }
                });
            }

            @Override
            public void onSucceed() {
                // The flag is set and the gate re-checked on the UI thread, where checkAppReady
                // also writes its fields.
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isSDKInited = true;
                        tryCallUnityGoAhead();
                    }
                });
            }
        });
    }

    /**
     * Either initSdk or checkAppReady can finish last, so both call this method, and only the call
     * that finds all three values set goes ahead.
     */
    private void tryCallUnityGoAhead() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(persistentDataPath == null) return;
                if(unityCallbackAfterUpdate == null) return;
                if(!isSDKInited) return;
                
                // Tracks the last step reached, so that the error dialog can say where loading
                // stopped, e.g. "#8 ..." means loadClass threw.
                String stage = "#1";
                try {
                    File file = new File(persistentDataPath, "res/zero.jar");
                    stage = "#2";

                    // The jar is extracted only when it is missing, so a file already in the
                    // persistent data path is used as it is.
                    if (!file.exists()) {
                        stage = "#3";
                        file.getParentFile().mkdirs();
                        stage = "#4";
                        byte[] zero = ActivityUtils.getAssetsFile("zero.jar");
                        stage = "#5";
                        // If the asset could not be read, data is null and writeFile returns
                        // false, which ends up in this dialog.
                        if (!ActivityUtils.writeFile(file, zero)) {
                            ActivityUtils.showConfirm("警告", "无法写入基础文件，建议检查剩余空间是否足够或重新下载游戏安装！(517)", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityUtils.simpleExit();
                                }
                            });
                            return;
                        }
                    }

                    String path = file.getAbsolutePath();
                    stage = "#6 " + path;

                    File cacheDir = UnityPlayer.currentActivity.getDir("dex", MODE_PRIVATE);
                    String cachePath = cacheDir.getAbsolutePath();
                    stage = "#7 " + cachePath;

                    // Removes any zero.dex left in the private dex cache directory before the
                    // loader is created; failures here are ignored.
                    try {
                        File oldZero = new File(cachePath, "zero.dex");
                        if (oldZero.isFile()) {
                            oldZero.delete();
                        }
                    } catch (Exception e) {
                    }
                    // The app's class loader is the parent, so the loaded class can resolve
                    // IZeroMain and the Unity and SDK classes.
                    DexClassLoader loader = new DexClassLoader(path, cachePath, null, UnityPlayer.currentActivity.getClassLoader());
                    stage = "#8 " + path + " " + cachePath;
                    Class<?> cls = loader.loadClass("com.zero.main.ZeroMain");
                    stage = "#9";
                    // The loaded class needs a public no-argument constructor and must implement
                    // IZeroMain, or the exception dialog is shown.
                    zeroMain = (IZeroMain) cls.newInstance();
                    stage = "#10";
                    zeroMain.start(savedInstanceState);
                    stage = "#11";
                    // Unity is told to continue only after start returns without throwing.
                    UnityUtils.call(unityCallbackAfterUpdate, "");
                } catch (Exception e) {
                    // Any exception during extraction, loading or start ends in this exit-only
                    // dialog, which shows the stage and the exception message.
                    ActivityUtils.showConfirm("警告", "无法解释基础文件（" + stage +" "+ e.getMessage() + "），建议重新下载游戏安装！(518)", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityUtils.simpleExit();
                        }
                    });
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public String callByJson(String typeMd5, String param) {
        // Returns an empty string until zeroMain has been loaded.
        if (zeroMain != null) {
            return zeroMain.callByJson(typeMd5, param);
        }
        return "";
    }

    /**
     * Called from Unity with the values the loader needs; it stores them on the UI thread and then
     * tries the gated step.
     */
    public void checkAppReady(final String persistentDataPath, final String unityCallbackAfterUpdate) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.persistentDataPath = persistentDataPath;
                MainActivity.this.unityCallbackAfterUpdate = unityCallbackAfterUpdate;
                tryCallUnityGoAhead();
            }
        });
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // The framework's result is computed first, and the loaded object receives it and decides
        // what to return.
        boolean result = super.dispatchGenericMotionEvent(ev);
        if (zeroMain != null) {
            return zeroMain.dispatchGenericMotionEvent(ev, result);
        }
        return result;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = super.dispatchKeyEvent(event);
        if (zeroMain != null) {
            return zeroMain.dispatchKeyEvent(event, result);
        }
        return result;
    }

    public void exit() {
        ActivityUtils.simpleExit();
    }

    public String getMno() {
        return ActivityUtils.getMno();
    }

    public String getOSVersion() {
        return ActivityUtils.getOSVersion();
    }

    public String getVersionCode() {
        return ActivityUtils.getVersionCode();
    }

    public String getVersionName() {
        return ActivityUtils.getVersionName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK is notified before zeroMain, the same order used by every lifecycle method
        // below; before loading, only the SDK sees these events.
        SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        if (zeroMain != null) {
            zeroMain.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // Stores the bundle, marks the launch source, and starts SDK initialization; onCreate runs
        // on the UI thread, so this runnable runs straight away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                savedInstanceState = bundle;
                // The static flag is set only when the launching Intent's open_app_from extra
                // equals this value.
                if ("iqiyi_game_center".equals(getIntent().getStringExtra("open_app_from"))) {
                    ActivityUtils.isAqyStart = true;
                }
                initSdk();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SsjjFNSDK.getInstance().onDestroy();
        if (zeroMain != null) {
            zeroMain.onDestroy();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean result = super.onGenericMotionEvent(event);
        if (zeroMain != null) {
            return zeroMain.onGenericMotionEvent(event, result);
        }
        return result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SsjjFNSDK.getInstance().onNewIntent(intent);
        if (zeroMain != null) {
            zeroMain.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SsjjFNSDK.getInstance().onPause();
        if (zeroMain != null) {
            zeroMain.onPause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SsjjFNSDK.getInstance().onRestart();
        if (zeroMain != null) {
            zeroMain.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SsjjFNSDK.getInstance().onResume();
        if (zeroMain != null) {
            zeroMain.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SsjjFNSDK.getInstance().onSaveInstanceState(outState);
        if (zeroMain != null) {
            zeroMain.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SsjjFNSDK.getInstance().onStart();
        if (zeroMain != null) {
            zeroMain.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SsjjFNSDK.getInstance().onStop();
        if (zeroMain != null) {
            zeroMain.onStop();
        }
    }

    /**
     * Posted to the UI thread; the change itself is made by UnityUtils.
     */
    public void setDefaultCallbackGameObj(final String gameObj) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityUtils.setDefaultCallbackGameObj(gameObj);
            }
        });
    }

    /**
     * Unity-facing variant: the answer goes back to Unity through the callback string and not a
     * Java listener.
     */
    public void showConfirm(final String title, final String msg, final String okLabel, final String cancelLabel, final String callback) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityUtils.showConfirm(title, msg, okLabel, cancelLabel, callback);
            }
        });
    }

}
