/*
 * Holds two lookup tables that initMappings fills: one maps lowercase database table names to
 * class names, the other maps field keys to property names. Both maps are public and static and
 * start empty, so every lookup returns null until initMappings has run. Each later call clears and
 * refills them, which discards any entries added elsewhere.
 */
package com.symetro.emenu.bill;

import java.util.HashMap;

/**
 * 表和字段名映射表
 */
public final class DbNameMappings {

	/**
	 * Each key is a tableClassMap key followed by a column name. For example, "goods" +
	 * "goodssizename" gives "goodsgoodssizename", which maps to "sizeName". Different tables may
	 * map to the same property name.
	 */
	public static HashMap fieldNameMap = new HashMap ();
	/**
	 * Several table names share one class; for example, the three demand-list tables all map to
	 * "GoodsDemand". The map is a raw HashMap, so get returns Object and callers must cast the
	 * result.
	 */
	public static HashMap tableClassMap = new HashMap ();
	
	public static void initMappings()	{
		tableClassMap.clear();
		tableClassMap.put("userinfo","Users");
		tableClassMap.put("goodsdepartment","GoodsTypeInfo");
		tableClassMap.put("goodstype","GoodsTypeDetail");
		tableClassMap.put("goodssizetype", "GoodsSize");
		tableClassMap.put("goodsmethodlist","GoodsDemand");
		tableClassMap.put("goodstastelist","GoodsDemand");
		tableClassMap.put("goodsrequirementlist","GoodsDemand");
		tableClassMap.put("goods","GoodsInfo");
		tableClassMap.put("keytype","TableType");
		tableClassMap.put("keyfloor","TableLocation");
		tableClassMap.put("keyinfo","TableInfo");
		tableClassMap.put("goodsperiodcategory","SupplyPeriod");
		tableClassMap.put("member","MemberInfo");
		tableClassMap.put("allsingleremark","BillRemarks");
		tableClassMap.put("goodscancelreason","CancelReasons");
		tableClassMap.put("donatereason","GiftReasons");
		tableClassMap.put("goodspackagegroup","PackageGroup");
		tableClassMap.put("goodspricetype","PriceType");
	
		fieldNameMap.clear();  
		fieldNameMap.put("userinfoname","userName");
		fieldNameMap.put("goodsdepartmentname","typeName");
		fieldNameMap.put("goodstypename","typeDetailName");
		fieldNameMap.put("goodssizetypegoodssizename","sizeName");
		fieldNameMap.put("goodsmethodlistname","demandName");
		fieldNameMap.put("goodstastelistname","demandName");
		fieldNameMap.put("goodsrequirementlistname","demandName");
		fieldNameMap.put("goodsname","goodsName");
		fieldNameMap.put("goodsgoodssizename","sizeName");
		fieldNameMap.put("goodssimplecomment","introduction");
		fieldNameMap.put("goodssecondname","aliasName");
		fieldNameMap.put("keytypename","typeName");
		fieldNameMap.put("keyfloorname","locationName");
		fieldNameMap.put("keyinfoname","tableName");
		fieldNameMap.put("goodsperiodcategoryname","periodName");
		fieldNameMap.put("membername","memberName");
		fieldNameMap.put("allsingleremarkname","remark");
		fieldNameMap.put("goodscancelreasonname","reason");
		fieldNameMap.put("donatereasonname","reason");
		fieldNameMap.put("goodspackagegroupname","groupName");
		fieldNameMap.put("goodspricetypegoodspricetypename","typeName");
	}
}
