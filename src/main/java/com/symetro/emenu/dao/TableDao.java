/*
 * Reads dining-table data (locations, table types, individual tables and their occupancy state)
 * from the local SQLite database and writes occupancy changes back to the TableInfo table. Each
 * public loader first checks the language tag. A blank tag or the default language takes a private
 * untranslated twin; any other tag runs a query whose correlated subquery pulls a translated name
 * from TranslateInfo. A row reader then turns each cursor row into a model object. The only shared
 * state is the database helper, which ensureDatabase takes lazily from AppSettings before any
 * query. Every loader opens its own database handle and closes it, together with the cursor, in a
 * finally block, and errors raised inside the query blocks are swallowed so callers see null, an
 * empty result or false instead of an exception.
 */
package com.symetro.emenu.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symetro.emenu.model.Area;
import com.symetro.emenu.model.Location;
import com.symetro.emenu.model.TableInfo;
import com.symetro.emenu.model.TableStatus;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members, so it is used through its methods without instances, and all of them
 * share the one cached helper.
 */
public final class TableDao {

    /**
     * Cached database helper; null until ensureDatabase copies it from AppSettings, and while it
     * stays null every method here skips its query or update.
     */
    private static DatabaseHelper dbHelper;
    // the language tag of the translation is bound to the first ? of these queries
    private static String locationSql = "select locationID,locationName,serialNo,remark,(select fieldValue from TranslateInfo where tableName='TableLocation' and columnName='locationName' and id=a.locationID and languageTag=?) as locationEnName from TableLocation a ";
    /**
     * Appended after the where clause; locationID breaks ties between equal serial numbers so the
     * order is stable.
     */
    private static String locationOrder = " order by serialNo,locationID";
    /**
     * Same shape as locationSql: the tag binds to the only placeholder here, so any filter
     * placeholders appended later must follow it in the argument list, and the translation arrives
     * in column 8.
     */
    private static String typeSql = "select typeID,typeName,minConsume,chargeFlag,chargeFormat,chargeFee,serialNo,remark,(select fieldValue from TranslateInfo where tableName='TableType' and columnName='typeName' and id=a.typeID and languageTag=?) as typeEnName from TableType a ";
    private static String typeOrder = " order by serialNo,typeID";
    /**
     * Nineteen base columns at indexes 0 to 18 feed readTable, and the translated table name is
     * column 19; callers put the tag first in their argument arrays because this is the first ? in
     * the final statement.
     */
    private static String tableSql = "select locationID,typeID,tableID,tableName,capacity,lockFlag,lockUser,useFlag,useWaitor,bookFlag,bookUser,minConsume,chargeFlag,chargeFormat,chargeFee,otherUseFlag,priceTypeID,remark,qty,(select fieldValue from TranslateInfo where tableName='TableInfo' and columnName='tableName' and id=a.tableID and languageTag=?) as tableEnName from TableInfo a ";
    /**
     * Tables are listed by ID only, unlike locations and types, which sort by serial number first.
     */
    private static String tableOrder = " order by tableID";

    /**
     * Copies the helper from AppSettings once it is non-null and keeps it afterwards, so later
     * changes to AppSettings.databaseHelper are not picked up; it must run before any dbHelper
     * access.
     */
    private static void ensureDatabase() {
        if (dbHelper == null) {
            dbHelper = AppSettings.databaseHelper;
        }
    }

    /**
     * Maps the current cursor row, columns 0 to 4 as selected by locationSql or the untranslated
     * location query, into a Location without moving the cursor; a null cursor gives null. Text
     * columns that are null become empty strings and the rest are trimmed.
     */
    private static Location readLocation(Cursor cursor, boolean hasEnName) {
        Location location = null;

        if (cursor != null) {
            location = new Location();
            String temp = cursor.getString(0);
            location.setLocationId(temp == null ? "" : temp.trim());
            temp = cursor.getString(1);
            location.setLocationName(temp == null ? "" : temp.trim());
            location.setSerialNo(cursor.getInt(2));
            temp = cursor.getString(3);
            location.setRemark(temp == null ? "" : temp.trim());

            // With hasEnName, a non-blank translation replaces the base name; a null or all-space
            // translation keeps it, so a locationEnName of ' ' leaves locationName as read from
            // column 1.
            if (hasEnName) {
                temp = cursor.getString(4);
                if (temp != null && !temp.trim().equals("")) {
                    location.setLocationName(temp.trim());
                }
            }
        }

        return location;
    }

