package com.symetro.emenu.widget;

import android.app.Dialog;

public class DialogPackageDetail extends Dialog {

    /**
     * Passes a null context to Dialog.
     */
    protected DialogPackageDetail() {
        super(null);
    }
}
