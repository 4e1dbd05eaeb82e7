/*
 * Reads set-meal package data from SQLite (groups from PackageGroup, items from PackageGroupDetail
 * and PackageAlternative, ordered components from ConsumePackageDetail) and maps each row by
 * column position into PackageGroup, ComponentItem or ConsumeGoodsItem objects. Each public reader
 * takes one of two paths: a translated query, whose TranslateInfo subselects are filtered by the
 * caller's language tag, or a private plain query used when the tag is null, empty or
 * AppSettings.defaultLanguage. The writers copy an order line's chosen items into
 * consumePackageDetail, or delete them, inside one transaction. Every method reaches the database
 * through a static DatabaseHelper that ensureDatabase takes lazily from AppSettings. Failures are
 * logged through AppLogger and show up as a null list or a false result.
 */
package com.symetro.emenu.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.symetro.emenu.dao2.ConsumePackageDetailDao;
import com.symetro.emenu.model.ComponentItem;
import com.symetro.emenu.model.ConsumeGoodsItem;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.model.PackageGroup;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members; callers use the methods directly and the class keeps no state apart
 * from dbHelper.
 */
public final class PackageDao {
	
	/**
	 * Shared by every method and filled by ensureDatabase; while AppSettings.databaseHelper is
	 * still null it stays null, so readers return null and executeSql/executeSqlWithArgs return
	 * false.
	 */
	private static DatabaseHelper dbHelper = null;
	
	/**
	 * Selects eight columns in the order readPackageGroup reads them, and column 7 (mName) holds
	 * the translated group name. '#$#' is replaced with the language tag before use, and the
	 * string has no where clause, so callers append one.
	 */
	private static String packageGroupQuery = "select waterNum,packageID,sizeID,groupID,groupName,upperLimit,remark,(select fieldValue from TranslateInfo where tableName='PackageGroup' and columnName='groupName' and id=a.groupID and languageTag='#$#') as mName from PackageGroup a";
	
	/**
	 * Selects sixteen columns in the layout readGoodsItem expects. Columns 0, 1, 14 and 15 are
	 * empty literals, so items built from it carry "" for packageID, sizeID, consumeListID and id,
	 * and the demand columns are empty literals too.
	 */
	private static String packageGroupDetailQuery = "select '','',goodsID,(select fieldValue from TranslateInfo where tableName='GoodsInfo' and columnName='goodsName' and id=a.goodsID and languageTag='#$#') as agoodsName,goodsSize,(select fieldValue from TranslateInfo where tableName='GoodsSize' and columnName='sizeName' and id=a.sizeID and languageTag='#$#') as aSizeName,goodsQty,addPrice,packageGroupID,(select fieldValue from TranslateInfo where tableName='PackageGroup' and columnName='groupName' and id=a.packageGroupID and languageTag='#$#') as aPackage,(select smallImage from GoodsInfo where goodsID=a.goodsID) as aSmallImage,'' as goodsdemand,'' as goodsDemandText ,'' as specialDemand,'','' from PackageGroupDetail a ";
	
	/**
	 * Uses the same sixteen-column layout as packageGroupDetailQuery, but packageID and sizeID
	 * come from the PackageAlternative row itself.
	 */
	private static String packageAlternativeQuery = "select packageID,sizeID,goodsID,(select fieldValue from TranslateInfo where tableName='GoodsInfo' and columnName='goodsName' and id=a.goodsID and languageTag='#$#') as agoodsName,goodsSize,(select fieldValue from TranslateInfo where tableName='GoodsSize' and columnName='sizeName' and id=a.sizeID and languageTag='#$#') as aSizeName,goodsQty,addPrice,packageGroupID,(select fieldValue from TranslateInfo where tableName='PackageGroup' and columnName='groupName' and id=a.packageGroupID and languageTag='#$#') as aPackage,(select smallImage from GoodsInfo where goodsID=a.goodsID) as aSmallImage,'' as goodsdemand,'' as goodsDemandText ,'' as specialDemand,'','' from PackageAlternative a ";
	
	// Doubles single quotes so the value can stand inside a quoted SQL literal
	private static String escapeSql(String value) {
		// Callers pass only values they have already checked for null. For example, it's becomes
		// it''s, which SQLite reads back as one quote inside '...'.
		return value.replace("'", "''");
	}
	
