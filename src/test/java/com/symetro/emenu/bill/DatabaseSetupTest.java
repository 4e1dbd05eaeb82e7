/*
 * Checks DatabaseSetup.importData, which turns the source tables into the app tables, under
 * Robolectric on one database shared by the process. setUp empties the order tables and rewrites
 * the source tables from SOURCE_ROWS. Each test then runs an import with the static
 * DatabaseSetup.mode set first, and reads single values back through query. Mode 4 imports
 * everything, mode 0 only users, mode 1 goods, and mode 7 is refused.
 */
package com.symetro.emenu.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.symetro.emenu.util.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Importing downloaded source rows into the app tables, as DataUpdateTask does after a download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35)
public class DatabaseSetupTest {

	/** Source rows as the POS server sends them (from stubs/data.sql): "Table(cols)", then the values. */
	public static final String[][] SOURCE_ROWS = {
		{"GoodsDepartment(waterNum,name,orderCode,remark)", "1", "热菜", "1", ""},
		{"GoodsType(waterNum,GoodsDepartmentID,name,orderCode,remark)", "11", "1", "小炒", "1", ""},
		{"GoodsUnit(waterNum,name,remark)", "1", "份", ""},
		{"GoodsSizeType(waterNum,GoodsSizeName,isDefault,remark)", "1", "例牌", "1", ""},
		{"GoodsSizeType(waterNum,GoodsSizeName,isDefault,remark)", "2", "大份", "0", ""},
		{"GoodsPriceType(waterNum,GoodsPriceTypeName,remark)", "1", "标准价", ""},
		{"Goods(waterNum,name,GoodsDepartmentID,GoodsTypeID,GoodsUnitID,LittlePicFileName,PackageStatus,ServiceMoneyType)", "G001", "宫保鸡丁", "1", "11", "1", "G001", "0", "0"},
		{"Goods(waterNum,name,GoodsDepartmentID,GoodsTypeID,GoodsUnitID,LittlePicFileName,PackageStatus,ServiceMoneyType)", "G002", "麻婆豆腐", "1", "11", "1", "G002", "0", "0"},
		{"Goods(waterNum,name,GoodsDepartmentID,GoodsTypeID,GoodsUnitID,LittlePicFileName,PackageStatus,ServiceMoneyType)", "G005", "午市套餐", "1", "11", "1", "G005", "1", "0"},
		{"GoodsPrice(goodsID,GoodsSizeTypeID,GoodsPriceTypeID,NonMemberPrice,MemberPrice,isDefault,remark)", "G001", "1", "1", "38", "34", "1", ""},
		{"GoodsPrice(goodsID,GoodsSizeTypeID,GoodsPriceTypeID,NonMemberPrice,MemberPrice,isDefault,remark)", "G001", "2", "1", "48", "44", "0", ""},
		{"GoodsPrice(goodsID,GoodsSizeTypeID,GoodsPriceTypeID,NonMemberPrice,MemberPrice,isDefault,remark)", "G002", "1", "1", "28", "25", "1", ""},
		{"GoodsPrice(goodsID,GoodsSizeTypeID,GoodsPriceTypeID,NonMemberPrice,MemberPrice,isDefault,remark)", "G005", "1", "1", "68", "60", "1", ""},
		{"GoodsMethodList(WaterNum,Name,isNumber,AddPrice,Remark)", "1", "少油", "0", "0", ""},
		{"GoodsMethodList(WaterNum,Name,isNumber,AddPrice,Remark)", "2", "加肉", "1", "5", ""},
		{"GoodsMethodDetail(goodsID,goodsMethodListID)", "G001", "1"},
		{"GoodsMethodDetail(goodsID,goodsMethodListID)", "G001", "2"},
		{"GoodsTasteList(WaterNum,Name,Remark)", "1", "微辣", ""},
		{"GoodsTasteDetail(goodsID,goodsTasteListID)", "G001", "1"},
		{"GoodsRequirementList(WaterNum,Name,Remark)", "1", "先上", ""},
		{"GoodsPackageGroup(waterNum,PackageListID,name,number,code)", "1", "G005", "主菜", "1", "PG1"},
		{"GoodsPackageAlternative(PackageGroupID,goodsID,number,isDefault,addPrice)", "1", "G001", "1", "1", "0"},
		{"GoodsPackageAlternative(PackageGroupID,goodsID,number,isDefault,addPrice)", "1", "G002", "1", "0", "0"},
		{"KeyFloor(waterNum,name,remark)", "1", "一楼大厅", ""},
		{"KeyType(waterNum,name,minConsume,serviceMoneyType,serviceMoney,remark)", "1", "散台", "0", "0", "0", ""},
		{"KeyInfo(waterNum,KeyTypeID,KeyFloorID,name,maxNumber,isLock,lockUserID,remark,keyStatus,bookStatus)", "T01", "1", "1", "A1", "4", "0", "", "", "0", "0"},
		{"UserInfo(waterNum,name,sex,password,cardinfo,code)", "001", "张三", "1", "40616B7D0ACF4829AECCDB3C142BFB6F82E84B74", "", "001"},
		{"UserInfo(waterNum,name,sex,password,cardinfo,code)", "002", "李四", "0", "40616B7D0ACF4829AECCDB3C142BFB6F82E84B74", "", "002"},
		{"PowerList(waterNum,code,showname)", "1", "WAITER", "点菜"},
		{"PowerList(waterNum,code,showname)", "4", "PAD_CANCEL_POWER", "退菜"},
		{"UserPower(userID,powerlistID)", "001", "1"},
		{"UserPower(userID,powerlistID)", "001", "4"},
		{"UserPower(userID,powerlistID)", "002", "1"},
		{"Member(waterNum,name,sex,IsAvailable,remark)", "M001", "王五", "1", "1", ""},
		{"MemberCard(cardCode,memberID)", "C1001", "M001"},
	};

