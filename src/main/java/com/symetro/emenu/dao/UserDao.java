/*
 * Looks up users, their rights and member cards in the local SQLite database reached through
 * AppSettings.databaseHelper, which ensureDatabase copies into a static field on first use. Name
 * and user lookups run in one of two ways: a null, empty or default language runs a plain query
 * whose seventh column is an empty placeholder, while any other language is spliced into
 * userSelectSql so a TranslateInfo subquery supplies a translated name that readUser prefers when
 * it is non-blank. Each query gets a readable database, reads rows through a Cursor, and closes
 * the cursor (and the database it opened) in finally; query failures are logged through AppLogger
 * and the method returns null or false. loadRights fills the shared static rights set for one user
 * and then refreshRightFlags recomputes the public boolean flags from it, so the flags describe
 * only the user loaded last.
 */
package com.symetro.emenu.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symetro.emenu.model.WaiterInfo;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * All state and methods are static, so every caller shares the cached helper, the rights set and
 * the right flags.
 */
public final class UserDao {
    /**
     * Stays null until ensureDatabase runs; while AppSettings.databaseHelper is also null, every
     * lookup skips its query and returns null or false.
     */
    private static DatabaseHelper dbHelper;
    // "#$#" is replaced with the language tag of the translated user name
    private static String userSelectSql = "select userID,userName,gender,password,cardID,remark,(select fieldValue from TranslateInfo where tableName='Users' and columnName='userName' and id=a.userID and languageTag='#$#') as userEnName from Users a ";
    /**
     * The leading space lets this be appended directly to a select without a where clause, as
     * listUsers and listAllUsers do.
     */
    private static String orderByUserId = " order by userID";
    /**
     * Holds the rightID strings of the user passed last to loadRights; being a set, duplicate rows
     * collapse to one entry. It is public and mutable, and the flags below only change when
     * refreshRightFlags reads it again.
     */
    public static HashSet rights = new HashSet();
    /**
     * Each flag records whether rights holds one exact right code; all are false until loadRights
     * runs, and each loadRights call resets them.
     */
    public static boolean waiterRight = false;
    public static boolean managerRight = false;
    public static boolean billOperationRight = false;
    public static boolean cancelPowerRight = false;
    public static boolean hastenPowerRight = false;
    public static boolean orderedPowerRight = false;
    public static boolean suspendPowerRight = false;
    public static boolean continuePowerRight = false;
    public static boolean changePriceRight = false;
    public static boolean tableOperationRight = false;
    public static boolean waiterOperationRight = false;
    public static boolean changePeopleCountRight = false;
    public static boolean scWaiterRight = false;
    public static boolean unlockKeyRight = false;
    public static boolean transportKeyRight = false;
    public static boolean mergeKeyRight = false;
    public static boolean cancelKeyRight = false;
    public static boolean prepayBillRight = false;
    public static boolean handselDishRight = false;
    public static boolean bkWaiterRight = false;
    public static boolean orderTempRight = false;

    // When localeNameFromLanguage is set, a non-empty translated name (column 6) replaces the user name
    private static WaiterInfo readUser(Cursor cursor, boolean localeNameFromLanguage) {
        // A null cursor yields null; otherwise the cursor must already sit on a row whose columns
        // come in the order userID, userName, gender, password, cardID, remark, translated name.
        WaiterInfo user = null;
        if (cursor != null) {
            user = new WaiterInfo();
            String value = cursor.getString(0);
            user.setUserId(value == null ? "" : value.trim());
            String value2 = cursor.getString(1);
            user.setUserName(value2 == null ? "" : value2.trim());
            // Only a gender value of 1 marks the user as male; any other stored value gives false.
            user.setMale(cursor.getInt(2) == 1);
            String value3 = cursor.getString(3);
            user.setPassword(value3 == null ? "" : value3.trim());
            String value4 = cursor.getString(4);
            user.setCardId(value4 == null ? "" : value4.trim());
            String value5 = cursor.getString(5);
            user.setRemark(value5 == null ? "" : value5.trim());
            if (localeNameFromLanguage) {
                String value6 = cursor.getString(6);
                // A blank translation keeps the base name: a translated value of "   " leaves
                // userName unchanged, while " Anna " replaces it with "Anna".
                if (value6 != null && !value6.trim().equals("")) {
                    user.setUserName(value6.trim());
                }
            }
        }
        return user;
    }

