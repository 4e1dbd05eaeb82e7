/*
 * Tests a receipt printer off the UI thread. onPreExecute shows the activity's wait dialog,
 * doInBackground checks the IP, stores it as AppSettings.printerIp and prints a sample, and
 * onPostExecute dismisses the dialog and reports the result. On success it shows an OK toast and
 * asks the service client for status; on failure it clears AppSettings.verifyEnabled and shows a
 * non-cancelable tips dialog.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.symetro.emenu.bill.ReceiptPrinter;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.widget.DialogTips;

final class PrinterTestTask extends AsyncTask
{
    /**
     * Set on the worker thread only when the IP is invalid and read later in onPostExecute; while
     * empty, the generic printer-failure text is shown instead.
     */
    private String errorMessage;
    final SysConfigActivity activity;
    private String ip;

    public PrinterTestTask(SysConfigActivity activity, String temp)
    {
        this.activity = activity;
        ip = temp;
    }

    @Override
    protected final Object doInBackground(Object[] temp)
    {
        boolean flag = false;
        if (!AppSettings.isValidIp(ip))
        {
            errorMessage = activity.getResources().getString(R.string.tips_ip_is_wrong);
        } else
        {
            // The IP is saved before printing, so it persists even when the sample print fails.
            AppSettings.printerIp = ip;
            AppSettings.savePrinterIp();
            flag = ReceiptPrinter.printSample(ip);
        }
        // The result is always a non-null Boolean, so onPostExecute can cast and unbox it
        // directly.
        return Boolean.valueOf(flag);
    }

    @Override
    protected final void onPostExecute(Object temp)
    {
        Boolean success = (Boolean) temp;
        activity.waitDialog.dismiss();
        if (success.booleanValue())
        {
            AppSettings.serviceClient.getStatus("");
            Toast.makeText(activity, activity.getResources().getString(R.string.tips_ok), 1000).show();
            return;
        } else
        {
            AppSettings.verifyEnabled = false;
            DialogTips tips = new DialogTips(activity);
            tips.setTitle(activity.getResources().getString(R.string.tips_tip));
            String s;
            if (TextUtils.isEmpty(errorMessage))
            {
                s = activity.getString(R.string.tips_printer_test_failed);
            } else
            {
                s = errorMessage;
            }
            tips.setContentText(s);
            tips.setCancelable(false);
            tips.show();
            return;
        }
    }

    @Override
    protected final void onPreExecute()
    {
        activity.waitDialog.setSingleContent(R.string.tips_testing);
        activity.waitDialog.show();
    }
}
