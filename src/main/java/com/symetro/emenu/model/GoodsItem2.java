/*
 * Holds one menu goods row, filled through setters named after the table columns and read through
 * getters named for the menu views. Many getters are aliases of one field: four return goodsId,
 * two return typeDetailId and two return the profit rank. A single setter call therefore shows
 * under every alias. Flags are plain booleans returned unchanged, and no value is computed except
 * the widening in getPrice.
 */
package com.symetro.emenu.model;

/** Goods shown on a menu page (GoodsInfo row, list view). */
public class GoodsItem2 {

	private String goodsId;
	private String goodsName;
	private String aliasName;
	private String typeId;
	private String typeDetailId;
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
	private int serialNo;
	private int profitRank;
	private int packageType;
	private String freeMark;
	private String titleFirst;
	private String titleSecond;

	public String getGoodsId() { return goodsId; }
	public String getGoodsCode() { return goodsId; }
	public void setGoodsId(String value) { this.goodsId = value; }
	public String getId() { return goodsId; }
	public String getCode() { return goodsId; }
	public void setGoodsName(String value) { this.goodsName = value; }
	public String getName() { return goodsName; }
	public void setAliasName(String value) { this.aliasName = value; }
	public void setTypeId(String value) { this.typeId = value; }
	/**
	 * getGroupId returns the type id; getChildId and getLocation both return typeDetailId.
	 */
	public String getGroupId() { return typeId; }
	public void setTypeDetailId(String value) { this.typeDetailId = value; }
	public String getChildId() { return typeDetailId; }
	public String getLocation() { return typeDetailId; }
	public void setSizeName(String value) { this.sizeName = value; }
	public String getUnit() { return sizeName; }
	/**
	 * getUnitPrice and getVipPrice return the stored floats as they are.
	 */
	public float getUnitPrice() { return unitPrice; }
	public void setUnitPrice(float value) { this.unitPrice = value; }
	/**
	 * Widens the float unit price to double, so a value set as 12.3f comes back as about
	 * 12.300000190734863, not exactly 12.3.
	 */
	public double getPrice() { return unitPrice; }
	public float getMemberPrice() { return memberPrice; }
	public void setMemberPrice(float value) { this.memberPrice = value; }
	public float getVipPrice() { return memberPrice; }
	public void setLargeImage(String value) { this.largeImage = value; }
	/**
	 * getImagePath returns the large image value and getImageName the small image value. Neither
	 * is derived from the other.
	 */
	public String getImagePath() { return largeImage; }
	public void setSmallImage(String value) { this.smallImage = value; }
	public String getImageName() { return smallImage; }
	public void setSpecialFlag(boolean value) { this.specialFlag = value; }
	public boolean isSpecial() { return specialFlag; }
	public void setPackageFlag(boolean value) { this.packageFlag = value; }
	public boolean isPackage() { return packageFlag; }
	public void setNewFlag(boolean value) { this.newFlag = value; }
	public boolean isNew() { return newFlag; }
	public void setTimeFlag(boolean value) { this.timeFlag = value; }
	/**
	 * isTimePrice reads timeFlag, which is set only through setTimeFlag.
	 */
	public boolean isTimePrice() { return timeFlag; }
	public void setRecommendFlag(boolean value) { this.recommendFlag = value; }
	public boolean isRecommend() { return recommendFlag; }
	public void setIntroduction(String value) { this.introduction = value; }
	public String getIntro() { return introduction; }
	public void setSerialNo(int value) { this.serialNo = value; }
	public void setProfitRank(int value) { this.profitRank = value; }
	/**
	 * getProfitLevel and getProfitTag both return the same profit rank set by setProfitRank.
	 */
	public int getProfitLevel() { return profitRank; }
	public int getProfitTag() { return profitRank; }
	public void setPackageType(int value) { this.packageType = value; }
	public void setFreeMark(String value) { this.freeMark = value; }
	/**
	 * The free mark is returned unchanged as a string; it is not converted to a boolean.
	 */
	public String getTemporaryFlag() { return freeMark; }
	public String getTitleFirst() { return titleFirst; }
	public String getTitleSecond() { return titleSecond; }
	/**
	 * Returns the goods name, not a separate stored title.
	 */
	public String getTitleThird() { return goodsName; }
}
