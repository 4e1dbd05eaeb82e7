/*
 * Checks the operator code and password from the switch-waiter dialog off the main thread, and
 * reports the outcome back on it. doInBackground returns a status: -1 for failure, 0 for a waiter
 * whose password matches, and 1 or 2 when the code equals AppSettings.appName and the password
 * equals one of two AppSettings values. The matched waiter is kept in the account field, which
 * onPostExecute passes to the dialog's listener. onPreExecute disables the OK button and
 * onPostExecute re-enables it only on failure.
 */
package com.symetro.emenu.widget;

import android.os.AsyncTask;
import android.view.View;

import com.symetro.emenu.dao.UserDao;
import com.symetro.emenu.model.WaiterInfo;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.Sha1Util;

/**
 * 登录认证任务主类
 */
final class LoginTask extends AsyncTask<Object, Object, Object> {

    final WaiterLoginClickListener owner;
    /**
     * Set in doInBackground and read in onPostExecute. It is only sent to the listener for status
     * 0.
     */
    WaiterInfo account = null;

    LoginTask(WaiterLoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // -1 stays the result whenever no branch below matches, which includes a special code with
        // an unmatched password.
        int result = -1;
        String userCode = owner.dialog.codeEdit.getText().toString().trim();
        String userPassword = owner.dialog.pwdEdit.getText().toString();
        // When the code equals AppSettings.appName, the waiter lookup is skipped entirely, so only
        // the two fixed passwords can succeed.
        if (userCode != null && userCode.equals(AppSettings.appName)) {
            if (userPassword != null && userPassword.equals(AppSettings.defaultStoreMode)) {
                result = 1;
            }
            else if (userPassword != null && userPassword.equals(AppSettings.defaultPassword)) {
                result = 2;
            }
        }
        else {
            account = owner.dialog.findWaiter(userCode);
            if (account != null && userPassword != null
                    && Sha1Util.sha1Hex(userPassword).equals(account.getPassword())) {
                result = 0;
                // Rights are loaded here, in the background, before success is reported, so the
                // listener sees them in place.
                UserDao.loadRights(account.getId());
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer status = (Integer) result;
        // Any status outside 0 to 2 counts as failure. The dialog stays open with the button
        // enabled again so the user can retry.
        if (status < 0 || status >= 3) {
            owner.dialog.operationTip.setText(R.string.tips_login_fail);
            owner.dialog.okButton.setEnabled(true);
            return;
        }
        if (owner.dialog.listener != null) {
            // Statuses 1 and 2 send only the status. Status 0 also sends the waiter account that
            // matched.
            switch (status) {
                case 2:
                case 1:
                    owner.dialog.listener.onUpdate(status);
                    break;
                case 0:
                    owner.dialog.listener.onUpdate(status, account);
                    break;
            }
        }
        // The dialog closes on every success, even when no listener is set.
        owner.dialog.dismiss();
    }

    @Override
    protected final void onPreExecute() {
        owner.dialog.operationTip.setText(R.string.tips_login_working);
        owner.dialog.operationTip.setVisibility(View.VISIBLE);
        owner.dialog.okButton.setEnabled(false);
    }

}