	/**
	 * Returns the groups of one package, or null when packageID is blank, no row matches, no
	 * helper is available or the query fails. A failure part-way through is logged, and the rows
	 * read so far are returned.
	 */
	public static List getPackageGroups(String packageID,
			String languageTag) {
		List result = null;
		Cursor cs = null;
		
		if(packageID!=null &&!packageID.trim().equals("")){
			
			// A null, empty or default-language tag skips the TranslateInfo lookups and uses
			// queryPackageGroups instead.
			if(languageTag!=null &&!languageTag.equals("") &&!languageTag.equals(AppSettings.defaultLanguage)){
				ensureDatabase();
				if(dbHelper!=null){
					StringBuilder sbSql = new StringBuilder();
					
					// Every '#$#' in the template is replaced, so all subselects filter on the
					// same tag. For example, " en " is trimmed to en and each lookup becomes
					// languageTag='en'.
					sbSql.append(packageGroupQuery.replace("#$#", escapeSql(languageTag.trim())));
					sbSql.append(" where packageID='");
					sbSql.append(escapeSql(packageID.trim()));
					// Because the where clause fixes packageID, every row has the same sort key,
					// so this clause leaves the order among the groups to SQLite.
					sbSql.append("' order by packageId");
					
					SQLiteDatabase db = dbHelper.getReadableDatabase();
					
					try {
						cs = db.rawQuery(sbSql.toString(), null);
						// With zero rows, result stays null rather than becoming an empty list;
						// callers must check for null.
						if(cs.getCount() >0){
							result = new ArrayList();
							
							cs.moveToFirst();						
							while(!cs.isAfterLast()){
								// Passing true lets column 7 replace groupName when a translation
								// exists.
								PackageGroup item = readPackageGroup(cs,true);
								if(item!=null){
									result.add(item);
								}
								cs.moveToNext();
							}
						}
					} catch (Exception ex) {
						AppLogger.appendLog(ex.getMessage());
					} finally {
						// Cursor and database are closed in separate try blocks, so an error
						// closing the cursor still lets the database be closed.
						try{
							if(cs!=null &&!cs.isClosed()){
								cs.close();
							}
						}catch(Exception e){
							AppLogger.appendLog(e.getMessage());
						}
						try{
							if(db!=null){
								db.close();
							}
						}catch(Exception e){
							AppLogger.appendLog(e.getMessage());
						}
					}					
				}
			}
			else{
				// Validation here repeats the check above, which is harmless because packageID is
				// already known to be non-blank.
				result = PackageDao.queryPackageGroups(packageID);
			}
			
		}
		return result;
	}
	
	/**
	 * Selects '' as mName so the column layout matches packageGroupQuery; readPackageGroup is
	 * called with false, so that column is ignored anyway.
	 */
	private static List queryPackageGroups(String packageID){
		
		List result = null;
		Cursor cs = null;
		
		if(packageID!=null &&!packageID.trim().equals("")){
			ensureDatabase();
			if(dbHelper!=null){
				StringBuilder sbSql = new StringBuilder();
				
				sbSql.append("select waterNum,packageID,sizeID,groupID,groupName,upperLimit,remark,'' as mName from PackageGroup ");
				sbSql.append(" where packageID='");
				sbSql.append(escapeSql(packageID.trim()));
				sbSql.append("' order by packageId");
				
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				
				try {
					cs = db.rawQuery(sbSql.toString(), null);
					if(cs.getCount() >0){
						
						result = new ArrayList();
						cs.moveToFirst();						
						
						while(!cs.isAfterLast()){
							PackageGroup item = readPackageGroup(cs,false);
							if(item!=null){
								result.add(item);
							}
							cs.moveToNext();
						}
					}
				} catch (Exception ex) {
					AppLogger.appendLog(ex.getMessage());
				} finally {
					try{
						if(cs!=null &&!cs.isClosed()){
							cs.close();
						}
					}catch(Exception e){
						AppLogger.appendLog(e.getMessage());
					}
					try{
						if(db!=null){
							db.close();
						}
					}catch(Exception e){
						AppLogger.appendLog(e.getMessage());
					}
				}					
			}
		}
		return result;
	}

	/**
	 * The helper is copied only once. If AppSettings has none yet, the next call tries again.
	 */
	private static void ensureDatabase() {
		if(dbHelper==null){
			dbHelper = AppSettings.databaseHelper;
		}
	}
	
