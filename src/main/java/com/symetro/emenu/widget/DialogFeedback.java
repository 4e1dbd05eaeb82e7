/*
 * Customer feedback dialog with three rating radio groups, free-text advice, and name and phone
 * fields. One focus listener covers all three text fields. Submit goes through
 * FeedbackSubmitListener, which has EvaluationDao and toScore available to turn the checked radios
 * into scores. Back and keyboard-hide have their own listeners.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.symetro.emenu.dao2.EvaluationDao;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

public class DialogFeedback extends Dialog {

	private Button submitButton;
	private Button backButton;
	RadioGroup environmentGroup;
	RadioGroup tasteGroup;
	RadioGroup serviceGroup;
	EditText adviceEdit;
	EditText nameEdit;
	EditText telEdit;
	Button hideInputButton;
	/**
	 * Built when the dialog is created, so AppSettings.databaseHelper must already be set.
	 */
	EvaluationDao sugApi = new EvaluationDao(
			AppSettings.databaseHelper);
	private View.OnFocusChangeListener focusListener = new FeedbackFocusListener(this);
	private View.OnClickListener submitListener = new FeedbackSubmitListener(this);

	public DialogFeedback(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_feedback);
		submitButton = (Button) findViewById(R.id.btn_ok);
		backButton = (Button) findViewById(R.id.btn_back);
		environmentGroup = (RadioGroup) findViewById(R.id.radios_environment);
		tasteGroup = (RadioGroup) findViewById(R.id.radios_taste);
		serviceGroup = (RadioGroup) findViewById(R.id.radios_service);
		adviceEdit = (EditText) findViewById(R.id.edittext_advice);
		nameEdit = (EditText) findViewById(R.id.edittext_name);
		telEdit = (EditText) findViewById(R.id.edittext_tel);
		hideInputButton = (Button) findViewById(R.id.btn_hide_input);

		submitButton.setOnClickListener(submitListener);

		backButton.setOnClickListener(new FeedbackDismissListener(this));

		hideInputButton.setOnClickListener(new FeedbackHideKeyboardListener(this));
		adviceEdit.setOnFocusChangeListener(focusListener);
		nameEdit.setOnFocusChangeListener(focusListener);
		telEdit.setOnFocusChangeListener(focusListener);
	}

	/**
	 * 将选中的评价单选项ID转换为分值
	 */
	static int toScore(int checkedId) {
		int score = 0;
		switch (checkedId) {
			case R.id.result_good:
				score = 1;
				break;
			case R.id.result_verygood:
				score = 2;
				break;
			default:
				break;
		}
		return score;
	}

}
