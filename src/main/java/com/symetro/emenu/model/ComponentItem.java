/*
 * Holds one goods choice inside a package group, together with its quantity, extra price and
 * chosen demands. Most fields can be reached under several setter and getter names, all writing or
 * reading the same value. Nothing is computed here, so any total must be worked out by the caller
 * from the quantity and extra price.
 */
package com.symetro.emenu.model;

/** Goods that can fill one slot of a package group. */
public class ComponentItem {

	/**
	 * id is the detail id: setId, setDetailId and getDetailId all share it.
	 */
	private String id;
	private String packageId;
	private String sizeID;
	private String goodsId;
	private String goodsName;
	private String goodsSize;
	private String sizeName;
	private float goodsQty;
	private float addPrice;
	private double optionPrice;
	private double price;
	private String groupId;
	private String groupName;
	private String smallImage;
	private String goodsDemand;
	private String goodsDemandText;
	private String specialDemand;
	private String demandRemark;
	private String optionIds;
	private String optionNames;
	private String consumeListID;
	private int sequence;
	private int state;

	public void setId(String value) { this.id = value; }
	public String getDetailId() { return id; }
	public void setDetailId(String value) { this.id = value; }
	public void setPackageId(String value) { this.packageId = value; }
	/**
	 * setPackageID and setPackageId write the same packageId; no getter returns it.
	 */
	public void setPackageID(String value) { this.packageId = value; }
	/**
	 * sizeID and sizeName can be set but have no getter here.
	 */
	public void setSizeID(String value) { this.sizeID = value; }
	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String value) { this.goodsId = value; }
	/**
	 * setGoodsID and setCode also write goodsId, which getGoodsCode and getCode return.
	 */
	public void setGoodsID(String value) { this.goodsId = value; }
	public String getGoodsCode() { return goodsId; }
	public String getCode() { return goodsId; }
	public void setCode(String value) { this.goodsId = value; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String value) { this.goodsName = value; }
	public String getName() { return goodsName; }
	public void setName(String value) { this.goodsName = value; }
	public void setGoodsSize(String value) { this.goodsSize = value; }
	/**
	 * getUnit and setUnit use the goodsSize field, so the unit text and the goods size are one
	 * value.
	 */
	public String getUnit() { return goodsSize; }
	public void setUnit(String value) { this.goodsSize = value; }
	public void setSizeName(String value) { this.sizeName = value; }
	public void setGoodsQty(float value) { this.goodsQty = value; }
	/**
	 * getQuantity and getQty both return goodsQty, which setGoodsQty and setQuantity write.
	 */
	public float getQuantity() { return goodsQty; }
	public void setQuantity(float value) { this.goodsQty = value; }
	public float getQty() { return goodsQty; }
	public float getAddPrice() { return addPrice; }
	public void setAddPrice(float value) { this.addPrice = value; }
	/**
	 * getAmount, getExtraPrice and getExtraPay all return the per-item addPrice; none multiplies
	 * by the quantity, so a quantity of 2 with addPrice 3.0 still reads 3.0.
	 */
	public float getAmount() { return addPrice; }
	public float getExtraPrice() { return addPrice; }
	public void setExtraPrice(float value) { this.addPrice = value; }
	public float getExtraPay() { return addPrice; }
	public void setExtraPay(float value) { this.addPrice = value; }
	/**
	 * optionPrice has no setter in this class, so getOptionPrice returns 0.0.
	 */
	public double getOptionPrice() { return optionPrice; }
	public double getPrice() { return price; }
	public void setPrice(double value) { this.price = value; }
	public String getGroupId() { return groupId; }
	public void setGroupId(String value) { this.groupId = value; }
	/**
	 * setPackageGroupID also writes groupId.
	 */
	public void setPackageGroupID(String value) { this.groupId = value; }
	public String getGroupCode() { return groupId; }
	/**
	 * getGroupCode, getItemId and getDemandType all return groupId, so a group change shows under
	 * every one of these names.
	 */
	public String getItemId() { return groupId; }
	public String getDemandType() { return groupId; }
	public String getGroupName() { return groupName; }
	public void setGroupName(String value) { this.groupName = value; }
	/**
	 * setPackageGroupName writes the same groupName as setGroupName.
	 */
	public void setPackageGroupName(String value) { this.groupName = value; }
	public void setSmallImage(String value) { this.smallImage = value; }
	public void setGoodsDemand(String value) { this.goodsDemand = value; }
	/**
	 * goodsDemand holds the chosen demand codes; getDemand, getDemandCodes, getSpec and
	 * getSelectedDemands all return it.
	 */
	public String getDemand() { return goodsDemand; }
	public void setDemand(String value) { this.goodsDemand = value; }
	public String getDemandCodes() { return goodsDemand; }
	public String getSpec() { return goodsDemand; }
	public String getSelectedDemands() { return goodsDemand; }
	public void setSelectedDemands(String value) { this.goodsDemand = value; }
	public void setGoodsDemandText(String value) { this.goodsDemandText = value; }
	/**
	 * getDemandText, getFlavor and getDemandDisplay all return the demand text set by
	 * setGoodsDemandText.
	 */
	public String getDemandText() { return goodsDemandText; }
	public String getFlavor() { return goodsDemandText; }
	public String getDemandDisplay() { return goodsDemandText; }
	public void setSpecialDemand(String value) { this.specialDemand = value; }
	/**
	 * getCustomDemand and getNote both return specialDemand; demandRemark is set below but has no
	 * getter.
	 */
	public String getCustomDemand() { return specialDemand; }
	public String getNote() { return specialDemand; }
	public void setCustomDemand(String value) { this.specialDemand = value; }
	public void setDemandRemark(String value) { this.demandRemark = value; }
	public String getOptionIds() { return optionIds; }
	public void setOptionIds(String value) { this.optionIds = value; }
	public String getOptionNames() { return optionNames; }
	public void setOptionNames(String value) { this.optionNames = value; }
	public void setConsumeListID(String value) { this.consumeListID = value; }
	/**
	 * getSortIndex and getDiscount both return sequence, so setting the sequence also changes what
	 * getDiscount reports.
	 */
	public int getSequence() { return sequence; }
	public void setSequence(int value) { this.sequence = value; }
	public int getSortIndex() { return sequence; }
	public int getDiscount() { return sequence; }
	/**
	 * state is a plain int with no range checked here.
	 */
	public int getState() { return state; }
	public void setState(int value) { this.state = value; }
}
