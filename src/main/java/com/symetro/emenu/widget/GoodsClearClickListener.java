/*
 * Empties the special demand text field of the temporary goods dialog when clicked, leaving the
 * demand list and the selections unchanged.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 清空文本框单击事件监听器
 */
final class GoodsClearClickListener implements View.OnClickListener {

    final DialogTemporaryGoods dialog;

    GoodsClearClickListener(DialogTemporaryGoods dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.specialDemandEdit.setText("");
    }

}
