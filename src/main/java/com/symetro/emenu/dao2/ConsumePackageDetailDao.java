/*
 * Maps rows of the ConsumePackageDetail table to and from ConsumeGoodsItem objects. selectBase
 * fixes 15 columns whose positions fromCursor reads. saveWith and updateWith cast the object and
 * call the public static insertDetail and updateDetail, which can also be called directly with any
 * open database. On update a row is identified by the pair of ID and packageRecord, not by ID
 * alone.
 */
package com.symetro.emenu.dao2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symetro.emenu.model.ConsumeGoodsItem;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.DatabaseHelper;

public final class ConsumePackageDetailDao extends AbstractDao {
	public ConsumePackageDetailDao(DatabaseHelper databaseHelper) {
		super(databaseHelper);
	}

	@Override
	protected final String tableName()
	{
		return "ConsumePackageDetail";
	}

	@Override
	protected final String selectBase() {
		// Positions here drive fromCursor: 0 is ConsumeListID, 1 is ID, 8 to 10 are unitPrice,
		// memberPrice and goodsQty, and 14 is addPrice.
		return "select ConsumeListID,ID,packageRecord,packageID,sizeID,packageGroupID,goodsID,goodsSize,unitPrice,memberPrice,goodsQty,"
		+"goodsDemand,goodsDemandText,specialDemand,addPrice"
		+ " from "+tableName()+" ";
	}

	/**
	 * 数据库游标获得ConsumePackageDetail转换
	 */
	@Override
	protected final Object fromCursor(Cursor cursor)
	{
		// Returns null for a null cursor. Otherwise it reads the current row, turns SQL NULL text
		// into empty strings and reads prices and quantity as float.
		if (cursor != null) {
			ConsumeGoodsItem result=new ConsumeGoodsItem();
			String dbValue="";
			//ConsumeListID
			dbValue=cursor.getString(0);
		    result.setConsumeListId(dbValue == null ? "" : dbValue);
		    //ID
		    dbValue=cursor.getString(1);
			result.setId(dbValue == null ? "" : dbValue);
			//packageRecord
			dbValue=cursor.getString(2);
			result.setPackageRecord(dbValue==null?"":dbValue);
			//packageID
			dbValue=cursor.getString(3);
			result.setPackageId(dbValue==null?"":dbValue);
			//sizeID
			dbValue=cursor.getString(4);
			result.setSizeId(dbValue==null?"":dbValue);
			//packageGroupID
			dbValue=cursor.getString(5);
			result.setPackageGroupId(dbValue==null?"":dbValue);
			//goodsID
			dbValue=cursor.getString(6);
			result.setGoodsId(dbValue==null?"":dbValue);
			//goodsSize
			dbValue=cursor.getString(7);
			result.setGoodsSize(dbValue==null?"":dbValue);
			//unitPrice
			float dbFloatValue=cursor.getFloat(8);
			result.setUnitPrice(dbFloatValue);
			//memberPrice
			dbFloatValue=cursor.getFloat(9);
			result.setMemberPrice(dbFloatValue);
			//goodsqty
			dbFloatValue=cursor.getFloat(10);
			result.setGoodsQty(dbFloatValue);
			//goodsdemand
			dbValue=cursor.getString(11);
			result.setGoodsDemand(dbValue==null?"":dbValue);
			//goodsdemandText
			dbValue=cursor.getString(12);
			result.setGoodsDemandText(dbValue==null?"":dbValue);
			//specialDemand
			dbValue=cursor.getString(13);
			result.setSpecialDemand(dbValue==null?"":dbValue);
			//addPrice
			dbFloatValue=cursor.getFloat(14);
			result.setAddPrice(dbFloatValue);
			return result;
		}
		return null;
	}

	@Override
	protected final String keyColumn() {
		return "ID";
	}
	@Override
	public final boolean saveWith(Object ConsumePackageDetail, SQLiteDatabase database) {
		// A non-ConsumeGoodsItem argument throws ClassCastException here, while null reaches
		// insertDetail and gives false.
		return insertDetail((ConsumeGoodsItem) ConsumePackageDetail, database);
	}

