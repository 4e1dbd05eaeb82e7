/*
 * Runs one of five numbered table actions on a worker thread, then updates the order list screen.
 * startAction passes an action code, table number and name, a dialog and a seat count. runAction
 * lets the chosen case talk to the server through the activity's viewConfig, write local consume
 * list and detail records, and move the shared AppSettings values to the resulting session id. It
 * returns the flags success and isOk. onPostExecute refreshes the header and summary when success
 * is true, and otherwise shows a message built from a connection value or resultCode.
 */
package com.symetro.emenu.std;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.TableDao;
import com.symetro.emenu.dao2.ConsumeListDao;
import com.symetro.emenu.model.ConsumeList;
import com.symetro.emenu.model.ConsumeTotals;
import com.symetro.emenu.model.TableStatus;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.TextFormatter;
import com.symetro.emenu.widget.DialogMessage;
import com.symetro.emenu.widget.DialogWait;

import java.util.List;

final class TableOpenTask extends AsyncTask {
   final OrderListActivity activity;
   
   /**
    * Read from params[0]; -1 until runAction sets it, and onPostExecute uses it to pick the
    * message source.
    */
   int action = -1;
   /**
    * Consume list id the run ends on; onPostExecute saves it as a preference under the table
    * number.
    */
   String sessionId = null;
   /**
    * Consume list id captured when the task is built. After a success, details under this key move
    * to the new session when a table is requested and AppSettings had no table set.
    */
   String deviceKey = AppSettings.getConsumeListId();
   String tableNo = null;
   String tableName = null;
   Dialog dialog = null;
   int seatCount = 0;
   List orders = null;
   ConsumeTotals tableInfo = null;
   /**
    * Starts at 11 and is replaced by server or connection codes. Code 10 lets the open-store gate
    * and actions 2 and 3 proceed, and 12 makes an empty item list count as fine for actions 1, 3
    * and 4.
    */
   int resultCode = 11;
   DialogWait loadingDialog;
   
   TableOpenTask(OrderListActivity activity) {
      this.activity = activity;
      this.loadingDialog = new DialogWait(activity);
   }

