/*
 * Caches one row's icon image view and text view for recycling.
 */
package com.symetro.emenu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class IconTextHolder {

    ImageView iconView;
    TextView textView;

}
