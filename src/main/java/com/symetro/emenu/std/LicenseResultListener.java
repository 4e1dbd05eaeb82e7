/*
 * Takes the advanced verify dialog's result, refreshes the license components and language list
 * from the returned KDevice, and closes the settings activity. It expects args[1] to be a KDevice
 * and args[3] a Boolean.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.event.Callback;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.KDevice;

// 证书验证完成后触发的事件处理
final class LicenseResultListener implements Callback {
  
  final LicenseClickListener owner;
  
  LicenseResultListener(LicenseClickListener owner) {
    this.owner = owner;
  }
  
  @Override
  public final void onUpdate(Object... args) {
    boolean failure = (Boolean) args[0];
    KDevice device = (KDevice) args[1];
    boolean showIP = (Boolean) args[3];
    
    // 刷新证书验证的结果
    AppSettings.setLicenseBytes(device.getComponentList());
    AppSettings.itemList = device.getLanguageList();
    // Result code 2 is reported only when args[3] is true; the activity closes in both cases.
    if (showIP) {
      SysConfigActivity.updateResultCode(owner.activity, 2);
    }
    owner.activity.finish();
  }
  
  @Override
  public final void onDone() {
  }
}
