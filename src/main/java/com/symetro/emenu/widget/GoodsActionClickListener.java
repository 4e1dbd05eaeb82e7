/*
 * Handles the main action button of the temporary goods dialog by passing the dialog to the static
 * DialogTemporaryGoods.saveTemporaryGoods.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 动作按钮单击事件监听器
 */
final class GoodsActionClickListener implements View.OnClickListener {

    final DialogTemporaryGoods dialog;

    GoodsActionClickListener(DialogTemporaryGoods dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        DialogTemporaryGoods.saveTemporaryGoods(dialog);
    }

}
