/*
 * Applies a language picked in the single-choice dialog. The row's tag string is taken as the
 * language value, and activity.lastCode decides its use: 0 sets the interface language and 1 sets
 * the alias language. Each case saves the value to preferences and updates AppSettings and the
 * matching label. The dialog closes for every lastCode, including unknown ones.
 */
package com.symetro.emenu.std;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;

import com.symetro.emenu.adapter.SingleChoiceHolder;
import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.bill.ReceiptPrinter;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogSingleChoice;

final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
	final SysConfigActivity activity;
	final DialogSingleChoice dialog;
	LanguageItemClickListener(SysConfigActivity activity, DialogSingleChoice dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		SingleChoiceHolder vh = (SingleChoiceHolder)view.getTag();
		String selectedValue = vh.textView.getTag().toString();
		
		switch (activity.lastCode) {
		case 0:
			// Picking the current language again skips everything: the locale switch, the result
			// code update and the reload of receipt labels.
			if (!selectedValue.equals(AppSettings.curLanguage)) {
				AppSettings.preferences.putString("curLanguage", selectedValue);
				AppSettings.curLanguage = selectedValue;
				activity.softLanguageText.setText(SysConfigActivity.languageNameOf(activity, AppSettings.curLanguage));

				SysConfigActivity.switchLanguage(activity, AppSettings.curLanguage);
				
				SysConfigActivity.updateResultCode(activity, 1|2);
				
				ReceiptPrinter.loadLabels(activity);
			}
			break;
		case 1:
			AppSettings.preferences.putString("aliasLanguage", selectedValue);
			
			// Choosing any alias language also turns alias display on, and BillDao reloads
			// translated names for it. The result code gets 2 here, against 1|2, which is 3, in
			// the interface case.
			AppSettings.showAlias = true;
			
			AppSettings.aliasLanguage = selectedValue;
			activity.aliasLanguageText.setText(SysConfigActivity.languageNameOf(activity, AppSettings.aliasLanguage));
			BillDao.loadTranslatedNames((SQLiteDatabase) null, AppSettings.aliasLanguage);
			
			SysConfigActivity.updateResultCode(activity, 2);
			break;
			default:
				break;
		}
		dialog.dismiss();
	}
}
