/*
 * Queries the private orders on a worker thread through queryOrders and turns the integer result
 * into UI. Code 10 rebuilds the groups and shows the goods of the first group, 12 shows a no-data
 * toast and the tips view, 15 shows a cannot-connect toast, and any other code shows an
 * unknown-error toast.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

final class PrivateOrderLoader extends AsyncTask {
    final PrivateOrderActivity activity;

    PrivateOrderLoader(PrivateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return PrivateOrderActivity.queryOrders(activity);
    }

    @Override
    protected final void onPostExecute(Object object) {
        Integer result = (Integer) object;
        super.onPostExecute(result);

        this.activity.binding.waitDialog.dismiss();
        // Both lists are cleared and the selection reset to the first entry before any case, so a
        // failed query leaves the lists empty.
        this.activity.binding.typeList.setAdapter(null);
        this.activity.binding.archiveList.setAdapter(null);
        this.activity.selectedIndex = 0;

        switch (result) {
            case 10:
                PrivateOrderActivity.refreshGroups(this.activity);
                // If goodsList is null or its first entry is null, the selection becomes -1
                // instead of showing goods.
                if (this.activity.selectedIndex >= 0 && this.activity.goodsList != null && this.activity.goodsList.get(this.activity.selectedIndex) != null)
                    this.activity.showGoods(this.activity.selectedIndex);
                else
                    this.activity.selectedIndex = -1;
                break;
            case 12:
                Toast.makeText(this.activity, R.string.lbl_private_no_data, Toast.LENGTH_SHORT).show();
                this.activity.binding.tipsView.setVisibility(View.VISIBLE);
                break;
            case 15:
                Toast.makeText(this.activity, R.string.tips_cannot_onnect_to_server, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this.activity, R.string.tips_cannot_onnect_unknown, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        this.activity.binding.waitDialog.show();
        super.onPreExecute();
    }
}
