/*
 * Runs a list of SQL statements against the app database as one transaction through a single
 * shared instance. getInstance creates that instance from the first Context it receives and reuses
 * it afterwards. executeBatch is synchronized, so batches run one at a time.
 */
package com.symetro.emenu.dao2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.List;

public final class SqlBatchExecutor {
	/**
	 * 数据库帮助类
	 */
	private DatabaseHelper helper;

	/**
	 * SqlBatchExecutor对象
	 */
	private static SqlBatchExecutor instance;

	private Cursor cursor = null;

	/**
	 * @param context
	 *            Context
	 */
	private SqlBatchExecutor(Context context) {
		helper = new DatabaseHelper(context);
	}

	public static synchronized SqlBatchExecutor getInstance(Context context) {
		if (instance == null) {
			instance = new SqlBatchExecutor(context);
		}
		return instance;
	}

	/**
	 * @param sqlList
	 *            List
	 * @return boolean
	 */
	public final synchronized boolean executeBatch(List sqlList) {
		// Returns true only when every statement ran. An empty or null list returns false without
		// opening the database.
		boolean r = false;
		if (sqlList != null && sqlList.size() > 0 && helper != null)
		{
			SQLiteDatabase database = helper.getWritableDatabase();
			int count = sqlList.size();
			// Any exception, including a ClassCastException from a non-String element, skips
			// setTransactionSuccessful, so endTransaction rolls back the whole batch and false is
			// returned.
			database.beginTransaction();
			try
			{
				for (int i = 0; i < count; i++)
				{
					// skip placeholder entries "NULL" / "null"
					if(!((String)sqlList.get(i)).equals("NULL") && !((String)sqlList.get(i)).equals("null"))
					{
						database.execSQL((String) sqlList.get(i));
					}
				}
				database.setTransactionSuccessful();
				r = true;
			} 
			catch (Exception ex) 
			{
				ex.printStackTrace();
				AppLogger.appendLog(ex.getMessage());
			} 
			finally
			{
				// The database is closed after each batch, so every call opens it again through
				// the helper.
				database.endTransaction();
				if (database != null) 
				{
					try 
					{
						database.close();
					} 
					catch (Exception ex)
					{
						ex.printStackTrace();
						AppLogger.appendLog(ex.getMessage());
					}
				}
			}
		}
		return r;
	}
}
