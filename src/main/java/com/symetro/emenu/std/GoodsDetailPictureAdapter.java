/*
 * Gives the picture gallery its page count, and gets each page's picture path from
 * GoodsDetailActivity.getPicturePath.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.widget.SurfaceGallery.PictureAdapter;

/**
 * 图片浏览适配器
 *
 */
final class GoodsDetailPictureAdapter extends PictureAdapter {

    final GoodsDetailActivity activity;

    GoodsDetailPictureAdapter(GoodsDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public String getPagePath(int position) {
        return GoodsDetailActivity.getPicturePath(activity, position);
    }

    @Override
    public int getCount() {
        // A single item, or one opened from an order, shows exactly one page.
        if(activity.single || activity.fromOrder){
            return 1;
        }
        else{
            // The total from BillDao is read once and kept in lockedOrientation, where -1 means
            // not read yet. Later changes to the total are not picked up.
            if(activity.lockedOrientation != -1){
                return activity.lockedOrientation;
            }else{
                int pages = BillDao.totalCount;
                activity.lockedOrientation = pages;
                return pages;
            }
        }
    }
}
