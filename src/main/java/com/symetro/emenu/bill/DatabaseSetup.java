/*
 * Copies data from the raw source tables in the app's SQLite database (userinfo, goods, KeyInfo,
 * translateList and others) into the app-side tables (Users, GoodsInfo, TableInfo, TranslateInfo
 * and others) by running fixed SQL copy statements. The static mode chooses what gets refreshed:
 * users, goods, tables, translations, or all of them. importData is the only entry point. It opens
 * one outer transaction, empties the target tables for that mode, and then calls the import
 * methods. importGoods also builds a helper table, periodDetail, and afterwards sets the static
 * consumeDetailsRemoved flag for other code to read.
 */
package com.symetro.emenu.bill;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.DatabaseHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DatabaseSetup
{
    /**
     * Supplies the writable database for importData. importData closes that database at the end of
     * every run, so each call opens it again.
     */
    private DatabaseHelper dbHelper;
    /**
     * Chooses the import scope: 0 users, 1 goods and demands, 2 tables, 3 translations, 4
     * everything. Other code sets it before calling importData, and it stays set for later calls
     * because it is static.
     */
    public static int mode = 4;
    /**
     * importGoods sets this to true when it deleted ConsumeDetail rows of
     * AppSettings.consumeListId, and to false when it deleted none. When consumeListId is empty
     * the flag keeps its earlier value.
     */
    public static boolean consumeDetailsRemoved = false;
    /**
     * Empties goodsDemandType and seeds three demand types with IDs '0000', '0001' and '0002'.
     * goodsSql uses exactly these IDs for method, taste and requirement demands, so this must run
     * before importGoods.
     */
    private String[] demandTypeSql = new String[] {
            "delete from goodsDemandtype",
            "insert into goodsDemandType(typeID,typeName,remark) values('0000','做法','')",
            "insert into goodsDemandType(typeID,typeName,remark) values('0001','口味','')",
            "insert into goodsDemandType(typeID,typeName,remark) values('0002','要求','')"
    };
    /**
     * Copies staff, their rights and members. The member insert is an inner join on memberCard, so
     * a member with no card is not copied, and a member with two cards gives two MemberInfo rows.
     */
    private String[] userSql = new String[] {
            "insert into Users(userID,userName,gender,password,cardID,remark)  select waterNum,name,sex,password,cardinfo,code from userinfo",
            "insert into userRights(userId,rightID,rightName) select userID,b.code,showname from userPower a,Powerlist b where a.powerlistID=b.waterNum",
            "insert into MemberInfo(memberCode,memberCard,memberName,gender,validFlag,remark) select a.waternum,b.cardCode,a.name,a.sex,a.IsAvailable,a.remark from member a,memberCard b where a.waternum=b.memberID"
    };
    /**
     * The statements run in array order, and the last one reads packageGroup and
     * packageGroupDetail, which the two statements before it fill. The first GoodsDemandDetail
     * insert has no join condition, so every goods item gets every requirement: for example, 3
     * requirements and 50 goods give 150 rows. GoodsSizeDetail and the package sizes use whichever
     * row 'limit 1' returns from goodsPriceType or GoodsPrice.
     */
    private String[] goodsSql = new String[]{
            "insert into GoodsTypeDetail(typeID,typeDetailID,typeDetailName,serialNo,remark) select GoodsDepartmentID,waterNum,name,orderCode,remark from GoodsType",
            "insert into GoodsDemand(typeID,demandID,demandName,chargeFlag,chargeFee,remark) SELECT '0000',WaterNum, Name, (case isNumber when 1 then 1 else 0  end ), AddPrice, Remark FROM GoodsMethodList ",
            "insert into GoodsDemand(typeID,demandID,demandName,chargeFlag,chargeFee,remark) SELECT '0002', WaterNum, Name,0, 0, Remark FROM GoodsRequirementList",
            "insert into GoodsDemand(typeID,demandID,demandName,chargeFlag,chargeFee,remark) SELECT '0001', WaterNum, Name, 0, 0, Remark FROM GoodsTasteList ",
            "insert into GoodsDemandDetail(goodsID,typeID,demandID,demandName,chargeFlag,chargeFee,remark)  select g.waterNum,'0002' as demandTypeID,gr.waternum,gr.name,0,0,gr.remark from goodsRequirementList gr,goods g",
            "insert into GoodsDemandDetail(goodsID,typeID,demandID,demandName,chargeFlag,chargeFee,remark) select gtd.goodsID,'0001',gt.waternum,gt.name,0,0,gt.remark from goodsTasteDetail gtd,goodsTasteList gt where gtd.goodsTasteListID=gt.waterNum ",
            "insert into GoodsDemandDetail(goodsID,typeID,demandID,demandName,chargeFlag,chargeFee,remark) select goodsID,'0000',gm.waternum,gm.name,gm.IsNumber,gm.addPrice,gm.remark from goodsMethodDetail gmd,goodsMethodList gm where gmd.goodsMethodListID=gm.waterNum ",
            "insert into UnitInfo(unitID,unitName,remark) select gu.waterNum as unitID,gu.name as unitName,(case when gu.remark is null then '' else gu.remark end ) from GoodsUnit gu",
            "insert into GoodsSize(sizeID,sizeName,remark)select waternum,goodsSizeName,remark from GoodsSizeType",
            "insert into GoodsSizeDetail(goodsID,sizeID,sizeName,isDefault,unitPrice,memberPrice,remark) select a.goodsID,a.goodsSizeTypeID,b.goodsSizeName as sizeName,b.isDefault,a.nonMemberPrice as unitPrice,a.memberPrice as memberPrice,a.remark from goodsPrice a,goodsSizeType b where a.GoodsSizeTypeID=b.WaterNum and a.goodsPriceTypeID= ( select waterNum from goodsPriceType limit 1)",
            "insert into GoodsTypeInfo(typeID,typeName,serialNo,remark) select waterNum,name,orderCode,remark from GoodsDepartment",
            "insert into SupplyPeriod(periodID,periodName,remark,beginTime) select waternum,name,remark ,starttime from goodsPeriodCategory",
            "insert into GiftReasons (id,reason,remark) select waterNum,name,(case when remark is null then '' else remark end ) from DonateReason",
            "insert into billRemarks(id,remark) select waterNum,name from AllSingleRemark ",
            "insert into CancelReasons (id,reason,remark) select waterNum,name,(case when remark is null then '' else remark end ) from GoodsCancelReason",
            "insert into PriceType (typeID,typeName,remark) select waterNum,GoodsPriceTypeName,(case when remark is null then '' else remark end ) from GoodsPriceType",
            "insert into GoodsPriceDetail (goodsID,sizeID,sizeName,priceTypeID,unitPrice,memberPrice,remark) select goodsID,goodsSizeTypeID,GoodsSizeName,goodsPriceTypeID,nonMemberPrice,memberPrice,(case when  GoodsPrice.remark is null then '' else GoodsPrice.remark end) from GoodsPrice,GoodsSizeType where GoodsPrice.[GoodsSizeTypeID]=goodsSizeType.[WaterNum]",
            "insert into packageGroup(WaterNum,packageID,sizeID,groupID,groupName,upperLimit,remark) select Waternum,packageListID,(select goodsSizeTypeID from GoodsPrice where goodsID=a.packageListID and isDefault=1 limit 1) as sizeID,waterNum,name,number,code from GoodsPackageGroup a",
            "insert into packageGroupDetail(packagegroupID,goodsID,goodsSize,goodsQty,isDefault,goodsDemand,addPrice,remark) select packagegroupID,goodsID,(select goodsSizeTypeID from GoodsPrice where goodsID=a.goodsID limit 1),number,isDefault,'',addPrice,'' from GoodsPackageAlternative a",
            "insert into packageAlterNative(packageID,sizeID,packageGroupID,goodsID,goodsSize,goodsQty,isDefault,goodsDemand,addPrice,remark) select a.packageID,a.sizeID,a.groupID,b.goodsID,b.goodsSize,b.goodsQty,b.isDefault,b.goodsDemand,b.addPrice,b.remark from packageGroup a,packageGroupDetail b where b.packageGroupID=a.groupID"
    };

    /**
     * Copies floors, tables and table types. In tableType, chargeFlag is 1 when serviceMoneyType
     * is 1 or 2, chargeFormat is 1 only when it is '1', and serialNo is always 0.
     */
    private String[] tableSql=new String[]{
            "insert into TableLocation(locationID,locationName,serialNo,remark) select waterNum,name,0,remark from keyFloor",
            "insert into tableInfo(tableID,typeID,locationID,tableName,capacity,lockFlag,lockUser,remark,useFlag,bookFlag) select waterNum, KeyTypeID, KeyFloorID, name, maxNumber, isLock,lockUserID,remark, keyStatus,bookStatus from KeyInfo",
            "insert into tableType(typeID,typeName,minConsume,chargeFlag,chargeFormat,chargeFee,serialNo,remark) select waternum,name,minConsume,(case when serviceMoneyType=1 or serviceMoneyType=2 then 1 else 0 end),(case when serviceMoneyType='1' then 1 else 0 end),serviceMoney,0,remark from keyType"
    };
    /**
     * Mode 4 clears these tables. The list covers every target table of the other lists, so a full
     * sync starts from empty tables.
     */
    private String[] allTableNames = new String[]{
            "GoodsDemandType","GoodsDemand","GoodsDemandDetail","GoodsInfo","UnitInfo",
            "GoodsSize","GoodsSizeDetail","GoodsSpecial","GoodsTypeInfo","PackageDetail",
            "CancelReasons","GiftReasons","GoodsIntroduction","PriceType","GoodsPriceDetail",
            "GoodsTypeDemandDetail","GoodsTypeDetail","SupplyPeriod","TableInfo","TableLocation",
            "TableType","Users","MemberInfo","UserRights","LanguageInfo","TranslateInfo",
            "BillRemarks","PackageGroup","PackageGroupDetail","PackageAlternative",
    };
    /**
     * Mode 1 clears these goods-related tables. The lists below are left out, so table, user and
     * language data survive a goods-only refresh.
     */
    private String[] tableNamesForClear = new String[]{
            "GoodsDemandType","GoodsDemand","GoodsDemandDetail","GoodsInfo","UnitInfo",
            "GoodsSize","GoodsSizeDetail","GoodsSpecial","GoodsTypeInfo","PackageDetail",
            "CancelReasons","GiftReasons","GoodsIntroduction","PriceType","GoodsPriceDetail",
            "GoodsTypeDemandDetail","GoodsTypeDetail","SupplyPeriod","BillRemarks","PackageGroup",
            "PackageGroupDetail","PackageAlternative"};
    /**
     * Mode 2 clears these tables.
     */
    private String[] tableOnlyNames = new String[]{"TableInfo","TableLocation","TableType"};
    /**
     * Mode 0 clears these tables.
     */
    private String[] userTableNames = new String[]{"Users","MemberInfo","UserRights"};
    /**
     * Mode 3 clears these tables.
     */
    private String[] languageTableNames = new String[]{"LanguageInfo","TranslateInfo"};

    public DatabaseSetup(Context context)
    {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Returns true only when the import for the current mode reports success. The clearing and the
     * imports share one outer transaction, so an exception that escapes to the catch below rolls
     * the deletes back along with the inserts.
     */
    public boolean importData()
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean result = false;
        db.beginTransaction();
        try
        {
            // If mode matches no case, nothing is cleared, result stays false and the empty
            // transaction is committed.
            switch(mode)
            {
                case 0://just user info
                    clearTables(db,userTableNames);
                    if(importUsers(db))
                        result = true;
                    break;
                case 1://goods/demand info
                    clearTables(db,tableNamesForClear);
                    // The demand types are seeded after the clear and before importGoods, because
                    // the GoodsDemand rows refer to their IDs.
                    executeInTransaction(demandTypeSql,db);
                    if(importGoods(db))
                        result = true;
                    break;
                case 2:  //just table info
                    clearTables(db,tableOnlyNames);
                    if (importTables(db))
                        result = true;
                    break;
                case 3: //just language info
                    clearTables(db,languageTableNames);
                    if(importTranslations(db))
                        result = true;
                    break;
                case 4: //for complete data sync
                    clearTables(db,allTableNames);
                    executeInTransaction(demandTypeSql,db);
                    // The && short-circuits, so once one import returns false the imports after it
                    // are skipped. Their tables are still left cleared.
                    if (importUsers(db) && importGoods(db) && importTables(db) && importTranslations(db))
                        result = true;
                    break;
            }
            // This line is reached even when result is false, because the import methods catch
            // their own exceptions. Rows they wrote before failing are therefore committed.
            db.setTransactionSuccessful();
        }
        catch(Exception ex)
        {
            // Only exceptions thrown directly in this method land here, for example from
            // clearTables. The transaction then ends without being marked successful and rolls
            // back.
            AppLogger.appendLog(ex.getMessage());
        }
        finally
        {
            // The transaction must end before close(), or it would still be open when the database
            // is closed.
            db.endTransaction();
            db.close();
        }
        return result;
    }

    /**
     * Deletes every row of each named table in array order. It does nothing when the database is
     * closed or the array is null or empty. An exception from execSQL is passed on to the caller.
     */
    private static boolean clearTables(SQLiteDatabase db, String[] tables)
    {
        boolean succ = false;
        if(db!=null && db.isOpen() && tables!=null && tables.length > 0)
        {
            for(String tb : tables)
            {
                // The table name is joined into the SQL text. Only the fixed name arrays of this
                // class are passed in.
                db.execSQL("delete from " + tb);
            }
        }
        return succ;
    }

    /**
     * Runs the statements in a transaction nested inside the caller's transaction. The first
     * failing statement stops the loop and is logged, and this method returns false.
     */
    private static boolean executeInTransaction(String[] sqlList, SQLiteDatabase db)
    {
        boolean succ = false;
        if (db != null && db.isOpen())
        {
            try
            {
                db.beginTransaction();
                for(String sql : sqlList)
                {
                    db.execSQL(sql);
                }
                db.setTransactionSuccessful();
                succ = true;
            }
            catch(Exception ex)
            {
                AppLogger.appendLog(ex.getMessage());
            }
            finally
            {
                // On Android, if a nested transaction ends without being marked successful, the
                // enclosing transaction is rolled back when it ends.
                db.endTransaction();
            }
        }
        return succ;
    }
    /**
     * Runs goodsSql, builds periodDetail, fills GoodsInfo and goodsSpecial, copies missing image
     * names across, then removes orphaned ConsumeDetail rows. An exception before succ is set
     * skips all later steps and returns false.
     */
    private boolean importGoods(SQLiteDatabase db)
    {
        boolean succ = false;
        Cursor cursor = null;
        if (db != null && db.isOpen())
        {
            try
            {
                // Replaces null size names with a single space before goodsSql copies
                // goodsSizeName into GoodsSizeDetail.
                db.execSQL("update goodsSizeType set goodsSizeName=' ' where goodsSizeName is null");
                // These statements run only inside importData's outer transaction, so a failure
                // here leaves the rows already inserted in place.
                for (String sql : goodsSql)
                {
                    db.execSQL(sql);
                }
                // Begins a nested transaction that covers the periodDetail build and the GoodsInfo
                // and goodsSpecial inserts.
                db.beginTransaction();
                try
                {

                // build periodDetail: the ';'-separated supply periods of each goods item
                if (db != null && db.isOpen())
                {
                    try
                    {
                        // A second nested level for the periodDetail build. Its failure is logged
                        // below and not rethrown, so the GoodsInfo insert still runs.
                        db.beginTransaction();
                        try
                        {
                            // periodDetail is created on demand and emptied, so each run rebuilds
                            // it from goodsperioddetail.
                            db.execSQL("CREATE TABLE if not exists periodDetail(goodsID NVARCHAR(100),supplyPeriod NVARCHAR(100))");
                            db.execSQL("delete from periodDetail");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // The returned string is not stored; loadPeriodIds only reads
                        // goodsPeriodCategory.
                        loadPeriodIds(db);
                        HashMap map = new HashMap();
                        map.clear();

                        // Ordering by goodsID groups the rows of each goods item. The map would
                        // merge them even without this ordering.
                        String sql = "select goodsID,GoodsPeriodCategoryID from goodsperioddetail order by goodsID";
                        cursor = db.rawQuery(sql, null);

                        if (cursor.getCount() > 0)
                        {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast())
                            {
                                // Each goods item gets one ';'-separated string of period IDs in
                                // cursor order. For example, rows (G1,P1) and (G1,P2) give G1 the
                                // value "P1;P2".
                                if (map.containsKey(cursor.getString(0)))
                                {
                                    map.put(cursor.getString(0), map.get(cursor.getString(0)) + ";" + cursor.getString(1));
                                } else
                                {
                                    map.put(cursor.getString(0), cursor.getString(1));
                                }

                                cursor.moveToNext();

                            }

                        }

                        if (!map.isEmpty())
                        {
                            Iterator iter = map.entrySet().iterator();
                            while (iter.hasNext())
                            {
                                Map.Entry entry = (Map.Entry) iter.next();
                                db.execSQL("insert into periodDetail(goodsID,supplyPeriod) values(?,?)", new String[]{entry.getKey().toString(), entry.getValue().toString()});
                            }
                        }

                        // Goods items with no period rows get an empty supplyPeriod, so each goods
                        // item has a periodDetail row for the GoodsInfo subquery.
                        sql = "select waternum from goods where waternum not in (select distinct goodsID from goodsperioddetail)";

                        cursor = db.rawQuery(sql, null);
                        if (cursor.getCount() > 0)
                        {
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast())
                            {
                                db.execSQL("insert into periodDetail(goodsID,supplyPeriod) values(?,?)", new String[]{cursor.getString(0), ""});
                                cursor.moveToNext();
                            }
                        }
                        // Marks only the innermost nested transaction successful.
                        db.setTransactionSuccessful();
                    }
                    catch (Exception e)
                    {
                        AppLogger.appendLog(e.getMessage());
                    }
                    finally
                    {
                        db.endTransaction();
                        if (cursor != null)
                        {
                            cursor.close();
                        }
                    }
                }

                // Each goods item gets one GoodsInfo row, built from its default price ('1') in
                // the first price type that 'limit 1' returns; goods without such a price row are
                // left out. specialFlag is 1 when any GoodsSpecialPrice row exists for the goods
                // item. weightFlag and pointFlag both come from isByCount. supplyPeriod is read
                // from periodDetail, which must be built before this runs.
                db.execSQL("insert into GoodsInfo(goodsID,goodsName,aliasName,helpCode,typeID,typeDetailID,unitID,sizeID,sizeName,largeImage,smallImage,unitPrice,memberPrice,specialFlag,newFlag,introduction,remark,timeFlag,weightFlag,pointFlag,packageFlag,chargeFlag,chargeFormat,chargeFee,serialNo,recommendFlag,profitRank, unitName,packageType,supplyPeriod) select g.waternum,g.name,g.SecondName,g.helpcode,GoodsDepartmentID,goodsTypeID,g.GoodsUnitID,gp.goodsSizeTypeId,gst.goodsSizeName,g.largepicfilename,g.littlepicfilename,gp.NonMemberPrice,gp.memberPrice,(case when exists(select distinct waterNum from GoodsSpecialPrice where goodsID=g.waterNum) then 1 else 0 end),g.IsNewGoods, SimpleComment ,g.mainCode,g.IsBySeason,isByCount,isByCount,(case  when g.packagestatus=1 or g.packagestatus=2 then 1 else 0 end),(case when g.serviceMoneyType='1' or g.serviceMoneyType='2' then 1 else 0 end),(case when g.serviceMoneyType='1' then 1 else 0 end),g.ServiceMoney,g.OrderCode,IsChefRecommended, ProfitStatus,(select name from GoodsUnit gu where gu.[waterNum]=g.[GoodsUnitID]),g.packagestatus,  (select supplyPeriod from periodDetail ddd where ddd.goodsid=g.waternum) from goods g,goodsprice gp,goodssizetype gst where g.waternum=gp.goodsid and gst.waterNum=gp.GoodsSizeTypeID  and  gp.isDefault='1' and gp.goodsPriceTypeID= ( select waterNum from goodsPriceType limit 1)");
                // Special prices take their dates from the joined period row and their supply
                // periods from periodDetail.
                db.execSQL("insert into goodsSpecial(goodsID,sizeID,price,beginDate,endDate,supplyPeriod,remark) select gp.goodsID,gp.goodsSizeTypeID,gp.specialPrice,gsp.[StartDate],gsp.[EndDate], (select supplyPeriod from periodDetail ddd where ddd.goodsid=gp.goodsID), gp.remark from GoodsSpecialPrice gp,GoodsSpecialPricePeriod gsp where gp.[GoodsSpecialPricePeriodID]=gsp.[WaterNum]");

                db.setTransactionSuccessful();
                }
                finally
                {
                    db.endTransaction();
                }

                // Runs after GoodsInfo is filled, because these updates work on GoodsInfo rows.
                for (String sql1 : imageSyncSql)
                {
                    db.execSQL(sql1);
                }
                // succ becomes true before the ConsumeDetail cleanup, so a failure in the cleanup
                // is logged but does not change the result.
                succ = true;
                if (db != null && db.isOpen()) {
                    try {

                        // The count for the current consume list is taken first, so
                        // consumeDetailsRemoved reports whether that list lost items whose goods
                        // are no longer in GoodsInfo.
                        if (!TextUtils.isEmpty(AppSettings.consumeListId)) {
                            int rowCount = db.delete("ConsumeDetail", "goodsID not in (select distinct goodsID from goodsInfo) and consumeListID=?", new String[]{AppSettings.consumeListId});
                            if (rowCount > 0)
                                consumeDetailsRemoved = true;
                            else
                                consumeDetailsRemoved = false;
                        }
                        // Then removes the same kind of orphaned rows from every consume list,
                        // including the current one.
                        db.delete("ConsumeDetail", " goodsID not in (select distinct goodsID from goodsInfo)", null);

                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                    }
                }
            }
            catch(Exception ex)
            {
                // Reached when goodsSql, the GoodsInfo insert or the image updates throw. succ
                // stays false.
                ex.printStackTrace();
                AppLogger.appendLog(ex.getMessage());
            }
        }
        return succ;
    }


    /**
     * Runs tableSql in order. The first failure stops the loop and returns false, and the rows
     * inserted before it stay in the outer transaction.
     */
    private boolean importTables(SQLiteDatabase db)
    {
        boolean succ = false;
        if (db != null && db.isOpen())
        {
            try
            {
                for (String sql : tableSql)
                {
                    db.execSQL(sql);
                }

                succ = true;

            } catch (Exception ex)
            {
                AppLogger.appendLog(ex.getMessage());
            }
        }
        return succ;
    }

    /**
     * Runs userSql in order, with the same failure rule as importTables.
     */
    private boolean importUsers(SQLiteDatabase db)
    {
        boolean succ = false;
        if (db != null && db.isOpen())
        {
            try
            {
                for (String sql : userSql)
                {
                    db.execSQL(sql);
                }

                succ = true;

            } catch (Exception ex)
            {
                AppLogger.appendLog(ex.getMessage());
            }
        }
        return succ;
    }
    //language translate
    private static boolean importTranslations(SQLiteDatabase db) {
        // Both steps always run because their results are stored before they are combined. Column
        // names are translated first because translateColumnNames matches rows by their unrenamed
        // table name, which translateTableNames then replaces.
        boolean fData = translateColumnNames(db);
        boolean fColumn = translateTableNames(db);
        return fData && fColumn;
    }

    private static boolean translateColumnNames(SQLiteDatabase db)
    {
        boolean succ = true;
        // Fills the DbNameMappings maps before the lookups below; translateTableNames reads
        // tableClassMap without calling this itself.
        DbNameMappings.initMappings();
        if (db != null && db.isOpen()) {
            StringBuilder sb = new StringBuilder();
            Cursor cursor = null;
            try {
                // Column 1 joins the table name and the remark, and the lowercase form of this
                // joined text is the key into fieldNameMap. For example, "Goods" and "Name" give
                // the key "goodsname".
                cursor = db.rawQuery("SELECT TableFulLNameInDB,TableFulLNameInDB||Remark,Remark FROM TranslateList", null);
                if (cursor.getCount() > 0) {
                    sb.delete(0, sb.length());
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        String strTablename = cursor.getString(0);
                        String strTableFieldname = cursor.getString(1);
                        String strOldFieldName = cursor.getString(2);
                        // Rows with a null or empty table name or joined key are skipped.
                        if (!(strTablename == null || strTableFieldname == null || strTablename.equals("") || strTableFieldname.equals("")  )) {

                            sb.append("update TranslateList set remark=?");
                            sb.append(" where tableFullNameInDB=?");
                            sb.append(" and remark=?");
                            try {
                                // String.valueOf turns a missing mapping into the text "null",
                                // which is then written as the remark. The where clause uses the
                                // old remark, so only the row being read is changed.
                                db.execSQL(sb.toString(), new Object[]{String.valueOf(DbNameMappings.fieldNameMap.get(strTableFieldname.toLowerCase())), strTablename, String.valueOf(strOldFieldName)});
                                sb.delete(0, sb.length());
                            } catch (Exception ex) {
                                // A failed row makes the result false, but the loop goes on with
                                // the next row.
                                succ = false;
                                sb.delete(0, sb.length());
                            }
                        }
                        cursor.moveToNext();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                AppLogger.appendLog(ex.getMessage());
            } finally {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            }
        }
        return succ;
    }

    /**
     * Renames each distinct table name in TranslateList through tableClassMap, then copies
     * translateDetail into TranslateInfo once for each language tag. When TranslateList is empty,
     * TranslateInfo stays empty and the method returns true.
     */
    private static boolean translateTableNames(SQLiteDatabase db)
    {
        boolean succ = true;
        if (db != null && db.isOpen())
        {
            StringBuilder sb = new StringBuilder();
            // Reads the names after translateColumnNames has finished, so the lookups there still
            // used the raw names.
            Cursor cursor = db.rawQuery("SELECT distinct TableFulLNameInDB FROM TranslateList", null);
            if(cursor!=null && cursor.getCount() > 0)
            {
                sb.delete(0, sb.length());
                cursor.moveToFirst();
                succ = true;
                while (!cursor.isAfterLast())
                {
                    String strTablename = cursor.getString(0);
                    if (strTablename != null && !strTablename.equals(""))
                    {
                        sb.append("update TranslateList set TableFulLNameInDB=?");
                        sb.append(" where tableFullNameInDB=?");
                        try {
                            // A missing mapping is written as the text "null", as in
                            // translateColumnNames.
                            db.execSQL(sb.toString(), new Object[]{String.valueOf(DbNameMappings.tableClassMap.get(strTablename.toLowerCase())), strTablename});
                            sb.delete(0, sb.length());
                        } catch (Exception ex)
                        {
                            succ = false;
                            sb.delete(0, sb.length());
                        }
                    }
                    cursor.moveToNext();
                }

                try
                {
                    // The 'zh-Hans' rows store CN as both the original value and the translation,
                    // and they have no CN null filter.
                    db.execSQL("insert into TranslateInfo(tableName,columnName,languageTag,ID,originValue,fieldValue) select TableFulLNameInDB as tableName,a.remark as columnName,'zh-Hans',ID,CN,CN from translateList a,translateDetail b where b.TranslateListID=a.waterNum");

                    // The five inserts from here on all keep CN as originValue and take fieldValue
                    // from one language column each: 'en' from EN, 'ko' from L1, 'fr' from L2,
                    // 'ja' from JP and 'es' from L3. Rows with a null CN are skipped.
                    db.execSQL("insert into TranslateInfo(tableName,columnName,languageTag,ID,originValue,fieldValue) select TableFulLNameInDB as tableName,a.remark as columnName,'en',ID,CN,EN from translateList a,translateDetail b where b.TranslateListID=a.waterNum and CN is not null");

                    db.execSQL("insert into TranslateInfo(tableName,columnName,languageTag,ID,originValue,fieldValue) select TableFulLNameInDB as tableName,a.remark as columnName,'ko',ID,CN,L1 from translateList a,translateDetail b where b.TranslateListID=a.waterNum and CN is not null");

                    db.execSQL("insert into TranslateInfo(tableName,columnName,languageTag,ID,originValue,fieldValue) select TableFulLNameInDB as tableName,a.remark as columnName,'fr',ID,CN,L2 from translateList a,translateDetail b where b.TranslateListID=a.waterNum and CN is not null");

                    db.execSQL("insert into TranslateInfo(tableName,columnName,languageTag,ID,originValue,fieldValue) select TableFulLNameInDB as tableName,a.remark as columnName,'ja',ID,CN,JP from translateList a,translateDetail b where b.TranslateListID=a.waterNum and CN is not null");

                    db.execSQL("insert into TranslateInfo(tableName,columnName,languageTag,ID,originValue,fieldValue) select TableFulLNameInDB as tableName,a.remark as columnName,'es',ID,CN,L3 from translateList a,translateDetail b where b.TranslateListID=a.waterNum and CN is not null");
                }
                catch(Exception ex)
                {
                    // Any failure in the inserts makes the result false. The inserts that ran
                    // before it stay in the outer transaction.
                    succ = false;
                    AppLogger.appendLog(ex.getMessage());
                }
                finally
                {
                    if(cursor!=null && !cursor.isClosed())
                        cursor.close();
                }
            }
        }
        return succ;
    }

    private static HashMap cache = new HashMap<String, String>();
    private static String lastValue = null; 
    /**
     * Returns the non-empty period IDs of goodsPeriodCategory, each followed by ';': for example,
     * "P1;P2;". It returns null when the query gives no cursor or no rows. The cursor is closed on
     * every path by the finally block.
     */
    private static  String loadPeriodIds(SQLiteDatabase db)
    {
    	
    	String sql = "select waternum as periodID,name as periodName,remark,starttime as beginTime from goodsPeriodCategory";
    		Cursor cursor = null;
    	String strSpid = null ;
    	try
    	{
    		cursor = db.rawQuery(sql, null);
    		if (null==cursor) 
    		{
    		    return strSpid;
    		}
    		if (!cursor.moveToFirst()) 
    		{
    		    return strSpid;
    		}
    		StringBuilder sb = new StringBuilder();
    		while (!cursor.isAfterLast()) 
    		{
    		    String goodsCateID = cursor.getString(0);
    		    // Null or empty IDs are skipped, so no ";;" appears in the result.
    		    if (!TextUtils.isEmpty(goodsCateID)) 
    		    {
    		    	sb.append(goodsCateID);
    		    	sb.append(";");
    		    }
    		    cursor.moveToNext();
    		}
    		return sb.toString();
    	}
    	finally
    	{
    		if (cursor!=null) 
    		{
    			cursor.close();
    		}
    		
    	}
    }
    /**
     * Fills an empty large image name from the small one, then an empty small one from the large
     * one. The order matters only when one column was empty before the first update.
     */
    private String[] imageSyncSql = new String[]{

            "update goodsInfo set largeImage=smallImage where (largeImage is null or largeImage='') and (smallImage not null or smallImage!='')",
            "update goodsInfo set smallImage=largeImage where (smallImage is null or smallImage='') and (largeImage not null or largeImage!='')"
    };
}
