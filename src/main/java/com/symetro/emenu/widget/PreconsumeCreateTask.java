/*
 * Submits a booking off the UI thread: the dialog's wait dialog shows first,
 * DialogPreconsumeCreate.submitBooking runs in the background, then the wait dialog closes and
 * either a success message shows and the creation dialog closes, or a failure message shows and
 * the creation dialog stays open.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;

final class PreconsumeCreateTask extends AsyncTask<Object, Object, Boolean> {

	final PreconsumeSubmitListener outer;

	PreconsumeCreateTask(PreconsumeSubmitListener outer) {
		this.outer = outer;
	}

	@Override
	protected final void onPreExecute() {
		outer.dialog.waitDialog.show();
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		return DialogPreconsumeCreate.submitBooking(outer.dialog);
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		outer.dialog.waitDialog.dismiss();

		if (result) {
			DialogMessage.showSuccess(outer.dialog.getContext());
			outer.dialog.dismiss();
		} else {
			DialogMessage.createFailure(outer.dialog.getContext()).show();
		}
	}
}
