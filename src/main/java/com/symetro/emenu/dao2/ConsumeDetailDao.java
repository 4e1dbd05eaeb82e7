/*
 * Maps rows of the ConsumeDetail table to OrderItem objects and back, so the lines of a consume
 * list can be read, inserted, updated and deleted. Every query selects the same 43 columns in one
 * fixed order, and parseDetail reads them by position, so the select lists, the insert and update
 * column lists and their argument arrays must all keep that order. Rows are addressed by the pair
 * of consume list id and ID. Each public method takes an optional database: a given one is used
 * and left open, so several calls can share one connection, while null makes the method open its
 * own from the helper and close it before returning.
 */
package com.symetro.emenu.dao2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.ArrayList;

/**
 * Supplies the table name, the select text and the row parser to the AbstractDao hooks, and adds
 * lookups and writes keyed by consume list id and ID.
 */
public final class ConsumeDetailDao extends AbstractDao {

    public ConsumeDetailDao(DatabaseHelper databaseHelper) {
        super(databaseHelper);
    }

    /**
     * Reads the cursor's current row by column index, not by name, so it only works with a cursor
     * built from the column list in selectBase; it never moves the cursor. Every text column that
     * holds SQL NULL becomes an empty string, so callers get no null text fields from here.
     */
    private static OrderItem parseDetail(Cursor cursor) {
        if (cursor == null)
            return null;

        OrderItem item = new OrderItem();
        String s_data = cursor.getString(0);
        if (s_data == null)
            s_data = "";
        item.setId(s_data);
        s_data = cursor.getString(1);
        if (s_data == null)
            s_data = "";
        item.setConsumeListId(s_data);
        s_data = cursor.getString(2);
        if (s_data == null)
            s_data = "";
        item.setGoodsId(s_data);
        s_data = cursor.getString(3);
        if (s_data == null)
            s_data = "";
        item.setGoodsName(s_data);
        s_data = cursor.getString(4);
        if (s_data == null)
            s_data = "";
        item.setSizeId(s_data);
        s_data = cursor.getString(5);
        if (s_data == null)
            s_data = "";
        item.setSizeName(s_data);
        // The unit price is read as a float and then widened to double, so digits beyond float
        // precision are lost; for example, a stored 12.345678901 comes back as roughly 12.345679.
        item.setUnitPrice((double) cursor.getFloat(6));
        item.setMemberPrice(cursor.getFloat(7));
        s_data = cursor.getString(8);
        if (s_data == null)
            s_data = "";
        item.setDemand(s_data);
        s_data = cursor.getString(9);
        if (s_data == null)
            s_data = "";
        item.setDemandText(s_data);
        s_data = cursor.getString(10);
        if (s_data == null)
            s_data = "";
        item.setSpecialDemand(s_data);
        item.setAddPrice(cursor.getFloat(11));
        item.setQty(cursor.getFloat(12));
        item.setAmount(cursor.getFloat(13));
        // A flag is true only when the stored integer is exactly 1, so 0, 2 or any other value
        // gives false; insert and update write flags as "1" or "0" to match this test.
        item.setWeightFlag(cursor.getInt(14) == 1);
        item.setTemporaryFlag(cursor.getInt(15) == 1);
        item.setPackageFlag(cursor.getInt(16) == 1);
        item.setSpecialFlag(cursor.getInt(17) == 1);
        item.setGiftFlag(cursor.getInt(18) == 1);
        s_data = cursor.getString(19);
        if (s_data == null)
            s_data = "";
        item.setGiftReason(s_data);
        s_data = cursor.getString(20);
        if (s_data == null)
            s_data = "";
        item.setGiftUser(s_data);
        item.setCancelFlag(cursor.getInt(21) == 1);
        s_data = cursor.getString(22);
        if (s_data == null)
            s_data = "";
        item.setCancelReason(s_data);
        s_data = cursor.getString(23);
        if (s_data == null)
            s_data = "";
        item.setCancelUser(s_data);
        item.setCallFlag(cursor.getInt(24) == 1);
        // Status and submit serial are kept as the raw integers stored in the row, with no mapping
        // applied here.
        item.setStatus(cursor.getInt(25));
        item.setSubmitSerial(cursor.getInt(26));
        s_data = cursor.getString(27);
        if (s_data == null)
            s_data = "";
        item.setSubmitUser(s_data);
        s_data = cursor.getString(28);
        if (s_data == null)
            s_data = "";
        item.setSubmitTime(s_data);
        s_data = cursor.getString(29);
        if (s_data == null)
            s_data = "";
        item.setRemark(s_data);
        s_data = cursor.getString(30);
        if (s_data == null)
            s_data = "";
        item.setUnitId(s_data);
        s_data = cursor.getString(31);
        if (s_data == null)
            s_data = "";
        item.setUnitName(s_data);
        item.setTimeFlag(cursor.getInt(32) == 1);
        s_data = cursor.getString(33);
        if (s_data == null)
            s_data = "";
        item.setPackageId(s_data);
        item.setPackageType(cursor.getInt(34));
        s_data = cursor.getString(35);
        if (s_data == null)
            s_data = "";
        item.setPackageRecord(s_data);
        item.setBillStatus(cursor.getInt(36));
        item.setChangeStatus(cursor.getInt(37));
        s_data = cursor.getString(38);
        if (s_data == null)
            s_data = "";
        item.setTypeId(s_data);
        s_data = cursor.getString(39);
        if (s_data == null)
            s_data = "";
        item.setTypeDetailId(s_data);
        s_data = cursor.getString(40);
        if (s_data == null)
            s_data = "";
        item.setGoodsStallId(s_data);
        s_data = cursor.getString(41);
        if (s_data == null)
            s_data = "";
        item.setGoodsStallName(s_data);
        s_data = cursor.getString(42);
        if (s_data == null)
            s_data = "";
        item.setGoodsCombination(s_data);

        return item;
    }

