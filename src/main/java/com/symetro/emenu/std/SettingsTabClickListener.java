/*
 * Switches the settings activity's ViewFlipper between its six pages and moves the highlight
 * between the tab buttons. spareView holds the currently highlighted tab. Before highlighting a
 * new tab, the old one is reset to black text with no background.
 */
package com.symetro.emenu.std;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.symetro.emenu.util.AppSettings;

/** 在切换 Tab 时, 处理各个 Tab 的界面变化. */
final class SettingsTabClickListener implements View.OnClickListener {
  
  final SysConfigActivity activity;
  
  SettingsTabClickListener(SysConfigActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View target) {
    // 发现和上一次的选中的目标是同一个, 则没必要变化.
    if (activity.spareView == target) {
      return;
    }
    
    // 每个 Button 选中后, 都做两个动作:
    // 1. 将容器切换到目标选项卡等待填充
    // 2. 标记目标 Button 的背景色
    
    View nextTab = null;
    boolean isTabChanged = false;
    
    switch (target.getId()) {
    case R.id.btn_back:
      activity.finish();
      return;
    
    case R.id.btn_netcfg:
      activity.viewFlipper.setDisplayedChild(0);
      nextTab = activity.netCfgButton;
      isTabChanged = true;
      break;
      
    case R.id.btn_cloud:
      activity.viewFlipper.setDisplayedChild(1);
      nextTab = activity.cloudButton;
      isTabChanged = true;
      break;
      
    case R.id.btn_update:
      // The update page rebuilds the service every time it is opened, before showing page 2.
      AppSettings.createService();
      activity.viewFlipper.setDisplayedChild(2);
      nextTab = activity.updateButton;
      isTabChanged = true;
      break;
      
    case R.id.btn_language:
      activity.viewFlipper.setDisplayedChild(3);
      nextTab = activity.languageButton;
      isTabChanged = true;
      break;

    case R.id.btn_preference:
      activity.viewFlipper.setDisplayedChild(4);
      nextTab = activity.preferenceButton;
      isTabChanged = true;
      break;
      
    case R.id.btn_other:
      activity.viewFlipper.setDisplayedChild(5);
      nextTab = activity.otherButton;
      isTabChanged = true;
      break;
    }
    
    // 如果 Tab 已切换, 则更换高亮状态条.
    if (isTabChanged) {
      // spareView is null before the first tab is selected, so there is no old tab to reset.
      if (activity.spareView != null) {
        ((TextView) activity.spareView.findViewById(R.id.sys_btn_text)).setBackgroundDrawable(null);
        ((TextView) activity.spareView.findViewById(R.id.sys_btn_text)).setTextColor(Color.BLACK);
      }
      if (nextTab != null) {
        activity.spareView = nextTab;
        ((TextView) activity.spareView.findViewById(R.id.sys_btn_text)).setBackgroundResource(R.drawable.bg_item_sub_type);
        ((TextView) activity.spareView.findViewById(R.id.sys_btn_text)).setTextColor(Color.WHITE);
      }
    }
  }
}
