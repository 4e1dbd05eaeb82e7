/*
 * Callback adapter that starts the AsyncTask it was built with whenever onUpdate fires; the update
 * arguments are ignored.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

final class AsyncTaskStarter implements com.symetro.emenu.event.Callback {
    final OrderListActivity activity;
    final AsyncTask task;

    AsyncTaskStarter(OrderListActivity activity, AsyncTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public final void onUpdate(Object... params) {
        // The task gets an empty argument array. An AsyncTask instance can execute only once, so a
        // second onUpdate on the same starter throws IllegalStateException.
        task.execute(new Object[0]);
    }

    @Override
    public final void onDone() {}

}
