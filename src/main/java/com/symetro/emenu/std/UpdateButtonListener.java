/*
 * Routes taps on the settings screen's update rows to a confirmation dialog for that update.
 * onClick first checks that the connection settings for the current AppSettings.apiVersion are
 * filled in. For data updates it then records a startCode on the activity, and for every update it
 * shows a DialogTips whose listeners hold this object as parent. The goods, table, translate, user
 * and all-files confirm listeners reach the activity through parent.activity to set the wait title
 * and launch a DataUpdateTask or ImageDownloadTask; their cancel listeners only dismiss the
 * dialog.
 */
package com.symetro.emenu.std;

import android.text.TextUtils;
import android.view.View;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogTips;

final class UpdateButtonListener
    implements View.OnClickListener
{
    /**
     * Read by the per-update confirm listeners through parent.activity.
     */
    final SysConfigActivity activity;

    UpdateButtonListener(SysConfigActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Server types 1, 2, 4 and 6 need a server IP, type 3 needs all cloud fields filled in
        if (AppSettings.apiVersion != 2 && AppSettings.apiVersion != 1 && AppSettings.apiVersion != 6 && AppSettings.apiVersion != 4)
        {
            // Api versions outside 1, 2, 3, 4 and 6 (for example 5) pass this check with nothing
            // validated.
            if (AppSettings.apiVersion == 3)
            {
                String s = activity.cloudAddrEdit.getText().toString().trim();
                String s1 = activity.cloudShopIdEdit.getText().toString().trim();
                String s2 = activity.cloudShopPswEdit.getText().toString().trim();
                // Each field is trimmed first, so a field holding only spaces counts as empty and
                // blocks the update.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s1) || TextUtils.isEmpty(s2))
                {
                    DialogMessage.showMessage(activity, activity.getString(R.string.tips_cloudip_check_failed));
                    return;
                }
            }
        } else
        if (TextUtils.isEmpty(AppSettings.serverIp))
        {
            DialogMessage.showMessage(activity, activity.getString(R.string.tips_serverip_is_null));
            return;
        }
        // Nothing is updated here; each branch only shows a prompt, and an unrecognised id returns
        // after the checks with nothing shown.
        switch (view.getId())
        {
        case R.id.layout_update_goodsdata: 
            // startCode is 0 for user, 1 for goods, 2 for table, 3 for translate and 4 for all
            // data. It is stored before the dialog shows and stays set even if the user cancels.
            activity.startCode = 1;
            DialogTips dialogtips = new DialogTips(activity);
            dialogtips.setContentText(activity.getResources().getString(R.string.tips_begain_update));
            dialogtips.setTitle(activity.getResources().getString(R.string.lbl_update_goods));
            dialogtips.setPositiveListener(new UpdateGoodsConfirmListener(this, dialogtips));
            dialogtips.setNegativeListener(new UpdateGoodsCancelListener(this, dialogtips));
            dialogtips.show();
            return;

        case R.id.layout_update_table: 
            activity.startCode = 2;
            DialogTips tableTips = new DialogTips(activity);
            tableTips.setContentText(activity.getResources().getString(R.string.tips_begain_update));
            tableTips.setTitle(activity.getResources().getString(R.string.lbl_update_table));
            tableTips.setPositiveListener(new UpdateTableConfirmListener(this, tableTips));
            tableTips.setNegativeListener(new UpdateTableCancelListener(this, tableTips));
            tableTips.show();
            return;

        case R.id.layout_update_alldata: 
            activity.startCode = 4;
            DialogTips allDataTips = new DialogTips(activity);
            allDataTips.setContentText(activity.getResources().getString(R.string.tips_begain_update));
            allDataTips.setTitle(activity.getResources().getString(R.string.lbl_update_all));
            allDataTips.setPositiveListener(new UpdateAllListener(this, allDataTips));
            allDataTips.setNegativeListener(new UpdateAllDataCancelListener(this, allDataTips));
            allDataTips.show();
            return;

        case R.id.layout_update_translate: 
            activity.startCode = 3;
            DialogTips translateTips = new DialogTips(activity);
            translateTips.setContentText(activity.getResources().getString(R.string.tips_begain_update));
            translateTips.setTitle(activity.getResources().getString(R.string.lbl_update_translate));
            translateTips.setPositiveListener(new UpdateTranslateConfirmListener(this, translateTips));
            translateTips.setNegativeListener(new UpdateTranslateCancelListener(this, translateTips));
            translateTips.show();
            return;

        case R.id.layout_update_user: 
            activity.startCode = 0;
            final DialogTips tips1 = new DialogTips(activity);
            tips1.setContentText(activity.getResources().getString(R.string.tips_begain_update));
            tips1.setTitle(activity.getResources().getString(R.string.lbl_update_user));
            tips1.setPositiveListener(new UpdateUserConfirmListener(this, tips1));
            tips1.setNegativeListener(new UpdateUserCancelListener(this, tips1));
            tips1.show();
            return;

        // The picture updates leave startCode unchanged, so it keeps whatever value an earlier
        // data-update tap set.
        case R.id.layout_update_pic_hotel: 
            DialogTips tips = new DialogTips(activity);
            tips.setContentText(activity.getResources().getString(R.string.tips_begain_update));
            tips.setTitle(activity.getResources().getString(R.string.lbl_update_pic_hotel));
            tips.setPositiveListener(new IntroImageUpdateListener(this, tips));
            tips.setNegativeListener(new CancelIntroUpdateListener(this, tips));
            tips.show();
            return;

        // Both all-files listeners receive this same dialog, so either one can dismiss it.
        case R.id.layout_update_pic_allfile: 
            final DialogTips alltips = new DialogTips(activity);
            alltips.setContentText(activity.getResources().getString(R.string.tips_begain_update));
            alltips.setTitle(activity.getResources().getString(R.string.lbl_update_file_all));
            alltips.setPositiveListener(new UpdateAllFilesConfirmListener(this, alltips));
            alltips.setNegativeListener(new UpdateAllFilesCancelListener(this, alltips));
            alltips.show();
            return;

        case R.id.layout_update_pic_goods: 
            final DialogTips goodstips = new DialogTips(activity);
            goodstips.setContentText(activity.getResources().getString(R.string.tips_begain_update));
            goodstips.setTitle(activity.getResources().getString(R.string.lbl_update_pic_goods));
            goodstips.setPositiveListener(new UpdatePicGoodsConfirmListener(this, goodstips));
            goodstips.setNegativeListener(new UpdatePicGoodsCancelListener(this, goodstips));
            goodstips.show();
            return;

        case R.id.layout_update_pic_ads: 
            final DialogTips adstips = new DialogTips(activity);
            adstips.setContentText(activity.getResources().getString(R.string.tips_begain_update));
            adstips.setTitle(activity.getResources().getString(R.string.lbl_update_pic_ads));
            adstips.setPositiveListener(new AdImageUpdateListener(this, adstips));
            adstips.setNegativeListener(new CancelAdUpdateListener(this, adstips));
            adstips.show();
            return;

        default:
            return;
        }
    }
}
