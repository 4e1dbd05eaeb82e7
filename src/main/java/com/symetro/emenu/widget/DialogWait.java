/*
 * Shows a modal wait dialog, built from one inflated layout, either as a single-message panel or,
 * in progress mode, as a titled panel with a percentage label and a progress bar. The constructors
 * choose the dialog style and the mode, then call initViews, which finds the sub-views and
 * switches their visibility by mode. setProgress, setWaitTitle and setSingleContent then update
 * those views, and dismiss resets the progress to zero.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symetro.emenu.std.R;

/**
 * 等待对话框
 */
public class DialogWait extends Dialog {
	private View titleLayout;
	private TextView titleText;
	private View singleProgressLayout;
	private TextView singleContentText;
	private View progressLayout;
	private TextView progressValueText;
	private ProgressBar progressBar;

	private Context context;
	/**
	 * 1=showProgress
	 */
	private int mode;

	/**
	 * 创建单内容progressDialog
	 * 
	 * @param context
	 */
	public DialogWait(Context context) {
		this(context, '\0');
		initViews();
	}

	/**
	 * 创建带progress的对话框
	 * 
	 * @param context
	 * @param mode
	 */
	public DialogWait(Context context, byte mode) {
		super(context, R.style.dialog);
		this.context = context;
		// Set before initViews runs, so that initViews hides the single-content layout and shows
		// the progress and title layouts.
		this.mode = 1;
		initViews();
	}

	/**
	 * 创建单内容progressDialog
	 * 
	 * @param context
	 */
	private DialogWait(Context context, char boo) {
		// Uses the dialog_old style and leaves mode at 0, so initViews keeps the visibilities as
		// the layout was inflated.
		super(context, R.style.dialog_old);
		this.context = context;
		initViews();
	}

	/** 初始化控件 */
	private void initViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_wait,
				null);
		this.setContentView(view);
		titleLayout = view.findViewById(R.id.layout_wait_title);
		singleProgressLayout = view
				.findViewById(R.id.layout_wait_progress_single);
		progressLayout = view.findViewById(R.id.layout_wait_progress);
		titleText = (TextView) view.findViewById(R.id.textview_wait_title);
		singleContentText = (TextView) view
				.findViewById(R.id.textview_wait_single_content);
		progressValueText = (TextView) view
				.findViewById(R.id.textview_progress_value);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar_wait);

		if (mode == 1) { // 如果创建为带进度条的,则加载显示
			singleProgressLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置进度值<br>
	 * 如果<0 设置为0，如果>100 ，显示为100
	 * 
	 * @param value
	 */
	public final void setProgress(int value) {
		if (value < 0) {
			value = 0;
		}
		// Clamps the value to 0..100 before showing it: 150 shows "100%" and -5 shows "0%".
		if (value > 100) {
			value = 100;
		}
		progressValueText.setText(value + "%");
		progressBar.setProgress(value);
	}

	/**
	 * 设置进度对话框标题<br>
	 * null 或 "" 则不设置
	 * 
	 * @param title
	 */
	public final void setWaitTitle(String title) {
		// A null or empty title leaves the title row and its text as they were.
		if (!TextUtils.isEmpty(title)) {
			titleLayout.setVisibility(View.VISIBLE);
			titleText.setText(title);
		}
	}

	public final void setSingleContent(int contentResId) {

		singleContentText.setText(contentResId);
	};

	@Override
	public void dismiss() {
		super.dismiss();
		// Clears the bar and the label after closing, so a reused dialog starts again at 0%.
		setProgress(0);
	}

	public interface NegativeListener {
	}
}
