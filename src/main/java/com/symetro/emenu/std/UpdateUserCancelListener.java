/*
 * Dismisses the user update prompt on cancel. No DataUpdateTask starts, and the activity keeps
 * startCode 0 from the tap that opened the prompt.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.DialogTips;

final class UpdateUserCancelListener
    implements DialogTips.NegativeListener
{

    final UpdateButtonListener parent;
    final DialogTips tips;

    UpdateUserCancelListener(UpdateButtonListener parent, DialogTips tips)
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
