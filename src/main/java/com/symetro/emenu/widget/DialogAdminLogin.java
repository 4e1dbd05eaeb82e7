/*
 * Admin login dialog holding code and password fields, a tip text, and OK and back buttons. Each
 * button gets its own listener built around this dialog. The fields are package-private, so
 * same-package listener classes can read them. The callback set via setCallback is stored for
 * those listeners.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;

public class DialogAdminLogin extends Dialog {

	EditText codeEdit;
	EditText pwdEdit;
	Button okButton;
	private Button backButton;
	
	Callback callback = null;
	TextView operationTipText;
	
	public DialogAdminLogin(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_login_admin);
		operationTipText = (TextView)findViewById(R.id.operation_tip);
		codeEdit = (EditText)findViewById(R.id.edittext_code);
		pwdEdit = (EditText)findViewById(R.id.edittext_pwd);
		okButton = (Button)findViewById(R.id.btn_ok);
		backButton = (Button)findViewById(R.id.btn_back);

		okButton.setOnClickListener(new AdminLoginClickListener(this));
		backButton.setOnClickListener(new AdminLoginConfirmListener(this));
	}
	
	public final void setCallback(Callback callback){
		this.callback = callback;
	}

}
