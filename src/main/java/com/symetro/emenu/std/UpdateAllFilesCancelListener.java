/*
 * Closes the all-files download prompt on cancel and starts no ImageDownloadTask; only the dialog
 * it was built with is touched.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.DialogTips;

final class UpdateAllFilesCancelListener
    implements DialogTips.NegativeListener
{

    final UpdateButtonListener parent;
    final DialogTips tips;

    UpdateAllFilesCancelListener(UpdateButtonListener parent, DialogTips tips)
    {
        this.parent = parent;
        this.tips = tips;
    }

    @Override
    public final void onCancel()
    {
        tips.dismiss();
    }
}