    /**
     * Maps the current row of a type query into an Area by reading columns 0 to 8 by position, so
     * the select lists in typeSql and loadTypesUntranslated must keep this order; a null cursor
     * gives null.
     */
    private static Area readType(Cursor cursor, boolean hasEnName) {
        Area area = null;
        if (cursor != null) {
            area = new Area();
            String temp = cursor.getString(0);
            area.setTypeId(temp == null ? "" : temp.trim());
            temp = cursor.getString(1);
            area.setTypeName(temp == null ? "" : temp.trim());
            area.setMinConsume(cursor.getFloat(2));
            // Flag columns become booleans by comparing with 1, so any stored value other than 1
            // gives false.
            area.setChargeFlag(cursor.getInt(3) == 1);
            area.setChargeFormat(cursor.getInt(4) == 1);
            area.setChargeFee(cursor.getFloat(5));
            area.setSerialNo(cursor.getInt(6));
            temp = cursor.getString(7);
            area.setRemark(temp == null ? "" : temp.trim());
            if (hasEnName) {
                temp = cursor.getString(8);
                if (temp != null && !temp.trim().equals("")) {
                    area.setTypeName(temp.trim());
                }
            }
        }

        return area;
    }

    /**
     * Maps the current row of a table query into a TableInfo by column position 0 to 19, the order
     * shared by tableSql and both untranslated table queries; a null cursor gives null and the
     * cursor is not advanced.
     */
    private static TableInfo readTable(Cursor cursor, boolean hasEnName) {
        TableInfo table = null;
        if (cursor != null) {
            table = new TableInfo();
            String temp = cursor.getString(0);
            table.setLocationId(temp == null ? "" : temp.trim());
            temp = cursor.getString(1);
            table.setTypeId(temp == null ? "" : temp.trim());
            temp = cursor.getString(2);
            table.setTableId(temp == null ? "" : temp.trim());
            temp = cursor.getString(3);
            table.setTableName(temp == null ? "" : temp.trim());
            table.setCapacity(cursor.getInt(4));
            // Lock, use, book, charge and other-use flags all count as set only when the stored
            // value is exactly 1.
            table.setLockFlag(cursor.getInt(5) == 1);
            temp = cursor.getString(6);
            table.setLockUser(temp == null ? "" : temp.trim());
            table.setUseFlag(cursor.getInt(7) == 1);
            temp = cursor.getString(8);
            table.setUseWaitor(temp == null ? "" : temp.trim());
            table.setBookFlag(cursor.getInt(9) == 1);
            temp = cursor.getString(10);
            table.setBookUser(temp == null ? "" : temp.trim());
            table.setMinConsume(cursor.getFloat(11));
            table.setChargeFlag(cursor.getInt(12) == 1);
            table.setChargeFormat(cursor.getInt(13) == 1);
            table.setChargeFee(cursor.getFloat(14));
            table.setOtherUseFlag(cursor.getInt(15) == 1);
            temp = cursor.getString(16);
            table.setPriceTypeId(temp == null ? "" : temp.trim());
            temp = cursor.getString(17);
            table.setRemark(temp == null ? "" : temp.trim());
            table.setQty(cursor.getInt(18));
            // A translated name overrides tableName only when it is non-blank; tableId and the
            // other fields keep their base values.
            if (hasEnName) {
                temp = cursor.getString(19);
                if (temp != null && !temp.trim().equals("")) {
                    table.setTableName(temp.trim());
                }
            }
        }

        return table;
    }

