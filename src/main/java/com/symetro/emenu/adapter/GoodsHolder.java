/*
 * Caches the name and price text views of one search-result row.
 */
package com.symetro.emenu.adapter;

import android.widget.TextView;

/**
 * 商品容器
 */
final class GoodsHolder {

    TextView nameView;
    TextView priceView;

}
