/*
 * Caches a table cell's name, guest count, capacity and waiter text views.
 */
package com.symetro.emenu.adapter;

import android.widget.TextView;

final class TableViewHolder {

    TextView nameView;
    TextView numView;
    TextView maxNumView;
    TextView waiterView;

}
