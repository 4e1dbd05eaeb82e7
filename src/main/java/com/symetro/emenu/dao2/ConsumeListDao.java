/*
 * Converts between rows of the ConsumeList table and ConsumeList objects for the AbstractDao base
 * class. selectBase names 28 columns in a fixed order, and fromCursor reads the current row by
 * those same positions, so the two must change together. saveWith and updateWith cast the given
 * object and pass it to static helpers. Those helpers build a parameterised insert or update, bind
 * every field as a string, run it on the database the caller passes in and report success as a
 * boolean.
 */
package com.symetro.emenu.dao2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symetro.emenu.model.ConsumeList;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.DatabaseHelper;

public final class ConsumeListDao extends AbstractDao {
	public ConsumeListDao(DatabaseHelper databaseHelper) {
		super(databaseHelper);
	}

	@Override
	protected final String tableName()
	{
		// Table name used by selectBase; the insert and update helpers spell the name out
		// themselves, so a rename must touch all three places.
		return "ConsumeList";
	}

	@Override
	protected final String selectBase() {
		// Column order here is the index contract for fromCursor: position 0 is ID, 2 is
		// memberFlag and 27 is indeedPay. The trailing space keeps any text appended after it
		// separate from the table name.
		return "select ID,tableID,memberFlag,customerID,customerName,num,qty,amount,openTime,openUser,"
		+"closeFlag,closeTime,closeUser,Discount,discountReason,payMethod,actualMoney,remark,handCode,"
		+"consumeDate,tableName,tableTypeID,tableTypeName,locationID,locationName,serviceFee,needPay,indeedPay"
		+ " from "+tableName()+" ";
	}

	/**
	 * 数据库游标获得ConsumeList转换
	 */
	@Override
	protected final Object fromCursor(Cursor cursor)
	{
		// Reads the row the cursor currently points at; a null cursor yields null rather than an
		// object. Text columns that are SQL NULL are stored on the result as empty strings.
		if (cursor != null) {
			ConsumeList result=new ConsumeList();
			String dbValue="";
			//ID
			dbValue=cursor.getString(0);
		    result.setId(dbValue == null ? "" : dbValue);
		    //tableID
		    dbValue=cursor.getString(1);
			result.setTableId(dbValue == null ? "" : dbValue);
			//memberFlag
			int dbIntValue=cursor.getInt(2);
			// Only a stored 1 counts as true, so 0, 2 or any other value gives false;
			// insertConsume writes the flag back as "1" or "0".
			result.setMemberFlag(dbIntValue==1);			
			//customerID
			dbValue=cursor.getString(3);
			result.setCustomerId(dbValue==null?"":dbValue);
			//customerName
			dbValue=cursor.getString(4);
			result.setCustomerName(dbValue==null?"":dbValue);
			//num
			dbIntValue=cursor.getInt(5);
			result.setNum(dbIntValue);
			//qty
			float dbFloatValue=cursor.getFloat(6);
			result.setQty(dbFloatValue);
			//amount
			double dbDoubleValue=cursor.getDouble(7);
			// amount is read as a double, so it keeps the stored precision.
			result.setAmount(dbDoubleValue);
			//openTime
			dbValue=cursor.getString(8);
			result.setOpenTime(dbValue==null?"":dbValue);
			//openUser
			dbValue=cursor.getString(9);
			result.setOpenUser(dbValue==null?"":dbValue);
			//closeFlag
			dbIntValue=cursor.getInt(10);
			// Same rule as memberFlag: only 1 means closed.
			result.setCloseFlag(dbIntValue==1);			
			//closeTime
			dbValue=cursor.getString(11);
			result.setCloseTime(dbValue==null?"":dbValue);
			//closeUser
			dbValue=cursor.getString(12);
			result.setCloseUser(dbValue==null?"":dbValue);
			//Discount
			dbFloatValue=cursor.getFloat(13);
			result.setDiscount(dbFloatValue);
			//discountReason
			dbValue=cursor.getString(14);
			result.setDiscountReason(dbValue==null?"":dbValue);
			//payMethod
			dbValue=cursor.getString(15);
			result.setPayMethod(dbValue==null?"":dbValue);
			//actualMoney
			dbFloatValue=cursor.getFloat(16);
			result.setActualMoney(dbFloatValue);
			//remark
			dbValue=cursor.getString(17);
			result.setRemark(dbValue==null?"":dbValue);
			//handCode
			dbValue=cursor.getString(18);
			result.setHandCode(dbValue==null?"":dbValue);
			//consumeDate
			dbValue=cursor.getString(19);
			result.setConsumeDate(dbValue==null?"":dbValue);
			//tableName
			dbValue=cursor.getString(20);
			result.setTableName(dbValue==null?"":dbValue);
			//tableTypeID
			dbValue=cursor.getString(21);
			result.setTableTypeId(dbValue==null?"":dbValue);
			//tableTypeName
			dbValue=cursor.getString(22);
			result.setTableTypeName(dbValue==null?"":dbValue);
			//locationID
			dbValue=cursor.getString(23);
			result.setLocationId(dbValue==null?"":dbValue);
			//locationName
			dbValue=cursor.getString(24);
			result.setLocationName(dbValue==null?"":dbValue);
			//serviceFee
			dbFloatValue=cursor.getFloat(25);
			result.setServiceFee(dbFloatValue);
			//needPay
			dbFloatValue=cursor.getFloat(26);
			result.setNeedPay(dbFloatValue);
			//indeedPay
			dbFloatValue=cursor.getFloat(27);
			result.setIndeedPay(dbFloatValue);
			return result;
		}
		return null;
	}

