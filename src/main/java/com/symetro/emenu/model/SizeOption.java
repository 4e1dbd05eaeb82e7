/*
 * Holds one size of a goods with its normal and member prices, a remark and a default flag.
 * Several getters are aliases of the same field, so callers may use either name.
 */
package com.symetro.emenu.model;

/** Size (spec) of one goods with its prices (GoodsSizeDetail row). */
public class SizeOption {

	private String goodsId;
	private String sizeId;
	private String sizeName;
	private float unitPrice;
	private float memberPrice;
	private String remark;
	private boolean defaultFlag;

	public void setGoodsId(String value) { this.goodsId = value; }
	public void setSizeId(String value) { this.sizeId = value; }
	/**
	 * getId and getCode both return sizeId, and getSizeName and getName both return sizeName.
	 */
	public String getId() { return sizeId; }
	public String getCode() { return sizeId; }
	public String getSizeName() { return sizeName; }
	public void setSizeName(String value) { this.sizeName = value; }
	public String getName() { return sizeName; }
	/**
	 * getUnitPrice and getPrice read unitPrice, and getMemberPrice and getVipPrice read
	 * memberPrice. goodsId, remark and defaultFlag are only written.
	 */
	public float getUnitPrice() { return unitPrice; }
	public void setUnitPrice(float value) { this.unitPrice = value; }
	public float getPrice() { return unitPrice; }
	public float getMemberPrice() { return memberPrice; }
	public void setMemberPrice(float value) { this.memberPrice = value; }
	public float getVipPrice() { return memberPrice; }
	public void setRemark(String value) { this.remark = value; }
	public void setDefault(boolean value) { this.defaultFlag = value; }
}