	@Override
	public final boolean updateWith(Object ConsumePackageDetail, SQLiteDatabase database) {
		return updateDetail((ConsumeGoodsItem) ConsumePackageDetail, database);
	}
	/**
	 * 插入已点的套餐
	 * @param detail
	 *            packageItem
	 * @param database
	 *            SQLiteDatabase
	 * @return boolean
	 */
	public static boolean insertDetail(ConsumeGoodsItem detail, SQLiteDatabase database) {
		// Nothing is executed when either argument is null; the method simply returns false.
		if (database != null && detail != null) {
			
			StringBuilder sql=new StringBuilder();
			sql.append("insert into ").append("ConsumePackageDetail").append(" ");			
			sql.append("(ConsumeListID,ID,packageRecord,packageID,sizeID,packageGroupID,goodsID,goodsSize,unitPrice,memberPrice,goodsQty,");
			sql.append("goodsDemand,goodsDemandText,specialDemand,addPrice) ");
			sql.append("values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			// Fifteen values match the column list in order; float fields become text by
			// concatenation, e.g. unitPrice 18.0 gives "18.0".
			String[] args = { detail.getConsumeListId(), detail.getId(),
					detail.getPackageRecord(), detail.getPackageId(), detail.getSizeId(), detail.getPackageGroupId(), detail.getGoodsId(),
					detail.getGoodsSize(), detail.getUnitPrice() + "", detail.getMemberPrice() + "",
					detail.getGoodsQty() + "", detail.getGoodsDemand() + "", detail.getGoodsDemandText() + "",
					detail.getSpecialDemand() + "", detail.getAddPrice() + "" };
			// Errors are printed and logged, the row is not written, and false is returned.
			try {
				database.execSQL(sql.toString(), args);
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
				AppLogger.appendLog(ex.getMessage());
			}
		}
		return false;
	}
	/**
	 * 更新已点的套餐
	 * @param detail
	 *            packageItem
	 * @param database
	 *            SQLiteDatabase
	 * @return boolean 更新是是否成功
	 */
	public static boolean updateDetail(ConsumeGoodsItem detail,
			SQLiteDatabase database) {
		if (database != null && detail != null) {
			
			StringBuilder sql=new StringBuilder();
			sql.append("update ").append("ConsumePackageDetail").append(" ");
			// SQLite matches column names without regard to case, so consumeListId and goodsqty
			// refer to the same columns as ConsumeListID and goodsQty in the insert.
			sql.append("set ").append("consumeListId=?,packageId=?,packageGroupId=?,sizeId=?,");
			sql.append("goodsId=?,goodsSize=?,unitPrice=?,memberPrice=?,goodsqty=?,");
			sql.append("goodsdemand=?,goodsDemandText=?,");
			sql.append("specialDemand=?,addPrice=? ");
			// Both ID and packageRecord must match, so a row with the same ID under another
			// packageRecord is left alone. This statement changes neither key column.
			sql.append("where ").append("ID").append("=? ");
			sql.append("and ").append("packageRecord").append("=? ");
			// Thirteen set values come first, then the two where values, ID followed by
			// packageRecord.
			String[] args = { detail.getConsumeListId() + "",
					detail.getPackageId() + "", detail.getPackageGroupId() + "", detail.getSizeId() + "",
					detail.getGoodsId() + "", detail.getGoodsSize() + "", detail.getUnitPrice() + "",
					detail.getMemberPrice() + "", detail.getGoodsQty() + "", detail.getGoodsDemand() + "",
					detail.getGoodsDemandText() + "", detail.getSpecialDemand(), detail.getAddPrice() + "",
					detail.getId(), detail.getPackageRecord() };
			try {
				database.execSQL(sql.toString(), args);
				return true;
			} catch (Exception ex) {
				ex.printStackTrace();
				AppLogger.appendLog(ex.getMessage());
			}

		}
		return false;
	}

}
