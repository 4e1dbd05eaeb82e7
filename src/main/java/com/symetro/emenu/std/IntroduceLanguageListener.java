/*
 * Handles a tap on a navigation item of the introduction screen. For an item that is not already
 * selected, it sets the cover image path, marks the item selected, redraws the list and loads the
 * content at that position's index.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.adapter.OnItemSelectListener;

/**
 * 导航项选中时回调
 *
 */
final class IntroduceLanguageListener implements OnItemSelectListener {

	final IntroduceLoadTask task;

	IntroduceLanguageListener(IntroduceLoadTask task) {
		this.task = task;
	}

	@Override
	public void onItemSelected(int position) {
		// Tapping the item that is already selected does nothing.
		if (position != task.activity.navAdapter.getSelectedPosition()) {
			task.activity.coverPath = (String) task.activity.imagePaths.get(position);
			task.activity.navAdapter.setSelectedPosition(position);
			task.activity.navAdapter.notifyDataSetChanged();
			IntroduceActivity.loadItem(task.activity, task.activity.indexes[position]);
		}
	}
}
