/*
 * Reads the e-menu's lookup data from the local SQLite database: the restaurant's introduction row
 * and id-ordered lists of bill remarks, cancel reasons and gift reasons. Each public getter takes
 * a language tag. When the tag is empty or equals AppSettings.defaultLanguage, it delegates to a
 * private default query over the base columns; otherwise it runs a translated query whose extra
 * column is a TranslateInfo subquery bound to the trimmed tag. Row readers turn the current cursor
 * row into a model object, replacing the base text with a non-empty translation. All queries share
 * the static helper that initDatabase fills lazily, and each closes its cursor and database in a
 * finally block, logging failures instead of throwing.
 */
package com.symetro.emenu.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.symetro.emenu.model.CancelGoodsItem;
import com.symetro.emenu.model.ConfigInfo;
import com.symetro.emenu.model.GiftGoods;
import com.symetro.emenu.model.RemarkItem;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless apart from the shared helper: every method is static, and callers get null or an empty
 * or partial list instead of an exception when a read fails.
 */
public final class LookupRepository {
    /**
     * Set by initDatabase from AppSettings.databaseHelper. While it stays null, every getter skips
     * the query and returns null or an empty list.
     */
    private static DatabaseHelper dbHelper;
    // '#$#' in the translated queries marks where the language tag goes
    private static String restaurantSql = "select waterNum,code,name,icon,telephone,aboutUS,remark,'' from RestaurantIntroduction";
    /**
     * Only the name is translated: the eighth column is the TranslateInfo value for this row's
     * waterNum. The correlated subquery gives null when no translation row matches, and
     * readRestaurantInfo then keeps the base name.
     */
    private static String restaurantTranslatedSql = "select waterNum,code,name,icon,telephone,aboutUS,remark,(select fieldValue from TranslateInfo where tableName='RestaurantIntroduction' and columnName='name' and id=a.waterNum and languageTag='#$#') from RestaurantIntroduction a";
    /**
     * Column order id, reason, translation must match the indexes 0, 1 and 2 that readCancelReason
     * reads.
     */
    private static String cancelReasonSql = "select id,reason,(select fieldValue from TranslateInfo where tableName='CancelReasons' and columnName='reason' and id=a.id and languageTag='#$#') from CancelReasons a";
    /**
     * Same three-column shape as the cancel query, read by readGiftReason. TranslateInfo rows are
     * matched on table GiftReasons and column reason.
     */
    private static String giftReasonSql = "select id,reason,(select fieldValue from TranslateInfo where tableName='GiftReasons' and columnName='reason' and id=a.id and languageTag='#$#') from GiftReasons a";
    /**
     * Here the translation is keyed on the remark column of BillRemarks, and readBillRemark reads
     * it at index 2.
     */
    private static String billRemarkSql = "select id,remark,(select fieldValue from TranslateInfo where tableName='BillRemarks' and columnName='remark' and id=a.id and languageTag='#$#') from BillRemarks a";

