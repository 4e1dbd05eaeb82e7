/*
 * Caches a row's check box, title view and subtitle view for reuse.
 */
package com.symetro.emenu.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 带复选框的对象项容器
 */
final class ArchiveCheckHolder {

    CheckBox checkBox;
    TextView titleView;
    TextView subtitleView;
}
