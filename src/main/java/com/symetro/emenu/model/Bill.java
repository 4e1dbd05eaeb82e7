/*
 * Holds one goods record as plain fields, filled through setters and read through getters. Many
 * getters are extra names for the same field, so callers that expect different names all see the
 * same value. Nothing is computed here except the float-to-double widening in getPrice. Some
 * fields, such as the alias name, small image and help code, can be set but have no getter, and
 * the two title fields have no setter.
 */
package com.symetro.emenu.model;

/** Full goods record (GoodsInfo row) with size, unit, flags and translations. */
public class Bill {

	private String goodsId;
	private String goodsName;
	private String aliasName;
	private String typeId;
	private String typeDetailId;
	private String sizeId;
	private String sizeName;
	private float unitPrice;
	private float memberPrice;
	private String largeImage;
	private String smallImage;
	private boolean specialFlag;
	private boolean packageFlag;
	private boolean newFlag;
	private boolean timeFlag;
	private boolean recommendFlag;
	private String introduction;
	private String serialNo;
	private int profitRank;
	private String helpCode;
	private String supplyPeriod;
	private boolean chargeFlag;
	private boolean chargeFormat;
	private float chargeFee;
	private boolean weightFlag;
	private boolean pointFlag;
	private String remark;
	private String unitId;
	private String unitName;
	private int packageType;
	private String titleFirst;
	private String titleSecond;

	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String value) { this.goodsId = value; }
	/**
	 * getId, getCode and getItemId all return goodsId, so setting it once serves every caller that
	 * uses these names.
	 */
	public String getId() { return goodsId; }
	public String getCode() { return goodsId; }
	public String getItemId() { return goodsId; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String value) { this.goodsName = value; }
	public String getName() { return goodsName; }
	/**
	 * getBillNo returns the goods name, not a separate number, so it changes whenever setGoodsName
	 * is called.
	 */
	public String getBillNo() { return goodsName; }
	public void setAliasName(String value) { this.aliasName = value; }
	public String getTypeId() { return typeId; }
	public void setTypeId(String value) { this.typeId = value; }
	public String getTypeDetailId() { return typeDetailId; }
	public void setTypeDetailId(String value) { this.typeDetailId = value; }
	public String getSizeId() { return sizeId; }
	public void setSizeId(String value) { this.sizeId = value; }
	/**
	 * getSizeCode and getSpecCode both return sizeId, the same value as getSizeId.
	 */
	public String getSizeCode() { return sizeId; }
	public String getSpecCode() { return sizeId; }
	public String getSizeName() { return sizeName; }
	public void setSizeName(String value) { this.sizeName = value; }
	public float getUnitPrice() { return unitPrice; }
	public void setUnitPrice(float value) { this.unitPrice = value; }
	/**
	 * The stored price is a float widened to double, so the value keeps float precision: a stored
	 * 0.1f reads back as about 0.10000000149, not 0.1.
	 */
	public double getPrice() { return unitPrice; }
	public float getMemberPrice() { return memberPrice; }
	public void setMemberPrice(float value) { this.memberPrice = value; }
	/**
	 * getVipPrice is another name for the member price and returns the same float as
	 * getMemberPrice.
	 */
	public float getVipPrice() { return memberPrice; }
	public void setLargeImage(String value) { this.largeImage = value; }
	/**
	 * getImagePath returns the large image; the small image can be set but is never returned here.
	 */
	public String getImagePath() { return largeImage; }
	public void setSmallImage(String value) { this.smallImage = value; }
	public boolean isSpecialFlag() { return specialFlag; }
	public void setSpecialFlag(boolean value) { this.specialFlag = value; }
	public boolean isPackageFlag() { return packageFlag; }
	public void setPackageFlag(boolean value) { this.packageFlag = value; }
	/**
	 * isPackage and isPartial both return packageFlag, so they always agree with isPackageFlag.
	 */
	public boolean isPackage() { return packageFlag; }
	public boolean isPartial() { return packageFlag; }
	public void setNewFlag(boolean value) { this.newFlag = value; }
	public boolean isTimeFlag() { return timeFlag; }
	public void setTimeFlag(boolean value) { this.timeFlag = value; }
	public void setRecommendFlag(boolean value) { this.recommendFlag = value; }
	public void setIntroduction(String value) { this.introduction = value; }
	public String getIntro() { return introduction; }
	public void setSerialNo(String value) { this.serialNo = value; }
	public void setProfitRank(int value) { this.profitRank = value; }
	public void setHelpCode(String value) { this.helpCode = value; }
	public void setSupplyPeriod(String value) { this.supplyPeriod = value; }
	public void setChargeFlag(boolean value) { this.chargeFlag = value; }
	/**
	 * isExtraPayAllowed reads chargeFlag, and isDemandPayAllowed below reads chargeFormat; the
	 * charge fee itself has no getter.
	 */
	public boolean isExtraPayAllowed() { return chargeFlag; }
	public void setChargeFormat(boolean value) { this.chargeFormat = value; }
	public boolean isDemandPayAllowed() { return chargeFormat; }
	public void setChargeFee(float value) { this.chargeFee = value; }
	public boolean isWeightFlag() { return weightFlag; }
	public void setWeightFlag(boolean value) { this.weightFlag = value; }
	public void setPointFlag(boolean value) { this.pointFlag = value; }
	public void setRemark(String value) { this.remark = value; }
	/**
	 * getPriceMode and getTemporaryFlag both return the remark text, so all three values change
	 * together through setRemark.
	 */
	public String getPriceMode() { return remark; }
	public String getTemporaryFlag() { return remark; }
	public String getUnitId() { return unitId; }
	public void setUnitId(String value) { this.unitId = value; }
	public String getUnitName() { return unitName; }
	public void setUnitName(String value) { this.unitName = value; }
	/**
	 * getUnit is a second name for the unit name; the unit id has its own getter above.
	 */
	public String getUnit() { return unitName; }
	public int getPackageType() { return packageType; }
	public void setPackageType(int value) { this.packageType = value; }
	/**
	 * getType returns packageType, the same int as getPackageType.
	 */
	public int getType() { return packageType; }
	/**
	 * titleFirst and titleSecond have no setter in this class, so these getters return null;
	 * getTitleThird returns the goods name instead.
	 */
	public String getTitleFirst() { return titleFirst; }
	public String getTitleSecond() { return titleSecond; }
	public String getTitleThird() { return goodsName; }
}
