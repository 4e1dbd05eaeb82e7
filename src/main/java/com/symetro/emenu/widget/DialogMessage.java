/*
 * A message dialog with up to three buttons, whose visibility depends on a type code. OK, cancel
 * and back each get a listener object built with this dialog, and the callback is optional. The
 * static helpers build a type-0 dialog for a plain message, a success note or a failure note. The
 * first two show the dialog at once, while createFailure returns it unshown.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;

public class DialogMessage extends Dialog {

	private TextView contentText;
	private TextView titleText;
	private Button okButton;
	private Button cancelButton;
	private Button backButton;
	
	Callback listener = null;
	
	/**
	 * 
	 * @param context
	 * @param type 0 success/ confirm 
	 * 1 confirm/cancel
	 * 2 ok/cancel/back
	 */
	public DialogMessage(Context context, int type) {
		super(context, R.style.dialog_message);
		setContentView(R.layout.dialog_message);
		
		titleText = (TextView)findViewById(R.id.message_title);
		contentText = (TextView) findViewById(R.id.message_content);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		backButton = (Button) findViewById(R.id.btn_back);
		
		// Type 0 hides cancel, type 1 shows it, and type 2 shows both cancel and back. For types 0
		// and 1, back keeps its layout visibility, and any other value changes nothing.
		switch (type) {
		case 0:
			cancelButton.setVisibility(View.GONE);
			break;
		case 1:
			cancelButton.setVisibility(View.VISIBLE);
			break;
		case 2:
			cancelButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
		okButton.setOnClickListener(new MessageConfirmListener(this));
		cancelButton.setOnClickListener(new MessageCallbackListener(this));
		backButton.setOnClickListener(new MessageCancelListener(this));
		
	}
	
	public static void showSuccess(final Context context){
		// A null context is ignored and no dialog appears.
		if(context != null){
			DialogMessage msg = new DialogMessage(context, 0);
			msg.setContent(context.getString(R.string.lbl_operate_success));
			msg.show();
		}
	}
	
	public static void showMessage(final Context context, final String message){
		if(context != null){
			DialogMessage dlg = new DialogMessage(context, 0);
			dlg.setContent(message);
			dlg.show();
		}
	}
	
	public static DialogMessage createFailure(final Context context){
		// Callers must check for null and call show() themselves.
		if(context == null){
			return null;
		}
		DialogMessage msg = new DialogMessage(context, 0);
		msg.setContent(context.getString(R.string.lbl_operate_failure));
		
		return msg;
	}


	public final void setListener(Callback listener) {
		this.listener = listener;
	}
	
	public final void setTitleText(final String title){
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
	}
	

	/**
	 * Texts are applied by position to OK, cancel and back. For example, two strings set OK and
	 * cancel and leave back unchanged; a fourth string is ignored.
	 */
	public final void setButtonTexts(String... contents){
		if(contents.length > 0){
			okButton.setText(contents[0]);
		}
		if(contents.length > 1){
			cancelButton.setText(contents[1]);
		}
		if(contents.length > 2){
			backButton.setText(contents[2]);
		}
	}
		

	public final void setContent(final String content){
		// The view is forced visible every time content is set.
		contentText.setVisibility(View.VISIBLE);
		contentText.setText(content);
	}
	
	
	@Override
	public void setTitle(int titleId){
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(titleId);
	}
	
}
