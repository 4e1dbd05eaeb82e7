/*
 * Reads the menu's category tree from SQLite: top-level goods types from GoodsTypeInfo and their
 * detail entries from GoodsTypeDetail, keeping only entries that some goodsInfo row references,
 * optionally narrowed to a supply period. The public methods compare the language tag with
 * AppSettings.defaultLanguage and pick either a default-language query or a translated one, where
 * the #$# placeholder in the SQL templates is replaced by the tag to look up TranslateInfo. A
 * synthetic "inner_customer_type" group is built from the new, package, special and recommend
 * flags of goodsInfo. queryCustomerType can put it at the head of the type list, and getAllTypes
 * supplies its children. Each query method takes the shared DatabaseHelper through ensureDatabase,
 * opens a readable database, and closes cursor and database in its finally block.
 */
package com.symetro.emenu.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symetro.emenu.model.ChildItem;
import com.symetro.emenu.model.GoodsType;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
  * @Title: GoodsTypeDao.java
  * @Package com.symetro.emenu.dao
  * @Description: 访问GoodsTypeInfo及GoodsTypeDetail表的商品类型目录数据
 */
public final class GoodsTypeDao {
	
	/**
	 * Filled lazily from AppSettings.databaseHelper by ensureDatabase; while that setting is still
	 * null this stays null and the public methods return their empty list or null without
	 * querying.
	 */
	private static DatabaseHelper dbHelper = null;
	
	//按语言查询商品类型的sql语句,#$#为语言标识的占位
	private static String typeSql="select typeID,typeName,serialNo,remark,"
			+"(select fieldValue from TranslateInfo where tableName='GoodsTypeInfo' and columnName='typeName' and id=a.typeID and languageTag='#$#') as typeEnName"
			+" from GoodsTypeInfo a  ";
	
	/**
	 * Appended after the where clause that callers build onto typeSql or the default-language type
	 * query; typeID breaks ties between equal serialNo values so the order is repeatable.
	 */
	private static String typeOrderSql=" order by serialNo,typeID";
	
	/**
	 * Ends inside an open where clause (b.typeID=a.typeID), so callers append further conditions
	 * starting with " and". The join to GoodsTypeInfo exists so detailOrderSql can sort by the
	 * parent type, and column index 5 holds the translated name read by readGoodsTypeDetail.
	 */
	private static String detailSql="select a.typeID,a.typeDetailID,a.typeDetailName,a.serialNo,a.remark,"
			+"(select fieldValue from TranslateInfo where tableName='GoodsTypeDetail' and columnName='typeDetailName' and id=a.typeDetailID and languageTag='#$#') as typeDetailEnName"
			+" from GoodsTypeDetail a,GoodsTypeInfo b where b.typeID=a.typeID ";

	/**
	 * Parent type order comes first, then the detail's own serialNo and ID; both callers filter to
	 * a single typeID, so in practice only the last two keys vary.
	 */
	private static String detailOrderSql=" order by b.serialNo,b.typeID, a.serialNo,a.typeDetailID";

