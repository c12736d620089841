/*
 * Account operations against BASE_URL: login, registration by name or by phone, verification
 * codes, history accounts, email and phone binding, password recovery and change, and logout.
 * Every method follows the same steps: take the current time in milliseconds, make sign the MD5 of
 * KEY formatted with the app id followed by that time, build a form body with a do action, POST it
 * as utf8, let transformsException reject any state other than 200, then parse the JSON body into
 * a model through JsonUtility. Nothing is caught, so network, timeout, blank-UDID and parse
 * failures reach the caller. The multistep phone and password flows send a phpsessid that the
 * caller supplies to each step.
 */
package com.belnemex.sdk.net.service;

import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.mobile.log.Log;
import com.belnemex.mobile.utils.ImageUtils;
import com.belnemex.sdk.net.HttpCallResult;
import com.belnemex.sdk.net.context.ApplicationContext;
import com.belnemex.sdk.net.model.CommenHttpResult;
import com.belnemex.sdk.net.model.EncryptType;
import com.belnemex.sdk.net.model.HistoryLoginResult;
import com.belnemex.sdk.net.model.LoginInfo;
import com.belnemex.sdk.net.model.LoginReturn;
import com.belnemex.sdk.net.model.RegisterModel;
import com.belnemex.sdk.net.utilss.MD5;
import com.belnemex.sdk.net.utilss.StringHelper;
import com.belnemex.sdk.net.utilss.json.JsonUtility;
import com.belnemex.sdk.net.utilss.reflection.ReflectionUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * 登录与注册服务
 * 
 */
public class LoginService extends BaseService {

