/*
 * Holds the child views of one category list row, from icons and texts to buttons and divider, so
 * they are found once and then reused through the row tag.
 */
package com.symetro.emenu.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List item view cache holder
 *
 */
final class CategoryViewHolder {
    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView text1;
    TextView text2;
    LinearLayout buttonContainer;
    Button positiveButton;
    Button negativeButton;
    View divider;
    ImageView stateIcon;
    ImageView extraIcon;
    ImageView tagIcon;
    ImageView hintIcon;
    ImageView badgeIcon;
    ImageView arrowIcon;
    ImageView checkIcon;
}
