/*
 * Base class for SQLite data-access objects. Subclasses supply the table name, key column, a
 * select statement and the row-to-object mapping, and this class builds parameterised lookup and
 * delete statements from them. save and update each open a writable database, pass it to saveWith
 * or updateWith, and close it afterwards. The delete methods take an optional database from the
 * caller and close it only when they opened it themselves. Failures are printed and appended to
 * AppLogger rather than thrown, so callers only see a null or false result.
 */
package com.symetro.emenu.dao2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.DatabaseHelper;

public abstract class AbstractDao {

	/**
	 * When this is null, findByKey, save, update and deleteByKeys return null or false without
	 * touching the database, while deleteByKey still runs if it is given a database.
	 */
	protected DatabaseHelper dbHelper;

	public AbstractDao(DatabaseHelper dbh) {
        dbHelper=dbh;
	}
	
	
	/**
	 * Builds selectBase() + " where " + keyColumn() + "=? " and binds the trimmed key, so a key of
	 * " 42 " matches 42. Only the first row is mapped by fromCursor, and no match, an empty key or
	 * a missing key column or select statement gives null.
	 */
	public final Object findByKey(String key) {
		Object result = null;
		if(dbHelper != null && !TextUtils.isEmpty(key)) {
			if(!TextUtils.isEmpty(keyColumn()) && !TextUtils.isEmpty(selectBase())) {
				StringBuilder sb = new StringBuilder();
				sb.append(selectBase()).append(" where ");
				sb.append(keyColumn()).append("=? ");
				String[] selectionArgs = {
					key.trim()
				};
				// This database is closed in the finally block whatever happens, so nothing opened
				// here outlives the call.
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				if(db != null && db.isOpen()) {
					Cursor cursor = null;
					try {
						cursor = db.rawQuery(sb.toString(), selectionArgs);
						if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
							result = fromCursor(cursor);
						}
					} catch(Exception e) {
						e.printStackTrace();
						AppLogger.appendLog(e.getMessage());
					} finally {
						try {
							if(cursor != null && !cursor.isClosed()) {
								cursor.close();
							}
						} catch(Exception e) {
							e.printStackTrace();
							AppLogger.appendLog(e.getMessage());
						}
						if(db != null) {
							try {
								db.close();
							} catch(Exception e) {
								e.printStackTrace();
								AppLogger.appendLog(e.getMessage());
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Writes the entity through the given database; save calls it and then closes the database,
	 * and other callers can pass one database for several writes.
	 */
	public abstract boolean saveWith(Object entity,SQLiteDatabase db);
    //Use this for save at a time
    public final boolean save(Object entity){
        boolean result=false;
        if(entity!=null && dbHelper!=null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db!=null) {
                // The close below runs only when saveWith returns normally, and its result is
                // returned unchanged.
                result=saveWith(entity,db);
                try {
                    if(db != null) {
                        db.close();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * This deletes a Entity by Key
     * @param key The key for the Entity
     * @return true or false: whether the record is deleted
     */
    public final boolean deleteByKey(String key,SQLiteDatabase db) {
        boolean result=false;
        if(dbHelper != null||db!=null) {
            boolean shouldDel=false;
            if(db==null){
                db= dbHelper.getWritableDatabase();
                shouldDel=true;
            }
            if(!TextUtils.isEmpty(key)
                    && !TextUtils.isEmpty(tableName())
                    && !TextUtils.isEmpty(keyColumn())) {
                StringBuilder sql = new StringBuilder();
                sql.append("delete from ").append(tableName()).append(" ");
                sql.append("where ").append(keyColumn()).append("=? ");
                String[] args = {
                        key
                };
                try {
                    db.execSQL(sql.toString(), args);
                    result=true;
                } catch (Exception e) {
                    result=false;
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                }finally {
                    if (db!=null && shouldDel){
                        try {
                            db.close();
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
     * This deletes a Entity by Keys
     * @param keys The keys for the Entity
     * @return true or false: whether the record is deleted
     */
    public final boolean deleteByKeys(String[] keys, String[] values, SQLiteDatabase db) {
        boolean result=true;
        if(dbHelper != null) {
            boolean shouldDel=false;
            if(db==null) {
                db = dbHelper.getWritableDatabase();
                shouldDel=true;
            }
            // The result starts true and becomes false only when dbHelper is null, the database or
            // table name is missing, or execSQL throws.
            if(db != null && !TextUtils.isEmpty(tableName())) {
                StringBuilder sql = new StringBuilder();
                sql.append("delete from ").append(tableName()).append(" ");
                sql.append("where ");
                // Only the first two key columns are used
                for (int i =0;i<1;i++){
                    sql.append(keys[0]).append(" =? and ");
                }
                sql.append(keys[1]).append(" =? ");

                try {
                    db.execSQL(sql.toString(), values);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                    result=false;
                } finally {
                    if (shouldDel && db != null) {
                        try {
                            db.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppLogger.appendLog(e.getMessage());
                        }
                    }
                }
            }else
               result=false;
        }else
            result=false;
        return result;
    }
	
	/**
	 * Same contract as saveWith, called by update, which closes the database afterwards.
	 */
	public abstract boolean updateWith(Object entity,SQLiteDatabase db);
    //Use this for update at a time
    public final boolean update(Object entity){
        boolean result=false;
        if(dbHelper != null && entity!=null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db!=null) {
                result=updateWith(entity,db);
                try {
                    if(db != null) {
                        db.close();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    AppLogger.appendLog(e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * findByKey calls this with the cursor already moved to the first matching row.
     */
    protected abstract Object fromCursor(Cursor cursor);
    protected abstract String keyColumn();
	protected abstract String tableName();
	/**
	 * findByKey appends " where " and the key condition directly to this statement, so it must not
	 * already end in a where clause.
	 */
	protected abstract String selectBase();

}