	/**
	 * Does nothing unless the item has a package record, and it compares sizeID with
	 * originalSizeID. For example, S1 against S1 sets selected to true and state to 1; S2 against
	 * S1 sets only state 4 and leaves selected as it was. If either ID is empty, nothing changes.
	 */
	public static void updateSelectionState(OrderItem item)
	{
		boolean canSizeChange = !TextUtils.isEmpty(item.getPackageRecord()) ;
		if( canSizeChange )
		{
			boolean isOrignalSize = !TextUtils.isEmpty(item.getSizeID()) && !TextUtils.isEmpty(item.getOriginalSizeID()) && item.getSizeID().equals(item.getOriginalSizeID());
			if( isOrignalSize)
			{
				item.setSelected(true); 
				item.setSelectionState(1); 
			}
			else
			{
				boolean isDiffSize = !TextUtils.isEmpty(item.getSizeID()) && !TextUtils.isEmpty(item.getOriginalSizeID()) && !item.getSizeID().equals(item.getOriginalSizeID());
				if(isDiffSize)
				{
					item.setSelectionState(4); 
				}
			}
		}
	}
	
	/**
	 * Returns a package's alternative items ordered by group and then goods. sizeID narrows the
	 * result only when it is non-empty, and showDefaultOnly keeps only rows with isDefault=1. For
	 * example, P1 with a null size and true gives "where packageID='P1' and isDefault=1 order by
	 * packageGroupID,goodsID".
	 */
	public static List getPackageAlternatives(String packageID, String sizeID, boolean showDefaultOnly,
			String languageTag) {
		List result = null;
		Cursor cs = null;
		
		if(packageID!=null &&!packageID.trim().equals("")){

			if(languageTag!=null &&!languageTag.equals("") &&!languageTag.equals(AppSettings.defaultLanguage)){

				ensureDatabase();
				
				if(dbHelper!=null){
					StringBuilder sbSql = new StringBuilder();
					
					sbSql.append(packageAlternativeQuery.replace("#$#", escapeSql(languageTag.trim())));
					sbSql.append(" where packageID='");
					sbSql.append(escapeSql(packageID.trim()));
					sbSql.append("' ");
					// TextUtils.isEmpty is true only for null or "". A size of " " passes this
					// check and is trimmed to '', so it matches only rows whose sizeID is empty.
					if(!TextUtils.isEmpty(sizeID)){
						sbSql.append(" and sizeID='");
						sbSql.append(escapeSql(sizeID.trim()));
						sbSql.append("' ");
					}
					if(showDefaultOnly){
						sbSql.append(" and isDefault=1 ");
					}
					sbSql.append(" order by packageGroupID,goodsID");
				
					SQLiteDatabase db = dbHelper.getReadableDatabase();
					
					try {
						cs = db.rawQuery(sbSql.toString(), null);
						if(cs.getCount() >0){
							
							result = new ArrayList();
							cs.moveToFirst();						
							
							while(!cs.isAfterLast()){
								// The sixteen-column alternative row is read positionally, so
								// consumeListID and id come back as "".
								ComponentItem item = readGoodsItem(cs);
								if(item!=null){
									result.add(item);
								}
								cs.moveToNext();
							}
						}
					} catch (Exception ex) {
						AppLogger.appendLog(ex.getMessage());
					} finally {
						try{
							if(cs!=null &&!cs.isClosed()){
								cs.close();
							}
						}catch(Exception e){
							AppLogger.appendLog(e.getMessage());
						}
						try{
							if(db!=null){
								db.close();
							}
						}catch(Exception e){
							AppLogger.appendLog(e.getMessage());
						}
					}					
				}
			}
			else{
				// The fallback receives the untrimmed arguments and trims them itself when
				// building its SQL.
				result = PackageDao.queryPackageAlternatives(packageID,sizeID,showDefaultOnly);
			}
			
		}
		return result;
	}

