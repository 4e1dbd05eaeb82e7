/*
 * Downloads the images listed by the server into the app directory, retrying each failed one, and
 * then asks the media scanner to index the picture folder. params[0] goes to every save call. For
 * API versions other than 3, params[0] and params[1] also go to the listing call. params[1] is
 * also kept as the image type that onPostExecute uses to choose which preference key and label get
 * the finish time. Network verification runs first and is kept in networkVerified, so the result
 * step can show the verification tip instead of a plain failure toast. Progress goes to the
 * activity's wait dialog.
 */
package com.symetro.emenu.std;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.symetro.emenu.model.ImageItem;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class ImageDownloadTask extends AsyncTask<String, Integer, Boolean> {

  final SysConfigActivity activity;

  ImageDownloadTask(SysConfigActivity activity) {
    this.activity = activity;
  }

  // 第2个参数代表下载图片类型:
  // 1.allFile --》所有类型图片
  // 2.goods --》菜品
  // 3.ad --》广告图片
  // 4.intro --》介绍
  private String type;

  // 记录下载图片消耗时间点
  SimpleDateFormat formator = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:ms");
  /**
   * Stays false when apiVersion matches none of the checked values, so the download stops and
   * onPostExecute shows the verification tip.
   */
  boolean networkVerified = false;

  private Boolean downloadImages(String... params) {
    Boolean downloadSuccessed = true;

    // params needs at least two entries. Index 1 is compared in onPostExecute against "allFile",
    // "goods", "intro" and "ad".
    type = params[1];

    // 下载数据之前, 先验证网络是否畅通.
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

    Log.d("Image Download elapsed time :", formator.format(new Date()));
    // Stays null for API versions not matched below, which leads to the result-code check.
    List<ImageItem> imgs = null;

    if (AppSettings.apiVersion == 2
        || AppSettings.apiVersion == 1
        || AppSettings.apiVersion == 6
        || AppSettings.apiVersion == 4) {
      imgs = AppSettings.serviceClient.listBills(params[1], params[0]);
    } else if (AppSettings.apiVersion == 3) {
      imgs = AppSettings.serviceClient.listBills(
          "04000300HD", "10240768HD");
    }

    // Read after the listing call, so it reflects that call's outcome.
    Object result = AppSettings.serviceClient.getConnection();

    int resultCode = Integer.parseInt(result.toString());
    // A null list succeeds only for codes 10 and 12. In that case nothing is downloaded and no
    // scanner broadcast is sent.
    if (imgs == null) {// 返回为空时, 按结果代码判断是否成功
      if (resultCode == 10
          || resultCode == 12) {
        downloadSuccessed = true;
      } else {
        Log.e("download NULL", String.valueOf(resultCode));
        downloadSuccessed = false;
      }

    } else {
      // A new list on each run. It collects the images that failed twice, for one more pass after
      // the loop.
      activity.items = new ArrayList<ImageItem>();
      int length = imgs.size();

      // 设置保存目录
      if (TextUtils.isEmpty(AppSettings.lastDetail)) {
        // The directory is set only while lastDetail is empty. lastMessage becomes the app
        // directory and lastDetail its pic subfolder, which the scanner broadcast later points to.
        AppSettings.lastMessage = FileUtil.getAppDirectory();
        AppSettings.lastDetail = AppSettings.lastMessage + "/pic";
      }

      // 开始用ServiceClient下载服务器图片
      for (int i = 0; i < length; i++) {
        boolean eachFinished = AppSettings.serviceClient.saveTableRecord("",
            AppSettings.lastMessage, imgs.get(i), params[0]);

        // A failed save waits 3 seconds and tries once more. If that also fails, the image is
        // queued for the pass after the loop.
        if (!eachFinished) {// 若下载失败，则再重新下载。
          try {
            Thread.sleep(3000);
            eachFinished = AppSettings.serviceClient.saveTableRecord("",
                AppSettings.lastMessage, imgs.get(i), params[0]);
            if (!eachFinished) {
              activity.items.add(imgs.get(i));
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        if (!eachFinished) {
          Log.e("downloadPic", imgs.get(i).getName()
              + "======== download failed==================");
        }

        // 以下是通知进度条,更新下载长度
        float length1 = i + 1;
        // For example, index 4 of 10 items gives (5/10)*100 = 50.
        float barLength = (length1 / length) * 100;
        publishProgress((int) (barLength));
      }

      // Third attempt for the queued images. Its results are not checked, and downloadSuccessed
      // stays true once a list was returned.
      if (activity.items != null && !activity.items.isEmpty()) {
        for (ImageItem imageItem : activity.items) {
          AppSettings.serviceClient.saveTableRecord("",
              AppSettings.lastMessage, imageItem, params[0]);
        }
      }
      AppSettings.serviceClient.close();

      // 下载完成后,发广播刷新扫描
      activity.sendBroadcast(new Intent(
          Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
              + AppSettings.lastDetail)));

    }
    return downloadSuccessed;
  }

  @Override
  protected final Boolean doInBackground(String... params) {
    return downloadImages(params);
  }

  @Override
  protected final void onPostExecute(Boolean result) {
    activity.dirty = result;
    activity.waitDialog.dismiss();

    // Pairs with the start-time log in downloadImages to show the total duration.
    Log.d("Image Download elapsed time :", formator.format(new Date()));

    if (activity.dirty) {
      Toast.makeText(activity, activity.okText, 1500)
          .show();
      
      String time = SysConfigActivity.currentTime();
      // An empty time skips recording, but the success toast has already been shown.
      if (TextUtils.isEmpty(time)) {
        return;
      }
      
      // type comes from params[1] in downloadImages. A value other than the four checked here
      // records no time.
      if (type.equals("allFile")) {// 更新全部图片
        // 记录更新完成的时间
        AppSettings.preferences.putString("allfiletime", time);
        activity.allFileTimeText.setText(time);
      } else if (type.equals("goods")) {// 更新菜品图片
        AppSettings.preferences.putString("goodsimagetime", time);
        activity.goodsPicTimeText.setText(time);
      } else if (type.equals("intro")) {
        AppSettings.preferences.putString("hotelimagetime", time);
        activity.hotelPicTimeText.setText(time);
      } else if (type.equals("ad")) { // 更新广告图片
        AppSettings.preferences.putString("adsimagetime", time);
        activity.adsPicTimeText.setText(time);
      }

    } else {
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
