/*
 * Writes the date picked in DialogDateTimePicker into the time field DateTimePickClickListener
 * chose, then reruns the search.
 */
package com.symetro.emenu.widget;

import com.symetro.emenu.event.Callback;

/**
 * 日期选择回调事件
 *
 */
final class DateTimePickCallback implements Callback {

	final DateTimePickClickListener callback;
	
	DateTimePickCallback(DateTimePickClickListener callback) {
		this.callback = callback;
	}

	@Override
	public void onDone() {

	}

	@Override
	public void onUpdate(Object... param) {
		// An update with no arguments changes nothing.
		if (param.length > 0) {
			String value = (String) param[0];
			callback.history.summaryText.setText(value);
			// 选择日期后，直接发起查询
			callback.history.search();
		}
	}
}
