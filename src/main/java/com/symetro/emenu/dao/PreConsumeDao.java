/*
 * Keeps booking-style pre-consume records in the PreConsumeList table and attaches order items to
 * one of them. Searching builds a select with optional filters and clearing deletes every row.
 * Inserting records and saving orders each run in one transaction that is committed only if every
 * row succeeds. Each method takes the shared helper from AppSettings.databaseHelper on first use,
 * and a method that opens a database closes it at the end.
 */
package com.symetro.emenu.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.symetro.emenu.dao2.ConsumeDetailDao;
import com.symetro.emenu.model.BillRecord;
import com.symetro.emenu.model.BookingRecord;
import com.symetro.emenu.model.ConsumeOrder;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PreConsumeDao {
	private static DatabaseHelper dbHelper;
	public static String idPrefix = "Q";
	
	public static String delimiter = "#";
	
	/**
	 * Searches records with optional filters: substring matches on name and phone, a lower bound
	 * on bookTime, and the order status. Empty strings skip a filter, so with no filters set every
	 * row comes back. Returns null when no row matches or the database can't be opened.
	 */
	public static List queryPreConsumes(String bookerName, String bookerTelNo, String fromBookTime, int status) {
		
		// hasWhere tells each later filter whether to open the clause with where or join it with
		// and; args grows in the same order as the placeholders.
		boolean hasWhere = false;
		List<String> args = new ArrayList<String>();
		StringBuilder builder = new StringBuilder("select id, bookerName, bookTime, bookerTel, waiterId, remark from PreConsumeList");
		if (!TextUtils.isEmpty(bookerName)) {
			builder.append(" where ");
			builder.append(" bookerName like ? ");
			args.add("%" + bookerName + "%");
			hasWhere = true;
		}
		
		if (!TextUtils.isEmpty(bookerTelNo)) {
			if (!hasWhere) {
				builder.append(" where ");
				hasWhere = true;
			} else {
				builder.append("and ");
			}
			
			builder.append(" bookerTel like ? ");
			// The % signs on both sides give a substring match, so "13" finds any phone number
			// that contains 13.
			args.add("%" + bookerTelNo + "%");
		}
		
		if (!TextUtils.isEmpty(fromBookTime)) {
			if (!hasWhere) {
				builder.append(" where ");
				hasWhere = true;
			} else {
				builder.append("and ");
			}

			// Both sides go through SQLite datetime so the times compare as times; a booking made
			// exactly at fromBookTime is included.
			builder.append(" datetime(bookTime) >= datetime(?) ");
			args.add(fromBookTime);
		}
		
		// status: 1 未下单, 0 已下单, 其他值不过滤
		if (status == 0 || status == 1) {
			if (!hasWhere) {
				builder.append(" where ");
			} else {
				builder.append("and ");
			}
			
			if (status == 1)
				builder.append(" orderCode is null");
			else if (status == 0)
				builder.append(" orderCode not null");
		}
		
		if (dbHelper == null)
			dbHelper = AppSettings.databaseHelper;
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db == null)
			return null;
		
		List preConsumeRecords = null;
		
		try {
			Cursor cursor = db.rawQuery(builder.toString(), args.toArray(new String[args.size()]));
			// An empty result returns null rather than an empty list; the finally block still
			// closes the database.
			if (cursor == null || !cursor.moveToFirst())
				return null;
			
			preConsumeRecords = new ArrayList();
			while (!cursor.isAfterLast()) {
				BookingRecord record = readBookingRecord(cursor);
				preConsumeRecords.add(record);
				
				cursor.moveToNext();
			}
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			AppLogger.appendLog(ex.getMessage());
		} finally {
			if (db != null && db.isOpen()) {
				try {
					db.close();
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
		}
		
		return preConsumeRecords;
	}
	
	/**
	 * Copies columns 0 to 3 and column 5 of the current row into a BookingRecord, and turns null
	 * strings into empty ones.
	 */
	private static BookingRecord readBookingRecord(Cursor cursor) {
		
		if (cursor == null)
			return null;
		
		BookingRecord record = new BookingRecord();
		
		String id = cursor.getString(0);
		if (id == null)
			id = "";
		
		record.setId(id);
		
		String bookerName = cursor.getString(1);
		if (bookerName == null)
			bookerName = "";
		
		record.setBookerName(bookerName);
		
		String bookTime = cursor.getString(2);
		if (bookTime == null)
			bookTime = "";
		
		record.setBookTime(bookTime);
		
		String bookerTelNo = cursor.getString(3);
		if (bookerTelNo == null)
			bookerTelNo = "";
		
		record.setBookerTel(bookerTelNo);
		
		String remark = cursor.getString(5);
		if (remark == null)
			remark = "";
		
		record.setRemark(remark);
		
		return record;
	}
	
	/**
	 * Removes every row in one statement; errors are logged and swallowed, so the caller gets no
	 * sign of failure.
	 */
	public static void clearPreConsumes() {
		
		if (dbHelper == null)
			dbHelper = AppSettings.databaseHelper;
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
			return;
		
		try {
			db.execSQL("delete from PreConsumeList");
		} catch (SQLiteException ex) {
			ex.printStackTrace();
			AppLogger.appendLog(ex.getMessage());
		} finally {
			if (db != null && db.isOpen()) {
				try {
					db.close();
				} catch (SQLiteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Inserts every record in one transaction and returns true only if each insert succeeded; a
	 * null or empty list returns false without opening the database.
	 */
	public static boolean insertPreConsumes(List records) {
		
		if (records == null || records.isEmpty())
			return false;
		
		if (dbHelper == null)
			dbHelper = AppSettings.databaseHelper;
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null)
			return false;
		
		db.beginTransaction();
		boolean result = false;
		
		for (Iterator iterator = records.iterator(); iterator.hasNext();) {
			// Elements must be BookingRecord; any other type throws ClassCastException, which is
			// outside the try.
			BookingRecord record = (BookingRecord) iterator.next();
			String[] args = {
					record.getId(), 
					record.getBookerName(), 
					record.getBookTime(), 
					record.getBookerTel(), 
					record.getWaiterId(), 
					record.getRemark()
			};
			String sql = "insert into PreConsumeList (id, bookerName, bookTime, bookerTel, waiterId, remark) values (?, ?, ?, ?, ?, ?)";
			
			try {
				db.execSQL(sql, args);
				result = true;
			} catch (SQLiteException e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
				result = false;
				// Stopping at the first failure leaves result false, so the transaction is never
				// marked successful and endTransaction rolls it back; if the third of five records
				// fails, none of them are kept.
				break;
			}
		}
		
		if (result) {
			try {
				db.setTransactionSuccessful();
			} catch (SQLiteException e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
		
		if (db != null) {
			try {
				db.endTransaction();
			} catch (SQLiteException e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
			
			try {
				db.close();
			} catch (SQLiteException e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
		
		return result;
	}
	
	/**
	 * Converts the bill rows to order items, links each item to preConsumeId and inserts them
	 * through ConsumeDetailDao in one transaction. Returns false when no row converts, when the
	 * database isn't open, or when any insert fails, and in that last case nothing is kept.
	 */
	public static boolean saveConsumeOrders(List billRecords, String preConsumeId) {
		
		if (dbHelper == null)
			dbHelper = AppSettings.databaseHelper;
		
		List orderItems = null;
		if (billRecords != null && !billRecords.isEmpty()) {
			orderItems = new ArrayList();
			
			for (Iterator iterator = billRecords.iterator(); iterator.hasNext();) {				
				// Mode 2 answers ConsumeOrder rows, mode 3 BillRecord rows.
				Object row = iterator.next();
				// An element that is not a ConsumeOrder is cast to BillRecord, so any other type
				// throws ClassCastException.
				OrderItem orderItem = row instanceof ConsumeOrder ? ((ConsumeOrder) row).toOrderItem()
						: BillRecord.toOrderItem((BillRecord) row);
				if (orderItem != null)
					orderItems.add(0, orderItem);
			}
		}
		
		if (orderItems == null || orderItems.isEmpty())
			return false;
		
		// Each insert gets this open db, so all rows share the one transaction.
		ConsumeDetailDao orderDao = new ConsumeDetailDao(dbHelper);
		dbHelper.getWritableDatabase();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db == null || !db.isOpen())
			return false;
		
		db.beginTransaction();
		boolean result = false;
		
		for (Iterator iterator = orderItems.iterator(); iterator.hasNext();) {
			OrderItem orderItem = (OrderItem) iterator.next();
			orderItem.setCreatedAt(ConsumeDetailStore.nowTimestamp());
			orderItem.setConsumeListId(preConsumeId);
			
			result = orderDao.insert(orderItem, db);
			// The first false ends the loop and leaves result false, so the whole batch is rolled
			// back.
			if (!result)
				break;
		}
		
		if (result) {
			try {
				db.setTransactionSuccessful();
			} catch (SQLiteException e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
		
		if (db != null) {
			try {
				db.endTransaction();
			} catch (SQLiteException e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
			
			try {
				db.close();
			} catch (SQLiteException e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
		
		return result;
	}
}
