/*
 * Starts a new LoginTask on each login click to check the switch-waiter dialog's code and
 * password. The task disables the OK button while it runs.
 */
package com.symetro.emenu.widget;

import android.view.View;

/**
 * 操作员认证按钮单击事件监听器
 */
final class WaiterLoginClickListener extends OnClickThresholdListener {

    final DialogSwitchWaiter dialog;

    WaiterLoginClickListener(DialogSwitchWaiter dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onThresholdClick(View v) {
        new LoginTask(this).execute();
        return true;
    }

}
