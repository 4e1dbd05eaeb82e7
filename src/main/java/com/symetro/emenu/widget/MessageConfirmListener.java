/*
 * Calls the message dialog's listener onUpdate with this listener as the only argument, then
 * dismisses the dialog.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 确认事件监听器
 *
 */
final class MessageConfirmListener extends OnClickThresholdListener {

	final DialogMessage message;
	
	MessageConfirmListener(DialogMessage message){
		this.message = message;
	}
	
	@Override
	public boolean onThresholdClick(View v) {
		
		if(this.message.listener != null){
			this.message.listener.onUpdate(this);
		}

		this.message.dismiss();

		return false;
	}
}
