/*
 * Handles a pager page change in two parts. First it syncs the goods position with the list and
 * the category tree, as MainPageSelectRunnable does. Then, if the gallery moved, it evicts large
 * pictures that are no longer next to the new page and resets their loading under the shared lock.
 * Finally it shows the page's detail.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.model.GoodsItem2;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.PagerView.OnPageListener;

final class MainPagerPageListener implements OnPageListener {
	final MainActivity activity;

	MainPagerPageListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageChanged(int page) {
		if (this.activity.goodsPosition != page) {
			this.activity.goodsPosition = page;

			if (!activity.pendingRefreshSet) {
				activity.birdListView.setSelection(page);
			} else {
				activity.pendingRefreshSet = false;
			}

			if (this.activity.goodsList != null && this.activity.goodsPosition >= 0
					&& this.activity.goodsPosition < this.activity.goodsList.size()) {

				GoodsItem2 item = (GoodsItem2) this.activity.goodsList.get(this.activity.goodsPosition);
				// The tree node is reselected only when the item's location differs from the last
				// one selected, which avoids an update to the tree on every page.
				if (!AppSettings.pendingLocation.equals(item.getLocation())) {
					activity.treeView.selectChild(item.getGroupId(), item.getLocation());
					AppSettings.pendingLocation = item.getLocation();
				}

			}
		}

		if (activity.galleryPosition != page) {
			// drop cached large pictures that are no longer next to the new page
			int delta = Math.abs(page - activity.galleryPosition);
			// Example from gallery position 5: page 8 clears the whole cache, page 3 removes
			// entries 6 and 5, and page 6 removes entry 4.
			if (delta >= 3) {
				activity.bigPicCache.clear();
			} else if (delta == 2) {
				if (page < activity.galleryPosition) {
					activity.bigPicCache.remove(Integer.valueOf(activity.galleryPosition + 1));
					activity.bigPicCache.remove(Integer.valueOf(activity.galleryPosition));
				} else {
					activity.bigPicCache.remove(Integer.valueOf(activity.galleryPosition - 1));
					activity.bigPicCache.remove(Integer.valueOf(activity.galleryPosition));
				}
			} else {
				if (page < activity.galleryPosition) {
					activity.bigPicCache.remove(Integer.valueOf(activity.galleryPosition + 1));
				} else {
					activity.bigPicCache.remove(Integer.valueOf(activity.galleryPosition - 1));
				}
			}

			// The position and the loading reset change together under MainActivity.lock, which
			// MainSyncRunnable also holds.
			synchronized (MainActivity.lock) {
				activity.galleryPosition = page;
				MainActivity.resetBigPicLoading(activity);
			}

			activity.showBirdDetail(page);
		}

		MainActivity.ignoreEvent();
	}

}
