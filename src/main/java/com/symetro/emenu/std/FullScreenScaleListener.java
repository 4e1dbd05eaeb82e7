/*
 * Reacts to pinch scaling on the full-screen gallery. A scale that ends at or near 1 resets the
 * image surface. A pinch that starts near 1 and ends below 0.5 finishes the activity, returning
 * either the current index or a bare result code.
 */
package com.symetro.emenu.std;

import android.content.Intent;
import android.util.Log;

import com.symetro.emenu.widget.ScaleGallery;

final class FullScreenScaleListener implements ScaleGallery.OnScaleChangedListener {
    final FullScreenPageActivity activity;

    FullScreenScaleListener(FullScreenPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScaleEnd(float endScaleValue) {
        // The threshold of 1.05 lets a scale that settles slightly above 1 still reset the
        // surface.
        if (endScaleValue < 1.05f) {
            activity.imageFlow.initSurface();
        }
    }

    @Override
    public final void onScaleChange(float startScaleValue, float endScaleValue) {
        Log.d("FullScreenPageActivity", "zoom Out scale:" + startScaleValue + " >>> " + endScaleValue);
        if (endScaleValue <= 1.0f) {
            activity.imageFlow.initSurface();
        }
        // Pinching far enough out closes the full-screen page
        if (Math.abs(1.0f - startScaleValue) < 0.5f && endScaleValue < 0.5f) {
            Intent intent;
            // Result 21 with the "position" extra is returned only when currentIndex differs from
            // savedPosition; otherwise the result is 22 with no data.
            if (activity.savedPosition != activity.currentIndex) {
                intent = new Intent();
                intent.putExtra("position", activity.currentIndex);
                activity.setResult(21, intent);
            } else {
                activity.setResult(22);
            }
            activity.finish();
        }
    }

}
