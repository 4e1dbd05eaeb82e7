package com.symetro.emenu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List item view cache holder
 *
 */
final class NavigationViewHolder {
    /**
     * Holds the row's views so getView looks each one up only once.
     */
    ImageView icon;
    TextView nameText;
    View divider;
}
