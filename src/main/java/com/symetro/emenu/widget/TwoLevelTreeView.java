/*
 * An ExpandableListView subclass that only passes its context and layout attributes to the base
 * class.
 */
package com.symetro.emenu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class TwoLevelTreeView extends ExpandableListView
{
    public TwoLevelTreeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
