/*
 * Loads supply periods from the local SQLite SupplyPeriod table, either the one period linked to a
 * table ID or all periods sorted by begin time. The public methods choose a path by language tag.
 * A null, empty or default tag uses the plain queries, and any other tag runs baseQuery with the
 * tag bound so a TranslateInfo name can replace periodName. Every path takes the shared
 * DatabaseHelper through initDbHelper, turns rows into PeriodItem objects via readPeriod, and
 * closes the cursor and then the database in a finally block. Exceptions are printed and logged,
 * and the method returns null instead of throwing.
 */
package com.symetro.emenu.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symetro.emenu.model.PeriodItem;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static, so the only state shared between calls is the cached dbHelper.
 */
public final class SupplyPeriodQuery {
    /**
     * Stays null until initDbHelper finds AppSettings.databaseHelper set; while it is null every
     * query method returns null.
     */
    private static DatabaseHelper dbHelper = null;
    // '#$#' marks the language tag used to look up the translated period name
    private static String baseQuery = "select periodID,periodName,beginTime,remark," +
        "(select fieldValue from TranslateInfo where tableName='SupplyPeriod' " +
        "and columnName='periodName' and id=a.periodID and languageTag='#$#') as periodEnName " +
        "from SupplyPeriod a ";
    /**
     * The leading space is needed because this clause is appended straight after the table alias.
     * Rows sort ascending by the cast beginTime, and periodID breaks ties between equal times.
     */
    private static String orderClause = " order by cast(beginTime as datetime)ASC,periodID ";

    // Reads one row; when withTranslation is set, a non-empty translated name replaces periodName
    private static PeriodItem readPeriod(Cursor cursor, boolean withTranslation) {
        PeriodItem periodItem = null;
        // A PeriodItem is built for any non-null cursor, so null comes back only for a null
        // cursor.
        if (cursor != null) {
            periodItem = new PeriodItem();
            // Columns are read by position, so every select list must keep periodID, periodName,
            // beginTime, remark and the translated name at indexes 0 to 4. Null columns become
            // empty strings and every value is trimmed.
            String value = cursor.getString(0);
            if (value == null) {
                value = "";
            }
            periodItem.setPeriodId(value.trim());
            value = cursor.getString(1);
            if (value == null) {
                value = "";
            }
            periodItem.setPeriodName(value.trim());
            value = cursor.getString(2);
            if (value == null) {
                value = "";
            }
            periodItem.setBeginTime(value.trim());
            value = cursor.getString(3);
            if (value == null) {
                value = "";
            }
            periodItem.setRemark(value.trim());
            if (withTranslation) {
                value = cursor.getString(4);
                // For example, a translation of " Lunch " replaces periodName with "Lunch", while
                // a null or whitespace-only translation keeps the base name.
                if (!(value == null || value.trim().equals(""))) {
                    periodItem.setPeriodName(value.trim());
                }
            }
        }
        return periodItem;
    }

