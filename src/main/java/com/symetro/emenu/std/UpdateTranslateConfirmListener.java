/*
 * On confirmation, dismisses the translation prompt, titles the activity's wait dialog, and runs a
 * DataUpdateTask over a table list chosen by AppSettings.apiVersion. startCode 3, set by
 * UpdateButtonListener before the prompt appeared, is still on the activity when the task starts.
 * The dialog is dismissed first, so the prompt does not stay open over the task.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTips;

final class UpdateTranslateConfirmListener
    implements DialogTips.PositiveListener
{

    final UpdateButtonListener parent;
    final DialogTips tips;

    UpdateTranslateConfirmListener(UpdateButtonListener parent, DialogTips tips)
    {
        this.parent = parent;
        this.tips = tips;
    }

    @Override
    public final void onConfirm()
    {
        tips.dismiss();
        parent.activity.waitDialog.setWaitTitle(parent.activity.getResources().getString(R.string.lbl_update_translate));
        // Versions 1, 2, 4 and 6 get translateTables. Any other version, including 3, gets the
        // shared syncTables.
        if (AppSettings.apiVersion == 2 || AppSettings.apiVersion == 1 || AppSettings.apiVersion == 6 || AppSettings.apiVersion == 4)
            (new DataUpdateTask(parent.activity)).execute(SysConfigActivity.translateTables);
        else
            (new DataUpdateTask(parent.activity)).execute(SysConfigActivity.syncTables);
    }
}
