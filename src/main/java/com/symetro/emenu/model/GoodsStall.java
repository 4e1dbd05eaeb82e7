/*
 * Holds one kitchen stall row. getId returns the stall code rather than waterNum, and getName
 * returns the stall name.
 */
package com.symetro.emenu.model;

/** Goods stall (kitchen section) of the GoodsStall table. */
public class GoodsStall {

	private String waterNum;
	private String code;
	private String name;

	public void setWaterNum(String value) { this.waterNum = value; }
	public void setCode(String value) { this.code = value; }
	public String getId() { return code; }
	public String getName() { return name; }
	public void setName(String value) { this.name = value; }
}
