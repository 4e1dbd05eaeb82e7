/*
 * Maps rows of the Evaluation table to and from Evaluation objects, covering integer ratings for
 * environment, taste and attitude, free-text fields and a consumeListID column. selectBase lists
 * nine columns in the order fromCursor reads them. saveWith and updateWith cast the object and
 * delegate to private static helpers that bind every value as a string and run a single insert or
 * update.
 */
package com.symetro.emenu.dao2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symetro.emenu.model.Evaluation;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.DatabaseHelper;

public final class EvaluationDao extends AbstractDao {
	public EvaluationDao(DatabaseHelper databaseHelper) {
		super(databaseHelper);
	}
	
	@Override
	protected final Object fromCursor(Cursor cursor) {
		// A null cursor gives null; otherwise the current row is read by positions 0 to 8, with
		// SQL NULL text becoming empty strings.
		if (cursor != null) {
			Evaluation result = new Evaluation();
			String dbValue = "";
			// ID
			dbValue = cursor.getString(0);
			result.setId(dbValue == null ? "" : dbValue);
			// environment
			int dbIntValue = cursor.getInt(1);
			result.setEnvironment(dbIntValue);
			// taste
			dbIntValue = cursor.getInt(2);
			result.setTaste(dbIntValue);
			// attitude
			dbIntValue = cursor.getInt(3);
			result.setAttitude(dbIntValue);
			// others
			dbValue = cursor.getString(4);
			result.setOthers(dbValue == null ? "" : dbValue);
			// appraiser
			dbValue = cursor.getString(5);
			result.setAppraiser(dbValue == null ? "" : dbValue);
			// appraiseTime
			dbValue = cursor.getString(6);
			result.setAppraiseTime(dbValue == null ? "" : dbValue);
			// phone
			dbValue = cursor.getString(7);
			result.setPhone(dbValue == null ? "" : dbValue);
			// consumeListID
			dbValue = cursor.getString(8);
			result.setConsumeListId(dbValue == null ? "" : dbValue);
			return result;
		}
		return null;
	}
	
	@Override
	protected final String tableName() {
		return "Evaluation";
	}

	@Override
	public final boolean saveWith(Object evaluation, SQLiteDatabase database) {
		// The cast rejects other types with ClassCastException, and null makes insertEvaluation
		// return false.
		return insertEvaluation((Evaluation) evaluation, database);
	}
	
	/**
	 * 插入一条评价
	 * 
	 * @param evaluation
	 * @param database
	 * @return boolean
	 */
	private static boolean insertEvaluation(Evaluation evaluation,
			SQLiteDatabase database) {
		if (database != null && evaluation != null) {
			StringBuilder sql = new StringBuilder();
			sql.append("insert into ").append("Evaluation").append(" ");
			sql.append("(ID,environment,taste,attitude,others,appraiser,appraiseTime,phone,consumeListID) ");
			sql.append("values (?,?,?,?,?,?,?,?,?)");
			// Ratings become text by concatenation, e.g. taste 4 gives "4"; values follow the
			// column list order.
			String[] args = { evaluation.getId(), evaluation.getEnvironment() + "",
					evaluation.getTaste() + "", evaluation.getAttitude() + "",
					evaluation.getOthers(), evaluation.getAppraiser(), evaluation.getAppraiseTime(),
					evaluation.getPhone(), evaluation.getConsumeListId() };
			// Exceptions are printed, logged and turned into a false return.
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

	@Override
	protected final String keyColumn() {
		return "ID";
	}

	@Override
	public final boolean updateWith(Object evaluation, SQLiteDatabase database) {
		return updateEvaluation((Evaluation) evaluation, database);
	}
	
	/**
	 * 更新评价 
	 * @param evaluation
	 * @param database
	 * @return boolean
	 */
	private static boolean updateEvaluation(Evaluation evaluation,
			SQLiteDatabase database) {
		if (database != null && evaluation != null) {
			StringBuilder sql = new StringBuilder();
			sql.append("update ").append("Evaluation").append(" set ");
			// ID is set to the same value used in the where clause, so updating never moves a row
			// to another key.
			sql.append("ID=?,environment=?,taste=?,attitude=?,others=?,appraiser=?,appraiseTime=?,phone=?,consumeListID=?");
			sql.append(" where ").append("ID").append("=? ");
			// Ten values: nine for the set list, then the ID again for the where placeholder. A
			// missing row is not an error and still returns true.
			String[] args = { evaluation.getId(),
					evaluation.getEnvironment() + "", evaluation.getTaste() + "",
					evaluation.getAttitude() + "", evaluation.getOthers(),
					evaluation.getAppraiser(), evaluation.getAppraiseTime(), evaluation.getPhone(),
					evaluation.getConsumeListId(), evaluation.getId() };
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
	
	@Override
	protected final String selectBase() {
		// Column order must stay in step with the indexes read in fromCursor.
		return "select ID,environment,taste,attitude,others,appraiser,appraiseTime,phone,consumeListID"
				+ " from " + tableName() + " ";
	}
}
