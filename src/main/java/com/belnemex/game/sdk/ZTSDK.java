/*
 * Process-wide entry point for the game. The Application lifecycle hooks keep the Application for
 * getContext. init stores the activity and listener, fills the shared ApplicationContext with the
 * device id and RSA private key, and creates the channel user and pay plugins. login does not
 * reach the channel at once: it shows the game notice, and the channel login follows through
 * doLoginAfterShowNotice. pay and exit forward to the plugins, so init must run before login, pay
 * or exit, and the result methods need the listener that init stores.
 */
package com.belnemex.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Base64;

import com.belnemex.mobile.gamenotice.ZtShowGameNotice;
import com.belnemex.mobile.log.Log;
import com.belnemex.sdk.net.context.ApplicationContext;
import com.belnemex.statistics.util.Util;
import com.norralio.lisan.opposdk.OppoPaySDK;
import com.norralio.lisan.opposdk.OppoUserSDK;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * SDK 入口(单例): 游戏通过它初始化、登录、支付和退出
 */
public class ZTSDK {
    private static ZTSDK instance;

    private Application application;
    private Activity activity;
    private ZTSDKListener listener;
    private ZTActivityCallbackAdapter activityCallback;
    private ZTUserAdapter user;
    private ZTPay pay;

    private ZTSDK() {
    }

    /**
     * Creates the single instance on the first call; every later call returns that same object.
     */
    public static ZTSDK getInstance() {
        if (instance == null) {
            instance = new ZTSDK();
        }
        return instance;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
    }

    public void onAppCreate(Application application) {
        this.application = application;
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }

    /**
     * 初始化: 设备id、私钥, 然后创建渠道的用户与支付插件
     */
    public void init(Activity activity, ZTSDKListener listener) {
        this.activity = activity;
        this.listener = listener;
        ApplicationContext context = ApplicationContext.shareContext();
        // ANDROID_ID of the device, read through Util.
        context.UDID = Util.getDeviceParams(activity);
        try {
            // The meta-data value must be Base64 text of a PKCS#8 RSA private key. A missing
            // value, bad Base64 or an invalid key is caught and only logged, so privateKey keeps
            // its previous value and the plugins are still created.
            String key = Util.getMetaData(activity).getString("BELNEMEX_PRIVATE_KEY");
            context.privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
        } catch (Exception e) {
            Log.e("belnemex", "private key: " + e);
        }
        user = new OppoUserSDK(activity);
        pay = new OppoPaySDK(activity);
    }

    public void onResult(int code, String msg) {
        listener.onResult(code, msg);
    }

    public void onLoginResult(String result, Context context) {
        listener.onLoginResult(result);
    }

    public void setActivityCallback(ZTActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    /**
     * 登录: 先显示游戏公告, 公告之后再调用渠道登录
     */
    public void login() {
        // Only starts the notice step; doLoginAfterShowNotice is the path to the channel login.
        new ZtShowGameNotice().show(activity);
    }

    public void doLoginAfterShowNotice() {
        // Uses the user plugin that init created.
        user.login();
    }

    public void pay(ZTPayParams params) {
        pay.pay(params);
    }

    public void exit() {
        user.exit();
    }
}
