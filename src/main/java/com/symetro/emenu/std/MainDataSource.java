/*
 * Supplies adapter data through MainActivity's static loaders for groups and child types. It also
 * reports per-type index and count values read from ConsumeDetailStore's shared maps. Both lookups
 * return 0 while AppSettings.consumeListId is empty, and for any id the maps do not contain.
 */
package com.symetro.emenu.std;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

final class MainDataSource implements com.symetro.emenu.adapter.DataSource {
    final MainActivity activity;

    private MainDataSource(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte parameter is ignored; this constructor only delegates to the private one.
     */
    MainDataSource(MainActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final List getAll() {
        return MainActivity.loadGroups();
    }

    @Override
    public final List getByKey(String key) {
        return MainActivity.loadChildTypes(key);
    }

    @Override
    public final int indexOf(String id) {
        int originalIndex = 0;
        // With no current consume list id, the map is not read and 0 is returned.
        if (!TextUtils.isEmpty(com.symetro.emenu.util.AppSettings.consumeListId)) {
            Map typeIndex = com.symetro.emenu.dao.ConsumeDetailStore.typeCounts;
            if (typeIndex.containsKey(id)) {
                // The value is cast to Integer, so the map must hold Integer values for its keys.
                originalIndex = ((Integer) typeIndex.get(id)).intValue();
            }
        }
        return originalIndex;
    }

    @Override
    public final int countOf(String id) {
        int originalCount = 0;
        if (!TextUtils.isEmpty(com.symetro.emenu.util.AppSettings.consumeListId)) {
            Map typeIndex = com.symetro.emenu.dao.ConsumeDetailStore.typeDetailCounts;
            if (typeIndex.containsKey(id)) {
                // Same rules as indexOf, but the value is read from typeDetailCounts.
                originalCount = ((Integer) typeIndex.get(id)).intValue();
            }
        }
        return originalCount;
    }

}