	/**
	 * 查询某一内部商品标志(新品、套餐、特价、推荐)对应的分类项,没有符合的商品时返回null
	  * @param db
	  * @param supplyPeriod
	  * @param innerType 0新品 1套餐 2特价 3推荐
	  * @return ChildItem 返回类型
	 */
	private static ChildItem queryInnerFlagItem(SQLiteDatabase db,String supplyPeriod,int innerType){
		ChildItem item=null;
		//如果参数不全,则返回null
		if(db==null || !db.isOpen()){
			return item;
		}
		String typeId=null;
		String typeName=null;
		String flagName=null;
		// Maps innerType to a display label, a synthetic detail ID and the goodsInfo flag column;
		// any value outside 0 to 3 leaves all three null and the check below returns null.
		switch(innerType){
		case 0:
			typeName=AppSettings.appContext.getString(R.string.inner_new);
			typeId="inner_new";
			flagName="newFlag";
			break;
		case 1:
			typeName=AppSettings.appContext.getString(R.string.inner_package);
			typeId="inner_package";
			flagName="packageFlag";
			break;
		case 2:
			typeName=AppSettings.appContext.getString(R.string.inner_special);
			typeId="inner_special";
			flagName="specialFlag";
			break;
		case 3:
			typeName=AppSettings.appContext.getString(R.string.inner_recommend);
			typeId="inner_recommend";
			flagName="recommendFlag";
			break;
		}
		if(typeId==null || typeName==null || typeId.trim().equals("") || typeName.trim().equals("")){
			return item;
		}
		StringBuilder sb=new StringBuilder();
		
		// flagName always comes from the fixed switch above, never from the caller, which is why
		// it can be concatenated into the SQL directly.
		sb.append("select goodsID from goodsInfo where (").append(flagName.trim()).append("=1) ");
		
		// The period is matched as a substring with LIKE and single quotes are doubled; for
		// example "lunch" adds supplyPeriod like '%lunch%', and a blank period applies no period
		// filter at all.
		if(supplyPeriod!=null && !supplyPeriod.trim().equals("")){
			sb.append(" and ")
			.append("supplyPeriod like '%")
			.append(supplyPeriod.trim().replace("'", "''"))
			.append("%'");
		}
		
		Cursor cr=null;
		try{
			cr=db.rawQuery(sb.toString(), null);
			// Only the existence of a matching goods row matters; the returned item carries no
			// goods IDs.
			if(cr.getCount()>0 && cr.moveToFirst()){
				item=new ChildItem();

				// The parent ID "inner_customer_type" links these children to the group built by
				// queryCustomerType, and serialNo is innerType as text, e.g. "2" for the special
				// item.
				item.setTypeId("inner_customer_type");
				item.setTypeDetailId(typeId);
				item.setTypeDetailName(typeName);
				item.setSerialNo(String.valueOf((innerType)));
				item.setRemark("");
			}
		}catch(Exception ex){
			ex.printStackTrace();
			
			AppLogger.appendLog(ex.getMessage());
		}finally{
			
			// Only the cursor is closed here; the database belongs to the caller, getAllTypes,
			// which reuses it for the next flag and closes it once.
			try{
				if(cr!=null &&!cr.isClosed()){
					cr.close();
				}
			}catch(Exception ex){
				ex.printStackTrace();
				
				AppLogger.appendLog(ex.getMessage());
			}
		}		
		return item;
	}
	
	/**
	 * 
	  * @Title: readGoodsType
	  * @Description: 根据游标读取商品类型
	  * @param cr
	  * @param extraFields 是否用第5列的译名替换类型名称
	  * @return GoodsType 返回类型
	 */
	private static GoodsType readGoodsType(Cursor cr,boolean extraFields){
		GoodsType item=null;
		if(cr!=null) {
			item=new GoodsType();
			// Reads the cursor's current row without moving it, so callers drive iteration; column
			// order must match the selects: typeID, typeName, serialNo, remark, then the
			// translated name.
			String field=cr.getString(0);
			item.setTypeId(field==null?"":field.trim());
			field=cr.getString(1);
			item.setTypeName(field==null?"":field.trim());
			field=cr.getString(2);
			item.setSerialNo(field==null?"":field.trim());
			field=cr.getString(3);
			item.setRemark(field==null?"":field.trim());
			
			// The translation replaces the name only when it is non-blank, so a type with no
			// TranslateInfo row keeps its base typeName.
			if(extraFields){			
				field=cr.getString(4);
				if(field!=null &&!field.trim().equals("")){
					item.setTypeName(field.trim());
				}
			}
		}
		
		return item;
	}

