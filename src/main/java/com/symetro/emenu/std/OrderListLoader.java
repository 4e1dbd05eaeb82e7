/*
 * Refreshes the current table's order on a worker thread and shows the result. It fetches the
 * items through the activity's viewConfig and stores them as the local details of the AppSettings
 * consume list. It also makes sure a local summary record exists, then reads the local details and
 * totals back. On the UI thread it either updates the order summary or, when the store step did
 * not succeed, shows a message built from the connection code. Call start once; the wait dialog
 * cannot be cancelled while it runs.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao2.ConsumeListDao;
import com.symetro.emenu.model.ConsumeList;
import com.symetro.emenu.model.ConsumeTotals;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.TextFormatter;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

import java.util.List;

final class OrderListLoader extends AsyncTask {
   final OrderListActivity activity;
   DialogWait loadingDialog;
   
   /**
    * Stays false unless replaceListDetails runs and returns true; onPostExecute uses it to choose
    * between the summary and an error message.
    */
   boolean success = false;
   ConsumeList table = null;
   List orderList = null;
   ConsumeTotals tableInfo = null;
   
   ConsumeListDao cache;

   OrderListLoader(OrderListActivity activity) {
      this.activity = activity;
      this.loadingDialog = new DialogWait(activity);
      // Save into local db
      this.cache = new ConsumeListDao(AppSettings.databaseHelper);
   }

   public final void start() {
      super.execute();
   }

   protected final Object doInBackground(Object[] arg0) {
      List orderList = this.activity.viewConfig.listItemsByTable(AppSettings.consumeListId, AppSettings.tableId);
      if ((orderList == null) || orderList.isEmpty()) {
         Object temp = this.activity.viewConfig.getConnection();
         // With no fetched items, replaceListDetails is called with null only when the connection
         // code is 12 or 14. Any other code, or a null one, skips it, so success stays false.
         if ((temp != null) && (((Integer) temp).intValue() == 12 || ((Integer) temp).intValue() == 14)) {
            // Save operate data into local db
            success = ConsumeDetailStore.replaceListDetails(AppSettings.consumeListId,
                  null);
         }
      } else {
         // Save operate data into local db
         success = ConsumeDetailStore.replaceListDetails(AppSettings.consumeListId,
               orderList);
      }
      
      table = (ConsumeList) cache.findByKey(AppSettings.consumeListId);
      // A missing summary record is created and saved before the details and totals are read back.
      if (table == null) {
         // ensure the consume list record is not null
         table = ConsumeDetailStore.newSummaryRecord(AppSettings.consumeListId,
               AppSettings.tableId, AppSettings.tableName, AppSettings.userName);
         cache.save(table);
      }
      // Details and totals are read even when success is false, but onPostExecute shows them only
      // on success.
      this.orderList = ConsumeDetailStore.listDetailsByList(
            AppSettings.getConsumeListId(), AppSettings.curLanguage);
      this.tableInfo = ConsumeDetailStore.getConsumeTotals(
            AppSettings.getConsumeListId());
      ConsumeDetailStore.resetCounters();
      return Boolean.valueOf(success);
   }

   protected final void onPostExecute(Object result) {
      Boolean updateResult = (Boolean) result;

      this.loadingDialog.dismiss();

      if (updateResult.booleanValue()) {
         OrderListActivity.updateSummary(this.activity, this.orderList, this.tableInfo);
      } else {
         DialogMessage message = new DialogMessage(this.activity, 0);
         message
               .setContent(this.activity.viewConfig.getConnection() != null ? TextFormatter
                     .getOperateMessage(this.activity.viewConfig
                           .getConnection(), this.activity
                           .getResources())
                     : TextFormatter.getOperateMessage(
                           Integer.valueOf(14), this.activity
                                 .getResources()));
         message.show();
      }
   }

   protected final void onPreExecute() {
      this.loadingDialog.setCancelable(false);
      this.loadingDialog.setSingleContent(R.string.tips_waiting);
      this.loadingDialog.show();
   }
}
