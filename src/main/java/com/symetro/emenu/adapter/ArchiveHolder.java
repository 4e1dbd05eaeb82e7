/*
 * Caches the delete icon, name and remark views of a sale-order row in PrivateListAdapter2.
 */
package com.symetro.emenu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 售单容器
 */
final class ArchiveHolder {

    ImageView deleteView;
    TextView nameView;
    TextView remarkView;

}
