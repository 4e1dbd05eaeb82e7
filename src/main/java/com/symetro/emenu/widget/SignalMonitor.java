/*
 * Every five seconds while running, publishes the lbl_signal_status_strong string to a TextView on
 * the UI thread. onPreExecute sets the flag before the loop starts, and stop() clears it, so the
 * loop exits after its current sleep.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.TextView;

import com.symetro.emenu.std.R;

public class SignalMonitor extends AsyncTask {
	private TextView statusView;
	/**
	 * Volatile because stop() writes it on another thread while doInBackground reads it.
	 */
	private volatile boolean running = false;
	
	public SignalMonitor(TextView v){
		this.statusView = v;
	}
	
	public final void stop(){
		this.running = false;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		while(running){
			String signalStatus = "";
			
			if (statusView!=null){
				signalStatus = statusView.getContext().getString(R.string.lbl_signal_status_strong);
			}
			
			publishProgress(new String[]{signalStatus});
			SystemClock.sleep(5000L);
		}
		return true;
	}
	@Override
	protected void onPreExecute() {
		this.running = true;
	}
	@Override
	protected void onProgressUpdate(Object[] values) {
		String[] txt = (String[]) values;
		if (statusView!=null){
			statusView.setText(txt[0]);
		}
	}
	
}
