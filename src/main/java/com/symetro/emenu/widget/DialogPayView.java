/*
 * Plain dialog that, on back press, first notifies the registered callback with an empty argument
 * array and then dismisses itself.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;
import android.content.Context;

import com.symetro.emenu.event.Callback;

public class DialogPayView extends Dialog {

    private Callback listener;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Without a listener the back key only dismisses the dialog.
        if(this.listener!=null){
            this.listener.onUpdate(new Object[0]);
        }
        this.dismiss();
    }

    protected DialogPayView(Context context) {
        super(context);
    }
}
