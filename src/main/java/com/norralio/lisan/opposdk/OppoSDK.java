/*
 * Singleton bridge to the OPPO game SDK. setActivity reads the app_secret meta-data, initialises
 * GameCenterSDK, then runs init, which reports success to ZTSDK and marks the state inited. login
 * needs that state and an Activity. It chains doLogin, the token/ssoid fetch and the user-info
 * fetch, then packs the ssoid, device params, agent id, site id and token into JSON for
 * ZTSDK.onLoginResult. Every failure callback is empty, so no result is reported when a step
 * fails.
 */
package com.norralio.lisan.opposdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.belnemex.game.sdk.ZTActivityCallbackAdapter;
import com.belnemex.game.sdk.ZTPayParams;
import com.belnemex.game.sdk.ZTSDK;
import com.belnemex.game.sdk.ZTSDKParams;
import com.belnemex.mobile.base.CommonFunctionUtils;
import com.belnemex.statistics.util.Util;
import com.zt.sdk.BaseSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OPPO sdk
 * 
 */
class OppoSDK extends BaseSDK {
	/**
	 * Set by login when it is called before init has run, so that init starts the login once the
	 * state is inited.
	 */
	private boolean loginAfterInit = false;
	private static OppoSDK mInstance = null;
	private Activity activity = null;
	private OppoSDK() {
	}
	/**
	 * Lazy creation without synchronisation. OppoUserSDK shares this instance, which keeps the
	 * Activity from the most recent setActivity call.
	 */
	public static OppoSDK getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new OppoSDK();
		}
		return mInstance;
	}

	@Override
	protected void getParams(ZTSDKParams params) {

	}
	
	public void setActivity(Activity pActivity)
	{
		Log.e("oppo app_secret","setActivity");
		this.activity  = pActivity;
		String app_secret = null;
		 try {
	            // pActivity must not be null, because its package manager is read right away.
	            String packageName = activity.getPackageName();
	            PackageManager pManager = activity.getPackageManager();
	            ApplicationInfo appInfo = pManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
	            Bundle bundle = appInfo.metaData;
	            // metaData is null when the manifest declares no meta-data. This line then throws
	            // a NullPointerException, which the catch below does not handle.
	            app_secret = bundle.getString("app_secret");
	            Log.e("oppo app_secret", app_secret != null ? "loaded" : "null");
	            // If the package lookup fails, GameCenterSDK.init is skipped, but init() below
	            // still runs and reports success.
	            GameCenterSDK.init(app_secret, activity);
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	        }
		init();
	}


	@Override
	protected void init() {
		Log.e("oppo","initing");

		Log.e("oppo","onResult");
		// Reports code 1 to ZTSDK before the activity callback is registered. Every override in
		// that callback is empty, so lifecycle events are ignored here.
		ZTSDK.getInstance().onResult(1, "init success");
		Log.e("oppo","setActivityCallback");
		ZTSDK.getInstance().setActivityCallback(new ZTActivityCallbackAdapter() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {

			}

			@Override
			public void onPause() {

			}

			@Override
			public void onStop() {

			}

			@Override
			public void onRestart() {

			}

			@Override
			public void onResume() {

			}

			@Override
			public void onNewIntent(Intent intent) {

			}

			@Override
			public void onDestroy() {

			}
		});
		Log.e("oppo","init success");
		state = SDKState.StateInited;
		// 如果用户在初始化完成之前调用了登录，则初始化完成之后立即调用登录
		if (loginAfterInit) {
			login();
		}

	}

	@Override
	protected void login() {
		// A call made before init sets the flag and runs init directly. init then sees the flag
		// and calls login again with the inited state, so this branch is entered at most once per
		// call.
		if (state != SDKState.StateInited) {// 如果在初始化之前登录，则在初始化之后立即调用
			loginAfterInit = true;
			init();
			return;
		}
		Log.e("oppo","login");
		GameCenterSDK.getInstance().doLogin(activity, new ApiCallback() {
			@Override
			public void onSuccess(String resultMsg) {
				// The token and ssoid are requested only after doLogin succeeds.
				getToken();
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {

			}
		});
	}
	private void getToken()
	{
		GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
			@Override
			public void onSuccess(String resultMsg) {
				try {
					// resultMsg must be JSON holding "token" and "ssoid". A missing key throws
					// JSONException, which is printed and ends the login flow without a result.
					JSONObject json = new JSONObject(resultMsg);
					String token = json.getString("token");
					String ssoid = json.getString("ssoid");
					doGetUserInfoByCpClient(token,ssoid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {

			}
		});
	}
	private void doGetUserInfoByCpClient(final String token,String ssoid) {
		ReqUserInfoParam param = new ReqUserInfoParam(token, ssoid);

		GameCenterSDK.getInstance().doGetUserInfo(param, new ApiCallback() {
			@Override
			public void onSuccess(String resultMsg) {
				try {
					JSONObject jsonObject = new JSONObject(resultMsg);
					// 使用用户信息中的 ssoid 作为账号标识
					JSONObject loginJson = new JSONObject(encodeLoginResult(0,jsonObject.getString("ssoid"),
							CommonFunctionUtils.getAgentId(ZTSDK.getInstance().getContext()),
							CommonFunctionUtils.getSiteId(ZTSDK.getInstance().getContext())));
					// The payload is the encodeLoginResult JSON plus this token: accountType 0,
					// openid taken from the user-info ssoid, uuid, agent_id, site_id and token.
					loginJson.put("token", token);
					String ext = loginJson.toString();
					ZTSDK.getInstance().onLoginResult(ext, ZTSDK.getInstance().getContext());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String resultMsg, int resultCode) {

			}
		});

	}
	/**
	 * If a put throws JSONException, it is only printed, and the fields added before it are still
	 * returned.
	 */
	private String encodeLoginResult(int requesttype, String openId, String agentID, String siteID) {
		JSONObject json = new JSONObject();
		try {
			json.put("accountType", requesttype);
			json.put("openid", openId);
			json.put("uuid", Util.getDeviceParams(ZTSDK.getInstance().getContext()));
			json.put("agent_id", agentID);
			json.put("site_id", siteID);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return json.toString();
	}

	/**
	 * logout, pay and getTokenSuccess do nothing, so calls reaching them through BaseSDK have no
	 * effect here.
	 */
	@Override
	protected void logout() {
	}

	@Override
	protected void pay(ZTPayParams params) {

	}

	@Override
	protected void getTokenSuccess() {

	}

}
