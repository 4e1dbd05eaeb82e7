/*
 * Routes clicks on the cloud settings page. The cloud-type row builds its dialog once, keeps it on
 * the activity and reuses it. The verify button starts a new background verification task on every
 * click.
 */
package com.symetro.emenu.std;

import android.view.View;

/** 处理 Cloud 配置界面上的点击事件. */
final class CloudClickListener implements View.OnClickListener {
  
  final SysConfigActivity activity;
  
  CloudClickListener(SysConfigActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
    case R.id.layout_cloud_type:
      if (activity.cloudTypeDialog == null) {
        activity.cloudTypeDialog = SysConfigActivity.createCloudTypeDialog(activity);
      }
      activity.cloudTypeDialog.show();
      break;
    case R.id.btn_cloud_verify:
      // SysConfig 的 Cloud 验证, 放在异步线程, 以避免前台程序等待.  
      new CloudVerifyTask(activity).execute();
      break;
    }
  }
}
