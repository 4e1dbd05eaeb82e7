/*
 * Runs as a started service that mails the error text passed in the "error" extra, then stops
 * itself. No binding is offered.
 */
package com.symetro.emenu.std;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.symetro.emenu.util.MailSender;

/**
 * Sends the crash report that AppCrashHandler hands over in extra "error" on by mail, off the main
 * thread, then stops.
 */
public class AppErrorService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String error = intent != null ? intent.getStringExtra("error") : null;
		// The mail is sent on a new thread because onStartCommand runs on the main thread, where
		// Android does not allow network access.
		new Thread() {
			@Override
			public void run() {
				if (error != null) {
					MailSender.sendFeedbackMail(error);
				}
				// stopSelf(startId) stops the service only if no later start has come in, so a
				// report queued meanwhile still gets sent.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}
}