    /**
     * Returns the first RestaurantIntroduction row only, even if the table holds several. Returns
     * null when there are no rows, the helper or database is unavailable, or the query throws. The
     * default check compares the untrimmed tag while the bound value is trimmed, so " fr" takes
     * the translated path and binds "fr".
     */
    public static ConfigInfo getRestaurantInfo(String str) {
        ConfigInfo configInfo = null;
        if (TextUtils.isEmpty(str) || str.equals(AppSettings.defaultLanguage)) {
            configInfo = getDefaultRestaurantInfo();
        } else {
            initDatabase();
            if (dbHelper != null) {
                StringBuilder sb = new StringBuilder();
                // The quoted marker is replaced together with its quotes. A ? left inside quotes
                // would be literal text in SQLite, not a parameter, so the bind argument would
                // have nothing to fill.
                sb.append(restaurantTranslatedSql.replace("'#$#'", "?"));
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                // If the database is null or not open, nothing is queried or closed and the method
                // returns null.
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    Cursor cursor = null;
                    try {
                        cursor = readableDatabase.rawQuery(sb.toString(), new String[]{str.trim()});
                        if (cursor != null) {
                            // getCount guards the empty table, so configInfo stays null rather
                            // than being read from a cursor with no row.
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                // true makes the reader look at column 7 for a translated name.
                                configInfo = readRestaurantInfo(cursor, true);
                            }
                        }
                    } catch (Exception e) {
                        // The exception is swallowed, so callers see null exactly as they would
                        // for an empty table.
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        // Closes the cursor before the database, because a cursor over a closed
                        // database cannot be closed cleanly. Each close has its own try so a
                        // failure in one still lets the other run.
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                AppLogger.appendLog(e2.getMessage());
                            }
                        }
                        // The database is closed after every query, whether it succeeded or not.
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                AppLogger.appendLog(e2.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return configInfo;
    }

    /**
     * Copies the helper only while the field is null. If AppSettings.databaseHelper is still null,
     * the copy is retried on the next call.
     */
    private static void initDatabase() {
        if (dbHelper == null) {
            dbHelper = AppSettings.databaseHelper;
        }
    }

    /**
     * A null id or remark becomes "" and other values are trimmed. With z true, a non-empty column
     * 2 replaces the remark. isEmpty runs before trim, so a translation of "  " still wins and
     * leaves the remark as "". Example: base " Less salt " with a null translation gives "Less
     * salt".
     */
    private static RemarkItem readBillRemark(Cursor rawQuery, boolean z) {
        RemarkItem remarkItem = null;
        if (rawQuery != null) {
            remarkItem = new RemarkItem();
            remarkItem.setId(rawQuery.getString(0) == null ? "" : rawQuery.getString(0).trim());
            remarkItem.setRemark(rawQuery.getString(1) == null ? "" : rawQuery.getString(1).trim());
            if (z) {
                String string = rawQuery.getString(2);
                if (!TextUtils.isEmpty(string)) {
                    remarkItem.setRemark(string.trim());
                }
            }
        }
        return remarkItem;
    }

    /**
     * Returns a raw List of RemarkItem ordered by id. If an exception occurs mid-loop, the list
     * keeps the rows already added rather than being cleared.
     */
    public static List getBillRemarks(String str) {
        List arrayList = new ArrayList();
        if (TextUtils.isEmpty(str) || str.equals(AppSettings.defaultLanguage)) {
            arrayList = getDefaultBillRemarks();
        } else {
            initDatabase();
            if (dbHelper != null) {
                StringBuilder append = new StringBuilder().append(billRemarkSql.replace("'#$#'", "?")).append(" order by id");
                initDatabase();
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    Cursor cursor = null;
                    try {
                        cursor = readableDatabase.rawQuery(append.toString(), new String[]{str.trim()});
                        // A zero-row cursor skips the loop and leaves the list empty. Otherwise
                        // the loop starts at the first row and stops once moveToNext passes the
                        // last.
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                // true makes the reader prefer the translated remark in column 2.
                                RemarkItem readBillRemark = readBillRemark(cursor, true);
                                if (readBillRemark != null) {
                                    arrayList.add(readBillRemark);
                                }
                                cursor.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                AppLogger.appendLog(e2.getMessage());
                            }
                        }
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                AppLogger.appendLog(e2.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Default-language path for bill remarks. It needs no bind argument, and a failure or missing
     * database yields an empty list.
     */
    private static List getDefaultBillRemarks() {
        List arrayList = new ArrayList();
        initDatabase();
        if (dbHelper != null) {
            // The constant '' third column keeps the cursor in the same three-column shape as the
            // translated query. The reader is called with false, so that column is never read.
            StringBuilder append = new StringBuilder().append("select id,remark,'' from BillRemarks  ").append(" order by id");
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            if (readableDatabase != null && readableDatabase.isOpen()) {
                Cursor cursor = null;
                try {
                    cursor = readableDatabase.rawQuery(append.toString(), null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            RemarkItem readBillRemark = readBillRemark(cursor, false);
                            if (readBillRemark != null) {
                                arrayList.add(readBillRemark);
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        }
                    }
                    if (readableDatabase != null) {
                        try {
                            readableDatabase.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Mirrors readBillRemark for cancel reasons: nulls become "", values are trimmed, and with z
     * true a non-empty column 2 overrides the reason.
     */
    private static CancelGoodsItem readCancelReason(Cursor rawQuery, boolean z) {
        CancelGoodsItem cancelGoodsItem = null;
        if (rawQuery != null) {
            cancelGoodsItem = new CancelGoodsItem();
            cancelGoodsItem.setId(rawQuery.getString(0) == null ? "" : rawQuery.getString(0).trim());
            cancelGoodsItem.setReason(rawQuery.getString(1) == null ? "" : rawQuery.getString(1).trim());
            if (z) {
                String string = rawQuery.getString(2);
                if (!TextUtils.isEmpty(string)) {
                    cancelGoodsItem.setReason(string.trim());
                }
            }
        }
        return cancelGoodsItem;
    }

    /**
     * Same flow as getBillRemarks against CancelReasons. It returns an id-ordered raw List of
     * CancelGoodsItem, empty or partial on failure.
     */
    public static List getCancelReasons(String str) {
        List arrayList = new ArrayList();
        if (TextUtils.isEmpty(str) || str.equals(AppSettings.defaultLanguage)) {
            arrayList = getDefaultCancelReasons();
        } else {
            initDatabase();
            if (dbHelper != null) {
                StringBuilder append = new StringBuilder().append(cancelReasonSql.replace("'#$#'", "?")).append(" order by id");
                initDatabase();
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    Cursor cursor = null;
                    try {
                        // The trimmed tag fills the single ? left by the placeholder replacement.
                        // An untrimmed tag such as "fr " would match no TranslateInfo row.
                        cursor = readableDatabase.rawQuery(append.toString(), new String[]{str.trim()});
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                // Each row is read while the cursor sits on it, before moveToNext.
                                // The reader must not move the cursor itself.
                                CancelGoodsItem readCancelReason = readCancelReason(cursor, true);
                                if (readCancelReason != null) {
                                    arrayList.add(readCancelReason);
                                }
                                cursor.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                AppLogger.appendLog(e2.getMessage());
                            }
                        }
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                AppLogger.appendLog(e2.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Reads columns 0 to 6 into the config fields, trimming each and mapping null to "". With z
     * true, column 7 replaces only the name, and only when non-empty. The default query supplies
     * '' at index 7, so every cursor passed here has eight columns.
     */
    private static ConfigInfo readRestaurantInfo(Cursor rawQuery, boolean z) {
        ConfigInfo configInfo = null;
        if (rawQuery != null) {
            configInfo = new ConfigInfo();
            configInfo.setWaterNum(rawQuery.getString(0) == null ? "" : rawQuery.getString(0).trim());
            configInfo.setCode(rawQuery.getString(1) == null ? "" : rawQuery.getString(1).trim());
            configInfo.setName(rawQuery.getString(2) == null ? "" : rawQuery.getString(2).trim());
            configInfo.setIcon(rawQuery.getString(3) == null ? "" : rawQuery.getString(3).trim());
            configInfo.setTelephone(rawQuery.getString(4) == null ? "" : rawQuery.getString(4).trim());
            configInfo.setAboutUs(rawQuery.getString(5) == null ? "" : rawQuery.getString(5).trim());
            configInfo.setRemark(rawQuery.getString(6) == null ? "" : rawQuery.getString(6).trim());
            if (z) {
                String string = rawQuery.getString(7);
                if (!TextUtils.isEmpty(string)) {
                    configInfo.setName(string.trim());
                }
            }
        }
        return configInfo;
    }

    /**
     * Gift-reason counterpart of readCancelReason, using the same column indexes and the same
     * translation override rule.
     */
    private static GiftGoods readGiftReason(Cursor rawQuery, boolean z) {
        GiftGoods giftGoods = null;
        if (rawQuery != null) {
            giftGoods = new GiftGoods();
            giftGoods.setId(rawQuery.getString(0) == null ? "" : rawQuery.getString(0).trim());
            giftGoods.setReason(rawQuery.getString(1) == null ? "" : rawQuery.getString(1).trim());
            if (z) {
                String string = rawQuery.getString(2);
                if (!TextUtils.isEmpty(string)) {
                    giftGoods.setReason(string.trim());
                }
            }
        }
        return giftGoods;
    }

    /**
     * Default-language path behind getRestaurantInfo. It reads the untranslated query without bind
     * arguments and keeps only the first row.
     */
    private static ConfigInfo getDefaultRestaurantInfo() {
        ConfigInfo configInfo = null;
        initDatabase();
        if (dbHelper != null) {
            StringBuilder append = new StringBuilder().append(restaurantSql);
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            if (readableDatabase != null && readableDatabase.isOpen()) {
                Cursor cursor = null;
                try {
                    cursor = readableDatabase.rawQuery(append.toString(), null);
                    if (cursor != null) {
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            // false leaves the name from column 2, ignoring the '' placeholder in
                            // column 7.
                            configInfo = readRestaurantInfo(cursor, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        }
                    }
                    if (readableDatabase != null) {
                        try {
                            readableDatabase.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        }
                    }
                }
            }
        }
        return configInfo;
    }

    /**
     * Untranslated gift reasons ordered by id. An empty table, a missing database or an exception
     * all give an empty or partially filled list.
     */
    private static List getDefaultGiftReasons() {
        List arrayList = new ArrayList();
        initDatabase();
        if (dbHelper != null) {
            // The '' column keeps readGiftReason's three-index layout valid even though it is
            // never read here.
            StringBuilder append = new StringBuilder().append("select id,reason,'' from GiftReasons  ").append(" order by id");
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            if (readableDatabase != null && readableDatabase.isOpen()) {
                Cursor cursor = null;
                try {
                    cursor = readableDatabase.rawQuery(append.toString(), null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            GiftGoods readGiftReason = readGiftReason(cursor, false);
                            if (readGiftReason != null) {
                                arrayList.add(readGiftReason);
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        }
                    }
                    if (readableDatabase != null) {
                        try {
                            readableDatabase.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Language-aware gift reasons. Empty or default tags go to getDefaultGiftReasons, and other
     * tags bind the trimmed tag into giftReasonSql.
     */
    public static List getGiftReasons(String str) {
        List arrayList = new ArrayList();
        if (TextUtils.isEmpty(str) || str.equals(AppSettings.defaultLanguage)) {
            arrayList = getDefaultGiftReasons();
        } else {
            initDatabase();
            if (dbHelper != null) {
                StringBuilder append = new StringBuilder().append(giftReasonSql.replace("'#$#'", "?")).append(" order by id");
                initDatabase();
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    Cursor cursor = null;
                    try {
                        cursor = readableDatabase.rawQuery(append.toString(), new String[]{str.trim()});
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                // true lets a non-empty translated reason from column 2 replace
                                // the base reason.
                                GiftGoods readGiftReason = readGiftReason(cursor, true);
                                if (readGiftReason != null) {
                                    arrayList.add(readGiftReason);
                                }
                                cursor.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                AppLogger.appendLog(e2.getMessage());
                            }
                        }
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                AppLogger.appendLog(e2.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Untranslated cancel reasons ordered by id, with the same empty-list behaviour on failure as
     * the other default queries.
     */
    private static List getDefaultCancelReasons() {
        List arrayList = new ArrayList();
        initDatabase();
        if (dbHelper != null) {
            StringBuilder append = new StringBuilder().append("select id,reason,'' from CancelReasons  ").append(" order by id");
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            if (readableDatabase != null && readableDatabase.isOpen()) {
                Cursor cursor = null;
                try {
                    cursor = readableDatabase.rawQuery(append.toString(), null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            // false keeps the base reason, since column 2 here is the constant ''.
                            CancelGoodsItem readCancelReason = readCancelReason(cursor, false);
                            if (readCancelReason != null) {
                                arrayList.add(readCancelReason);
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        }
                    }
                    if (readableDatabase != null) {
                        try {
                            readableDatabase.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        }
                    }
                }
            }
        }
        return arrayList;
    }
}