	@Override
	protected final String keyColumn() {
		return "ID";
	}
	@Override
	public final boolean saveWith(Object consumeList, SQLiteDatabase database) {
		// The cast assumes a ConsumeList, and any other type throws ClassCastException before the
		// helper runs; null passes the cast and makes the helper return false.
		return insertConsume((ConsumeList) consumeList, database);
	}

	@Override
	public final boolean updateWith(Object consumeList, SQLiteDatabase database) {
		return updateConsume((ConsumeList) consumeList, database);
	}

	/**
	 * 插入点单记录
	 * @param ConsumeList
	 *            点单项
	 * @param database
	 *            SQLiteDatabase
	 * @return boolean 插入是否成功
	 */
	private static boolean insertConsume(ConsumeList ConsumeList,SQLiteDatabase database) {
		// A null database or record returns false without touching the table.
		if (database != null && ConsumeList != null)
		{

			StringBuilder sql=new StringBuilder();
			sql.append("insert into ").append("ConsumeList").append(" ");			
			sql.append("(ID,tableID,memberFlag,customerID,customerName,num,qty,amount,");
			sql.append("openTime,openUser,closeFlag,closeTime,");
			sql.append("closeUser,discount,discountReason,payMethod,actualMoney,remark,handCode,consumeDate,tableName,tableTypeID,tableTypeName,locationID,locationName,serviceFee,needPay,indeedPay ) ");
			sql.append(" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			// Arguments line up one-to-one with the 28 columns above. Booleans become "1" or "0",
			// and numbers become text by string concatenation, e.g. num 3 gives "3" and qty 1.5
			// gives "1.5".
			String[] args = { ConsumeList.getId(), ConsumeList.getTableId(),
					ConsumeList.isMemberFlag()?"1":"0", ConsumeList.getCustomerId(), ConsumeList.getCustomerName(),
					ConsumeList.getNum() + "", ConsumeList.getQty() + "",
					ConsumeList.getAmount() + "", ConsumeList.getOpenTime(), ConsumeList.getOpenUser(),
					ConsumeList.isCloseFlag()?"1":"0", ConsumeList.getCloseTime(), ConsumeList.getCloseUser(),
					ConsumeList.getDiscount() + "", ConsumeList.getDiscountReason(), ConsumeList.getPayMethod(),
					ConsumeList.getActualMoney() + "", ConsumeList.getRemark(),
		            ConsumeList.getHandCode() + "", ConsumeList.getConsumeDate(), ConsumeList.getTableName(),
		            ConsumeList.getTableTypeId() + "", ConsumeList.getTableTypeName(), ConsumeList.getLocationId() ,
		            ConsumeList.getLocationName() + "", ConsumeList.getServiceFee() + "", ConsumeList.getNeedPay() + "", ConsumeList.getIndeedPay() + ""};
			// Any failure from execSQL is printed, appended to the app log and turned into a false
			// return instead of propagating.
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
	 * 更新点单记录
	 * @param ConsumeList
	 *            点单项
	 * @param database
	 *            SQLiteDatabase
	 * @return boolean 更新是否成功
	 */
	private static boolean updateConsume(ConsumeList ConsumeList,
			SQLiteDatabase database) {
		if (database != null && ConsumeList != null) {
			StringBuilder sql=new StringBuilder();
			sql.append("update ").append("ConsumeList").append(" set ");			
			// ID is rewritten with the same value it is matched on, so the key never changes
			// through this method; every other column is overwritten from the object.
			sql.append("ID=?,tableID=?,memberFlag=?,customerID=?,customerName=?,num=?,qty=?,amount=?,");
			sql.append("openTime=?,openUser=?,closeFlag=?,closeTime=?,");
			sql.append("closeUser=?,discount=?,discountReason=?,payMethod=?,actualMoney=?,remark=?,handCode=?,consumeDate=?,tableName=?,tableTypeID=?,tableTypeName=?,locationID=?,locationName=?,serviceFee=?,needPay=?,indeedPay=? ");
			sql.append(" where ").append("ID").append("=? ");
			// Same 28 values in the same order as the insert, plus a 29th, the ID again, for the
			// where placeholder. If no row has that ID, the statement still succeeds and true is
			// returned.
			String[] args = {ConsumeList.getId(), ConsumeList.getTableId(),
					ConsumeList.isMemberFlag()?"1":"0", ConsumeList.getCustomerId(), ConsumeList.getCustomerName(),
					ConsumeList.getNum() + "", ConsumeList.getQty() + "",
					ConsumeList.getAmount() + "", ConsumeList.getOpenTime(), ConsumeList.getOpenUser(),
					ConsumeList.isCloseFlag()?"1":"0", ConsumeList.getCloseTime(), ConsumeList.getCloseUser(),
					ConsumeList.getDiscount() + "", ConsumeList.getDiscountReason(), ConsumeList.getPayMethod(),
					ConsumeList.getActualMoney() + "", ConsumeList.getRemark(),
		            ConsumeList.getHandCode(), ConsumeList.getConsumeDate(), ConsumeList.getTableName(),
		            ConsumeList.getTableTypeId() + "", ConsumeList.getTableTypeName(), ConsumeList.getLocationId() ,
		            ConsumeList.getLocationName() + "", ConsumeList.getServiceFee() + "", ConsumeList.getNeedPay() + "", ConsumeList.getIndeedPay() + "", ConsumeList.getId() };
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
