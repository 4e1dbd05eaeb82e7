/*
 * Cancels the switch-waiter dialog. It signals the listener with onDone, if one is set, and then
 * always dismisses the dialog.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 操作员选择取消按钮单击事件监听器
 */
final class WaiterCancelClickListener extends OnClickThresholdListener {

    final DialogSwitchWaiter dialog;

    WaiterCancelClickListener(DialogSwitchWaiter dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onThresholdClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onDone();
        }
        dialog.dismiss();
        return true;
    }

}