	/**
	 * Untranslated form of getPackageAlternatives. Names come straight from GoodsInfo, GoodsSize
	 * (matched on a.goodsSize) and PackageGroup, and the filters and ordering are the same.
	 */
	private static List queryPackageAlternatives(String packageID,
			String sizeID, boolean showDefaultOnly) {
		List result = null;
		Cursor cs = null;
		if(packageID!=null &&!packageID.trim().equals("")){
			
			ensureDatabase();
			
			if(dbHelper!=null){
				StringBuilder sbSql = new StringBuilder();
				
				sbSql.append("select packageID,sizeID,goodsID,(select goodsName from GoodsInfo where goodsID=a.goodsID) as agoodsName,goodsSize,(select sizeName from GoodsSize where sizeID=a.goodsSize) as aSizeName,goodsQty,addPrice,packageGroupID,(select groupName from PackageGroup where groupID=a.packageGroupID) as aPackage,(select smallImage from GoodsInfo where goodsID=a.goodsID) as aSmallImage,'' as goodsdemand,'' as goodsDemandText ,'' as specialDemand,'','' from PackageAlternative a ");
				sbSql.append(" where packageID='");
				sbSql.append(escapeSql(packageID.trim()));
				sbSql.append("' ");
				if(!TextUtils.isEmpty(sizeID)){
					sbSql.append(" and sizeID='");
					sbSql.append(escapeSql(sizeID.trim()));
					sbSql.append("' ");
				}
				if(showDefaultOnly){
					sbSql.append(" and isDefault=1 ");
				}
				sbSql.append(" order by packageGroupID,goodsID");
			
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				
				try {
					cs = db.rawQuery(sbSql.toString(), null);
					if(cs.getCount() >0){
						
						result = new ArrayList();
						cs.moveToFirst();						
						
						while(!cs.isAfterLast()){
							ComponentItem item = readGoodsItem(cs);
							if(item!=null){
								result.add(item);
							}
							cs.moveToNext();
						}
					}
				} catch (Exception ex) {
					AppLogger.appendLog(ex.getMessage());
				} finally {
					try{
						if(cs!=null &&!cs.isClosed()){
							cs.close();
						}
					}catch(Exception e){
						AppLogger.appendLog(e.getMessage());
					}
					try{
						if(db!=null){
							db.close();
						}
					}catch(Exception e){
						AppLogger.appendLog(e.getMessage());
					}
				}					
			}		
		}
		return result;
	}
	
