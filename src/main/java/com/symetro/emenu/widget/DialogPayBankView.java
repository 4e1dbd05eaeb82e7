package com.symetro.emenu.widget;

import android.app.Dialog;

public class DialogPayBankView extends Dialog {

    @Override
    public void onBackPressed() {
        this.dismiss();
    }

    protected DialogPayBankView() {
        super(null);
    }
}
