/*
 * On confirmation, dismisses the goods-picture prompt, titles the wait dialog, and starts an
 * ImageDownloadTask with the stored "goodsimagetime" preference and the kind "goods". No
 * api-version branch is taken, so every server type gets the same download request.
 */
package com.symetro.emenu.std;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTips;

final class UpdatePicGoodsConfirmListener
    implements DialogTips.PositiveListener
{

    final UpdateButtonListener parent;
    final DialogTips tips;

    UpdatePicGoodsConfirmListener(UpdateButtonListener parent, DialogTips tips)
    {
        this.parent = parent;
        this.tips = tips;
    }

    @Override
    public final void onConfirm()
    {
        tips.dismiss();
        parent.activity.waitDialog.setWaitTitle(parent.activity.getResources().getString(R.string.lbl_update_pic_goods));
        (new ImageDownloadTask(parent.activity)).execute(new String[] {
            AppSettings.preferences.getString("goodsimagetime"), "goods"
        });
    }
}
