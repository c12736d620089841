/*
 * Forwards the application's create, attach and configuration-change events to the ZTSDK singleton
 * and installs MultiDex and the crash handler. On a background thread, it picks which host pair
 * Constants should use by resolving candidate hosts in turn.
 */
package com.belnemex.game.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.belnemex.mobile.log.Log;
import com.belnemex.mobile.utils.CrashHandler;
import com.belnemex.sdk.DomainCheck;
import com.belnemex.statistics.entity.Constants;

public class ZTApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ZTSDK.getInstance().onAppCreate(this);
		CrashHandler.getInstance().init(this);
	}
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.i("belnemex","application attachBaseContext");
		ZTSDK.getInstance().onAppAttachBaseContext(this, base);
		
		MultiDex.install(this);

		// The lookups run off the calling thread, so code that reads Constants.BASE_HOST before
		// this thread finishes sees whatever value it held before.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 主域名不可用时依次切换到备用域名
				String url = "www.gamehost.example";
				// A resolved address of "UNKONW" counts as unreachable. The second host is tried
				// only then, and the third pair is set without being checked.
				if(DomainCheck.of(url).getHostAddress().equals("UNKONW"))
				{
					Constants.BASE_HOST = "backup.example";
					Constants.BASE_WWW_HOST = "game.backup.example";
					url = Constants.BASE_WWW_HOST;
					if(DomainCheck.of(url).getHostAddress().equals("UNKONW"))
					{
						Constants.BASE_HOST = "fallback.example";
						Constants.BASE_WWW_HOST = "api.fallback.example";
                    }
				}
			}
		}).start();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("belnemex","application onConfigurationChanged");
		ZTSDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}
}
