/*
 * Asks for an activation key and shows a serial number text, with a retry button and a cancel
 * button. keyEdit and snText are public so callers can read the key and fill in the serial. The
 * public constructor delegates to a private one that only applies the theme, then sets the layout,
 * binds the views and hands the two buttons to listener classes that receive this dialog.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.symetro.emenu.std.R;

/**
 * 激活码查询框
 */
public class DialogVerify extends Dialog {

	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 提示信息
	 */
	private TextView contentText;
	/**
	 * 授权码标签
	 */
	private TextView keyTitleText;
	/**
	 * 授权码输入框
	 */
	public EditText keyEdit;
	/**
	 * sn号标签
	 */
	private TextView snTitleText;
	/**
	 * sn文本
	 */
	public TextView snText;
	/**
	 * 重新验证按钮
	 */
	private Button retryButton;
	/**
	 * 取消按钮
	 */
	private Button cancelButton;
	/**
	 * 是否可取消
	 */
	private boolean cancelable = false;

	/**
	 * 正面监听器
	 */
	PositiveListener positiveListener;
	/**
	 * 反面监听器
	 */
	NegativeListener negativeListener;

	public DialogVerify(Context context) {
		this(context, R.style.dialog);
		setContentView(R.layout.dialog_tips_verify);

		titleText = (TextView) findViewById(R.id.textview_tips_title);
		contentText = (TextView) findViewById(R.id.textview_tips_content);
		keyTitleText = (TextView) findViewById(R.id.textview_key_title);
		keyEdit = (EditText) findViewById(R.id.textview_key_value);
		snTitleText = (TextView) findViewById(R.id.textview_sn_title);
		snText = (TextView) findViewById(R.id.textview_sn);
		retryButton = (Button) findViewById(R.id.btn_retry);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		// cancelable is still false here, so the cancel button is first hidden; the
		// setCancelable(true) call just below makes it visible again.
		if (!cancelable)
			cancelButton.setVisibility(View.GONE);
		else
			cancelButton.setVisibility(View.VISIBLE);

		// 默认可取消
		setCancelable(true);
		// 监听器
		retryButton.setOnClickListener(new VerifyConfirmClickListener(this));
		cancelButton.setOnClickListener(new VerifyCancelClickListener(this));
	}

	private DialogVerify(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 设置正面监听器
	 * 
	 * @param listener
	 */
	public final void setPositiveListener(PositiveListener listener) {
		// Kept for the click listeners, which receive this dialog.
		positiveListener = listener;
	}

	/**
	 * 设置内容
	 * 
	 * @param content
	 *            内容文本
	 */
	public final void setContent(String content) {
		// A null or empty content leaves the content view's visibility and text unchanged.
		if (!TextUtils.isEmpty(content)) {
			contentText.setVisibility(View.VISIBLE);
			contentText.setText(content);
		}
	}

	/**
	 * 设置是否可取消
	 */
	@Override
	public void setCancelable(boolean cancelable) {
		// The flag tracks the cancel button's visibility; Dialog's own cancel setting is not
		// changed because super is not called.
		this.cancelable = cancelable;
		if (!cancelable)
			cancelButton.setVisibility(View.GONE);
		else
			cancelButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 监听器
	 */
	public static interface PositiveListener {
		/**
		 * 输入的激活码
		 * 
		 * @param keyValue
		 */
		public void onVerify(String keyValue);
	}

	/**
	 * 监听器
	 */
	public static interface NegativeListener {
	}
}
