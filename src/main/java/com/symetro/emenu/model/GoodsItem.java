/*
 * Holds one search hit, with getId, getName, getUnit and getPrice reading goodsId, goodsName,
 * sizeName and unitPrice. The member price is stored through its setter, but the only price getter
 * returns the unit price.
 */
package com.symetro.emenu.model;

/** Goods search result: id, name, size and prices. */
public class GoodsItem {

	private String goodsId;
	private String goodsName;
	private String sizeName;
	private float unitPrice;
	private float memberPrice;

	public void setGoodsId(String value) { this.goodsId = value; }
	public String getId() { return goodsId; }
	public void setGoodsName(String value) { this.goodsName = value; }
	public String getName() { return goodsName; }
	public void setSizeName(String value) { this.sizeName = value; }
	public String getUnit() { return sizeName; }
	public void setUnitPrice(float value) { this.unitPrice = value; }
	public float getPrice() { return unitPrice; }
	public void setMemberPrice(float value) { this.memberPrice = value; }
}