	/**
	 * 定义一个对客人分类的商品展示的方法,存在带已启用标志的商品时返回该分类
	  * @param db
	  * @param supplyPeriod
	  * @return GoodsType 返回类型
	 */
	private static GoodsType queryCustomerType(SQLiteDatabase db,String supplyPeriod){
		GoodsType ct=null;
		if(db!=null && db.isOpen()){
			// Returns null without querying when none of the four show flags is set.
			if(AppSettings.showNewType || AppSettings.showPackageType || AppSettings.showSpecialType || AppSettings.showRecommandType){
				StringBuilder sb=new StringBuilder();
				StringBuilder where=new StringBuilder();
				
				sb.append("select goodsID from goodsInfo  ");
				
				// The enabled flags are joined with "or"; e.g. with only showNewType and
				// showSpecialType set, where becomes "newFlag=1 or specialFlag=1".
				if(AppSettings.showNewType){
					where.append("newFlag=1");
				}
				
				if(AppSettings.showPackageType){
					if(where.length()>0){
						where.append(" or ");
					}
					where.append("packageFlag=1");
				}
				
				if(AppSettings.showSpecialType){
					if(where.length()>0){
						where.append(" or ");
					}
					where.append("specialFlag=1");
				}
				
				if(AppSettings.showRecommandType){
					if(where.length()>0){
						where.append(" or ");
					}
					where.append("recommendFlag=1");
				}
				
				// The OR list is wrapped in parentheses so the period condition applies to all
				// flags; without them "and" would bind only to the last flag.
				if(supplyPeriod!=null && !supplyPeriod.trim().equals("")){
					
					if(where.length()>0){
						sb.append(" where (").append(where.toString()).append(") and ");
					}else{
						sb.append(" where ");
					}
					
					sb.append(" supplyPeriod like '%").append(supplyPeriod.trim().replace("'", "''")).append("%'");

				}else{
					if(where.length()>0){
						sb.append(" where (").append(where.toString()).append(")  ");
					}
				}
				
				// One matching row is enough to decide whether the group is shown.
				sb.append(" limit 1 ");

				Cursor cr=null;
				try{
					cr=db.rawQuery(sb.toString(), null);
					
					if(cr.getCount()>0 && cr.moveToFirst()){
						ct=new GoodsType();
						
						// serialNo "0" and the same "inner_customer_type" ID that
						// queryInnerFlagItem gives its children.
						ct.setTypeId("inner_customer_type");
						ct.setTypeName(AppSettings.appContext.getString(R.string.inner_customer_type));
						ct.setSerialNo("0");
						ct.setRemark("");
					}
				}catch(Exception ex){
					ex.printStackTrace();
					 
					AppLogger.appendLog(ex.getMessage());
				}finally{
					
					try{
						if(cr!=null &&!cr.isClosed()){
							cr.close();
						}
					}catch(Exception ex){
						ex.printStackTrace();
						 
						AppLogger.appendLog(ex.getMessage());
					}
				}
			}
		}
		
		return ct;
	}
	
