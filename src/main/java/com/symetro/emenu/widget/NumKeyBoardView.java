/*
 * Shows a numeric keypad dialog as soon as it is constructed and keeps the typed number as text in
 * a display label. Each button in numberButtonIds gets the same click listener, which is given
 * this instance. appendInput and deleteLast edit the text, getResult parses it, and
 * setResultListener stores a Callback in a field the listener's package can read.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;

/**
 * 自定义数字键盘，内部加载了一个layout。用于输入重量或数量等
 */
public class NumKeyBoardView {
	/**
	 * Digits 0 to 9 followed by delete, point, ok and cancel; all of them share keyClickListener.
	 */
	private final int[] numberButtonIds = {R.id.numkeyboard_button_0,
			R.id.numkeyboard_button_1, R.id.numkeyboard_button_2,
			R.id.numkeyboard_button_3, R.id.numkeyboard_button_4,
			R.id.numkeyboard_button_5, R.id.numkeyboard_button_6,
			R.id.numkeyboard_button_7, R.id.numkeyboard_button_8,
			R.id.numkeyboard_button_9, R.id.numkeyboard_button_delete,
			R.id.numkeyboard_button_point, R.id.numkeyboard_button_ok,
			R.id.numkeyboard_button_cancel };
	TextView displayText;
	private Context context;
	private android.app.Dialog dialog;
	Callback resultListener;
	private View.OnClickListener keyClickListener = new NumKeyBoardClickListener(this);
	
	public NumKeyBoardView(Context context) {
		this.context = context;
		
		dialog = new Dialog(this.context, R.style.dialog);
		dialog.setContentView(R.layout.numkeyboard);
		dialog.show();
		bindViews();
	}

	/** 初始化事件 */
	private void bindViews() {
		displayText = (TextView) dialog.findViewById(R.id.numkeyboard_textview_display);
		Button button;
		for (int id : numberButtonIds) {
			// Each id must exist in the numkeyboard layout, or the null button throws.
			button = (Button) dialog.findViewById(id);
			button.setOnClickListener(keyClickListener);
		}
	}

	/** 删除最后一个数字，显示窗口至少有0 */
	public final void deleteLast() {
		String currentDisplay = displayText.getText().toString();
		// The display never becomes empty: "7" becomes "0" and "12.5" becomes "12.".
		if (currentDisplay.length() <= 1) {
			displayText.setText("0");
		} else {
			displayText.setText(currentDisplay.substring(0,
					currentDisplay.length() - 1));
		}
	}

	/**
	 * 保存回调接口
	 * 
	 * @param listener
	 */
	public final void setResultListener(Callback listener) {
		resultListener = listener;
	}

	/**
	 * 在现有数字之后添加上数字
	 * 
	 * @param content
	 */
	public final void appendInput(String content) {
		String currentDisplay = displayText.getText().toString();
		// A lone "0" is replaced by a digit ("0" then "5" gives "5") but kept before a point
		// ("0."); other input is appended, so "12" then "." gives "12.".
		if (currentDisplay.equals("0") && !content.equals(".")) {
			displayText.setText(content);
		} else if (currentDisplay.equals("0") && content.equals(".")) {
			displayText.setText("0.");
		} else {
			displayText.setText(currentDisplay + content);
		}
	}

	/**
	 * 计算当前结果，不出异常
	 * 
	 * @return
	 */
	public final float getResult() {
		String currentDisplay = displayText.getText().toString();
		Log.d("NumKeyBoardView.getResult", "currentDisplay=" + currentDisplay);
		Float result = 0f;
		try {
			// Text that Float cannot parse is logged, and the method returns 0.
			result = Float.parseFloat(currentDisplay);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}
		return result;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public final void setTitleText(String title) {
		((TextView) dialog.findViewById(R.id.numkeyboard_textview_title))
				.setText(title);
	}

	/** 关闭 */
	public final void dismissDialog() {
		dialog.dismiss();
	}
}
