/*
 * Loads goods records from the local SQLite menu database into static caches that every caller
 * shares, and returns lists and single records for display. A full load first clears goodsList. It
 * can then add copies of new, package, special and recommended goods under a synthetic
 * inner_customer_type group, and after that appends every goods in type and type-detail order. The
 * load then rebuilds the countByKey offsets, the timed goods ids, the special prices and the alias
 * names. For a non-default language, the quoted '#$#' placeholder becomes an escaped language
 * literal, and TranslateInfo texts replace the originals. Each query method either borrows an open
 * database passed in by the caller, or opens and closes its own.
 */
package com.symetro.emenu.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.GoodsItem;
import com.symetro.emenu.model.GoodsItem2;
import com.symetro.emenu.model.GoodsStall;
import com.symetro.emenu.model.GoodsSummary;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static. The lists and maps below are shared by every caller and are cleared and
 * refilled in place by each load, so readers always see the data of the most recent load.
 */
public final class BillDao {
   /**
    * Copied lazily from AppSettings.databaseHelper by ensureDbHelper. While it is still null after
    * that copy, every query gives null, false, an empty list or no change to the caches.
    */
   private static DatabaseHelper dbHelper;
   /**
    * Column order 0 to 21 matches what readGoods reads by index. Indices 17 to 19 are the
    * translated name, size and introduction subqueries, and 20 and 21 are profitRank and
    * packageType. The inner joins drop goods whose typeID or typeDetailID has no matching type
    * row. The text ends inside the where clause so callers can append more 'and' filters and an
    * order by.
    */
   private static String baseGoodsSql = "select goodsID,goodsName,aliasName,a.typeID,a.typeDetailID,sizeName,unitPrice,memberPrice,largeImage,smallImage,specialFlag,packageFlag,newFlag,timeFlag,recommendFlag,introduction,a.serialNo,(select fieldValue from TranslateInfo where tableName=\'GoodsInfo\' and columnName=\'goodsName\' and id=a.goodsID and languageTag=\'#$#\') as mGoods,(select fieldValue from TranslateInfo where tableName=\'GoodsSize\' and columnName=\'sizeName\' and id=a.sizeID and languageTag=\'#$#\') as mSize,(select fieldValue from TranslateInfo where tableName=\'GoodsInfo\' and columnName=\'introduction\' and id=a.goodsID and languageTag=\'#$#\') as mIntroduction,profitRank,packageType from GoodsInfo a,GoodsTypeInfo b,goodsTypeDetail c where b.typeID=a.typeID  and c.typeDetailID=a.typeDetailID ";
   /**
    * Used by loadTranslatedNames when the tag is empty or 'cn'; it maps goodsID to aliasName.
    */
   private static String idNameSql = "select goodsID,aliasName from GoodsInfo";
   /**
    * Yields pairs of TranslateInfo id and translated goods name for one language, once
    * withLanguage fills in the tag.
    */
   private static String translateNameSql = " select id,fieldValue from TranslateInfo where tableName=\'GoodsInfo\' and columnName=\'goodsName\' and languageTag=\'#$#\' ";
   /**
    * Column order 0 to 33 matches readBill. Indices 17 to 19 and 32 are the translated name, size,
    * introduction and unit texts, and the columns from 21 on carry the billing fields. It has no
    * where clause, so findBill appends one.
    */
   private static String detailSql = "select goodsID,goodsName,aliasName,typeID,typeDetailID,sizeName,unitPrice,memberPrice,largeImage,smallImage,specialFlag,packageFlag,newFlag,timeFlag,recommendFlag,introduction,serialNo,(select fieldValue from TranslateInfo where tableName=\'GoodsInfo\' and columnName=\'goodsName\' and id=a.goodsID and languageTag=\'#$#\') as mGoods,(select fieldValue from TranslateInfo where tableName=\'GoodsSize\' and columnName=\'sizeName\' and id=a.sizeID and languageTag=\'#$#\') as mSize,(select fieldValue from TranslateInfo where tableName=\'GoodsInfo\' and columnName=\'introduction\' and id=a.goodsID and languageTag=\'#$#\') as mIntroduction,profitRank,helpCode,supplyPeriod,sizeID,chargeFlag,chargeFormat,chargeFee,weightFlag,pointFlag,remark,unitID,unitName,(select fieldValue from TranslateInfo where tableName=\'UnitInfo\' and columnName=\'unitName\' and id=a.unitID and languageTag=\'#$#\') as mUnit,packageType from GoodsInfo a";
   /**
    * Takes the price of each GoodsSpecial row for both the unit and the member price, and the size
    * name from goodsSize. A goods with several special sizes therefore yields several rows. The
    * column layout matches readGoods.
    */
   private static String specialSql = "select b.goodsID,a.goodsName,aliasName,typeID,typeDetailID,c.sizeName,price as sUnitPrice,price as sMemberPrice,largeImage,smallImage,specialFlag,packageFlag,newFlag,timeFlag,recommendFlag,introduction,a.serialNo,(select fieldValue from TranslateInfo where tableName=\'GoodsInfo\' and columnName=\'goodsName\' and id=a.goodsID and languageTag=\'#$#\') as mGoods,(select fieldValue from TranslateInfo where tableName=\'GoodsSize\' and columnName=\'sizeName\' and id=b.sizeID and languageTag=\'#$#\') as mSize,(select fieldValue from TranslateInfo where tableName=\'GoodsInfo\' and columnName=\'introduction\' and id=b.goodsID and languageTag=\'#$#\') as mIntroduction,profitRank,packageType from GoodsInfo a,GoodsSpecial b,goodsSize c where a.goodsID=b.goodsID  and c.sizeID=b.sizeID ";
   /**
    * Result of the last full load. loadAllGoods and loadAllGoodsTranslated return this same
    * instance, so a caller holding it sees it cleared and refilled by the next load.
    */
   public static List<GoodsItem2> goodsList = new ArrayList();
   /**
    * Goods ids with timeFlag=1, refilled by loadTimeGoodIds in goodsID order.
    */
   public static List<String> timeGoodIds = new ArrayList();
   /**
    * Maps trimmed goodsID to a GoodsItem2 carrying the special price. When a goods has several
    * GoodsSpecial rows, the last row read wins because put replaces the earlier entry.
    */
   public static HashMap<String, GoodsItem2> specialGoodsMap = new HashMap();
   // "typeID|typeDetailID" -> index of the first goods of that group in goodsList
   public static HashMap<String, Integer> countByKey = new HashMap();
   /**
    * Maps goodsID or TranslateInfo id to a display name. loadTranslatedNames refills it, and a
    * full load with aliases off clears it.
    */
   public static HashMap<String, String> translatedNames = new HashMap();
   /**
    * Replaced as a whole by setOverrides whenever that method receives a non-empty map.
    */
   public static HashMap<String, String> overrides = new HashMap();
   /**
    * goodsID to stock quantity; a goods below 0.0001 is sold out. Empty until stock is loaded.
    */
   public static HashMap<String, Float> stockMap = new HashMap();
   /**
    * Size of goodsList after the last full load, including the flagged copies of the inner groups.
    */
   public static int totalCount = 0;
   // Package setting of the current load, so the offset counts skip the same rows as the list.
   private static boolean containPackage = true;

   /**
    * Takes the stock map the server sends (goodsID to quantity); a null map keeps the current one.
    */
   public static void importGoods(HashMap map) {
      if (map != null) {
         // The map reference is stored as given rather than copied, so later changes the sender
         // makes to that map are visible through stockMap.
         stockMap = map;
      }
   }

   /**
    * The key is trimmed before lookup, so ' A| ' finds the 'A|' entry, and null, blank or unknown
    * keys give -1. Example: three new goods and two package goods are shown first.
    * 'inner_customer_type|inner_package' then gives 3 and the first real type gives 5, which is
    * the goodsList index where that group starts.
    */
   public static int getCountOffset(String goodsId) {
      return goodsId != null && !goodsId.trim().equals("") && countByKey != null && countByKey.containsKey(goodsId.trim()) ? (Integer)countByKey.get(goodsId.trim()) : -1;
   }

