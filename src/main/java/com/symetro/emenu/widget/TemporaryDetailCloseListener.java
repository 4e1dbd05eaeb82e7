/*
 * Closes the temporary detail dialog without saving anything, leaving its result listener
 * uncalled.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 临时商品关闭按钮单击事件监听器
 */
final class TemporaryDetailCloseListener implements View.OnClickListener {

    final DialogTemporaryDetail dialog;

    TemporaryDetailCloseListener(DialogTemporaryDetail dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
