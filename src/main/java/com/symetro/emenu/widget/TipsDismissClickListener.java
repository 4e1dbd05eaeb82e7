/*
 * Dismisses the tips dialog when clicked, without calling either its positive or its negative
 * listener.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 关闭按钮单击事件监听器
 */
final class TipsDismissClickListener implements View.OnClickListener {

    final DialogTips dialog;

    TipsDismissClickListener(DialogTips dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
