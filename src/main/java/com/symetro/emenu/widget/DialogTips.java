/*
 * Shows a title and a message with an OK button and an optional cancel button. initViews sets the
 * layout, binds the views and gives both buttons default dismiss or close listeners.
 * setPositiveListener and setNegativeListener replace those defaults with listeners that route to
 * the stored callbacks.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symetro.emenu.std.R;

/**
 * 信息提示框
 */
public class DialogTips extends Dialog {

	/**
	 * 提示信息
	 */
	private TextView contentText;
	/**
	 * 提示标签
	 */
	private TextView titleText;
	private Button okButton;
	private Button cancelButton;
	/**
	 * 是否显示取消按钮
	 */
	private boolean cancelVisible = true;
	/**
	 * 正面监听器
	 */
	PositiveListener positiveListener;
	/**
	 * 反面监听器
	 */
	NegativeListener negativeListener;

	public DialogTips(Context context) {
		this(context, R.style.dialog);
		// The delegated constructor already ran initViews, so this second call sets the layout
		// again and rebinds the views and default listeners.
		this.initViews();
	}

	private DialogTips(Context context, int theme) {
		super(context, theme);
		this.initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		setContentView(R.layout.dialog_tips);
		titleText = (TextView) findViewById(R.id.textview_tips_title);
		contentText = (TextView) findViewById(R.id.textview_tips_content);
		okButton = (Button) findViewById(R.id.btn_ok);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		if (!cancelVisible)
			cancelButton.setVisibility(View.GONE);

		// 监听器
		okButton.setOnClickListener(new TipsDismissClickListener(this));
		cancelButton.setOnClickListener(new TipsCloseClickListener(this));
	}

	public final void setNegativeListener(NegativeListener listener) {
		negativeListener = listener;
		// Replaces the default close listener, so a cancel click now goes through the stored
		// negativeListener.
		cancelButton.setOnClickListener(new TipsCancelClickListener(this));
	}

	public final void setPositiveListener(PositiveListener listener) {
		positiveListener = listener;
		// Replaces the default dismiss listener, so an OK click now goes through the stored
		// positiveListener.
		okButton.setOnClickListener(new TipsConfirmClickListener(this));
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题文本
	 */
	public final void setTitleText(String title) {
		// Null or empty titles are ignored, and the current title text stays.
		if (!TextUtils.isEmpty(title))
			titleText.setText(title);
	}

	/**
	 * 设置内容
	 * 
	 * @param content
	 *            内容文本
	 */
	public final void setContentText(String content) {
		if (!TextUtils.isEmpty(content))
			contentText.setText(content);
	}

	/**
	 * 设置是否可取消
	 */
	@Override
	public void setCancelable(boolean cancelable) {
		// Only shows or hides the cancel button. super is not called, so Dialog's own back-key
		// cancel setting is left as it was.
		if (!cancelable)
			cancelButton.setVisibility(View.GONE);
		else
			cancelButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int titleId) {
		// Writes to the layout's title view rather than the window title, since super is not
		// called.
		titleText.setText(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	/**
	 * 监听器
	 */
	public static interface PositiveListener {
		public void onConfirm();
	}

	/**
	 * 监听器
	 */
	public static interface NegativeListener {
		public void onCancel();
	}
}
