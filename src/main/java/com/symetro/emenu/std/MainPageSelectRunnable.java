/*
 * Applies a snapped gallery page on the handler's thread. It records the page as the current goods
 * position and keeps the bird list selection and the category tree in step with it. It then shows
 * that page's detail.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.model.GoodsItem2;
import com.symetro.emenu.util.AppSettings;

final class MainPageSelectRunnable implements Runnable {
	final MainPictureSwitchListener owner;
	final int page;

	MainPageSelectRunnable(MainPictureSwitchListener ownerListener, int page) {
		this.owner = ownerListener;
		this.page = page;
	}

	@Override
	public final void run() {
		if (owner.activity.goodsPosition != page) {
			owner.activity.goodsPosition = page;

			// A set flag means the change started with a list tap, so the list selection is left
			// as it is and the flag is cleared once.
			if (!owner.activity.pendingRefreshSet) {
				owner.activity.birdListView.setSelection(page);
			} else {
				owner.activity.pendingRefreshSet = false;
			}

			if (owner.activity.goodsList != null && owner.activity.goodsPosition >= 0
					&& owner.activity.goodsPosition < owner.activity.goodsList.size()) {

				GoodsItem2 item = (GoodsItem2) owner.activity.goodsList.get(owner.activity.goodsPosition);
				if (!AppSettings.pendingLocation.equals(item.getLocation())) {
					owner.activity.treeView.selectChild(item.getGroupId(), item.getLocation());
					AppSettings.pendingLocation = item.getLocation();
				}
			}
		}

		owner.activity.showBirdDetail(page);
		MainActivity.ignoreEvent();
	}
}
