/*
 * Feeds the top ten gallery. The page count is the size of activity.goods, and each page's image
 * path comes from the ranked goods' bill in the current language.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.GoodsSummary;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.ImageUtils;
import com.symetro.emenu.widget.SurfaceGallery;

final class TopTenPictureAdapter extends SurfaceGallery.PictureAdapter
{
	final TopTenActivity activity;
	
	TopTenPictureAdapter(TopTenActivity a) {activity = a;}
	
	/**
	 * The big picture of the ranked goods on this page.
	 */
	@Override
	public final String getPagePath(int page)
	{
		// page indexes activity.goods directly, so it must be below getCount. A missing bill gives
		// a null path.
		Bill bill = BillDao.findBill(((GoodsSummary)activity.goods.get(page)).getGoodsId(), AppSettings.curLanguage);
		return bill != null ? ImageUtils.getGoodsBigUrl(bill.getImagePath()) : null;
	}

	@Override
	public final int getCount()
	{
		// A null or empty list counts as zero pages.
		if(activity.goods == null || activity.goods.isEmpty()){
			return 0;
		}
		
		return activity.goods.size();
	}
}
