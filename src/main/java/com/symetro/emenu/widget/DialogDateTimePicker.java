/*
 * Date and optional time picker dialog backed by five number pickers. It starts at the current
 * moment, and setDateTime can load a "yyyy-MM-dd HH:mm:ss" value instead. The pickers go one step
 * beyond valid values: syncPickers re-parses them with a lenient SimpleDateFormat and writes back
 * the normalized date. updateSelectedTime turns the pickers into selectedTime for the confirm
 * listener. timeEnabled decides whether the hour and minute are used and shown.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogDateTimePicker extends Dialog {

	NumberPicker yearPicker;
	NumberPicker monthPicker;
	NumberPicker dayPicker;
	NumberPicker hourPicker;
	NumberPicker minutePicker;
	private CheckBox timeCheckBox;
	private Button confirmButton;
	private Button cancelButton;
	/**
	 * Output and setDateTime format, distinct from the "yyyy-M-d H:m" format used to read the
	 * pickers.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	boolean timeEnabled = false;
	private NumberPicker.OnChangedListener changeListener = new DateTimePickerChangeListener(this);
	/**
	 * 存储选择的日期值
	 */
	String selectedTime;
	View timeLayout;
	Callback callback;
	
	public DialogDateTimePicker(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.dialog_date_time_picker);
		yearPicker = (NumberPicker)findViewById(R.id.picker_year);
		monthPicker = (NumberPicker)findViewById(R.id.picker_month);
		dayPicker = (NumberPicker)findViewById(R.id.picker_day);
		hourPicker = (NumberPicker)findViewById(R.id.picker_hour);
		minutePicker = (NumberPicker)findViewById(R.id.picker_minute);
		// Month 0..13, day 0..32, hour -1..24 and minute -1..60 each reach one step past the valid
		// range on both sides. These edge values let syncPickers roll into the neighbouring unit.
		yearPicker.setRange(1900, 2900);
		monthPicker.setRange(0, 13);
		dayPicker.setRange(0, 32);
		hourPicker.setRange(-1, 24);
		minutePicker.setRange(-1, 60);
		timeCheckBox = (CheckBox)findViewById(R.id.checkbox_set_time);
		timeLayout = findViewById(R.id.linearlayout_time);
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		timeCheckBox.setChecked(timeEnabled);
		if(timeEnabled){
			timeLayout.setVisibility(View.VISIBLE);
		}else{
			timeLayout.setVisibility(View.GONE);
		}
		confirmButton.setOnClickListener(new DateTimeConfirmClickListener(this));
		
		cancelButton.setOnClickListener(new DateTimeCancelClickListener(this));
		
		yearPicker.setOnChangeListener(changeListener);
		monthPicker.setOnChangeListener(changeListener);
		dayPicker.setOnChangeListener(changeListener);
		hourPicker.setOnChangeListener(changeListener);
		minutePicker.setOnChangeListener(changeListener);
		timeCheckBox.setOnCheckedChangeListener(new DateTimeCheckChangeListener(this));
		updatePickers(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * java.util.Date counts years from 1900 and months from 0, so getYear() 124 and getMonth() 0
	 * show as 2024 and 1.
	 */
	private final void updatePickers(Date date){
		yearPicker.setCurrent(date.getYear() + 1900);
		monthPicker.setCurrent(date.getMonth() + 1);
		dayPicker.setCurrent(date.getDate());
		hourPicker.setCurrent(date.getHours());
		minutePicker.setCurrent(date.getMinutes());
		date.setYear(1990);
	}

	/**
	 * Picks 2024, 3 and 5 with time disabled and builds "2024-3-5 00:00", which is stored as
	 * "2024-03-05 00:00:00". Returns false on a parse failure and leaves selectedTime unchanged.
	 */
	final boolean updateSelectedTime() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d H:m");
		StringBuilder builder = new StringBuilder();
		builder.append(yearPicker.getCurrent()).append("-");
		builder.append(monthPicker.getCurrent()).append("-");
		builder.append(dayPicker.getCurrent()).append(" ");
		if(timeEnabled){
			builder.append(hourPicker.getCurrent()).append(":");
			builder.append(minutePicker.getCurrent());
		}else{
			builder.append("00:00");
		}
		try {
			Date date = dateFormat.parse(builder.toString());
			selectedTime = this.dateFormat.format(date);
			return true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 重新解析各选择器当前的日期时间并回写，越界的数值会被规范化
	 */
	final void syncPickers() {
		// The hour and minute are always included here, even when time is disabled.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d H:m");
		StringBuilder builder = new StringBuilder();
		builder.append(yearPicker.getCurrent()).append("-");
		builder.append(monthPicker.getCurrent()).append("-");
		builder.append(dayPicker.getCurrent()).append(" ");
		builder.append(hourPicker.getCurrent()).append(":");
		builder.append(minutePicker.getCurrent());
		try {
			// Lenient parsing folds overflow: month 13 of 2024 becomes January 2025, and day 0 of
			// March becomes the last day of February.
			updatePickers(dateFormat.parse(builder.toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public final void setCallback(Callback callback){
		this.callback = callback;
	}
	
	/**
	 * A null or empty value is ignored. Text not matching "yyyy-MM-dd HH:mm:ss" is logged and
	 * leaves the pickers unchanged.
	 */
	public final void setDateTime(String dateTime){
		if(!TextUtils.isEmpty(dateTime)){
			try {
				updatePickers(dateFormat.parse(dateTime));
			} catch (ParseException e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
	}
	
	/**
	 * Keeps the flag, the checkbox and the time row's visibility in step. updateSelectedTime reads
	 * only the flag.
	 */
	public final void setTimeEnabled(boolean enabled){
		this.timeEnabled = enabled;
		timeCheckBox.setChecked(enabled);
		if(enabled){
			timeLayout.setVisibility(View.VISIBLE);
		}else{
			timeLayout.setVisibility(View.GONE);
		}
	}

}