	@Before
	public void setUp() {
		// As MyApplication does, once per process: later tests keep the first helper, as the DAOs do.
		if (AppSettings.appContext == null) {
			AppSettings.appContext = RuntimeEnvironment.getApplication();
			AppSettings.init(AppSettings.appContext);
			AppSettings.loadSettings();
		}
		// Cleared so a list id from an earlier test does not carry over;
		// goodsImportDropsOrderLinesOfVanishedGoods sets its own.
		AppSettings.consumeListId = "";
		SQLiteDatabase db = AppSettings.databaseHelper.getWritableDatabase();
		// Order tables are emptied so lines inserted by one test do not reach the next.
		for (String table : new String[] {"ConsumeList", "ConsumeDetail", "ConsumePackageDetail", "Evaluation"}) {
			db.delete(table, null, null);
		}
		writeSourceRows();
	}

	/** Replaces the rows of the import source tables with SOURCE_ROWS. */
	public static void writeSourceRows() {
		SQLiteDatabase db = AppSettings.databaseHelper.getWritableDatabase();
		for (String[] row : SOURCE_ROWS) {
			// All source tables are cleared in a first pass, before any insert. Tables with
			// several rows, such as GoodsPrice with four, would otherwise lose the rows already
			// inserted when later rows cleared them again. The table name is the text before "(":
			// "GoodsPrice(goodsID,…)" gives "GoodsPrice".
			db.delete(row[0].substring(0, row[0].indexOf('(')), null, null);
		}
		for (String[] row : SOURCE_ROWS) {
			String[] values = Arrays.copyOfRange(row, 1, row.length);
			// One placeholder per value. For four values this builds "?,?,?" plus "?", and the
			// values are bound as parameters.
			db.execSQL("insert into " + row[0] + " values(" + "?,".repeat(values.length - 1) + "?)", values);
		}
	}

