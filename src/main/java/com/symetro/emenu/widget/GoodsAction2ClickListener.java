/*
 * Handles the second action button of the temporary goods dialog by passing the dialog to the
 * static DialogTemporaryGoods.close.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 另一动作按钮单击事件监听器
 */
final class GoodsAction2ClickListener implements View.OnClickListener {

    final DialogTemporaryGoods dialog;

    GoodsAction2ClickListener(DialogTemporaryGoods dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        DialogTemporaryGoods.close(dialog);
    }

}
