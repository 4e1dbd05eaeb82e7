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
		// The page count is the static BillDao.totalCount. Paths come from the activity's bird
		// image for each position.
		return BillDao.totalCount;
	}

	@Override
	public final String getPagePath(int position) {
		return MainActivity.getGoodsImagePath(position);
	}
}
