/*
 * Turns ZTPayParams into a PayInfo and passes it, with the stored Activity, to
 * GameCenterSDK.doPay. The outcome is only logged on success and ignored on failure, so the caller
 * is never told the result.
 */
package com.norralio.lisan.opposdk;

import android.app.Activity;
import android.util.Log;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.belnemex.game.sdk.ZTPay;
import com.belnemex.game.sdk.ZTPayParams;

import java.util.Random;

public class OppoPaySDK implements ZTPay {
    private Activity activity;
    public OppoPaySDK(Activity activity)
    {
        this.activity = activity;
    }
    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void pay(ZTPayParams ztPayParams) {
        // The price is multiplied by 100 in int arithmetic, so a price of 6 gives 600, and very
        // large prices wrap around.
        int totalFee = ztPayParams.getPrice() * 100;
        // The first argument is the current time in milliseconds plus a random value from 0 to
        // 999, written as a string. Two calls can still produce the same value.
        PayInfo payInfo = new PayInfo("" + (System.currentTimeMillis() + new Random().nextInt(1000)), "自定义字段", totalFee);
        // Appending "" turns a null description or name into the text "null" instead of passing
        // null.
        payInfo.setProductDesc(ztPayParams.getProductDesc() + "");
        payInfo.setProductName(ztPayParams.getProductName() + "");
        payInfo.setCallbackUrl("http://www.gamehost.example/pay/opposdk/pay_callback.php");
        payInfo.setOrder(ztPayParams.getOrderID());

        GameCenterSDK.getInstance().doPay(activity, payInfo, new ApiCallback() {
            @Override
            public void onSuccess(String s) {
                Log.i("oppo","pay result:" + s);

            }

            @Override
            public void onFailure(String s, int i) {

            }
        });
    }
}
