/*
 * Downloads the named tables, loads them into the local database and converts them, reporting
 * progress through the activity's wait dialog. updateTables first verifies the network for the
 * current API version and backs up the database. For each table it then fetches SQL statements and
 * a result code, clears and refills the table when the code allows, and publishes progress. Any
 * table failure, or a failed import afterwards, restores the backup. onPostExecute copies the
 * outcome into the activity's dirty flag and, on success, records the finish time under a
 * preference key chosen by the activity's startCode.
 */
package com.symetro.emenu.std;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.symetro.emenu.bill.DatabaseSetup;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.List;

final class DataUpdateTask extends AsyncTask<String, Integer, Boolean> {

  final SysConfigActivity activity;

  DataUpdateTask(SysConfigActivity activity) {
    this.activity = activity;
  }

  /**
   * Read in onPostExecute to tell a failed verification from a failed download. It stays false
   * when apiVersion matches none of the checked values, so the update stops there.
   */
  boolean networkVerified = false;

  private Boolean updateTables(String... tableNames) {
    int length = tableNames.length;
    
    // An empty table list fails at once, without touching the network or the database.
    if (length <= 0) {
      return false;
    }
    
    boolean updateSuccessed = true;
    
    // 在更新数据前, 确保网络验证成功.
    if (AppSettings.apiVersion == 2
        || AppSettings.apiVersion == 1
        || AppSettings.apiVersion == 6
        || AppSettings.apiVersion == 4) {
      networkVerified = activity.verifyServer();
    } else if (AppSettings.apiVersion == 3) {
      networkVerified = SysConfigActivity.verifyCloud(activity);
    }
    
    if (!networkVerified) {
      Log.w("sysconfig", "网络验证失败");
      return networkVerified;
    }

    // 下载数据之前, 先备份数据库文件.
    DatabaseHelper.backupDatabase(activity);

    // a marks the start of the current step and is reset after each table's insert, so each
    // download time is measured from the end of the previous insert.
    long a = System.currentTimeMillis(); // 测试开始下载的时间,以及下载完数据所用时间
    long b;
    // If parsing fails, resultCode keeps its previous value: the last table's code, or -1 for the
    // first table.
    int resultCode = -1; // 默认失败
    for (int i = 0; i < length; i++) {
      String tableName = tableNames[i];
      // 表名称为空时跳过, 只更新进度.
      if (TextUtils.isEmpty(tableName)) {
        // For example, with 4 names and an empty one at index 1, progress goes to (2/4)*100 = 50
        // without a download.
        publishProgress((int) (((float) (i + 1) / (float) length) * 100));
        continue;
      }
      List<String> sqlStringList =
          AppSettings.serviceClient.listTables(tableNames[i], "1");
      Object result = AppSettings.serviceClient.getConnection();
      // 没有返回结果代码时, 记为 16
      if (result == null) {
        // Code 16 is not among the accepted codes below, so the table counts as failed.
        resultCode = 16;
      } else {
        try {
          resultCode = Integer.parseInt(result.toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      b = System.currentTimeMillis();

      long elapsedTime = b - a;// 下载一个完整的表所用的时间

      System.out.println("下载【" + tableName + "】完:" + elapsedTime + "ms");

      boolean isTableUpdated = false;

      // Codes 10 and 12 replace the table's rows with the downloaded statements. Code 25 counts as
      // done with no data. Any other code leaves isTableUpdated false.
      if (resultCode == 10
          || resultCode == 12
          || resultCode == 25) {
        if (resultCode == 10
            || resultCode == 12) {
          // 下载成功了,对应表数据删除
          SysConfigActivity.clearTables(activity, (new String[] {tableName}));
          // 将下载的数据插入数据库
          if (sqlStringList == null || sqlStringList.size() <= 0
              || sqlStringList.get(0).equals("NULL")) {
            System.out.println("tableName-->" + tableName + "    更新成功，但返回结果为空");
            isTableUpdated = true;
          } else {
            isTableUpdated = activity.batchExecutor.executeBatch(sqlStringList);
          }
        } else if (resultCode == 25) {
          // 表没有返回数据的 返回结果,下载完成
          isTableUpdated = true;
        }

      }

      // One failed table marks the whole run as failed, but the loop still continues through the
      // remaining tables.
      if (!isTableUpdated) {
        updateSuccessed = false;
        if (sqlStringList != null) {
          Log.i("dataupdate", "更新失败：TableName:" + tableName
              + " sql数据条数-->" + sqlStringList.size() + "   结果代码-->" + resultCode);
        } else {
          Log.i("dataupdate", "更新失败：TableName:" + tableName + "\tsql数组 is null    结果代码-->"
              + resultCode);
        }
      }

      a = System.currentTimeMillis();
      elapsedTime = a - b;
      System.out.println("将【" + tableName + "】添加到数据库完成:" + elapsedTime + "ms");
      publishProgress((int) (((float) (i + 1) / (float) length) * 100));
    }
    // Closed once after all tables, before either the restore or the import.
    AppSettings.serviceClient.close();

    if (!updateSuccessed) {
      // 更新失败, 从备份中恢复数据.
      DatabaseHelper.restoreDatabase(activity);
    } else {
      DatabaseSetup dbSetup = new DatabaseSetup(activity);
      // The static DatabaseSetup.mode must be set from startCode before importData runs.
      DatabaseSetup.mode = activity.startCode;
      
      // 转换下载的数据.
      long before = System.currentTimeMillis();
      updateSuccessed = dbSetup.importData();
      long after = System.currentTimeMillis();
      System.out.println("转换数据耗时:" + (after - before) + "ms");

      if (!updateSuccessed) {
        DatabaseHelper.restoreDatabase(activity);
      }
    }
    return updateSuccessed;

  }

  @Override
  protected final Boolean doInBackground(String... params) {
    return updateTables(params);
  }

  @Override
  protected final void onPostExecute(Boolean result) {
    activity.dirty = result;
    activity.waitDialog.dismiss();
    // Resets the bar so the next run starts from zero.
    activity.waitDialog.setProgress(0);

    if (activity.dirty) {
      
      SysConfigActivity.validateSavedSelections();
      SysConfigActivity.updateResultCode(activity, 2);
      
      Toast.makeText(activity, activity.okText, 1500).show();
      
      // 记录更新完成的时间
      String settleTime = SysConfigActivity.currentTime();
      
      // Only startCode values 0 to 4 pick a preference key and a label; any other value records no
      // time.
      if (!TextUtils.isEmpty(settleTime)) {
        switch (activity.startCode) {
        case 0:
          AppSettings.preferences.putString("userdatatime", settleTime);
          activity.userTimeText.setText(settleTime);
          break;
        case 1:
          AppSettings.preferences.putString("goodsdatatime", settleTime);
          activity.goodsDataTimeText.setText(settleTime);
          break;
        case 2:
          AppSettings.preferences.putString("tabledatatime", settleTime);
          activity.tableTimeText.setText(settleTime);
          break;
        case 3:
          AppSettings.preferences.putString("transdatatime", settleTime);
          activity.translateTimeText.setText(settleTime);
          break;
        case 4:
          AppSettings.preferences.putString("alldatatime", settleTime);
          activity.allDataTimeText.setText(settleTime);
          break;
        }
      }

    } else {
      // A failed verification gets its own tip; a download or import failure gets the generic
      // failure toast.
      if (!networkVerified) {
        SysConfigActivity.showVerifyFailedTips(activity);
      } else {
        Toast.makeText(activity, activity.failedText, 1500)
            .show();
      }

    }

  }

  @Override
  protected final void onPreExecute() {
    activity.waitDialog.show();
  }

  @Override
  protected final void onProgressUpdate(Integer... values) {
    activity.waitDialog.setProgress(values[0]);
  }
}
