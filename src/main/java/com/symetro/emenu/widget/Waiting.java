/*
 * A dialog with the waiting style that sets the waiting layout as its content as soon as it is
 * constructed.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;

import com.symetro.emenu.std.R;

public class Waiting extends android.app.Dialog
{
    public Waiting(Context context)
    {
        super(context, R.style.waiting);
        setContentView(R.layout.waiting);
    }
}
