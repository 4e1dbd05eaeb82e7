/*
 * Checks the cloud address, store ID and store password typed on the settings activity, saves
 * them, and then verifies them against the cloud on a background thread. onPreExecute shows the
 * activity's silent wait dialog. doInBackground reads the three fields, stores them in AppSettings
 * and its preferences, and calls the cloud check. onPostExecute hides the dialog and shows either
 * a success toast or a tip dialog the user cannot cancel. The two private fields pass the failure
 * text and its kind from the background step to the result step.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTips;

final class CloudVerifyTask extends AsyncTask<Void, Integer, Object> {

  final private SysConfigActivity activity;

  CloudVerifyTask(SysConfigActivity configActivity) {
    this.activity = configActivity;
  }

  /**
   * Set only when a field was empty, so the message then gets no connection suffix.
   */
  private boolean isInputError;
  private String message;

  @Override
  protected final Object doInBackground(Void... params) {
    String cloudUrl = activity.cloudAddrEdit.getText().toString().trim();
    String storeID = activity.cloudShopIdEdit.getText().toString().trim();
    String storePasswprd = activity.cloudShopPswEdit.getText().toString().trim();
    // Fields are checked in order: address, ID, password. Only the first empty one is reported,
    // and nothing is saved or verified.
    if (TextUtils.isEmpty(cloudUrl)) {
      message = activity.getResources().getString(R.string.tips_cloudip_is_null);
      isInputError = true;
      return false;
    } else if (TextUtils.isEmpty(storeID)) {
      message = activity.getResources().getString(R.string.tips_shopid_is_null);
      isInputError = true;
      return false;
    } else if (TextUtils.isEmpty(storePasswprd)) {
      message = activity.getResources().getString(R.string.tips_shoppsw_is_null);
      isInputError = true;
      return false;
    }

    // Values are stored before verification, so they stay saved even when the check below fails.
    AppSettings.cloudUrl = cloudUrl;
    AppSettings.storeId = storeID;
    AppSettings.storePassword = storePasswprd;
    AppSettings.preferences.putString("cloudURL", cloudUrl);
    AppSettings.preferences.putString("storeID", storeID);
    AppSettings.preferences.putString("storePassword", storePasswprd);

    // 认证是否成功的标志.
    boolean verifyResult = SysConfigActivity.verifyCloud(activity);
    if (!verifyResult) {
      message = activity.getResources().getString(R.string.tips_cloud_verify_failed);

    }
    return verifyResult;
  }

  @Override
  protected final void onPostExecute(Object result) {
    activity.silentWaitDialog.dismiss();
    if ((Boolean) result) {
      Toast.makeText(
          activity,
          activity.getResources().getString(R.string.tips_ok),
          1000).show();
    } else {
      // A failed verification shows its text followed by the service client's connection result in
      // parentheses.
      if (!isInputError) {
        message = message + "(" + AppSettings.serviceClient.getConnection().toString() + ")";
      }
      // 弹出失败提示对话框
      DialogTips dialogTips = new DialogTips(activity);
      dialogTips.setTitleText(
          activity.getResources().getString(R.string.tips_tip));
      dialogTips.setContentText(message);
      dialogTips.setCancelable(false);
      dialogTips.show();
    }

  }

  @Override
  protected final void onPreExecute() {
    activity.silentWaitDialog.show();
  }
}
