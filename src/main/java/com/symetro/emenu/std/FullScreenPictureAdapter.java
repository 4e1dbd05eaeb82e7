package com.symetro.emenu.std;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.model.GoodsItem2;
import com.symetro.emenu.util.ImageUtils;
import com.symetro.emenu.widget.SurfaceGallery;

final class FullScreenPictureAdapter extends SurfaceGallery.PictureAdapter {
	final FullScreenPageActivity activity;
	FullScreenPictureAdapter(FullScreenPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		int count = 0;
		// Single-goods mode shows one page. Otherwise the count is read from BillDao.totalCount
		// once and cached in lastPosition, where -1 means not yet read.
		if (activity.singleGoodsMode) {
			count = 1;
		} else {
			if (activity.lastPosition != -1) {
				count = activity.lastPosition;
			} else {
				count = BillDao.totalCount;
				activity.lastPosition = count;
			}
		}
		return count;
	}

	@Override
	public String getPagePath(int position) {
		// The big picture of the single goods, or of the goods at this gallery position.
		if (activity.singleGoodsMode) {
			return ImageUtils.getGoodsBigUrl(activity.singleGoods.getImagePath());
		}
		GoodsItem2 item = BillDao.getGoodsAt(position);
		return item != null ? ImageUtils.getGoodsBigUrl(item.getImagePath()) : null;
	}
}
