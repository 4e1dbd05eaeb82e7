package com.symetro.emenu.model;

/** Private-kitchen goods row (socket reply columns 0-24). */
public class GoodsDetail {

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
	private float column11;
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
	private String goodsCode;
	private String typeCode;
	private String proCode;
	private String name;
	private String note;
	private String baseGarray;
	private String extraGarray;
	private String firstDemand;
	private String secondDemand;
	private String thirdDemand;
	private boolean checked;
	private boolean saved;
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
	public String getGoodsCode() { return goodsCode; }
	public String getTypeCode() { return typeCode; }
	public String getProCode() { return proCode; }
	public String getName() { return name; }
	public String getNote() { return note; }
	public String getBaseGarray() { return baseGarray; }
	public String getExtraGarray() { return extraGarray; }
	public String getFirstDemand() { return firstDemand; }
	public String getSecondDemand() { return secondDemand; }
	public String getThirdDemand() { return thirdDemand; }
	public boolean isChecked() { return checked; }
	public boolean isSaved() { return saved; }
	public boolean isSoldOut() { return soldOut; }
	public boolean isInPeriod() { return inPeriod; }
	public void setSoldOut(boolean value) { this.soldOut = value; }
	public void setInPeriod(boolean value) { this.inPeriod = value; }
}