   /**
    * Returns {success, isOk}; only success decides the outcome in onPostExecute. The params must
    * be, in order, an Integer action, table number, table name, a Dialog and an Integer seat
    * count, as startAction boxes them. When success is true, the block at the end also switches
    * the AppSettings table and reloads the order.
    */
   private boolean[] runAction(Object... params) {
      boolean isOk = false;
      boolean success = false;
      
      this.action = ((Integer) params[0]).intValue();
      this.tableNo = ((String) params[1]);
      this.tableName = ((String) params[2]);
      this.dialog = ((Dialog) params[3]);
      this.seatCount = ((Integer) params[4]).intValue();
      
      // Except for action 2, an open store first needs updateTableFlag to return 10. Any other code
      // ends the run with both flags false, and resultCode is kept for the message.
      if ((AppSettings.storeOpen) && (this.action != 2)) {
         this.resultCode = this.activity.viewConfig.updateTableFlag(AppSettings.tableId, 
                                                          AppSettings.userName,
                                                          false);
         if (this.resultCode != 10) {
            return new boolean[] { false, false };
         }
      }
         ConsumeListDao cache = new ConsumeListDao(AppSettings.databaseHelper);
      
         switch (this.action) {
         // Action 0: if a table is already set, the session id comes from getWaiterName for the
         // requested table and must be non-empty; if no table is set, a new local consume list id
         // is made. A summary record is then ensured, the store is marked not open, and the
         // customer contact and code are cleared.
         case 0:
            if ((AppSettings.tableId != null)
                  && (!AppSettings.tableId.equals(""))) {
               this.sessionId = this.activity.viewConfig.getWaiterName(this.tableNo);
               if ((this.sessionId != null) && (!this.sessionId.equals(""))) {
                  success = true;
               }
            } else {
               this.sessionId = ConsumeDetailStore.newConsumeListId();
               success = true;
            }
   
            if (success) {
               ConsumeList orderTable = (ConsumeList) cache
                     .findByKey(this.sessionId);
               // An existing record with a non-empty id is kept as it is; otherwise the result of
               // save becomes success.
               if ((orderTable != null)
                     && (orderTable.getConsumeListId() != null)
                     && (!orderTable.getConsumeListId().equals(""))) {
               } else {
                  // Create new ConsumeList
                  success = cache.save(ConsumeDetailStore
                        .newSummaryRecord(this.sessionId,
                              this.tableNo,
                              this.tableName, AppSettings.userName));
               }
               
               AppSettings.setConsumeListId(this.sessionId);
               AppSettings.storeOpen = false;
               AppSettings.saveOpenState();
               AppSettings.customerContact = "";
               AppSettings.customerCode = "";
            }
            // isOk is true for action 0 even when no session id was found; success stays false in
            // that case.
            isOk = true;
            break;
         // Action 1: findOrderTime with the seat count must return a non-empty id. Then seatCount
         // becomes customerType, the server items replace the local details, a summary record is
         // ensured, and the store is marked open. A null or empty id reaches the lines after the
         // if, which set both flags false.
         case 1:
            this.sessionId = this.activity.viewConfig.findOrderTime(this.tableNo, AppSettings.userName, String.valueOf(this.seatCount));
            if ((this.sessionId != null) && (!this.sessionId.equals(""))) {
               AppSettings.customerType = this.seatCount;
               // List the order details of current table
               List orderList = this.activity.viewConfig.listItemsByTable(this.sessionId, this.tableNo);
               // An empty item list is fine only when the connection code is 12; a null code makes
               // isOk false. Actions 3 and 4 follow the same rule.
               if ((orderList == null) || orderList.isEmpty()) {
                  if (this.activity.viewConfig.getConnection() != null) {
                     this.resultCode = ((Integer) this.activity.viewConfig.getConnection()).intValue();
                     isOk = this.resultCode == 12;
                  } else {
                     isOk = false;
                  }
               } else {
                  isOk = ConsumeDetailStore.replaceListDetails(this.sessionId, orderList);
               }
               
               // Ensure a consumeList record  of current table existed
               ConsumeList orderTable = (ConsumeList) cache.findByKey(this.sessionId);
               if (orderTable == null) {
                  orderTable = ConsumeDetailStore.newSummaryRecord(this.sessionId, this.tableNo, this.tableName, AppSettings.userName);
                  cache.save(orderTable);
               }
               
               // Move the details on the device key to current table order list ID
               
               if ((this.tableNo != null) && (!this.tableNo.equals("")) && (AppSettings.tableId != null) && (!AppSettings.tableId.equals(""))  && this.tableNo.equals(AppSettings.tableId)) {
                  ConsumeDetailStore.moveDetailsToList(AppSettings.getConsumeListId(), this.sessionId);
                  ConsumeDetailStore.movePackageDetailsToList(AppSettings.getConsumeListId(), this.sessionId);
               }
               
               AppSettings.setConsumeListId(this.sessionId);
               AppSettings.storeOpen = true;
               AppSettings.saveOpenState();
               success = true;
               break;
            }
            isOk = false;
            success = false;
            break;
         // Action 2 keeps the current consume list id and skips the open-store gate.
         // countItemsInOrder must return 10; the summary record is then created or given the new
         // table number and name, and the preference under the previous table id is set to empty
         // text.
         case 2:
            this.sessionId = AppSettings.getConsumeListId();
            this.resultCode = this.activity.viewConfig.countItemsInOrder(AppSettings.tableId, 
                                                                         this.tableNo,
                                                                         AppSettings.consumeListId, 
                                                                         AppSettings.userName);
            if (this.resultCode == 10) {
               ConsumeList orderTable = (ConsumeList) cache.findByKey(AppSettings.getConsumeListId());
               if (orderTable == null) {
                  // Create new ConsumeList
                  cache.save(ConsumeDetailStore.newSummaryRecord(AppSettings.getConsumeListId(), this.tableNo, this.tableName, AppSettings.userName));
               } else {
                  orderTable.setTableNo(this.tableNo);
                  orderTable.setTableName(this.tableName);
                  cache.update(orderTable);
               }
               
               AppSettings.savePreference(AppSettings.tableId, "");
               success = true;
            }
            // isOk is true here even when resultCode is not 10, so success alone reports the
            // outcome.
            isOk = true;
            break;
         case 3: {
            this.resultCode = this.activity.viewConfig.countPending(AppSettings.tableId, 
                                                                   this.tableNo,
                                                                   AppSettings.consumeListId, 
                                                                   AppSettings.userName);
            List orderList;   
            // A null connection gives a null session id, so resultCode and a non-null, non-empty
            // text gate the branch below.
            String sessionId = this.activity.viewConfig.getConnection() == null ? null : String.valueOf(this.activity.viewConfig.getConnection());

            // Get true session ID of assigned table and move the details
            // on the device to the table
            if ((this.resultCode == 10) && ((sessionId != null) && (!sessionId.equals("")))) {
               this.sessionId = sessionId;
               success = true;
              // Details move only when the new session differs from the current consume list id. A
              // failed move turns success back to false.
              if (this.sessionId != null && !this.sessionId.equals("") && !this.sessionId.equals(AppSettings.consumeListId)) {
                 success = ConsumeDetailStore.moveDetailsToList(AppSettings.consumeListId, this.sessionId);
              }
               
               // AppSettings.tableId still holds the previous table here, since it changes only in
               // the block after the switch, so items are fetched for that table under the new
               // session.
               AppSettings.savePreference(AppSettings.tableId, "");
               // Renew the data of ConsumeDetail
               orderList = this.activity.viewConfig.listItemsByTable(this.sessionId, AppSettings.tableId);
               if ((orderList == null) || orderList.isEmpty()) {
                  if (this.activity.viewConfig.getConnection() != null) {
                     this.resultCode = ((Integer) this.activity.viewConfig.getConnection()).intValue();
                     isOk = this.resultCode == 12;
                  } else {
                     isOk = false;
                  }
               } else {
                  isOk = ConsumeDetailStore.replaceListDetails(this.sessionId, orderList);
               }
               AppSettings.setConsumeListId(this.sessionId);
            } else {
               isOk = false;
               success = false;
            }
            break;
         }
         // Action 4 works like action 1, but the customer count comes from the local table status
         // when its status is non-zero, then from customerType, then 4. For example, status 0 with
         // customerType 0 gives 4.
         case 4: {
            // Query the table status to get the customer number
            TableStatus tableStatus = TableDao.loadTableStatus(this.tableNo, AppSettings.curLanguage);
            int customerNum = 0;
            if ((tableStatus != null) && tableStatus.getStatus() != 0) {
               // customer number values from value getting from server
               customerNum = tableStatus.getSeatCount();
            } else if (AppSettings.customerType != 0) {
               // customer number values from value in application memory
               customerNum  = AppSettings.customerType;
            } else {
               // Not data can be used, using default value 4
               customerNum = 4;
            }
            
            // Check if current table is not open, open it firstly;
            String sessionId = this.activity.viewConfig.findOrderTime(this.tableNo, AppSettings.userName, String.valueOf(customerNum));
            if ((sessionId != null) && (!sessionId.equals(""))) {
               AppSettings.customerType = customerNum;
               this.sessionId = sessionId;
               
               // List the order details of current table
               List orderList = this.activity.viewConfig.listItemsByTable(this.sessionId, this.tableNo);
               if ((orderList == null) || orderList.isEmpty()) {
                  if (this.activity.viewConfig.getConnection() != null) {
                     // Only this action catches a failing cast of the connection value; the error
                     // is logged and isOk becomes false.
                     try {
                        this.resultCode = ((Integer) this.activity.viewConfig.getConnection()).intValue();
                        isOk = this.resultCode == 12;
                     } catch (Exception ex) {
                        AppLogger.appendLog(ex.getMessage());
                        isOk = false;
                     }
                  } else {
                     isOk = false;
                  }
               } else {
                  isOk = ConsumeDetailStore.replaceListDetails(this.sessionId, orderList);
               }
               
               // Ensure a consumeList record  of current table existed
               ConsumeList orderTable = (ConsumeList) cache.findByKey(this.sessionId);
               if (orderTable == null) {
                  orderTable = ConsumeDetailStore.newSummaryRecord(this.sessionId, this.tableNo, this.tableName, AppSettings.userName);
                  cache.save(orderTable);
               }
               
               // Move the details from device key to current session
               if ((this.tableNo != null) && (!this.tableNo.equals("")) && (AppSettings.tableId != null) && (!AppSettings.tableId.equals(""))  && this.tableNo.equals(AppSettings.tableId)) {
                  ConsumeDetailStore.moveDetailsToList(AppSettings.getConsumeListId(), this.sessionId);
                  ConsumeDetailStore.movePackageDetailsToList(AppSettings.getConsumeListId(), this.sessionId);
               }
               
               AppSettings.setConsumeListId(this.sessionId);
               AppSettings.storeOpen = true;
               AppSettings.saveOpenState();
               
               success = true;
               break;
            }
            isOk = false;
            success = false;
            break;
         }
         default:
            isOk = false;
            success = false;
         }

      // Runs only after a successful case. It sets the AppSettings table to the requested one,
      // recomputes the customer count, saves the table and session, and reloads the details and
      // totals for the session.
      if (success) {
         if (this.tableNo != null && !this.tableNo.equals("")) {
            if (AppSettings.tableId == null || AppSettings.tableId.equals("")) {
               // Move the details on the device key to the new session
               ConsumeDetailStore.moveDetailsToList(deviceKey, this.sessionId);
               ConsumeDetailStore.movePackageDetailsToList(deviceKey, this.sessionId);
            }
         }
         
         AppSettings.tableId = (this.tableNo == null ? "" : this.tableNo);
         AppSettings.tableName = (this.tableName == null ? "" : this.tableName);
         // Query the table status to get the customer number
         TableStatus tableStatus = TableDao.loadTableStatus(this.tableNo, AppSettings.curLanguage);
         // Action 0 keeps 4. Action 3 adds the local table status seat count to customerType, or
         // uses customerType alone when there is no status. Other actions use customerType. For
         // example, action 3 with seat count 2 and customerType 4 gives 6.
         int customerNum = 4;
         if (3 == this.action) {
            if (tableStatus == null) {
               customerNum = AppSettings.customerType;
            } else {
               customerNum = tableStatus.getSeatCount() + AppSettings.customerType;
            }
         } else if (this.action != 0) {
            customerNum = AppSettings.customerType;
         }
         AppSettings.setCustomer(customerNum, AppSettings.customerCode, AppSettings.customerContact);
         AppSettings.setTable(AppSettings.tableId, AppSettings.tableName, this.sessionId);
         this.orders = ConsumeDetailStore.listDetailsByList(
               AppSettings.getConsumeListId(), AppSettings.curLanguage);
         this.tableInfo = ConsumeDetailStore.getConsumeTotals(
               AppSettings.getConsumeListId());
         ConsumeDetailStore.resetCounters();
      }

      return new boolean[] { success, isOk };
   }

