/*
 * Forwards the application's lifecycle events (base-context attach, create, configuration change)
 * to GrAPI, each time after the SSPApplication superclass has handled the event.
 */
package com.gr.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.utils.AppUtils;
import com.valvobex.psdk.SSPApplication;

public class GrSSPApplication extends SSPApplication {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Log.i("solsavio", "Gr--attachBaseContext");

		// MultiDex is installed before the GrAPI hook runs, so classes in secondary dex files can
		// be loaded by the time GrAPI code executes.
		MultiDex.install(base);
		GrAPI.getInstance().grOnAppAttachBaseContext(this, base);
		AppUtils.closeAndroidPDialog();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("solsavio", "Gr--onCreate");
        GrAPI.getInstance().grOnAppCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("solsavio", "Gr--onConfigurationChanged");
        GrAPI.getInstance().grOnAppConfigurationChanged(this, newConfig);
    }
}
