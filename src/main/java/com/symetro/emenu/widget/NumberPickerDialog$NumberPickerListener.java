package com.symetro.emenu.widget;

public interface NumberPickerDialog$NumberPickerListener
{
    /**
     * Receives the picked number as text.
     */
    void onValueSelected(String value);
}