	/**
	 * 
	  * @Title: getAllTypes
	  * @Description: 供餐期变化时查询已启用的内部商品标志对应的分类项,不涉及语言设定
	  * @param supplyPeriod
	  * @return List<ChildItem> 返回类型
	 */
	public static List getAllTypes(String supplyPeriod){
		// Holds ChildItem entries in fixed order new, package, special, recommend; a flag is
		// included only when its show setting is on and at least one goods row carries it for the
		// period.
		List  types=new ArrayList();
		
		//保证数据库链接句柄不为空
		ensureDatabase();
		
		if(dbHelper!=null){
			// This one database is passed to every queryInnerFlagItem call and closed once in the
			// finally block below.
			SQLiteDatabase db=dbHelper.getReadableDatabase();
			
			try {
				
				if(AppSettings.showNewType){
					
					ChildItem item=queryInnerFlagItem(db,supplyPeriod,0);
					
					if(item!=null){
						
						types.add(item);
					}
				}
				
				if(AppSettings.showPackageType){
					
					ChildItem item=queryInnerFlagItem(db,supplyPeriod,1);
					
					if(item!=null){
						types.add(item);
					}
				}
				
				if(AppSettings.showSpecialType){
					
					ChildItem item=queryInnerFlagItem(db,supplyPeriod,2);
					
					if(item!=null){
						types.add(item);
					}
				}
				
				if(AppSettings.showRecommandType){
					
					ChildItem item=queryInnerFlagItem(db,supplyPeriod,3);
					
					if(item!=null){
						types.add(item);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				 
				AppLogger.appendLog(ex.getMessage());
			}finally{
				if(db!=null){
					try {
						db.close();
					} catch (Exception ex) {
						ex.printStackTrace();
						 
						AppLogger.appendLog(ex.getMessage());
					}
				}
			}

		}
		
		return types;
	}
	
	/**
	 * 
	  * @Title: getTypesByLanguage
	  * @Description: 按当前语言来获取可用食品目录
	  * @param supplyPeriod
	  * @param languageTag
	  * @return List<GoodsType> 返回类型
	 */
	public static List getTypesByLanguage(String supplyPeriod,String languageTag){
		List  types=new ArrayList();
		// A null, blank or default-language tag goes to getTypesDefaultLanguage, which needs no
		// TranslateInfo lookup.
		if(languageTag ==null || languageTag.trim().equals("") ||languageTag.trim().equals(AppSettings.defaultLanguage)){
			//如果没有传语言标识或者是默认语言,则转为查询默认语言的方法
			types=getTypesDefaultLanguage(supplyPeriod);
			
		}else{
			
			//保证数据库链接句柄不为空
			ensureDatabase();
			
			if(dbHelper!=null){
				StringBuilder sb=new StringBuilder();
				SQLiteDatabase db=dbHelper.getReadableDatabase();
				
				// The customer group runs on the same open database before the main query, so it
				// always lands at index 0 ahead of the real types.
				if(AppSettings.showAnyType){
					GoodsType ct=queryCustomerType(db,supplyPeriod);			
					if(ct!=null){					
						types.add(ct);
					}
				}
				
				// Every #$# in the template becomes the trimmed tag with quotes doubled; e.g. "en"
				// yields languageTag='en' in the translated-name subquery.
				sb.append(typeSql.replace("#$#", languageTag.trim().replace("'", "''")));
				
				// Keeps only types referenced by at least one goods row; with no period filter
				// that means any goods at all.
				sb.append(" where typeID in (select distinct typeID from goodsInfo ");

				if(supplyPeriod!=null && !supplyPeriod.trim().equals("")){
					sb.append(" where supplyPeriod like '%")
					.append(supplyPeriod.trim().replace("'", "''"))
					.append("%'");
				}

				sb.append(")");
				
				sb.append(typeOrderSql);
				
				Cursor cr=null;
				
				try{

					cr=db.rawQuery(sb.toString(), null);
					
					if(cr.getCount()>0){
						cr.moveToFirst();
						while(!cr.isAfterLast()){
							GoodsType item=readGoodsType(cr,true);
							if(item!=null){
								types.add(item);
							}
							cr.moveToNext();
						}
					}
					
				}catch(Exception ex){
					ex.printStackTrace();
					 
					AppLogger.appendLog(ex.getMessage());
				}finally{
					sb.delete(0, sb.length());
					
					try{
						if(cr!=null &&!cr.isClosed()){
							cr.close();
						}
					}catch(Exception ex){
						ex.printStackTrace();
						 
						AppLogger.appendLog(ex.getMessage());
					}
					// The database is closed after the cursor, since the cursor reads from it.
					try{
						if(db!=null){
							db.close();
						}
					}catch(Exception ex){
						ex.printStackTrace();
						 
						AppLogger.appendLog(ex.getMessage());
					}
				}				
			}
		}
		return types;
	}
	
	/**
	 * 
	  * @Title: getDetailsByType
	  * @Description: 根据语言来获取指定商品类型下的类型明细,没有数据时返回null
	  * @param typeID
	  * @param supplyPeriod
	  * @param languageTag
	  * @return List<ChildItem> 返回类型
	 */
	public static List getDetailsByType(String typeID,String supplyPeriod,String languageTag){
		// Stays null, not an empty list, when typeID is blank, the query returns no rows or it
		// fails before the list is created; callers must check for null.
		List<ChildItem>  typeDetails=null;
		if(languageTag ==null || languageTag.equals("") ||languageTag.equals(AppSettings.defaultLanguage)){
			//传空或是默认语言都采用默认语言的方法查询
			
			typeDetails=getDetailsDefaultLanguage(typeID,supplyPeriod);
			
		}else{
			
			//typeid没有传值或是默认空值都是无效值,直接返回null值
			if(typeID!=null && !typeID.trim().equals("")){
				
				//保证数据库链接句柄不为空
				ensureDatabase();
				
				if(dbHelper!=null){
					StringBuilder sb=new StringBuilder();
					sb.append(detailSql.replace("#$#", languageTag.trim().replace("'", "''")));
					// typeID is quoted as a string literal with single quotes doubled.
					sb.append(" and a.typeID='").append(typeID.trim().replace("'", "''")).append("'");
					
					// The goods subquery checks typeDetailID only and is not limited to this
					// typeID.
					sb.append(" and a.typeDetailID in (select distinct typeDetailID from GoodsInfo ");

					if(supplyPeriod!=null && !supplyPeriod.trim().equals("")){
						sb.append(" where supplyPeriod like '%")
						.append(supplyPeriod.trim().replace("'", "''"))
						.append("%'");
					}
					sb.append(") ");
					
					sb.append(detailOrderSql);
					SQLiteDatabase db=dbHelper.getReadableDatabase();
					Cursor cr=null;
					
					try{
						cr=db.rawQuery(sb.toString(), null);
						
						if(cr.getCount()>0){
							// The list is created only once rows exist, which is what makes an
							// empty result come back as null.
							typeDetails=new ArrayList<ChildItem>();
							cr.moveToFirst();
							while(!cr.isAfterLast()){
								
								ChildItem item=readGoodsTypeDetail(cr,true);
								
								if(item!=null){
									typeDetails.add(item);
								}
								cr.moveToNext();
							}
						}
						
					}catch(Exception ex){
						ex.printStackTrace();
						 
						AppLogger.appendLog(ex.getMessage());
					}finally{
						
						try{
							if(cr!=null &&!cr.isClosed()){
								cr.close();
							}
						}catch(Exception ex){
							ex.printStackTrace();
							 
							AppLogger.appendLog(ex.getMessage());
						}
						try{
							if(db!=null){
								db.close();
							}
						}catch(Exception ex){
							ex.printStackTrace();
							 
							AppLogger.appendLog(ex.getMessage());
						}
					}
				}
			}
		}
		
		return typeDetails;
	}
	
	/**
	 * 
	  * @Title: ensureDatabase
	  * @Description:保证数据库链接句柄不为空对象
	 */
	private static void ensureDatabase(){
		// Copies the helper only while the field is null; once set it is kept for later calls,
		// while each query still opens and closes its own database.
		if(dbHelper==null){
			dbHelper=AppSettings.databaseHelper;
		}
	}
	
	/**
	 * 
	  * @Title: readGoodsTypeDetail
	  * @Description: 根据游标读取商品类型明细
	  * @param cr
	  * @param extraFields 是否用第6列的译名替换明细名称
	  * @return ChildItem 返回类型
	 */
	private static ChildItem readGoodsTypeDetail(Cursor cr,boolean extraFields){
		ChildItem item=null;
		if(cr!=null) {
			item=new ChildItem();
			String field=cr.getString(0);  //typeID
			item.setTypeId(field==null?"":field.trim());
			field=cr.getString(1); //typeDetailID
			item.setTypeDetailId(field==null?"":field.trim());
			field=cr.getString(2); //typeDetailName
			item.setTypeDetailName(field==null?"":field.trim());
			field=cr.getString(3);  //serialNo
			item.setSerialNo(field==null?"":field.trim());
			field=cr.getString(4); //remark
			item.setRemark(field==null?"":field.trim());
			
			// Index 5 is the translated detail name; a blank value keeps the typeDetailName read
			// above.
			if(extraFields){
				field=cr.getString(5);
				if(field!=null && !field.trim().equals("")){
					item.setTypeDetailName(field.trim());
				}
			}
		}
		return item;
	}
	
	
	/**
	 * 
	  * @Title: getTypesDefaultLanguage
	  * @Description: 供餐期变化后使用默认语言读取商品类型的方法
	  * @param supplyPeriod
	  * @return List<GoodsType> 返回类型
	 */
	private static List getTypesDefaultLanguage(String supplyPeriod){
		// Returns an empty list rather than null when the helper is missing or nothing matches.
		List<GoodsType>  types=new ArrayList<GoodsType>();
		
		//保证数据库链接句柄不为空
		ensureDatabase();
		
		if(dbHelper!=null){
			StringBuilder sb=new StringBuilder();
			SQLiteDatabase db=dbHelper.getReadableDatabase();

			if(AppSettings.showAnyType){
				GoodsType ct=queryCustomerType(db,supplyPeriod);			
				if(ct!=null){					
					types.add(ct);
				}
			}
			
			// The constant '' column keeps the same five-column shape as typeSql so readGoodsType
			// reads the same indexes; it is called with false, so that column is ignored.
			sb.append("select typeID,typeName,serialNo,remark,'' as typeEnName from GoodsTypeInfo ");
	
			sb.append(" where typeID in (select distinct typeID from goodsInfo ");
			
			if(supplyPeriod!=null && !supplyPeriod.trim().equals("")){
				sb.append(" where ")
				.append("supplyPeriod like '%")
				.append(supplyPeriod.trim().replace("'", "''"))
				.append("%'");
			}
			
			
			sb.append(") ");
			
			sb.append(typeOrderSql);
			Cursor cr=null;
			try{
				cr=db.rawQuery(sb.toString(), null);
				
				if(cr.getCount()>0){
					cr.moveToFirst();
					while(!cr.isAfterLast()){
						GoodsType item=readGoodsType(cr,false);	
						if(item!=null){
							types.add(item);
						}
						cr.moveToNext();
					}
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
				 
				AppLogger.appendLog(ex.getMessage());
			}finally{
				sb.delete(0, sb.length());
				
				try{
					if(cr!=null &&!cr.isClosed()){
						cr.close();
					}
				}catch(Exception ex){
					ex.printStackTrace();
					 
					AppLogger.appendLog(ex.getMessage());
				}
				
				try{
					if(db!=null){
						db.close();
					}
				}catch(Exception ex){
					ex.printStackTrace();
					 
					AppLogger.appendLog(ex.getMessage());
				}
			}	
		}
		return types;
	}
	/**
	 * 
	  * @Title: getDetailsDefaultLanguage
	  * @Description: 默认语言下获取指定商品类型下的类型明细,没有数据时返回null
	  * @param typeID  该方法按商品类型查询其类型明细
	  * @param supplyPeriod
	  * @return List<ChildItem> 返回类型
	 */
	private static List getDetailsDefaultLanguage(String typeID,String supplyPeriod){
		List<ChildItem>  typeDetails=null;
		//typeid没有传值或是默认空值都是无效值,直接返回null值
		if(typeID!=null && !typeID.trim().equals("")){
			
			//保证数据库链接句柄不为空
			ensureDatabase();
			
			if(dbHelper!=null){
				StringBuilder sb=new StringBuilder();
				// Mirrors detailSql with an empty sixth column in place of the translation,
				// keeping readGoodsTypeDetail's column indexes valid.
				sb.append("select a.typeID,a.typeDetailID,a.typeDetailName,a.serialNo,a.remark,")
				.append("'' as typeEnName")
				.append(" from GoodsTypeDetail a,GoodsTypeInfo b where b.typeID=a.typeID  ");
				sb.append(" and a.typeID='").append(typeID.trim().replace("'", "''")).append("'");
				
				sb.append(" and a.typeDetailID in (select distinct typeDetailID from GoodsInfo ");

				if(supplyPeriod!=null && !supplyPeriod.trim().equals("")){
					sb.append(" where supplyPeriod like '%")
					.append(supplyPeriod.trim().replace("'", "''"))
					.append("%'");
				}
				sb.append(") ");

				
				sb.append(detailOrderSql);
				SQLiteDatabase db=dbHelper.getReadableDatabase();
				Cursor cr=null;
				try{
					cr=db.rawQuery(sb.toString(), null);
					
					if(cr.getCount()>0){
						typeDetails=new ArrayList<ChildItem>();
						cr.moveToFirst();
						while(!cr.isAfterLast()){							
							// Called with false, so typeDetailName stays the base name from
							// GoodsTypeDetail.
							ChildItem item=readGoodsTypeDetail(cr,false);							
							if(item!=null){
								typeDetails.add(item);
							}
							cr.moveToNext();
						}
					}
					
				}catch(Exception ex){
					ex.printStackTrace();
					 
					AppLogger.appendLog(ex.getMessage());
				}finally{
					
					try{
						if(cr!=null &&!cr.isClosed()){
							cr.close();
						}
					}catch(Exception ex){
						ex.printStackTrace();
						 
						AppLogger.appendLog(ex.getMessage());
					}
					
					try{
						if(db!=null){
							db.close();
						}
					}catch(Exception ex){
						ex.printStackTrace();
						 
						AppLogger.appendLog(ex.getMessage());
					}
				}	
			}
		}
		return typeDetails;
	}

}
