/*
 * Shows the hide-keyboard button while a feedback input has focus and hides it when focus leaves,
 * so the button appears only during typing.
 */
package com.symetro.emenu.widget;

import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * 点评-输入框焦点改变事件
 *
 */
final class FeedbackFocusListener implements OnFocusChangeListener {

	final DialogFeedback dialog;
	
	FeedbackFocusListener(DialogFeedback dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			dialog.hideInputButton.setVisibility(View.VISIBLE);
		}else{
			dialog.hideInputButton.setVisibility(View.GONE);
		}
	}

}
