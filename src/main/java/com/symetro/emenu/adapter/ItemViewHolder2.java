/*
 * Caches the buttons, icons, text views and action row of one item layout so a recycled row need
 * not look them up again.
 */
package com.symetro.emenu.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder2 {

    Button addButton;
    ImageView arrowIcon;
    ImageView checkIcon;
    LinearLayout actionRow;
    ImageView iconView;
    ImageView lockIcon;
    ImageView payIcon;
    TextView priceView;
    Button removeButton;
    TextView subtitleView;
    TextView titleView;
    ImageView photoView;
    ImageView statusIcon;
    ImageView tableIcon;
}
