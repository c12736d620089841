package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONObject;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the OPPO game center (channel sign-in and billing service). Login signs in one player of this
 * device and hands out a fresh token; user info needs that token; pay keeps the PayInfo and answers unpaid;
 * exit confirms at once.
 */
public class GameCenterSDK {
    private static GameCenterSDK instance;

    private final String ssoid = String.valueOf(100000000L + new Random().nextInt(900000000));
    private String token;
    public PayInfo lastPayInfo;

    public static void init(String appSecret, Context context) {
        instance = new GameCenterSDK();
    }

    public static GameCenterSDK getInstance() {
        return instance;
    }

    public void doLogin(Context context, ApiCallback callback) {
        // Unlike OPPO's SDK, no sign-in screen is shown here: login succeeds at once with a new
        // random token.
        token = UUID.randomUUID().toString();
        callback.onSuccess("login success");
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        if (token == null) {
            callback.onFailure("not logged in", 1010);
            return;
        }
        callback.onSuccess("{\"token\":\"" + token + "\",\"ssoid\":\"" + ssoid + "\"}");
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        if (token == null || !token.equals(param.token)) {
            callback.onFailure("token invalid", 1011);
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("ssoid", ssoid).put("userName", "oppo" + ssoid).toString());
        } catch (Exception e) {
            callback.onFailure(e.getMessage(), 1012);
        }
    }

    /**
     * OPPO's SDK takes the player through payment; this stub only keeps payInfo and always reports
     * failure.
     */
    public void doPay(Context context, PayInfo payInfo, ApiCallback callback) {
        lastPayInfo = payInfo;
        callback.onFailure("unpaid", 1004);
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }
}
