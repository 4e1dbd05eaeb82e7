/*
 * Caches the name view of one goods category row in PrivateListAdapter2.
 */
package com.symetro.emenu.adapter;

import android.widget.TextView;

/**
 * 商品分类容器
 */
final class TypeHolder {

    TextView nameView;

}
