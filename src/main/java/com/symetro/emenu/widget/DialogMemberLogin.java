/*
 * Builds a member login dialog on top of the admin login layout, retitling it and relabeling the
 * code field as a customer card. OK and back clicks go to listener objects built with a reference
 * to this dialog. The tip, card and password views and the callback are package-visible for those
 * same-package classes.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;

public class DialogMemberLogin extends Dialog {

	Callback listener;
	private TextView titleText;
	TextView operationTip;
	private TextView codeLabel;
	EditText codeInput;
	EditText passwordInput;
	Button okButton;
	private Button backButton;
	

	public DialogMemberLogin(Context context) {
		super(context, R.style.dialog);
		
		// The layout is shared with admin login, so the title and the code label are replaced
		// right after it is set.
		setContentView(R.layout.dialog_login_admin);
		
		this.operationTip = (TextView)findViewById(R.id.operation_tip);
		this.titleText = (TextView)findViewById(R.id.dialog_login_title);
		this.titleText.setText(R.string.title_member_login);
		this.codeLabel = (TextView)findViewById(R.id.textview_code);
		this.codeLabel.setText(R.string.lbl_customer_card);
		this.codeInput = (EditText)findViewById(R.id.edittext_code);
		this.passwordInput = (EditText)findViewById(R.id.edittext_pwd);
		this.okButton = (Button)findViewById(R.id.btn_ok);
		this.backButton = (Button)findViewById(R.id.btn_back);
		
		this.okButton.setOnClickListener(new MemberLoginClickListener(this));
		this.backButton.setOnClickListener(new MemberLoginCancelListener(this));
	}

	public final void setListener(Callback listener) {
		this.listener = listener;
	}


}
