/*
 * Constructing this adapter hands its Activity to the OppoSDK singleton, which initialises the
 * OPPO SDK. login delegates to that singleton, and exit shows the OPPO exit flow before ending the
 * process.
 */
package com.norralio.lisan.opposdk;

import android.app.Activity;
import android.util.Log;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.belnemex.game.sdk.ZTUserAdapter;
import com.belnemex.game.sdk.utils.ZTArrays;

/**
 * OPPO 游戏联运SDK的入口文件
 * 
 */
public class OppoUserSDK extends ZTUserAdapter {
	private Activity activity = null;
	/**
	 * isSupportMethod reports all three names, although logout does nothing.
	 */
	private String[] supportedMethods = { "login", "logout", "exit" };
	
	public OppoUserSDK(Activity pAcitivity) {
		activity = pAcitivity;
		Log.e("oppo","OppoSDK.getInstance().initSDK");
		OppoSDK.getInstance().setActivity(activity);
	}


	@Override
	public void login() {
		OppoSDK.getInstance().login();
	}

	@Override
	public void logout() {
		
	}

	@Override
	public void exit() {
		// The game process is ended only when the OPPO callback calls exitGame.
		GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
			@Override
			public void exitGame() {
				AppUtil.exitGameProcess(activity);
			}
		});
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		return ZTArrays.contain(supportedMethods, methodName);
	}
	
}