    /**
     * Returns the period for tableId, translated for languageTag. It returns null for a null or
     * blank tableId, a missing helper, an unopened database, no matching row, or an error. Only
     * the first matching row is read.
     */
    public static PeriodItem findPeriod(String tableId, String languageTag) {
        PeriodItem periodItem = null;
        if (!(tableId == null || tableId.trim().equals(""))) {
            // The default language has no TranslateInfo lookup, so it goes to the untranslated
            // query.
            if (languageTag == null || languageTag.equals("") || languageTag.equals(AppSettings.defaultLanguage)) {
                periodItem = findPeriodByTable(tableId);
            } else {
                initDbHelper();
                if (dbHelper != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Replacing the quoted marker with a placeholder binds the tag as a parameter.
                    // Argument order must follow placeholder order: the tag inside the subquery
                    // comes first, then tableID. For example, tag "en" and table "T1 " give the
                    // arguments {"en", "T1"}.
                    stringBuilder.append(baseQuery.replace("'#$#'", "?"));
                    stringBuilder.append(" where ");
                    stringBuilder.append(" tableID=? ");
                    // The database is closed in the finally block, so each call gets it again from
                    // the helper.
                    SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                    if (readableDatabase != null && readableDatabase.isOpen()) {
                        Cursor cursor = null;
                        try {
                            cursor = readableDatabase.rawQuery(stringBuilder.toString(),
                                    new String[]{languageTag.trim(), tableId.trim()});
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                periodItem = readPeriod(cursor, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.appendLog(e.getMessage());
                        } finally {
                            // Cursor and database are closed in separate try blocks so a failure
                            // closing one still lets the other close.
                            if (cursor != null && !cursor.isClosed()) {
                                try {
                                    cursor.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                            if (readableDatabase != null) {
                                try {
                                    readableDatabase.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
        return periodItem;
    }

    /**
     * Returns every period with translated names, ordered by orderClause. It returns null, not an
     * empty list, when there are no rows, no helper, or an error. The raw List holds PeriodItem
     * objects.
     */
    public static List listPeriods(String languageTag) {
        List list = null;
        if (languageTag == null || languageTag.equals("") || languageTag.equals(AppSettings.defaultLanguage)) {
            list = listAllPeriods();
        } else {
            initDbHelper();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                // There is no where clause here, so the subquery's tag is the only placeholder and
                // gets the single argument.
                stringBuilder.append(baseQuery.replace("'#$#'", "?"));
                stringBuilder.append(orderClause);
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                try {
                    cursor = readableDatabase.rawQuery(stringBuilder.toString(),
                            new String[]{languageTag.trim()});
                    if (cursor.getCount() > 0) {
                        List arrayList = new ArrayList();
                        cursor.moveToFirst();
                        // readPeriod returns non-null for a live cursor, so each row adds exactly
                        // one item.
                        while (!cursor.isAfterLast()) {
                            PeriodItem readPeriod = readPeriod(cursor, true);
                            if (readPeriod != null) {
                                arrayList.add(readPeriod);
                            }
                            cursor.moveToNext();
                        }
                        // The list is assigned only after the loop ends, so an exception partway
                        // through returns null rather than a partial list.
                        list = arrayList;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.appendLog(e.getMessage());
                        }
                    }
                    if (readableDatabase != null) {
                        try {
                            readableDatabase.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.appendLog(e.getMessage());
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Copies AppSettings.databaseHelper only while the cache is null. Once a helper is cached,
     * later changes to AppSettings.databaseHelper are not seen.
     */
    private static void initDbHelper() {
        if (dbHelper == null) {
            dbHelper = AppSettings.databaseHelper;
        }
    }

    /**
     * Same flow as the translated branch of findPeriod, but it has no translation subquery and no
     * bound language, and readPeriod is told not to apply a translation.
     */
    private static PeriodItem findPeriodByTable(String tableId) {
        PeriodItem periodItem = null;
        if (!(tableId == null || tableId.trim().equals(""))) {
            initDbHelper();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                // The literal empty column keeps index 4 present, so the five-column layout
                // readPeriod expects is unchanged.
                stringBuilder.append("select periodID,periodName,beginTime,remark,'' as periodEnName from SupplyPeriod ");
                stringBuilder.append(" where ");
                stringBuilder.append(" tableID=? ");
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    Cursor cursor = null;
                    try {
                        cursor = readableDatabase.rawQuery(stringBuilder.toString(),
                                new String[]{tableId.trim()});
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            periodItem = readPeriod(cursor, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return periodItem;
    }

    /**
     * Untranslated counterpart of listPeriods, with the same ordering and the same null result on
     * no rows or error.
     */
    private static List listAllPeriods() {
        List list = null;
        initDbHelper();
        if (dbHelper != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("select periodID,periodName,beginTime,remark,'' as periodEnName from SupplyPeriod ");
            stringBuilder.append(orderClause);
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                // The query has no placeholders, so null is passed as the selection arguments.
                cursor = readableDatabase.rawQuery(stringBuilder.toString(), null);
                if (cursor.getCount() > 0) {
                    List arrayList = new ArrayList();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        PeriodItem readPeriod = readPeriod(cursor, false);
                        if (readPeriod != null) {
                            arrayList.add(readPeriod);
                        }
                        cursor.moveToNext();
                    }
                    // As in listPeriods, the result is published only after every row has been
                    // read.
                    list = arrayList;
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.appendLog(e.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    }
                }
                if (readableDatabase != null) {
                    try {
                        readableDatabase.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    }
                }
            }
        }
        return list;
    }
}