    /**
     * Hands the current row to parseDetail, so a null cursor yields null rather than an exception.
     */
    @Override
    protected final Object fromCursor(Cursor cursor) {
        return parseDetail(cursor);
    }

    @Override
    protected final String tableName() {
        return "ConsumeDetail";
    }

    /**
     * Returns null because this table has no single key column here; the methods below match rows
     * by consume list id and ID together.
     */
    @Override
    protected final String keyColumn() {
        return null;
    }

    /**
     * The trailing space lets a where clause be appended directly to this text.
     */
    @Override
    protected final String selectBase() {
        return "select ID,consumeListID,goodsID,goodsName,sizeID,sizeName,unitPrice,memberPrice,demand,demandText,specialDemand,addPrice,Qty,Amount,weightFlag,temporaryFlag,packageFlag,specialFlag,giftFlag,giftReason,giftUser,cancelFlag,cancelReason,cancelUser,callFlag,status,submitSerial,submitUser,submitTime,remark,unitID,unitName,timeFlag,packageID,packageType,packageRecord,billstatus,changeStatus,typeID,typeDetailID,goodsStallID,goodsStallName,goodsCombination from ConsumeDetail ";
    }

    /**
     * Returns every row of the given consume list in the order SQLite returns them. It returns
     * null when the helper is missing, the id is blank, no open database is available, the query
     * fails, or no row matches, so callers must treat null as an empty result.
     */
    public final ArrayList findByConsumeListId(String consumeListId, SQLiteDatabase db) {
        ArrayList dataList = null;

        if (dbHelper == null || TextUtils.isEmpty(consumeListId))
            return dataList;

        // Same column list as selectBase. It must stay in the same order as the indexes in
        // parseDetail.
        String sqlstr = "select ID,consumeListID,goodsID,goodsName,sizeID,sizeName" +
                ",unitPrice,memberPrice,demand,demandText,specialDemand,addPrice" +
                ",Qty,Amount,weightFlag,temporaryFlag,packageFlag,specialFlag,giftFlag" +
                ",giftReason,giftUser,cancelFlag,cancelReason,cancelUser,callFlag,status" +
                ",submitSerial,submitUser,submitTime,remark,unitID,unitName,timeFlag" +
                ",packageID,packageType,packageRecord,billstatus,changeStatus,typeID,typeDetailID" +
                ",goodsStallID,goodsStallName,goodsCombination from ConsumeDetail ";
        // SQLite compares column names without regard to case, so ConsumeListID here matches the
        // consumeListID column in the select list.
        sqlstr += " where " + "ConsumeListID" + "=? ";

        // The id is trimmed, so " A1 " finds rows stored as "A1". The blank check runs before
        // trimming, so an all-space id passes it and ends up searching for the empty string.
        String[] arg = {consumeListId.trim()};

        // only a database opened here is closed here
        boolean closeDb = false;
        if (db == null) {
            db = dbHelper.getReadableDatabase();
            closeDb = true;
        }
        // This check also stops a caller's database that was handed in already closed.
        if (db == null || !db.isOpen())
            return dataList;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sqlstr, arg);
            // A positive count guarantees at least one row, and moveToFirst positions the cursor
            // on it before the do-while loop parses each row.
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    dataList = new ArrayList();
                    do {
                        dataList.add(parseDetail(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
            // Any rows collected before the error are dropped, so a failed query never returns a
            // partial list.
            dataList = null;
        } finally {
            // The cursor is closed in every outcome, including after an exception, and a failure
            // to close is only logged so it cannot hide the result.
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                }
            }
            if (closeDb && db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                }
            }
        }

        return dataList;
    }

    /**
     * Looks up one line of a consume list by both keys, returning null when either id is blank, no
     * database is open, the query fails, or nothing matches.
     */
    public final OrderItem findDetail(String consumeListId,
                                        String id, SQLiteDatabase db) {
        OrderItem item = null;

        if (dbHelper == null
                || TextUtils.isEmpty(consumeListId)
                || TextUtils.isEmpty(id))
            return null;

        String sqlstr = "select ID,consumeListID,goodsID,goodsName,sizeID,sizeName" +
                ",unitPrice,memberPrice,demand,demandText,specialDemand,addPrice" +
                ",Qty,Amount,weightFlag,temporaryFlag,packageFlag,specialFlag,giftFlag" +
                ",giftReason,giftUser,cancelFlag,cancelReason,cancelUser,callFlag,status" +
                ",submitSerial,submitUser,submitTime,remark,unitID,unitName,timeFlag" +
                ",packageID,packageType,packageRecord,billstatus,changeStatus,typeID,typeDetailID" +
                ",goodsStallID,goodsStallName,goodsCombination from ConsumeDetail ";
        sqlstr += "where " + "ConsumeListID" + "=? ";
        // Both conditions must hold, so an ID that exists under a different consume list is not
        // found.
        sqlstr += "and " + "ID" + "=? ";

        // The arguments are bound in the order of the placeholders: consume list id first, then
        // ID.
        String[] arg = {consumeListId.trim(), id.trim()};

        boolean closeDb = false;
        if (db == null) {
            db = dbHelper.getReadableDatabase();
            closeDb = true;
        }
        if (db == null || !db.isOpen())
            return item;

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sqlstr, arg);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    // Only the first matching row is parsed; any further rows with the same key
                    // pair are ignored.
                    item = parseDetail(cursor);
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
            if (closeDb && db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                }
            }
        }

        return item;
    }

    /**
     * Writes one row with all 43 columns from the item, returning true only when execSQL raised no
     * exception. A null item returns false.
     */
    public final boolean insert(OrderItem data, SQLiteDatabase db) {
        boolean result = false;
        boolean closeDb = false;
        if (db == null) {
            db = dbHelper.getWritableDatabase();
            closeDb = true;
        }
        if (db == null || data == null)
            return result;

        // The column list must stay in the same order as the argument array below; the names qty
        // and amount match Qty and Amount because SQLite ignores case in column names.
        String sqlstr = "insert into " + "ConsumeDetail" + " " +
                "(ID,consumeListID,goodsID,goodsName,sizeID,sizeName," +
                "unitPrice,memberPrice,demand,demandText,specialDemand,addPrice," +
                "qty,amount,weightFlag,temporaryFlag,packageFlag,specialFlag," +
                "giftFlag,giftReason,giftUser,cancelFlag,cancelReason,cancelUser," +
                "callFlag,status,submitSerial,submitUser,submitTime,remark,unitID,unitName,timeFlag" +
                ",packageID,packageType,packageRecord,billstatus,changeStatus,typeID,typeDetailID" +
                ",goodsStallID,goodsStallName,goodsCombination) " +
                "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // Numbers are bound as their Java string form, for example a qty of 2.5 gives "2.5" and a
        // status of 3 gives "3". Booleans become "1" or "0", which parseDetail's test for 1 reads
        // back unchanged.
        String[] arg = {
                data.getId(),
                data.getConsumeListId(),
                data.getGoodsId(),
                data.getGoodsName(),
                data.getSizeId(),
                data.getSizeName(),
                data.getUnitPrice() + "",
                data.getMemberPrice() + "",
                data.getDemand() + "",
                data.getDemandText() + "",
                data.getSpecialDemand() + "",
                data.getAddPrice() + "",
                data.getQty() + "",
                data.getAmount() + "",
                data.isWeightFlag() ? "1" : "0",
                data.isTemporaryFlag() ? "1" : "0",
                data.isPackageFlag() ? "1" : "0",
                data.isSpecialFlag() ? "1" : "0",
                data.isGiftFlag() ? "1" : "0",
                data.getGiftReason(),
                data.getGiftUser(),
                data.isCancelFlag() ? "1" : "0",
                data.getCancelReason(),
                data.getCancelUser(),
                data.isCallFlag() ? "1" : "0",
                data.getStatus() + "",
                data.getSubmitSerial() + "",
                data.getSubmitUser(),
                data.getSubmitTime(),
                data.getRemark(),
                data.getUnitId(),
                data.getUnitName(),
                data.isTimeFlag() ? "1" : "0"
                ,data.getPackageId()
                ,data.getPackageType()+""
                ,data.getPackageRecord()+""
                ,data.getBillStatus()+""
                ,data.getChangeStatus()+""
                ,data.getTypeId()
                ,data.getTypeDetailId()+""
                ,data.getGoodsStallId()+""
                ,data.getGoodsStallName()+""
                ,data.getGoodsCombination()+""
        };

        // Any SQL error, such as a constraint failure if the schema defines one, is caught and
        // logged, and the method then returns false.
        try {
            db.execSQL(sqlstr, arg);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
        } finally {
            if (closeDb && db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Casts before any database work, so an object that is not an OrderItem throws
     * ClassCastException here.
     */
    @Override
    public final boolean saveWith(Object data, SQLiteDatabase db) {
        return insert((OrderItem) data, db);
    }

    /**
     * Overwrites every column of the row matched by the item's own consume list id and ID. Because
     * the SET values for those two columns repeat the match values, this method cannot move a line
     * to another key.
     */
    public final boolean update(OrderItem data, SQLiteDatabase db) {
        boolean result = false;
        boolean closeDb = false;
        if (db == null) {
            db = dbHelper.getWritableDatabase();
            closeDb = true;
        }
        if (db == null || data == null)
            return result;

        // There are 43 SET placeholders followed by 2 in the where clause; adding a column means
        // adding a placeholder and an argument at the same position.
        String sqlstr = "update " + "ConsumeDetail" + " " +
                "set " + "ID=?,consumeListID=?,goodsID=?,goodsName=?,sizeID=?,sizeName=?," +
                "unitPrice=?,memberPrice=?,demand=?,demandText=?,specialDemand=?,addPrice=?," +
                "qty=?,amount=?,weightFlag=?,temporaryFlag=?,packageFlag=?,specialFlag=?," +
                "giftFlag=?,giftReason=?,giftUser=?,cancelFlag=?,cancelReason=?,cancelUser=?," +
                "callFlag=?,status=?,submitSerial=?,submitUser=?,submitTime=?,remark=?,unitID=?,unitName=?,timeFlag=?" +
                ",packageID=?,packageType=?,packageRecord=?,billstatus=?,changeStatus=?,typeID=?,typeDetailID=?" +
                ",goodsStallID=?,goodsStallName=?,goodsCombination=? " +
                "where " + "ConsumeListID" + "=? "
                + " and " + "ID" + "=? ";

        // The array holds 45 values: the 43 column values in SET order, followed by the two where
        // values.
        String[] arg = {
                data.getId(),
                data.getConsumeListId(),
                data.getGoodsId(),
                data.getGoodsName(),
                data.getSizeId(),
                data.getSizeName(),
                data.getUnitPrice() + "",
                data.getMemberPrice() + "",
                data.getDemand() + "",
                data.getDemandText() + "",
                data.getSpecialDemand() + "",
                data.getAddPrice() + "",
                data.getQty() + "",
                data.getAmount() + "",
                data.isWeightFlag() ? "1" : "0",
                data.isTemporaryFlag() ? "1" : "0",
                data.isPackageFlag() ? "1" : "0",
                data.isSpecialFlag() ? "1" : "0",
                data.isGiftFlag() ? "1" : "0",
                data.getGiftReason(),
                data.getGiftUser(),
                data.isCancelFlag() ? "1" : "0",
                data.getCancelReason(),
                data.getCancelUser(),
                data.isCallFlag() ? "1" : "0",
                data.getStatus() + "",
                data.getSubmitSerial() + "",
                data.getSubmitUser(),
                data.getSubmitTime(),
                data.getRemark(),
                data.getUnitId(),
                data.getUnitName(),
                data.isTimeFlag()?"1":"0"
                ,data.getPackageId()
                ,data.getPackageType()+""
                ,data.getPackageRecord()
                ,data.getBillStatus()+""
                ,data.getChangeStatus()+""
                ,data.getTypeId()
                ,data.getTypeDetailId()+""
                ,data.getGoodsStallId()+""
                ,data.getGoodsStallName()+""
                ,data.getGoodsCombination()+""
                // where arguments: consume list id, then id
                , data.getConsumeListId(),
                data.getId()
        };

        // The method returns true even when no row matched, because execSQL does not report how
        // many rows changed.
        try {
            db.execSQL(sqlstr, arg);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
        } finally {
            if (closeDb && db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Applies the same cast as saveWith, so a non-OrderItem throws before update runs.
     */
    @Override
    public final boolean updateWith(Object data, SQLiteDatabase db) {
        return update((OrderItem) data, db);
    }

    /**
     * Removes the rows matching both trimmed keys and returns true even if none existed. It
     * returns false for a missing helper, a blank id, a database that is not open, or an SQL
     * error.
     */
    public final boolean delete(String consumeListId, String id, SQLiteDatabase db) {
        boolean result = false;

        if (dbHelper == null || TextUtils.isEmpty(consumeListId) || TextUtils.isEmpty(id))
            return result;

        String sqlstr = "delete from " + "ConsumeDetail" + " ";
        sqlstr += "where " + "ConsumeListID" + "=? ";
        sqlstr += " and " + "ID" + "=? ";

        String[] arg = {consumeListId.trim(), id.trim()};

        boolean closeDb = false;
        if (db == null) {
            db = dbHelper.getWritableDatabase();
            closeDb = true;
        }
        // The open check comes after the helper has been asked for a writable database, so a
        // closed database passed in by the caller is refused without running the delete.
        if (db == null || !db.isOpen())
            return result;

        try {
            db.execSQL(sqlstr, arg);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
        } finally {
            if (closeDb && db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                }
            }
        }

        return result;
    }

}
