/*
 * Bridges ExpandableTreeView selections to MainActivity. Choosing a group or a child records it in
 * AppSettings as the pending table and location. It then looks up BillDao's offset for the joined
 * key and scrolls the goods list to that position.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.ExpandableTreeView;

final class MainTreeViewUpdater implements ExpandableTreeView.UpdateViewInterface {
    final MainActivity activity;

    private MainTreeViewUpdater(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is unused; this constructor only delegates.
     */
    MainTreeViewUpdater(MainActivity activity, byte unused) {
        this(activity);
    }

    @Override
	public final int getItemCount() {
        // Returns the activity's scrollState field as the item count.
        return activity.scrollState;
    }

    @Override
	public final void onGroupSelected(String areaId) {
        AppSettings.pendingTable = areaId;
        // The location is cleared so that a group pick never keeps a child chosen earlier.
        AppSettings.pendingLocation = "";
        // With areaId "5" the group key is "5|". A child "3" under it gives "5|3" in
        // onChildSelected.
        int position = BillDao.getCountOffset(com.symetro.emenu.util.AppSettings.pendingTable + "|");
        MainActivity.scrollToGoods(activity, position);
    }

    @Override
	public final void onChildSelected(String areaId, String detail) {
        AppSettings.pendingTable = areaId;
        AppSettings.pendingLocation = detail;
        int position = BillDao.getCountOffset(com.symetro.emenu.util.AppSettings.pendingTable + "|" + com.symetro.emenu.util.AppSettings.pendingLocation);
        MainActivity.scrollToGoods(activity, position);
    }

}
