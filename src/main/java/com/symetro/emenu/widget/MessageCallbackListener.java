/*
 * Calls the message dialog's listener onDone, if one is set, before dismissing the dialog, so the
 * listener runs while the dialog is still open.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 对话框关闭事件监听器
 *
 */
final class MessageCallbackListener extends OnClickThresholdListener {

	final DialogMessage message;
	
	MessageCallbackListener(DialogMessage message) {
		this.message = message;
	}

	@Override
	public boolean onThresholdClick(View v) {
		if(this.message.listener != null){
			this.message.listener.onDone();
		}
		
		this.message.dismiss();
		
		return false;
	}
}
