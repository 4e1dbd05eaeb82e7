/*
 * Throttles clicks from dialogs and views. A click reaches the subclass's onThresholdClick only if
 * more than 1000 ms have passed since the last accepted click with the same key. Dialog clicks are
 * keyed by button index, and view clicks and long clicks by view id, all in one map, so a click
 * and a long click on the same view throttle each other. A rejected click leaves the stored time
 * unchanged.
 */
package com.symetro.emenu.widget;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class OnClickThresholdListener implements DialogInterface.OnClickListener, View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * Maps each key to the time in ms of its last accepted click. All access goes through the
	 * synchronized helpers below.
	 */
	private Map lastClickTimes;
	/**
	 * Set to the dialog of the latest accepted dialog click before onThresholdClick(null) runs, so
	 * the subclass can reach the dialog.
	 */
	protected DialogInterface dialogInterface;

	public OnClickThresholdListener() {
		super();
		this.lastClickTimes = new HashMap();
	}

	/**
	 * Receives the clicked view, or null for dialog clicks. The result is used only as the return
	 * value of onLongClick.
	 */
	public abstract boolean onThresholdClick(View paramView);

	private synchronized long getLastClickTime(int paramInt) {
		Long localLong = (Long) this.lastClickTimes.get(Integer.valueOf(paramInt));
		// A key that has never been clicked yields 0, so its first click always passes the 1000 ms
		// test.
		return localLong != null ? localLong.longValue() : 0;
	}

	private synchronized void setLastClickTime(int paramInt, long paramLong) {
		this.lastClickTimes.put(Integer.valueOf(paramInt), Long.valueOf(paramLong));
	}

	public void onClick(DialogInterface dialogInterface, int paramInt) {
		long currentTime = System.currentTimeMillis();
		Long lastTime = getLastClickTime(paramInt);
		Log.d("ButtonTime", "lastTime=" + lastTime);
		if ((lastTime == null) || (currentTime - lastTime.longValue() > 1000)) {
			setLastClickTime(paramInt, currentTime);
			this.dialogInterface = dialogInterface;
			onThresholdClick(null);
			return;
		}
	}

	public void onClick(View paramView) {
		int id = paramView.getId();
		long currentTime = System.currentTimeMillis();
		Long lastTime = getLastClickTime(id);
		Log.d("ButtonTime", "lastTime=" + lastTime);
		// Example: after a click accepted at 5000 ms, a click at 5800 is dropped because 800 is
		// not above 1000, and one at 6100 passes.
		if ((lastTime == null) || (currentTime - lastTime.longValue() > 1000)) {
			setLastClickTime(id, currentTime);
			Log.d("ButtonTime", "putTime=" + currentTime);
			onThresholdClick(paramView);
		}
	}

	public boolean onLongClick(View paramView) {
		int id = paramView.getId();
		long currentTime = System.currentTimeMillis();
		Long lastTime = getLastClickTime(id);
		Log.d("ButtonTime", "lastTime=" + lastTime);
		// Inside the window the long click is consumed without calling the subclass. Otherwise the
		// subclass's return value decides whether it is consumed.
		if ((lastTime != null) && (currentTime - lastTime.longValue() <= 1000)) {
			return true;
		} else {
			setLastClickTime(id, currentTime);
			Log.d("ButtonTime", "putTime=" + currentTime);
		}
		return onThresholdClick(paramView);
	}
}
