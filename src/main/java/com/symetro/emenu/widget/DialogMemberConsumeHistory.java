/*
 * Shows a member's consumption history for a time range and lets an entry be chosen. The
 * constructor fills the range from one day back up to now. show() opens the dialog, raises a
 * non-cancelable wait dialog and calls search(), which checks the range and passes the card number
 * and both times to a load task. fetchConsumes starts the list query for a range. List clicks,
 * refresh, confirm, cancel and both time pickers go to listener objects built with a reference to
 * this dialog.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DialogMemberConsumeHistory extends Dialog {

	List consumes;
	ListView preconsumeList;
	BaseAdapter consumeAdapter = new ConsumeHistoryAdapter(DialogMemberConsumeHistory.this);
	/**
	 * Starts at -1, an index that no row has.
	 */
	int selectedPosition = -1;
	TextView summaryText = null;
	DialogWait waitDialog;
	private Button refreshButton;
	private Button confirmButton;
	private Button cancelButton;
	
	private ImageButton startTimePicker;
	private ImageButton endTimePicker;
	EditText startTimeInput;
	EditText endTimeInput;
	
	OrderRepository memberService;
	private String memberCard;
	Callback listener;
	LayoutInflater inflater;
	
	
	public DialogMemberConsumeHistory(Context context, String memberCard) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_consumer_history);
		inflater = LayoutInflater.from(getContext());
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		//获取当前时间     
		Date curDate = new Date(System.currentTimeMillis());
		//获取昨天
		Date yesterday = new Date(System.currentTimeMillis());
		// Date normalizes an out-of-range day, so on the first of a month day 0 rolls back to the
		// last day of the previous month.
		yesterday.setDate(curDate.getDate() - 1);
		
		
		startTimeInput = (EditText)findViewById(R.id.edittext_time_start);
		endTimeInput = (EditText)findViewById(R.id.edittext_time_end);
		endTimeInput.setText(formatter.format(curDate));
		startTimeInput.setText(formatter.format(yesterday));
		
		startTimePicker = (ImageButton)findViewById(R.id.btn_time_start_picker);
		endTimePicker = (ImageButton)findViewById(R.id.btn_time_end_picker);
		
		refreshButton = (Button)findViewById(R.id.btn_refresh);
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		preconsumeList = (ListView)findViewById(R.id.listview_preconsumes_list);
		
		
		preconsumeList.setOnItemClickListener(new ConsumeHistoryItemClickListener(this));
		cancelButton.setOnClickListener(new ConsumeHistoryDismissListener(DialogMemberConsumeHistory.this));
		refreshButton.setOnClickListener(new ConsumeHistoryRefreshListener(DialogMemberConsumeHistory.this));
		confirmButton.setOnClickListener(new ConsumeHistorySelectListener(DialogMemberConsumeHistory.this));
		// Both pickers share one listener. pickerClickListener is a field initializer, so it is
		// already set when the constructor body runs, even though it is declared further down.
		startTimePicker.setOnClickListener(pickerClickListener);
		endTimePicker.setOnClickListener(pickerClickListener);
		
		// The client is read once here, so a later reassignment of the setting does not affect
		// this dialog.
		memberService = AppSettings.serviceClient;
		
		this.memberCard = memberCard;
	}
	
	final void search(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");       
		String start = TextUtils.isEmpty(startTimeInput.getText()) ? "" : startTimeInput.getText().toString();
		String end = TextUtils.isEmpty(endTimeInput.getText()) ? "" : endTimeInput.getText().toString();
		// Both texts use the fixed-width format, so string order matches time order. An empty
		// start always passes, while an empty end with a non-empty start is rejected.
		if(start.compareToIgnoreCase(end) > 0){
			final String msg = super.getContext().getString(R.string.lbl_tips_time_invalid);
			// The wait dialog raised by show() is dismissed so that only the error message stays
			// on screen.
			if(waitDialog != null){
				waitDialog.dismiss();
			}
			DialogMessage.showMessage(getContext(), msg);
		}else{
			new ConsumeHistoryLoadTask(this).startSearch(memberCard, start, end);
		}
	}
	
	// Starts the background query for the given time range.
	static void fetchConsumes(DialogMemberConsumeHistory history, String start, String end){
		// start and end are passed as the task's two arguments, in that order.
		new ConsumeListQueryTask(history).execute(new String[]{start, end});
	}
	
    private View.OnClickListener pickerClickListener = new DateTimePickClickListener(DialogMemberConsumeHistory.this);

	public final void setListener(Callback listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		waitDialog = new DialogWait(getContext());
		waitDialog.setSingleContent(R.string.tips_waiting);
		
		waitDialog.setCancelable(false);
		waitDialog.show();
		
		search();
	}
	
	
}