    /**
     * Returns null when userId is null or blank, when no row matches, or when the query fails.
     */
    public static WaiterInfo findUser(String userId, String language) {
        WaiterInfo user = null;
        // The language is compared untrimmed, so a whitespace-only language is not treated as the
        // default and takes the translated-query path.
        if (language == null || language.equals("") || language.equals(AppSettings.defaultLanguage)) {
            user = findUserById(userId);
        } else if (userId != null && !userId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                // The language is written into the SQL text rather than bound, so it is trimmed
                // and each single quote is doubled to keep the quoted literal intact: an input of
                // fr'x becomes 'fr''x' in the query. The userId, by contrast, is bound through the
                // ? parameter.
                String sql = userSelectSql.replace("#$#", language.trim().replace("'", "''")) + " where " + " userID=? ";
                String[] sqlParams = {userId.trim()};
                SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                if (sqLiteDatabase != null) {
                    if (sqLiteDatabase.isOpen()) {
                        try {
                            cursor = sqLiteDatabase.rawQuery(sql, sqlParams);
                            // Only the first matching row is read; any further rows with the same
                            // userID are ignored.
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                user = readUser(cursor, true);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                try {
                                    cursor.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                            // This method always opens its own database, so it always closes it.
                            if (sqLiteDatabase != null) {
                                try {
                                    sqLiteDatabase.close();
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                    AppLogger.appendLog(e4.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
        return user;
    }

    /**
     * Returns the base, untranslated name, or null when userId is blank, no row matches or the
     * query fails. A caller may pass a database it already holds, which is left open; passing null
     * makes this method open and close one of its own.
     */
    public static String getUserName(SQLiteDatabase database, String userId) {
        String name = null;
        if (userId != null && !userId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                // The empty seventh column keeps the same seven-column shape that readUser's
                // column indexes expect.
                String sql = "select userID,userName,gender,password,cardID,remark,'' as userEnName from Users " + " where " + " userID=? ";
                String[] sqlParams = {userId.trim()};
                // only a database opened here is closed here
                boolean needClose = false;
                if (database == null) {
                    database = dbHelper.getReadableDatabase();
                    needClose = true;
                }
                if (database != null) {
                    // A database that is already closed is not reopened; the method then returns
                    // null without querying.
                    if (database.isOpen()) {
                        Cursor cursor = null;
                        try {
                            cursor = database.rawQuery(sql, sqlParams);
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                WaiterInfo user = readUser(cursor, false);
                                if (user != null) {
                                    name = user.getUserName();
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                try {
                                    cursor.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                            if (database != null && needClose) {
                                try {
                                    database.close();
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                    AppLogger.appendLog(e4.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
        return name;
    }

    /**
     * Falls back to getUserName with the same database argument when the language is the default,
     * so the rule about who closes the database holds on both paths.
     */
    public static String getLocalizedUserName(SQLiteDatabase database, String userId, String language) {
        String name = null;
        if (language == null || language.equals("") || language.equals(AppSettings.defaultLanguage)) {
            name = getUserName(database, userId);
        } else if (userId != null && !userId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                // Same quote doubling as in findUser, because the language is placed inside the
                // SQL literal.
                String sql = userSelectSql.replace("#$#", language.trim().replace("'", "''")) + " where " + " userID=? ";
                String[] sqlParams = {userId.trim()};
                // only a database opened here is closed here
                boolean needClose = false;
                if (database == null) {
                    database = dbHelper.getReadableDatabase();
                    needClose = true;
                }
                if (database != null) {
                    if (database.isOpen()) {
                        Cursor cursor = null;
                        try {
                            cursor = database.rawQuery(sql, sqlParams);
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                // Passing true makes the returned name the translation when one is
                                // non-blank, and the base userName otherwise.
                                WaiterInfo user = readUser(cursor, true);
                                if (user != null) {
                                    name = user.getUserName();
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                try {
                                    cursor.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                            if (database != null && needClose) {
                                try {
                                    database.close();
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                    AppLogger.appendLog(e4.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
        return name;
    }

    /**
     * Returns every user ordered by userID, or null rather than an empty list when the table has
     * no rows or the query fails.
     */
    public static List listUsers(String language) {
        List users = null;
        if (language == null || language.equals("") || language.equals(AppSettings.defaultLanguage)) {
            users = listAllUsers();
        } else {
            ensureDatabase();
            if (dbHelper != null) {
                // No where clause here, so orderByUserId is appended straight after the table
                // alias.
                String sql = userSelectSql.replace("#$#", language.trim().replace("'", "''")) + orderByUserId;
                SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.rawQuery(sql, null);
                    if (cursor.getCount() > 0) {
                        users = new ArrayList();
                        // Walks every row in order; readUser only returns null for a null cursor,
                        // so each row becomes one entry in the list.
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            WaiterInfo user = readUser(cursor, true);
                            if (user != null) {
                                users.add(user);
                            }
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    AppLogger.appendLog(e2.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.appendLog(e.getMessage());
                        }
                    }
                    // The database was opened by this method, so it is closed whether or not the
                    // loop finished.
                    if (sqLiteDatabase != null) {
                        try {
                            sqLiteDatabase.close();
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            AppLogger.appendLog(e4.getMessage());
                        }
                    }
                }
            }
        }
        return users;
    }

    /**
     * Copies the helper once; if AppSettings.databaseHelper is still null at that time, the field
     * stays null and the next call tries again.
     */
    private static void ensureDatabase() {
        if (dbHelper == null) {
            dbHelper = AppSettings.databaseHelper;
        }
    }

    /**
     * The default-language path of listUsers: the same ordered full scan, but with an empty
     * translated-name column, so each entry carries its base name.
     */
    private static List listAllUsers() {
        List users = null;
        ensureDatabase();
        if (dbHelper != null) {
            String sql = "select userID,userName,gender,password,cardID,remark,'' as userEnName from Users " + orderByUserId;
            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = sqLiteDatabase.rawQuery(sql, null);
                if (cursor.getCount() > 0) {
                    users = new ArrayList();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        WaiterInfo user = readUser(cursor, false);
                        if (user != null) {
                            users.add(user);
                        }
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                AppLogger.appendLog(e2.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    }
                }
                if (sqLiteDatabase != null) {
                    try {
                        sqLiteDatabase.close();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        AppLogger.appendLog(e4.getMessage());
                    }
                }
            }
        }
        return users;
    }

    /**
     * The parameter is matched against both the userID column and the remark column, and any one
     * matching row makes the result true. Null or empty input returns false without querying.
     */
    public static boolean userExists(String cardId) {
        boolean exists = false;
        if (cardId != null && !cardId.equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                String sql = "select * from Users where userID =? or remark=? ";
                // The same trimmed value is bound to both placeholders.
                String[] sqlParams = {cardId.trim(), cardId.trim()};
                SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.rawQuery(sql, sqlParams);
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        exists = true;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    AppLogger.appendLog(e2.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.appendLog(e.getMessage());
                        }
                    }
                    if (sqLiteDatabase != null) {
                        try {
                            sqLiteDatabase.close();
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            AppLogger.appendLog(e4.getMessage());
                        }
                    }
                }
            }
        }
        return exists;
    }

    /**
     * Every flag is first reset to false so that no right from a previously loaded user carries
     * over.
     */
    private static void refreshRightFlags() {
        waiterRight = false;
        managerRight = false;
        billOperationRight = false;
        cancelPowerRight = false;
        hastenPowerRight = false;
        orderedPowerRight = false;
        suspendPowerRight = false;
        continuePowerRight = false;
        changePriceRight = false;
        tableOperationRight = false;
        waiterOperationRight = false;
        changePeopleCountRight = false;
        scWaiterRight = false;
        unlockKeyRight = false;
        transportKeyRight = false;
        mergeKeyRight = false;
        cancelKeyRight = false;
        prepayBillRight = false;
        handselDishRight = false;
        bkWaiterRight = false;
        orderTempRight = false;
        // Each check is an exact, case-sensitive string match: with rights holding WAITER and
        // PAD_CANCEL_POWER, only waiterRight and cancelPowerRight become true and all other flags
        // stay false.
        if (!rights.isEmpty()) {
            waiterRight = rights.contains("WAITER");
            managerRight = rights.contains("MANAGER");
            billOperationRight = rights.contains("PAD_BILL_OPERATION");
            cancelPowerRight = rights.contains("PAD_CANCEL_POWER");
            hastenPowerRight = rights.contains("PAD_Hasten_POWER");
            orderedPowerRight = rights.contains("PAD_ORDERED_POWER");
            suspendPowerRight = rights.contains("PAD_SUPPEND_POWER");
            continuePowerRight = rights.contains("PAD_CONTINUE_POWER");
            changePriceRight = rights.contains("PAD_CHANGEPRICE_POWER");
            tableOperationRight = rights.contains("PAD_TABLEOPERATION_POWER");
            waiterOperationRight = rights.contains("PAD_WAITEROPERATION_POWER");
            changePeopleCountRight = rights.contains("PAD_CHANGEPEOPLECOUNT_POWER");
            scWaiterRight = rights.contains("SCWAITER");
            unlockKeyRight = rights.contains("PAD_UNLOCK_KEY_POWER");
            transportKeyRight = rights.contains("PAD_TANSPORT_KEY_POWER");
            mergeKeyRight = rights.contains("PAD_MERGE_KEY_POWER");
            cancelKeyRight = rights.contains("PAD_CANCEL_KEY_POWER");
            prepayBillRight = rights.contains("PAD_PREPAYBILL_POWER");
            handselDishRight = rights.contains("PAD_HANDSELDISH_POWER");
            bkWaiterRight = rights.contains("BKWAITER");
            orderTempRight = rights.contains("PAD_ORDERTEMP_POWER");
        }
    }

    /**
     * Replaces the shared rights set with the rightID values stored for this user and recomputes
     * the flags. A null or blank userId, or a missing helper, leaves the previous set and flags
     * untouched.
     */
    public static void loadRights(String userId) {
        if (userId != null && !userId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                // The set is cleared before the query, so a user with no UserRights rows, or a
                // query that fails at once, ends up with an empty set.
                rights.clear();
                String sql = "select userID,rightID,rightName from UserRights where userID=? ";
                String[] sqlParams = {userId.trim()};
                SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                if (sqLiteDatabase != null) {
                    if (sqLiteDatabase.isOpen()) {
                        try {
                            cursor = sqLiteDatabase.rawQuery(sql, sqlParams);
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    // Column 1 is rightID; the userID and rightName columns are
                                    // read by the query but not stored.
                                    rights.add(cursor.getString(1));
                                    cursor.moveToNext();
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        } finally {
                            // Running this in finally keeps the flags in step with whatever rows
                            // were added before an exception: if reading fails after two rows, the
                            // flags reflect just those two rights.
                            refreshRightFlags();
                            if (cursor != null && !cursor.isClosed()) {
                                try {
                                    cursor.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                            if (sqLiteDatabase != null) {
                                try {
                                    sqLiteDatabase.close();
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                    AppLogger.appendLog(e4.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when at least one MemberInfo row has the trimmed card number in memberCard; null or
     * empty input, no match or a failed query give false.
     */
    public static boolean memberCardExists(String memberCardNo) {
        boolean exists = false;
        if (memberCardNo != null && !memberCardNo.equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                String sql = "select * from MemberInfo where memberCard =? ";
                String[] sqlParams = {memberCardNo.trim()};
                SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                try {
                    cursor = sqLiteDatabase.rawQuery(sql, sqlParams);
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            exists = true;
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    AppLogger.appendLog(e2.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.appendLog(e.getMessage());
                        }
                    }
                    if (sqLiteDatabase != null) {
                        try {
                            sqLiteDatabase.close();
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            AppLogger.appendLog(e4.getMessage());
                        }
                    }
                }
            }
        }
        return exists;
    }

    /**
     * The default-language path of findUser: the returned user carries the base name from Users,
     * because the seventh column is always empty here.
     */
    private static WaiterInfo findUserById(String userId) {
        WaiterInfo user = null;
        if (userId != null && !userId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                String sql = "select userID,userName,gender,password,cardID,remark,'' as userEnName from Users " + " where " + " userID=? ";
                String[] sqlParams = {userId.trim()};
                SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                if (sqLiteDatabase != null) {
                    if (sqLiteDatabase.isOpen()) {
                        try {
                            cursor = sqLiteDatabase.rawQuery(sql, sqlParams);
                            // As in findUser, only the first matching row becomes the result.
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                user = readUser(cursor, false);
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            AppLogger.appendLog(e2.getMessage());
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                try {
                                    cursor.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                            if (sqLiteDatabase != null) {
                                try {
                                    sqLiteDatabase.close();
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                    AppLogger.appendLog(e4.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
        return user;
    }
}
