/*
 * Verifies the server address off the UI thread and, on failure, opens a verification dialog that
 * can restart the check. doInBackground validates the IP and saves it as AppSettings.serverIp. It
 * then verifies through activity.verifyServer for api versions 1, 2, 4 and 6, or through
 * SysConfigActivity.verifyCloud for version 3. onPostExecute sets AppSettings.verifyEnabled from
 * the outcome. On success the IP is written back to the server field; on failure the activity's
 * DialogVerify shows the error text.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;
import android.widget.Toast;

import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogVerify;

final class ServerVerifyTask extends AsyncTask
{
    /**
     * Filled in doInBackground both for an invalid IP and for a failed verification, so the dialog
     * always receives a message when the result is false.
     */
    private String errorMessage;
    final SysConfigActivity activity;
    private String ip;

    public ServerVerifyTask(SysConfigActivity activity, String temp)
    {
        this.activity = activity;
        ip = temp;
    }

    @Override
    protected final Object doInBackground(Object[] temp)
    {
        boolean flag = false;
        if (AppSettings.isValidIp(ip)) {
            AppSettings.serverIp = ip;
            AppSettings.saveServerIp();
            // Any api version other than 1, 2, 3, 4 or 6 leaves flag false and is reported as a
            // failed verification.
            if ((AppSettings.apiVersion == 2) || (AppSettings.apiVersion == 1) || (AppSettings.apiVersion == 6) || (AppSettings.apiVersion == 4)) {
                flag = activity.verifyServer();
            } else if (AppSettings.apiVersion == 3)
            {
                flag = SysConfigActivity.verifyCloud(activity);
            }
            if (!flag)
                errorMessage = activity.getResources().getString(R.string.tips_verify_failed);
        } else
        {
            errorMessage = activity.getResources().getString(R.string.tips_ip_is_wrong);
        }
        return Boolean.valueOf(flag);
    }

    @Override
    protected final void onPostExecute(Object temp)
    {
        Boolean success = (Boolean) temp;
        activity.waitDialog.dismiss();
        if (success.booleanValue())
        {
            AppSettings.verifyEnabled = true;
            activity.serverIpEdit.setText(ip);
            Toast.makeText(activity, activity.getResources().getString(R.string.tips_ok), 1000).show();
            return;
        } else
        {
            AppSettings.verifyEnabled = false;
            // The dialog is built only once per activity. Later failures reuse it, so its serial
            // text, key text and listener keep the values from the first failure and only the
            // content text changes.
            if (activity.verifyDialog == null)
            {
                activity.verifyDialog = new DialogVerify(activity);
                DialogVerify dialog = activity.verifyDialog;
                String s = activity.hashedMacAddress();
                dialog.snText.setText(s);
                dialog = activity.verifyDialog;
                s = ip;
                dialog.keyEdit.setText(s);
                // Confirming the dialog starts a new ServerVerifyTask, which checks the text the
                // dialog passes back as the IP.
                activity.verifyDialog.setPositiveListener(new VerifyConfirmListener(this));
            }
            activity.verifyDialog.setContent(errorMessage);
            activity.verifyDialog.show();
            return;
        }
    }

    @Override
    protected final void onPreExecute()
    {
        activity.waitDialog.setSingleContent(R.string.tips_verifying);
        activity.waitDialog.show();
    }
}
