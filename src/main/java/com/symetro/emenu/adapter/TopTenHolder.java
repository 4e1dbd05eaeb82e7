/*
 * Caches the rank, name, order-count and positive-value views of one ranking row.
 */
package com.symetro.emenu.adapter;

import android.widget.TextView;

/**
 * 商品销售情况容器
 *
 */
final class TopTenHolder {
    TextView rankView;
    TextView nameView;
    TextView orderTimesView;
    TextView positiveView;
}
