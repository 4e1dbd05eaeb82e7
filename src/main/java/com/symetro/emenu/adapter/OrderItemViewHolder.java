/*
 * Caches the serial, name, flag icons, amounts and status views of one order detail row for reuse
 * through the row tag.
 */
package com.symetro.emenu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * List item view cache holder for Order details
 *
 */
final class OrderItemViewHolder {
    TextView snText;
    TextView nameText;
    ImageView settleFlagIcon;
    ImageView stopFlagIcon;
    TextView sizeText;
    TextView priceText;
    TextView extraPayText;
    TextView quantityText;
    TextView totalText;
    TextView statusText;
}
