/*
 * Handles taps on the settings screen's checkable rows. For a recognised row id it flips the
 * matching check view on SysConfigActivity, copies the new state into a static AppSettings field,
 * and writes it to AppSettings.preferences under a fixed key. The special, recommend, package,
 * new, profit and member-price toggles also call SysConfigActivity.updateResultCode with 2. Of
 * these, all but member price then recompute and save the combined showCustomType flag. The
 * activity's check views are read directly, so they must exist before any click arrives.
 */
package com.symetro.emenu.std;

import android.view.View;

import com.symetro.emenu.util.AppSettings;

final class FeatureToggleListener implements View.OnClickListener
{
    /**
     * Activity whose check views are toggled; it is set once in the constructor and never
     * reassigned.
     */
    final SysConfigActivity activity;

    FeatureToggleListener(SysConfigActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Set only by the branches that change a custom-type or profit flag, so the combined flag
        // below is recomputed only after those.
        boolean customTypeChanged = false;
        // Unknown view ids fall to default and change nothing, neither views nor preferences.
        switch (view.getId()) {
        case R.id.ctextview_enable_recommend:
            // Toggle first and read isChecked afterwards, so the stored value is the state after
            // the tap rather than before it.
            activity.enableRecommendCheck.toggle();
            AppSettings.enableRecommand = activity.enableRecommendCheck.isChecked();
            // The preference key keeps the field's spelling "enableRecommand"; changing it would
            // separate new writes from values already stored under this key.
            AppSettings.preferences.putBoolean("enableRecommand", AppSettings.enableRecommand);
            break;
        case R.id.ctextview_enable_book:
            activity.enableBookCheck.toggle();
            AppSettings.enableBook = activity.enableBookCheck.isChecked();
            AppSettings.preferences.putBoolean("enableBook", AppSettings.enableBook);
            break;
        case R.id.ctextview_enable_private_kitchen:
            activity.enablePrivateKitchenCheck.toggle();
            AppSettings.enablePrivateKitchen = activity.enablePrivateKitchenCheck.isChecked();
            AppSettings.preferences.putBoolean("enablePrivateKitchen", AppSettings.enablePrivateKitchen);
            break;
        case R.id.ctextview_enable_advertisement:
            activity.enableAdvertisementCheck.toggle();
            AppSettings.enableAdvertisement = activity.enableAdvertisementCheck.isChecked();
            AppSettings.preferences.putBoolean("enableAdvertisement", AppSettings.enableAdvertisement);
            break;
        case R.id.ctextview_autorun_cfg:
            activity.autoRunCheck.toggle();
            AppSettings.autoRunEnabled = activity.autoRunCheck.isChecked();
            AppSettings.preferences.putBoolean("autoRun", AppSettings.autoRunEnabled);
            break;
        case R.id.ctextview_dishcfg_need_authority:
            activity.dishCfgAuthorityCheck.toggle();
            AppSettings.waitorVerify = activity.dishCfgAuthorityCheck.isChecked();
            AppSettings.preferences.putBoolean("waitorVerify", AppSettings.waitorVerify);
            break;
        case R.id.ctextview_submit_need_waitor:
            activity.submitWaitorCheck.toggle();
            AppSettings.assistSubmit = activity.submitWaitorCheck.isChecked();
            AppSettings.preferences.putBoolean("assistSubmit", AppSettings.assistSubmit);
            break;
        // Full-screen detail is kept only in preferences under "detailScreen"; unlike the other
        // cases, no AppSettings field is updated.
        case R.id.ctextview_detailshow_fullsrceen:
            activity.fullScreenCheck.toggle();
            AppSettings.preferences.putBoolean("detailScreen", activity.fullScreenCheck.isChecked());
            break;
        case R.id.ctextview_show_custom_type_special:
            activity.showSpecialTypeCheck.toggle();
            AppSettings.showSpecialType = activity.showSpecialTypeCheck.isChecked();
            AppSettings.preferences.putBoolean("showSpecialType", AppSettings.showSpecialType);
            // Result code 2 is passed to the activity after this change; the same call follows the
            // other custom-type, profit and member-price toggles.
            SysConfigActivity.updateResultCode(activity, 2);
            customTypeChanged = true;
            break;
        case R.id.ctextview_show_custom_type_recommend:
            activity.showRecommendTypeCheck.toggle();
            AppSettings.showRecommandType = activity.showRecommendTypeCheck.isChecked();
            AppSettings.preferences.putBoolean("showRecommandType", AppSettings.showRecommandType);
            SysConfigActivity.updateResultCode(activity, 2);
            customTypeChanged = true;
            break;
        case R.id.ctextview_show_custom_type_package:
            activity.showPackageTypeCheck.toggle();
            AppSettings.showPackageType = activity.showPackageTypeCheck.isChecked();
            AppSettings.preferences.putBoolean("showPackageType", AppSettings.showPackageType);
            SysConfigActivity.updateResultCode(activity, 2);
            customTypeChanged = true;
            break;
        case R.id.ctextview_show_custom_type_new:
            activity.showNewTypeCheck.toggle();
            AppSettings.showNewType = activity.showNewTypeCheck.isChecked();
            AppSettings.preferences.putBoolean("showNewType", AppSettings.showNewType);
            SysConfigActivity.updateResultCode(activity, 2);
            customTypeChanged = true;
            break;
        case R.id.ctextview_show_profit:
            activity.showProfitCheck.toggle();
            AppSettings.showProfit = this.activity.showProfitCheck.isChecked();
            AppSettings.preferences.putBoolean("showProfit", AppSettings.showProfit);
            SysConfigActivity.updateResultCode(activity, 2);
            // Profit is not one of the four flags ORed below, but setting this still re-saves
            // showCustomType from their current values.
            customTypeChanged = true;
            break;
        // Member consumption support is saved without calling updateResultCode, unlike the
        // member-price toggle below.
        case R.id.ctextview_support_member:
            activity.supportMemberCheck.toggle();
            AppSettings.supportMemberConsume = activity.supportMemberCheck.isChecked();
            AppSettings.preferences.putBoolean("supportMemberConsume", AppSettings.supportMemberConsume);
            break;
        case R.id.ctextview_show_memberprice:
            activity.showMemberPriceCheck.toggle();
            AppSettings.showMemberPrice = activity.showMemberPriceCheck.isChecked();
            AppSettings.preferences.putBoolean("showMemberPrice", AppSettings.showMemberPrice);
            // Member price calls updateResultCode but leaves customTypeChanged false, so
            // showCustomType is not rewritten.
            SysConfigActivity.updateResultCode(activity, 2);
            break;
        default:
            break;
        }
        // The combined custom type flag is on when any single custom type is shown
        if (customTypeChanged) {
            // For example, with only showNewType true the flag is true; toggling showNewType off
            // while the other three are false makes it false, and false is written under
            // "showCustomType".
            AppSettings.showAnyType = (AppSettings.showNewType) || (AppSettings.showPackageType) || (AppSettings.showRecommandType) || (AppSettings.showSpecialType);
            AppSettings.preferences.putBoolean("showCustomType", AppSettings.showAnyType);
        }
    }
}
