/*
 * Base for the network services: it holds the endpoint URLs built from the Constants hosts, the
 * signing key template, a status check and RSA encryption of the device UDID. Subclasses build a
 * form body, send it with callHttpRequestAndResponse inherited from HttpUtility, pass the result
 * through transformsException before parsing it, and use encryptUDID to fill the uuid parameter.
 */
package com.belnemex.sdk.net.service;

import com.belnemex.sdk.net.HttpCallResult;
import com.belnemex.sdk.net.HttpUtility;
import com.belnemex.sdk.net.context.ApplicationContext;
import com.belnemex.sdk.net.exception.NetworkException;
import com.belnemex.sdk.net.exception.TimeoutException;
import com.belnemex.sdk.net.utilss.Base64;
import com.belnemex.sdk.net.utilss.RuntimeContext;
import com.belnemex.sdk.net.utilss.StringHelper;
import com.belnemex.statistics.entity.Constants;

import javax.crypto.Cipher;

/**
 * 基于服务的基类(所有的服务都必须从该类继承)
 *  
 */
public class BaseService extends HttpUtility {

    /**
     * String.format fills %s with an app id, and subclasses hash the result followed by a
     * millisecond timestamp with MD5 to form the sign parameter.
     */
    public static final String KEY                   = "SIGN_KEY_PART_1#%s#SIGN_KEY_PART_2";
    /**
     * 服务器地址
     */
    protected static final String BASE_URL           = "https://" + Constants.BASE_WWW_HOST + "/user/sdk_passport.php";
    /**
     * 支付服务器地址
     */
    protected static final String BASE_PAY_URL       = "https://" + Constants.BASE_WWW_HOST + "/pay/sdk/index.php";
    /**
     * 数据上报服务器地址
     */
    protected static final String BASE_DATAUP_URL    = "https://msdk." + Constants.BASE_HOST + "/getUserInfo.php";
    /**
     * 平台状态地址
     */
    protected static final String BASE_PLATFORMSTATE = "https://" + Constants.BASE_WWW_HOST + "/user/state.php";

    protected static final String PAY_WFT_WAY         = "https://" + Constants.BASE_WWW_HOST + "/user/p_change.php";

    /**
     * 获取用户应用列表
     * */
    protected static final String UPDATA_USERAPPINFO = "https://msdk." + Constants.BASE_HOST + "/getAppList.php";
    protected static final String GETORDER_URL = "https://" + Constants.BASE_WWW_HOST+"/pay/sdk/getOrderID.php";
    protected static final String GETORDER_Discount_URL = "https://" + Constants.BASE_WWW_HOST+"/pay/sdk/getDiscountOrderID.php";

    /**
     * 把任何的通讯异常转换为该框架的异常
     *
     * @param objResult
     * @throws Exception
     */
    @SuppressWarnings("incomplete-switch")
    protected void transformsException(final HttpCallResult objResult) throws Exception {
        // Only state 200 returns normally. State 408 gives TimeoutException, and any other state
        // gives NetworkException with the state and body, for example "服务器异常:500|result:<body>".
        switch (objResult.state) {
        case 200:
            return;
        case 408: // @timeout
            throw new TimeoutException();
        default:
            throw new NetworkException("服务器异常:" + objResult.state + "|result:" + objResult.result);
        }

    }

    /**
     * 用于加密UDID
     *
     * @return
     * @throws Exception
     */
    protected String encryptUDID() throws Exception {
        // Both the key and the UDID from the shared ApplicationContext must be set, or
        // IllegalArgumentException is thrown before any cipher work.
        if (null == ApplicationContext.shareContext().privateKey) throw new IllegalArgumentException("私钥不能为空");
        if (StringHelper.isBlank(ApplicationContext.shareContext().UDID)) throw new IllegalArgumentException("UDID不能为空");
        // RSA with PKCS#1 v1.5 padding; the UDID bytes come from getBytes() and so use the
        // platform default charset.
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, ApplicationContext.shareContext().privateKey);
        final byte[] enBytes = cipher.doFinal(ApplicationContext.shareContext().UDID.getBytes());
        RuntimeContext.writeDebugMsg("BelnemexSDK", new String(enBytes));
        // Base64 turns the binary ciphertext into text so it can go into the form body.
        final String encrypted = Base64.encode(enBytes);
        RuntimeContext.writeDebugMsg("BelnemexSDK", "encrypted:" + encrypted);
        return encrypted;
    }
}
