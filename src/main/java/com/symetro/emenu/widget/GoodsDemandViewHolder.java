/*
 * Package-private holder that groups one name label and one quantity label.
 */
package com.symetro.emenu.widget;

import android.widget.TextView;

/**
 * 临时商品Demand列表项视图持有对象
 */
final class GoodsDemandViewHolder {

    TextView nameView;
    TextView qtyView;

}
