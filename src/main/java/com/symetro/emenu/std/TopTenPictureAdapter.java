package com.symetro.emenu.std;

import com.symetro.emenu.widget.SurfaceGallery;

final class TopTenPictureAdapter extends SurfaceGallery.PictureAdapter
{
	final TopTenActivity activity;
	
	TopTenPictureAdapter(TopTenActivity a) {activity = a;}
	
	/**
	 * No page has a path.
	 */
	@Override
	public final String getPagePath(int page)
		{return null;}

	@Override
	public final int getCount()
	{
		// A null or empty goods list gives zero pages.
		if(activity.goods == null || activity.goods.isEmpty()){
			return 0;
		}
		
		return activity.goods.size();
	}
}