    /**
     * 用户登录服务
     *
     * @param userName
     *            用户名
     * @param password
     *            密码,可能是MD5加密过的,也可以是明文
     * @param passwordEncryptType
     *            密码加密的方式
     * @param appId
     *            请求的应用id
     * @exception NetworkException
     *                网络连接错误
     * @exception TimeoutException
     *                网络超时异常
     */
    public LoginReturn login(final String userName, final String password, final EncryptType passwordEncryptType,
            final String appId) throws Exception {
        // The same time value goes into both the hash and the time field, so the server can
        // rebuild sign. For appId 7 and time 123, the hashed text is KEY with %s replaced by 7,
        // followed by 123.
        long time = System.currentTimeMillis();
        String sign = MD5.getMD5String(String.format(KEY, appId) + time);
        int pwdType = 1;
        // Length alone decides the type: a password of exactly 32 characters is sent as type 2,
        // and any other length is sent as type 1.
        if (password.length() == 32) {
            pwdType = 2;
        }
        // The user name and password are URL-encoded as UTF-8, and appid is inserted as given.
        // mtype is read through ImageUtils.getIntKeyForValue from the ZTSDK context, and
        // encryptUDID throws here if the key or UDID is missing.
        final String parameter = "sign="+sign+"&time="+time+"&do=login&uname=" + URLEncoder.encode(userName, "UTF-8") + "&pwd=" + URLEncoder.encode(password, "UTF-8") +
        		 "&uuid=" + encryptUDID() + "&type=" + pwdType + "&appid=" + appId+"&mtype="+ImageUtils.getIntKeyForValue(ZTSDK.getInstance().getContext(), "belnemex_login_platformType") ;
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        transformsException(objResult);
        // The body is parsed into LoginReturn; whether the login succeeded is left to the fields
        // of that object.
        return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(LoginReturn.class), objResult.result);
    }
    /**
     * 注册新的账号
     *
     * @param userName
     */
    public RegisterModel register(final String userName, final String password, final HashMap<String, String> parasMap) throws Exception {
        long time = System.currentTimeMillis();
        // The app id for the signature comes from parasMap, so it must hold the key "appid" to
        // match the appid field sent below.
        String sign = MD5.getMD5String(String.format(KEY, parasMap.get("appid")) + time);
        // Any parasMap entry that is absent makes HashMap.get return null, and concatenation
        // writes the text "null" into the body. reg_type is always 1.
        final String parameter = "sign="+sign+"&time="+time+"&do=reg&uname=" + URLEncoder.encode(userName, "UTF-8") + "&pwd="
                + URLEncoder.encode(password, "UTF-8") + "&agent_id=" + parasMap.get("agent_id") + "&placeid=" + parasMap.get("placeid") + "&cplaceid="
                + parasMap.get("cplaceid") + "&adid=" + parasMap.get("adid")
                + "&appid=" + parasMap.get("appid") + "&server_id=" + parasMap.get("server_id") + "&uuid=" + encryptUDID() + "&reg_type=1"+"&mtype="+ImageUtils.getIntKeyForValue(ZTSDK.getInstance().getContext(), "belnemex_login_platformType");
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        transformsException(objResult);
        return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RegisterModel.class), objResult.result);
    }
    
    /**
     * 手机快速注册
     * @param appid 应用id
     * @param PHPSESSID 会话id
     * @param pwd 密码
     * @param code 短信验证码
     * @return
     * @throws Exception
     */
    public RegisterModel registerByPhone(String appid,
            String PHPSESSID, final String pwd, final String code) throws Exception {
    	long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // Only pwd is URL-encoded; code, PHPSESSID and appid are inserted verbatim, so they must
        // already be form-safe.
        final String parameter = "sign="+sign+"&time="+time+"&do=reg_phone" +
        		"&os="+"android"+"&uuid="+encryptUDID()+"&pwd="+URLEncoder.encode(pwd, "UTF-8")+"&code="+code+"&phpsessid="+PHPSESSID+"&appid="+appid;
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        transformsException(objResult);
        return JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(RegisterModel.class), objResult.result);
    }
    
    
    /**
     * 获取注册验证码
     * @param appid
     * @param phone
     * @return
     * @throws Exception
     */
    public CommenHttpResult getRegisterVerificationCode(String appid,String phone) throws Exception{
    	long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // phone is sent unencoded, and the encrypted UDID goes with the request for the code.
        final String parameter = "sign="+sign+"&time="+time+"&do=get_reg_phone_code" +
        		"&os="+"android"+"&phone="+phone+"&appid="+appid+"&uuid="+encryptUDID();
        HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        transformsException(objResult);
        CommenHttpResult commenHttpResult = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), objResult.result);
        // Logs the server message before the parsed result is returned to the caller.
        Log.i("zantairegister", commenHttpResult.getMsg());
        return commenHttpResult;
    	
    }

    /**
     * 获取历史登录账户
     * @param appid 应用id
     * @param parasMap 参数
     * @param platformType 平台类型
     * @return
     * @throws Exception
     */
    public List<LoginInfo> getHistoryAccount(String appid,HashMap<String, String> parasMap,String platformType) throws Exception{
      
        // Checked here as well as in encryptUDID so that a blank UDID fails with this message even
        // when the private key is also missing.
        if (StringHelper.isBlank(ApplicationContext.shareContext().UDID)) throw new IllegalArgumentException("设备id不能为空");
        long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        final String parameter = "sign="+sign+"&time="+time+"&do=getuuid" +
        		"&os="+"android"+"&uuid="+encryptUDID()+"&appid="+appid+"&mtype="+platformType;
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        transformsException(objResult);
        List<LoginInfo> loginInfos = null;
        // A null body or one shorter than 10 characters is not parsed, so the method returns null
        // rather than an empty list. For example, a body "[]" of length 2 gives null, and callers
        // must handle that.
        if(objResult.result!=null && objResult.result.length()>=10){
        	HistoryLoginResult loginResult = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(HistoryLoginResult.class), objResult.result);
        	loginInfos = loginResult.getData();
        }
        return loginInfos;
    }
    
    /**
     * 绑定邮箱
     * @param userName
     * @param password
     * @param email
     * @return
     * @throws Exception
     */
    public int bindMail(String userName, String password, String email) throws Exception{
    	long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(KEY + time);
        final String parameter = "sign="+sign+"&time="+time+"&do=bindemail&uname="+URLEncoder.encode(userName, "UTF-8")+"&pwd="+URLEncoder.encode(password, "UTF-8")+"&email="+URLEncoder.encode(email, "UTF-8");
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        transformsException(objResult);
        // The raw body must be a plain integer; any other text makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(objResult.result);
    }
    
    
    /**
     * 绑定手机
     * @param userName
     * @param appid
     * @param phone
     * @param sessionid
     * @return
     * @throws Exception
     */
    public int bindPhoneCode(String userName, String appid,  String phone, String sessionid) throws Exception{
    	long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        final String parameter = "sign="+sign+"&time="+time+"&do=bind_phone_code" +
        		"&os="+"android"+"&uname="+URLEncoder.encode(userName, "UTF-8")+"&phone="+phone+"&appid="+appid+"&phpsessid="+sessionid;
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        // The raw body is logged before the status check, so it appears even when
        // transformsException then throws.
        Log.i("belnemex", "result.result : "+objResult.result);
        transformsException(objResult);
        CommenHttpResult commenHttpResult = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), objResult.result);
        // Returns 1 when ret is 1 and the server's error code otherwise, so callers test for 1.
        // For example, ret 0 with error 4 returns 4.
        return commenHttpResult.getRet()==1?commenHttpResult.getRet():commenHttpResult.getError();
    }
    
    
    /**
     * 绑定手机-提交验证码
     * @param appid
     * @param code
     * @param sessiond
     * @return
     * @throws Exception
     */
    public int bindPhone(String appid, final String code, String sessiond) throws Exception{
    	long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // Second step of phone binding: it submits the code under the session from bindPhoneCode
        // and returns 1 or the error code by the same rule.
        final String parameter = "sign="+sign+"&time="+time+"&do=bind_phone" +
        		"&os="+"android"+"&code="+code+"&appid="+appid+"&phpsessid="+sessiond;
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        transformsException(objResult);
        CommenHttpResult commenHttpResult = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), objResult.result);
        return commenHttpResult.getRet()==1?commenHttpResult.getRet():commenHttpResult.getError();
    }
    
    /**
     * 找回密码-重置密码
     * @param userName
     * @param newpwd
     * @param appid
     * @param sessionid
     * @return
     * @throws Exception
     */
    public int findPassword(String userName,String newpwd,String appid, String sessionid) throws Exception{
    	long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // The new password is URL-encoded, and the session id ties this reset to a code already
        // checked by findPasswordCodeCheck.
        final String parameter = "sign="+sign+"&time="+time+"&do=getpwd_mobile_reset" +
        		"&uname="+URLEncoder.encode(userName, "UTF-8")+"&newpwd="+URLEncoder.encode(newpwd, "UTF-8")+"&appid="+appid+"&os="+"android"+"&phpsessid="+sessionid;
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        transformsException(objResult);
        CommenHttpResult commenHttpResult = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), objResult.result);
        return commenHttpResult.getRet()==1?commenHttpResult.getRet():commenHttpResult.getError();
    }
    
    /**
     * 找回密码-获取验证码
     * @param userName
     * @param phone
     * @param appid
     * @return
     * @throws Exception
     */
    public CommenHttpResult findPasswordCode(String userName, String phone, String appid) throws Exception{
    	long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // Unlike its sibling methods, this one returns the parsed CommenHttpResult whole rather
        // than reducing it to an int.
        final String parameter = "sign="+sign+"&time="+time+"&do=getpwd_mobile_code&uname="+URLEncoder.encode(userName, "UTF-8")+"&phone="+phone+"&appid="+appid
        		+"&os="+"android";
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        transformsException(objResult);
        CommenHttpResult commenHttpResult = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), objResult.result);
        return commenHttpResult;
    }
    
    /**
     * 找回密码-提交验证码
     * @param userName
     * @param code
     * @param appid
     * @param sessionid
     * @return
     * @throws Exception
     */
    public int findPasswordCodeCheck(String userName, final String code, String appid, String sessionid) throws Exception{
    	long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // The user name is URL-encoded and the code is sent verbatim; the result is 1 on success,
        // otherwise the server's error code.
        final String parameter = "sign="+sign+"&time="+time+"&do=getpwd_mobile_check&uname="+URLEncoder.encode(userName, "UTF-8")+"&code="+code+"&appid="+appid+
        		"&os="+"android"+"&phpsessid="+sessionid;
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        transformsException(objResult);
        CommenHttpResult commenHttpResult = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), objResult.result);
        return commenHttpResult.getRet()==1?commenHttpResult.getRet():commenHttpResult.getError();
    }
    
    /**
     * 登出
     * @param appid 应用id
     * @return
     * @throws Exception
     */
    public int logout(final String appid) throws Exception{
    	long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        // Only appid and os are sent with the signature; no user name or session id goes with this
        // request.
        final String parameter = "sign="+sign+"&time="+time+"&do=unlogin&&appid="+appid+"&os="+"android";
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        transformsException(objResult);
        CommenHttpResult commenHttpResult = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), objResult.result);
        // Returns ret as it is, without substituting the error code as the other int-returning
        // methods do.
        return commenHttpResult.getRet();
    }
    
    /**
     * 密码修改
     * @param userName
     * @param password
     * @param newPassword
     * @param appid
     * @param sessionid
     * @return
     * @throws Exception
     */
    public int changePassword(String userName, String password, String newPassword, String appid, String sessionid) throws Exception{
    	long time = System.currentTimeMillis();
		String sign = MD5.getMD5String(String.format(KEY, appid) + time);
        final String parameter = "sign="+sign+"&time="+time+"&do=password" +
        		"&os="+"android"+"&uname="+URLEncoder.encode(userName, "UTF-8")+"&pwd="+URLEncoder.encode(password, "UTF-8")+"&newpwd="+URLEncoder.encode(newPassword, "UTF-8")+"&appid="+appid+"&phpsessid="+sessionid;
        final HttpCallResult objResult = this.callHttpRequestAndResponse(BASE_URL, "utf8", parameter, HttpMethod.POST);
        // Logs the raw body before the status check, as bindPhoneCode does.
        Log.i("belnemex", "changePassword--result.result : "+objResult.result);
        transformsException(objResult);
        CommenHttpResult commenHttpResult = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(CommenHttpResult.class), objResult.result);
        return commenHttpResult.getRet()==1?commenHttpResult.getRet():commenHttpResult.getError();
    }
}
