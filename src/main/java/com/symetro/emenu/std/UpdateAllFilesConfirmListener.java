/*
 * On confirmation, dismisses the prompt, titles the activity's wait dialog for the all-files
 * update, and starts an ImageDownloadTask with two strings: the stored "allfiletime" preference
 * and the kind "allFile". The prompt is dismissed before the download begins.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTips;

final class UpdateAllFilesConfirmListener
    implements DialogTips.PositiveListener
{

    final UpdateButtonListener parent;
    final DialogTips tips;

    UpdateAllFilesConfirmListener(UpdateButtonListener parent, DialogTips tips)
    {
        this.parent = parent;
        this.tips = tips;
    }

    @Override
    public final void onConfirm()
    {
        tips.dismiss();
        parent.activity.waitDialog.setWaitTitle(parent.activity.getResources().getString(R.string.lbl_update_file_all));
        (new ImageDownloadTask(parent.activity)).execute(new String[] {
            AppSettings.preferences.getString("allfiletime"), "allFile"
        });
    }
}
