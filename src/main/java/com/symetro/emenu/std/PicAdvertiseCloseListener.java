package com.symetro.emenu.std;

import android.view.View;

import com.symetro.emenu.widget.OnClickThresholdListener;

final class PicAdvertiseCloseListener extends OnClickThresholdListener {
    final PicAdvertiseActivity activity;

    PicAdvertiseCloseListener(PicAdvertiseActivity activity) {
        this.activity = activity;
    }

    /**
     * Stops the slideshow if it is playing before sending the screen release and finishing. Always
     * returns false.
     */
    @Override
    public final boolean onThrottledClick(View v) {
        if (this.activity.imageSwitcher.isPlaying())
            this.activity.imageSwitcher.stop();
        this.activity.sendScreenRelease();
        this.activity.finish();
        return false;
    }
}
