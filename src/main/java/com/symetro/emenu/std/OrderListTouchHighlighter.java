/*
 * Swaps in a pressed silver background on touch down and restores the normal one on up or cancel.
 * It returns false for every event, so the view's own click handling still runs.
 */
package com.symetro.emenu.std;

import android.view.MotionEvent;
import android.view.View;

final class OrderListTouchHighlighter implements View.OnTouchListener {
    final OrderListActivity activity;

    OrderListTouchHighlighter(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundResource(R.drawable.btn_silver_pressed);
                return false;
            case MotionEvent.ACTION_UP:
            // Cancel is handled like up, so a gesture taken over by a parent does not leave the
            // pressed background behind.
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundResource(R.drawable.btn_silver_normal);
                return false;
            default:
                return false;
        }
    }
}
