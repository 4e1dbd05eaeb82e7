/*
 * Runs the wrapped submit task, with no arguments, once the waiter dialog reports an update; an
 * AsyncTask can be executed only once, so a second update throws.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.event.Callback;

final class SubmitAfterWaiterCallback implements Callback {
 
	final SubmitOrderCallback owner;
	final AsyncTask task;
	
	SubmitAfterWaiterCallback(SubmitOrderCallback owner, AsyncTask task){
		this.owner = owner;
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
