/*
 * Dialog callback that finishes the PrivateOrderActivity when the dialog reports it is done;
 * updates are ignored.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;

/**
 * 处理弹出框确认回调函数
 *
 */
final class FinishActivityCallback implements Callback {
	final PrivateOrderActivity activity;
	FinishActivityCallback(PrivateOrderActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onUpdate(Object... paramArgs) { }
	@Override
	public void onDone() {
		activity.finish();
	}
}
