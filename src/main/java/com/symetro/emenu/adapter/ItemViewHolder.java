/*
 * Holds the icon, text fields, two buttons and status icon of one goods row so a reused row can be
 * refilled without looking up its views again.
 */
package com.symetro.emenu.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List item view cache holder
 *
 */
final class ItemViewHolder {
    ImageView icon;
    TextView nameText;
    TextView priceText;
    TextView sizeText;
    TextView countText;
    TextView totalText;
    Button leftButton;
    Button rightButton;
    ImageView statusIcon;
}
