/*
 * Background job that decodes one image file into a bitmap sized to the adapter's item width and
 * height and stores it in the adapter's cache under the row position. It checks the scroll state
 * under the shared lock and does nothing unless the list is idle, then calls trimCache before
 * decoding.
 */
package com.symetro.emenu.adapter;

import android.graphics.Bitmap;
import android.widget.AbsListView.OnScrollListener;

import com.symetro.emenu.util.FileUtil;

/**
 * Runnable for loading bitmap.
 *
 */
final class ImageLoadRunnable implements Runnable {
    final GoodsShowAdapter adapter;
    String imageUrl;
    int position;

    public ImageLoadRunnable(GoodsShowAdapter adapter, int position, String imageUrl) {
        this.adapter = adapter;
        this.position = position;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        synchronized (GoodsShowAdapter.lock) {
            if (adapter.scrollState == OnScrollListener.SCROLL_STATE_IDLE)
                ;
            else {
            	//if not idle then skip
                return;
            }
        }

        adapter.trimCache();

        Bitmap bitmap = FileUtil.decodeSampledBitmap(imageUrl, adapter.itemWidth, adapter.itemHeight);
        // Only a usable, unrecycled bitmap is cached; a failed decode leaves that position without
        // an entry.
        if (bitmap != null && !bitmap.isRecycled()) {
            adapter.cacheBitmap(position, bitmap);
        }
    }
}
