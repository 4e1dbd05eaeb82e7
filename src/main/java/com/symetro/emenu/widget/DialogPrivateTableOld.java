package com.symetro.emenu.widget;

import android.app.Dialog;

public class DialogPrivateTableOld extends Dialog {
    /**
     * 构造方法
     */
    protected DialogPrivateTableOld() {
        // Protected, so only subclasses and same-package classes can create it.
        super(null);
    }
}
