/*
 * Sets up app-wide state on process start: it hands itself to AppSettings, loads the settings,
 * sets the shared content paths to the app directory and its "pic" subfolder, registers a receiver
 * for screen-off and the custom "EMENU_SCREEN_RELEASE" action, applies the language and installs
 * the crash handler. PicAdvertiseActivity sends that same custom action when leaving, and
 * onTerminate unregisters the receiver.
 */
package com.symetro.emenu.std;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.FileUtil;
import com.symetro.emenu.util.ScreenSaverBroadcastReceiver;

public class MyApplication extends Application {
	private ScreenSaverBroadcastReceiver screenSaverReceiver;
	public final void releaseScreenSaver() {
		// Unregisters only when onCreate has created the receiver.
		if(screenSaverReceiver!=null) {
			unregisterReceiver(screenSaverReceiver);
		}
		
	}
	@Override
	public void onCreate() {
		super.onCreate();
		AppSettings.appContext=this;
		AppSettings.init(this);
		AppSettings.loadSettings();
		
		// These paths are what IntroduceActivity.loadContent and PicAdvertiseActivity rely on as
		// lastMessage and lastDetail.
		AppSettings.lastMessage=FileUtil.getAppDirectory();
		AppSettings.lastDetail=AppSettings.lastMessage+"/pic";
		Log.e("start---","start---"+" sdk version:"+Build.VERSION.SDK_INT);
		
		screenSaverReceiver = new ScreenSaverBroadcastReceiver();
		IntentFilter screenSaverFilter = new IntentFilter();
        screenSaverFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenSaverFilter.addAction("EMENU_SCREEN_RELEASE");
        
        registerReceiver(screenSaverReceiver,screenSaverFilter);
        
        AppSettings.applyLanguage(this);
        AppCrashHandler.getInstance().init(getApplicationContext());
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		releaseScreenSaver();
	}
	
	
}
