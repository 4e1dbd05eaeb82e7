/*
 * Handles license, printer and demo-mode clicks on the settings activity. The license label opens
 * an advanced verify dialog, and its result goes to LicenseResultListener. The printer button
 * tests a non-empty IP in a background task, or otherwise shows a tip. The demo checkbox switches
 * the API version, refreshes the mode views and label, and rebuilds the service.
 */
package com.symetro.emenu.std;

import android.text.TextUtils;
import android.view.View;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTips;
import com.symetro.emenu.widget.DialogVerifyAdvance;

/** 证书验证界面上的点击事件处理. */
final class LicenseClickListener implements View.OnClickListener {
  
  final SysConfigActivity activity;
  
  LicenseClickListener(SysConfigActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
    case R.id.lbl_license_status:
      DialogVerifyAdvance verifyDialog = new DialogVerifyAdvance(activity);
      // Address type is 1 for API version 3 and 0 for any other version. The dialog starts from
      // the saved server IP.
      verifyDialog.setAddressType(AppSettings.apiVersion == 3 ? 1 : 0);
      verifyDialog.setAddress(AppSettings.serverIp);
      verifyDialog.setResultListener(new LicenseResultListener(this));
      verifyDialog.show();
      break;
    case R.id.btn_printer_verify:
      String printerIp = activity.printerIpEdit.getText().toString().trim();
      if (!TextUtils.isEmpty(printerIp)) {
        new PrinterTestTask(activity, printerIp).execute();
      } else {
        // An empty IP also clears verifyEnabled before the tip is shown.
        AppSettings.verifyEnabled = false;
        DialogTips dialogTips = new DialogTips(activity);
        dialogTips.setTitleText(
            activity.getResources().getString(R.string.tips_tip));
        dialogTips.setContentText(
            activity.getResources().getString(R.string.tips_ip_is_null));
        dialogTips.setCancelable(false);
        dialogTips.show();
      }
      break;
    case R.id.is_demo:
      if (activity.isDemoCheck.isChecked()) {
        activity.isDemoCheck.setChecked(false);
      } else {
        activity.isDemoCheck.setChecked(true);
      }
      
      // Turning demo on saves "0" and sets version 0. Turning it off saves defaultApiVersion but
      // sets the in-memory version to 2, so the two differ whenever defaultApiVersion is not 2.
      if (activity.isDemoCheck.isChecked()) {
        AppSettings.preferences.putString("version", "0");
        AppSettings.apiVersion = 0;
      } else {
        AppSettings.preferences.putString("version", AppSettings.defaultApiVersion + "");
        AppSettings.apiVersion = 2;
      }
      
      activity.updateModeVisibility();
      activity.versionText.setText(AppSettings.getVersionLabel(activity, AppSettings.apiVersion));
      
      // Runs last, after apiVersion has been updated.
      AppSettings.createService();
      break;
    }
  }
}
