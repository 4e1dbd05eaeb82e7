/*
 * Holds one saved goods line of a package. Setters and getters under many names write and read a
 * small set of fields, so values from different callers end up in one place. The only conversion
 * is in setPrice, which narrows a double to the float unit price.
 */
package com.symetro.emenu.model;

/** Saved goods line of a package (ConsumePackageDetail row). */
public class ConsumeGoodsItem {

	private String consumeListId;
	private String id;
	private String packageRecord;
	private String packageId;
	private String sizeId;
	private String packageGroupId;
	private String goodsId;
	private String goodsName;
	private String goodsSize;
	private String sizeName;
	private float unitPrice;
	private float memberPrice;
	private float goodsQty;
	private String goodsDemand;
	private String goodsDemandText;
	private String demandDisplay;
	private String specialDemand;
	private float addPrice;
	private double optionPrice;
	private String optionIds;
	private String optionNames;
	private int sortIndex;

	public String getConsumeListId() { return consumeListId; }
	public void setConsumeListId(String value) { this.consumeListId = value; }
	/**
	 * setConsumeListID writes the same field as setConsumeListId.
	 */
	public void setConsumeListID(String value) { this.consumeListId = value; }
	public String getId() { return id; }
	public void setId(String value) { this.id = value; }
	/**
	 * getDetailId, setDetailId and setConsumeDetailId share the id field with getId and setId.
	 */
	public String getDetailId() { return id; }
	public void setDetailId(String value) { this.id = value; }
	public void setConsumeDetailId(String value) { this.id = value; }
	public String getPackageRecord() { return packageRecord; }
	public void setPackageRecord(String value) { this.packageRecord = value; }
	/**
	 * setBatchId, setBatchKey and setOrderId all overwrite packageRecord, so only the last call's
	 * value is kept.
	 */
	public void setBatchId(String value) { this.packageRecord = value; }
	public void setBatchKey(String value) { this.packageRecord = value; }
	public void setOrderId(String value) { this.packageRecord = value; }
	public String getPackageId() { return packageId; }
	public void setPackageId(String value) { this.packageId = value; }
	/**
	 * setPackageID and setPackageCode also write packageId.
	 */
	public void setPackageID(String value) { this.packageId = value; }
	public void setPackageCode(String value) { this.packageId = value; }
	public String getSizeId() { return sizeId; }
	public void setSizeId(String value) { this.sizeId = value; }
	/**
	 * setSizeID, setSizeCode and setPackageUnit all write sizeId, so a package unit passed in
	 * replaces any size id set before.
	 */
	public void setSizeID(String value) { this.sizeId = value; }
	public void setSizeCode(String value) { this.sizeId = value; }
	public void setPackageUnit(String value) { this.sizeId = value; }
	public String getPackageGroupId() { return packageGroupId; }
	public void setPackageGroupId(String value) { this.packageGroupId = value; }
	/**
	 * setPackageGroupID, setGroupId, setGroupCode and setItemId all write packageGroupId.
	 */
	public void setPackageGroupID(String value) { this.packageGroupId = value; }
	public void setGroupId(String value) { this.packageGroupId = value; }
	public void setGroupCode(String value) { this.packageGroupId = value; }
	public void setItemId(String value) { this.packageGroupId = value; }
	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String value) { this.goodsId = value; }
	/**
	 * setGoodsID and setGoodsCode write goodsId; goodsName can be set but has no getter here.
	 */
	public void setGoodsID(String value) { this.goodsId = value; }
	public void setGoodsCode(String value) { this.goodsId = value; }
	public void setGoodsName(String value) { this.goodsName = value; }
	public String getGoodsSize() { return goodsSize; }
	public void setGoodsSize(String value) { this.goodsSize = value; }
	/**
	 * setUnit writes goodsSize, the same value getGoodsSize returns.
	 */
	public void setUnit(String value) { this.goodsSize = value; }
	public String getSizeName() { return sizeName; }
	public void setSizeName(String value) { this.sizeName = value; }
	/**
	 * setGoodsSizeName writes sizeName.
	 */
	public void setGoodsSizeName(String value) { this.sizeName = value; }
	public float getUnitPrice() { return unitPrice; }
	public void setUnitPrice(float value) { this.unitPrice = value; }
	/**
	 * The double is narrowed to float, so precision is lost: 12.345678901 is stored as about
	 * 12.345679.
	 */
	public void setPrice(double value) { this.unitPrice = (float) value; }
	public float getMemberPrice() { return memberPrice; }
	public void setMemberPrice(float value) { this.memberPrice = value; }
	public float getGoodsQty() { return goodsQty; }
	public void setGoodsQty(float value) { this.goodsQty = value; }
	/**
	 * setQty and setQuantity write goodsQty; getUnitQty returns the same value as getGoodsQty.
	 */
	public void setQty(float value) { this.goodsQty = value; }
	public void setQuantity(float value) { this.goodsQty = value; }
	public float getUnitQty() { return goodsQty; }
	public String getGoodsDemand() { return goodsDemand; }
	public void setGoodsDemand(String value) { this.goodsDemand = value; }
	/**
	 * getDemand, setDemand, setDemandCodes and setSpec all share goodsDemand.
	 */
	public String getDemand() { return goodsDemand; }
	public void setDemand(String value) { this.goodsDemand = value; }
	public void setDemandCodes(String value) { this.goodsDemand = value; }
	public void setSpec(String value) { this.goodsDemand = value; }
	public String getGoodsDemandText() { return goodsDemandText; }
	public void setGoodsDemandText(String value) { this.goodsDemandText = value; }
	/**
	 * getDemandText, setDemandText and setFlavor share goodsDemandText.
	 */
	public String getDemandText() { return goodsDemandText; }
	public void setDemandText(String value) { this.goodsDemandText = value; }
	public void setFlavor(String value) { this.goodsDemandText = value; }
	/**
	 * demandDisplay is a separate field from the demand text and has no getter here.
	 */
	public void setDemandDisplay(String value) { this.demandDisplay = value; }
	public String getSpecialDemand() { return specialDemand; }
	public void setSpecialDemand(String value) { this.specialDemand = value; }
	/**
	 * setNote writes specialDemand.
	 */
	public void setNote(String value) { this.specialDemand = value; }
	public float getAddPrice() { return addPrice; }
	public void setAddPrice(float value) { this.addPrice = value; }
	/**
	 * setAmount and setExtraPrice both write addPrice, which getAddPrice returns.
	 */
	public void setAmount(float value) { this.addPrice = value; }
	public void setExtraPrice(float value) { this.addPrice = value; }
	/**
	 * optionPrice, optionIds and optionNames can be set but have no getter here.
	 */
	public void setOptionPrice(double value) { this.optionPrice = value; }
	public void setOptionIds(String value) { this.optionIds = value; }
	public void setOptionNames(String value) { this.optionNames = value; }
	public void setSortIndex(int value) { this.sortIndex = value; }
	/**
	 * setDiscount writes sortIndex, so calling it after setSortIndex replaces the sort order
	 * value.
	 */
	public void setDiscount(int value) { this.sortIndex = value; }
}
