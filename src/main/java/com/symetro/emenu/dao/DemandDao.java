/*
 * Reads dish demand options (tastes, purchase methods, special requests) from the SQLite tables
 * GoodsDemand, GoodsDemandDetail and TranslateInfo, and converts the encoded selection string
 * "[id]*count,[id]*count" into counts, grouped maps, display names and charges. Every method is
 * static and shares one DatabaseHelper reference that initDatabase copies from AppSettings on
 * first use; some methods use AppSettings.databaseHelper directly instead. A method that opens its
 * own readable database closes it before returning, while one given a SQLiteDatabase by its caller
 * leaves it open, which lets formatDemandNames run many name lookups over one connection. Failures
 * are logged and swallowed, so callers get null or partial results rather than exceptions.
 */
package com.symetro.emenu.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.symetro.emenu.model.Demand;
import com.symetro.emenu.model.DemandItem;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class DemandDao {

  /**
   * Null until initDatabase runs; stays null if AppSettings.databaseHelper is still null at that
   * point.
   */
  private static DatabaseHelper database;
  /**
   * Columns come back in a fixed order, goodsID 0 through remark 6 and the translation
   * demandEnName 7, which readDemandDetail and queryLocalizedDemandName read by position. The
   * '#$#' marker is replaced with the language tag as plain text, and callers append their own
   * where clause after the trailing space.
   */
  private static String demandQuery = "select goodsID,typeID,demandID,demandName,chargeFlag,chargeFee," +
  "remark,(select fieldValue from TranslateInfo where tableName='GoodsDemand' and columnName='demandName' and id=a.demandID and languageTag='#$#') as demandEnName " +
  "from GoodsDemandDetail a ";
  /**
   * The leading space is needed because this is concatenated straight onto the end of a query.
   */
  private static String orderClause = " order by typeID,demandID";

  /**
   * Splits on commas, then on '*', and maps each name to its count, which stays 0 when the count
   * is missing or not a number; a repeated name keeps the last count. Example: "[A1]*2,[B3]" gives
   * {A1=2, B3=0}. An empty string gives one entry, a null key with count 0.
   */
  public static HashMap parseDemandCounts(String demands) {
    String[] demandNamesAndCount = demands.split(",");
    HashMap demandNameAndCount = null;
    if (demandNamesAndCount != null && demandNamesAndCount.length > 0) {
      demandNameAndCount = new HashMap();
      for (int i = 0; i < demandNamesAndCount.length; i ++) {
        String[] nameAndCount = demandNamesAndCount[i].split("\\*");
        if (nameAndCount != null) {
          String demandName = null;
          // Drops the first and last character, the brackets, so "[A1]" becomes "A1"; a name under
          // two characters becomes a null key.
          if (nameAndCount.length > 0 && nameAndCount[0].length() >= 2) {
            demandName = nameAndCount[0].substring(1, nameAndCount[0].length() - 1);
          }
          String countStr = null;
          int count = 0;
          if (nameAndCount.length > 1) {
            countStr = nameAndCount[1];
            try {
              // A bad count is logged and left at 0, and the entry is still stored.
              count = Integer.parseInt(countStr);
            } catch(Exception ex) {
              ex.printStackTrace();
              AppLogger.appendLog(ex.getMessage());
            }
          }
          demandNameAndCount.put(demandName, count);
        }
      }
    }
    return demandNameAndCount;
  }

  /**
   * Looks up each demand's typeID in GoodsDemand and sorts it into three comma-joined strings
   * under "taste", "method" and "require". Demands with an unknown id or any other typeID are
   * dropped, and a bucket with nothing in it maps to an empty string. Returns null for empty input
   * or when the database cannot be opened.
   */
  public static Map splitDemandsByType(String demands) {
    if (TextUtils.isEmpty(demands)) {
      return null;
    }

    String[] demandNames = demands.split(",");

    // This connection comes from AppSettings directly and is closed after the loop.
    SQLiteDatabase mDb = AppSettings.databaseHelper.getReadableDatabase();

    Cursor cursor = null;
    String sql = null;
    if (mDb != null && mDb.isOpen()) {
      StringBuilder specialTastes = new StringBuilder("");
      StringBuilder buyMethod = new StringBuilder("");
      StringBuilder specialRequest = new StringBuilder("");

      for (String demand: demandNames) {
        String[] pairs = demand.split("\\*");
        if (pairs == null) {
          continue;
        }

        // Brackets are removed wherever they appear. Unlike parseDemandCounts, the count defaults
        // to "1" here, is kept as text without parsing, and is taken only when the entry has
        // exactly two parts.
        String demandName = pairs[0].replace("[", "").replace("]", "");
        String count = "1";
        if (pairs.length == 2) {
          count = pairs[1];
        }

        sql = "select typeID from GoodsDemand where demandID=?";
        try {
          // If the query throws, cursor is still null from the reset below, so the entry is
          // skipped.
          cursor = mDb.rawQuery(sql, new String[] {demandName});
        } catch(Exception ex) {
          ex.printStackTrace();
          AppLogger.appendLog(ex.getMessage());
        }
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
          // Only purchase methods keep the bracket and count format. Example: "[D1]*2,[D2]" with
          // D1 of type 0 and D2 of type 1 gives method "[D1]*2", taste "D2" and require "".
          switch (cursor.getInt(0)) {
            case 0://Method of purchase
              buyMethod.append("[");
              buyMethod.append(demandName);
              buyMethod.append("]");
              buyMethod.append("*");
              buyMethod.append(count);
              buyMethod.append(",");
              break;
            case 1://Special taste
              specialTastes.append(demandName);
              specialTastes.append(",");
              break;
            case 2://Special requirements
              specialRequest.append(demandName);
              specialRequest.append(",");
              break;
          }
        }
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
        // Clearing the reference stops a failed query in the next pass from reading this closed
        // cursor.
        cursor = null;
      }
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
      if (mDb != null && mDb.isOpen()) {
        mDb.close();
      }

      String specialTastesValue = specialTastes.toString();
      String buyMethodValue = buyMethod.toString();
      String specialRequestValue = specialRequest.toString();
      // Each append ends with a comma, so the last comma is always the trailing one and cutting
      // there leaves the clean list.
      if (specialTastesValue.lastIndexOf(",") != -1) {
        specialTastesValue = specialTastesValue.substring(0, specialTastesValue.lastIndexOf(","));
      }
      if (buyMethodValue.lastIndexOf(",") != -1) {
        buyMethodValue = buyMethodValue.substring(0, buyMethodValue.lastIndexOf(","));
      }
      if (specialRequestValue.lastIndexOf(",") != -1) {
        specialRequestValue = specialRequestValue.substring(0, specialRequestValue.lastIndexOf(","));
      }

      Map demandsByType = new HashMap();
      demandsByType.put("taste", specialTastesValue);
      demandsByType.put("method", buyMethodValue);
      demandsByType.put("require", specialRequestValue);
      return demandsByType;
    }

    return null;
  }

  /**
   * Expects Map.Entry elements keyed by demand id (String) with an Integer count, for example a
   * map's entrySet. Each entry is matched to the first DemandItem with that id; unmatched entries
   * are skipped. Returns {summary String, total Float}. Example: entry D1=2 and item D1 named
   * "Spicy", chargeable with fee 1.5, gives {"Spicy*2", 3.0}. A count of 0 lists the bare name and
   * adds no charge. Returns null for a null or empty set or a null list.
   */
  public static Object[] summarizeSelection(Set demandSet, List demandItems) {
    if (demandSet == null || demandSet.isEmpty() || demandItems == null) {
      return null;
    }

    Object [] retData = new Object[2];

    StringBuilder summary = new StringBuilder();
    float chargeTotal = 0.0f;
    for (Object entry: demandSet) {
      int entrySize = demandItems.size();
      for (int i = 0; demandItems != null && i < entrySize; i ++) {
        DemandItem curItem = (DemandItem)demandItems.get(i);
        String key = (String)((Map.Entry)entry).getKey();
        if (key != null && key.equals(curItem.getDemandId())) {
          summary.append(curItem.getDemandName());
          // The "*count" suffix is shown only for positive counts.
          if (((Integer)((Map.Entry)entry).getValue()).intValue() > 0) {
            summary.append("*").append(((Map.Entry)entry).getValue());
          }
          summary.append(",");
          if (curItem.isChargeFlag()) {
            double chargeFee = curItem.getChargeFee();
            // Each step is computed in double and narrowed back to float, so rounding builds up in
            // float.
            chargeTotal = (float)(((Integer)((Map.Entry)entry).getValue()).intValue() * chargeFee + chargeTotal);
          }
          break;
        }
      }
    }

    // Removes the trailing comma; with no matches the summary stays "".
    int pos = summary.lastIndexOf(",");
    if (pos >= 0) {
      summary.deleteCharAt(pos);
    }
    retData[0] = summary.toString();
    retData[1] = chargeTotal;

    return retData;
  }

  /**
   * Copies the shared helper only while the field is null, so a later call can still pick it up if
   * AppSettings set it afterwards.
   */
  private static void initDatabase() {
    if (database == null) {
      database = AppSettings.databaseHelper;
    }
  }

  /**
   * Loads every GoodsDemand row, ordered by typeID then demandID, into Demand objects. Returns
   * null when there are no rows or the query fails. A passed-in db is left open; one opened here
   * is closed.
   */
  public static List loadAllDemands(SQLiteDatabase db) {
    String sql = "select typeID,demandID,demandName,chargeFlag,chargeFee,remark from goodsDemand " + orderClause;

    List allDemands = null;
    Cursor cursor = null;

    boolean newDbInstance = false;
    if (db == null) {
      initDatabase();
      db = database.getReadableDatabase();
      newDbInstance = true;
    }
    try {
      cursor = db.rawQuery(sql, null);
      if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        allDemands = new ArrayList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          Demand curDemand = new Demand();
          curDemand.setTypeId(cursor.getString(0));
          curDemand.setDemandId(cursor.getString(1));
          curDemand.setDemandName(cursor.getString(2));
          // The flag is stored as an integer and only the value 1 counts as chargeable.
          curDemand.setChargeFlag(cursor.getInt(3) == 1);
          curDemand.setChargeFee(cursor.getDouble(4));
          curDemand.setRemark(cursor.getString(5));
          allDemands.add(curDemand);
          cursor.moveToNext();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      AppLogger.appendLog(ex.getMessage());
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        try { cursor.close(); } catch (Exception ex) {ex.printStackTrace(); AppLogger.appendLog(ex.getMessage());}
      }
      if (db != null && newDbInstance) {
        try { db.close(); } catch(Exception ex) {ex.printStackTrace(); AppLogger.appendLog(ex.getMessage());};
      }
    }
    return allDemands;
  }

  /**
   * Returns the untranslated demandName, column 3 of the first GoodsDemandDetail row matching the
   * trimmed goods and demand ids. Blank ids, no row or an error give null.
   */
  private static String queryDemandName(SQLiteDatabase db, String gid, String did) {
    if (did == null || did.trim().equals("") || gid == null || gid.trim().equals("")) {
      return null;
    }

    initDatabase();

    // This check runs even when the caller supplied db, so a null shared helper gives null without
    // querying.
    if (database == null) {
      return null;
    }

    String sql = "select goodsID,typeID,demandID,demandName,chargeFlag,chargeFee," +
    "remark,'' as demandEnName " +
    "from GoodsDemandDetail ";
    sql += " where goodsID=? and demandID=? ";

    String[] sqlParam = {gid.trim(), did.trim()};
    String demandName = null;
    Cursor cursor = null;
    boolean newDbInstance = false;
    if (db == null) {
      db = database.getReadableDatabase();
      newDbInstance = true;
    }
    try {
      cursor = db.rawQuery(sql.toString(), sqlParam);
      if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        demandName = cursor.getString(3);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      AppLogger.appendLog(ex.getMessage());
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        try { cursor.close(); } catch(Exception ex) {ex.printStackTrace(); AppLogger.appendLog(ex.getMessage());};
      }
      if (db != null && newDbInstance) {
        try { db.close(); } catch(Exception ex) {ex.printStackTrace(); AppLogger.appendLog(ex.getMessage());};
      }
    }
    return demandName;
  }

  /**
   * For a blank or default language it delegates to queryDemandName. Otherwise it reads the
   * translation in column 7 and falls back to the base name in column 3 when the translation is
   * null or blank. Example: base name "Mild" with no TranslateInfo row for the language returns
   * "Mild".
   */
  private static String queryLocalizedDemandName(SQLiteDatabase db, String gid, String did, String language) {
    if (language == null || language.equals("") || language.equals(AppSettings.defaultLanguage)) {
      return queryDemandName(db, gid, did);
    }
    if (did == null || did.trim().equals("") || gid == null || gid.trim().equals("")) {
      return null;
    }

    initDatabase();

    if (database == null) {
      return null;
    }

    // The language tag goes into the SQL text itself, while the ids below are bound as parameters.
    String sql = demandQuery.replace("#$#", language.trim());
    sql += " where goodsID=? and demandID=? ";

    String[] sqlParam = {gid.trim(), did.trim()};
    String demandName = null;
    Cursor cursor = null;
    boolean newDbInstance = false;
    if (db == null) {
      db = database.getReadableDatabase();
      newDbInstance = true;
    }
    try {
      cursor = db.rawQuery(sql.toString(), sqlParam);
      if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        demandName = cursor.getString(3);
        demandName = cursor.getString(7) == null || cursor.getString(7).trim().equals("") ? 
          demandName : cursor.getString(7);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      AppLogger.appendLog(ex.getMessage());
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        try { cursor.close(); } catch(Exception ex) {ex.printStackTrace(); AppLogger.appendLog(ex.getMessage());};
      }
      if (db != null && newDbInstance) {
        try { db.close(); } catch(Exception ex) {ex.printStackTrace(); AppLogger.appendLog(ex.getMessage());};
      }
    }
    return demandName;
  }

  // Turns "[demandID]*count,..." into "name*count,...", followed by ";" and the note if any
  public static String formatDemandNames(String goodsId, String demands, String note) {
    // A looked-up name that comes back empty drops that entry entirely, its count is shown only
    // when positive, and a missing or bad count becomes 0. Example: "[D1]*2,[D2]" with names Hot
    // and Mild and the note "no ice" gives "Hot*2,Mild;no ice".
    StringBuilder result = new StringBuilder("");
    if (demands != null && !TextUtils.isEmpty(demands)) {
      ArrayList demandIds = new ArrayList();
      ArrayList counts = new ArrayList();
      String[] idsAndCount = demands.split(",");
      if (idsAndCount != null && idsAndCount.length > 0) {
        for (int i = 0; i < idsAndCount.length; i ++) {
          String[] idAndCount = idsAndCount[i].split("\\*");
          if (idAndCount != null) {
            String demandId = null;
            if (idAndCount.length > 0) {
              // Assumes each id is wrapped in one character on each side, so "[D1]" becomes "D1".
              demandId = idAndCount[0].substring(1, idAndCount[0].length() - 1);
            }
            int count = 0;
            if (idAndCount.length > 1) {
              String countStr = idAndCount[1];
              try {
                count = Integer.parseInt(countStr);
              } catch(Exception ex) {
                ex.printStackTrace();
                AppLogger.appendLog(ex.getMessage());
              }
            }
            demandIds.add(demandId);
            counts.add(Integer.valueOf(count));
          }
        }
      }
      if (demandIds.size() > 0) {
        initDatabase();
        // One connection is opened for the whole loop and closed in the finally block below.
        SQLiteDatabase db = database.getReadableDatabase();
        if (db != null) {
          try {
            int size = demandIds.size();
            for (int i = 0; i < size; i ++) {
              // Passing db means the lookup does not close this connection between iterations.
              String demandName = queryLocalizedDemandName(db, goodsId, (String)demandIds.get(i),
                AppSettings.curLanguage);
              if (!TextUtils.isEmpty(demandName)) {
                if (result.length() > 0) {
                  result.append(",");
                }
                result.append(demandName.trim());
                if (((Integer)counts.get(i)).intValue() > 0) {
                  result.append("*");
                  result.append(counts.get(i));
                }
              }
            }
          } catch (Exception ex) {
            AppLogger.appendLog(ex.getMessage());
          } finally {
            try { db.close(); } catch(Exception ex) {AppLogger.appendLog(ex.getMessage());};
          }
        }
      }
    }
    // The note is added even when there are no demands, with ";" only when names come before it;
    // with null demands and " less salt " the result is "less salt".
    if (!TextUtils.isEmpty(note)) {
      if (result.length() > 0) {
        result.append(";");
      }
      result.append(note.trim());
    }
    return result.toString();
  }

  /**
   * Returns the DemandItem rows for one goods id, ordered by typeID then demandID, with names
   * translated into the given language where a translation exists. A blank or default language
   * goes to queryGoodsDetails. Returns null for a blank id, no rows or an error, and the
   * connection it opens is always closed.
   */
  public static List loadGoodsDemands(String goodsid, String language) {
    if (language == null || language.equals("") || language.equals(AppSettings.defaultLanguage)) {
      return queryGoodsDetails(goodsid);
    }
    if (goodsid == null || goodsid.trim().equals("")) {
      return null;
    }

    String sql = demandQuery.replace("#$#", language.trim());
    sql += " where goodsID=? ";
    sql += orderClause;

    String[] sqlParam = {goodsid.trim()};
    List goodsDems = null;

    SQLiteDatabase db = null;
    initDatabase();
    db = database.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(sql.toString(), sqlParam);
      if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        goodsDems = new ArrayList();
        DemandItem demand = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          demand = readDemandDetail(cursor, true);
          if (demand != null) {
            goodsDems.add(demand);
          }
          cursor.moveToNext();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      AppLogger.appendLog(ex.getMessage());
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        try { cursor.close(); } catch(Exception ex) {ex.printStackTrace(); AppLogger.appendLog(ex.getMessage());};
      }
      if (db != null) {
        try { db.close(); } catch(Exception ex) {ex.printStackTrace(); AppLogger.appendLog(ex.getMessage());};
      }
    }
    return goodsDems;
  }

  /**
   * Same as loadGoodsDemands but untranslated. The empty demandEnName column keeps eight columns
   * so readDemandDetail can read every row by the same positions.
   */
  private static List queryGoodsDetails(String goodsid) {
    if (goodsid == null || goodsid.trim().equals("")) {
      return null;
    }

    String sql = "select goodsID,typeID,demandID,demandName,chargeFlag,chargeFee," +
      "remark,'' as demandEnName " +
      "from GoodsDemandDetail ";
    sql += " where goodsID=? ";
    sql += orderClause;
    String[] sqlParam = {goodsid.trim()};
    List goodsDems = null;

    SQLiteDatabase db = null;
    initDatabase();
    db = database.getReadableDatabase();
    Cursor cursor = null;
    try {
      cursor = db.rawQuery(sql.toString(), sqlParam);
      if (cursor.getCount() > 0 && cursor.moveToFirst()) {
        goodsDems = new ArrayList();
        DemandItem demand = null;
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          demand = readDemandDetail(cursor, false);
          if (demand != null) {
            goodsDems.add(demand);
          }
          cursor.moveToNext();
        }
      }
    } catch(Exception ex) {
      ex.printStackTrace();
      AppLogger.appendLog(ex.getMessage());
    } finally {
      if (cursor != null && !cursor.isClosed()) {
        try { cursor.close(); } catch(Exception ex) {ex.printStackTrace(); AppLogger.appendLog(ex.getMessage());};
      }
      if (db != null) {
        try { db.close(); } catch(Exception ex) {ex.printStackTrace(); AppLogger.appendLog(ex.getMessage());};
      }
    }
    return goodsDems;
  }

  /**
   * Maps one row by column position, so the select lists in demandQuery and queryGoodsDetails must
   * keep this order. Null strings become "" and all text is trimmed, and when localized a
   * non-empty column 7 replaces the name. Only a null cursor yields null.
   */
  private static DemandItem readDemandDetail(Cursor cursor, boolean localized) {
    DemandItem demandItem = null;
    if (cursor != null) {
      demandItem = new DemandItem();
      String temp = cursor.getString(0);
      demandItem.setGoodsId(temp == null ? "" : temp.trim());
      temp = cursor.getString(1);
      demandItem.setTypeId(temp == null ? "" : temp.trim());
      temp = cursor.getString(2);
      demandItem.setDemandId(temp == null ? "" : temp.trim());
      temp = cursor.getString(3);
      demandItem.setDemandName(temp == null ? "" : temp.trim());
      demandItem.setChargeFlag(cursor.getInt(4) == 1);
      // The fee is read as float here, whereas loadAllDemands reads it as double.
      demandItem.setChargeFee(cursor.getFloat(5));
      temp = cursor.getString(6);
      demandItem.setRemark(temp == null ? "" : temp.trim());
      temp = cursor.getString(7);
      if (localized && !TextUtils.isEmpty(temp)) {
        demandItem.setDemandName(temp.trim());
      }
    }
    return demandItem;
  }

  /**
   * Sums chargeFee times count for each "[id]*count" entry; entries without exactly one '*' add
   * nothing, and a bad count is 0. The fee comes from the first GoodsDemandDetail row with that
   * demandID, whatever the goods. Example: "[D1]*2,[D2]*1" with fees 1.5 and 0.25 gives 3.25.
   */
  public static float calculateCharge(String selectItems) {
    String[] tmpStrs = selectItems.split(",");
    String[] nameAndAmount = null;
    String demandID = null, amount = null;
    float totalCharge = 0.0f;

    SQLiteDatabase mDb = AppSettings.databaseHelper.getReadableDatabase();
    if (mDb != null && mDb.isOpen()) {
      Cursor cursor = null;
      String sql = null;

      for (String itemStr: tmpStrs) {
        nameAndAmount = itemStr.split("\\*");
        if (nameAndAmount.length == 2) {
          demandID = nameAndAmount[0];
          amount = nameAndAmount[1];

          demandID = demandID.replace("[", "").replace("]", "");
          int count = 0;
          try {
            count = Integer.parseInt(amount);
          } catch(Exception ex) {
            ex.printStackTrace();
            AppLogger.appendLog(ex.getMessage());
          }

          sql = "select chargeFee from GoodsDemandDetail where demandID=?";
          try {
            cursor = mDb.rawQuery(sql, new String[] {demandID});
          } catch(Exception ex) {
            ex.printStackTrace();
            AppLogger.appendLog(ex.getMessage());
          }
          if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            // Ids with no matching row add nothing.
            totalCharge += cursor.getDouble(0) * count;
          }
          if (cursor != null && !cursor.isClosed()) {
            cursor.close();
          }
        }
      }
      if (mDb != null && mDb.isOpen()) {
        mDb.close();
      }
    }

    // Rounds to two decimals; Locale.US keeps '.' as the decimal separator so Float.parseFloat can
    // read the text back in any device locale.
    return Float.parseFloat(String.format(Locale.US, "%.2f", totalCharge));
  }

  /**
   * Maps each GoodsDemand demandID to its chargeFee as a Float; a repeated id keeps its last row.
   * Returns null when the table is empty, the query fails or the database cannot be opened.
   */
  public static Map loadDemandPrices() {
    SQLiteDatabase mDb = AppSettings.databaseHelper.getReadableDatabase();
    String sql = "select demandID,chargeFee from GoodsDemand";
    Cursor cursor = null;
    Map priceMap = null;
    if (mDb != null && mDb.isOpen()) {
      try {
        cursor = mDb.rawQuery(sql, null);
        if (cursor != null) {
          if (cursor.getCount() > 0) {
            priceMap = new HashMap();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
              priceMap.put(cursor.getString(0), cursor.getFloat(1));
              cursor.moveToNext();
            }
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        AppLogger.appendLog(ex.getMessage());
      } finally {
        if (cursor != null && !cursor.isClosed()) {
          cursor.close();
        }
        if (mDb.isOpen()) {
          mDb.close();
        }
      }
    }
    return priceMap;
  }
}
