/*
 * Holds a title TextView and a value TextView so a row's views can be reused.
 */
package com.symetro.emenu.widget;

import android.widget.TextView;

final class TextViewHolder {
	TextView titleView;
	TextView valueView;
}
