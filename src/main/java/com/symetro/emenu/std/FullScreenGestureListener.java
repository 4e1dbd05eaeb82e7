/*
 * Closes the full-screen page on a double tap. When the current index differs from the saved
 * position, it returns result 21 with the current index in the "position" extra; otherwise it
 * returns result 22.
 */
package com.symetro.emenu.std;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class FullScreenGestureListener
  implements GestureDetector.OnDoubleTapListener
{
  final FullScreenPageActivity activity;

  FullScreenGestureListener(FullScreenPageActivity activity)
  {
      this.activity = activity;
  }

  @Override
  public final boolean onDoubleTap(MotionEvent motionEvent) {
    return false;
  }

  @Override
  public final boolean onDoubleTapEvent(MotionEvent motionEvent)
  {
    if (activity.savedPosition != activity.currentIndex)
    {
      Intent localIntent = new Intent();
      localIntent.putExtra("position", activity.currentIndex);
      // Example: with saved position 3 and current index 5, the caller gets result 21 and position
      // 5.
      activity.setResult(21, localIntent);
    }
    else
    {
      activity.setResult(22);
    }
    activity.finish();
    return false;
  }

  @Override
  public final boolean onSingleTapConfirmed(MotionEvent motionEvent)
  {
    return false;
  }
}