	private static String query(String sql) {
		try (Cursor c = AppSettings.databaseHelper.getReadableDatabase().rawQuery(sql, null)) {
			// Returns the first column of the first row, or null when the query gives no row.
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	private static boolean importMode(int mode) {
		// mode is static and must be set before the object is built and importData runs.
		DatabaseSetup.mode = mode;
		return new DatabaseSetup(AppSettings.appContext).importData();
	}

	@Test
	public void fullImportFillsEveryGroup() {
		assertTrue(importMode(4));
		assertEquals("2", query("select count(*) from Users"));
		// Rights are sorted before group_concat so the result does not depend on row order.
		assertEquals("PAD_CANCEL_POWER,WAITER", query("select group_concat(rightID) from (select rightID from UserRights where userID='001' order by rightID)"));
		assertEquals("1", query("select count(*) from MemberInfo where memberCard='C1001'"));
		// one row per goods at its default size under the first price type
		assertEquals("G001|例牌|38.0|份|1", query("select goodsID||'|'||sizeName||'|'||unitPrice||'|'||unitName||'|'||typeID from GoodsInfo where goodsID='G001'"));
		assertEquals("1", query("select packageFlag from GoodsInfo where goodsID='G005'"));
		// Four, one per GoodsPrice row: two sizes of G001, and one each of G002 and G005.
		assertEquals("4", query("select count(*) from GoodsSizeDetail"));
		// requirement x every goods (3), plus the taste and the two methods of G001
		assertEquals("6", query("select count(*) from GoodsDemandDetail"));
		// The second method has isNumber 1 and AddPrice 5, which import as chargeFlag 1 and
		// chargeFee 5.
		assertEquals("1", query("select count(*) from GoodsDemand where typeID='0000' and demandID='2' and chargeFlag=1 and chargeFee=5"));
		// Both alternatives of package group 1 are imported for package G005 at size 1.
		assertEquals("2", query("select count(*) from PackageAlternative where packageID='G005' and sizeID='1'"));
		assertEquals("A1", query("select tableName from TableInfo where tableID='T01'"));
	}

	@Test
	public void partialModesRefreshOnlyTheirGroup() {
		assertTrue(importMode(4));
		SQLiteDatabase db = AppSettings.databaseHelper.getWritableDatabase();
		// The Goods source is emptied and a user renamed, so each later import shows which group
		// it refreshed.
		db.delete("Goods", null, null);
		db.execSQL("update UserInfo set name=? where waterNum=?", new String[] {"张三丰", "001"});
		assertTrue(importMode(0));
		// Mode 0 takes the new user name, while GoodsInfo keeps the three goods of the full import
		// despite the empty Goods source.
		assertEquals("张三丰", query("select userName from Users where userID='001'"));
		assertEquals("3", query("select count(*) from GoodsInfo"));
		// Mode 7 returns false and leaves the users at two.
		assertFalse(importMode(7));
		assertEquals("2", query("select count(*) from Users"));
	}

	@Test
	public void goodsImportDropsOrderLinesOfVanishedGoods() {
		assertTrue(importMode(4));
		SQLiteDatabase db = AppSettings.databaseHelper.getWritableDatabase();
		String sql = "insert into ConsumeDetail(ID,consumeListID,goodsID) values(?,?,?)";
		// Three order lines: 1 and 2 on list L1 with G001 and G002, and 3 on list L2 with G002.
		db.execSQL(sql, new String[] {"1", "L1", "G001"});
		db.execSQL(sql, new String[] {"2", "L1", "G002"});
		db.execSQL(sql, new String[] {"3", "L2", "G002"});
		db.delete("Goods", "waterNum=?", new String[] {"G002"});
		AppSettings.consumeListId = "L1";
		assertTrue(importMode(1));
		assertTrue(DatabaseSetup.consumeDetailsRemoved);
		assertEquals("1", query("select group_concat(ID) from ConsumeDetail"));
	}
}
