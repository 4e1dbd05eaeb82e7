/*
 * Holds a private-kitchen group that is filled in one of two ways. A new group's typed input
 * arrives through setTableNo and setTableName, and a reply row arrives through setColumn0 to
 * setColumn4. Both paths end in the same fields, so getName and getRemark read either source.
 */
package com.symetro.emenu.model;

/** Private-kitchen group (table and consume list), also a socket reply row (columns 0-4). */
public class OrderGroup {

	private String consumeListId;
	private String tableNo;
	private String tableName;
	private String remark;
	private String column4;

	public void setConsumeListId(String value) { this.consumeListId = value; }
	/**
	 * getId and getGroupCode both return the consume list id, which only setConsumeListId and
	 * setColumn0 write.
	 */
	public String getId() { return consumeListId; }
	public String getGroupCode() { return consumeListId; }
	/** A new group's typed name, shown as its name. */
	public void setTableNo(String value) { this.tableName = value; }
	/** A new group's typed memo, shown as its remark. */
	public void setTableName(String value) { this.remark = value; }
	public String getName() { return tableName; }
	public String getRemark() { return remark; }
	// Reply columns: id, code, name, remark, date.
	public void setColumn0(String value) { this.consumeListId = value; }
	/**
	 * tableNo is written only here, from reply column 1; setTableNo does not touch it.
	 */
	public void setColumn1(String value) { this.tableNo = value; }
	public void setColumn2(String value) { this.tableName = value; }
	public void setColumn3(String value) { this.remark = value; }
	public void setColumn4(String value) { this.column4 = value; }
}
