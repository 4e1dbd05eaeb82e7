/*
 * Copies the clicked stall into the dialog's stall text field. The name is shown as text and the
 * id is kept in the view's tag.
 */
package com.symetro.emenu.widget;

import android.view.View;

import com.symetro.emenu.model.GoodsStall;

/**
 * 选项单击事件监听器，将所选项显示到文本框
 */
final class GoodsUnitClickListener implements View.OnClickListener {

    final DialogTemporaryGoods dialog;
    final GoodsStall item;

    GoodsUnitClickListener(DialogTemporaryGoods dialog, GoodsStall item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        dialog.stallText.setText(item.getName());
        // The id is kept as the tag, so code that reads this field gets the id without searching
        // by name.
        dialog.stallText.setTag(item.getId());
    }

}
