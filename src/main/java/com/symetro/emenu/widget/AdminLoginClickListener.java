/*
 * Handles a threshold click for the admin login dialog by creating and executing a new
 * LoginVerifyTask bound to this listener, and always reports the click as handled.
 */
package com.symetro.emenu.widget;

import android.view.View;

final class AdminLoginClickListener extends OnClickThresholdListener 
{
    final DialogAdminLogin dialog;

    AdminLoginClickListener(DialogAdminLogin dlg)
    {
        dialog = dlg;
    }

    /*
     * @see com.symetro.emenu.widget.OnClickThresholdListener#onLoginClick(android.view.View)
    */
    @Override
    public final boolean onThresholdClick(View view)
    {
        LoginVerifyTask task = new LoginVerifyTask(this);
        task.execute();
        return true;
    }
}
