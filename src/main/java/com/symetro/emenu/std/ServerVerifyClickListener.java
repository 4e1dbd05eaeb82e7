/*
 * Handles the server settings page. The server-type row creates its dialog on first click, keeps
 * it on the activity and reuses it. The verify button starts ServerVerifyTask with the trimmed IP.
 */
package com.symetro.emenu.std;

import android.text.TextUtils;
import android.view.View;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTips;

/** 处理 Server 配置界面上的点击事件. */
final class ServerVerifyClickListener implements View.OnClickListener {
  
  final SysConfigActivity activity;
  
  ServerVerifyClickListener(SysConfigActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
    case R.id.layout_server_cfg:
      if (activity.serverTypeDialog == null) {
        activity.serverTypeDialog = SysConfigActivity.createServerTypeDialog(activity);
      }
      activity.serverTypeDialog.show();
      break;
    case R.id.btn_server_verify:
      String ip = activity.serverIpEdit.getText().toString().trim();
      // An empty IP clears verifyEnabled and shows a tip that the user cannot cancel, instead of
      // starting verification.
      if (!TextUtils.isEmpty(ip)) {
        // 在后台异步验证服务器.
        new ServerVerifyTask(activity, ip).execute();
      } else {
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
    }
  }
}
