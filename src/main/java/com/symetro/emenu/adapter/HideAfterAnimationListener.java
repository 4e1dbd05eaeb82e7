/*
 * When an animation ends, hides the GoodsShowAdapter's text target in browse mode 3 and its image
 * target in every other mode.
 */
package com.symetro.emenu.adapter;

import android.view.View;
import android.view.animation.Animation;

import com.symetro.emenu.util.AppSettings;

final class HideAfterAnimationListener implements Animation.AnimationListener {
    final GoodsShowAdapter panel;

    HideAfterAnimationListener(GoodsShowAdapter panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (AppSettings.browseModel == 3) {
            // INVISIBLE keeps the view's layout space, so neighbouring views do not shift when it
            // disappears.
            panel.textTarget.setVisibility(View.INVISIBLE);
        } else {
            panel.imageTarget.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
