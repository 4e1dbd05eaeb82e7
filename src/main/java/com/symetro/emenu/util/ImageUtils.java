/*
 * Builds the large-image URL for a goods item and decodes image files into reduced-memory bitmaps.
 * Both methods are static and hold no state.
 */
package com.symetro.emenu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * 图片工具类
 */
public final class ImageUtils {

    /**
     * @return 获取单个商品大图URL
     */
    public static String getGoodsBigUrl(String goodsId) {
        // Returns null for a null or empty id. Otherwise id "12" yields AppSettings.lastDetail +
        // "/goodsBig/12.jpg".
        return TextUtils.isEmpty(goodsId) ? null :
                AppSettings.lastDetail + "/goodsBig/" + goodsId + ".jpg";
    }

    /**
     * 读取指定Path的图像,在OOM时候,调用gc()
     *
     * @param path 图片位置
     * @return 位图
     */
    public static Bitmap decodeBitmap(final String path) {
        // Stays null if decoding fails or runs out of memory, so callers must handle a null
        // result.
        Bitmap bitmap = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        // 长宽都缩小到原来的1/4
        option.inSampleSize = 4;
        // 允许系统在内存不足时回收位图的像素内存
        option.inPurgeable = true;
        // 低一点的内存配置，在解析Bitmap的时候更省内存
        option.inPreferredConfig = Bitmap.Config.RGB_565;
        // A sample size of 4 decodes a 400x300 file as 100x75, which is a sixteenth of the pixels,
        // and RGB_565 uses 2 bytes per pixel.
        try {
            bitmap = BitmapFactory.decodeFile(path, option);
        } catch (OutOfMemoryError e) {
            AppLogger.appendLog(e.getMessage());
            e.printStackTrace();
            // Out of memory is logged and a collection is requested, but no retry follows.
            System.gc();
        }
        return bitmap;
    }
}