   public final void startAction(int action, String tableNo, String tableName, Dialog dialog, int seatCount) {
      // Boxes the arguments in the order runAction reads them; as with any AsyncTask, an instance
      // can be executed only once.
      super.execute(Integer.valueOf(action), tableNo, tableName, dialog, Integer.valueOf(seatCount));
   }

   protected final Object doInBackground(Object[] params) {
      return runAction(params);
   }

   protected final void onPostExecute(Object result) {
      boolean[] booleanResult = (boolean[]) result;
      this.loadingDialog.dismiss();
      String tableStatusText;
      // The open or unopen label is refreshed from AppSettings.storeOpen whether or not the run
      // succeeded.
      if (AppSettings.storeOpen) {
         tableStatusText = this.activity.getString(R.string.inner_opened);
      } else {
         tableStatusText = this.activity.getString(R.string.inner_unopen);
      }
      this.activity.tableStatus.setText(tableStatusText);
      this.activity.tableStatus.setVisibility(View.VISIBLE);

      if (booleanResult[0]) {
         // On success the session id is saved under the table number, the summary and header are
         // refreshed, and the seat count is shown from customerType. The caller's dialog is closed
         // if it is still showing; a missing table name shows the inner_null text.
         AppSettings.savePreference(this.tableNo, this.sessionId);
         OrderListActivity.updateSummary(this.activity, this.orders, this.tableInfo);
         String tableNumber = "";
         if ((tableName != null) && (!tableName.equals(""))) {
            tableNumber = this.tableName;
         } else {
            tableNumber = this.activity.getString(R.string.inner_null);
         }

         this.activity.tableValue.setText(tableNumber);
         this.activity.refreshHeader();
         this.activity.capacityValue
               .setText(String.valueOf(AppSettings.customerType));

         // An activity resultCode of 31 becomes 32 after a success; other values are left alone.
         if (this.activity.resultCode == 31) {
            this.activity.resultCode = 32;
         }

         if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismiss();
         }
      } else {
         DialogMessage message = new DialogMessage(this.activity, 0);
         message
               .setContent((action != 2) && (action != 0) ? (this.activity.viewConfig
                     .getConnection() != null) ? TextFormatter.getOperateMessage(
                           this.activity.viewConfig.getConnection(),
                           this.activity.getResources())
                     : TextFormatter.getOperateMessage(
                           Integer.valueOf(this.resultCode), this.activity.getResources())
                     : TextFormatter.getOperateMessage(
                           Integer.valueOf(this.resultCode), this.activity.getResources()));
         message.show();
      }
   }

   /**
    * Made non-cancelable so the dialog stays up until onPostExecute dismisses it.
    */
   protected final void onPreExecute() {
      this.loadingDialog.setCancelable(false);
      this.loadingDialog.setSingleContent(R.string.tips_waiting);
      this.loadingDialog.show();
   }
}
