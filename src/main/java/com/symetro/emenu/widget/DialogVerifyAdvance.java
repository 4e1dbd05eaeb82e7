/*
 * Activates this device: it shows the device id taken from MacAddressUtils, a fixed device type,
 * and a valid or invalid status read from a local key file. startVerify reads the address and runs
 * DialogVerifyLicenseTask with the device id. submitDeviceInfo requires a remark and runs
 * DialogVerifyNetworkTask with the id and the remark. Both tasks receive this dialog, so they can
 * reach its package-private flags, its wait dialog and notifyResult. notifyResult passes success,
 * device, message and submitted on to resultListener.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.symetro.emenu.bill.OrderRepository;
import com.symetro.emenu.event.Callback;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.FileUtil;
import com.symetro.emenu.util.KDevice;
import com.symetro.emenu.util.MacAddressUtils;

/** 
 * 设备激活对话框
 */
public class DialogVerifyAdvance extends Dialog
{
	/**
	 * 保存服务器端配置信息
	 */
	OrderRepository serverConfig = AppSettings.serviceClient;
	/**
	 * 设备ID
	 */
	String deviceId = null;
	/**
	 * 验证地址
	 */
	String address = null;
	/**
	 * 地址类型
	 */
	int addressType = 0;
	
	/**
	 * Called with four values in order: Boolean success, the KDevice, the message and Boolean
	 * submitted.
	 */
	Callback resultListener = null;
	/**
	 * 是否已授权
	 */
	boolean licensed = false;
	/**
	 * 正校验中
	 */
	boolean verifying = false;
	/**
	 * 已提交
	 */
	boolean submitted = false;
	/**
	 * 等待对话框
	 */
	Dialog waitDialog;
	
	TextView statusText;
	
	TextView addressTitleText;
	/**
	 * 设备id
	 */
	TextView deviceIdText;
	/**
	 * 设备类型
	 */
	TextView deviceTypeText;
	/**
	 * 验证地址
	 */
	EditText addressEdit;
	/**
	 * 备注
	 */
	EditText remarkEdit;
	
	Button downloadVerifyButton, cancelButton, showSubmitButton, submitDeviceButton;
	/**
	 * 提交信息区
	 */
	View submitInfoLayout;

	/**
	 * 授权校验状态
	 */
	private int licenseStatus = -1;
	/**
	 * 激活码对象
	 */
	KDevice device = null;
	/**
	 * @param context
				上下文
	 */
	public DialogVerifyAdvance(Context context)
	{
		super(context, R.style.dialog);
		// Dialog's own cancel setting is turned off, so back-key and outside touches do not close
		// it; only the cancel button does.
		setCancelable(false);
		setContentView(R.layout.dialog_verify_advance);
		
		statusText = (TextView) findViewById(R.id.textview_verify_status);
		addressTitleText = (TextView) findViewById(R.id.textview_verify_address_title);
		deviceIdText = (TextView) findViewById(R.id.textview_device_id_value);
		deviceTypeText = (TextView) findViewById(R.id.textview_device_type_value);
		addressEdit = (EditText) findViewById(R.id.edittext_verify_address_value);
		remarkEdit = (EditText) findViewById(R.id.edittext_remark_value);
		downloadVerifyButton = (Button) findViewById(R.id.btn_download_and_verify);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		showSubmitButton = (Button) findViewById(R.id.btn_show_submit_device_info);
		submitDeviceButton = (Button) findViewById(R.id.btn_submit_device_info);
		submitInfoLayout = findViewById(R.id.relative_submit_info);
		
		// The submit section starts hidden and is shown through DialogVerifyToggleListener.
		submitInfoLayout.setVisibility(View.GONE);
		
		showSubmitButton.setOnClickListener(new DialogVerifyToggleListener(this));
		cancelButton.setOnClickListener(new DialogVerifyDismissListener(this));
		// One listener instance serves both the download-and-verify button and the submit button.
		downloadVerifyButton.setOnClickListener(verifyClickListener);
		submitDeviceButton.setOnClickListener(verifyClickListener);
		
		// Must be set before loadDevice, which builds its KDevice from this id.
		deviceId = MacAddressUtils.getMacAddress2(getContext());
		deviceTypeText.setText("androidemenu");
		deviceIdText.setText(deviceId);
		device = loadDevice();
		updateStatus(device);
		
	}

