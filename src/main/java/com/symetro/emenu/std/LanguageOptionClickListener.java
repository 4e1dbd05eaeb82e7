/*
 * Handles the language rows and checkboxes. The software-language row opens the language dialog
 * only when multi-language support is checked. The alias row loads alias names and opens the alias
 * dialog. Each checkbox toggles itself and saves its state in AppSettings and preferences.
 * lastCode records which dialog was opened: 0 for the software one, 1 for the alias one.
 */
package com.symetro.emenu.std;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.util.AppSettings;

/** 切换语言相关点击事件的处理. */
final class LanguageOptionClickListener implements View.OnClickListener {
  
  final SysConfigActivity activity;
  
  LanguageOptionClickListener(SysConfigActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View target) {
    switch (target.getId()) {
    case R.id.layout_language_soft:
      // A null list lets the click through; only a list with exactly one entry blocks the dialog.
      if (AppSettings.itemList != null && AppSettings.itemList.size() == 1){
        break;
      }
      if (!activity.multiLanguageCheck.isChecked()){
        Toast.makeText(activity, activity.getResources().getString(R.string.tips_multilaugage_support), 1000).show();
        break;
      }
      activity.lastCode = 0;
      activity.languageDialog.show();
      break;
    case R.id.layout_language_alias:
      // With alias display unchecked, the row clears the cached translated names and reports
      // result code 2 instead of opening the dialog.
      if (!activity.aliasLanguageCheck.isChecked()){
        BillDao.translatedNames.clear();
        SysConfigActivity.updateResultCode(activity, 2);
        Toast.makeText(activity, activity.getResources().getString(R.string.tips_alias_multilaugage_support), 1000).show();
        break;
      }
      BillDao.loadTranslatedNames((SQLiteDatabase) null,AppSettings.aliasLanguage);
      AppSettings.showAlias=true;
      activity.lastCode = 1;
      activity.aliasLanguageDialog.show();
      break;
    case R.id.checktextview_multilanguage_support:
      activity.multiLanguageCheck.toggle();
      AppSettings.multiLanguageEnabled = activity.multiLanguageCheck.isChecked();
      AppSettings.preferences.putBoolean("multiLanguageSupport", activity.multiLanguageCheck.isChecked());
      break;
    case R.id.checktextview_alias_language:
      activity.aliasLanguageCheck.toggle();
      AppSettings.showAlias=activity.aliasLanguageCheck.isChecked();
      AppSettings.preferences.putBoolean("showAlias", activity.aliasLanguageCheck.isChecked());
      // Turning alias on loads the names for AppSettings.aliasLanguage, and turning it off clears
      // them. Both report result code 2 to the activity.
      if(AppSettings.showAlias){
        SysConfigActivity.updateResultCode(activity, 2);
        BillDao.loadTranslatedNames((SQLiteDatabase) null,AppSettings.aliasLanguage);
      }else{
        SysConfigActivity.updateResultCode(activity, 2);
        BillDao.translatedNames.clear();
      }
      break;
    }
  }
}
