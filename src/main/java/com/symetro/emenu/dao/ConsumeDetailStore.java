package com.symetro.emenu.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.symetro.emenu.dao2.ConsumeDetailDao;
import com.symetro.emenu.dao2.ConsumeListDao;
import com.symetro.emenu.dao2.ConsumePackageDetailDao;
import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.ConsumeGoodsItem;
import com.symetro.emenu.model.ConsumeList;
import com.symetro.emenu.model.ConsumeTotals;
import com.symetro.emenu.model.GoodsItem;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.model.SizeOption;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Every field and method here is static, so the counters below are shared by all callers in the
 * process and keep their values between calls until resetCounters clears and reloads them; no
 * instance state exists to isolate one caller from another.
 */
public final class ConsumeDetailStore {
    /**
     * Helper behind every handle opened here. ensureDatabase copies it from
     * AppSettings.databaseHelper when it is null. saveNewListDetails checks this field without
     * calling ensureDatabase first, so that method does nothing until some other call has filled
     * it.
     */
    private static DatabaseHelper dbHelper;
    /**
     * Maps a trimmed type id to the number of distinct goods of that type that currently have an
     * entry in goodsQuantities. adjustCounts moves it by one only when a goods entry appears or
     * vanishes, and resetCounters rebuilds it with count(distinct goodsID) per typeID, so both
     * sides count goods, not rows or quantities. An entry that falls to zero is removed rather
     * than kept at zero, so containsKey means at least one goods of that type is on the order.
     */
    public static HashMap<String, Integer> typeCounts = new HashMap<>();
    /**
     * Same bookkeeping as typeCounts, keyed by the trimmed type-detail id instead of the type id;
     * adjustCounts removes an entry once its count falls to zero, and resetCounters rebuilds it
     * with count(distinct goodsID) per typeDetailID.
     */
    public static HashMap<String, Integer> typeDetailCounts = new HashMap<>();
    /**
     * Maps a goods id to the summed quantity of that goods on the current order. resetCounters
     * fills it from sum(qty) over rows whose cancelflag is 0; the add, edit and cancel paths then
     * shift it by the change in quantity, using BigDecimal so that a goods first added with
     * quantity x and later removed with the same x lands on exactly zero and is dropped.
     */
    public static HashMap<String, Float> goodsQuantities = new HashMap<>();
    /**
     * Row count for the current order. resetCounters sets it to the number of rows whose
     * cancelflag is 0; successful inserts add one, deletions and whole-line cancellations subtract
     * one, and a partial cancel that splits a row leaves it as it is because the split-off row is
     * already cancelled and so is not counted.
     */
    public static int itemCount = 0;

