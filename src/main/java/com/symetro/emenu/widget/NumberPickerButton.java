/*
 * Turns releases on this image button into one step of a linked NumberPicker. Touch and trackball
 * releases and DPAD-center or Enter key-ups all go through stepValue, and the button's own view id
 * decides whether the picker is incremented or decremented. setPicker has to be called before the
 * first release reaches the button.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.symetro.emenu.std.R;

public class NumberPickerButton extends ImageButton 
{
    private NumberPicker picker;

    public NumberPickerButton(Context context) 
    {
        super(context);
    }

    public NumberPickerButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NumberPickerButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * Only the increment and decrement ids act; any other id does nothing. picker must already be
     * set here, or the call throws NullPointerException.
     */
    private void stepValue() 
    {        
        int viewId = this.getId();
        if (R.id.increment == viewId) 
        {
            this.picker.increment();
        } 
        else if (R.id.decrement == viewId) 
        {
            this.picker.decrement();
        }
    }

    private void handleReleaseEvent(MotionEvent aEvent) 
    {
        int action = aEvent.getAction();

        // A cancelled touch counts as a release too, so a press that is cancelled still steps the
        // value once.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP)
        {
            stepValue();
        }
    }

    public final void setPicker(NumberPicker aPicker) 
    {
        this.picker = aPicker;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) 
    {
        switch (keyCode) 
        {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Falls through from the last case, and the key still goes on to super so normal
                // key handling runs.
                stepValue();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        // The event still goes to super, which keeps the button's pressed state and click
        // handling.
        handleReleaseEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) 
    {
        handleReleaseEvent(event);
        return super.onTrackballEvent(event);
    }

}
