/*
 * Dialog for a whole-bill remark. It lists the preset remarks for the current language and has a
 * free-text field with a keyboard-hide button. Item clicks, confirm, back, hide and focus changes
 * are each handled by a separate listener built around this dialog. setRemark pre-fills the text
 * and setCallback stores the receiver.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.symetro.emenu.adapter.SingleChoiceAdapter;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.dao.LookupRepository;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.List;

public class DialogAllBillRemark extends Dialog {

	private ListView remarkList;
	EditText remarkEdit;
	Button hideInputButton;
	private Button confirmButton;
	private Button backButton;
	
	/**
	 * Field initializers run after super(...), so getContext() is already available here.
	 */
	SingleChoiceAdapter remarkAdapter = new RemarkAdapter(this,getContext());
	Callback callback;
	private View.OnFocusChangeListener focusListener = new RemarkFocusChangeListener(this);
	List remarks;
	
	public DialogAllBillRemark(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_bill_remark);
		remarkList = (ListView)findViewById(R.id.listview_remark);
		remarkEdit = (EditText)findViewById(R.id.edittext_remark);
		hideInputButton = (Button)findViewById(R.id.btn_hide_input);
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		backButton = (Button)findViewById(R.id.btn_back);
		
		confirmButton.setOnClickListener(new RemarkConfirmClickListener(this));
		
		backButton.setOnClickListener(new DialogAllBillRemarkDismissListener(this));
		
		// The list is loaded once at construction, in the language current at that moment.
		remarks = LookupRepository.getBillRemarks(AppSettings.curLanguage);
		remarkAdapter.setItems(remarks);
		remarkList.setAdapter(remarkAdapter);
		remarkList.setOnItemClickListener(new RemarkItemClickListener(this));
		hideInputButton.setOnClickListener(new RemarkHideKeyboardListener(this));
		remarkEdit.setOnFocusChangeListener(focusListener);
	}
	
	public final void setCallback(Callback callback){
		this.callback = callback;
	}
	
	public final void setRemark(String remark){
		remarkEdit.setText(remark);
	}


}
