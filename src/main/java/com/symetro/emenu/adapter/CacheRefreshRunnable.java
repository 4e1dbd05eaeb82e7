/*
 * Redraws the goods grid after bitmaps reach the adapter's cache. Under the adapter's shared lock
 * it checks the scroll state and logs the cache keys. It returns early while the list is moving,
 * and only an idle list gets notifyDataSetChanged, which is called after the lock is released.
 */
package com.symetro.emenu.adapter;

import android.util.Log;
import android.widget.AbsListView.OnScrollListener;

/**
 * Runnable for refreshing list view when cache changed.
 *
 */
final class CacheRefreshRunnable implements Runnable {
    final GoodsShowAdapter adapter;

    CacheRefreshRunnable(GoodsShowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        synchronized (GoodsShowAdapter.lock) {
            if (adapter.scrollState == OnScrollListener.SCROLL_STATE_IDLE)
                ;
            else {
                return;
            }

            Log.d("GoodsShowAdapter", "scroll update >>> refresh cache map.size="
                    + adapter.bitmapCache.size());
            Log.d(
                    "GoodsShowAdapter",
                    "cache="
                            + (adapter.bitmapCache != null ? adapter.bitmapCache.keySet()
                                    .toString() : "null"));
        }

        // Called outside the synchronized block, so the list redraw does not hold the shared lock.
        adapter.notifyDataSetChanged();
    }

}
