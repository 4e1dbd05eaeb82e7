/*
 * Bare dialog that only passes its context to Dialog and adds no views or behaviour.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;

public class DialogPackageDetail extends Dialog {

    /**
     * Passes the context to Dialog.
     */
    protected DialogPackageDetail(Context context) {
        super(context);
    }
}
