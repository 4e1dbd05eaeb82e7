/*
 * Holds one row of a socket reply as numbered columns, plus the consume list id, table name and
 * table number. Columns 10 to 12 are numbers and the rest are text. toOrderItem reads a booking
 * dish row from fixed columns and passes it to BillRecord.toOrderItem, which adds the goods name
 * and size from the menu.
 */
package com.symetro.emenu.model;

/** Booking or private-kitchen order row (socket reply columns 0-23). */
public class ConsumeOrder {

	private String consumeListId;
	private String tableName;
	private String tableNo;
	/**
	 * Text columns start as empty strings, so an unset column reads as "" rather than null; the
	 * numeric columns start at 0.
	 */
	private String column0 = "";
	private String column1 = "";
	private String column2 = "";
	private String column3 = "";
	private String column4 = "";
	private String column5 = "";
	private String column6 = "";
	private String column7 = "";
	private String column8 = "";
	private String column9 = "";
	/**
	 * Columns 10, 11 and 12 are numbers and have setters only.
	 */
	private float column10;
	private double column11;
	private double column12;
	private String column13 = "";
	private String column14 = "";
	private String column15 = "";
	private String column16 = "";
	private String column17 = "";
	private String column18 = "";
	private String column19 = "";
	private String column20 = "";
	private String column21 = "";
	private String column22 = "";
	private String column23 = "";

	public void setConsumeListId(String value) { this.consumeListId = value; }
	/**
	 * getCode returns the consume list id.
	 */
	public String getCode() { return consumeListId; }
	public void setTableName(String value) { this.tableName = value; }
	/** A private-kitchen archive keeps its name as tableNo and its remark as tableName (see ConsumeListLoadTask). */
	public String getName() { return tableNo; }
	public void setTableNo(String value) { this.tableNo = value; }
	public String getRemark() { return tableName; }
	/** A booking dish row (detail, booking, goods, ..., number at 10, price at 11) as an order line. */
	public OrderItem toOrderItem() {
		// Only the detail, booking and goods ids, the number and the price are copied; remark,
		// taste, cook method and unit name stay null in the record.
		BillRecord record = new BillRecord();
		record.setDetailId(column0);
		record.setBookId(column1);
		record.setGoodsId(column2);
		// The amount becomes column10 times column11: a number of 2 at a price of 18.5 gives 37.0.
		record.setNumber(column10);
		record.setPrice(column11);
		// The record passed is never null, so an item is always returned, even when the goods id
		// is not in the menu.
		return BillRecord.toOrderItem(record);
	}
	public String getColumn0() { return column0; }
	public void setColumn0(String value) { this.column0 = value; }
	public String getColumn1() { return column1; }
	public void setColumn1(String value) { this.column1 = value; }
	public String getColumn2() { return column2; }
	public void setColumn2(String value) { this.column2 = value; }
	public String getColumn3() { return column3; }
	public void setColumn3(String value) { this.column3 = value; }
	public String getColumn4() { return column4; }
	public void setColumn4(String value) { this.column4 = value; }
	public String getColumn5() { return column5; }
	public void setColumn5(String value) { this.column5 = value; }
	public String getColumn6() { return column6; }
	public void setColumn6(String value) { this.column6 = value; }
	public String getColumn7() { return column7; }
	public void setColumn7(String value) { this.column7 = value; }
	public String getColumn8() { return column8; }
	public void setColumn8(String value) { this.column8 = value; }
	public String getColumn9() { return column9; }
	public void setColumn9(String value) { this.column9 = value; }
	public void setColumn10(float value) { this.column10 = value; }
	public void setColumn11(double value) { this.column11 = value; }
	/**
	 * column12 can be set but has no getter here.
	 */
	public void setColumn12(double value) { this.column12 = value; }
	public String getColumn13() { return column13; }
	public void setColumn13(String value) { this.column13 = value; }
	public String getColumn14() { return column14; }
	public void setColumn14(String value) { this.column14 = value; }
	public String getColumn15() { return column15; }
	public void setColumn15(String value) { this.column15 = value; }
	public String getColumn16() { return column16; }
	public void setColumn16(String value) { this.column16 = value; }
	public String getColumn17() { return column17; }
	public void setColumn17(String value) { this.column17 = value; }
	public String getColumn18() { return column18; }
	public void setColumn18(String value) { this.column18 = value; }
	public String getColumn19() { return column19; }
	public void setColumn19(String value) { this.column19 = value; }
	public String getColumn20() { return column20; }
	public void setColumn20(String value) { this.column20 = value; }
	public String getColumn21() { return column21; }
	public void setColumn21(String value) { this.column21 = value; }
	public String getColumn22() { return column22; }
	public void setColumn22(String value) { this.column22 = value; }
	/**
	 * column23 has a setter but no getter in this class.
	 */
	public void setColumn23(String value) { this.column23 = value; }
}
