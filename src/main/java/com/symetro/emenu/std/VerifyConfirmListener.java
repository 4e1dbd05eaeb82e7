/*
 * When the verification dialog is confirmed, dismisses the activity's verify dialog and starts a
 * fresh ServerVerifyTask on the same activity, using the string the dialog supplies as the IP to
 * check.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.DialogVerify;

final class VerifyConfirmListener
    implements DialogVerify.PositiveListener
{

    final ServerVerifyTask task;

    VerifyConfirmListener(ServerVerifyTask servertask)
    {
        task = servertask;
    }

    @Override
    public final void onVerify(String temp)
    {
        task.activity.verifyDialog.dismiss();
        (new ServerVerifyTask(task.activity, temp)).execute(new Void[0]);
    }
}
