/*
 * Loads the introduction screen's navigation content. The content for the current language is
 * loaded in the background. Afterwards, on the UI thread, the navigation list is bound and the
 * selected item is loaded, or an error text is shown when no navigation adapter was produced.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;
import android.view.View;

import com.symetro.emenu.util.AppSettings;

/**
 * 读取导航数据
 *
 */
final class IntroduceLoadTask extends AsyncTask {

	final IntroduceActivity activity;

	IntroduceLoadTask(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {

		// Maps the app's language code to a content language: "cn" and any code not listed give
		// zh-Hans, and en, fr, es, ko and ja pass through unchanged.
		String language = "zh-Hans";

		if (AppSettings.curLanguage.equals("cn")) {
			language = "zh-Hans";
		} else if (AppSettings.curLanguage.equals("en")) {
			language = "en";
		} else if (AppSettings.curLanguage.equals("fr")) {
			language = "fr";
		} else if (AppSettings.curLanguage.equals("es")) {
			language = "es";
		}else if (AppSettings.curLanguage.equals("ko")) {
			language = "ko";
		}else if (AppSettings.curLanguage.equals("ja")) {
			language = "ja";
		}
		IntroduceActivity.loadContent(activity, language);

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {

		if (activity.navAdapter != null) {
			// indexes is sized to the adapter count and filled with zeros here, so the item loaded
			// below uses index 0.
			activity.indexes = new int[activity.navAdapter.getCount()];

			activity.navigationList.setAdapter(activity.navAdapter);

			// 加载完成后设置回调
			activity.navAdapter.setItemSelectListener(new IntroduceLanguageListener(this));
			IntroduceActivity.loadItem(activity, activity.indexes[activity.navAdapter.getSelectedPosition()]);
		} else {
			// Reached when loadContent left navAdapter null.
			activity.errorText.setVisibility(View.VISIBLE);
			activity.errorText.setText(R.string.lbl_intro_file_no);
		}
		// The listeners are set whether or not navigation data was found.
		IntroduceActivity.setListeners(activity);
		super.onPostExecute(result);
	}

	@Override
	protected void onPreExecute() {
		// The views are found on the UI thread before the background read starts.
		IntroduceActivity.initViews(activity);
		super.onPreExecute();
	}

}
