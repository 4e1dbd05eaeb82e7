package com.symetro.emenu.std;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.widget.SurfaceGallery.PictureAdapter;

final class MainPictureAdapter extends PictureAdapter {
	final MainActivity activity;

	MainPictureAdapter(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The page count is the static BillDao.goodsCount. Paths come from the activity's bird
		// image for each position.
		return BillDao.goodsCount;
	}

	@Override
	public final String getPagePath(int position) {
		return activity.getBirdImage(position);
	}
}
