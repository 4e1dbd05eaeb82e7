/*
 * Maps a positional socket reply row onto fields named by column index, then exposes some of them
 * under domain names through getters. It extends ConsumeOrder and overrides getCode, getName and
 * getRemark, so an archive row can appear wherever a ConsumeOrder is listed. Goods-level getters
 * such as getGoodsCode and the demand getters read other columns of the same row. Columns 11 to 13
 * are numeric and the rest are strings, so whoever fills a row must call the matching typed
 * setter. soldOut and inPeriod are not reply columns and are set separately.
 */
package com.symetro.emenu.model;

/**
 * Private-kitchen row (socket reply columns 0-24): an archive of a group, drawn as the ConsumeOrder the console lists
 * (id 0, name 4, remark 10), or a goods of an archive (code 2, name 4, quantity 11, size and demands 14-21).
 */
public class GoodsDetail extends ConsumeOrder {

	/**
	 * column0 to column24 keep the reply columns by position. The named getters below are the only
	 * way to read them.
	 */
	private String column0;
	private String column1;
	private String column2;
	private String column3;
	private String column4;
	private String column5;
	private String column6;
	private String column7;
	private String column8;
	private String column9;
	private String column10;
	/**
	 * Column 11 is the only float column, and getPrice returns it unchanged.
	 */
	private float column11;
	/**
	 * Columns 12 and 13 are stored as doubles, unlike the float column 11.
	 */
	private double column12;
	private double column13;
	private String column14;
	private String column15;
	private String column16;
	private String column17;
	private String column18;
	private String column19;
	private String column20;
	private String column21;
	private String column22;
	private String column23;
	private String column24;
	/**
	 * These two flags do not come from any reply column and both default to false.
	 */
	private boolean soldOut;
	private boolean inPeriod;

	public void setColumn0(String value) { this.column0 = value; }
	public void setColumn1(String value) { this.column1 = value; }
	public void setColumn2(String value) { this.column2 = value; }
	public void setColumn3(String value) { this.column3 = value; }
	public void setColumn4(String value) { this.column4 = value; }
	public void setColumn5(String value) { this.column5 = value; }
	public void setColumn6(String value) { this.column6 = value; }
	public void setColumn7(String value) { this.column7 = value; }
	public void setColumn8(String value) { this.column8 = value; }
	public void setColumn9(String value) { this.column9 = value; }
	public void setColumn10(String value) { this.column10 = value; }
	public void setColumn11(float value) { this.column11 = value; }
	public float getPrice() { return column11; }
	public void setColumn12(double value) { this.column12 = value; }
	public void setColumn13(double value) { this.column13 = value; }
	public void setColumn14(String value) { this.column14 = value; }
	public void setColumn15(String value) { this.column15 = value; }
	public void setColumn16(String value) { this.column16 = value; }
	public void setColumn17(String value) { this.column17 = value; }
	public void setColumn18(String value) { this.column18 = value; }
	public void setColumn19(String value) { this.column19 = value; }
	public void setColumn20(String value) { this.column20 = value; }
	public void setColumn21(String value) { this.column21 = value; }
	public void setColumn22(String value) { this.column22 = value; }
	public void setColumn23(String value) { this.column23 = value; }
	public void setColumn24(String value) { this.column24 = value; }
	public String getGoodsCode() { return column2; }
	/**
	 * getTypeCode and getProCode read columns 14 and 15, the first two of the columns 14 to 21
	 * that a goods row uses.
	 */
	public String getTypeCode() { return column14; }
	public String getProCode() { return column15; }
	@Override
	public String getCode() { return column0; }
	@Override
	public String getName() { return column4; }
	@Override
	public String getRemark() { return column10; }
	public String getNote() { return column16; }
	/**
	 * getBaseGarray and getExtraGarray return columns 17 and 18 as raw strings; no splitting or
	 * parsing happens here.
	 */
	public String getBaseGarray() { return column17; }
	public String getExtraGarray() { return column18; }
	/**
	 * The three demand getters read columns 19, 20 and 21, in that order.
	 */
	public String getFirstDemand() { return column19; }
	public String getSecondDemand() { return column20; }
	public String getThirdDemand() { return column21; }
	/** Sold-out goods count as saved and goods outside the current menu as unchecked: the re-order drops both. */
	public boolean isChecked() { return inPeriod; }
	public boolean isSaved() { return soldOut; }
	public boolean isSoldOut() { return soldOut; }
	public boolean isInPeriod() { return inPeriod; }
	/**
	 * Each setter drives two getters. A fresh row has both flags false, so it reads as unsaved and
	 * unchecked. setSoldOut(true) makes it saved, and setInPeriod(true) makes it checked.
	 */
	public void setSoldOut(boolean value) { this.soldOut = value; }
	public void setInPeriod(boolean value) { this.inPeriod = value; }
}
