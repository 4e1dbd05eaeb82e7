/*
 * Completes the open-table flow started by TableItemClickListener. It expects result[0] to be an
 * Integer and result[1] the Dialog that raised it. It updates the old-table label, sends action 1
 * with that integer to the switch-table listener, and then dismisses the opening dialog.
 */
package com.symetro.emenu.widget;

import android.app.Dialog;

import com.symetro.emenu.event.Callback;

/**
 * 桌台开台回调事件，当开台完成时触发该接口，通知调用者完成工作
 */
final class TableOpenCallback implements Callback {

    final TableItemClickListener owner;

    TableOpenCallback(TableItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onUpdate(Object... result) {
        Dialog dialog = (Dialog) result[1];
        owner.table.oldTableText.setText(owner.item.getName());
        if (owner.table.listener != null) {
            // Unlike the other options, this sends result[0] as the fourth argument instead of 0.
            owner.table.listener.onUpdate(1, owner.item.getCode(), owner.item.getName(), (Integer) result[0]);
        }
        if (dialog != null) dialog.dismiss();
    }

    @Override
    public final void onDone() {}

}
