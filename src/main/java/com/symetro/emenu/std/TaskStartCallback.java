/*
 * Executes the held AsyncTask with no arguments when updated; since an AsyncTask runs only once, a
 * second update throws.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.event.Callback;

final class TaskStartCallback implements Callback {
 
	final OrderListActivity activity;
	final AsyncTask task;
	
	TaskStartCallback(OrderListActivity activity, AsyncTask task){
		this.activity = activity;
		this.task = task;
	}
	
	@Override
	public void onUpdate(Object... params) {
		task.execute();
	}

	@Override
	public void onDone() {		
	}
	
}