    /**
     * Returns the submit serial for the next batch of a list: one more than the highest
     * submitSerial already stored for it, so a list whose rows carry serials 1, 2 and 3 gets 4. It
     * returns 1 when the id is blank, no helper is available or the query throws. The caller may
     * pass its own open database; a null one is opened here and closed again.
     */
    private static int nextSubmitSerial(SQLiteDatabase database, String consumeListId) {
        int serial = 1;
        if (consumeListId != null && !consumeListId.trim().equals("")) {
            // The helper is only fetched after the id check, so a blank id returns 1 without any
            // database work.
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" select max(submitSerial) from ConsumeDetail ");
                stringBuilder.append(" where consumeListID =? ");
                String[] args = new String[]{consumeListId.trim()};
                // Records whether this method opened the handle, so the finally block closes only
                // its own handle and leaves the caller's one open; saveNewListDetails passes the
                // handle of a running transaction here.
                boolean openedHere = false;
                if (database == null) {
                    // A readable handle is enough because the method only runs a select.
                    database = dbHelper.getReadableDatabase();
                    openedHere = true;
                }
                if (database != null && database.isOpen()) {
                    Cursor cursor = null;
                    try {
                        cursor = database.rawQuery(stringBuilder.toString(), args);
                        // max() is an aggregate, so the query yields a single row whose column 0
                        // holds the highest serial of the list.
                        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                            serial = cursor.getInt(0) + 1;
                        }
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                        // Closing a handle handed in by the caller would break the caller's
                        // transaction, which is why the openedHere flag guards this close.
                        if (database != null && openedHere) {
                            try {
                                database.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return serial;
    }

    /**
     * Turns the cursor's current row into an OrderItem by column position and does not move the
     * cursor. Every select passed to this mapper lists the same 47 columns in the same order, ID
     * at 0 through goodsCombination at 46, so adding or reordering a column in one select means
     * changing all of them and the indexes below. Null text becomes an empty string and most text
     * is trimmed. The result is null only for a null cursor.
     */
    private static OrderItem readDetailRow(Cursor cursor, boolean translated) {
        OrderItem orderItem = null;
        if (cursor != null) {
            // A fresh item is filled for each row; nothing from an earlier row carries over.
            orderItem = new OrderItem();
            String string = cursor.getString(0);
            orderItem.setId(string == null ? "" : string.trim());
            string = cursor.getString(1);
            orderItem.setConsumeListId(string == null ? "" : string.trim());
            string = cursor.getString(2);
            orderItem.setGoodsId(string == null ? "" : string.trim());
            string = cursor.getString(3);
            orderItem.setGoodsName(string == null ? "" : string.trim());
            string = cursor.getString(4);
            orderItem.setSizeId(string == null ? "" : string.trim());
            string = cursor.getString(5);
            orderItem.setSizeName(string == null ? "" : string.trim());
            // unitPrice is read with getFloat and then widened, so it carries float precision;
            // memberPrice and the other money columns are read the same way.
            orderItem.setUnitPrice((double) cursor.getFloat(6));
            orderItem.setMemberPrice(cursor.getFloat(7));
            string = cursor.getString(8);
            orderItem.setDemand(string == null ? "" : string.trim());
            string = cursor.getString(9);
            orderItem.setSpecialDemand(string == null ? "" : string.trim());
            orderItem.setAddPrice(cursor.getFloat(10));
            // qty and amount are copied as stored. The write paths keep amount = qty × (unitPrice
            // + addPrice), but this mapper does not recompute it.
            orderItem.setQty(cursor.getFloat(11));
            orderItem.setAmount(cursor.getFloat(12));
            // Flag columns hold integers and only the value 1 maps to true; 0 and any other stored
            // number read as false.
            orderItem.setWeightFlag(cursor.getInt(13) == 1);
            orderItem.setTemporaryFlag(cursor.getInt(14) == 1);
            orderItem.setPackageFlag(cursor.getInt(15) == 1);
            orderItem.setSpecialFlag(cursor.getInt(16) == 1);
            orderItem.setGiftFlag(cursor.getInt(17) == 1);
            string = cursor.getString(18);
            orderItem.setGiftReason(string == null ? "" : string.trim());
            string = cursor.getString(19);
            orderItem.setGiftUser(string == null ? "" : string.trim());
            orderItem.setCancelFlag(cursor.getInt(20) == 1);
            string = cursor.getString(21);
            orderItem.setCancelReason(string == null ? "" : string.trim());
            string = cursor.getString(22);
            orderItem.setCancelUser(string == null ? "" : string.trim());
            orderItem.setCallFlag(cursor.getInt(23) == 1);
            // status and submitSerial are copied as raw integers. New lines start at status 0,
            // saveNewListDetails sets 1, markFinished sets 5 and the cancel paths set 6.
            orderItem.setStatus(cursor.getInt(24));
            orderItem.setSubmitSerial(cursor.getInt(25));
            string = cursor.getString(26);
            orderItem.setSubmitUser(string == null ? "" : string.trim());
            string = cursor.getString(27);
            orderItem.setSubmitTime(string == null ? "" : string.trim());
            string = cursor.getString(28);
            orderItem.setRemark(string == null ? "" : string.trim());
            string = cursor.getString(29);
            orderItem.setUnitId(string == null ? "" : string.trim());
            string = cursor.getString(30);
            orderItem.setUnitName(string == null ? "" : string.trim());
            // Column 34 is the blank demandEnName placeholder; demandText is set again from column
            // 41 further down, so the item ends up with column 41's stored demandText.
            string = cursor.getString(34);
            orderItem.setDemandText(string == null ? "" : string.trim());
            orderItem.setTimeFlag(cursor.getInt(35) == 1);
            string = cursor.getString(36);
            // packageId and packageRecord are kept untrimmed, unlike the other text columns; the
            // methods that query by packageRecord trim it themselves before binding it.
            orderItem.setPackageId(string == null ? "" : string);
            orderItem.setPackageType(cursor.getInt(37));
            string = cursor.getString(38);
            orderItem.setPackageRecord(string == null ? "" : string);
            orderItem.setBillStatus(cursor.getInt(39));
            orderItem.setChangeStatus(cursor.getInt(40));
            string = cursor.getString(41);
            orderItem.setDemandText(string == null ? "" : string.trim());
            string = cursor.getString(42);
            orderItem.setTypeId(string == null ? "" : string.trim());
            string = cursor.getString(43);
            orderItem.setTypeDetailId(string == null ? "" : string.trim());
            string = cursor.getString(44);
            orderItem.setGoodsStallId(string == null ? "" : string.trim());
            string = cursor.getString(45);
            orderItem.setGoodsStallName(string == null ? "" : string.trim());
            string = cursor.getString(46);
            orderItem.setGoodsCombination(string == null ? "" : string.trim());
            // The untranslated selects fill columns 31 to 33 with empty strings, which the blank
            // checks below skip, so calling this with translated set on such a row changes
            // nothing.
            if (translated) {
                // translated names replace the originals only when present
                string = cursor.getString(31);
                if (string != null && !string.trim().equals("")) {
                    orderItem.setGoodsName(string.trim());
                }
                string = cursor.getString(32);
                if (string != null && !string.trim().equals("")) {
                    orderItem.setSizeName(string.trim());
                }
                string = cursor.getString(33);
                if (string != null && !string.trim().equals("")) {
                    orderItem.setUnitName(string.trim());
                }
            }
        }
        return orderItem;
    }

    /**
     * Builds an unsaved line for one unit of a goods record: qty 1, amount equal to the unit
     * price, status 0, billStatus 0, and the gift, cancel and call fields cleared. Callers then
     * set qty, prices and demands and recompute the amount before saving. Returns null for a null
     * Bill.
     */
    public static OrderItem createDetailFromItem(Bill item) {
        OrderItem orderItem = null;
        if (item != null) {
            // When no order is open yet, a new list id is created and passed to
            // AppSettings.preferences under the key "consumeListID" and, when a table is set,
            // under the table id as key. Lines built while the id is blank therefore land on this
            // newly created list, and the same id is reused by later calls through
            // AppSettings.consumeListId.
            if (AppSettings.consumeListId == null || "".equals(AppSettings.consumeListId.trim())) {
                AppSettings.consumeListId = newConsumeListId();
                AppSettings.preferences.putString("consumeListID", AppSettings.consumeListId);
                if (AppSettings.tableId != null && !AppSettings.tableId.equals("")) {
                    AppSettings.preferences.putString(AppSettings.tableId, AppSettings.consumeListId);
                }
            }
            orderItem = new OrderItem();
            // The id is the current time text from nowTimestamp; the package paths replace it with
            // the package item's id or a fresh timestamp before inserting.
            orderItem.setId(nowTimestamp());
            orderItem.setConsumeListId(AppSettings.consumeListId);
            orderItem.setGoodsId(item.getGoodsId());
            orderItem.setGoodsName(item.getGoodsName());
            orderItem.setSizeId(item.getSizeId());
            orderItem.setSizeName(item.getSizeName());
            orderItem.setUnitPrice(item.getUnitPrice());
            orderItem.setMemberPrice(item.getMemberPrice());
            orderItem.setDemand("");
            orderItem.setDemandText("");
            orderItem.setAddPrice(0.0d);
            orderItem.setSpecialDemand("");
            orderItem.setQty(1.0f);
            // The amount equals unitPrice × 1 because qty is 1 at this point; callers that change
            // qty or addPrice recompute it.
            orderItem.setAmount(item.getUnitPrice());
            orderItem.setWeightFlag(item.isWeightFlag());
            orderItem.setTemporaryFlag(false);
            orderItem.setPackageFlag(item.isPackageFlag());
            orderItem.setSpecialFlag(item.isSpecialFlag());
            orderItem.setGiftFlag(false);
            orderItem.setGiftReason("");
            orderItem.setGiftUser("");
            orderItem.setCancelFlag(false);
            orderItem.setCancelReason("");
            orderItem.setCancelUser("");
            orderItem.setCallFlag(false);
            orderItem.setStatus(0);
            orderItem.setSubmitSerial(0);
            orderItem.setSubmitUser("");
            orderItem.setSubmitTime("");
            orderItem.setRemark("");
            orderItem.setUnitId(item.getUnitId());
            orderItem.setUnitName(item.getUnitName());
            orderItem.setTimeFlag(item.isTimeFlag());
            orderItem.setBillStatus(0);
            orderItem.setChangeStatus(0);
            if (item.isPackageFlag()) { //  是套餐商品
                // For a package goods the package id is the goods itself; packageRecord stays
                // blank here and saveBatchWithPackage sets it on the parent before inserting.
                orderItem.setPackageId(item.getGoodsId());
                orderItem.setPackageType(item.getPackageType());
                orderItem.setPackageRecord("");
            } else {
                orderItem.setPackageId("");
                orderItem.setPackageType(0);
                orderItem.setPackageRecord("");
            }
            // Type ids come from the goods record so that adjustCounts can key typeCounts and
            // typeDetailCounts on them when the line is saved.
            orderItem.setTypeId(item.getTypeId());
            orderItem.setTypeDetailId(item.getTypeDetailId());
            orderItem.setGoodsStallId("");
            orderItem.setGoodsStallName("");
            orderItem.setGoodsCombination("");
        }
        return orderItem;
    }

    /**
     * Loads one line with names in the requested language. A non-empty language other than
     * AppSettings.defaultLanguage runs the translated select; a null, empty or default language
     * falls back to findDetailRow with stored names. Returns null for blank ids, no match or a
     * failed query.
     */
    public static OrderItem findTranslatedDetail(String consumeListId, String detailId, String language) {
        OrderItem detail = null;
        // The language is checked first, so a default-language request goes to findDetailRow even
        // before the ids are validated; findDetailRow then applies the same id checks.
        if (language != null && !language.equals("") && !language.equals(AppSettings.defaultLanguage)) {
            if (consumeListId != null && !consumeListId.trim().equals("") && detailId != null && !detailId.trim().equals("")) {
                ensureDatabase();
                if (dbHelper != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Each "#$#" in the template is replaced by the trimmed language tag. For
                    // packageType 3 rows, which addCustomItem and setTemporaryPrice write, the
                    // stored names fill the translation columns so typed names stay as entered;
                    // for other rows a TranslateInfo subquery returns NULL when no translation
                    // exists, and readDetailRow then keeps the stored name.
                    stringBuilder.append("select ID, consumeListID, goodsID, goodsName, sizeID, sizeName, unitPrice, memberPrice, demand, specialDemand, addprice, qty, amount, weightFlag, temporaryFlag, packageFlag, specialFlag, giftFlag, giftReason, giftUser, cancelFlag, cancelReason, cancelUser, callFlag, status, submitSerial, submitUser, submitTime, remark, unitID, unitName, (case when packageType=3 then goodsname else (select fieldValue from TranslateInfo where tableName='GoodsInfo' and columnName='goodsName' and id=a.goodsID and languageTag='#$#') end), (case when packageType=3 then sizeName else (select fieldValue from TranslateInfo where tableName='GoodsSize' and columnName='sizeName' and id=a.sizeID and languageTag='#$#') end) as sizeEnName, (case when packageType=3 then unitName else (select fieldValue from TranslateInfo where tableName='UnitInfo' and columnName='unitName' and id=a.unitID and languageTag='#$#') end) as unitEnName, '' as demandEnName, timeFlag,packageID,packageType,packageRecord,billstatus,changeStatus, demandText,typeID,typeDetailID,goodsStallID,goodsStallName,goodsCombination from ConsumeDetail a ".replace("#$#", language.trim()));
                    stringBuilder.append(" where consumeListID =? and id=? ");
                    String[] args = new String[]{consumeListId.trim(), detailId.trim()};
                    SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                    if (readableDatabase != null && readableDatabase.isOpen()) {
                        Cursor cursor = null;
                        try {
                            cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                // If more than one row matched, the loop leaves the last one in
                                // detail.
                                detail = null;
                                while (!cursor.isAfterLast()) {
                                    detail = readDetailRow(cursor, true);
                                    cursor.moveToNext();
                                }
                            }
                        } catch (Exception e) {
                            AppLogger.appendLog(e.getMessage());
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                try {
                                    cursor.close();
                                } catch (Exception e) {
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                            // This handle was opened in this method, so it is closed here in every
                            // case where it was obtained.
                            if (readableDatabase != null) {
                                try {
                                    readableDatabase.close();
                                } catch (Exception e) {
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Null, empty or default-language requests end here and return the stored names.
            detail = findDetailRow(null, consumeListId, detailId);
        }
        return detail;
    }

    /**
     * Creates an unsaved order header with zero amounts, no member, no checkout and blank text
     * fields; only the id, table, area and terminal come from the arguments.
     */
    public static ConsumeList newSummaryRecord(String id, String tableId, String areaId, String terminalId) {
        ConsumeList summary = new ConsumeList();
        summary.setTotalAmount(0.0d);
        summary.setDiscountAmount(0.0d);
        summary.setMemberFlag(false);
        summary.setMemberId("");
        summary.setMemberName("");
        summary.setCustomerName("");
        summary.setTableName("");
        summary.setOpenUser("");
        summary.setServiceCharge(0.0d);
        summary.setWaiterId("");
        summary.setWaiterName("");
        summary.setId(id);
        summary.setPaidAmount(0.0d);
        summary.setCheckoutUser("");
        summary.setCheckoutTime("");
        summary.setCheckoutFlag(false);
        summary.setMinimumCharge(0.0d);
        summary.setStatus(0);
        summary.setOpenTime("");
        summary.setTerminalId(terminalId);
        summary.setRemark("");
        summary.setGuestCount(0.0f);
        summary.setInvoiceTitle("");
        summary.setReceivableAmount(0.0d);
        summary.setTableId(tableId);
        summary.setAreaId(areaId);
        summary.setAreaName("");
        summary.setVersion("");
        return summary;
    }

    /**
     * Builds a new order id from AppSettings.workstationId, a fixed marker and the current time as
     * 17 digits from year down to milliseconds, so two ids from one workstation differ once a
     * millisecond has passed. A null workstation id is appended by StringBuilder as the text
     * "null".
     */
    public static String newConsumeListId() {
        String now = formatTimestamp(false);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(AppSettings.workstationId);
        stringBuilder.append("XFDPRE");
        stringBuilder.append(now);
        return stringBuilder.toString();
    }

    /**
     * With separators the text is second-precise and goes into submitTime; without them it is the
     * compact millisecond form used in list ids. Each call builds its own SimpleDateFormat with
     * the default locale and time zone, so no formatter state is shared between threads.
     */
    private static String formatTimestamp(boolean withSeparators) {
        return (withSeparators ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") : new SimpleDateFormat("yyyyMMddHHmmssSSS")).format(new Date());
    }

    /**
     * Lists the package components that share the given row's packageRecord in the same order,
     * untranslated, pending status first and newest id first. The row's consumeListId and
     * packageRecord must be non-null because they are trimmed before the try block. A database
     * passed in is used as is and left open, which lets settleDetailWithList read inside its
     * transaction.
     */
    private static List listPackageChildren(OrderItem orderItem, SQLiteDatabase database) {
        List list = new ArrayList();
        if (orderItem != null) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("select ID, consumeListID, goodsID, goodsName, sizeID, sizeName, unitPrice, memberPrice, demand, specialDemand, addprice, qty, amount, weightFlag, temporaryFlag, packageFlag, specialFlag, giftFlag, giftReason, giftUser, cancelFlag, cancelReason, cancelUser, callFlag, status, submitSerial, submitUser, submitTime, remark, unitID, unitName, '' as goodsEnName, '' as sizeEnName, '' as unitEnName, '' as demandEnName, timeFlag,packageID,packageType,packageRecord,billstatus,changeStatus, demandText,typeID,typeDetailID,goodsStallID,goodsStallName,goodsCombination from ConsumeDetail ");
                // packageFlag=0 keeps the package parent out, so only its components come back.
                stringBuilder.append(" where consumeListID =? and packageRecord=? and packageFlag=0 ");
                stringBuilder.append(" order by status asc,id desc,goodsID desc");
                // Both values are trimmed before binding, matching the trimmed values the write
                // paths store for ids; packageRecord is read untrimmed by readDetailRow, hence the
                // trim here.
                String[] args = new String[]{orderItem.getConsumeListId().trim(), orderItem.getPackageRecord().trim()};
                Cursor cursor = null;
                if (database == null) {
                    database = dbHelper.getReadableDatabase();
                }
                if (database != null && database.isOpen()) {
                    try {
                        cursor = database.rawQuery(stringBuilder.toString(), args);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                OrderItem child = readDetailRow(cursor, false);
                                if (child != null) {
                                    list.add(child);
                                }
                                cursor.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns every line of an order, pending first and newest first. Any non-empty language, the
     * default one included, takes the translated select; an empty or null language uses
     * listAllDetails. Both paths return an empty list, not null, when the id is blank or nothing
     * matches.
     */
    public static List listDetailsByList(String consumeListId, String language) {
        List list = new ArrayList();
        // Only emptiness is tested here, not the default language, so a default tag still goes
        // through the TranslateInfo lookups; when those find nothing the stored names stay.
        if (language != null && !language.equals("")) {
            if (consumeListId != null && !consumeListId.trim().equals("")) {
                ensureDatabase();
                if (dbHelper != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("select ID, consumeListID, goodsID, goodsName, sizeID, sizeName, unitPrice, memberPrice, demand, specialDemand, addprice, qty, amount, weightFlag, temporaryFlag, packageFlag, specialFlag, giftFlag, giftReason, giftUser, cancelFlag, cancelReason, cancelUser, callFlag, status, submitSerial, submitUser, submitTime, remark, unitID, unitName, (case when packageType=3 then goodsname else (select fieldValue from TranslateInfo where tableName='GoodsInfo' and columnName='goodsName' and id=a.goodsID and languageTag='#$#') end), (case when packageType=3 then sizeName else (select fieldValue from TranslateInfo where tableName='GoodsSize' and columnName='sizeName' and id=a.sizeID and languageTag='#$#') end) as sizeEnName, (case when packageType=3 then unitName else (select fieldValue from TranslateInfo where tableName='UnitInfo' and columnName='unitName' and id=a.unitID and languageTag='#$#') end) as unitEnName, '' as demandEnName, timeFlag,packageID,packageType,packageRecord,billstatus,changeStatus, demandText,typeID,typeDetailID,goodsStallID,goodsStallName,goodsCombination from ConsumeDetail a ".replace("#$#", language.trim()));
                    stringBuilder.append(" where consumeListID =?");
                    // Ordering by status puts status-0 lines first. Ids are nowTimestamp texts, so
                    // "id desc" sorts them newest first: a line ending in 12:05:09007 comes before
                    // one ending in 12:05:08999 because the text comparison matches the time
                    // order.
                    stringBuilder.append(" order by status asc,id desc,goodsID desc");
                    String[] args = new String[]{consumeListId.trim()};
                    Cursor cursor = null;
                    SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                    if (readableDatabase != null && readableDatabase.isOpen()) {
                        try {
                            cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    OrderItem detail = readDetailRow(cursor, true);
                                    if (detail != null) {
                                        list.add(detail);
                                    }
                                    cursor.moveToNext();
                                }
                            }
                        } catch (Exception e) {
                            AppLogger.appendLog(e.getMessage());
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                try {
                                    cursor.close();
                                } catch (Exception e) {
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                            if (readableDatabase != null) {
                                try {
                                    readableDatabase.close();
                                } catch (Exception e) {
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // The fallback path returns untranslated rows in the same order.
            list = listAllDetails(consumeListId);
        }
        return list;
    }

    /**
     * Returns the package components (packageFlag 0) that carry the given packageRecord in the
     * given order, ordered by goodsID. It returns null, not an empty list, when either id is blank
     * or nothing matches, so callers test for null. Rows are mapped with translated set to false,
     * so the items carry their stored names.
     */
    private static List listPackageItems(String consumeListId, String packageRecord, SQLiteDatabase database, String language) {
        List list = null;
        if (!TextUtils.isEmpty(consumeListId) && !TextUtils.isEmpty(packageRecord)) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                // Both select texts produce the same 47 columns, so readDetailRow can map the
                // result of either.
                if (!TextUtils.isEmpty(language) && !language.equals(AppSettings.defaultLanguage)) {
                    stringBuilder.append("select ID, consumeListID, goodsID, goodsName, sizeID, sizeName, unitPrice, memberPrice, demand, specialDemand, addprice, qty, amount, weightFlag, temporaryFlag, packageFlag, specialFlag, giftFlag, giftReason, giftUser, cancelFlag, cancelReason, cancelUser, callFlag, status, submitSerial, submitUser, submitTime, remark, unitID, unitName, (case when packageType=3 then goodsname else (select fieldValue from TranslateInfo where tableName='GoodsInfo' and columnName='goodsName' and id=a.goodsID and languageTag='#$#') end), (case when packageType=3 then sizeName else (select fieldValue from TranslateInfo where tableName='GoodsSize' and columnName='sizeName' and id=a.sizeID and languageTag='#$#') end) as sizeEnName, (case when packageType=3 then unitName else (select fieldValue from TranslateInfo where tableName='UnitInfo' and columnName='unitName' and id=a.unitID and languageTag='#$#') end) as unitEnName, '' as demandEnName, timeFlag,packageID,packageType,packageRecord,billstatus,changeStatus, demandText,typeID,typeDetailID,goodsStallID,goodsStallName,goodsCombination from ConsumeDetail a ".replace("#$#", language.trim()));
                } else {
                    stringBuilder.append("select ID, consumeListID, goodsID, goodsName, sizeID, sizeName, unitPrice, memberPrice, demand, specialDemand, addprice, qty, amount, weightFlag, temporaryFlag, packageFlag, specialFlag, giftFlag, giftReason, giftUser, cancelFlag, cancelReason, cancelUser, callFlag, status, submitSerial, submitUser, submitTime, remark, unitID, unitName, '' as goodsEnName, '' as sizeEnName, '' as unitEnName, '' as demandEnName, timeFlag,packageID,packageType,packageRecord,billstatus,changeStatus, demandText,typeID,typeDetailID,goodsStallID,goodsStallName,goodsCombination from ConsumeDetail ");
                }
                stringBuilder.append(" where consumeListID=?");
                stringBuilder.append(" and packageRecord=? and packageFlag=0 ");
                stringBuilder.append(" order by goodsID");
                String[] args = new String[]{consumeListId.trim(), packageRecord.trim()};
                // The handle is closed only when opened here; settlePartialQuantity and
                // deleteDetailWithPackage pass their transaction handle, which has to stay open
                // until they end the transaction.
                boolean openedHere = false;
                if (database == null) {
                    database = dbHelper.getReadableDatabase();
                    openedHere = true;
                }
                Cursor cursor = null;
                try {
                    cursor = database.rawQuery(stringBuilder.toString(), args);
                    // A failed query, including one on a closed handle, is caught and logged, and
                    // list stays null.
                    if (cursor.getCount() > 0) {
                        list = new ArrayList();
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            OrderItem detail = readDetailRow(cursor, false);
                            if (detail != null) {
                                list.add(detail);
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
                    if (openedHere && database != null) {
                        try {
                            database.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.appendLog(e.getMessage());
                        }
                    }
                }
                return list;
            }
        }
        return null;
    }

    /**
     * Applies a quantity change for one goods to the counters. goodsQuantities gets qty added when
     * add is true and subtracted otherwise; when a goods first appears change becomes +1, and when
     * its total reaches exactly zero the entry is removed and change becomes -1. Only then do
     * typeCounts and typeDetailCounts move by one, since they count distinct goods. A subtraction
     * for an untracked goods does nothing, an empty goodsId skips everything, and qty must be
     * non-null.
     */
    private static void adjustCounts(String goodsId, String typeId, String typeDetailId, Float qty, boolean add) {
        int change = 0;
        if (!TextUtils.isEmpty(goodsId)) {
            // new BigDecimal(float) keeps the float's exact binary value, so subtracting the same
            // float that was first added gives exactly zero and the compareTo test below matches.
            BigDecimal qtyBigDecimal = new BigDecimal(qty.floatValue());
            boolean tracked;
            // Keys are trimmed goods ids, so padded and unpadded forms of one id share an entry.
            if (goodsQuantities != null && goodsQuantities.containsKey(goodsId.trim())) {
                BigDecimal currentBigDecimal = new BigDecimal(goodsQuantities.get(goodsId.trim()).floatValue());
                BigDecimal newBigDecimal;
                if (add) {
                    newBigDecimal = currentBigDecimal.add(qtyBigDecimal);
                } else {
                    newBigDecimal = currentBigDecimal.add(qtyBigDecimal.negate());
                }
                // With empty maps: adding goods G of type T with qty 2 stores G=2 and sets T=1;
                // adding 1 more stores G=3 and leaves T at 1; subtracting 3 reaches zero, removes
                // G, and T drops to 0 and is removed. A total that goes below zero, such as G=2
                // minus 3, is stored as -1 and the type counts stay as they are.
                if (newBigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                    goodsQuantities.remove(goodsId.trim());
                    change = -1;
                } else {
                    goodsQuantities.put(goodsId.trim(), newBigDecimal.floatValue());
                }
                tracked = true;
            } else if (add) {
                // First sighting of this goods: its quantity becomes the starting total and change
                // +1 lets the type counters count it once.
                goodsQuantities.put(goodsId.trim(), qtyBigDecimal.floatValue());
                change = 1;
                tracked = true;
            } else {
                // Subtracting for a goods that is not tracked changes nothing, so the type
                // counters are not lowered either.
                tracked = false;
            }
            // type counters only change when a goods entry appears or disappears
            if (tracked && change != 0) {
                if (!TextUtils.isEmpty(typeId)) {
                    if (change > 0) {
                        // A type seen for the first time starts at 1; an existing count rises by
                        // one.
                        int count = typeCounts != null && typeCounts.containsKey(typeId.trim())
                                ? typeCounts.get(typeId.trim()).intValue() + 1 : 1;
                        typeCounts.put(typeId.trim(), count);
                    } else if (typeCounts != null && typeCounts.containsKey(typeId.trim())) {
                        // Counts that reach zero are removed, so a present key means at least one
                        // goods of that type is tracked.
                        int count = typeCounts.get(typeId.trim()).intValue() - 1;
                        if (count > 0) {
                            typeCounts.put(typeId.trim(), count);
                        } else {
                            typeCounts.remove(typeId.trim());
                        }
                    }
                }
                // The type-detail counter follows the same rules as the type counter, with its own
                // key.
                if (!TextUtils.isEmpty(typeDetailId)) {
                    if (change > 0) {
                        int count = typeDetailCounts != null && typeDetailCounts.containsKey(typeDetailId.trim())
                                ? typeDetailCounts.get(typeDetailId.trim()).intValue() + 1 : 1;
                        typeDetailCounts.put(typeDetailId.trim(), count);
                    } else if (typeDetailCounts != null && typeDetailCounts.containsKey(typeDetailId.trim())) {
                        int count = typeDetailCounts.get(typeDetailId.trim()).intValue() - 1;
                        if (count > 0) {
                            typeDetailCounts.put(typeDetailId.trim(), count);
                        } else {
                            typeDetailCounts.remove(typeDetailId.trim());
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes one line by list id and row id, then lowers itemCount and the counters from the row
     * read just before the delete. The database may be null or a caller's handle; the lookups and
     * the delete run on it. Returns false for blank ids or a missing row, otherwise the result of
     * the first delete.
     */
    public static boolean deleteDetail(SQLiteDatabase database, String consumeListId, String detailId) {
        if (consumeListId != null && !consumeListId.trim().equals("") && detailId != null && !detailId.trim().equals("")) {
            // The row is read before deleting because its goods id, type ids and quantity are
            // needed for the counters afterwards.
            OrderItem itemByID = findDetailRow(database, consumeListId, detailId);
            if (itemByID != null) {
                // deleteByKeys matches consumeListID and ID with the trimmed values on the given
                // database.
                boolean deleted = new ConsumeDetailDao(dbHelper).deleteByKeys(new String[]{"consumeListID", "ID"},
                        new String[]{consumeListId.trim(), detailId.trim()}, database);
                if (deleted) {
                    itemCount--;
                    adjustCounts(itemByID.getGoodsId(), itemByID.getTypeId(), itemByID.getTypeDetailId(), Float.valueOf(itemByID.getQty()), false);
                    // packageType 4 marks a package component, as written by saveBatchWithPackage
                    // and settleDetailWithList; after removing one, the rows still carrying its
                    // packageRecord are counted.
                    if (4 == itemByID.getPackageType()) {
                        // when a single record is left in the package, remove it as well
                        SQLiteDatabase queryDatabase = database != null ? database : dbHelper.getReadableDatabase();
                        // With no database passed in, a readable handle is opened so the count
                        // query can run.
                        Cursor cursor = queryDatabase.rawQuery("select id from consumedetail where consumeListID=? and packageRecord=? ",
                                new String[]{consumeListId.trim(), itemByID.getPackageRecord().trim()});
                        if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                            // The recursive call deletes that last row and lowers the counters for
                            // it. If that row is also a component, its own lookup finds no rows
                            // left and stops; otherwise no lookup runs, so recursion goes at most
                            // one level deeper. Its result is ignored and the method reports the
                            // first delete.
                            deleteDetail(database, consumeListId, cursor.getString(0));
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        return deleted;
                    }
                }
                return deleted;
            }
        }
        return false;
    }

    /**
     * Copies an edited package component into a ConsumeGoodsItem and writes it to the
     * package-detail table through ConsumePackageDetailDao.updateDetail, so that table matches the
     * ConsumeDetail row after a size, price or demand change. Returns the updateDetail result.
     */
    private static boolean saveSyncRecord(OrderItem orderItem) {
        ConsumeGoodsItem consumeGoodsItem = new ConsumeGoodsItem();
        consumeGoodsItem.setId(orderItem.getId());
        consumeGoodsItem.setPackageId(orderItem.getPackageId());
        consumeGoodsItem.setPackageRecord(orderItem.getPackageRecord());
        consumeGoodsItem.setGoodsId(orderItem.getGoodsId());
        consumeGoodsItem.setQty(orderItem.getQty());
        consumeGoodsItem.setSizeId(orderItem.getSizeId());
        consumeGoodsItem.setSizeName(orderItem.getSizeName());
        consumeGoodsItem.setDemand(orderItem.getDemand());
        consumeGoodsItem.setSpecialDemand(orderItem.getSpecialDemand());
        // demandText is rebuilt from the goods id and both demand fields by
        // DemandDao.formatDemandNames rather than copied from the row.
        consumeGoodsItem.setDemandText(DemandDao.formatDemandNames(orderItem.getGoodsId(), orderItem.getDemand(), orderItem.getSpecialDemand()));
        consumeGoodsItem.setUnitPrice(Double.valueOf(orderItem.getUnitPrice()).floatValue());
        consumeGoodsItem.setAddPrice(Double.valueOf(orderItem.getAddPrice()).floatValue());
        // The constructed instance is not kept; updateDetail is then called on the class with a
        // null database.
        new ConsumePackageDetailDao(dbHelper);
        return ConsumePackageDetailDao.updateDetail(consumeGoodsItem, null);
    }

    /**
     * True when the order still has a line at status 0, the status new lines keep until
     * saveNewListDetails sets 1. False for a blank id, no helper or a failed query.
     */
    public static boolean hasPendingItems(String consumeListId) {
        boolean found = false;
        if (consumeListId != null && !consumeListId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("select id from consumeDetail");
                stringBuilder.append(" where consumeListID =? and status=0 ");
                String[] args = new String[]{consumeListId.trim()};
                Cursor cursor = null;
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    try {
                        cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                        // The presence of any matching row is enough; the ids themselves are not
                        // read.
                        if (cursor != null && cursor.getCount() > 0) {
                            found = true;
                        }
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Runs one SQL statement that returns no rows. A null database opens a writable one that is
     * closed afterwards; a passed handle stays open. Returns false when the helper is missing or
     * execSQL throws, true otherwise, including when the statement matched no rows.
     */
    public static boolean executeSql(String sql, SQLiteDatabase database) {
        boolean success = true;
        ensureDatabase();
        if (dbHelper != null) {
            boolean openedHere = false;
            if (database == null) {
                // A writable handle is opened because the statements sent here are updates.
                database = dbHelper.getWritableDatabase();
                openedHere = true;
            }
            try {
                database.execSQL(sql);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.appendLog(e.getMessage());
                success = false;
            } finally {
                if (database != null && openedHere) {
                    try {
                        database.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    }
                }
            }
            return success;
        }
        return false;
    }

    /**
     * Despite its name this changes prices, not the quantity: unitPrice is replaced, memberPrice
     * is replaced only when the new one is positive, and the amount is recomputed from the stored
     * qty. The counters stay as they are because qty does not change. Returns false when the row
     * is missing or the update fails.
     */
    public static boolean updateQuantityAndPrice(String consumeListId, String detailId, float unitPrice, float memberPrice) {
        boolean result = false;
        OrderItem item = findDetailRow(null, consumeListId, detailId);
        if (item != null) {
            item.setUnitPrice((double) unitPrice);
            // A zero or negative member price keeps the stored one.
            if (memberPrice > 0.0f) {
                item.setMemberPrice(memberPrice);
            }
            // For qty 2, unit price 10 and addPrice 1.5 the amount becomes 2 × 11.5 = 23.
            item.setAmount(item.getQty() * (item.getUnitPrice() + item.getAddPrice()));
            result = new ConsumeDetailDao(dbHelper).update(item);
        }
        return result;
    }

    /**
     * Inserts a free-form line into AppSettings.consumeListId as it stands, without creating a
     * list id. The name gets the AppSettings.tempPattern prefix unless it already contains it, and
     * packageType 3 makes the translated selects show the typed name. goodsName and unitName must
     * both be non-empty, or nothing is saved and false is returned.
     */
    public static boolean addCustomItem(String goodsId, String goodsName, float qty, float unitPrice, String unitName, String demand, String demandText, String specialDemand) {
        boolean result;
        if (!TextUtils.isEmpty(goodsName) && !TextUtils.isEmpty(unitName)) {
            OrderItem item = new OrderItem();
            String newName = !goodsName.contains(AppSettings.tempPattern) ? AppSettings.tempPattern + goodsName : goodsName;
            item.setId(nowTimestamp());
            item.setConsumeListId(AppSettings.consumeListId);
            // With no goods id the current timestamp becomes the goods id. adjustCounts still
            // receives the original goodsId, so an empty one leaves goodsQuantities unchanged
            // while itemCount rises.
            item.setGoodsId(!TextUtils.isEmpty(goodsId) ? goodsId.trim() : nowTimestamp());
            item.setGoodsName(newName.trim());
            item.setSizeId("");
            item.setSizeName("");
            item.setUnitPrice((double) unitPrice);
            item.setMemberPrice(unitPrice);
            item.setDemand(demand);
            item.setDemandText(demandText);
            item.setAddPrice(0.0d);
            item.setSpecialDemand(specialDemand);
            item.setQty(qty);
            // addPrice is 0, so the amount is qty × unitPrice: 2 × 7.5 gives 15.
            item.setAmount(qty * unitPrice);
            item.setWeightFlag(false);
            item.setTemporaryFlag(false);
            item.setPackageFlag(false);
            item.setSpecialFlag(false);
            item.setGiftFlag(false);
            item.setGiftReason("");
            item.setGiftUser("");
            item.setCancelFlag(false);
            item.setCancelReason("");
            item.setCancelUser("");
            item.setCallFlag(false);
            item.setStatus(0);
            item.setSubmitSerial(0);
            item.setSubmitUser("");
            item.setSubmitTime("");
            item.setRemark("");
            item.setUnitId("");
            item.setUnitName("");
            item.setTimeFlag(false);
            item.setBillStatus(0);
            item.setChangeStatus(0);
            item.setPackageId("");
            item.setPackageType(3);
            item.setPackageRecord("");
            item.setTypeId("");
            item.setTypeDetailId("");
            item.setGoodsStallId("");
            item.setGoodsStallName("");
            item.setGoodsCombination("");
            if (dbHelper == null) {
                ensureDatabase();
            }
            result = new ConsumeDetailDao(dbHelper).insert(item, null);
            if (result) {
                itemCount++;
                // Empty type ids are passed, so only goodsQuantities can change; typeCounts and
                // typeDetailCounts stay as they are.
                adjustCounts(goodsId, "", "", Float.valueOf(item.getQty()), true);
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Sets a new quantity on one line and recomputes amount = newQty × (unitPrice + addPrice). The
     * goods must still resolve through BillDao.findBill or nothing is written. After a successful
     * update a tracked goods total moves by the difference; type counts and itemCount do not
     * change, and an untracked goods gets no entry.
     */
    public static boolean updateItemQuantity(String consumeListId, String detailId, float newQty, String language) {
        boolean result = false;
        OrderItem item = findDetailRow(null, consumeListId, detailId);
        if (item != null) {
            Bill bill = BillDao.findBill(item.getGoodsId(), language);
            if (bill != null) {
                BigDecimal originalBigDecimal = new BigDecimal(item.getQty());
                // The difference is taken in float and then held exactly: going from 2 to 5 gives
                // +3, so a tracked total of 2 becomes 5, while a total that ends at zero or below
                // removes the entry.
                BigDecimal amountBigDecimal = new BigDecimal(newQty - item.getQty());
                item.setQty(newQty);
                item.setAmount(newQty * (item.getUnitPrice() + item.getAddPrice()));
                result = new ConsumeDetailDao(dbHelper).update(item);
                // The map is keyed by the Bill's goods id, which was looked up with the line's own
                // goods id.
                if (result && goodsQuantities != null && goodsQuantities.containsKey(bill.getGoodsId().trim())) {
                    BigDecimal quantityBigDecimal = new BigDecimal(goodsQuantities.get(bill.getGoodsId().trim()).floatValue()).add(amountBigDecimal);
                    if (quantityBigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                        goodsQuantities.put(bill.getGoodsId().trim(), quantityBigDecimal.floatValue());
                    } else {
                        goodsQuantities.remove(bill.getGoodsId().trim());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Changes quantity, add-on price, demands and size of one line. When a size record is found
     * for a non-null sizeId, the caller's unitPrice becomes both unit and member price and amount
     * = qty × (unitPrice + addPrice), for example 3 × (20 + 2) = 66. On success a package
     * component is mirrored to the package-detail table and a tracked goods total moves by the
     * quantity difference.
     */
    public static boolean updateDetailPriceRule(String consumeListId, String detailId, float unitPrice, String sizeId, String demand,
            float addPrice, String specialDemand, float qty, String language) {
        boolean result = false;
        OrderItem item = findDetailRow(null, consumeListId, detailId);
        if (item != null) {
            BigDecimal originalBigDecimal = new BigDecimal(item.getQty());
            BigDecimal amountBigDecimal = new BigDecimal(qty - item.getQty());
            item.setQty(qty);
            item.setAddPrice(addPrice);
            SizeOption translatedSize = GoodsSizeDao.findTranslatedGoodsSize(null, item.getGoodsId(), sizeId, language);
            // Without a found size record the stored size and prices are kept.
            if (sizeId != null && translatedSize != null) {
                item.setSizeId(sizeId);
                item.setSizeName(translatedSize.getSizeName());
                item.setUnitPrice((double) unitPrice);
                item.setMemberPrice(unitPrice);
                item.setAmount(qty * (unitPrice + item.getAddPrice()));
            }
            // The trimmed input is compared with the stored value so an unchanged demand is not
            // rewritten; a null argument keeps the stored demand.
            if (demand != null && !demand.trim().equals(item.getDemand())) {
                item.setDemand(demand.trim());
            }
            if (specialDemand != null && !specialDemand.trim().equals(item.getSpecialDemand())) {
                item.setSpecialDemand(specialDemand.trim());
            }
            result = new ConsumeDetailDao(dbHelper).update(item);
            if (result) {
                // packageType 4 rows also live in the package-detail table, so the edit is written
                // there too; the result of that write does not change the returned value.
                if (item.getPackageType() == 4) {
                    saveSyncRecord(item);
                }
                if (goodsQuantities != null && goodsQuantities.containsKey(item.getGoodsId().trim())) {
                    BigDecimal quantityBigDecimal = new BigDecimal(goodsQuantities.get(item.getGoodsId().trim()).floatValue()).add(amountBigDecimal);
                    if (quantityBigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                        goodsQuantities.put(item.getGoodsId().trim(), quantityBigDecimal.floatValue());
                    } else {
                        goodsQuantities.remove(item.getGoodsId().trim());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Turns an existing line into a temporary-priced one: the name becomes the trimmed tempName
     * plus a bracketed suffix, both prices become price, and packageType 3 keeps translated
     * selects from replacing the name. The amount is recomputed from the stored qty, for example 2
     * × (9.5 + 0) = 19. Returns false for a blank argument, a missing row or a failed update.
     */
    public static boolean setTemporaryPrice(String consumeListId, String detailId, String tempName, double price) {
        boolean result = false;
        if (!TextUtils.isEmpty(consumeListId) && !TextUtils.isEmpty(detailId) && !TextUtils.isEmpty(tempName)) {
            OrderItem item = findDetailRow(null, consumeListId, detailId);
            if (item != null) {
                ensureDatabase();
                ConsumeDetailDao dao = new ConsumeDetailDao(dbHelper);
                // The suffix depends on whether AppSettings.curLanguage equals the default
                // language; other languages get "[Temp]".
                if (AppSettings.defaultLanguage.equals(AppSettings.curLanguage)) {
                    item.setGoodsName(tempName.trim() + "[\u4e34]");
                } else {
                    item.setGoodsName(tempName.trim() + "[Temp]");
                }
                item.setUnitPrice(price);
                item.setMemberPrice(price);
                item.setPackageType(3);
                item.setAmount(item.getQty() * (item.getUnitPrice() + item.getAddPrice()));
                result = dao.update(item);
            }
        }
        return result;
    }

    /**
     * Adds a catalogue goods as a new line. It starts from the Bill through createDetailFromItem,
     * which may open a new list id, then takes qty and addPrice, so amount = (unitPrice +
     * addPrice) × qty, for example (12 + 2) × 3 = 42. It is written with ConsumeDetailDao.save,
     * and on success itemCount and the counters grow by the line.
     */
    public static boolean addGoodsItem(String goodsId, String sizeId, String demand, float addPrice, String specialDemand, float qty, String language) {
        boolean result = false;
        if (!TextUtils.isEmpty(goodsId)) {
            Bill bill = BillDao.findBill(goodsId, language);
            if (bill != null) {
                OrderItem goodsItem = createDetailFromItem(bill);
                if (goodsItem != null) {
                    goodsItem.setQty(qty);
                    goodsItem.setAddPrice(addPrice);
                    goodsItem.setAmount((goodsItem.getUnitPrice() + goodsItem.getAddPrice()) * goodsItem.getQty());
                    // A size equal to the goods' default skips the lookup, so the Bill's prices
                    // stay; a different size is applied only when its record is found, and then
                    // its prices replace the defaults in the amount.
                    if (sizeId != null && !sizeId.trim().equals(goodsItem.getSizeId())) {
                        SizeOption sizeDetail = GoodsSizeDao.findTranslatedGoodsSize(null, goodsId, sizeId, language);
                        if (sizeDetail != null) {
                            goodsItem.setSizeId(sizeId);
                            goodsItem.setSizeName(sizeDetail.getSizeName());
                            goodsItem.setUnitPrice(sizeDetail.getUnitPrice());
                            goodsItem.setMemberPrice(sizeDetail.getMemberPrice());
                            goodsItem.setAmount(qty * (sizeDetail.getUnitPrice() + goodsItem.getAddPrice()));
                        }
                    }
                    if (demand != null && !demand.trim().equals(goodsItem.getDemand())) {
                        goodsItem.setDemand(demand.trim());
                    }
                    if (specialDemand != null && !specialDemand.trim().equals(goodsItem.getSpecialDemand())) {
                        goodsItem.setSpecialDemand(specialDemand.trim());
                    }
                    result = new ConsumeDetailDao(dbHelper).save(goodsItem);
                    if (result) {
                        itemCount++;
                        // The counters are keyed on the Bill's goods and type ids.
                        adjustCounts(bill.getGoodsId(), bill.getTypeId(), bill.getTypeDetailId(), Float.valueOf(goodsItem.getQty()), true);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Adds a goods line at a price given by the caller. It follows addGoodsItem, but the name gets
     * the AppSettings.tempPattern prefix unless already present, and when a size record is found
     * the caller's unitPrice replaces both prices, so qty 2, unitPrice 15 and addPrice 1 give 2 ×
     * 16 = 32. goodsName must be non-null because contains is called on it.
     */
    public static boolean addGoodsItemWithPrice(String goodsId, String goodsName, String sizeId, float unitPrice, String demand,
            float addPrice, String specialDemand, float qty, String language) {
        boolean result = false;
        if (!TextUtils.isEmpty(goodsId)) {
            Bill bill = BillDao.findBill(goodsId, language);
            if (bill != null) {
                OrderItem priceItem = createDetailFromItem(bill);
                if (priceItem != null) {
                    priceItem.setQty(qty);
                    priceItem.setAddPrice(addPrice);
                    priceItem.setAmount((priceItem.getUnitPrice() + priceItem.getAddPrice()) * priceItem.getQty());
                    // Unlike addGoodsItem, the size is looked up even when sizeId matches the
                    // default; prices change only when sizeId is non-null and a record comes back.
                    SizeOption sizeDetail = GoodsSizeDao.findTranslatedGoodsSize(null, goodsId, sizeId, language);
                    priceItem.setGoodsName(!goodsName.contains(AppSettings.tempPattern) ? AppSettings.tempPattern + goodsName : goodsName);
                    if (sizeId != null && sizeDetail != null) {
                        priceItem.setSizeId(sizeId);
                        priceItem.setSizeName(sizeDetail.getSizeName());
                        priceItem.setUnitPrice((double) unitPrice);
                        priceItem.setMemberPrice(unitPrice);
                        priceItem.setAmount(qty * (unitPrice + priceItem.getAddPrice()));
                    }
                    if (demand != null && !demand.trim().equals(priceItem.getDemand())) {
                        priceItem.setDemand(demand.trim());
                    }
                    if (specialDemand != null && !specialDemand.trim().equals(priceItem.getSpecialDemand())) {
                        priceItem.setSpecialDemand(specialDemand.trim());
                    }
                    result = new ConsumeDetailDao(dbHelper).save(priceItem);
                    if (result) {
                        itemCount++;
                        adjustCounts(bill.getGoodsId(), bill.getTypeId(), bill.getTypeDetailId(), Float.valueOf(priceItem.getQty()), true);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Cancels cancelQty of one line inside a transaction. When the line holds more, it is split:
     * the original keeps the rest and a copy with a new id takes the cancelled part. When it holds
     * exactly cancelQty the whole line is cancelled in place. If cancelQty is larger neither
     * branch runs, false is returned and nothing is committed.
     */
    public static boolean splitDetailQuantity(String consumeListId, String detailId, String cancelUser, String cancelReason, float cancelQty) {
        boolean result = false;
        OrderItem item = findDetailRow(null, consumeListId, detailId);
        if (item != null) {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            if (writableDatabase != null && writableDatabase.isOpen()) {
                writableDatabase.beginTransaction();
                try {
                    // The split branch runs for qty 5 and cancelQty 2; the original keeps 3 with
                    // amount 3 × (unitPrice + addPrice), and a new record of 2 is inserted.
                    if (item.getQty() > cancelQty) {
                        // the cancelled part becomes a new record, the rest stays in the original one
                        OrderItem newItem = findDetailRow(writableDatabase, consumeListId, detailId);
                        BigDecimal cancelBigDecimal = new BigDecimal(cancelQty);
                        item.setQty(new BigDecimal(item.getQty()).subtract(cancelBigDecimal).floatValue());
                        item.setAmount((item.getUnitPrice() + item.getAddPrice()) * item.getQty());
                        newItem.setId(nowTimestamp());
                        newItem.setQty(cancelQty);
                        // billStatus 2 and status 6 mark the new record as cancelled;
                        // getConsumeTotals leaves billstatus-2 quantities out of its sum and
                        // resetCounters skips the row through its cancel flag.
                        newItem.setBillStatus(2);
                        newItem.setAmount((newItem.getUnitPrice() + newItem.getAddPrice()) * newItem.getQty());
                        newItem.setCancelUser(cancelUser);
                        newItem.setCancelReason(cancelReason);
                        newItem.setCancelFlag(true);
                        newItem.setCallFlag(false);
                        newItem.setGiftFlag(false);
                        newItem.setStatus(6);
                        if (dbHelper != null) {
                            ConsumeDetailDao dao = new ConsumeDetailDao(dbHelper);
                            result = dao.insert(newItem, writableDatabase);
                            if (result) {
                                // The copy is inserted before the original is updated; if either
                                // write fails, setTransactionSuccessful is not reached and both
                                // roll back at endTransaction.
                                result = dao.update(item, writableDatabase);
                                if (result) {
                                    writableDatabase.setTransactionSuccessful();
                                    // Only the goods total falls by cancelQty; itemCount and the
                                    // type counts stay, since the original row and its goods
                                    // remain on the order.
                                    if (goodsQuantities != null && goodsQuantities.containsKey(item.getGoodsId().trim())) {
                                        BigDecimal quantityBigDecimal = new BigDecimal(goodsQuantities.get(item.getGoodsId().trim()).floatValue())
                                                .subtract(cancelBigDecimal);
                                        if (quantityBigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                                            goodsQuantities.put(item.getGoodsId().trim(), quantityBigDecimal.floatValue());
                                        } else {
                                            goodsQuantities.remove(item.getGoodsId().trim());
                                        }
                                    }
                                }
                            }
                        }
                    } else if (item.getQty() == cancelQty) {
                        item.setBillStatus(2);
                        if (cancelUser != null && !cancelUser.trim().equals(item.getCancelUser())) {
                            item.setCancelUser(cancelUser.trim());
                        }
                        if (cancelReason != null && !cancelReason.trim().equals(item.getCancelReason())) {
                            item.setCancelReason(cancelReason.trim());
                        }
                        item.setCancelFlag(true);
                        item.setStatus(6);
                        result = new ConsumeDetailDao(dbHelper).update(item, writableDatabase);
                        if (result) {
                            writableDatabase.setTransactionSuccessful();
                            itemCount--;
                            adjustCounts(item.getGoodsId(), item.getTypeId(), item.getTypeDetailId(), Float.valueOf(item.getQty()), false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                } finally {
                    // endTransaction commits only when setTransactionSuccessful ran and rolls back
                    // otherwise; the handle is closed afterwards.
                    if (writableDatabase != null) {
                        writableDatabase.endTransaction();
                        try {
                            writableDatabase.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.appendLog(e.getMessage());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Edits quantity, add-on price, demands and size of one line, then recomputes amount = qty ×
     * (unitPrice + addPrice). A changed size takes its unit and member prices from the size record
     * rather than from the caller. On success a package component is mirrored to the
     * package-detail table and a tracked goods total moves by the quantity difference.
     */
    public static boolean updateDetailFields(String consumeListId, String detailId, String sizeId, String demand, float addPrice,
            String specialDemand, float qty, String language) {
        boolean result = false;
        OrderItem item = findDetailRow(null, consumeListId, detailId);
        if (item != null) {
            BigDecimal originalBigDecimal = new BigDecimal(item.getQty());
            BigDecimal amountBigDecimal = new BigDecimal(qty - item.getQty());
            item.setQty(qty);
            item.setAddPrice(addPrice);
            // The size record is only consulted when sizeId differs from the stored one; a missing
            // record leaves the size and prices unchanged.
            if (sizeId != null && !sizeId.trim().equals(item.getSizeId())) {
                SizeOption detailSize = GoodsSizeDao.findTranslatedGoodsSize(null, item.getGoodsId(), sizeId, language);
                if (detailSize != null) {
                    item.setSizeId(sizeId);
                    item.setSizeName(detailSize.getSizeName());
                    item.setUnitPrice(detailSize.getUnitPrice());
                    item.setMemberPrice(detailSize.getMemberPrice());
                }
            }
            if (demand != null && !demand.trim().equals(item.getDemand())) {
                item.setDemand(demand.trim());
            }
            if (specialDemand != null && !specialDemand.trim().equals(item.getSpecialDemand())) {
                item.setSpecialDemand(specialDemand.trim());
            }
            // Recomputed after any price change: qty 3 with a size priced 18 and addPrice 2 gives
            // 3 × 20 = 60.
            item.setAmount(qty * (item.getUnitPrice() + item.getAddPrice()));
            result = new ConsumeDetailDao(dbHelper).update(item);
            if (result) {
                if (item.getPackageType() == 4) {
                    saveSyncRecord(item);
                }
                if (goodsQuantities != null && goodsQuantities.containsKey(item.getGoodsId().trim())) {
                    BigDecimal quantityBigDecimal = new BigDecimal(goodsQuantities.get(item.getGoodsId().trim()).floatValue()).add(amountBigDecimal);
                    if (quantityBigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                        goodsQuantities.put(item.getGoodsId().trim(), quantityBigDecimal.floatValue());
                    } else {
                        goodsQuantities.remove(item.getGoodsId().trim());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Saves a package order in one transaction and in three steps: each package item is inserted
     * into the package-detail table; each item then becomes a ConsumeDetail component with
     * packageType 4; finally the package parent is inserted with a fresh id and the given
     * packageRecord. A failing step stops the rest and leaves the transaction uncommitted. An
     * empty packageItems list returns false. The parent itself is built the way addGoodsItem
     * builds a line.
     */
    public static boolean saveBatchWithPackage(String goodsId, String packageRecord, String sizeId, String demand, float addPrice,
            String specialDemand, float qty, List packageItems, String language) {
        boolean success = false;
        if (!TextUtils.isEmpty(goodsId) && !TextUtils.isEmpty(packageRecord)) {
            Bill bill = BillDao.findBill(goodsId, language);
            if (bill != null) {
                OrderItem mainPackageItem = createDetailFromItem(bill);
                if (mainPackageItem != null) {
                    mainPackageItem.setQty(qty);
                    mainPackageItem.setAddPrice(addPrice);
                    mainPackageItem.setAmount((mainPackageItem.getUnitPrice() + mainPackageItem.getAddPrice()) * mainPackageItem.getQty());
                    if (sizeId != null && !sizeId.trim().equals(mainPackageItem.getSizeId())) {
                        SizeOption mainSize = GoodsSizeDao.findTranslatedGoodsSize(null, goodsId, sizeId, language);
                        if (mainSize != null) {
                            mainPackageItem.setSizeId(sizeId);
                            mainPackageItem.setSizeName(mainSize.getSizeName());
                            mainPackageItem.setUnitPrice(mainSize.getUnitPrice());
                            mainPackageItem.setMemberPrice(mainSize.getMemberPrice());
                            mainPackageItem.setAmount(qty * (mainSize.getUnitPrice() + mainPackageItem.getAddPrice()));
                        }
                    }
                    if (demand != null && !demand.trim().equals(mainPackageItem.getDemand())) {
                        mainPackageItem.setDemand(demand.trim());
                    }
                    if (specialDemand != null && !specialDemand.trim().equals(mainPackageItem.getSpecialDemand())) {
                        mainPackageItem.setSpecialDemand(specialDemand.trim());
                    }
                    if (dbHelper == null) {
                        ensureDatabase();
                    }
                    ConsumeDetailDao consumeDetailDao = new ConsumeDetailDao(dbHelper);
                    // The constructed instance is not kept; the package-detail inserts below call
                    // ConsumePackageDetailDao statically with the transaction handle.
                    new ConsumePackageDetailDao(dbHelper);
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    if (writableDatabase != null && writableDatabase.isOpen()) {
                        try {
                            writableDatabase.beginTransaction();
                            // A null list throws inside the try; the exception is logged and
                            // success stays false.
                            if (packageItems.size() > 0) {
                                int size = packageItems.size();
                                success = false;
                                for (int i = 0; i < size; i++) {
                                    ConsumeGoodsItem packageItem = (ConsumeGoodsItem) packageItems.get(i);
                                    // Each package item takes the parent's list id, which
                                    // createDetailFromItem may just have created.
                                    packageItem.setConsumeListId(mainPackageItem.getConsumeListId());
                                    success = ConsumePackageDetailDao.insertDetail(packageItem, writableDatabase);
                                    if (!success) {
                                        break;
                                    }
                                }
                            } else {
                                success = false;
                            }
                            if (success) {
                                // The parent's packageRecord comes from the argument while each
                                // component's comes from its package item, so the two must match
                                // for parent and components to be found together later.
                                mainPackageItem.setPackageRecord(packageRecord.trim());
                                int size = packageItems.size();
                                for (int i = 0; i < size; i++) {
                                    ConsumeGoodsItem packageItem = (ConsumeGoodsItem) packageItems.get(i);
                                    if (packageItem != null) {
                                        boolean added;
                                        float packageQty = mainPackageItem.getQty();
                                        // The goods record is read through the transaction handle
                                        // so the lookup runs on the same connection as the
                                        // inserts.
                                        Bill childBill = BillDao.findBill(writableDatabase, packageItem.getGoodsId(), language);
                                        OrderItem childItem;
                                        if (childBill != null && (childItem = createDetailFromItem(childBill)) != null) {
                                            // The component shares its id with the package item,
                                            // which lets settleDetailWithList find the
                                            // ConsumeDetail row again from a package-detail
                                            // record.
                                            childItem.setId(packageItem.getId());
                                            // A component's quantity is its per-package quantity
                                            // times the parent quantity: 1.5 per package with 2
                                            // packages gives 3, and with unit price 8 and addPrice
                                            // 1 the amount is (8 + 1) × 3 = 27.
                                            childItem.setQty(packageItem.getUnitQty() * packageQty);
                                            childItem.setSizeId(packageItem.getSizeId());
                                            childItem.setSizeName(packageItem.getSizeName());
                                            childItem.setUnitPrice((double) packageItem.getUnitPrice());
                                            childItem.setMemberPrice(packageItem.getMemberPrice());
                                            childItem.setAddPrice(packageItem.getAddPrice());
                                            childItem.setAmount((packageItem.getUnitPrice() + packageItem.getAddPrice()) * childItem.getQty());
                                            childItem.setPackageId(packageItem.getPackageId());
                                            childItem.setPackageType(4);
                                            childItem.setPackageRecord(packageItem.getPackageRecord());
                                            if (packageItem.getDemand() != null && !packageItem.getDemand().trim().equals(childItem.getDemand())) {
                                                childItem.setDemand(packageItem.getDemand().trim());
                                            }
                                            if (packageItem.getSpecialDemand() != null && !packageItem.getSpecialDemand().trim().equals(childItem.getSpecialDemand())) {
                                                childItem.setSpecialDemand(packageItem.getSpecialDemand().trim());
                                            }
                                            added = new ConsumeDetailDao(dbHelper).insert(childItem, writableDatabase);
                                            // Counters move as each insert succeeds, before the
                                            // transaction is committed.
                                            if (added) {
                                                itemCount++;
                                                adjustCounts(childBill.getGoodsId(), childBill.getTypeId(), childBill.getTypeDetailId(), Float.valueOf(childItem.getQty()), true);
                                            }
                                        } else {
                                            added = false;
                                        }
                                        // The first component that cannot be built or inserted
                                        // stops the loop with success false, so the parent is not
                                        // inserted.
                                        success = added;
                                        if (!success) {
                                            break;
                                        }
                                    }
                                }
                                if (success) {
                                    // The parent is inserted last with a fresh timestamp id, and
                                    // only its success marks the whole batch for commit.
                                    mainPackageItem.setId(nowTimestamp());
                                    success = consumeDetailDao.insert(mainPackageItem, writableDatabase);
                                    if (success) {
                                        writableDatabase.setTransactionSuccessful();
                                        itemCount++;
                                        adjustCounts(bill.getGoodsId(), bill.getTypeId(), bill.getTypeDetailId(), Float.valueOf(mainPackageItem.getQty()), true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppLogger.appendLog(e.getMessage());
                        } finally {
                            // endTransaction and close are attempted only while the handle is
                            // still open, each in its own try so a failure in one still lets the
                            // other run.
                            if (writableDatabase != null && writableDatabase.isOpen()) {
                                try {
                                    writableDatabase.endTransaction();
                                } catch (Exception e) {
                                    AppLogger.appendLog(e.getMessage());
                                }
                                try {
                                    writableDatabase.close();
                                } catch (Exception e) {
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        }
        return success;
    }

    // 替换订单明细信息
    public static boolean replaceListDetails(String consumeListId, List list) {
        // Swaps the stored lines of a list for the given ones in one transaction. Existing rows
        // whose status is not 0 are deleted first, so status-0 lines survive; then each given item
        // is inserted. The counters are not touched here.
        boolean success = false;
        if (!TextUtils.isEmpty(consumeListId)) {
            if (dbHelper == null) {
                ensureDatabase();
            }
            ConsumeDetailDao consumeDetailDao = new ConsumeDetailDao(dbHelper);
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            if (writableDatabase != null && writableDatabase.isOpen()) {
                writableDatabase.beginTransaction();
                List previousDetails = consumeDetailDao.findByConsumeListId(consumeListId, writableDatabase);
                boolean deleteFailed = false;
                // With no earlier rows, success starts false and turns true only through a
                // successful insert or a null list; an empty list on an empty order therefore
                // returns false and commits nothing.
                if (previousDetails != null && !previousDetails.isEmpty()) {
                    success = false;
                    for (Object previous : previousDetails) {
                        OrderItem orderItem = (OrderItem) previous;
                        // Status-0 rows, which saveNewListDetails has not yet marked, are kept;
                        // only rows past that status are replaced.
                        if (orderItem.getStatus() != 0) {
                            String detailId = orderItem.getId();
                            success = consumeDetailDao.deleteByKeys(new String[]{"ConsumeListID", "ID"},
                                    new String[]{consumeListId, detailId}, writableDatabase);
                            if (!success) {
                                deleteFailed = true;
                                break;
                            }
                        }
                    }
                } else {
                    success = false;
                }
                // A failed delete skips the inserts and leaves the transaction uncommitted.
                if (deleteFailed) {
                    success = false;
                } else if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        OrderItem orderItem = (OrderItem) list.get(i);
                        // Missing type ids are filled from the goods, since typeCounts and
                        // typeDetailCounts are keyed on them, and so is the market-price flag.
                        if (TextUtils.isEmpty(orderItem.getTypeId()) || TextUtils.isEmpty(orderItem.getTypeDetailId())) {
                            Bill bill = BillDao.findBill(writableDatabase, orderItem.getGoodsId(), AppSettings.curLanguage);
                            if (bill != null) {
                                orderItem.setTypeId(bill.getTypeId());
                                orderItem.setTypeDetailId(bill.getTypeDetailId());
                                orderItem.setTimeFlag(bill.isTimeFlag());
                            }
                        }
                        // Items are inserted as given, after their type ids have been filled where
                        // missing; the first failed insert stops the loop.
                        success = consumeDetailDao.insert(orderItem, writableDatabase);
                        if (!success) {
                            break;
                        }
                    }
                } else {
                    success = true;
                }
                // Without the success flag, endTransaction rolls back the deletes together with
                // any inserts already made.
                if (success) {
                    try {
                        writableDatabase.setTransactionSuccessful();
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    }
                }
                try {
                    writableDatabase.endTransaction();
                    writableDatabase.close();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                }
            }
        }
        return success;
    }

    /**
     * Marks the given lines as submitted: each gets status 1, one shared submitSerial, the same
     * submit time and the user name, and is updated inside one transaction that commits only if
     * every update succeeds. Returns true without doing anything when the id is blank, the list is
     * empty or dbHelper is still null.
     */
    public static boolean saveNewListDetails(String consumeListId, List list, String currentUserName) {
        boolean success = true;
        if (consumeListId != null && !consumeListId.trim().equals("") && list != null && list.size() > 0 && dbHelper != null) {
            ConsumeDetailDao consumeDetailDao = new ConsumeDetailDao(dbHelper);
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            if (writableDatabase != null) {
                writableDatabase.beginTransaction();
                try {
                    String submitTime = formatTimestamp(true);
                    // The transaction handle is passed so nextSubmitSerial reads on it and leaves
                    // it open. If the list's highest serial is 2, every line in this batch gets 3.
                    int submitSerial = nextSubmitSerial(writableDatabase, consumeListId);
                    int size = list.size();
                    success = true;
                    for (int i = 0; i < size; i++) {
                        OrderItem orderItem = (OrderItem) list.get(i);
                        // Null entries are skipped and do not affect the result.
                        if (orderItem == null) {
                            continue;
                        }
                        orderItem.setStatus(1);
                        orderItem.setSubmitSerial(submitSerial);
                        orderItem.setSubmitTime(submitTime);
                        orderItem.setSubmitUser(currentUserName);
                        success = consumeDetailDao.update(orderItem, writableDatabase);
                        if (!success) {
                            break;
                        }
                    }
                    if (success) {
                        writableDatabase.setTransactionSuccessful();
                    }
                } catch (Exception e) {
                    AppLogger.appendLog(e.getMessage());
                } finally {
                    writableDatabase.endTransaction();
                    if (writableDatabase != null) {
                        try {
                            writableDatabase.close();
                        } catch (Exception e) {
                            AppLogger.appendLog(e.getMessage());
                        }
                    }
                }
            }
        }
        return success;
    }

    /**
     * Inserts each non-null item in one transaction and returns true only if each insert succeeds;
     * an empty list returns true without database work. The list must be non-null. Counters are
     * not changed, so resetCounters has to run for them to include these rows.
     */
    public static boolean saveDetailList(List list) {
        boolean success = true;
        if (list.size() > 0) {
            ensureDatabase();
            if (dbHelper == null) {
                return false;
            }
            // The handle comes from getReadableDatabase, which on Android normally gives the same
            // writable connection as getWritableDatabase, so the inserts run on it.
            SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
            if (readableDatabase == null || !readableDatabase.isOpen()) {
                return false;
            }
            ConsumeDetailDao consumeDetailDao = new ConsumeDetailDao(dbHelper);
            try {
                readableDatabase.beginTransaction();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    OrderItem orderItem = (OrderItem) list.get(i);
                    if (orderItem != null) {
                        success = consumeDetailDao.insert(orderItem, readableDatabase);
                        if (!success) {
                            break;
                        }
                    }
                }
                if (success) {
                    readableDatabase.setTransactionSuccessful();
                }
            } catch (Exception e) {
                success = false;
                AppLogger.appendLog(e.getMessage());
            } finally {
                readableDatabase.endTransaction();
                if (readableDatabase != null) {
                    try {
                        readableDatabase.close();
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    }
                }
            }
        }
        return success;
    }

    /**
     * Looks up one line by list id and row id with the untranslated select. Returns null for blank
     * ids, no match or a failed query; when several rows match, the last one wins.
     */
    private static OrderItem findDetailRow(SQLiteDatabase database, String consumeListId, String detailId) {
        OrderItem item = null;
        if (consumeListId != null && !consumeListId.trim().equals("") && detailId != null && !detailId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("select ID, consumeListID, goodsID, goodsName, sizeID, sizeName, unitPrice, memberPrice, demand, specialDemand, addprice, qty, amount, weightFlag, temporaryFlag, packageFlag, specialFlag, giftFlag, giftReason, giftUser, cancelFlag, cancelReason, cancelUser, callFlag, status, submitSerial, submitUser, submitTime, remark, unitID, unitName, '' as goodsEnName, '' as sizeEnName, '' as unitEnName, '' as demandEnName, timeFlag,packageID,packageType,packageRecord,billstatus,changeStatus, demandText,typeID,typeDetailID,goodsStallID,goodsStallName,goodsCombination from ConsumeDetail ");
                stringBuilder.append(" where consumeListID =? and id=? ");
                String[] args = new String[]{consumeListId.trim(), detailId.trim()};
                // A caller's handle is reused so transaction code sees its own uncommitted writes;
                // a null one opens a readable handle.
                SQLiteDatabase readableDatabase = database == null ? dbHelper.getReadableDatabase() : database;
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    Cursor cursor = null;
                    try {
                        cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            item = null;
                            while (!cursor.isAfterLast()) {
                                item = readDetailRow(cursor, false);
                                cursor.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                        // Only a handle opened here is closed, leaving a caller's transaction
                        // handle open.
                        if (database == null && readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return item;
    }

    /**
     * Current time as text with the milliseconds written directly after the seconds, so 12:05:09
     * and 7 ms ends in "12:05:09007". Used as line ids, these texts sort in time order, which the
     * "id desc" orderings rely on.
     */
    public static String nowTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ssSSS").format(new Date());
    }

    /**
     * Lists the status-0 lines of an order, newest first. A non-empty language other than the
     * default takes the translated select; otherwise listPendingDetails runs with stored names. An
     * empty list, not null, comes back when nothing matches.
     */
    public static List listUnpaidDetails(String consumeListId, String language) {
        List list = new ArrayList();
        if (language != null && !language.equals("") && !language.equals(AppSettings.defaultLanguage)) {
            if (consumeListId != null && !consumeListId.trim().equals("")) {
                ensureDatabase();
                if (dbHelper != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("select ID, consumeListID, goodsID, goodsName, sizeID, sizeName, unitPrice, memberPrice, demand, specialDemand, addprice, qty, amount, weightFlag, temporaryFlag, packageFlag, specialFlag, giftFlag, giftReason, giftUser, cancelFlag, cancelReason, cancelUser, callFlag, status, submitSerial, submitUser, submitTime, remark, unitID, unitName, (case when packageType=3 then goodsname else (select fieldValue from TranslateInfo where tableName='GoodsInfo' and columnName='goodsName' and id=a.goodsID and languageTag='#$#') end), (case when packageType=3 then sizeName else (select fieldValue from TranslateInfo where tableName='GoodsSize' and columnName='sizeName' and id=a.sizeID and languageTag='#$#') end) as sizeEnName, (case when packageType=3 then unitName else (select fieldValue from TranslateInfo where tableName='UnitInfo' and columnName='unitName' and id=a.unitID and languageTag='#$#') end) as unitEnName, '' as demandEnName, timeFlag,packageID,packageType,packageRecord,billstatus,changeStatus, demandText,typeID,typeDetailID,goodsStallID,goodsStallName,goodsCombination from ConsumeDetail a ".replace("#$#", language.trim()));
                    stringBuilder.append(" where consumeListID =? and status=0 ");
                    stringBuilder.append(" order by status asc,id desc,goodsID desc");
                    String[] args = new String[]{consumeListId.trim()};
                    Cursor cursor = null;
                    SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                    if (readableDatabase != null && readableDatabase.isOpen()) {
                        try {
                            cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    OrderItem detail = readDetailRow(cursor, true);
                                    if (detail != null) {
                                        list.add(detail);
                                    }
                                    cursor.moveToNext();
                                }
                            }
                        } catch (Exception e) {
                            AppLogger.appendLog(e.getMessage());
                        } finally {
                            if (cursor != null && !cursor.isClosed()) {
                                try {
                                    cursor.close();
                                } catch (Exception e) {
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                            if (readableDatabase != null) {
                                try {
                                    readableDatabase.close();
                                } catch (Exception e) {
                                    AppLogger.appendLog(e.getMessage());
                                }
                            }
                        }
                    }
                }
            }
        } else {
            list = listPendingDetails(consumeListId);
        }
        return list;
    }

    /**
     * Suggests up to six random goods from GoodsInfo whose typeDetailID does not appear among the
     * order's lines, optionally only goods whose supplyPeriod contains the given text. For a
     * non-default language translated names and sizes replace the originals when present;
     * otherwise listRecommendations runs. Returns null for a blank id, no match or a failed query.
     */
    public static List listLocalizedRecommendations(String consumeListId, String supplyPeriod, String language) {
        List recommendations = null;
        if (!TextUtils.isEmpty(consumeListId)) {
            if (language != null && !language.equals("") && !language.equals(AppSettings.defaultLanguage)) {
                ensureDatabase();
                if (dbHelper != null) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("select goodsID,goodsName,sizeName,unitPrice,memberPrice,(select fieldValue from TranslateInfo where tableName='GoodsInfo' and columnName='goodsName' and id=a.goodsID and languageTag='");
                    // Values are written into the SQL text with single quotes doubled, so a quote
                    // inside the language, list id or period stays inside its literal.
                    stringBuilder.append(language.trim().replace("'", "''"));
                    stringBuilder.append("') as goodsEnName, (select fieldValue from TranslateInfo where tableName='GoodsSize' and columnName='sizeName' and id=a.sizeID and languageTag='");
                    stringBuilder.append(language.trim().replace("'", "''"));
                    stringBuilder.append("') as goodsEnSize from GoodsInfo a ");
                    // This is a NOT IN test, so under SQL three-valued logic a NULL typeDetailID
                    // on any line of the order makes the test unknown for each goods, and no rows
                    // come back.
                    stringBuilder.append(" where (a.typeDetailID not in (select distinct typeDetailID from consumeDetail where consumeListID='");
                    stringBuilder.append(consumeListId.trim().replace("'", "''"));
                    stringBuilder.append("'))");
                    if (!TextUtils.isEmpty(supplyPeriod)) {
                        stringBuilder.append(" and supplyPeriod like '%");
                        stringBuilder.append(supplyPeriod.trim().replace("'", "''"));
                        stringBuilder.append("%'");
                    }
                    // random() reorders on each call, so repeated calls can suggest different
                    // goods.
                    stringBuilder.append(" order by random() limit 6");
                    SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                    if (readableDatabase != null && readableDatabase.isOpen()) {
                        Cursor cursor = null;
                        try {
                            cursor = readableDatabase.rawQuery(stringBuilder.toString(), null);
                            if (cursor != null && cursor.getCount() > 0) {
                                List goodsList = new ArrayList();
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    GoodsItem goodsItem = new GoodsItem();
                                    String string = cursor.getString(0);
                                    goodsItem.setGoodsId(string == null ? "" : string.trim());
                                    string = cursor.getString(1);
                                    goodsItem.setGoodsName(string == null ? "" : string.trim());
                                    string = cursor.getString(2);
                                    goodsItem.setSizeName(string == null ? "" : string.trim());
                                    goodsItem.setUnitPrice(cursor.getFloat(3));
                                    goodsItem.setMemberPrice(cursor.getFloat(4));
                                    String goodsEnName = cursor.getString(5);
                                    // A non-blank translation replaces the stored name; unlike the
                                    // stored values it is not trimmed.
                                    if (goodsEnName != null && !goodsEnName.trim().equals("")) {
                                        goodsItem.setGoodsName(goodsEnName);
                                    }
                                    String goodsEnSize = cursor.getString(6);
                                    if (goodsEnSize != null && !goodsEnSize.trim().equals("")) {
                                        goodsItem.setSizeName(goodsEnSize);
                                    }
                                    goodsList.add(goodsItem);
                                    cursor.moveToNext();
                                }
                                recommendations = goodsList;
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
            } else {
                recommendations = listRecommendations(consumeListId, supplyPeriod);
            }
        }
        return recommendations;
    }

    /**
     * True when at least one line of the order has callFlag 1; false for a blank id, no helper or
     * a failed query.
     */
    public static boolean hasCalledItems(String consumeListId) {
        boolean found = false;
        if (consumeListId != null && !consumeListId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("select id from consumeDetail");
                stringBuilder.append(" where consumeListID =? and callFlag=1 ");
                String[] args = new String[]{consumeListId.trim()};
                Cursor cursor = null;
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    try {
                        cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                        if (cursor != null && cursor.getCount() > 0) {
                            found = true;
                        }
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Marks a line as a gift: billstatus 1, giftFlag 1, and the trimmed gift user and reason.
     * getConsumeTotals then leaves its amount out, since it sums billstatus 0 only, while its
     * quantity still counts. Returns false when the row is missing or the statement fails.
     */
    public static boolean markGifted(String consumeListId, String detailId, String giftUser, String giftReason) {
        boolean result = false;
        OrderItem itemByID = findDetailRow(null, consumeListId, detailId);
        if (itemByID != null) {
            StringBuilder stringBuilder = new StringBuilder("");
            // For a package parent every row with its packageRecord is updated, so the components
            // are gifted along with it; otherwise only the one row is.
            if (itemByID.isPackageFlag()) {
                stringBuilder.append("update consumedetail set billstatus=1,");
                stringBuilder.append("giftFlag=1,");
                stringBuilder.append("giftUser='");
                stringBuilder.append(giftUser == null ? "" : giftUser.trim().replace("'", "''"));
                stringBuilder.append("',");
                stringBuilder.append("giftReason='");
                stringBuilder.append(giftReason == null ? "" : giftReason.trim().replace("'", "''"));
                stringBuilder.append("'");
                stringBuilder.append(" where consumeListID='");
                stringBuilder.append(consumeListId.trim().replace("'", "''"));
                stringBuilder.append("' and ");
                stringBuilder.append("packageRecord='");
                stringBuilder.append(itemByID.getPackageRecord().trim().replace("'", "''"));
                stringBuilder.append("' ");
            } else {
                stringBuilder.append("update consumedetail set billstatus=1,");
                stringBuilder.append("giftFlag=1,");
                stringBuilder.append("giftUser='");
                stringBuilder.append(giftUser == null ? "" : giftUser.trim().replace("'", "''"));
                stringBuilder.append("',");
                stringBuilder.append("giftReason='");
                stringBuilder.append(giftReason == null ? "" : giftReason.trim().replace("'", "''"));
                stringBuilder.append("'");
                stringBuilder.append(" where consumeListID='");
                stringBuilder.append(consumeListId.trim().replace("'", "''"));
                stringBuilder.append("' and ");
                stringBuilder.append("id='");
                stringBuilder.append(detailId.trim().replace("'", "''"));
                stringBuilder.append("' ");
            }
            // null is passed, so executeSql opens and closes its own writable handle.
            result = executeSql(stringBuilder.toString(), null);
        }
        return result;
    }

    /**
     * Cancels qty of one line and carries the change to its package components in one transaction.
     * If the line holds more than qty it is split as in splitDetailQuantity; otherwise the whole
     * line is cancelled. Components sharing the line's packageRecord are scaled to the remaining
     * share or cancelled with it. Returns the transaction outcome, or false when the row or helper
     * is missing.
     */
    public static boolean settlePartialQuantity(String consumeListId, String detailId, String cancelUser, String cancelReason, float qty) {
        boolean result = false;
        OrderItem item = findDetailRow(null, consumeListId, detailId);
        if (item != null) {
            ensureDatabase();
            if (dbHelper != null) {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                ConsumeDetailDao dao = new ConsumeDetailDao(dbHelper);
                if (writableDatabase != null) {
                    boolean justOne;
                    // justOne is true when qty is at least the line's quantity, so requesting more
                    // than the line holds also cancels the whole line.
                    if (item.getQty() > qty) {
                        justOne = false;
                    } else {
                        justOne = true;
                    }
                    boolean success = false;
                    try {
                        writableDatabase.beginTransaction();
                        // ratio is the share that remains: 0 for a whole cancel, (old − qty) / old
                        // for a split, so a line of 4 cancelling 1 gives 0.75.
                        float ratio;
                        if (justOne) {
                            item.setBillStatus(2);
                            if (cancelUser != null && !cancelUser.trim().equals(item.getCancelUser())) {
                                item.setCancelUser(cancelUser.trim());
                            }
                            if (cancelReason != null && !cancelReason.trim().equals(item.getCancelReason())) {
                                item.setCancelReason(cancelReason.trim());
                            }
                            item.setCancelFlag(true);
                            item.setCallFlag(false);
                            item.setGiftFlag(false);
                            item.setStatus(6);
                            success = dao.update(item, writableDatabase);
                            ratio = 0.0f;
                        } else {
                            // A second copy of the row, read on the transaction handle, becomes
                            // the cancelled record with a fresh id.
                            OrderItem newItem = findDetailRow(writableDatabase, consumeListId, detailId);
                            BigDecimal bigDecimal = new BigDecimal(qty);
                            BigDecimal remainBigDecimal = new BigDecimal(item.getQty()).subtract(bigDecimal);
                            ratio = (item.getQty() - qty) / item.getQty();
                            item.setQty(remainBigDecimal.floatValue());
                            item.setAmount((item.getUnitPrice() + item.getAddPrice()) * item.getQty());
                            newItem.setId(nowTimestamp());
                            newItem.setQty(qty);
                            newItem.setBillStatus(2);
                            newItem.setAmount((newItem.getUnitPrice() + newItem.getAddPrice()) * newItem.getQty());
                            newItem.setCancelUser(cancelUser);
                            newItem.setCancelReason(cancelReason);
                            newItem.setCancelFlag(true);
                            newItem.setCallFlag(false);
                            newItem.setGiftFlag(false);
                            newItem.setStatus(6);
                            success = dao.insert(newItem, writableDatabase);
                            if (success) {
                                success = dao.update(item, writableDatabase);
                            }
                        }
                        if (success) {
                            if (justOne) {
                                itemCount--;
                            }
                            // The counters fall by the requested qty; a whole cancel also lowers
                            // itemCount by one.
                            adjustCounts(item.getGoodsId(), item.getTypeId(), item.getTypeDetailId(), Float.valueOf(qty), false);
                            // A line with no packageRecord gets null here and skips the component
                            // loop.
                            List packageItems = listPackageItems(item.getConsumeListId(), item.getPackageRecord(), writableDatabase, AppSettings.curLanguage);
                            if (packageItems != null) {
                                int size = packageItems.size();
                                for (int index = 0; index < size; index++) {
                                    OrderItem recordItem = (OrderItem) packageItems.get(index);
                                    // Components already cancelled, by billStatus 2 or their
                                    // cancel flag, are left as they are.
                                    if (recordItem != null && recordItem.getBillStatus() != 2 && !recordItem.isCancelFlag()) {
                                        if (recordItem != null) {
                                            ConsumeDetailDao childDao = new ConsumeDetailDao(dbHelper);
                                            BigDecimal deductBigDecimal;
                                            if (!justOne) {
                                                // With ratio 0.75 a component of 8 keeps 6, its
                                                // amount is recomputed, and the counters fall by 2.
                                                deductBigDecimal = new BigDecimal(recordItem.getQty() * (1.0f - ratio));
                                                recordItem.setQty(recordItem.getQty() * ratio);
                                                recordItem.setAmount((recordItem.getUnitPrice() + recordItem.getAddPrice()) * recordItem.getQty());
                                            } else {
                                                // On a whole cancel each component is cancelled like
                                                // the line, and its whole quantity leaves the
                                                // counters.
                                                deductBigDecimal = new BigDecimal(recordItem.getQty());
                                                recordItem.setBillStatus(2);
                                                if (cancelUser != null && !cancelUser.trim().equals(recordItem.getCancelUser())) {
                                                    recordItem.setCancelUser(cancelUser.trim());
                                                }
                                                if (cancelReason != null && !cancelReason.trim().equals(recordItem.getCancelReason())) {
                                                    recordItem.setCancelReason(cancelReason.trim());
                                                }
                                                recordItem.setCancelFlag(true);
                                                recordItem.setCallFlag(false);
                                                recordItem.setGiftFlag(false);
                                                recordItem.setStatus(6);
                                            }
                                            success = childDao.update(recordItem, writableDatabase);
                                            if (success) {
                                                if (justOne) {
                                                    itemCount--;
                                                }
                                                adjustCounts(recordItem.getGoodsId(), recordItem.getTypeId(), recordItem.getTypeDetailId(),
                                                        Float.valueOf(deductBigDecimal.floatValue()), false);
                                            }
                                        } else {
                                            success = false;
                                        }
                                        if (!success) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (success) {
                            writableDatabase.setTransactionSuccessful();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (writableDatabase != null) {
                            writableDatabase.endTransaction();
                            try {
                                writableDatabase.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                    result = success;
                }
            }
        }
        return result;
    }

    /**
     * Re-settles a package line in one transaction: updates its quantity, add-on price, demands
     * and size, deletes its current components, then writes the package items as components. The
     * items come from the argument or, when none are given, from
     * PackageDao.getConsumePackageDetails for the line's packageRecord. Each item updates a
     * matching ConsumeDetail row scaled by the quantity ratio, or is inserted as a new component.
     * Returns the transaction outcome; false when the line is missing.
     */
    public static boolean settleDetailWithList(String consumeListId, String detailId, String sizeId, String demand, float addPrice,
            String specialDemand, float qty, List packageItems, String language) {
        boolean result = false;
        OrderItem item = findDetailRow(null, consumeListId, detailId);
        if (item != null) {
            ensureDatabase();
            if (dbHelper != null) {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                if (writableDatabase != null && writableDatabase.isOpen()) {
                    boolean success = false;
                    try {
                        writableDatabase.beginTransaction();
                        BigDecimal originalBigDecimal = new BigDecimal(item.getQty());
                        BigDecimal amountBigDecimal = new BigDecimal(qty - item.getQty());
                        // ratio is new quantity over old, so going from 2 to 3 gives 1.5.
                        float ratio = qty / item.getQty();
                        item.setQty(qty);
                        item.setAddPrice(addPrice);
                        if (sizeId != null && !sizeId.trim().equals(item.getSizeId())) {
                            SizeOption goodsSize = GoodsSizeDao.findTranslatedGoodsSize(writableDatabase, item.getGoodsId(), sizeId, language);
                            if (goodsSize != null) {
                                item.setSizeId(sizeId);
                                item.setSizeName(goodsSize.getSizeName());
                                item.setUnitPrice(goodsSize.getUnitPrice());
                                item.setMemberPrice(goodsSize.getMemberPrice());
                            }
                        }
                        if (demand != null && !demand.trim().equals(item.getDemand())) {
                            item.setDemand(demand.trim());
                        }
                        if (specialDemand != null && !specialDemand.trim().equals(item.getSpecialDemand())) {
                            item.setSpecialDemand(specialDemand.trim());
                        }
                        item.setAmount(qty * (item.getUnitPrice() + item.getAddPrice()));
                        ConsumeDetailDao dao = new ConsumeDetailDao(dbHelper);
                        success = dao.update(item, writableDatabase);
                        if (success) {
                            // A tracked parent total moves by the quantity difference; from 2 to 3
                            // it rises by 1.
                            if (goodsQuantities != null && goodsQuantities.containsKey(item.getGoodsId().trim())) {
                                BigDecimal bigDecimal = new BigDecimal(goodsQuantities.get(item.getGoodsId().trim()).floatValue()).add(amountBigDecimal);
                                if (bigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                                    goodsQuantities.put(item.getGoodsId().trim(), bigDecimal.floatValue());
                                } else {
                                    goodsQuantities.remove(item.getGoodsId().trim());
                                }
                            }
                            // The old components are removed first, each lowering itemCount and
                            // the counters by its own quantity.
                            List children = listPackageChildren(item, writableDatabase);
                            int childCount = children.size();
                            for (int index = 0; index < childCount; index++) {
                                OrderItem recordItem = (OrderItem) children.get(index);
                                if (recordItem != null) {
                                    success = dao.delete(recordItem.getConsumeListId(), recordItem.getId(), writableDatabase);
                                    if (!success) {
                                        break;
                                    }
                                    itemCount--;
                                    adjustCounts(recordItem.getGoodsId(), recordItem.getTypeId(), recordItem.getTypeDetailId(), Float.valueOf(recordItem.getQty()), false);
                                }
                            }
                            // With no items supplied, the package-detail records stored for this
                            // packageRecord are used instead.
                            if (packageItems == null || packageItems.size() <= 0) {
                                packageItems = PackageDao.getConsumePackageDetails(item.getConsumeListId(), item.getPackageRecord(), writableDatabase);
                            }
                            if (packageItems != null) {
                                int recordCount = packageItems.size();
                                for (int index = 0; index < recordCount; index++) {
                                    ConsumeGoodsItem targetGoodsItem = (ConsumeGoodsItem) packageItems.get(index);
                                    if (targetGoodsItem != null) {
                                        // Read after setQty, so despite the name it already holds
                                        // the new parent quantity.
                                        float originalPackageMultiple = item.getQty();
                                        if (targetGoodsItem != null) {
                                            ConsumeDetailDao detailDao2 = new ConsumeDetailDao(dbHelper);
                                            // The lookup runs on the transaction handle, so rows
                                            // deleted above are no longer found.
                                            OrderItem targetItem = detailDao2.findDetail(targetGoodsItem.getConsumeListId(), targetGoodsItem.getId(), writableDatabase);
                                            if (targetItem != null) {
                                                // A found row is scaled by ratio: qty 4 with ratio
                                                // 1.5 becomes 6, and a tracked total rises by 2.
                                                BigDecimal incrementalBigDecimal = new BigDecimal(targetItem.getQty() * (ratio - 1.0f));
                                                targetItem.setQty(targetItem.getQty() * ratio);
                                                if (targetGoodsItem.getDemand() != null && !targetGoodsItem.getDemand().trim().equals(targetItem.getDemand())) {
                                                    targetItem.setDemand(targetGoodsItem.getDemand().trim());
                                                }
                                                if (targetGoodsItem.getDemandText() != null && !targetGoodsItem.getDemandText().trim().equals(targetItem.getDemandText())) {
                                                    targetItem.setDemandText(targetGoodsItem.getDemandText().trim());
                                                }
                                                if (targetGoodsItem.getSpecialDemand() != null && !targetGoodsItem.getSpecialDemand().trim().equals(targetItem.getSpecialDemand())) {
                                                    targetItem.setSpecialDemand(targetGoodsItem.getSpecialDemand().trim());
                                                }
                                                targetItem.setAddPrice(targetGoodsItem.getAddPrice());
                                                targetItem.setAmount((targetItem.getUnitPrice() + targetItem.getAddPrice()) * targetItem.getQty());
                                                success = detailDao2.update(targetItem, writableDatabase);
                                                if (success) {
                                                    if (goodsQuantities != null && goodsQuantities.containsKey(targetItem.getGoodsId().trim())) {
                                                        BigDecimal quantityBigDecimal = new BigDecimal(goodsQuantities.get(targetItem.getGoodsId().trim()).floatValue())
                                                                .add(incrementalBigDecimal);
                                                        if (quantityBigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                                                            goodsQuantities.put(targetItem.getGoodsId().trim(), quantityBigDecimal.floatValue());
                                                        } else {
                                                            goodsQuantities.remove(targetItem.getGoodsId().trim());
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Without an existing row the component is built
                                                // from the goods record, so a goods that no longer
                                                // resolves fails the whole transaction.
                                                Bill childBill = BillDao.findBill(writableDatabase, targetGoodsItem.getGoodsId(), AppSettings.curLanguage);
                                                if (childBill != null) {
                                                    OrderItem saveItem = createDetailFromItem(childBill);
                                                    if (saveItem != null) {
                                                        saveItem.setId(targetGoodsItem.getId());
                                                        // A new component gets per-package quantity times
                                                        // the new parent quantity, e.g. 2 × 3 = 6, with the
                                                        // package item's prices in the amount.
                                                        saveItem.setQty(targetGoodsItem.getUnitQty() * originalPackageMultiple);
                                                        saveItem.setSizeId(targetGoodsItem.getSizeId());
                                                        saveItem.setSizeName(targetGoodsItem.getSizeName());
                                                        saveItem.setUnitPrice((double) targetGoodsItem.getUnitPrice());
                                                        saveItem.setMemberPrice(targetGoodsItem.getMemberPrice());
                                                        saveItem.setAddPrice(targetGoodsItem.getAddPrice());
                                                        saveItem.setAmount((targetGoodsItem.getUnitPrice() + targetGoodsItem.getAddPrice()) * saveItem.getQty());
                                                        saveItem.setPackageId(targetGoodsItem.getPackageId());
                                                        saveItem.setPackageType(4);
                                                        saveItem.setPackageRecord(targetGoodsItem.getPackageRecord());
                                                        if (targetGoodsItem.getDemand() != null && !targetGoodsItem.getDemand().trim().equals(saveItem.getDemand())) {
                                                            saveItem.setDemand(targetGoodsItem.getDemand().trim());
                                                        }
                                                        if (targetGoodsItem.getDemandText() != null && !targetGoodsItem.getDemandText().trim().equals(saveItem.getDemandText())) {
                                                            saveItem.setDemandText(targetGoodsItem.getDemandText().trim());
                                                        }
                                                        if (targetGoodsItem.getSpecialDemand() != null && !targetGoodsItem.getSpecialDemand().trim().equals(saveItem.getSpecialDemand())) {
                                                            saveItem.setSpecialDemand(targetGoodsItem.getSpecialDemand().trim());
                                                        }
                                                        success = detailDao2.insert(saveItem, writableDatabase);
                                                        if (success) {
                                                            itemCount++;
                                                            adjustCounts(childBill.getGoodsId(), childBill.getTypeId(), childBill.getTypeDetailId(), Float.valueOf(saveItem.getQty()), true);
                                                        }
                                                    } else {
                                                        success = false;
                                                    }
                                                } else {
                                                    success = false;
                                                }
                                            }
                                        } else {
                                            success = false;
                                        }
                                        if (!success) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Commits only when every step above reported success; otherwise
                        // endTransaction rolls all changes back.
                        if (success) {
                            writableDatabase.setTransactionSuccessful();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (writableDatabase != null) {
                            writableDatabase.endTransaction();
                            try {
                                writableDatabase.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                    result = success;
                }
            }
        }
        return result;
    }

    /**
     * Clears the four counters and, when AppSettings.consumeListId is set, rebuilds them from that
     * list's rows whose cancelflag is 0. With no list id or helper the maps stay empty and
     * itemCount stays 0. A failing query is logged and leaves whatever was filled before it.
     */
    public static void resetCounters() {
        goodsQuantities.clear();
        typeCounts.clear();
        typeDetailCounts.clear();
        itemCount = 0;
        ensureDatabase();
        // The counters are reset before this check, so calling without an open order still empties
        // them.
        if (dbHelper != null && AppSettings.consumeListId != null && !AppSettings.consumeListId.trim().equals("")) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(" select goodsID,sum(qty) from ConsumeDetail ");
            stringBuilder.append(" where ConsumeListID=? and cancelflag=0 ");
            stringBuilder.append(" group by goodsID");
            String queryStatementGoodsIDQtySum = stringBuilder.toString();
            String[] ConsumeListIDArgs = new String[]{AppSettings.consumeListId.trim()};

            SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
            Cursor queryCursor = null;
            try {
                // 统计所有商品的数量
                queryCursor = sqLiteDatabase.rawQuery(queryStatementGoodsIDQtySum, ConsumeListIDArgs);
                if (queryCursor != null && queryCursor.getCount() > 0) {
                    queryCursor.moveToFirst();
                    while (!queryCursor.isAfterLast()) {
                        // Keys come from the table as stored, while adjustCounts trims the keys it
                        // writes.
                        goodsQuantities.put(queryCursor.getString(0), queryCursor.getFloat(1));
                        queryCursor.moveToNext();
                    }
                }

                // 统计所有商品分类的数量
                String queryStatementTypeIDCount = stringBuilder.delete(0, stringBuilder.length())
                        .append(" select a.typeID,count(distinct a.goodsID) from ConsumeDetail a,goodsInfo b ")
                        .append(" where ConsumeListID=? and cancelflag=0 and a.goodsID=b.goodsID ")
                        .append(" group by a.typeID")
                        .toString();
                // The previous cursor is closed before the variable is reused for the next query.
                if (queryCursor != null && !queryCursor.isClosed()) {
                    try {
                        queryCursor.close();
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    }
                }
                // The inner join with goodsInfo leaves out lines whose goods id has no goodsInfo
                // row, such as free-form lines with generated ids; those count in goodsQuantities
                // and itemCount but not in the type counts.
                queryCursor = sqLiteDatabase.rawQuery(queryStatementTypeIDCount, ConsumeListIDArgs);
                if (queryCursor != null && queryCursor.getCount() > 0) {
                    queryCursor.moveToFirst();
                    while (!queryCursor.isAfterLast()) {
                        typeCounts.put(queryCursor.getString(0), queryCursor.getInt(1));
                        queryCursor.moveToNext();
                    }
                }

                // 统计所有商品分组的数量
                String queryStatementTypeDetailIDCount = stringBuilder.delete(0, stringBuilder.length())
                        .append(" select a.typeDetailID,count(distinct a.goodsID) from ConsumeDetail a,goodsInfo b ")
                        .append(" where ConsumeListID=? and cancelflag=0 and a.goodsID=b.goodsID ")
                        .append(" group by a.typeDetailID ")
                        .toString();
                if (queryCursor != null && !queryCursor.isClosed()) {
                    try {
                        queryCursor.close();
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    }
                }
                queryCursor = sqLiteDatabase.rawQuery(queryStatementTypeDetailIDCount, ConsumeListIDArgs);
                if (queryCursor != null && queryCursor.getCount() > 0) {
                    queryCursor.moveToFirst();
                    while (!queryCursor.isAfterLast()) {
                        typeDetailCounts.put(queryCursor.getString(0), queryCursor.getInt(1));
                        queryCursor.moveToNext();
                    }
                }

                // 统计此订单中消耗品总数
                String queryStatementConsumeDetailCount = stringBuilder.delete(0, stringBuilder.length())
                        .append(" select count(*) from ConsumeDetail ")
                        .append(" where ConsumeListID=? and cancelflag=0  ")
                        .toString();
                if (queryCursor != null && !queryCursor.isClosed()) {
                    try {
                        queryCursor.close();
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    }
                }
                queryCursor = sqLiteDatabase.rawQuery(queryStatementConsumeDetailCount, ConsumeListIDArgs);
                // count(*) yields one row even for a list with no lines, so itemCount is set to 0
                // in that case.
                if (queryCursor.getCount() > 0 && queryCursor.moveToFirst()) {
                    itemCount = queryCursor.getInt(0);
                }
            } catch (Exception e) {
                AppLogger.appendLog(e.getMessage());
            } finally {
                if (queryCursor != null && !queryCursor.isClosed()) {
                    try {
                        queryCursor.close();
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    }
                }
                if (sqLiteDatabase != null) {
                    try {
                        sqLiteDatabase.close();
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * True when at least one line has a status other than 0, that is, has moved past the status
     * new lines start with.
     */
    public static boolean hasServedItems(String consumeListId) {
        boolean found = false;
        if (consumeListId != null && !consumeListId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("select id from consumeDetail");
                stringBuilder.append(" where consumeListID =? and status!=0");
                String[] args = new String[]{consumeListId.trim()};
                Cursor cursor = null;
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    try {
                        cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                        if (cursor != null && cursor.getCount() > 0) {
                            found = true;
                        }
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Adds one unit of a catalogue goods with its default size, prices and no demands, written
     * with insert. On success itemCount grows and the counters receive the goods with quantity 1.
     */
    public static boolean addGoodsByCode(String goodsId, String language) {
        boolean result = false;
        if (goodsId != null && !goodsId.trim().equals("")) {
            Bill bill = BillDao.findBill(goodsId, language);
            if (bill != null) {
                OrderItem item = createDetailFromItem(bill);
                if (item != null) {
                    if (dbHelper == null) {
                        ensureDatabase();
                    }
                    result = new ConsumeDetailDao(dbHelper).insert(item, null);
                    if (result) {
                        itemCount++;
                        adjustCounts(goodsId, bill.getTypeId(), bill.getTypeDetailId(), Float.valueOf(item.getQty()), true);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Fills dbHelper from AppSettings.databaseHelper while it is null; if that is null too,
     * callers see null and return their default result.
     */
    private static void ensureDatabase() {
        if (dbHelper == null) {
            dbHelper = AppSettings.databaseHelper;
        }
    }

    /**
     * True when at least one line has status 1, the status saveNewListDetails gives submitted
     * lines.
     */
    public static boolean hasConfirmedItems(String consumeListId) {
        boolean found = false;
        if (consumeListId != null && !consumeListId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("select id from consumeDetail");
                stringBuilder.append(" where consumeListID =? and status=1");
                String[] args = new String[]{consumeListId.trim()};
                Cursor cursor = null;
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    try {
                        cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                        if (cursor != null && cursor.getCount() > 0) {
                            found = true;
                        }
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Same as deleteDetail with no database, so the lookups and the delete open their own handles.
     */
    public static boolean removeDetail(String consumeListId, String detailId) {
        return deleteDetail(null, consumeListId, detailId);
    }

    /**
     * True when a line has callFlag 1 and status 1; the status is bound as the text "1".
     */
    public static boolean hasCalledAndServed(String consumeListId) {
        boolean found = false;
        if (consumeListId != null && !consumeListId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("select id from consumeDetail");
                stringBuilder.append(" where consumeListID=? and callFlag=1 and status=?");
                String[] args = new String[]{consumeListId.trim(), "1"};
                Cursor cursor = null;
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    try {
                        cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                        if (cursor != null && cursor.getCount() > 0) {
                            found = true;
                        }
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /**
     * Sets status 5 and clears callFlag on one line, or on every row of its package when the line
     * is a package parent. Values are quoted into the statement with single quotes doubled.
     * Returns false when the row is missing or the statement fails.
     */
    public static boolean markFinished(String consumeListId, String detailId) {
        boolean result = false;
        if (consumeListId != null && !consumeListId.trim().equals("") && detailId != null && !detailId.trim().equals("")) {
            OrderItem itemByID = findDetailRow(null, consumeListId, detailId);
            if (itemByID != null) {
                StringBuilder stringBuilder = new StringBuilder("");
                // A package parent is matched through its packageRecord so that its components
                // change status with it.
                if (itemByID.isPackageFlag()) {
                    stringBuilder.append("update consumedetail set status=5,callFlag=0 where consumeListID='");
                    stringBuilder.append(consumeListId.trim().replace("'", "''"));
                    stringBuilder.append("' and packageRecord='");
                    stringBuilder.append(itemByID.getPackageRecord().trim().replace("'", "''"));
                    stringBuilder.append("' ");
                } else {
                    stringBuilder.append("update consumedetail set status=5,callFlag=0 where consumeListID='");
                    stringBuilder.append(consumeListId.trim().replace("'", "''"));
                    stringBuilder.append("' and id='");
                    stringBuilder.append(detailId.trim().replace("'", "''"));
                    stringBuilder.append("' ");
                }
                result = executeSql(stringBuilder.toString(), null);
            }
        }
        return result;
    }

    /**
     * Sums an order's quantity and open amount. Quantity skips billstatus 2 rows and package
     * parents, so a package counts through its components; amount includes only billstatus 0 rows,
     * leaving out gifts at 1 and cancellations at 2. With a line of 2 for 20, a gifted line of 1,
     * a cancelled line of 1 and a package parent for 30 with components of 3, quantity is 2 + 1 +
     * 3 = 6 and amount is 20 + 30 plus the components' amounts. An empty ConsumeTotals comes back
     * when the query cannot run.
     */
    public static ConsumeTotals getConsumeTotals(String consumeListId) {
        ConsumeTotals totals = new ConsumeTotals();
        if (consumeListId != null && !consumeListId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                // Both sums come from one pass over the list's rows, so quantity and amount refer
                // to the same snapshot.
                stringBuilder.append(" select sum( case when billstatus=2 or packageFlag=1 then 0 else qty end),sum(case when billstatus=0 then amount else 0 end) from ConsumeDetail ");
                stringBuilder.append(" where consumeListID =? ");
                String[] args = new String[]{consumeListId.trim()};
                Cursor cursor = null;
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    try {
                        cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                            totals.setQuantity(cursor.getFloat(0));
                            totals.setAmount(cursor.getFloat(1));
                        }
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return totals;
    }

    /**
     * Sets callflag 1 on one line, or on every row of its package when the line is a package
     * parent; returns false when the row is missing or the statement fails.
     */
    public static boolean markCalled(String consumeListId, String detailId) {
        boolean result = false;
        if (consumeListId != null && !consumeListId.trim().equals("") && detailId != null && !detailId.trim().equals("")) {
            OrderItem itemByID = findDetailRow(null, consumeListId, detailId);
            if (itemByID != null) {
                StringBuilder stringBuilder = new StringBuilder("");
                if (itemByID.isPackageFlag()) {
                    stringBuilder.append("update consumedetail set callflag=1 where consumeListID='");
                    stringBuilder.append(consumeListId.trim().replace("'", "''"));
                    stringBuilder.append("' and packageRecord='");
                    stringBuilder.append(itemByID.getPackageRecord().trim().replace("'", "''"));
                    stringBuilder.append("' ");
                } else {
                    stringBuilder.append("update consumedetail set callflag=1 where consumeListID='");
                    stringBuilder.append(consumeListId.trim().replace("'", "''"));
                    stringBuilder.append("' and id='");
                    stringBuilder.append(detailId.trim().replace("'", "''"));
                    stringBuilder.append("' ");
                }
                result = executeSql(stringBuilder.toString(), null);
            }
        }
        return result;
    }

    /**
     * Deletes the order's status-0 lines on the handle from getReadableDatabase. The counters are
     * not changed here; resetCounters rebuilds them from the table. Returns false for a blank id,
     * no helper or a failed delete.
     */
    public static boolean deletePendingItems(String consumeListId) {
        boolean success = true;
        if (consumeListId != null && !consumeListId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" delete from ConsumeDetail ");
                stringBuilder.append(" where consumeListID =?  and status=0 ");
                String[] args = new String[]{consumeListId.trim()};
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    try {
                        // The list id is bound as an argument, so it needs no quoting.
                        readableDatabase.execSQL(stringBuilder.toString(), args);
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                        success = false;
                    } finally {
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                    return success;
                }
            }
        }
        return false;
    }

    /**
     * Clears callflag on one line, or on every row of its package when the line is a package
     * parent.
     */
    public static boolean clearCalled(String consumeListId, String detailId) {
        boolean result = false;
        if (consumeListId != null && !consumeListId.trim().equals("") && detailId != null && !detailId.trim().equals("")) {
            OrderItem itemByID = findDetailRow(null, consumeListId, detailId);
            if (itemByID != null) {
                StringBuilder stringBuilder = new StringBuilder("");
                if (itemByID.isPackageFlag()) {
                    stringBuilder.append("update consumedetail set callflag=0 where consumeListID='");
                    stringBuilder.append(consumeListId.trim().replace("'", "''"));
                    stringBuilder.append("' and packageRecord='");
                    stringBuilder.append(itemByID.getPackageRecord().trim().replace("'", "''"));
                    stringBuilder.append("' ");
                } else {
                    stringBuilder.append("update consumedetail set callflag=0 where consumeListID='");
                    stringBuilder.append(consumeListId.trim().replace("'", "''"));
                    stringBuilder.append("' and id='");
                    stringBuilder.append(detailId.trim().replace("'", "''"));
                    stringBuilder.append("' ");
                }
                result = executeSql(stringBuilder.toString(), null);
            }
        }
        return result;
    }

    /**
     * Sets callFlag 1 on the order's status-0 lines in one transaction; returns false for a blank
     * id, no helper or a failed update.
     */
    public static boolean callPendingItems(String consumeListId) {
        boolean success = true;
        if (!TextUtils.isEmpty(consumeListId)) {
            ensureDatabase();
            if (dbHelper != null) {
                String[] args = new String[]{consumeListId.trim()};
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                if (writableDatabase != null && writableDatabase.isOpen()) {
                    try {
                        writableDatabase.beginTransaction();
                        // Lines past status 0 keep their current call flag.
                        writableDatabase.execSQL("update consumeDetail set callFlag=1 where consumeListID=? and status=0 ", args);
                        writableDatabase.setTransactionSuccessful();
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                        success = false;
                    } finally {
                        if (writableDatabase != null) {
                            writableDatabase.endTransaction();
                        }
                        if (writableDatabase != null) {
                            try {
                                writableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                    return success;
                }
            }
        }
        return false;
    }

    /**
     * Moves every detail row of one list to another in one transaction. Both ids must be non-blank
     * and differ, compared untrimmed. Package-detail rows are moved separately by
     * movePackageDetailsToList, in a transaction of its own.
     */
    public static boolean moveDetailsToList(String fromConsumeListId, String toConsumeListId) {
        boolean success = true;
        if (fromConsumeListId != null && !fromConsumeListId.trim().equals("") && toConsumeListId != null
                && !toConsumeListId.trim().equals("") && !toConsumeListId.equals(fromConsumeListId)) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                // Both ids are bound after trimming.
                stringBuilder.append("update ConsumeDetail set consumeListID=? where consumeListID =?");
                String[] args = new String[]{toConsumeListId.trim(), fromConsumeListId.trim()};
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                if (writableDatabase != null && writableDatabase.isOpen()) {
                    try {
                        writableDatabase.beginTransaction();
                        writableDatabase.execSQL(stringBuilder.toString(), args);
                        writableDatabase.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                        success = false;
                    } finally {
                        if (writableDatabase != null) {
                            writableDatabase.endTransaction();
                        }
                        if (writableDatabase != null) {
                            try {
                                writableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                    return success;
                }
            }
        }
        return false;
    }

    /**
     * Clears callFlag on the order's called lines in one transaction; returns false for a blank
     * id, no helper or a failed update.
     */
    public static boolean clearCalledItems(String consumeListId) {
        boolean success = true;
        if (!TextUtils.isEmpty(consumeListId)) {
            ensureDatabase();
            if (dbHelper != null) {
                String[] args = new String[]{consumeListId.trim()};
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                if (writableDatabase != null && writableDatabase.isOpen()) {
                    try {
                        writableDatabase.beginTransaction();
                        writableDatabase.execSQL("update consumeDetail set callFlag=0 where consumeListID=? and callFlag=1", args);
                        writableDatabase.setTransactionSuccessful();
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                        success = false;
                    } finally {
                        if (writableDatabase != null) {
                            writableDatabase.endTransaction();
                        }
                        if (writableDatabase != null) {
                            try {
                                writableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                    return success;
                }
            }
        }
        return false;
    }

    /**
     * Moves ConsumePackageDetail rows from one list to another with the same checks and
     * transaction handling as moveDetailsToList.
     */
    public static boolean movePackageDetailsToList(String fromConsumeListId, String toConsumeListId) {
        boolean success = true;
        if (fromConsumeListId != null && !fromConsumeListId.trim().equals("") && toConsumeListId != null
                && !toConsumeListId.trim().equals("") && !toConsumeListId.equals(fromConsumeListId)) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("update ConsumePackageDetail set consumeListID=? where consumeListID =?");
                String[] args = new String[]{toConsumeListId.trim(), fromConsumeListId.trim()};
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                if (writableDatabase != null && writableDatabase.isOpen()) {
                    try {
                        writableDatabase.beginTransaction();
                        writableDatabase.execSQL(stringBuilder.toString(), args);
                        writableDatabase.setTransactionSuccessful();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                        success = false;
                    } finally {
                        if (writableDatabase != null) {
                            writableDatabase.endTransaction();
                        }
                        if (writableDatabase != null) {
                            try {
                                writableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                    return success;
                }
            }
        }
        return false;
    }

    /**
     * Reads the remark from the order header through ConsumeListDao.findByKey; an unknown id gives
     * an empty string.
     */
    public static String getListRemark(String consumeListId) {
        if (dbHelper == null) {
            ensureDatabase();
        }
        ConsumeList consumeList = (ConsumeList) new ConsumeListDao(dbHelper).findByKey(consumeListId);
        return consumeList != null ? consumeList.getRemark() : "";
    }

    /**
     * Stores a trimmed remark on the order header by id.
     */
    public static boolean updateListRemark(String consumeListId, String remark) {
        boolean success = true;
        // A blank remark is rejected with false, so this method cannot clear a remark.
        if (consumeListId != null && !consumeListId.trim().equals("") && remark != null && !remark.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" update ConsumeList set remark=?  ");
                stringBuilder.append(" where ID =? ");
                String[] args = new String[]{remark.trim(), consumeListId.trim()};
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                if (writableDatabase != null && writableDatabase.isOpen()) {
                    try {
                        writableDatabase.execSQL(stringBuilder.toString(), args);
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                        success = false;
                    } finally {
                        if (writableDatabase != null) {
                            try {
                                writableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                    return success;
                }
            }
        }
        return false;
    }

    /**
     * Lists every line of the order, untranslated, status-0 lines first and newest first; an empty
     * list when the id is blank or nothing matches.
     */
    private static List listAllDetails(String consumeListId) {
        List list = new ArrayList();
        if (consumeListId != null && !consumeListId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("select ID, consumeListID, goodsID, goodsName, sizeID, sizeName, unitPrice, memberPrice, demand, specialDemand, addprice, qty, amount, weightFlag, temporaryFlag, packageFlag, specialFlag, giftFlag, giftReason, giftUser, cancelFlag, cancelReason, cancelUser, callFlag, status, submitSerial, submitUser, submitTime, remark, unitID, unitName, '' as goodsEnName, '' as sizeEnName, '' as unitEnName, '' as demandEnName, timeFlag,packageID,packageType,packageRecord,billstatus,changeStatus, demandText,typeID,typeDetailID,goodsStallID,goodsStallName,goodsCombination from ConsumeDetail ");
                stringBuilder.append(" where consumeListID =?");
                stringBuilder.append(" order by status asc,id desc,goodsID desc");
                String[] args = new String[]{consumeListId.trim()};
                Cursor cursor = null;
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    try {
                        cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                OrderItem detail = readDetailRow(cursor, false);
                                if (detail != null) {
                                    list.add(detail);
                                }
                                cursor.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Deletes a line and then the package components sharing its packageRecord in one transaction,
     * lowering itemCount and the counters for each row removed. A line without a packageRecord
     * deletes only itself. Returns false when the line is missing.
     */
    public static boolean deleteDetailWithPackage(String consumeListId, String detailId) {
        OrderItem item = findDetailRow(null, consumeListId, detailId);
        if (item != null) {
            ensureDatabase();
            if (dbHelper != null) {
                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                ConsumeDetailDao dao = new ConsumeDetailDao(dbHelper);
                if (writableDatabase != null) {
                    boolean success = false;
                    try {
                        writableDatabase.beginTransaction();
                        // The parent is deleted first; its counters are lowered before the
                        // components are listed.
                        success = dao.deleteByKeys(new String[]{"consumeListID", "ID"},
                                new String[]{consumeListId.trim(), detailId.trim()}, writableDatabase);
                        if (success) {
                            itemCount--;
                            adjustCounts(item.getGoodsId(), item.getTypeId(), item.getTypeDetailId(), Float.valueOf(item.getQty()), false);
                            // The transaction handle is passed so the listing runs on the same
                            // connection and leaves the handle open.
                            List packageItems = listPackageItems(item.getConsumeListId(), item.getPackageRecord(), writableDatabase, AppSettings.curLanguage);
                            if (packageItems != null) {
                                int size = packageItems.size();
                                for (int index = 0; index < size; index++) {
                                    OrderItem child = (OrderItem) packageItems.get(index);
                                    if (child != null) {
                                        success = new ConsumeDetailDao(dbHelper).delete(child.getConsumeListId(), child.getId(), writableDatabase);
                                        if (success) {
                                            itemCount--;
                                            adjustCounts(child.getGoodsId(), child.getTypeId(), child.getTypeDetailId(), Float.valueOf(child.getQty()), false);
                                        }
                                        if (!success) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (success) {
                            writableDatabase.setTransactionSuccessful();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        writableDatabase.endTransaction();
                    }
                    return success;
                }
            }
        }
        return false;
    }

    /**
     * Lists the status-0 lines of an order, untranslated and newest first; an empty list when the
     * id is blank or nothing matches.
     */
    private static List listPendingDetails(String consumeListId) {
        List list = new ArrayList();
        if (consumeListId != null && !consumeListId.trim().equals("")) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("select ID, consumeListID, goodsID, goodsName, sizeID, sizeName, unitPrice, memberPrice, demand, specialDemand, addprice, qty, amount, weightFlag, temporaryFlag, packageFlag, specialFlag, giftFlag, giftReason, giftUser, cancelFlag, cancelReason, cancelUser, callFlag, status, submitSerial, submitUser, submitTime, remark, unitID, unitName, '' as goodsEnName, '' as sizeEnName, '' as unitEnName, '' as demandEnName, timeFlag,packageID,packageType,packageRecord,billstatus,changeStatus, demandText,typeID,typeDetailID,goodsStallID,goodsStallName,goodsCombination from ConsumeDetail ");
                stringBuilder.append(" where consumeListID =? and status=0 ");
                stringBuilder.append(" order by status asc,id desc,goodsID desc");
                String[] args = new String[]{consumeListId.trim()};
                Cursor cursor = null;
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    try {
                        cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                        if (cursor != null && cursor.getCount() > 0) {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                OrderItem detail = readDetailRow(cursor, false);
                                if (detail != null) {
                                    list.add(detail);
                                }
                                cursor.moveToNext();
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            try {
                                cursor.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                        if (readableDatabase != null) {
                            try {
                                readableDatabase.close();
                            } catch (Exception e) {
                                AppLogger.appendLog(e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the id and goods id of each ConsumeDetail row with the given packageRecord. The list
     * id is only checked for being non-empty; the query filters on packageRecord alone. Null when
     * nothing matches.
     */
    public static List listPackageRecordItems(String consumeListId, String packageRecord) {
        List list = null;
        if (!TextUtils.isEmpty(consumeListId) && !TextUtils.isEmpty(packageRecord)) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                // Only two columns are read, so the returned items carry nothing beyond id and
                // goods id.
                stringBuilder.append("select ID,goodsID from ConsumeDetail where packageRecord = ?");
                String[] args = new String[]{packageRecord.trim()};
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                Cursor cursor = null;
                try {
                    cursor = readableDatabase.rawQuery(stringBuilder.toString(), args);
                    if (cursor.getCount() > 0) {
                        list = new ArrayList();
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            OrderItem detail = new OrderItem();
                            String string = cursor.getString(0);
                            detail.setId(string == null ? "" : string.trim());
                            string = cursor.getString(1);
                            detail.setGoodsId(string == null ? "" : string.trim());
                            list.add(detail);
                            cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    AppLogger.appendLog(e.getMessage());
                } finally {
                    try {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    } catch (Exception e) {
                        AppLogger.appendLog(e.getMessage());
                    }
                    if (readableDatabase != null) {
                        try {
                            readableDatabase.close();
                        } catch (Exception e) {
                            AppLogger.appendLog(e.getMessage());
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Same suggestion query as listLocalizedRecommendations without translations: up to six random
     * goods whose type detail is not yet on the order, optionally filtered by supply period; null
     * when nothing matches.
     */
    private static List listRecommendations(String consumeListId, String supplyPeriod) {
        List recommendations = null;
        if (!TextUtils.isEmpty(consumeListId)) {
            ensureDatabase();
            if (dbHelper != null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("select goodsID,goodsName,sizeName,unitPrice,memberPrice from GoodsInfo  ");
                // The list id is quoted into the text with single quotes doubled, as in the
                // translated variant.
                stringBuilder.append(" where (typeDetailID not in (select distinct typeDetailID from consumeDetail where consumeListID='");
                stringBuilder.append(consumeListId.trim().replace("'", "''"));
                stringBuilder.append("'))");
                if (!TextUtils.isEmpty(supplyPeriod)) {
                    stringBuilder.append(" and supplyPeriod like '%");
                    stringBuilder.append(supplyPeriod.trim().replace("'", "''"));
                    stringBuilder.append("%'");
                }
                stringBuilder.append(" order by random() limit 6");
                SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                if (readableDatabase != null && readableDatabase.isOpen()) {
                    Cursor cursor = null;
                    try {
                        cursor = readableDatabase.rawQuery(stringBuilder.toString(), null);
                        if (cursor != null && cursor.getCount() > 0) {
                            List goodsList = new ArrayList();
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                GoodsItem goodsItem = new GoodsItem();
                                String string = cursor.getString(0);
                                goodsItem.setGoodsId(string == null ? "" : string.trim());
                                string = cursor.getString(1);
                                goodsItem.setGoodsName(string == null ? "" : string.trim());
                                string = cursor.getString(2);
                                goodsItem.setSizeName(string == null ? "" : string.trim());
                                goodsItem.setUnitPrice(cursor.getFloat(3));
                                goodsItem.setMemberPrice(cursor.getFloat(4));
                                goodsList.add(goodsItem);
                                cursor.moveToNext();
                            }
                            recommendations = goodsList;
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
        return recommendations;
    }
}