	/**
	 * Shows valid in green only for a non-null device whose check status is 0. A null device or
	 * any other status shows invalid in red.
	 */
	void updateStatus(KDevice device) {
		if(device != null){
			if(device.getCheckStatus() == 0){
				statusText.setText(R.string.lbl_device_valid);
				statusText.setTextColor(Color.GREEN);
				
			}else{
				statusText.setText(R.string.lbl_device_invalid);
				statusText.setTextColor(Color.RED);
				
			}
		}else{
			statusText.setText(R.string.lbl_device_invalid);
			statusText.setTextColor(Color.RED);
			
		}
	}

	/**
	 * 回调验证结果
	 */
	static void notifyResult(DialogVerifyAdvance advance, boolean success, KDevice device, String message, boolean submitted) {
		if (advance.resultListener != null) {
			advance.resultListener.onUpdate(Boolean.valueOf(success), device, message, Boolean.valueOf(submitted));
		}
	}

	/**
	 * Reads the key file at lastMessage + "/EMENUKEY" and returns null when the file is missing. A
	 * check result of -1 also returns null. A result of 0 sets licensed, and any other result
	 * still returns the device, but licensed keeps its old value.
	 */
	final KDevice loadDevice() {
		KDevice nativeDevice = null;
		String licenseFile = AppSettings.lastMessage + "/EMENUKEY";
		if (FileUtil.isExistingFile(licenseFile)) {
			KDevice d = new KDevice(deviceId);
			licenseStatus = d.checkLicense(licenseFile);
			if (licenseStatus != -1) {
				if (licenseStatus == 0)
					licensed = true;
				nativeDevice = d;
			}
		}
		return nativeDevice;
	}

	/**
	 * Clears the licence flag, so that loadDevice sets it from the key just downloaded.
	 */
	final void verifyDevice() {
		licensed = false;
	}

	/**
	 * 下载授权并验证
	 */
	static void startVerify(DialogVerifyAdvance advance) {
		// The address is read from the edit field at click time, not when setAddress was called.
		advance.address = advance.addressEdit.getText().toString();
		// The device id is the task's only argument.
		new DialogVerifyLicenseTask(advance).execute(new String[]{advance.deviceId});
	}

	/**
	 * 提交设备信息, 备注不能为空
	 */
	static void submitDeviceInfo(DialogVerifyAdvance advance) {
		String remark = advance.remarkEdit.getText().toString();
		advance.address = advance.addressEdit.getText().toString();
		// An empty remark only shows a message and starts no task.
		if (TextUtils.isEmpty(remark)) {
			DialogMessage.showMessage(advance.getContext(), advance.getContext().getString(R.string.tips_remark_is_null));
		} else {
			new DialogVerifyNetworkTask(advance).execute(new String[]{advance.deviceId, remark});
		}
	}

	static boolean markSubmitted(DialogVerifyAdvance advance) {
		advance.submitted = true;
		// Always returns true.
		return true;
	}

	/**
	 * 获取等待对话框
	 * @return
	 */
	final Dialog getWaitDialog(){
		// Created on first use and then reused, so every caller shares one wait dialog.
		if(waitDialog == null){
			waitDialog = new DialogWait(getContext());
			((DialogWait)waitDialog).setSingleContent(R.string.tips_waiting);
		}
		return waitDialog;
	}
	/**
	 * 设置地址类型
	 * @param type
	 * 		0：服务器IP
	 * 		1：云端地址
	 * 		2：不改标题
	 */
	public final void setAddressType(int type){
		// Types 0 and 1 set the title text, type 2 stores the type without changing the title, and
		// any other value is ignored.
		if(type == 0){
			addressType = type;
			addressTitleText.setText(getContext().getString(R.string.lbl_server_cfg_ip));
		}else if(type == 1){
			addressType = type;
			addressTitleText.setText(getContext().getString(R.string.lbl_cloud_addr));
		}else if(type == 2){
			addressType = type;
		}
	}
	
	/**
	 * 设置结果监听器
	 * @param listener
	 */
	public final void setResultListener(Callback listener){
		this.resultListener = listener;
	}
	/**
	 * 设置地址
	 * @param address
	 */
	public final void setAddress(String address){
		// Null or empty input leaves the edit field's current text in place.
		if(address == null || address.equals(""))
			return;
		addressEdit.setText(address);
	}
	/**
	 * Instance initializers run before the constructor body, so this listener exists when the
	 * constructor attaches it.
	 */
	private View.OnClickListener verifyClickListener = new DialogVerifyButtonListener(this);
}
