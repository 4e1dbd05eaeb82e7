/*
 * Scans the current title's folder on a background thread. It collects the ".jpg" picture paths
 * and records whether there are any. It releases the old media player and re-registers the surface
 * callback only when the introduction video file exists. onPostExecute then gives the list to the
 * image switcher at the index passed to execute, starts auto play and switches to mode 0.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class IntroducePictureLoader extends AsyncTask<Integer, Void, Integer> {
	final IntroduceActivity activity;
	private List<String> pictures;

	IntroducePictureLoader(IntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Integer doInBackground(Integer[] params) {
		activity.unusedPath = activity.coverPath + "/" + activity.title + "/picture";
		activity.videoPath = activity.coverPath + "/" + activity.title + "/video/introduction.mp4";

		File pictureFolder = new File(activity.unusedPath);
		pictures = new ArrayList<String>();

		if (pictureFolder.exists()) {
			String[] list = pictureFolder.list(new SuffixFileFilter(".jpg"));
			if (list != null) {
				for (String name : list) {
					pictures.add(activity.unusedPath + "/" + name);
				}
			}
		}

		// False when the folder is missing, cannot be listed or holds no matching names.
		activity.hasImages = pictures == null || pictures.size() == 0 ? false : true;

		if (activity.mediaPlayer != null) {
			activity.mediaPlayer.release();
		}
		// The callback is removed before the check so that repeated loads do not register it
		// twice; it is added back only when the video exists.
		activity.videoHolder.removeCallback(activity.holderCallback);
		IntroduceActivity.clearMediaPlayer(activity);

		if (new File(activity.videoPath).exists()) {
			activity.hasVideo = true;
			activity.videoHolder.addCallback(activity.holderCallback);
		} else {
			activity.hasVideo = false;
		}

		return params[0];
	}

	@Override
	protected final void onPostExecute(Integer result) {
		activity.imageSwitcher.getWidth();
		activity.imageSwitcher.getHeight();
		activity.imageSwitcher.setImageListAt(result, pictures);
		activity.imageSwitcher.startAutoPlay(2000L);
		IntroduceActivity.showMode(activity, 0);
	}

	@Override
	protected final void onPreExecute() {

	}

}
