/*
 * Cancels the message dialog on a threshold click; unlike the confirm and close listeners, it
 * calls no listener method.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 取消事件监听器
 *
 */
final class MessageCancelListener extends OnClickThresholdListener {
	
	final DialogMessage message;
	
	MessageCancelListener(DialogMessage message) {
		this.message = message;
	}

	@Override
	public boolean onThresholdClick(View v) {
		this.message.cancel();
		return false;
	}
}
