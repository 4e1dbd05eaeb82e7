/*
 * Shows an advertisement screen when the display turns off. On a screen-off broadcast while
 * AppSettings.enableAdvertisement is true, it creates a wake lock that turns the screen back on,
 * disables the keyguard and starts PicAdvertiseActivity. A further screen-off while screenLocked
 * is set finishes that activity instead, and an "EMENU_SCREEN_RELEASE" broadcast releases the wake
 * lock and drops both locks.
 */
package com.symetro.emenu.util;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.symetro.emenu.std.PicAdvertiseActivity;

public class ScreenSaverBroadcastReceiver extends BroadcastReceiver {
    private KeyguardManager.KeyguardLock keyguardLock;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private boolean screenLocked;
    /**
     * true takes the wake lock and disables the keyguard; false releases the lock and nulls both
     * fields, so a later true call needs fresh objects from onReceive.
     */
    private void setScreenLocked(boolean locked){
        if(locked) {
            keyguardLock.disableKeyguard();
            if(!wakeLock.isHeld())
                wakeLock.acquire();
            screenLocked = true;
        }
        else{
            if(wakeLock.isHeld())
                wakeLock.release();
            wakeLock=null;
            keyguardLock=null;
            screenLocked=false;
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AppSettings.enableAdvertisement&&action.equals(Intent.ACTION_SCREEN_OFF)) {
            System.out.println("ACTION_SCREEN_OFF");
            if(screenLocked){
                // Only the flag is cleared here; the wake lock stays held until the release
                // broadcast.
                screenLocked=false;
                PicAdvertiseActivity.currentActivity.finish();
            }
            else {
                powerManager = (PowerManager) context
                        .getSystemService(Context.POWER_SERVICE);
                // ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired; ON_AFTER_RELEASE keeps
                // it lit briefly after release.
                wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE
                        | PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                        "ScreenSaverBroadcastReceiver");
                KeyguardManager km = (KeyguardManager) context
                        .getSystemService(Context.KEYGUARD_SERVICE);
                keyguardLock = km.newKeyguardLock("ScreenSaverBroadcastReceiver");
                setScreenLocked(true);
                Intent i = new Intent();
                i.setClass(context, PicAdvertiseActivity.class);
                // NEW_TASK is needed to start an activity from a receiver's context; SINGLE_TOP
                // reuses the activity if it is already on top.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }
        } else if (action.equals("EMENU_SCREEN_RELEASE")) {
            setScreenLocked(false);
        }
    }
}
