/*
 * Dismisses the goods-picture prompt on cancel without starting a download; startCode is not
 * touched by this prompt at all.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.widget.DialogTips;

final class UpdatePicGoodsCancelListener
    implements DialogTips.NegativeListener
{

    final UpdateButtonListener parent;
    final DialogTips tips;

    UpdatePicGoodsCancelListener(UpdateButtonListener parent, DialogTips tips)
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
