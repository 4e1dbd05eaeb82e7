/*
 * Holds a row's name, price, count and total text views.
 */
package com.symetro.emenu.widget;

import android.widget.TextView;

final class ItemViews
{
	TextView nameText;

	TextView priceText;

	TextView countText;

	TextView totalText;
}