    /**
     * Returns the locations that have at least one table, with names translated for languageTag.
     * It returns null when there are none, the helper is missing or the query fails, so callers
     * must handle null rather than an empty list.
     */
    public static List loadLocations(String languageTag) {
        List locations = null;

        // A null, empty or default-language tag needs no TranslateInfo lookup, so the untranslated
        // query runs instead.
        if (languageTag == null || languageTag.equals("") || languageTag.equals(AppSettings.defaultLanguage)) {
            locations = loadLocationsUntranslated();
        } else {
            ensureDatabase();

            if (dbHelper != null) {
                StringBuilder sql = new StringBuilder();
                sql.append(locationSql);
                // The in-subquery drops locations with no tables; the where clause sits between
                // locationSql and the order suffix, giving '... from TableLocation a  where
                // locationID in (...)  order by serialNo,locationID'.
                sql.append(" where locationID in (select distinct locationID from TableInfo) ").append(locationOrder);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = null;

                try {
                    // The single bound argument is the trimmed tag, which fills the subquery's
                    // languageTag=? placeholder.
                    cursor = db.rawQuery(sql.toString(), new String[]{languageTag.trim()});
                    // With zero rows the list is never created, so the method returns null rather
                    // than an empty list.
                    if (cursor.getCount() > 0) {
                        locations = new ArrayList();
                        // The loop reads from the first row until the cursor passes the last one,
                        // appending one Location per row in query order.
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            Location location = readLocation(cursor, true);
                            if (location != null) {
                                locations.add(location);
                            }

                            cursor.moveToNext();
                        }
                    }
                } catch (Exception ex) {
                    // Failures are printed and logged, and whatever was collected so far is
                    // returned, so a failure partway through the loop leaves a partial list.
                    ex.printStackTrace();
                    AppLogger.appendLog(ex.getMessage());
                } finally {
                    // The cursor is closed before the database, and each close has its own try so
                    // a failure closing the cursor still lets the database close.
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppLogger.appendLog(ex.getMessage());
                        }
                    }

                    if (db != null) {
                        try {
                            db.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppLogger.appendLog(ex.getMessage());
                        }
                    }
                }
            }
        }

        return locations;
    }

    /**
     * Same result as loadLocations but with base names only; it is called when no translation is
     * needed.
     */
    private static List loadLocationsUntranslated() {
        List locations = null;
        ensureDatabase();

        if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            // The empty locationEnName column keeps the row five columns wide, matching the layout
            // readLocation expects, though it is read with hasEnName false and ignored.
            sql.append("select locationID,locationName,serialNo,remark,'' as locationEnName from TableLocation ");
            sql.append(" where locationID in (select distinct locationID from TableInfo) ").append(locationOrder);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;

            try {
                // No placeholders remain in this statement, so null is passed as the argument
                // array.
                cursor = db.rawQuery(sql.toString(), null);
                if (cursor.getCount() > 0) {
                    locations = new ArrayList();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Location location = readLocation(cursor, false);
                        if (location != null) {
                            locations.add(location);
                        }

                        cursor.moveToNext();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppLogger.appendLog(ex.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLogger.appendLog(ex.getMessage());
                    }
                }

                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLogger.appendLog(ex.getMessage());
                    }
                }
            }
        }

        return locations;
    }

    /**
     * Returns the table types used by at least one table, optionally limited to one location, with
     * translated names; the result is null when nothing matches or the query fails.
     */
    public static List loadTypes(String locationID, String languageTag) {
        List types = null;
        if (languageTag == null || languageTag.equals("") || languageTag.equals(AppSettings.defaultLanguage)) {
            types = loadTypesUntranslated(locationID);
        } else {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder sql = new StringBuilder();
                // Arguments are collected in placeholder order: the tag for the translation
                // subquery first, then the optional location filter.
                List<String> args = new ArrayList<String>();
                sql.append(typeSql);
                args.add(languageTag.trim());
                sql.append(" where typeID in (select distinct typeID from TableInfo");
                // A null or blank location means no filter, so types used by any table are
                // returned.
                if (locationID != null && !locationID.trim().equals("")) {
                    sql.append(" where locationId=?");
                    args.add(locationID.trim());
                }
                // The closing parenthesis ends the in-subquery whether or not the filter was
                // added; with locationID ' A1 ' the tail becomes '... from TableInfo where
                // locationId=?)  order by serialNo,typeID' with arguments [tag, 'A1'].
                sql.append(") ").append(typeOrder);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                try {
                    // toArray(new String[0]) turns the collected arguments into the array that
                    // rawQuery binds in order.
                    cursor = db.rawQuery(sql.toString(), args.toArray(new String[0]));
                    if (cursor.getCount() > 0) {
                        types = new ArrayList();
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            Area area = readType(cursor, true);
                            if (area != null) {
                                types.add(area);
                            }

                            cursor.moveToNext();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLogger.appendLog(ex.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppLogger.appendLog(ex.getMessage());
                        }
                    }

                    if (db != null) {
                        try {
                            db.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppLogger.appendLog(ex.getMessage());
                        }
                    }
                }
            }
        }
        return types;
    }

    /**
     * Untranslated twin of loadTypes; with a blank location the argument array is empty because
     * the statement then has no placeholders.
     */
    private static List loadTypesUntranslated(String locationID) {
        List types = null;
        ensureDatabase();
        if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            List<String> args = new ArrayList<String>();
            // Selects '' as column 8 so the row layout matches typeSql for readType.
            sql.append("select typeID,typeName,minConsume,chargeFlag,chargeFormat,chargeFee,serialNo,remark,'' as typeEnName from TableType ");
            sql.append(" where typeID in (select distinct typeID from TableInfo");
            if (locationID != null && !locationID.trim().equals("")) {
                sql.append(" where locationId=?");
                args.add(locationID.trim());
            }

            sql.append(") ").append(typeOrder);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql.toString(), args.toArray(new String[0]));
                if (cursor.getCount() > 0) {
                    types = new ArrayList();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        Area area = readType(cursor, false);
                        if (area != null) {
                            types.add(area);
                        }

                        cursor.moveToNext();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppLogger.appendLog(ex.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLogger.appendLog(ex.getMessage());
                    }
                }

                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLogger.appendLog(ex.getMessage());
                    }
                }
            }
        }

        return types;
    }

    /**
     * Returns tables filtered by location, type, both or neither, with translated names and
     * ordered by table ID; the result is null when none match or the query fails.
     */
    public static List loadTables(String locationID, String typeID, String languageTag) {
        List tables = null;
        if (languageTag == null || languageTag.equals("") || languageTag.equals(AppSettings.defaultLanguage)) {
            tables = loadTablesUntranslated(locationID, typeID);
        } else {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder sql = new StringBuilder();
                List<String> args = new ArrayList<String>();
                sql.append(tableSql);
                // The tag goes in first because the translation subquery in tableSql holds the
                // earliest placeholder.
                args.add(languageTag.trim());
                StringBuilder where = new StringBuilder();
                // Each filter is used only if it is non-null and non-blank after trimming, and its
                // argument is appended right after its placeholder text so the two stay aligned.
                if (locationID != null && !locationID.trim().equals("") || typeID != null && !typeID.trim().equals("")) {
                    if (locationID != null && !locationID.trim().equals("")) {
                        where.append(" locationId=?");
                        args.add(locationID.trim());
                    }
                    if (typeID != null && !typeID.trim().equals("")) {
                        // The ' and ' joiner is added only when a location condition precedes the
                        // type condition.
                        if (where.length() > 0) {
                            where.append(" and ");
                        }

                        where.append(" typeID=?");
                        args.add(typeID.trim());
                    }
                }

                // With both filters, e.g. locationID 'L1' and typeID 'T2', the statement ends in '
                // where  locationId=? and  typeID=? order by tableID' with arguments [tag, 'L1',
                // 'T2']; with neither filter no where clause is added and every table is returned.
                if (where.length() > 0) {
                    sql.append(" where ");
                    sql.append(where.toString());
                }

                sql.append(tableOrder);
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sql.toString(), args.toArray(new String[0]));
                    if (cursor.getCount() > 0) {
                        tables = new ArrayList();
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            TableInfo table = readTable(cursor, true);
                            if (table != null) {
                                tables.add(table);
                            }

                            cursor.moveToNext();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLogger.appendLog(ex.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppLogger.appendLog(ex.getMessage());
                        }
                    }

                    if (db != null) {
                        try {
                            db.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppLogger.appendLog(ex.getMessage());
                        }
                    }
                }
            }
        }
        return tables;
    }

    /**
     * Untranslated twin of loadTables, building the same optional where clause but without the
     * leading tag argument.
     */
    private static List loadTablesUntranslated(String locationID, String typeID) {
        List tables = null;
        ensureDatabase();
        if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            List<String> args = new ArrayList<String>();
            // Twenty columns, with '' in position 19, so readTable finds every field at the index
            // tableSql uses.
            sql.append("select locationID,typeID,tableID,tableName,capacity,lockFlag,lockUser,useFlag,useWaitor,bookFlag,bookUser,minConsume,chargeFlag,chargeFormat,chargeFee,otherUseFlag,priceTypeID,remark,qty,'' as tableEnName from TableInfo ");
            StringBuilder where = new StringBuilder();

            // With only typeID 'T2' the clause is ' where  typeID=?' and the arguments are ['T2'];
            // with neither filter the array is empty.
            if (locationID != null && !locationID.trim().equals("") || typeID != null && !typeID.trim().equals("")) {
                if (locationID != null && !locationID.trim().equals("")) {
                    where.append(" locationId=?");
                    args.add(locationID.trim());
                }

                if (typeID != null && !typeID.trim().equals("")) {
                    if (where.length() > 0) {
                        where.append(" and ");
                    }

                    where.append(" typeID=?");
                    args.add(typeID.trim());
                }
            }

            if (where.length() > 0) {
                sql.append(" where ");
                sql.append(where.toString());
            }

            sql.append(tableOrder);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.rawQuery(sql.toString(), args.toArray(new String[0]));
                if (cursor.getCount() > 0) {
                    tables = new ArrayList();
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        TableInfo table = readTable(cursor, false);
                        if (table != null) {
                            tables.add(table);
                        }

                        cursor.moveToNext();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppLogger.appendLog(ex.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLogger.appendLog(ex.getMessage());
                    }
                }

                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLogger.appendLog(ex.getMessage());
                    }
                }
            }
        }

        return tables;
    }

    /**
     * Writes one table's use state, lock state and quantity, derived from tableStatus, into
     * TableInfo and reports whether the statement ran without an exception. A null db makes it
     * open and close its own writable database. A non-null db is used as given, which lets
     * updateTableStatuses run several updates inside one transaction. Returns false when no helper
     * is available.
     */
    public static boolean updateTableStatus(SQLiteDatabase db, TableStatus tableStatus) {
        ensureDatabase();
        if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            boolean created = false;
            sql.append("update TableInfo set useFlag=?,useWaitor=?,lockFlag=?,lockUser=?,qty=? ");
            sql.append(" where tableID=? ");
            // Six values for the six placeholders, in order: useFlag, useWaitor, lockFlag,
            // lockUser, qty, tableID.
            String[] values = new String[6];
            // 1: locked by the user, 2: in use by the user, anything else: free
            switch (tableStatus.getStatus()) {
                // Status 1 with user 'u7' gives both the use and the lock to that user:
                // ['1','u7','1','u7', ...].
                case 1:
                    values[0] = "1";
                    values[1] = tableStatus.getUserId();
                    values[2] = "1";
                    values[3] = tableStatus.getUserId();
                    break;
                // Status 2 marks the table as in use by the user and clears any lock:
                // ['1','u7','0','', ...].
                case 2:
                    values[0] = "1";
                    values[1] = tableStatus.getUserId();
                    values[2] = "0";
                    values[3] = "";
                    break;
                // Status 0 and any unknown value clear both, so an out-of-range status frees the
                // table rather than failing.
                case 0:
                default:
                    values[0] = "0";
                    values[1] = "";
                    values[2] = "0";
                    values[3] = "";
            }

            // The quantity is bound as text, so qty 4 becomes '4'; the table ID goes last to match
            // the where clause.
            values[4] = "" + tableStatus.getQty();
            values[5] = tableStatus.getTableId();
            // a database opened here is closed here; a passed one is left to the caller
            if (db == null) {
                db = dbHelper.getWritableDatabase();
                created = true;
            }

            try {
                // execSQL returns nothing, so success means only that no exception was thrown; an
                // ID that matches no row still yields true.
                db.execSQL(sql.toString(), values);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                AppLogger.appendLog(ex.getMessage());
                return false;
            } finally {
                // Only a database opened by this call is closed, so a caller's handle stays open
                // for its further updates.
                if (db != null && created) {
                    try {
                        db.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLogger.appendLog(ex.getMessage());
                    }
                }

            }
        }

        // Reached only when the helper is missing, because the try block returns on both of its
        // paths.
        return false;
    }

    /**
     * Applies every status in one transaction, so either all rows are updated or none are. Returns
     * false for an empty list, a missing helper or any failed update, and an element that is not a
     * TableStatus fails the cast and also gives false; the list itself must not be null.
     */
    public static boolean updateTableStatuses(List tableStatuses) {
        if (tableStatuses.size() > 0) {
            ensureDatabase();
            if (dbHelper != null) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The handle is passed to updateTableStatus, which then neither opens nor closes a
                // database of its own.
                db.beginTransaction();

                try {
                    int i = 0;
                    for (int n = tableStatuses.size(); i < n; ++i) {
                        TableStatus tableStatus = (TableStatus) tableStatuses.get(i);
                        // A false result is turned into an exception so control jumps to the catch
                        // and the transaction is left unmarked.
                        if (!updateTableStatus(db, tableStatus)) {
                            throw new Exception("failed to update");
                        }
                    }
                    // Marking success is the last step inside try, so endTransaction commits only
                    // when every update returned true.
                    db.setTransactionSuccessful();
                    return true;
                } catch (Exception ex) {
                    return false;
                } finally {
                    // endTransaction commits if setTransactionSuccessful was called and rolls back
                    // otherwise; it runs on both the true and false return paths.
                    db.endTransaction();
                }
            }
        }

        return false;
    }

    /**
     * Loads one table by ID, with its name translated for languageTag or untranslated for a blank
     * or default tag. Returns null for a blank ID, no matching row, an unopened database or a
     * query error.
     */
    public static TableInfo loadTable(String tableID, String languageTag) {
        TableInfo table = null;
        // A null or blank ID skips both paths and returns null.
        if (tableID != null && !tableID.trim().equals("")) {
            if (languageTag != null && !languageTag.equals("") && !languageTag.equals(AppSettings.defaultLanguage)) {
                ensureDatabase();
                if (dbHelper != null) {
                    StringBuilder sql = new StringBuilder();
                    sql.append(tableSql);
                    sql.append(" where ");
                    sql.append(" tableID=? ");
                    // The tag precedes the ID because the translation subquery's placeholder comes
                    // before tableID=? in the statement.
                    String[] parms = new String[]{languageTag.trim(), tableID.trim()};
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    // If the helper hands back a null or closed database, no query runs and null
                    // is returned.
                    if (db != null && db.isOpen()) {
                        Cursor cursor = null;
                        try {
                            cursor = db.rawQuery(sql.toString(), parms);
                            // Only the first matching row is read; moveToFirst also positions the
                            // cursor for readTable.
                            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                                table = readTable(cursor, true);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppLogger.appendLog(ex.getMessage());
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                try {
                                    cursor.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    AppLogger.appendLog(ex.getMessage());
                                }
                            }

                            if (db != null) {
                                try {
                                    db.close();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    AppLogger.appendLog(ex.getMessage());
                                }
                            }
                        }
                    }
                }
            } else {
                // A null, empty or default tag, with the ID already known to be non-blank, goes to
                // the untranslated query.
                table = loadTableUntranslated(tableID);
            }
        }
        return table;
    }

    /**
     * Untranslated twin of loadTable; it repeats the blank-ID check and returns null for a blank
     * ID.
     */
    private static TableInfo loadTableUntranslated(String tableID) {
        TableInfo table = null;
        if (tableID != null && !tableID.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder sql = new StringBuilder();
                // '' fills column 19 so readTable's layout is unchanged.
                sql.append("select locationID,typeID,tableID,tableName,capacity,lockFlag,lockUser,useFlag,useWaitor,bookFlag,bookUser,minConsume,chargeFlag,chargeFormat,chargeFee,otherUseFlag,priceTypeID,remark,qty,'' as tableEnName from TableInfo ");
                sql.append(" where ");
                sql.append(" tableID=? ");
                String[] parms = new String[]{tableID.trim()};
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                if (db != null && db.isOpen()) {
                    Cursor cursor = null;
                    try {
                        cursor = db.rawQuery(sql.toString(), parms);
                        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                            table = readTable(cursor, false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLogger.appendLog(ex.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                AppLogger.appendLog(ex.getMessage());
                            }
                        }

                        if (db != null) {
                            try {
                                db.close();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                AppLogger.appendLog(ex.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return table;
    }

    /**
     * Loads one table's occupancy as a TableStatus and resolves the holder's display name in
     * languageTag. If no row matches, this path returns the freshly created empty TableStatus,
     * while the untranslated path returns null. tableID must be non-null, since it is trimmed
     * before the query.
     */
    public static TableStatus loadTableStatus(String tableID, String languageTag) {
        TableStatus tableStatus = new TableStatus();
        if (languageTag == null || languageTag.equals("") || languageTag.equals(AppSettings.defaultLanguage)) {
            tableStatus = loadTableStatusUntranslated(tableID);
        } else {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder sql = new StringBuilder();
                sql.append("select tableID,useFlag,useWaitor,lockFlag,lockUser,qty ");
                sql.append(" from TableInfo where tableID=?");
                // tableID is trimmed before binding, so ' T05 ' matches a stored 'T05'.
                String[] parms = new String[]{tableID.trim()};
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                try {
                    cursor = db.rawQuery(sql.toString(), parms);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        String userName = null;
                        // Each matching row replaces tableStatus, so if several rows share the ID,
                        // the last one is returned.
                        while (!cursor.isAfterLast()) {
                            tableStatus = new TableStatus();
                            String temp = cursor.getString(0);
                            tableStatus.setTableId(temp == null ? "" : temp.trim());

                            temp = null;
                            int status = 0;
                            // The lock is checked before use. A locked row reports status 1 and
                            // takes its user from lockUser even if useFlag is also 1. An unlocked
                            // row in use reports status 2 with useWaitor. Any other row stays at
                            // status 0 with no user.
                            if (cursor.getInt(3) == 1) {
                                status = 1;
                                temp = cursor.getString(4);
                            } else if (cursor.getInt(1) == 1) {
                                status = 2;
                                temp = cursor.getString(2);
                            }

                            tableStatus.setStatus(status);
                            if (temp != null && !temp.trim().equals("")) {
                                // The user lookup is handed the still-open database, so it runs
                                // before the finally block closes it.
                                userName = UserDao.getLocalizedUserName(db, temp, languageTag);
                            }
                            // The user ID and name are stored only when userName is non-blank.
                            if (userName != null && !userName.trim().equals("")) {
                                tableStatus.setUserId(temp.trim());
                                tableStatus.setUserName(userName.trim());
                            }
                            tableStatus.setQty(cursor.getInt(5));

                            cursor.moveToNext();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLogger.appendLog(ex.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppLogger.appendLog(ex.getMessage());
                        }
                    }

                    if (db != null) {
                        try {
                            db.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppLogger.appendLog(ex.getMessage());
                        }
                    }
                }
            }
        }

        return tableStatus;
    }

    /**
     * Untranslated twin of loadTableStatus; returns null when no row matches or the query fails.
     */
    private static TableStatus loadTableStatusUntranslated(String tableID) {
        TableStatus tableStatus = null;
        ensureDatabase();
        if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("select tableID,useFlag,useWaitor,lockFlag,lockUser,qty ");
            sql.append(" from TableInfo  where tableID=?");
            String[] parms = new String[]{tableID.trim()};
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;

            try {
                cursor = db.rawQuery(sql.toString(), parms);
                // Only the first matching row is read.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    tableStatus = new TableStatus();
                    String temp = cursor.getString(0);
                    tableStatus.setTableId(temp == null ? "" : temp.trim());

                    int status = 0;
                    if (cursor.getInt(3) == 1) {
                        status = 1;
                        cursor.getString(4);
                    } else if (cursor.getInt(1) == 1) {
                        status = 2;
                        cursor.getString(2);
                    }
                    tableStatus.setStatus(status);

                    temp = cursor.getString(2);
                    if (temp != null && !temp.trim().equals("")) {
                        String userName = UserDao.getUserName(db, temp);
                        if (userName != null && !userName.trim().equals("")) {
                            tableStatus.setUserId(temp.trim());
                            tableStatus.setUserName(userName.trim());
                        }
                    } else {
                        // A blank user column sets both user fields to empty strings explicitly.
                        tableStatus.setUserId("");
                        tableStatus.setUserName("");
                    }

                    tableStatus.setQty(cursor.getInt(5));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppLogger.appendLog(ex.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLogger.appendLog(ex.getMessage());
                    }
                }

                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLogger.appendLog(ex.getMessage());
                    }
                }
            }
        }

        return tableStatus;
    }

    /**
     * Returns the occupancy of every table ordered by ID, with holder names in languageTag. The
     * result starts as an empty list, so callers get an empty list rather than null when there are
     * no tables or the query fails before any row is added. languageTag must not be null, since
     * equals is called on it before any other check.
     */
    public static List loadTableStatuses(String languageTag) {
        List tableStatuses = new ArrayList();
        if (languageTag.equals("") || languageTag.equals(AppSettings.defaultLanguage)) {
            tableStatuses = loadTableStatusesUntranslated();
        } else {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder sql = new StringBuilder();
                sql.append("select tableID,useFlag,useWaitor,lockFlag,lockUser,qty ");
                // No filter and no placeholders, so null is passed as the argument array.
                sql.append(" from TableInfo order by tableID");
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor = null;

                try {
                    cursor = db.rawQuery(sql.toString(), null);
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            TableStatus tableStatus = new TableStatus();
                            String temp = cursor.getString(0);
                            tableStatus.setTableId(temp == null ? "" : temp.trim());

                            temp = null;
                            int status = 0;
                            // Same status rule as loadTableStatus: the lock wins over use, and the
                            // user column follows whichever flag was chosen.
                            if (cursor.getInt(3) == 1) {
                                status = 1;
                                temp = cursor.getString(4);
                            } else if (cursor.getInt(1) == 1) {
                                status = 2;
                                temp = cursor.getString(2);
                            }

                            tableStatus.setStatus(status);
                            // userName is reset for every row, so a name found for one table
                            // cannot carry into the next.
                            String userName = null;
                            if (temp != null && !temp.trim().equals("")) {
                                userName = UserDao.getLocalizedUserName(db, temp, languageTag);
                            }
                            if (userName != null && !userName.trim().equals("")) {
                                tableStatus.setUserId(temp.trim());
                                tableStatus.setUserName(userName.trim());
                            }
                            tableStatus.setQty(cursor.getInt(5));
                            // Each row adds one entry, including free tables with status 0 and no
                            // user.
                            tableStatuses.add(tableStatus);

                            cursor.moveToNext();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppLogger.appendLog(ex.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        try {
                            cursor.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppLogger.appendLog(ex.getMessage());
                        }
                    }

                    if (db != null) {
                        try {
                            db.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            AppLogger.appendLog(ex.getMessage());
                        }
                    }
                }
            }
        }

        return tableStatuses;
    }

    /**
     * Untranslated twin of loadTableStatuses, resolving holder names through UserDao.getUserName
     * on the open database.
     */
    private static List loadTableStatusesUntranslated() {
        List tableStatuses = new ArrayList();
        ensureDatabase();
        if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("select tableID,useFlag,useWaitor,lockFlag,lockUser,qty ");
            sql.append(" from TableInfo order by tableID");
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;

            try {
                cursor = db.rawQuery(sql.toString(), null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        TableStatus tableStatus = new TableStatus();
                        String temp = cursor.getString(0);
                        tableStatus.setTableId(temp == null ? "" : temp.trim());

                        temp = null;
                        int status = 0;
                        if (cursor.getInt(3) == 1) {
                            status = 1;
                            temp = cursor.getString(4);
                        } else if (cursor.getInt(1) == 1) {
                            status = 2;
                            temp = cursor.getString(2);
                        }

                        tableStatus.setStatus(status);
                        String userName = null;
                        if (temp != null && !temp.trim().equals("")) {
                            // A free table, or a user whose name comes back blank, leaves both
                            // user fields at the TableStatus defaults.
                            userName = UserDao.getUserName(db, temp);
                            if (userName != null && !userName.trim().equals("")) {
                                tableStatus.setUserId(temp.trim());
                                tableStatus.setUserName(userName.trim());
                            }
                        }
                        tableStatus.setQty(cursor.getInt(5));
                        tableStatuses.add(tableStatus);

                        cursor.moveToNext();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppLogger.appendLog(ex.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLogger.appendLog(ex.getMessage());
                    }
                }

                if (db != null) {
                    try {
                        db.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        AppLogger.appendLog(ex.getMessage());
                    }
                }
            }
        }

        // Empty when no helper is set, no table exists or the query failed before the first row.
        return tableStatuses;
    }
}
