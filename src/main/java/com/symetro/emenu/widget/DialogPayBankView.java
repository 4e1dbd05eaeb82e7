/*
 * Plain dialog whose back key just dismisses it; it sets no layout of its own.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;

public class DialogPayBankView extends Dialog {

    @Override
    public void onBackPressed() {
        this.dismiss();
    }

    protected DialogPayBankView(Context context) {
        super(context);
    }
}
