/*
 * Opens the local SQLite database emenu.db at version 1. On first creation it reads the table list
 * from table_list.xml through FileUtil and runs the SQL resource named by each entry.
 * backupDatabase and restoreDatabase copy the database file to and from a .bak file beside it.
 */
package com.symetro.emenu.util;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context,"emenu.db",null,1);
	}
	/**
	 * A statement that fails is logged and skipped, so the remaining tables are still created. A
	 * failure while loading the table list stops the loop and is logged.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {

			Map<String, String> mapNames = FileUtil.loadTableNames("table_list.xml");

			List<String> list = new ArrayList<String>();
			Set<Entry<String, String>> colItemSet = mapNames.entrySet();
			for (Iterator<Entry<String, String>> colItemIter = colItemSet
					.iterator(); colItemIter.hasNext();) {
				Entry<String, String> colItem = colItemIter.next();
				String fieldValue = colItem.getValue();

				list.add(fieldValue);

				String resourceContent = FileUtil.readSqlResource(fieldValue);

				if (resourceContent != null) {
					try{
					db.execSQL(resourceContent);
					}
					catch (Exception ex) {
                        Log.e("sql", resourceContent);
                    }
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}
	}
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * An old .bak is deleted first. The result is false when the copy fails or is incomplete.
	 */
	public static boolean backupDatabase(Activity activity){

		File source = activity.getApplication().getDatabasePath("emenu.db");
		File target = new File(source.toString() + ".bak");

		try {
			if (target.exists()) {
				target.delete();
			}
		} catch (Exception e) {
		}

		long iCopy = FileUtil.copyFile(source, target);
		// Success requires a positive byte count from FileUtil.copyFile and equal file lengths.
		if (iCopy > 0 && target.length() == source.length()) {
			return true;
		}
		return false;

	}


	/**
	 * Copies emenu.db.bak over emenu.db via a temporary file; false when the copy fails or is incomplete.
	 */
	public static boolean restoreDatabase(Activity activity){

		File dst = activity.getApplication().getDatabasePath("emenu.db");

		File src = new File(dst.toString() + ".bak");

		File tmp = new File(dst.toString() + ".tmp");
		long iCopy = FileUtil.copyFile(src, tmp);
		// The copy goes to a .tmp file and replaces emenu.db by rename only after its length
		// matches the backup's. On any failure the temporary file is deleted.
		if (iCopy > 0 && tmp.length() == src.length() && tmp.renameTo(dst)) {
			return true;
		}
		tmp.delete();
		return false;

	}

}
