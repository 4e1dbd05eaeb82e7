/*
 * Reads the size options of menu goods from GoodsSizeDetail into SizeOption objects, and can
 * replace each size name with a translation from TranslateInfo for a language tag. The public
 * methods run the plain query when the tag is null, empty or equal to AppSettings.defaultLanguage,
 * and otherwise a query built from the shared template with the tag put in. Both kinds of query
 * pass their cursor rows to one reader that depends on a fixed column order. The database helper
 * is taken from AppSettings.databaseHelper on first use and kept in a static field that every
 * method shares.
 */
package com.symetro.emenu.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symetro.emenu.model.SizeOption;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public final class GoodsSizeDao {
	/**
	 * Query template used by both translated methods; the correlated subquery returns the
	 * translated name as column 7 (sizeEnName), and callers append their own where and order
	 * clauses after the trailing space.
	 */
	private static String goodsSizeSql;
	/**
	 * Filled by initDatabase on first use; it stays null for as long as AppSettings.databaseHelper
	 * is null.
	 */
	private static DatabaseHelper dbHelper;
	
	static {
		// #$# 为语言标记占位符，查询前替换
		goodsSizeSql = "select goodsID,sizeID,sizeName,unitPrice,memberPrice,remark,isDefault," +
				"(select fieldValue from TranslateInfo where tableName='GoodsSize' and columnName='sizeName'" +
				" and id=a.sizeID and languageTag='#$#') as sizeEnName from GoodsSizeDetail a ";
	}
	
	/**
	 * Sorts ascending, so rows with isDefault 0 come before the default row (1), and rows with the
	 * same flag are ordered by sizeID.
	 */
	private static final String orderClause = " order by isDefault,sizeID";
	
	/**
	 * Returns one size of one goods item, or null when either ID is blank, no helper is available,
	 * no row matches or the query throws. A db passed in by the caller is used and left open; when
	 * db is null, a readable database is opened here and closed in the finally block.
	 */
	public static SizeOption findTranslatedGoodsSize(SQLiteDatabase db, String goodsID, String goodsSizeID, String languageTag) {
		
		// With no tag, or with the default language, nothing needs translating, so the plain
		// lookup runs instead.
		if (languageTag == null || languageTag.equals("") || languageTag.equals(AppSettings.defaultLanguage))
				return queryGoodsSize(db, goodsID, goodsSizeID);
		
		if (goodsSizeID == null || goodsSizeID.trim().equals("") || goodsID == null || goodsID.trim().equals(""))
			return null;
		
		initDatabase();
		if (dbHelper == null)
			return null;
		
		// The trimmed tag is spliced into the subquery, so tag "en" gives languageTag='en'; both
		// IDs are trimmed and bound as parameters.
		String sql = goodsSizeSql.replace("#$#", languageTag.trim()) + " where goodsID=? and sizeID=? ";
		String[] args = new String[] {goodsID.trim(), goodsSizeID.trim()};
		SizeOption goodsSize = null;
		boolean shouldClose = false;
		if (db == null) {
			shouldClose = true;
			db = dbHelper.getReadableDatabase();
		}
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, args);
			// Only the first matching row is read, even if several rows share goodsID and sizeID.
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				goodsSize = readGoodsSize(cursor, true);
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
			
			// shouldClose leaves a caller's database open so the caller can keep using it.
			if (db != null && shouldClose) {
				try {
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
					AppLogger.appendLog(e.getMessage());
				}
			}
		}
		
		return goodsSize;
	}
	
	/**
	 * Same lookup and the same null cases as the translated path, but without the TranslateInfo
	 * subquery.
	 */
	private static SizeOption queryGoodsSize(SQLiteDatabase db, String goodsID, String goodsSizeID) {
	
		if (goodsSizeID == null || goodsSizeID.trim().equals("") || goodsID == null || goodsID.trim().equals(""))
			return null;
		
		initDatabase();
		if (dbHelper == null)
			return null;
		
		// The empty sizeEnName column keeps the row at eight columns, so readGoodsSize reads from
		// the same positions.
		String sql = "select goodsID,sizeID,sizeName,unitPrice,memberPrice,remark,isDefault,'' as sizeEnName from GoodsSizeDetail "
				+ " where goodsID=? and sizeID=? ";
		String[] args = new String[] {goodsID.trim(), goodsSizeID.trim()};
		SizeOption goodsSize = null;
		
		boolean shouldClose = false;
		if (db == null) {
			shouldClose = true;
			db = dbHelper.getReadableDatabase();
		}
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, args);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				goodsSize = readGoodsSize(cursor, false);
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
			
			if (db != null && shouldClose) {
				try {
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
					AppLogger.appendLog(e.getMessage());
				}
			}
		}
		
		return goodsSize;
	}
	
	/**
	 * Maps the current row by position (goodsID, sizeID, sizeName, unitPrice, memberPrice, remark,
	 * isDefault, sizeEnName), so every query passed here must select its columns in this order,
	 * and the cursor must already be on a row. Null strings become empty, and every string is
	 * trimmed.
	 */
	private static SizeOption readGoodsSize(Cursor cursor, boolean readEnName) {
		
		if (cursor == null)
			return null;
		
		SizeOption size = new SizeOption();
		
		String goodsID = cursor.getString(0);
		if (goodsID == null)
			goodsID = "";
		
		size.setGoodsId(goodsID.trim());
		
		String goodsSizeID = cursor.getString(1);
		if (goodsSizeID == null)
			goodsSizeID = "";
		
		size.setSizeId(goodsSizeID.trim());
		
		String sizeName = cursor.getString(2);
		if (sizeName == null)
			sizeName = "";
		
		size.setSizeName(sizeName.trim());
		
		size.setUnitPrice(cursor.getFloat(3));
		size.setMemberPrice(cursor.getFloat(4));
		
		String remark = cursor.getString(5);
		if (remark == null)
			remark = "";
		
		size.setRemark(remark.trim());
		
		int isDefault = cursor.getInt(6);
		// Only a stored 1 sets the default flag; 0 and 2 both give false.
		size.setDefault(isDefault == 1);
		
		if (readEnName) {
			// 有译名时以译名覆盖规格名称
			String enName = cursor.getString(7);
			// A null or blank translation such as "  " keeps the base sizeName.
			if (enName != null && !enName.trim().equals(""))
				size.setSizeName(enName.trim());
		}
		
		return size;
	}
	
	/**
	 * 根据商品编码查询商品的规格列表
	 * @param goodsID 商品编码
	 * @return 指定商品的所有规格信息组成的列表
	 */
	private static List listGoodsSizes(String goodsID) {
		
		// Returns null, not an empty list, for a blank ID and also when no rows match.
		if (goodsID == null || goodsID.trim().equals(""))
			return null;
		
		String sql = "select goodsID,sizeID,sizeName,unitPrice,memberPrice,remark,isDefault,'' as sizeEnName from GoodsSizeDetail "
				+ " where goodsID=? " + orderClause;
		String[] args = new String[] {goodsID.trim()};
		List sizes = null;
		
		initDatabase();
		// This method has no db parameter: it opens its own readable database and closes it in the
		// finally block.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, args);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				sizes = new ArrayList();
				cursor.moveToFirst();
				
				while (!cursor.isAfterLast()) {
					SizeOption goodsSize = readGoodsSize(cursor, false);							
					if (goodsSize != null)
						sizes.add(goodsSize);
						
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
			
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
					AppLogger.appendLog(e.getMessage());
				}
			}
		}
		
		return sizes;
	}
	
	/**
	 * Lists every size of one goods item in orderClause order, with each name replaced by its
	 * translation for languageTag where one exists. Null, empty or default tags go to the
	 * untranslated list. Returns null for a blank ID, when no rows match, or on a query error.
	 */
	public static List listTranslatedGoodsSizes(String goodsID, String languageTag) {
		
		if (languageTag == null || languageTag.equals("") || languageTag.equals(AppSettings.defaultLanguage))
			return listGoodsSizes(goodsID);						
		
		if (goodsID == null || goodsID.trim().equals(""))
			return null;
		
		String sql = goodsSizeSql.replace("#$#", languageTag.trim()) + " where goodsID=? " + orderClause;
		String[] args = new String[] {goodsID.trim()};
		List sizes = null;
		
		initDatabase();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, args);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				sizes = new ArrayList();
				cursor.moveToFirst();
				
				while (!cursor.isAfterLast()) {
					SizeOption goodsSize = readGoodsSize(cursor, true);							
					if (goodsSize != null)
						sizes.add(goodsSize);
						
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
			
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
					AppLogger.appendLog(e.getMessage());
				}
			}
		}
		
		return sizes;
	}
	
	/**
	 * Copies AppSettings.databaseHelper once; while that value is null, the check runs again on
	 * every call.
	 */
	private static void initDatabase() {
		
		if (dbHelper == null)
			dbHelper = AppSettings.databaseHelper;
	}
}
