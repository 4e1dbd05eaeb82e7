/*
 * Holds the text view and radio button of a default single-choice row; public so bindRow overrides
 * in other packages can fill them.
 */
package com.symetro.emenu.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

/**
 * 默认单选选项容器
 */
public final class SingleChoiceHolder {

    public TextView textView;
    public RadioButton radioButton;

}
