/*
 * Closes the picture advertisement screen on a click delivered through OnClickThresholdListener.
 * It pauses the image switcher's auto play if that is running, calls sendScreenRelease, then
 * finishes the activity.
 */
package com.symetro.emenu.std;

import android.view.View;

import com.symetro.emenu.widget.OnClickThresholdListener;

final class PicAdvertiseCloseListener extends OnClickThresholdListener {
    final PicAdvertiseActivity activity;

    PicAdvertiseCloseListener(PicAdvertiseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onThresholdClick(View v) {
        if (this.activity.imageSwitcher.isAutoPlaying())
            this.activity.imageSwitcher.pauseAutoPlay();
        this.activity.sendScreenRelease();
        this.activity.finish();
        return false;
    }
}