   /**
    * Returns one goods with its billing fields. A non-blank language other than
    * AppSettings.defaultLanguage runs detailSql with that language, so readBill can swap in the
    * translated texts. Any other language goes to findBillRow, which reads the original texts
    * only. A null or blank goodsId gives null without touching the database.
    */
   public static Bill findBill(SQLiteDatabase db, String goodsId, String language) {
      if (goodsId != null && !goodsId.trim().equals("")) {
         // A null language, an empty one and the default language all take the untranslated branch
         // at the bottom.
         if (language != null && !language.equals("") && !language.equals(AppSettings.defaultLanguage)) {
            ensureDbHelper();
            if (dbHelper != null) {
               // The goods id is bound as a parameter, while the language is escaped into the SQL
               // text by withLanguage.
               String sql = new StringBuilder().append(withLanguage(detailSql, language)).append(" where goodsID=? ").toString();
               String[] args = new String[]{goodsId.trim()};
               SQLiteDatabase cursor_db = null;
               byte close_db = 0;
               // A null db means this call owns the connection: it opens a readable one here and
               // closes it in finally. A db passed in is left open for its owner.
               if (db == null) {
                  cursor_db = dbHelper.getReadableDatabase();
                  close_db = 1;
               } else {
                  cursor_db = db;
               }

               Cursor cursor = null;
               Bill bill = null;
               try {
                  cursor = cursor_db.rawQuery(sql, args);
                  // Only the first matching row is read; any further rows for the same id are
                  // ignored.
                  if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                     bill = readBill(cursor, true);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  AppLogger.appendLog(e.getMessage());
               } finally {
                  try {
                     if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }

                  // close_db and db == null express the same condition; both must hold before the
                  // connection opened above is closed.
                  if (close_db != 0 && db == null && cursor_db != null) {
                     try {
                        cursor_db.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }
               }

               return bill;
            } else {
               return null;
            }
         } else {
            // The same db goes to findBillRow, so ownership of the connection does not change on
            // this path.
            return findBillRow(db, goodsId);
         }
      } else {
         return null;
      }
   }

   /**
    * This overload always opens and closes its own connection.
    */
   public static Bill findBill(String goodsId, String language) {
      return findBill((SQLiteDatabase)null, goodsId, language);
   }

   /**
    * An index outside goodsList gives null instead of throwing, which also covers the -1 that
    * getCountOffset returns for an unknown key.
    */
   public static GoodsItem2 getGoodsAt(int index) {
      return index >= 0 && index < goodsList.size() ? (GoodsItem2)goodsList.get(index) : null;
   }

   /**
    * Maps one row laid out like baseGoodsSql into a GoodsItem2 by column index, so every query
    * whose cursor is passed here must keep that column order. Null strings become empty strings
    * and other strings are trimmed. A flag column counts as true only when it equals 1, so any
    * other value reads as false.
    */
   private static GoodsItem2 readGoods(Cursor cursor, boolean loadTranslate) {
      if (cursor != null) {
         GoodsItem2 item = new GoodsItem2();
         String goodsId = cursor.getString(0);
         item.setGoodsId(goodsId == null ? "" : goodsId.trim());
         String goodsName = cursor.getString(1);
         item.setGoodsName(goodsName == null ? "" : goodsName.trim());
         String aliasName = cursor.getString(2);
         item.setAliasName(aliasName == null ? "" : aliasName.trim());
         String typeId = cursor.getString(3);
         item.setTypeId(typeId == null ? "" : typeId.trim());
         String typeDetailId = cursor.getString(4);
         item.setTypeDetailId(typeDetailId == null ? "" : typeDetailId.trim());
         String sizeName = cursor.getString(5);
         item.setSizeName(sizeName == null ? "" : sizeName.trim());
         item.setUnitPrice(cursor.getFloat(6));
         item.setMemberPrice(cursor.getFloat(7));
         String largeImage = cursor.getString(8);
         item.setLargeImage(largeImage == null ? "" : largeImage.trim());
         String smallImage = cursor.getString(9);
         item.setSmallImage(smallImage == null ? "" : smallImage.trim());
         item.setSpecialFlag(cursor.getInt(10) == 1);
         item.setPackageFlag(cursor.getInt(11) == 1);
         item.setNewFlag(cursor.getInt(12) == 1);
         item.setTimeFlag(cursor.getInt(13) == 1);
         item.setRecommendFlag(cursor.getInt(14) == 1);
         String introduction = cursor.getString(15);
         item.setIntroduction(introduction == null ? "" : introduction.trim());
         item.setSerialNo(cursor.getInt(16));
         // Indices 17 to 19 are skipped here and read below only when translations are requested.
         item.setProfitRank(cursor.getInt(20));
         item.setPackageType(cursor.getInt(21));
         // The untranslated queries select empty strings in the translation slots, so even a read
         // with translations on would leave the originals unchanged for them.
         if (loadTranslate) {
            // translated texts replace the original ones when present
            String translate = cursor.getString(17);
            if (!TextUtils.isEmpty(translate)) {
               item.setGoodsName(translate.trim());
            }

            translate = cursor.getString(18);
            if (!TextUtils.isEmpty(translate) && !TextUtils.isEmpty(translate.trim())) {
               item.setSizeName(translate.trim());
            }

            translate = cursor.getString(19);
            if (!TextUtils.isEmpty(translate)) {
               item.setIntroduction(translate.trim());
            }
         }

         // The price is rounded to two decimals before the check. So 0.004 prints as 0.00 and is
         // marked free with '1', while 0.01 gets an empty mark.
         if (String.format("%.2f", item.getUnitPrice()).equalsIgnoreCase("0.00")) {
            item.setFreeMark("1");
         } else {
            item.setFreeMark("");
         }

         return item;
      } else {
         return null;
      }
   }

   /**
    * Reads every GoodsStall row in the table's natural order. Values are taken as stored, without
    * trimming. The result is null, not an empty list, when the table has no rows, the helper is
    * missing or the query fails.
    */
   public static List loadGoodsStalls(SQLiteDatabase db) {
      ensureDbHelper();
      if (dbHelper != null) {
         SQLiteDatabase cursor_db = null;
         if (db == null) {
            // The connection is opened here only when the caller passed none, and the finally
            // block below closes it on the same condition.
            cursor_db = dbHelper.getReadableDatabase();
         } else {
            cursor_db = db;
         }

         List<GoodsStall> goodsStalls = null;
         Cursor cursor = null;
         try {
            cursor = cursor_db.rawQuery("select WaterNum,Code,Name from GoodsStall", (String[])null);
            if (cursor != null && cursor.getCount() > 0) {
               goodsStalls = new ArrayList<GoodsStall>();
               cursor.moveToFirst();

               while(!cursor.isAfterLast()) {
                  GoodsStall item = new GoodsStall();
                  item.setWaterNum(cursor.getString(0));
                  item.setCode(cursor.getString(1));
                  item.setName(cursor.getString(2));
                  goodsStalls.add(item);
                  cursor.moveToNext();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
         } finally {
            try {
               if (cursor != null && !cursor.isClosed()) {
                  cursor.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
               AppLogger.appendLog(e.getMessage());
            }

            // The connection is closed only when this method opened it.
            if (db == null && cursor_db != null) {
               try {
                  cursor_db.close();
               } catch (Exception e) {
                  e.printStackTrace();
                  AppLogger.appendLog(e.getMessage());
               }
            }
         }

         return goodsStalls;
      } else {
         return null;
      }
   }

   /**
    * Searches the original texts. The trimmed keyword is wrapped as %keyword% and matched against
    * goodsName, aliasName, helpCode and remark, so 'tea' finds 'Green tea'. The result is null for
    * an empty keyword, a missing helper, no match or a failed query. Otherwise it is a list of
    * lightweight GoodsItem rows in the table's natural order.
    */
   private static List searchGoods(String keyword, String supplyPeriod, boolean isContainPackage) {
      List<GoodsItem> goods = null;
      if (!TextUtils.isEmpty(keyword)) {
         ensureDbHelper();
         if (dbHelper != null) {
            // Trimming happens before the wrapping, so ' tea ' and 'tea' search with the same
            // pattern.
            String pattern = "%" + keyword.trim() + "%";
            List<String> args = new ArrayList<String>();
            StringBuilder sql = new StringBuilder();
            // Every user value goes through a ? placeholder, and args must grow in the same order
            // as the placeholders are appended.
            sql.append("select goodsID,goodsName,sizeName,unitPrice,memberPrice from GoodsInfo a ");
            sql.append(" where (goodsName like ?");
            args.add(pattern);
            sql.append(" or aliasName  like ?");
            args.add(pattern);
            sql.append(" or helpCode  like ?");
            args.add(pattern);
            sql.append(" or remark  like ?");
            args.add(pattern);
            sql.append(")");
            // The supply period is also a substring match, so a short period code matches any
            // supplyPeriod text that contains it.
            if (!TextUtils.isEmpty(supplyPeriod)) {
               sql.append(" and supplyPeriod like ?");
               args.add("%" + supplyPeriod.trim() + "%");
            }

            // This is the same packageType 2 exclusion the full loads use, so a search hides the
            // same package rows as the list.
            if (!isContainPackage) {
               sql.append(" and a.packageType != 2 ");
            }

            // This method always opens its own connection and closes it in finally, whether or not
            // rows were found.
            SQLiteDatabase cursor_db = dbHelper.getReadableDatabase();
            if (cursor_db != null && cursor_db.isOpen()) {
               Cursor cursor = null;
               try {
                  cursor = cursor_db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
                  // An empty result leaves goods null rather than an empty list, so callers must
                  // check for null.
                  if (cursor != null && cursor.getCount() > 0) {
                     List<GoodsItem> items = new ArrayList<GoodsItem>();
                     cursor.moveToFirst();

                     while(!cursor.isAfterLast()) {
                        GoodsItem item = new GoodsItem();
                        String goodsId = cursor.getString(0);
                        item.setGoodsId(goodsId == null ? "" : goodsId.trim());
                        String goodsName = cursor.getString(1);
                        item.setGoodsName(goodsName == null ? "" : goodsName.trim());
                        String sizeName = cursor.getString(2);
                        item.setSizeName(sizeName == null ? "" : sizeName.trim());
                        item.setUnitPrice(cursor.getFloat(3));
                        item.setMemberPrice(cursor.getFloat(4));
                        items.add(item);
                        cursor.moveToNext();
                     }

                     goods = items;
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

                  if (cursor_db != null) {
                     try {
                        cursor_db.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }
               }
            }
         }
      }

      return goods;
   }

   /**
    * Works like searchGoods, but also matches the keyword against the goods-name translation for
    * the given language. It shows the translated name and size when they are non-blank. An empty
    * keyword returns null before the language is looked at, and a null, empty or default language
    * falls back to searchGoods.
    */
   public static List searchGoodsTranslated(String keyword, String supplyPeriod, boolean isContainPackage, String language) {
      List<GoodsItem> goods = null;
      if (!TextUtils.isEmpty(keyword)) {
         if (language != null && !language.equals("") && !language.equals(AppSettings.defaultLanguage)) {
            ensureDbHelper();
            if (dbHelper != null) {
               String pattern = "%" + keyword.trim() + "%";
               List<String> args = new ArrayList<String>();
               StringBuilder sql = new StringBuilder();
               // Placeholders bind in this order: language, language, the four keyword patterns,
               // language, the keyword pattern, then the optional supply period. The args list is
               // built alongside the text in exactly that order. Moving one append without its
               // args.add would bind values to the wrong placeholders.
               sql.append("select goodsID,goodsName,sizeName,unitPrice,memberPrice,(select fieldValue from TranslateInfo where tableName=\'GoodsInfo\' and columnName=\'goodsName\' and id=a.goodsID and languageTag=?");
               args.add(language.trim());
               sql.append(") as goodsEnName, (select fieldValue from TranslateInfo where tableName=\'GoodsSize\' and columnName=\'sizeName\' and id=a.sizeID and languageTag=?");
               args.add(language.trim());
               sql.append(") as goodsEnSize from GoodsInfo a ");
               sql.append(" where (goodsName like ?");
               args.add(pattern);
               sql.append(" or aliasName  like ?");
               args.add(pattern);
               sql.append(" or helpCode  like ?");
               args.add(pattern);
               sql.append(" or remark  like ?");
               args.add(pattern);
               // The translated name joins the OR group, so a goods matches on any of its original
               // texts or on its translated name.
               sql.append(" or (select fieldValue from TranslateInfo where tableName=\'GoodsInfo\' and columnName=\'goodsName\' and id=a.goodsID and languageTag=?");
               args.add(language.trim());
               sql.append(")  like ?");
               args.add(pattern);
               sql.append(")");
               if (!TextUtils.isEmpty(supplyPeriod)) {
                  sql.append(" and supplyPeriod like ?");
                  args.add("%" + supplyPeriod.trim() + "%");
               }

               if (!isContainPackage) {
                  sql.append(" and a.packageType != 2 ");
               }

               SQLiteDatabase cursor_db = dbHelper.getReadableDatabase();
               if (cursor_db != null && cursor_db.isOpen()) {
                  Cursor cursor = null;
                  try {
                     cursor = cursor_db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
                     if (cursor != null && cursor.getCount() > 0) {
                        List<GoodsItem> items = new ArrayList<GoodsItem>();
                        cursor.moveToFirst();

                        while(!cursor.isAfterLast()) {
                           GoodsItem item = new GoodsItem();
                           String goodsId = cursor.getString(0);
                           item.setGoodsId(goodsId == null ? "" : goodsId.trim());
                           String goodsName = cursor.getString(1);
                           item.setGoodsName(goodsName == null ? "" : goodsName.trim());
                           String sizeName = cursor.getString(2);
                           item.setSizeName(sizeName == null ? "" : sizeName.trim());
                           item.setUnitPrice(cursor.getFloat(3));
                           item.setMemberPrice(cursor.getFloat(4));
                           String enName = cursor.getString(5);
                           // A blank translation keeps the original text. A non-blank one is
                           // stored exactly as read from the translation column.
                           if (enName != null && !enName.trim().equals("")) {
                              item.setGoodsName(enName);
                           }

                           enName = cursor.getString(6);
                           if (enName != null && !enName.trim().equals("")) {
                              item.setSizeName(enName);
                           }

                           items.add(item);
                           cursor.moveToNext();
                        }

                        goods = items;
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

                     if (cursor_db != null) {
                        try {
                           cursor_db.close();
                        } catch (Exception e) {
                           e.printStackTrace();
                           AppLogger.appendLog(e.getMessage());
                        }
                     }
                  }
               }
            }
         } else {
            // With the default language, the plain search applies the same filters without the
            // translation subqueries.
            return searchGoods(keyword, supplyPeriod, isContainPackage);
         }
      }

      return goods;
   }

   /**
    * Rebuilds goodsList for the default language and returns that shared list. The translation
    * columns are selected as empty strings so readGoods sees the usual layout. The order by groups
    * goods by type serial, type, detail serial and detail, which is the group order the count
    * queries follow for the countByKey offsets.
    */
   private static List loadAllGoods(String supplyPeriod, boolean isContainTypes, boolean isContainPackage) {
      goodsList.clear();
      // Stored before any count query runs, because loadTypeTotals, loadTypeCounts and
      // countFlaggedGoods read containPackage instead of taking it as a parameter.
      containPackage = isContainPackage;
      ensureDbHelper();
      if (dbHelper != null) {
         StringBuilder sql = new StringBuilder();
         sql.append("select goodsID,goodsName,aliasName,a.typeID,a.typeDetailID,sizeName,unitPrice,memberPrice,largeImage,smallImage,specialFlag,packageFlag,newFlag,timeFlag,recommendFlag,introduction,a.serialNo,\'\'  as mGoods,\'\' as mSize,\'\' as mIntroduction,profitRank,packageType from GoodsInfo a,GoodsTypeInfo b,goodsTypeDetail c where b.typeID=a.typeID  and c.typeDetailID=a.typeDetailID  ");
         if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
            // likeValue escapes the value into the text; for example ' 2 ' becomes the quoted
            // pattern '%2%'.
            sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
         }

         // The count queries apply the same condition through containPackage, which keeps the
         // offsets in step with the rows the list actually holds.
         if (!isContainPackage) {
            sql.append(" and a.packageType != 2 ");
         }

         // The goodsID tie-breaker fixes the order of goods with equal serial numbers, so indexes
         // stay the same between loads of unchanged data.
         sql.append(" order by b.serialNo,a.TypeID asc,c.serialNo,a.TypeDetailID asc,a.serialNo asc,a.goodsID asc ");
         SQLiteDatabase cursor_db = dbHelper.getReadableDatabase();
         if (cursor_db != null && cursor_db.isOpen()) {
            // The inner groups go into goodsList before the main rows, so their copies take the
            // first indexes. countFlaggedGoods later assigns offsets in the same group order.
            if (isContainTypes) {
               loadTypeGoods(cursor_db, supplyPeriod, isContainPackage);
            }

            Cursor cursor = null;

            try {
               cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
               if (cursor != null && cursor.getCount() > 0) {
                  cursor.moveToFirst();

                  while(!cursor.isAfterLast()) {
                     GoodsItem2 item = readGoods(cursor, false);
                     if (item != null) {
                        goodsList.add(item);
                     }

                     cursor.moveToNext();
                  }

                  // The follow-up loads share the open connection and run only when the main query
                  // returned rows. They sit inside the try so they finish before finally closes
                  // cursor_db.
                  loadTypeTotals(cursor_db, supplyPeriod, isContainTypes);
                  loadTimeGoodIds(cursor_db, supplyPeriod);
                  loadSpecialGoods(cursor_db, supplyPeriod);
                  // With aliases on, translatedNames is refilled for aliasLanguage; with them off
                  // it is emptied, so a load with aliases off leaves no names from an earlier
                  // setting.
                  if (AppSettings.showAlias) {
                     loadTranslatedNames(cursor_db, AppSettings.aliasLanguage);
                  } else {
                     translatedNames.clear();
                  }
               }
            } catch (Exception e) {
               // Errors are only logged. goodsList keeps the rows added before the failure, and
               // totalCount below counts them.
               AppLogger.appendLog(e.getMessage());
            } finally {
               if (cursor != null && !cursor.isClosed()) {
                  try {
                     cursor.close();
                  } catch (Exception e) {
                     AppLogger.appendLog(e.getMessage());
                  }
               }

               // This method opened cursor_db itself, so the connection is closed here, including
               // after it was lent to the helper loads.
               if (cursor_db != null) {
                  try {
                     cursor_db.close();
                  } catch (Exception e) {
                     AppLogger.appendLog(e.getMessage());
                  }
               }

            }
         }
      }

      // Also runs when the helper is missing, in which case the cleared list gives 0.
      totalCount = goodsList.size();
      return goodsList;
   }

   /**
    * Follows the same steps as loadAllGoods, using baseGoodsSql with the language filled in so
    * readGoods applies the translated name, size and introduction. Specials go through
    * loadSpecialGoodsTranslated. A null, empty or default language delegates to loadAllGoods,
    * which clears the list again and sets containPackage itself.
    */
   public static List loadAllGoodsTranslated(String supplyPeriod, boolean isContainTypes, boolean isContainPackage, String language) {
      goodsList.clear();
      // Set before the language branch, so both paths count with the package setting of this call.
      containPackage = isContainPackage;
      if (language != null && !language.equals("") && !language.equals(AppSettings.defaultLanguage)) {
         ensureDbHelper();
         if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            sql.append(withLanguage(baseGoodsSql, language));
            if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
               sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
            }

            if (!isContainPackage) {
               sql.append(" and a.packageType != 2 ");
            }

            sql.append(" order by b.serialNo,a.TypeID asc,c.serialNo,a.TypeDetailID asc,a.serialNo asc,a.goodsID asc ");
            ensureDbHelper();
            SQLiteDatabase cursor_db = dbHelper.getReadableDatabase();
            if (cursor_db != null && cursor_db.isOpen()) {
               if (isContainTypes) {
                  loadTypeGoodsTranslated(cursor_db, supplyPeriod, isContainPackage, language);
               }

               Cursor cursor = null;

               try {
                  cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                  if (cursor != null && cursor.getCount() > 0) {
                     cursor.moveToFirst();

                     while(!cursor.isAfterLast()) {
                        // Passing true makes readGoods apply the translated texts in columns 17 to
                        // 19.
                        GoodsItem2 item = readGoods(cursor, true);
                        if (item != null) {
                           goodsList.add(item);
                        }

                        cursor.moveToNext();
                     }

                     loadTypeTotals(cursor_db, supplyPeriod, isContainTypes);
                     loadTimeGoodIds(cursor_db, supplyPeriod);
                     loadSpecialGoodsTranslated(cursor_db, supplyPeriod, language);
                     if (AppSettings.showAlias) {
                        loadTranslatedNames(cursor_db, AppSettings.aliasLanguage);
                     } else {
                        translatedNames.clear();
                     }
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

                  if (cursor_db != null) {
                     try {
                        cursor_db.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }

               }
            }
         }

         totalCount = goodsList.size();
         return goodsList;
      } else {
         return loadAllGoods(supplyPeriod, isContainTypes, isContainPackage);
      }
   }

   /**
    * Copies AppSettings.databaseHelper only while the local reference is null. Once it is set,
    * later changes to that setting are not picked up here.
    */
   private static void ensureDbHelper() {
      if (dbHelper == null) {
         dbHelper = AppSettings.databaseHelper;
      }

   }

   /**
    * Replaces every quoted '#$#' token, quotes included, with the trimmed language escaped as an
    * SQL literal. So ' en ' becomes 'en', and a quote inside the tag is doubled instead of ending
    * the literal. The language must not be null.
    */
   private static String withLanguage(String template, String language) {
      return template.replace("\'#$#\'", DatabaseUtils.sqlEscapeString(language.trim()));
   }

   /**
    * Builds a quoted LIKE pattern from the trimmed value, for example ' B ' gives '%B%'. Only
    * quotes are escaped, so % or _ inside the value still act as wildcards.
    */
   private static String likeValue(String value) {
      return DatabaseUtils.sqlEscapeString("%" + value.trim() + "%");
   }

   /**
    * Fills translatedNames from scratch. A tag that is neither empty nor 'cn' maps TranslateInfo
    * ids to that language's goods names; an empty or 'cn' tag maps goodsID to aliasName instead.
    * Rows with a null name are skipped, and a duplicate key keeps the last row read. A db passed
    * in is borrowed; otherwise the method opens one and closes it at the end.
    */
   public static void loadTranslatedNames(SQLiteDatabase db, String languageTag) {
      Cursor var_translateNames_cursor = null;
      byte close_db = 0;
      if (!TextUtils.isEmpty(languageTag) && !languageTag.equals("cn")) {
         ensureDbHelper();
         // Cleared before the helper check, so a missing helper leaves the map empty rather than
         // holding the previous names.
         translatedNames.clear();
         if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            sql.append(withLanguage(translateNameSql, languageTag));
            SQLiteDatabase cursor_db = null;
            if (db == null) {
               cursor_db = dbHelper.getReadableDatabase();
               close_db = 1;
            } else {
               cursor_db = db;
            }

            // If the connection is missing or closed, nothing is read and the cleared map stays
            // empty.
            if (cursor_db != null && cursor_db.isOpen()) {
               try {
                  var_translateNames_cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                  if (var_translateNames_cursor != null && var_translateNames_cursor.getCount() > 0) {
                     var_translateNames_cursor.moveToFirst();

                     while(!var_translateNames_cursor.isAfterLast()) {
                        // Keys and values are stored untrimmed, as they come from the table.
                        if (var_translateNames_cursor.getString(1) != null) {
                           translatedNames.put(var_translateNames_cursor.getString(0), var_translateNames_cursor.getString(1));
                        }

                        var_translateNames_cursor.moveToNext();
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  AppLogger.appendLog(e.getMessage());
               } finally {
                  if (var_translateNames_cursor != null && !var_translateNames_cursor.isClosed()) {
                     try {
                        var_translateNames_cursor.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }

                  if (cursor_db != null && close_db != 0) {
                     try {
                        cursor_db.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }

               }
            }
         }
      } else {
         // For an empty or 'cn' tag the names come from aliasName in GoodsInfo, keyed by goodsID.
         ensureDbHelper();
         translatedNames.clear();
         if (dbHelper != null) {
            SQLiteDatabase cursor_db = null;
            if (db == null) {
               cursor_db = dbHelper.getReadableDatabase();
               close_db = 1;
            } else {
               cursor_db = db;
            }

            if (cursor_db != null && cursor_db.isOpen()) {
               try {
                  var_translateNames_cursor = cursor_db.rawQuery(idNameSql, (String[])null);
                  if (var_translateNames_cursor != null && var_translateNames_cursor.getCount() > 0) {
                     var_translateNames_cursor.moveToFirst();

                     while(!var_translateNames_cursor.isAfterLast()) {
                        if (var_translateNames_cursor.getString(1) != null) {
                           translatedNames.put(var_translateNames_cursor.getString(0), var_translateNames_cursor.getString(1));
                        }

                        var_translateNames_cursor.moveToNext();
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  AppLogger.appendLog(e.getMessage());
               } finally {
                  if (var_translateNames_cursor != null && !var_translateNames_cursor.isClosed()) {
                     try {
                        var_translateNames_cursor.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }

                  if (cursor_db != null && close_db != 0) {
                     try {
                        cursor_db.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }

               }
            }
         }

         Log.e("TestMsg", "" + translatedNames.size());
      }

   }

   /**
    * Gives each type/detail group the goodsList index of its first goods. Starting from
    * totalOfNonType, each group's key receives the running total before its own count is added.
    * Example: with a start of 5 and groups A|1 of 2 goods and A|2 of 4, A|1 gets 5, A|2 gets 7,
    * and the total reaches 11. The joins, filters and ordering mirror the main list query so the
    * indexes line up with goodsList.
    */
   private static void loadTypeCounts(SQLiteDatabase db, String supplyPeriod, int totalOfNonType) {
      Cursor cursor = null;
      byte close_db = 0;
      ensureDbHelper();
      if (dbHelper != null) {
         StringBuilder sql = new StringBuilder();
         sql.append("  select a.typeID,a.typeDetailID,count(*) from GoodsInfo a,GoodsTypeInfo b,GoodsTypeDetail c where a.typeID=b.typeID and a.typeDetailID=c.typeDetailID ");
         // Uses the setting stored by the last full load, so the counts skip the same package rows
         // as the list.
         if (!containPackage) {
            sql.append(" and a.packageType != 2 ");
         }
         if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
            sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
         }

         // Ordering by type serial and id, then by detail serial and id, gives the same group
         // sequence as the list's order by, because a.typeID equals b.typeID under the join.
         sql.append(" group by a.TypeID,a.TypeDetailID order by b.serialNo,b.typeID,c.serialNo,c.typeDetailID ");
         SQLiteDatabase cursor_db = null;
         if (db == null) {
            cursor_db = dbHelper.getReadableDatabase();
            close_db = 1;
         } else {
            cursor_db = db;
         }

         if (cursor_db != null && cursor_db.isOpen()) {
            try {
               cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
               if (cursor != null && cursor.getCount() > 0) {
                  cursor.moveToFirst();

                  while(!cursor.isAfterLast()) {
                     // The offset is stored before this group's count is added, so it points at
                     // the group's first row rather than past it.
                     countByKey.put(cursor.getString(0) + "|" + cursor.getString(1), totalOfNonType);
                     totalOfNonType += cursor.getInt(2);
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
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }
               }

               if (cursor_db != null && close_db != 0) {
                  try {
                     cursor_db.close();
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }
               }

            }
         }
      }

   }

   /**
    * Appends to goodsList copies of goods flagged new, package, special and recommended, in that
    * fixed order, each group only when its AppSettings switch is on. Each copy gets typeId
    * inner_customer_type and the group's inner detail id. One goods can therefore appear in
    * several groups and again under its own type. countFlaggedGoods counts the groups in the same
    * order, which keeps the countByKey offsets aligned.
    */
   private static void loadTypeGoods(SQLiteDatabase db, String supplyPeriod, boolean isContainPackage) {
      Cursor cursor = null;
      byte close_db = 0;
      ensureDbHelper();
      if (dbHelper != null) {
         StringBuilder sql = new StringBuilder();
         SQLiteDatabase cursor_db = null;
         if (db == null) {
            cursor_db = dbHelper.getReadableDatabase();
            close_db = 1;
         } else {
            cursor_db = db;
         }

         // A null db means this method owns the connection it opens here and closes it in finally;
         // a db passed in stays open for the caller.
         if (cursor_db != null && cursor_db.isOpen()) {
            try {
               GoodsItem2 item;
               if (AppSettings.showNewType) {
                  sql.append("select goodsID,goodsName,aliasName,a.typeID,a.typeDetailID,sizeName,unitPrice,memberPrice,largeImage,smallImage,specialFlag,packageFlag,newFlag,timeFlag,recommendFlag,introduction,a.serialNo,\'\'  as mGoods,\'\' as mSize,\'\' as mIntroduction,profitRank,packageType from GoodsInfo a,GoodsTypeInfo b,goodsTypeDetail c where b.typeID=a.typeID  and c.typeDetailID=a.typeDetailID  ");
                  sql.append(" and newFlag=1 ");
                  if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                     sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                  }

                  if (!isContainPackage) {
                     sql.append(" and a.packageType != 2 ");
                  }

                  sql.append(" order by b.serialNo,a.TypeID asc,c.serialNo,a.TypeDetailID asc,a.serialNo asc,a.goodsID asc ");
                  cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                  if (cursor != null && cursor.getCount() > 0) {
                     cursor.moveToFirst();

                     while(!cursor.isAfterLast()) {
                        item = readGoods(cursor, false);
                        if (item != null) {
                           // readGoods builds a separate object for every row, so overwriting the
                           // ids here does not touch the plain rows added later by the main query.
                           item.setTypeId("inner_customer_type");
                           item.setTypeDetailId("inner_new");
                           goodsList.add(item);
                        }

                        cursor.moveToNext();
                     }
                  }

                  // Each group closes its cursor before the variable is reused. The finally block
                  // covers the cursor left open when an exception interrupts a group.
                  if (cursor != null) {
                     try {
                        cursor.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }
               }

               if (AppSettings.showPackageType) {
                  // The builder is emptied so this group's query does not run on after the
                  // previous group's text.
                  if (sql.length() > 0) {
                     sql.delete(0, sql.length());
                  }

                  sql.append("select goodsID,goodsName,aliasName,a.typeID,a.typeDetailID,sizeName,unitPrice,memberPrice,largeImage,smallImage,specialFlag,packageFlag,newFlag,timeFlag,recommendFlag,introduction,a.serialNo,\'\'  as mGoods,\'\' as mSize,\'\' as mIntroduction,profitRank,packageType from GoodsInfo a,GoodsTypeInfo b,goodsTypeDetail c where b.typeID=a.typeID  and c.typeDetailID=a.typeDetailID  ");
                  sql.append(" and packageFlag=1 ");
                  if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                     sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                  }

                  if (!isContainPackage) {
                     sql.append(" and a.packageType != 2 ");
                  }

                  sql.append(" order by b.serialNo,a.TypeID asc,c.serialNo,a.TypeDetailID asc,a.serialNo asc,a.goodsID asc ");
                  cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                  if (cursor != null && cursor.getCount() > 0) {
                     cursor.moveToFirst();

                     while(!cursor.isAfterLast()) {
                        item = readGoods(cursor, false);
                        if (item != null) {
                           item.setTypeId("inner_customer_type");
                           item.setTypeDetailId("inner_package");
                           goodsList.add(item);
                        }

                        cursor.moveToNext();
                     }
                  }

                  if (cursor != null) {
                     try {
                        cursor.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }
               }

               if (AppSettings.showSpecialType) {
                  if (sql.length() > 0) {
                     sql.delete(0, sql.length());
                  }

                  sql.append("select goodsID,goodsName,aliasName,a.typeID,a.typeDetailID,sizeName,unitPrice,memberPrice,largeImage,smallImage,specialFlag,packageFlag,newFlag,timeFlag,recommendFlag,introduction,a.serialNo,\'\'  as mGoods,\'\' as mSize,\'\' as mIntroduction,profitRank,packageType from GoodsInfo a,GoodsTypeInfo b,goodsTypeDetail c where b.typeID=a.typeID  and c.typeDetailID=a.typeDetailID  ");
                  sql.append(" and specialFlag=1 ");
                  if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                     sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                  }

                  if (!isContainPackage) {
                     sql.append(" and a.packageType != 2 ");
                  }

                  sql.append(" order by b.serialNo,a.TypeID asc,c.serialNo,a.TypeDetailID asc,a.serialNo asc,a.goodsID asc ");
                  cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                  if (cursor != null && cursor.getCount() > 0) {
                     cursor.moveToFirst();

                     while(!cursor.isAfterLast()) {
                        item = readGoods(cursor, false);
                        if (item != null) {
                           item.setTypeId("inner_customer_type");
                           item.setTypeDetailId("inner_special");
                           goodsList.add(item);
                        }

                        cursor.moveToNext();
                     }
                  }

                  if (cursor != null) {
                     try {
                        cursor.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }
               }

               if (AppSettings.showRecommandType) {
                  if (sql.length() > 0) {
                     sql.delete(0, sql.length());
                  }

                  sql.append("select goodsID,goodsName,aliasName,a.typeID,a.typeDetailID,sizeName,unitPrice,memberPrice,largeImage,smallImage,specialFlag,packageFlag,newFlag,timeFlag,recommendFlag,introduction,a.serialNo,\'\'  as mGoods,\'\' as mSize,\'\' as mIntroduction,profitRank,packageType from GoodsInfo a,GoodsTypeInfo b,goodsTypeDetail c where b.typeID=a.typeID  and c.typeDetailID=a.typeDetailID  ");
                  sql.append(" and recommendFlag=1 ");
                  if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                     sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                  }

                  if (!isContainPackage) {
                     sql.append(" and a.packageType != 2 ");
                  }

                  sql.append(" order by b.serialNo,a.TypeID asc,c.serialNo,a.TypeDetailID asc,a.serialNo asc,a.goodsID asc ");
                  cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                  if (cursor != null && cursor.getCount() > 0) {
                     cursor.moveToFirst();

                     while(!cursor.isAfterLast()) {
                        item = readGoods(cursor, false);
                        if (item != null) {
                           item.setTypeId("inner_customer_type");
                           item.setTypeDetailId("inner_recommend");
                           goodsList.add(item);
                        }

                        cursor.moveToNext();
                     }
                  }

                  if (cursor != null) {
                     try {
                        cursor.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }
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

               if (cursor_db != null && close_db != 0) {
                  try {
                     cursor_db.close();
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }
               }

            }
         }
      }

   }

   /**
    * Translated variant of loadTypeGoods. It builds the same four groups in the same order from
    * baseGoodsSql with the language filled in, and readGoods applies the translated texts. A null,
    * empty or default language delegates to loadTypeGoods with the same db.
    */
   private static void loadTypeGoodsTranslated(SQLiteDatabase db, String supplyPeriod, boolean isContainPackage, String language) {
      Cursor cursor = null;
      byte close_db = 0;
      if (language != null && !language.equals("") && !language.equals(AppSettings.defaultLanguage)) {
         ensureDbHelper();
         if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            SQLiteDatabase cursor_db = null;
            if (db == null) {
               cursor_db = dbHelper.getReadableDatabase();
               close_db = 1;
            } else {
               cursor_db = db;
            }

            if (cursor_db != null && cursor_db.isOpen()) {
               try {
                  GoodsItem2 item;
                  if (AppSettings.showNewType) {
                     sql.append(withLanguage(baseGoodsSql, language));
                     sql.append(" and newFlag=1 ");
                     if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                        sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                     }

                     if (!isContainPackage) {
                        sql.append(" and a.packageType != 2 ");
                     }

                     sql.append(" order by b.serialNo,a.TypeID asc,c.serialNo,a.TypeDetailID asc,a.serialNo asc,a.goodsID asc ");
                     cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                     if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        while(!cursor.isAfterLast()) {
                           item = readGoods(cursor, true);
                           if (item != null) {
                              item.setTypeId("inner_customer_type");
                              item.setTypeDetailId("inner_new");
                              goodsList.add(item);
                           }

                           cursor.moveToNext();
                        }

                        try {
                           cursor.close();
                        } catch (Exception e) {
                           e.printStackTrace();
                           AppLogger.appendLog(e.getMessage());
                        }
                     }
                  }

                  if (AppSettings.showPackageType) {
                     if (sql.length() > 0) {
                        sql.delete(0, sql.length());
                     }

                     sql.append(withLanguage(baseGoodsSql, language));
                     sql.append(" and packageFlag=1 ");
                     if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                        sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                     }

                     if (!isContainPackage) {
                        sql.append(" and a.packageType != 2 ");
                     }

                     sql.append(" order by b.serialNo,a.TypeID asc,c.serialNo,a.TypeDetailID asc,a.serialNo asc,a.goodsID asc ");
                     cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                     if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        while(!cursor.isAfterLast()) {
                           item = readGoods(cursor, true);
                           if (item != null) {
                              item.setTypeId("inner_customer_type");
                              item.setTypeDetailId("inner_package");
                              goodsList.add(item);
                           }

                           cursor.moveToNext();
                        }

                        try {
                           cursor.close();
                        } catch (Exception e) {
                           e.printStackTrace();
                           AppLogger.appendLog(e.getMessage());
                        }
                     }
                  }

                  if (AppSettings.showSpecialType) {
                     if (sql.length() > 0) {
                        sql.delete(0, sql.length());
                     }

                     sql.append(withLanguage(baseGoodsSql, language));
                     sql.append(" and specialFlag=1 ");
                     if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                        sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                     }

                     if (!isContainPackage) {
                        sql.append(" and a.packageType != 2 ");
                     }

                     sql.append(" order by b.serialNo,a.TypeID asc,c.serialNo,a.TypeDetailID asc,a.serialNo asc,a.goodsID asc ");
                     cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                     if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        while(!cursor.isAfterLast()) {
                           item = readGoods(cursor, true);
                           if (item != null) {
                              item.setTypeId("inner_customer_type");
                              item.setTypeDetailId("inner_special");
                              goodsList.add(item);
                           }

                           cursor.moveToNext();
                        }

                        try {
                           cursor.close();
                        } catch (Exception e) {
                           e.printStackTrace();
                           AppLogger.appendLog(e.getMessage());
                        }
                     }
                  }

                  if (AppSettings.showRecommandType) {
                     if (sql.length() > 0) {
                        sql.delete(0, sql.length());
                     }

                     sql.append(withLanguage(baseGoodsSql, language));
                     sql.append(" and recommendFlag=1 ");
                     if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                        sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                     }

                     if (!isContainPackage) {
                        sql.append(" and a.packageType != 2 ");
                     }

                     sql.append(" order by b.serialNo,a.TypeID asc,c.serialNo,a.TypeDetailID asc,a.serialNo asc,a.goodsID asc ");
                     cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                     if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        while(!cursor.isAfterLast()) {
                           item = readGoods(cursor, true);
                           if (item != null) {
                              item.setTypeId("inner_customer_type");
                              item.setTypeDetailId("inner_recommend");
                              goodsList.add(item);
                           }

                           cursor.moveToNext();
                        }

                        try {
                           cursor.close();
                        } catch (Exception e) {
                           e.printStackTrace();
                           AppLogger.appendLog(e.getMessage());
                        }
                     }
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

                  if (cursor_db != null && close_db != 0) {
                     try {
                        cursor_db.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }

               }
            }
         }
      } else {
         // The untranslated group load gets the same db, so ownership of the connection does not
         // change.
         loadTypeGoods(db, supplyPeriod, isContainPackage);
      }

   }

   /**
    * A null or empty map leaves the current overrides in place. Otherwise the entries are copied
    * in, so later changes to the argument map do not reach this one.
    */
   public static void setOverrides(HashMap<String, String> map) {
      if (map != null && !map.isEmpty()) {
         overrides.clear();
         overrides.putAll(map);
      }

   }

   /**
    * Maps one row laid out like detailSql into a Bill by column index. findBillRow's query selects
    * empty strings at 17 to 19 and 32 to keep that layout. serialNo is read as text here, while
    * readGoods reads it as an int. Flags follow the same rule as in readGoods: only 1 is true.
    */
   private static Bill readBill(Cursor cursor, boolean loadTranslate) {
      if (cursor != null) {
         Bill bill = new Bill();
         String goodsId = cursor.getString(0);
         bill.setGoodsId(goodsId == null ? "" : goodsId.trim());
         String goodsName = cursor.getString(1);
         bill.setGoodsName(goodsName == null ? "" : goodsName.trim());
         String aliasName = cursor.getString(2);
         bill.setAliasName(aliasName == null ? "" : aliasName.trim());
         String typeId = cursor.getString(3);
         bill.setTypeId(typeId == null ? "" : typeId.trim());
         String typeDetailId = cursor.getString(4);
         bill.setTypeDetailId(typeDetailId == null ? "" : typeDetailId.trim());
         String sizeName = cursor.getString(5);
         bill.setSizeName(sizeName == null ? "" : sizeName.trim());
         bill.setUnitPrice(cursor.getFloat(6));
         bill.setMemberPrice(cursor.getFloat(7));
         String largeImage = cursor.getString(8);
         bill.setLargeImage(largeImage == null ? "" : largeImage.trim());
         String smallImage = cursor.getString(9);
         bill.setSmallImage(smallImage == null ? "" : smallImage.trim());
         bill.setSpecialFlag(cursor.getInt(10) == 1);
         bill.setPackageFlag(cursor.getInt(11) == 1);
         bill.setNewFlag(cursor.getInt(12) == 1);
         bill.setTimeFlag(cursor.getInt(13) == 1);
         bill.setRecommendFlag(cursor.getInt(14) == 1);
         String introduction = cursor.getString(15);
         bill.setIntroduction(introduction == null ? "" : introduction.trim());
         String serialNo = cursor.getString(16);
         bill.setSerialNo(serialNo == null ? "" : serialNo.trim());
         bill.setProfitRank(cursor.getInt(20));
         String helpCode = cursor.getString(21);
         bill.setHelpCode(helpCode == null ? "" : helpCode.trim());
         String supplyPeriod = cursor.getString(22);
         bill.setSupplyPeriod(supplyPeriod == null ? "" : supplyPeriod.trim());
         String sizeId = cursor.getString(23);
         bill.setSizeId(sizeId == null ? "" : sizeId.trim());
         bill.setChargeFlag(cursor.getInt(24) == 1);
         bill.setChargeFormat(cursor.getInt(25) == 1);
         bill.setChargeFee(cursor.getFloat(26));
         bill.setWeightFlag(cursor.getInt(27) == 1);
         bill.setPointFlag(cursor.getInt(28) == 1);
         String remark = cursor.getString(29);
         bill.setRemark(remark == null ? "" : remark.trim());
         String unitId = cursor.getString(30);
         bill.setUnitId(unitId == null ? "" : unitId.trim());
         String unitName = cursor.getString(31);
         bill.setUnitName(unitName == null ? "" : unitName.trim());
         bill.setPackageType(cursor.getInt(33));
         if (String.format("%.2f", bill.getUnitPrice()).equalsIgnoreCase("0.00")) {
            bill.setRemark("1");
         } else {
            bill.setRemark("");
         }

         if (loadTranslate) {
            // translated texts replace the original ones when present
            String translate = cursor.getString(17);
            if (translate != null && !translate.trim().equals("")) {
               bill.setGoodsName(translate.trim());
            }

            translate = cursor.getString(18);
            if (translate != null && !translate.trim().equals("")) {
               bill.setSizeName(translate.trim());
            }

            translate = cursor.getString(19);
            if (translate != null && !translate.trim().equals("")) {
               bill.setIntroduction(translate.trim());
            }

            // Index 32 holds the translated unit name, which is filled only by the translated
            // detail query.
            translate = cursor.getString(32);
            if (translate != null && !translate.trim().equals("")) {
               bill.setUnitName(translate.trim());
            }
         }

         return bill;
      } else {
         return null;
      }
   }

   /**
    * Untranslated lookup of one goods by trimmed goodsID, used by findBill for the default
    * language. The select list keeps detailSql's 34-column layout with empty strings in the
    * translation slots, so readBill reads both queries the same way. A db passed in is borrowed;
    * otherwise the method opens one and closes it at the end.
    */
   private static Bill findBillRow(SQLiteDatabase db, String goodsId) {
      Bill bill = null;
      if (goodsId != null && !goodsId.trim().equals("")) {
         ensureDbHelper();
         if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("select goodsID,goodsName,aliasName,typeID,typeDetailID,sizeName,unitPrice,memberPrice,largeImage,smallImage,specialFlag,packageFlag,newFlag,timeFlag,recommendFlag,introduction,serialNo,\'\'  as mGoods,\'\' as mSize,\'\' as mIntroduction,profitRank,helpCode,supplyPeriod,sizeID,chargeFlag,chargeFormat,chargeFee,weightFlag,pointFlag,remark,unitID,unitName,\'\' as mUnit,packageType from GoodsInfo ");
            sql.append(" where goodsID=?");
            String[] args = new String[]{goodsId.trim()};
            SQLiteDatabase cursor_db = null;
            byte close_db = 0;
            if (db == null) {
               cursor_db = dbHelper.getReadableDatabase();
               close_db = 1;
            } else {
               cursor_db = db;
            }

            if (cursor_db == null || cursor_db.isOpen()) {
               Cursor cursor = null;
               try {
                  cursor = cursor_db.rawQuery(sql.toString(), args);
                  // Only the first matching row becomes the result.
                  if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                     bill = readBill(cursor, false);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  AppLogger.appendLog(e.getMessage());
               } finally {
                  try {
                     if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }

                  if (close_db != 0 && db == null && cursor_db != null) {
                     try {
                        cursor_db.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }
               }
            }
         }
      }

      return bill;
   }

   /**
    * Returns the ten goods with the most consumedetail rows, highest first. The join to goodsInfo
    * drops goods no longer on the menu. Scores come from rank, not from data: the first row gets
    * 100 - 1*3 = 97 and the tenth gets 70. The result is null when nothing matches or the query
    * fails.
    */
   private static List loadTopSellers() {
      List<GoodsSummary> summaries = null;
      ensureDbHelper();
      if (dbHelper != null) {
         StringBuilder sql = new StringBuilder();
         sql.append("select c.goodsID,g.goodsName,count(id) from consumedetail c,goodsInfo g where c.goodsID=g.goodsID group by c.goodsid,c.goodsName order by count(id) desc  limit 10");
         SQLiteDatabase cursor_db = AppSettings.databaseHelper.getReadableDatabase();
         Cursor cursor = null;
         try {
            cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
            if (cursor.getCount() > 0) {
               summaries = new ArrayList<GoodsSummary>();
               cursor.moveToFirst();
               // i advances only after a row is added, so a skipped unreadable row does not use up
               // a score step.
               int i = 1;

               while(!cursor.isAfterLast()) {
                  GoodsSummary summary = new GoodsSummary();

                  try {
                     summary.setGoodsId(cursor.getString(0) == null ? "" : cursor.getString(0).trim());
                     summary.setGoodsName(cursor.getString(1) == null ? "" : cursor.getString(1).trim());
                     summary.setSalesCount(cursor.getInt(2));
                     summary.setScore(100 - i * 3);
                     summaries.add(summary);
                     ++i;
                  } catch (Exception ignored) {
                     // an unreadable row is skipped
                  }

                  cursor.moveToNext();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
         } finally {
            try {
               if (cursor != null && !cursor.isClosed()) {
                  cursor.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
               AppLogger.appendLog(e.getMessage());
            }

            if (cursor_db != null) {
               try {
                  cursor_db.close();
               } catch (Exception e) {
                  e.printStackTrace();
                  AppLogger.appendLog(e.getMessage());
               }
            }
         }
      }

      return summaries;
   }

   /**
    * Uses the same ranking as loadTopSellers. It groups by goodsid alone, checks goodsInfo
    * membership by subquery, and fetches the goods-name translation for the language in column 3,
    * which replaces the name when non-blank. A null, empty or default language delegates to
    * loadTopSellers.
    */
   public static List loadTopSellersTranslated(String language) {
      List<GoodsSummary> summaries = null;
      if (language != null && !language.equals("") && !language.equals(AppSettings.defaultLanguage)) {
         ensureDbHelper();
         if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("select goodsID,goodsName,count(id),(select fieldValue from TranslateInfo where tableName=\'GoodsInfo\' and columnName=\'goodsName\' and id=a.goodsID and languageTag=");
            // The language is escaped as an SQL literal as given, without the trimming
            // withLanguage applies.
            sql.append(DatabaseUtils.sqlEscapeString(language));
            sql.append(") from consumedetail a where goodsID in (select distinct goodsID from goodsInfo) group by goodsid order by count(id) desc  limit 10 ");
            SQLiteDatabase cursor_db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
               cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
               if (cursor.getCount() > 0) {
                  summaries = new ArrayList<GoodsSummary>();
                  cursor.moveToFirst();
                  int i = 1;

                  while(!cursor.isAfterLast()) {
                     GoodsSummary summary = new GoodsSummary();

                     try {
                        summary.setGoodsId(cursor.getString(0) == null ? "" : cursor.getString(0).trim());
                        summary.setGoodsName(cursor.getString(1) == null ? "" : cursor.getString(1).trim());
                        summary.setSalesCount(cursor.getInt(2));
                        summary.setScore(100 - i * 3);
                        String link = cursor.getString(3);
                        if (link != null && !link.trim().equals("")) {
                           summary.setGoodsName(link);
                        }

                        summaries.add(summary);
                        ++i;
                     } catch (Exception ignored) {
                        // an unreadable row is skipped
                     }

                     cursor.moveToNext();
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
               AppLogger.appendLog(e.getMessage());
            } finally {
               try {
                  if (cursor != null && !cursor.isClosed()) {
                     cursor.close();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  AppLogger.appendLog(e.getMessage());
               }

               if (cursor_db != null) {
                  try {
                     cursor_db.close();
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }
               }
            }
         }
      } else {
         return loadTopSellers();
      }

      return summaries;
   }

   /**
    * Refills specialGoodsMap from specialSql with the language filled in, keeping only
    * specialFlag=1 goods that match the supply period. A null, empty or default language delegates
    * to loadSpecialGoods with the same db.
    */
   private static void loadSpecialGoodsTranslated(SQLiteDatabase db, String supplyPeriod, String lang) {
      Cursor cursor = null;
      byte close_db = 0;
      if (lang != null && !lang.equals("") && !lang.equals(AppSettings.defaultLanguage)) {
         ensureDbHelper();
         if (dbHelper != null) {
            // Cleared only after the helper check, so a missing helper leaves the previous
            // specials in place.
            specialGoodsMap.clear();
            StringBuilder sql = new StringBuilder();
            SQLiteDatabase cursor_db = null;
            if (db == null) {
               cursor_db = dbHelper.getReadableDatabase();
               close_db = 1;
            } else {
               cursor_db = db;
            }

            if (cursor_db != null && cursor_db.isOpen()) {
               try {
                  sql.append(withLanguage(specialSql, lang));
                  sql.append(" and specialFlag=1 ");
                  if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                     // The special queries add no packageType filter, so special prices are loaded
                     // for package goods as well.
                     sql.append(" and a.supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                  }

                  cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                  if (cursor != null && cursor.getCount() > 0) {
                     cursor.moveToFirst();

                     while(!cursor.isAfterLast()) {
                        GoodsItem2 item = readGoods(cursor, false);
                        if (item != null) {
                           // Keyed by trimmed goodsID; a later row for the same goods replaces the
                           // earlier one.
                           specialGoodsMap.put(item.getGoodsId().trim(), item);
                        }

                        cursor.moveToNext();
                     }

                     try {
                        cursor.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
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

                  if (cursor_db != null && close_db != 0) {
                     try {
                        cursor_db.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }

               }
            }
         }
      } else {
         loadSpecialGoods(db, supplyPeriod);
      }

   }

   /**
    * Rebuilds every countByKey entry in three steps. countFlaggedGoods assigns the inner groups
    * and returns their total. This method then gives each 'typeID|' key the index of the type's
    * first goods, starting after that total. Last, loadTypeCounts adds the 'typeID|typeDetailID'
    * keys from the same start. Example: inner groups holding 5 copies, type A with 4 goods and
    * type B with 6 give 'A|' 5 and 'B|' 9.
    */
   private static void loadTypeTotals(SQLiteDatabase db, String supplyPeriod, boolean isContainTypes) {
      Cursor cursor = null;
      SQLiteDatabase cursor_db = null;
      byte close_db = 1;
      // Cleared first so that keys from an earlier load with other filters or switches cannot
      // remain.
      countByKey.clear();
      ensureDbHelper();
      if (dbHelper != null) {
         int flaggedCount = 0;
         // Without the inner groups the type offsets start at 0, which matches a list with no
         // flagged copies in front.
         if (isContainTypes) {
            flaggedCount = countFlaggedGoods(db, supplyPeriod);
         }

         ensureDbHelper();
         if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("select a.typeID,count(*) from GoodsInfo a ,GoodsTypeInfo b where a.typeID=b.typeID ");
            if (!containPackage) {
               sql.append(" and a.packageType != 2 ");
            }
            if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
               sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
            }

            // Type order matches the list's order by b.serialNo and then the type id.
            sql.append(" group by a.TypeID order by b.serialNo,b.typeID");
            // A null db makes each of the three steps open and close its own connection; a db
            // passed in is shared by all of them.
            if (db == null) {
               cursor_db = dbHelper.getReadableDatabase();
               close_db = 1;
            } else {
               close_db = 0;
               cursor_db = db;
            }

            if (cursor_db != null && cursor_db.isOpen()) {
               try {
                  cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                  if (cursor != null && cursor.getCount() > 0) {
                     cursor.moveToFirst();
                     int offset = flaggedCount;

                     while(!cursor.isAfterLast()) {
                        // The key ends with '|' and carries no detail id, so a type key never
                        // equals a 'typeID|typeDetailID' key.
                        countByKey.put(cursor.getString(0) + "|", offset);
                        offset += cursor.getInt(1);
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
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }

                  if (cursor_db != null && close_db != 0) {
                     try {
                        cursor_db.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }

               }
            }
         }

         // Runs last with the same starting offset, so the detail keys count from the end of the
         // inner block, just as the type keys do.
         loadTypeCounts(db, supplyPeriod, flaggedCount);
      }

   }

   /**
    * True when at least one GoodsInfo row has this trimmed goodsID and, if a supply period is
    * given, a supplyPeriod containing it. An empty id, a missing helper or a failed query gives
    * false. The method always uses and closes its own connection.
    */
   public static boolean goodsExists(String goodsId, String supplyPeriod) {
      Cursor cursor = null;
      boolean bCount = false;
      if (!TextUtils.isEmpty(goodsId)) {
         ensureDbHelper();
         if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            List<String> args = new ArrayList<String>();
            SQLiteDatabase cursor_db = dbHelper.getReadableDatabase();
            if (cursor_db != null && cursor_db.isOpen()) {
               try {
                  sql.append("select goodsID from GoodsInfo where goodsID=? ");
                  args.add(goodsId.trim());
                  // An empty supply period adds no filter, so the goods matches in any period.
                  if (!TextUtils.isEmpty(supplyPeriod)) {
                     sql.append(" and supplyPeriod like ? ");
                     args.add("%" + supplyPeriod.trim() + "%");
                  }

                  cursor = cursor_db.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
                  if (cursor != null && cursor.getCount() > 0) {
                     bCount = true;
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

                  if (cursor_db != null) {
                     try {
                        cursor_db.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }

               }
            }
         }
      }

      return bCount;
   }

   /**
    * Returns ten TopList goods still present in goodsInfo, sorted by positiveRate and then
    * orderTimes, highest first. orderTimes goes into the sales count and positiveRate into the
    * score, both as stored. The result is null when no rows match or the query fails.
    */
   private static List loadTopRated() {
      List<GoodsSummary> summaries = null;
      ensureDbHelper();
      if (dbHelper != null) {
         StringBuilder sql = new StringBuilder();
         sql.append("select goodsID,goodsName,orderTimes,positiveRate from TopList where goodsID in (select distinct goodsID from goodsInfo) order by positiveRate desc,orderTimes desc  limit 10");
         SQLiteDatabase cursor_db = AppSettings.databaseHelper.getReadableDatabase();
         Cursor cursor = null;
         try {
            cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
            if (cursor.getCount() > 0) {
               summaries = new ArrayList<GoodsSummary>();
               cursor.moveToFirst();

               while(!cursor.isAfterLast()) {
                  GoodsSummary summary = new GoodsSummary();

                  try {
                     summary.setGoodsId(cursor.getString(0) == null ? "" : cursor.getString(0).trim());
                     summary.setGoodsName(cursor.getString(1) == null ? "" : cursor.getString(1).trim());
                     summary.setSalesCount(cursor.getInt(2));
                     summary.setScore(cursor.getInt(3));
                     summaries.add(summary);
                  } catch (Exception ignored) {
                     // an unreadable row is skipped
                  }

                  cursor.moveToNext();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
         } finally {
            try {
               if (cursor != null && !cursor.isClosed()) {
                  cursor.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
               AppLogger.appendLog(e.getMessage());
            }

            if (cursor_db != null) {
               try {
                  cursor_db.close();
               } catch (Exception e) {
                  e.printStackTrace();
                  AppLogger.appendLog(e.getMessage());
               }
            }
         }
      }

      return summaries;
   }

   /**
    * Uses the same ranking as loadTopRated, plus the goods-name translation in column 4, which
    * replaces the name when non-blank. A null, empty or default language delegates to
    * loadTopRated.
    */
   public static List loadTopRatedTranslated(String language) {
      List<GoodsSummary> summaries = null;
      if (language != null && !language.equals("") && !language.equals(AppSettings.defaultLanguage)) {
         ensureDbHelper();
         if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("select goodsID,goodsName,orderTimes,positiveRate,(select fieldValue from TranslateInfo where tableName=\'GoodsInfo\' and columnName=\'goodsName\' and id=a.goodsID and languageTag=");
            sql.append(DatabaseUtils.sqlEscapeString(language));
            sql.append(") from TopList a where goodsID in (select distinct goodsID from goodsInfo) order by positiveRate desc,orderTimes desc  limit 10");
            SQLiteDatabase cursor_db = AppSettings.databaseHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
               cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
               if (cursor.getCount() > 0) {
                  summaries = new ArrayList<GoodsSummary>();
                  cursor.moveToFirst();

                  while(!cursor.isAfterLast()) {
                     GoodsSummary summary = new GoodsSummary();

                     try {
                        summary.setGoodsId(cursor.getString(0) == null ? "" : cursor.getString(0).trim());
                        summary.setGoodsName(cursor.getString(1) == null ? "" : cursor.getString(1).trim());
                        summary.setSalesCount(cursor.getInt(2));
                        summary.setScore(cursor.getInt(3));
                        String link = cursor.getString(4);
                        if (link != null && !link.trim().equals("")) {
                           summary.setGoodsName(link);
                        }
                     } catch (Exception e) {
                        // A row that cannot be read is nulled and left out of the list, and the
                        // loop still moves on to the next row.
                        summary = null;
                     }

                     if (summary != null) {
                        summaries.add(summary);
                     }

                     cursor.moveToNext();
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
               AppLogger.appendLog(e.getMessage());
            } finally {
               try {
                  if (cursor != null && !cursor.isClosed()) {
                     cursor.close();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  AppLogger.appendLog(e.getMessage());
               }

               if (cursor_db != null) {
                  try {
                     cursor_db.close();
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }
               }
            }
         }
      } else {
         return loadTopRated();
      }

      return summaries;
   }

   /**
    * Refills timeGoodIds with the ids of goods whose timeFlag is 1 and whose supply period
    * matches, sorted by goodsID. Null or empty ids are skipped, and ids are kept untrimmed. No
    * packageType filter applies here, unlike the list queries.
    */
   private static void loadTimeGoodIds(SQLiteDatabase db, String supplyPeriod) {
      Cursor cursor = null;
      byte close_db = 0;
      ensureDbHelper();
      if (dbHelper != null) {
         timeGoodIds.clear();
         StringBuilder sql = new StringBuilder();
         SQLiteDatabase cursor_db = null;
         if (db == null) {
            cursor_db = dbHelper.getReadableDatabase();
            close_db = 1;
         } else {
            cursor_db = db;
         }

         if (cursor_db != null && cursor_db.isOpen()) {
            try {
               sql.append("select goodsID from GoodsInfo where timeFlag=1 ");
               if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                  sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
               }

               sql.append(" order by goodsID");
               cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
               if (cursor != null && cursor.getCount() > 0) {
                  cursor.moveToFirst();

                  while(!cursor.isAfterLast()) {
                     String id = cursor.getString(0);
                     if (!TextUtils.isEmpty(id)) {
                        timeGoodIds.add(id);
                     }

                     cursor.moveToNext();
                  }

                  try {
                     cursor.close();
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }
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

               if (cursor_db != null && close_db != 0) {
                  try {
                     cursor_db.close();
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }
               }

            }
         }
      }

   }

   /**
    * Returns ten goods picked by SQLite's random() ordering, so each call can return a different
    * set. Sales count and score come from position only: the first row gets 200 - 9 = 191 and 97,
    * and the tenth gets 110 and 70.
    */
   private static List loadRandomGoods() {
      List<GoodsSummary> summaries = null;
      ensureDbHelper();
      if (dbHelper != null) {
         StringBuilder sql = new StringBuilder();
         sql.append("select goodsID,goodsName from GoodsInfo order by random() limit 10");
         SQLiteDatabase cursor_db = AppSettings.databaseHelper.getReadableDatabase();
         Cursor cursor = null;
         try {
            cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
            if (cursor.getCount() > 0) {
               summaries = new ArrayList<GoodsSummary>();
               cursor.moveToFirst();
               int i = 1;

               while(!cursor.isAfterLast()) {
                  GoodsSummary summary = new GoodsSummary();

                  try {
                     summary.setGoodsId(cursor.getString(0) == null ? "" : cursor.getString(0).trim());
                     summary.setGoodsName(cursor.getString(1) == null ? "" : cursor.getString(1).trim());
                     summary.setSalesCount(200 - i * 9);
                     summary.setScore(100 - i * 3);
                     summaries.add(summary);
                     ++i;
                  } catch (Exception ignored) {
                     // an unreadable row is skipped
                  }

                  cursor.moveToNext();
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
         } finally {
            try {
               if (cursor != null && !cursor.isClosed()) {
                  cursor.close();
               }
            } catch (Exception e) {
               e.printStackTrace();
               AppLogger.appendLog(e.getMessage());
            }

            if (cursor_db != null) {
               try {
                  cursor_db.close();
               } catch (Exception e) {
                  e.printStackTrace();
                  AppLogger.appendLog(e.getMessage());
               }
            }
         }
      }

      return summaries;
   }

   /**
    * Picks at random as loadRandomGoods does, with the goods-name translation in column 2
    * replacing the name when non-blank. A null, empty or default language delegates to
    * loadRandomGoods.
    */
   public static List loadRandomGoodsTranslated(String language) {
      List<GoodsSummary> summaries = null;
      if (language != null && !language.equals("") && !language.equals(AppSettings.defaultLanguage)) {
         ensureDbHelper();
         if (dbHelper != null) {
            StringBuilder sql = new StringBuilder();
            sql.append("select goodsID,goodsName,(select fieldValue from TranslateInfo where tableName=\'GoodsInfo\' and columnName=\'goodsName\' and id=a.goodsID and languageTag=");
            sql.append(DatabaseUtils.sqlEscapeString(language));
            sql.append(") from GoodsInfo a  order by random() limit 10");
            SQLiteDatabase cursor_db = AppSettings.databaseHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
               cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
               if (cursor.getCount() > 0) {
                  summaries = new ArrayList<GoodsSummary>();
                  cursor.moveToFirst();
                  int i = 1;

                  while(!cursor.isAfterLast()) {
                     GoodsSummary summary = new GoodsSummary();

                     try {
                        summary.setGoodsId(cursor.getString(0) == null ? "" : cursor.getString(0).trim());
                        summary.setGoodsName(cursor.getString(1) == null ? "" : cursor.getString(1).trim());
                        summary.setSalesCount(200 - i * 9);
                        summary.setScore(100 - i * 3);
                        String link = cursor.getString(2);
                        if (link != null && !link.trim().equals("")) {
                           summary.setGoodsName(link);
                        }

                        summaries.add(summary);
                        ++i;
                     } catch (Exception ignored) {
                        // an unreadable row is skipped
                     }

                     cursor.moveToNext();
                  }
               }
            } catch (Exception e) {
               e.printStackTrace();
               AppLogger.appendLog(e.getMessage());
            } finally {
               try {
                  if (cursor != null && !cursor.isClosed()) {
                     cursor.close();
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  AppLogger.appendLog(e.getMessage());
               }

               if (cursor_db != null) {
                  try {
                     cursor_db.close();
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }
               }
            }
         }
      } else {
         return loadRandomGoods();
      }

      return summaries;
   }

   /**
    * Refills specialGoodsMap for the default language, with one row per GoodsSpecial entry of a
    * specialFlag=1 goods. Each row carries the special price in both price fields and the special
    * size name. The map is cleared first, so goods that are no longer special disappear, and a
    * goods with several special sizes keeps only the last row read.
    */
   private static void loadSpecialGoods(SQLiteDatabase db, String supplyPeriod) {
      Cursor cursor = null;
      byte close_db = 0;
      ensureDbHelper();
      if (dbHelper != null) {
         specialGoodsMap.clear();
         StringBuilder sql = new StringBuilder();
         SQLiteDatabase cursor_db = null;
         if (db == null) {
            cursor_db = dbHelper.getReadableDatabase();
            close_db = 1;
         } else {
            cursor_db = db;
         }

         if (cursor_db != null && cursor_db.isOpen()) {
            try {
               sql.append("select b.goodsID,a.goodsName,aliasName,typeID,typeDetailID,c.sizeName,price as sUnitPrice,price as sMemberPrice,largeImage,smallImage,specialFlag,packageFlag,newFlag,timeFlag,recommendFlag,introduction,a.serialNo,\'\'  as mGoods,\'\' as mSize,\'\' as mIntroduction,profitRank,packageType from GoodsInfo a,GoodsSpecial b,goodsSize c where a.goodsID=b.goodsID  and c.sizeID=b.sizeID ");
               sql.append(" and specialFlag=1 ");
               if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                  sql.append(" and a.supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
               }

               cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
               if (cursor != null && cursor.getCount() > 0) {
                  cursor.moveToFirst();

                  while(!cursor.isAfterLast()) {
                     GoodsItem2 item = readGoods(cursor, false);
                     if (item != null) {
                        specialGoodsMap.put(item.getGoodsId().trim(), item);
                     }

                     cursor.moveToNext();
                  }

                  try {
                     cursor.close();
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }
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

               if (cursor_db != null && close_db != 0) {
                  try {
                     cursor_db.close();
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }
               }

            }
         }
      }

   }

   /**
    * Counts each enabled inner group and stores its start index, walking the groups in
    * loadTypeGoods' order: new, package, special, recommend. Each key gets the running count
    * before its own group is added. For example, new 3, package 2, special 0 and recommend 4 give
    * offsets 0, 3, 5 and 5 and return 9. A nonzero total also maps 'inner_customer_type|' to 0,
    * the start of the whole inner block.
    */
   private static int countFlaggedGoods(SQLiteDatabase db, String supplyPeriod) {
      Cursor cursor = null;
      byte close_db = 0;
      int count = 0;
      ensureDbHelper();
      if (dbHelper != null) {
         StringBuilder sql = new StringBuilder();
         SQLiteDatabase cursor_db = null;
         if (db == null) {
            cursor_db = dbHelper.getReadableDatabase();
            close_db = 1;
         } else {
            cursor_db = db;
         }

         if (cursor_db != null && cursor_db.isOpen()) {
            try {
               if (AppSettings.showNewType) {
                  // Each count applies the same flag, package and supply-period conditions as the
                  // matching group query in loadTypeGoods.
                  sql.append("select count(*) from GoodsInfo ");
                  sql.append(" where newFlag=1 ");
                  if (!containPackage) {
                     sql.append(" and packageType != 2 ");
                  }
                  if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                     sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                  }

                  cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                  // count(*) without grouping returns exactly one row, so each enabled group gets
                  // a key even when its count is 0.
                  if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                     // New goods come first in the group order, so their offset is written as 0
                     // directly.
                     countByKey.put("inner_customer_type|inner_new", 0);
                     count = count + cursor.getInt(0);

                     try {
                        cursor.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }
               }

               if (AppSettings.showPackageType) {
                  if (sql.length() > 0) {
                     sql.delete(0, sql.length());
                  }

                  sql.append("select count(*) from GoodsInfo ");
                  sql.append(" where packageFlag=1 ");
                  if (!containPackage) {
                     sql.append(" and packageType != 2 ");
                  }
                  if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                     sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                  }

                  cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                  if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                     countByKey.put("inner_customer_type|inner_package", count);
                     count = count + cursor.getInt(0);

                     try {
                        cursor.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }
               }

               if (AppSettings.showSpecialType) {
                  if (sql.length() > 0) {
                     sql.delete(0, sql.length());
                  }

                  sql.append("select count(*) from GoodsInfo ");
                  sql.append(" where specialFlag=1 ");
                  if (!containPackage) {
                     sql.append(" and packageType != 2 ");
                  }
                  if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                     sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                  }

                  cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                  if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                     countByKey.put("inner_customer_type|inner_special", count);
                     count = count + cursor.getInt(0);

                     try {
                        cursor.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }
               }

               if (AppSettings.showRecommandType) {
                  if (sql.length() > 0) {
                     sql.delete(0, sql.length());
                  }

                  sql.append("select count(*) from GoodsInfo ");
                  sql.append(" where recommendFlag=1 ");
                  if (!containPackage) {
                     sql.append(" and packageType != 2 ");
                  }
                  if (supplyPeriod != null && !supplyPeriod.trim().equals("")) {
                     sql.append(" and supplyPeriod like ").append(likeValue(supplyPeriod)).append(" ");
                  }

                  cursor = cursor_db.rawQuery(sql.toString(), (String[])null);
                  if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                     countByKey.put("inner_customer_type|inner_recommend", count);
                     count = count + cursor.getInt(0);

                     try {
                        cursor.close();
                     } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                     }
                  }
               }

               // The inner block itself gets an offset only when it holds at least one copy, so
               // getCountOffset returns -1 for it otherwise.
               if (count > 0) {
                  countByKey.put("inner_customer_type|", 0);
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

               if (cursor_db != null && close_db != 0) {
                  try {
                     cursor_db.close();
                  } catch (Exception e) {
                     e.printStackTrace();
                     AppLogger.appendLog(e.getMessage());
                  }
               }

            }
         }
      }

      return count;
   }
}