	/**
	 * Reads by index, so the select lists feeding it must keep this column order. A null string
	 * becomes "" and any other string is trimmed.
	 */
	private static PackageGroup readPackageGroup(Cursor cursor, boolean convertText) {
		PackageGroup item = null; 
		if(cursor!=null){
			
			item = new PackageGroup();				
			
			String strTmp = cursor.getString(0);
			item.setWaterNum(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(1);
			item.setPackageID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(2);
			item.setSizeID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(3);
			item.setGroupID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(4);
			item.setGroupName(strTmp!=null?strTmp.trim():"");
			
			item.setUpperLimit(cursor.getInt(5));
			
			strTmp = cursor.getString(6);
			item.setRemark(strTmp!=null?strTmp.trim():"");
			
			// The translated name replaces groupName only when it is non-blank; when the
			// TranslateInfo subselect finds no row, the base name from column 4 stays.
			if(convertText){
				strTmp = cursor.getString(7);
				if(strTmp!=null &&!strTmp.trim().equals("")){
					item.setGroupName(strTmp.trim());
				}
			}
		}
		return item;
	}

	/**
	 * Reads the sixteen-column layout shared by every alternative, group-detail and component
	 * query. Indices 14 and 15 become consumeListID and id; the catalogue queries select empty
	 * literals there, while the ConsumePackageDetail queries supply real values.
	 */
	private static ComponentItem readGoodsItem(Cursor cursor) {
		ComponentItem item = null;
		if(cursor!=null){
			
			item = new ComponentItem();				
			
			String strTmp = cursor.getString(0);
			item.setPackageID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(1);
			item.setSizeID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(2);
			item.setGoodsID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(3);
			item.setGoodsName(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(4);
			item.setGoodsSize(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(5);
			item.setSizeName(strTmp!=null?strTmp.trim():"");
			
			// Quantity and add-on price are read as floats. This works with any numeric column
			// type, because SQLite converts the value on read.
			item.setGoodsQty(cursor.getFloat(6));
			
			item.setAddPrice(cursor.getFloat(7));
			
			strTmp = cursor.getString(8);
			item.setPackageGroupID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(9);
			item.setPackageGroupName(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(10);
			item.setSmallImage(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(11);
			item.setGoodsDemand(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(12);
			item.setGoodsDemandText(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(13);
			item.setSpecialDemand(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(14);
			item.setConsumeListID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(15);
			item.setId(strTmp!=null?strTmp.trim():"");
			
		}
		return item;
	}
	
	/**
	 * Reads the sixteen columns in the order of the consumePackageDetail select in
	 * getConsumePackageDetails. Index 9 is unitPrice, 10 is memberPrice and 14 is addPrice.
	 */
	private static ConsumeGoodsItem readConsumeGoodsItem(Cursor cursor) {
		ConsumeGoodsItem item = null;
		if(cursor!=null){
			
			item = new ConsumeGoodsItem();
			
			String strTmp = cursor.getString(0);
			item.setConsumeListID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(1);
			item.setId(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(2);
			item.setPackageRecord(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(3);
			item.setPackageID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(4);
			item.setSizeID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(5);
			item.setPackageGroupID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(6);
			item.setGoodsID(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(7);
			item.setGoodsSize(strTmp!=null?strTmp.trim():"");
			
			item.setGoodsQty(cursor.getFloat(8));
			
			item.setUnitPrice(cursor.getFloat(9));
			
			item.setMemberPrice(cursor.getFloat(10));
			
			strTmp = cursor.getString(11);
			item.setGoodsDemand(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(12);
			item.setGoodsDemandText(strTmp!=null?strTmp.trim():"");
			
			strTmp = cursor.getString(13);
			item.setSpecialDemand(strTmp!=null?strTmp.trim():"");
			
			item.setAddPrice(cursor.getFloat(14));
			
			strTmp = cursor.getString(15);
			item.setGoodsSizeName(strTmp!=null?strTmp.trim():"");
		}
		return item;
	}
	
	
	/**
	 * Lists the goods of one package group, with the same null-on-no-rows and language fallback
	 * behaviour as getPackageGroups.
	 */
	public static List getPackageGroupDetails(String packageGroupID,
			String languageTag) {
		List result = null;
		Cursor cs = null;
		
		if(packageGroupID!=null &&!packageGroupID.trim().equals("")){
			
			if(languageTag!=null &&!languageTag.equals("") &&!languageTag.equals(AppSettings.defaultLanguage)){
				
				ensureDatabase();
				
				if(dbHelper!=null){
					StringBuilder sbSql = new StringBuilder();
					
					// packageGroupDetailQuery already carries the placeholder, so one replace
					// localises the goods, size and group names.
					sbSql.append(packageGroupDetailQuery.replace("#$#", escapeSql(languageTag.trim())));
					sbSql.append(" where packageGroupID='");
					sbSql.append(escapeSql(packageGroupID.trim()));
					sbSql.append("' ");
					sbSql.append(" order by packageGroupID,goodsID");
				
					SQLiteDatabase db = dbHelper.getReadableDatabase();
					
					try {
						cs = db.rawQuery(sbSql.toString(), null);
						if(cs.getCount() >0){
							
							result = new ArrayList();
							cs.moveToFirst();						
							
							while(!cs.isAfterLast()){
								ComponentItem item = readGoodsItem(cs);
								if(item!=null){
									result.add(item);
								}
								cs.moveToNext();
							}
						}
					} catch (Exception ex) {
						AppLogger.appendLog(ex.getMessage());
					} finally {
						try{
							if(cs!=null &&!cs.isClosed()){
								cs.close();
							}
						}catch(Exception e){
							AppLogger.appendLog(e.getMessage());
						}
						try{
							if(db!=null){
								db.close();
							}
						}catch(Exception e){
							AppLogger.appendLog(e.getMessage());
						}
					}					
				}
			}
			else{
				result = PackageDao.queryPackageGroupDetails(packageGroupID);
			}
			
		}
		return result;
	}
	
	/**
	 * Untranslated counterpart that takes names from GoodsInfo, GoodsSize and PackageGroup instead
	 * of TranslateInfo.
	 */
	private static List queryPackageGroupDetails(String packageGroupID) {
		
		List result = null;
		Cursor cs = null;
		
		if(packageGroupID!=null &&!packageGroupID.trim().equals("")){
			ensureDatabase();
			if(dbHelper!=null){
				StringBuilder sbSql = new StringBuilder();
				
				sbSql.append("select '','',goodsID,(select goodsName from GoodsInfo where goodsID=a.goodsID) as agoodsName,goodsSize,(select sizeName from GoodsSize where sizeID=a.goodsSize) as aSizeName,goodsQty,addPrice,packageGroupID,(select groupName from PackageGroup where groupID=a.packageGroupID) as aPackage,(select smallImage from GoodsInfo where goodsID=a.goodsID) as aSmallImage,'' as goodsdemand,'' as goodsDemandText ,'' as specialDemand,'','' from PackageGroupDetail a ");
				sbSql.append(" where packageGroupID='");
				sbSql.append(escapeSql(packageGroupID.trim()));
				sbSql.append("' ");
				sbSql.append(" order by packageGroupID,goodsID");
			
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				
				try {
					cs = db.rawQuery(sbSql.toString(), null);
					if(cs.getCount() >0){
						
						result = new ArrayList();
						cs.moveToFirst();						
						
						while(!cs.isAfterLast()){
							ComponentItem item = readGoodsItem(cs);
							if(item!=null){
								result.add(item);
							}
							cs.moveToNext();
						}
					}
				} catch (Exception ex) {
					AppLogger.appendLog(ex.getMessage());
				} finally {
					try{
						if(cs!=null &&!cs.isClosed()){
							cs.close();
						}
					}catch(Exception e){
						AppLogger.appendLog(e.getMessage());
					}
					try{
						if(db!=null){
							db.close();
						}
					}catch(Exception e){
						AppLogger.appendLog(e.getMessage());
					}
				}					
			}		
		}
		return result;
	}
	

	/**
	 * Loads the stored detail rows of one order line's package and needs both keys to be
	 * non-empty. A non-null db lets the read run on the caller's open connection, for example
	 * inside its transaction. dbHelper must still be available even then, because the whole body
	 * is guarded by it.
	 */
	public static List getConsumePackageDetails(String consumeListID,
			String packageRecord, SQLiteDatabase db) {
		
		List result = null;
		Cursor cs = null;
		
		if(!TextUtils.isEmpty(consumeListID) && !TextUtils.isEmpty(packageRecord)){
				
			ensureDatabase();
			if(dbHelper!=null){
				StringBuilder sbSql = new StringBuilder();
				
				sbSql.append("select ConsumeListID,ID,packageRecord,packageID,sizeID,packageGroupID,goodsID,goodsSize,goodsQty,unitPrice,memberPrice,goodsdemand,goodsDemandText,specialDemand,addPrice,goodsSizeName from consumePackageDetail ");
				sbSql.append(" where consumeListID='");
				sbSql.append(escapeSql(consumeListID.trim()));
				sbSql.append("'");
				sbSql.append(" and packageRecord='");
				sbSql.append(escapeSql(packageRecord.trim()));
				sbSql.append("'");
				sbSql.append(" order by goodsID");
			
				// The method closes only a database it opened itself; a connection passed in stays
				// open for the caller.
				boolean closeDB = false;
				if(db==null){
					db = dbHelper.getReadableDatabase();
					closeDB = true;
				}
				
				try {
					cs = db.rawQuery(sbSql.toString(), null);
					if(cs.getCount() >0){
						
						result = new ArrayList();
						cs.moveToFirst();						
						
						while(!cs.isAfterLast()){
							ConsumeGoodsItem item = readConsumeGoodsItem(cs);
							if(item!=null){
								result.add(item);
							}
							cs.moveToNext();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					AppLogger.appendLog(ex.getMessage());
				} finally {
					try{
						if(cs!=null &&!cs.isClosed()){
							cs.close();
						}
					}catch(Exception e){
						e.printStackTrace();
						AppLogger.appendLog(e.getMessage());
					}
					try{
						if(closeDB && db!=null){
							db.close();
						}
					}catch(Exception e){
						e.printStackTrace();
						AppLogger.appendLog(e.getMessage());
					}
				}					
			}		
		}
		return result;
	}
	
	/**
	 * Loads stored components by packageRecord alone, with translated names. Unlike the catalogue
	 * queries, the demand fields, consumeListID and id come from the row, so the items can be
	 * traced back to their stored detail rows.
	 */
	public static List getConsumePackageComponents(String packageRecord,
			String languageTag) {
		
		List result = null;
		Cursor cs = null;
		if(packageRecord!=null &&!packageRecord.trim().equals("")){
			
			if(languageTag!=null &&!languageTag.equals("") &&!languageTag.equals(AppSettings.defaultLanguage)){
				
				ensureDatabase();
				if(dbHelper!=null){
					StringBuilder sbSql = new StringBuilder();
					
					// The template is written inline, and its placeholder is replaced before the
					// where clause is appended.
					sbSql.append("select packageID,sizeID,goodsID,(select fieldValue from TranslateInfo where tableName='GoodsInfo' and columnName='goodsName' and id=a.goodsID and languageTag='#$#') as agoodsName,goodsSize,(select fieldValue from TranslateInfo where tableName='GoodsSize' and columnName='sizeName' and id=a.sizeID and languageTag='#$#') as aSizeName,goodsQty,addPrice,packageGroupID,(select fieldValue from TranslateInfo where tableName='PackageGroup' and columnName='groupName' and id=a.packageGroupID and languageTag='#$#') as aPackage,(select smallImage from GoodsInfo where goodsID=a.goodsID) as aSmallImage,goodsdemand,goodsDemandText,specialDemand,consumeListID,id from ConsumePackageDetail a ".replace("#$#", escapeSql(languageTag.trim())));
					sbSql.append(" where packageRecord='");
					sbSql.append(escapeSql(packageRecord.trim()));
					sbSql.append("' ");
					sbSql.append(" order by packageGroupID,goodsID");
				
					SQLiteDatabase db = dbHelper.getReadableDatabase();
					
					try {
						cs = db.rawQuery(sbSql.toString(), null);
						if(cs.getCount() >0){
							
							result = new ArrayList();
							cs.moveToFirst();						
							
							while(!cs.isAfterLast()){
								ComponentItem item = readGoodsItem(cs);
								if(item!=null){
									result.add(item);
								}
								cs.moveToNext();
							}
						}
					} catch (Exception ex) {
						AppLogger.appendLog(ex.getMessage());
					} finally {
						try{
							if(cs!=null &&!cs.isClosed()){
								cs.close();
							}
						}catch(Exception e){
							AppLogger.appendLog(e.getMessage());
						}
						try{
							if(db!=null){
								db.close();
							}
						}catch(Exception e){
							AppLogger.appendLog(e.getMessage());
						}
					}					
				}
			}
			else{
				result = PackageDao.queryConsumePackageComponents(packageRecord);
			}
		}
		return result;
	}
	
	/**
	 * Untranslated counterpart; it matches the size name on a.sizeID and keeps the same
	 * sixteen-column order for readGoodsItem.
	 */
	private static List queryConsumePackageComponents(String packageRecord) {
		List result = null;
		Cursor cs = null;
			
		if(packageRecord!=null &&!packageRecord.trim().equals("")){
			ensureDatabase();
			if(dbHelper!=null){
				StringBuilder sbSql = new StringBuilder();
				
				sbSql.append("select packageID,sizeID,goodsID,(select goodsName from GoodsInfo where goodsID=a.goodsID) as agoodsName,a.goodsSize,(select sizeName from GoodsSize where sizeID=a.sizeID) as aSizeName,goodsQty,addPrice,packageGroupID,(select groupName from PackageGroup where groupID=a.packageGroupID) as aPackage,(select smallImage from GoodsInfo where goodsID=a.goodsID) as aSmallImage,goodsdemand,goodsDemandText,specialDemand,consumeListID,id  from consumePackageDetail a ");
				sbSql.append(" where packageRecord='");
				sbSql.append(escapeSql(packageRecord.trim()));
				sbSql.append("'");
				sbSql.append(" order by packageGroupID,goodsID");
			
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				
				try {
					cs = db.rawQuery(sbSql.toString(), null);
					if(cs.getCount() >0){
						
						result = new ArrayList();
						cs.moveToFirst();						
						
						while(!cs.isAfterLast()){
							ComponentItem item = readGoodsItem(cs);
							if(item!=null){
								result.add(item);
							}
							cs.moveToNext();
						}
					}
				} catch (Exception ex) {
					AppLogger.appendLog(ex.getMessage());
				} finally {
					try{
						if(cs!=null &&!cs.isClosed()){
							cs.close();
						}
					}catch(Exception e){
						AppLogger.appendLog(e.getMessage());
					}
					try{
						if(db!=null){
							db.close();
						}
					}catch(Exception e){
						AppLogger.appendLog(e.getMessage());
					}
				}					
			}		
		}
		return result;
	}

	/**
	 * Only package items are handled. args holds consumeListID, packageRecord and package size in
	 * the order of the insert's three placeholders, and the delete reuses the first two.
	 */
	public static void saveConsumePackages(OrderItem orderItem ) {
		
		if(orderItem!=null &&orderItem.isPackage()){
		
			String args[]={orderItem.getConsumeListID(),orderItem.getPackageRecord(),orderItem.getPackageSizeID()};
			
			ensureDatabase();
			
			if(dbHelper!=null){
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				if(db!=null &&db.isOpen()){
					try{
						db.beginTransaction();
						
						//如果已经插入过了，删除重新插入
						boolean access = PackageDao.executeSqlWithArgs("delete from consumePackageDetail where consumeListID=? and packageRecord=?", new String[]{args[0],args[1]}, db);
						
						if(access){
							// Copies each non-package line (packageFlag=0) of the record that has
							// a matching alternative for the package size. unitPrice and
							// memberPrice both take the alternative's addPrice, addprice takes the
							// line's own addPrice, and goodsSizeName takes the line's sizeName.
							// When no line matches, nothing is inserted and the result still
							// counts as success.
							access = PackageDao.executeSqlWithArgs("insert into consumePackageDetail (consumeListID,id,packageRecord,packageID,sizeID,packageGroupID,goodsID,goodsSize,goodsQty,unitPrice,memberPrice,goodsDemand,goodsDemandText,specialDemand,addprice,goodsSizeName) " + 
									"select a.consumeListID,a.id,a.packageRecord,b.packageID,b.sizeID,b.packageGroupID,b.goodsID,b.goodsSize,b.goodsQty,b.addPrice,b.addPrice,a.Demand,a.DemandText,a.specialDemand,a.addPrice,a.sizeName " +
									"from consumeDetail a,packageAlternative b " +
									"where a.consumeListID=? and a.packageRecord=? and a.packageFlag=0 and b.packageID=a.packageID " +
									"and b.sizeID=? and b.goodsID=a.goodsID", args,db);
						}						
						
						// The transaction is committed only if both statements succeeded.
						// Otherwise endTransaction rolls it back, which also restores the deleted
						// rows.
						if(access){
							db.setTransactionSuccessful();
						}
					} catch(Exception ex) {
						ex.printStackTrace();
						AppLogger.appendLog(ex.getMessage());
					}finally{
						// This runs even after an exception, so the transaction is always ended
						// before the connection is closed.
						db.endTransaction();
						try {
							if(db!=null){
								db.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
							AppLogger.appendLog(e.getMessage());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Runs one statement without bind arguments and returns false when the helper is missing or
	 * execution throws. It closes the database only when it opened one itself, so a connection
	 * passed in by a transaction stays usable.
	 */
	private static boolean executeSql(String sql, SQLiteDatabase db){
		
		boolean access = true;
		
		ensureDatabase();
		
		if(dbHelper!=null){	
			boolean closeDB = false;
			if(db==null){
				db = dbHelper.getWritableDatabase();
				closeDB = true;
			}
			
			try{
				db.execSQL(sql);				
			}
			catch(Exception ex){
				ex.printStackTrace();
				AppLogger.appendLog(ex.getMessage());
				
				access = false;
			}finally{
				try {
					if(db!=null &&closeDB){
						db.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLogger.appendLog(e.getMessage());
				}
			}
		}
		else{
			access = false;
		}
		return access;
	}
	
	/**
	 * Same contract as executeSql, but args are bound in order to the ? placeholders.
	 * saveConsumePackages passes its transaction's db, so no connection is closed in the middle of
	 * the transaction.
	 */
	private static boolean executeSqlWithArgs(String sql, String args[], SQLiteDatabase db){
		
		boolean access = true;
		
		ensureDatabase();
		
		if(dbHelper!=null){	
			
			boolean closeDB = false;
			if(db==null){
				db = dbHelper.getWritableDatabase();
				closeDB = true;
			}
			
			try{
				db.execSQL(sql,args);				
			}
			catch(Exception ex){
				ex.printStackTrace();
				AppLogger.appendLog(ex.getMessage());
				
				access = false;
			}finally{
				try {
					if(db!=null &&closeDB){
						db.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppLogger.appendLog(e.getMessage());
				}
			}
		}
		else{
			access = false;
		}
		return access;
	}

	/**
	 * Deletes a package's stored detail rows and the matching consume-detail rows in one
	 * transaction, and returns true only if both deletes report success. If the database is not
	 * open, it returns false without deleting anything.
	 */
	public static boolean saveConsumeRecord(String consumeListID,
			String packageRecord) {
		
		boolean access = false;
		
		if(dbHelper ==null){
			ensureDatabase();
		}
		
		// The detail DAO is given the same helper, and the database below is passed into each
		// delete so both run inside this transaction.
		ConsumePackageDetailDao cpdDao = new ConsumePackageDetailDao(dbHelper);
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db!=null &&db.isOpen()){
			db.beginTransaction();
			
			access = cpdDao.deleteByKey(packageRecord, db);
			if(access){
				
				// This runs only after the first delete succeeds, so a failure leaves the
				// transaction uncommitted and endTransaction rolls back both deletes.
				access = ConsumeDetailStore.deleteDetail(db,consumeListID, packageRecord);				
			}
			
			if(access){
				db.setTransactionSuccessful();
			}
			
			try{
				db.endTransaction();
			}catch(Exception e){
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
			try{
				db.close();
			}catch(Exception e){
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
		return access;
	}
}
