/*
 * Holds one consume-detail line in a wide set of fields with many alias accessors. Several getter
 * and setter names read or write the same field, so rows loaded from the table and lines built
 * from a server reply fill one shape. Derived answers such as getHoldState, isUnserved,
 * hasSubItems and the two has-reason checks are computed from stored fields at each call and never
 * cached. Some aliases cross meanings: the price mode lives in the remark and the item code in the
 * gift reason, so writing one changes the other.
 */
package com.symetro.emenu.model;

/** One consume-detail line (ConsumeDetail row or server order line). */
public class OrderItem {

	private String id;
	private String consumeListId;
	private String goodsId;
	private String goodsName;
	private String shortName;
	private String categoryCode;
	private String sizeId;
	private String originalSizeID;
	private String sizeName;
	/**
	 * Prices, demand price and amount are doubles, while quantities are floats; arithmetic mixing
	 * them widens the float to double first.
	 */
	private double unitPrice;
	private double memberPrice;
	/**
	 * demand, submitExtra, taste, method, require and requireCode start as "" rather than null, so
	 * their getters return "" until set. Every other String field starts as null.
	 */
	private String demand = "";
	private String demandText;
	private String demandNames;
	private String demandDisplay;
	/**
	 * demandQuantity and demandUnitPrice are floats kept apart from addPrice, which is the double
	 * returned by the demand-price getters.
	 */
	private float demandQuantity;
	private float demandUnitPrice;
	private String specialDemand;
	private double addPrice;
	private float qty;
	private float cancelQuantity;
	private double amount;
	private boolean weightFlag;
	private boolean temporaryFlag;
	private boolean packageFlag;
	private boolean specialFlag;
	private boolean giftFlag;
	private boolean giftEnabled;
	private boolean discountEnabled;
	/**
	 * giftReason also serves as the item code, so setReason, setGiftReason and getItemCode all
	 * touch this one field.
	 */
	private String giftReason;
	private String giftUser;
	private boolean cancelFlag;
	private String cancelReason;
	private String cancelUser;
	private String operator;
	/**
	 * callFlag backs isCallFlag, isPaused, isMarked, isEnabled and getHoldState, and both
	 * setCallFlag and setSpecial write it. For example, setSpecial(true) makes the line paused,
	 * marked and enabled, with hold state 1.
	 */
	private boolean callFlag;
	private boolean confirmed;
	/**
	 * Backs getSendState, getSubmitState, getSubmitStatus and getLockFlag. Only isUnserved
	 * interprets it: 0 means unserved.
	 */
	private int status;
	private int submitSerial;
	private String submitUser;
	private String submitTime;
	private String submitExtra = "";
	/**
	 * The remark doubles as the price mode, so setRemark and setPriceMode overwrite each other.
	 */
	private String remark;
	private String unitId;
	private String unitName;
	/**
	 * timeFlag is also what isPriceAdjustable returns.
	 */
	private boolean timeFlag;
	private String packageId;
	private String packageItemCode;
	/**
	 * packageType is also read as getItemType and getOrderType, and setItemType writes it.
	 */
	private int packageType;
	/**
	 * packageRecord is also returned by getPackageKey and getBatchId.
	 */
	private String packageRecord;
	private int billStatus;
	private int changeStatus;
	private String typeId;
	private String typeDetailId;
	/**
	 * The stall id and stall name are independent fields; setting one never looks up or changes
	 * the other.
	 */
	private String goodsStallId;
	private String goodsStallName;
	private String goodsCombination;
	private String taste = "";
	private String tasteCode;
	private String method = "";
	private String methodCode;
	private String require = "";
	private String requireCode = "";
	private String memoName;
	private String printExtension;
	private String billItemNo;
	private String orderNo;
	private String orderId;
	private String tableCode;
	private boolean selected;
	private int selectionState;

	public String getId() { return id; }
	public void setId(String value) { this.id = value; }
	/**
	 * getDetailId, getConsumeDetailId and getPackageDetailId return the same id as getId, whether
	 * the line is a plain or a package detail.
	 */
	public String getDetailId() { return id; }
	public String getConsumeDetailId() { return id; }
	public String getPackageDetailId() { return id; }
	public String getConsumeListId() { return consumeListId; }
	public void setConsumeListId(String value) { this.consumeListId = value; }
	public String getConsumeListID() { return consumeListId; }
	public String getListId() { return consumeListId; }
	public String getGoodsId() { return goodsId; }
	public void setGoodsId(String value) { this.goodsId = value; }
	/**
	 * getGoodsCode, getProductCode and getDetail return goodsId, and setGoodsCode writes it, so
	 * the goods code and goods id are one value.
	 */
	public String getGoodsCode() { return goodsId; }
	public void setGoodsCode(String value) { this.goodsId = value; }
	public String getProductCode() { return goodsId; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String value) { this.goodsName = value; }
	public String getName() { return goodsName; }
	public String getDisplayName() { return goodsName; }
	/**
	 * Returns the goods name, not an id; the goods code comes from getGoodsCode.
	 */
	public String getCode() { return goodsName; }
	public void setShortName(String value) { this.shortName = value; }
	public void setCategoryCode(String value) { this.categoryCode = value; }
	public String getSizeId() { return sizeId; }
	public void setSizeId(String value) { this.sizeId = value; }
	/**
	 * getSizeId, getSizeID, getSizeCode and getPackageSizeID share sizeId, written by setSizeId or
	 * setSpecCode, so the package size id is the same field.
	 */
	public String getSizeID() { return sizeId; }
	public String getSizeCode() { return sizeId; }
	public String getPackageSizeID() { return sizeId; }
	public void setSpecCode(String value) { this.sizeId = value; }
	public String getOriginalSizeID() { return originalSizeID; }
	public String getSizeName() { return sizeName; }
	public void setSizeName(String value) { this.sizeName = value; }
	/**
	 * getSize and getSpec return the size name, not the size id.
	 */
	public String getSize() { return sizeName; }
	public String getSpec() { return sizeName; }
	public double getUnitPrice() { return unitPrice; }
	public void setUnitPrice(double value) { this.unitPrice = value; }
	/**
	 * getPrice and setPrice act on the unit price; the member price is a separate field.
	 */
	public double getPrice() { return unitPrice; }
	public void setPrice(double value) { this.unitPrice = value; }
	public double getMemberPrice() { return memberPrice; }
	public void setMemberPrice(double value) { this.memberPrice = value; }
	/**
	 * The demand code string has four getter and setter pairs: demand, codes, ids and option
	 * codes. All of them act on one field that starts as "", so a line with no demands returns ""
	 * rather than null.
	 */
	public String getDemand() { return demand; }
	public void setDemand(String value) { this.demand = value; }
	public String getDemandCodes() { return demand; }
	public void setDemandCodes(String value) { this.demand = value; }
	public String getDemandIds() { return demand; }
	public void setDemandIds(String value) { this.demand = value; }
	public String getOptionCodes() { return demand; }
	public void setOptionCodes(String value) { this.demand = value; }
	public String getDemandText() { return demandText; }
	public void setDemandText(String value) { this.demandText = value; }
	/**
	 * getDemandContent returns the same demand text as getDemandText.
	 */
	public String getDemandContent() { return demandText; }
	public void setDemandNames(String value) { this.demandNames = value; }
	public void setDemandDisplay(String value) { this.demandDisplay = value; }
	public void setDemandQuantity(float value) { this.demandQuantity = value; }
	public void setDemandUnitPrice(float value) { this.demandUnitPrice = value; }
	/**
	 * specialDemand is the free-text demand. getCustomDemand, getExtraDemand and getExtraRequire
	 * return it, and setExtraRequire writes it.
	 */
	public String getSpecialDemand() { return specialDemand; }
	public void setSpecialDemand(String value) { this.specialDemand = value; }
	public String getCustomDemand() { return specialDemand; }
	public String getExtraDemand() { return specialDemand; }
	public String getExtraRequire() { return specialDemand; }
	public void setExtraRequire(String value) { this.specialDemand = value; }
	/**
	 * addPrice is returned by getExtraPay, getDemandPrice and getOptionPrice. Each setter replaces
	 * the value rather than adding to it: setDemandPrice(2.0) followed by setOptionPrice(3.0)
	 * leaves 3.0.
	 */
	public double getAddPrice() { return addPrice; }
	public void setAddPrice(double value) { this.addPrice = value; }
	public double getExtraPay() { return addPrice; }
	public double getDemandPrice() { return addPrice; }
	public void setDemandPrice(double value) { this.addPrice = value; }
	public double getOptionPrice() { return addPrice; }
	public void setOptionPrice(double value) { this.addPrice = value; }
	public float getQty() { return qty; }
	public void setQty(float value) { this.qty = value; }
	public float getQuantity() { return qty; }
	public void setQuantity(float value) { this.qty = value; }
	/**
	 * getRatio returns the quantity; no separate ratio is stored.
	 */
	public float getRatio() { return qty; }
	public float getCancelQuantity() { return cancelQuantity; }
	public void setCancelQuantity(float value) { this.cancelQuantity = value; }
	/**
	 * The amount is stored as given and nothing here multiplies price by quantity. After setQty(2)
	 * with a unit price of 12.5, getTotal still returns whatever amount was last set, not 25.
	 */
	public double getAmount() { return amount; }
	public void setAmount(double value) { this.amount = value; }
	public double getTotal() { return amount; }
	public boolean isWeightFlag() { return weightFlag; }
	public void setWeightFlag(boolean value) { this.weightFlag = value; }
	/**
	 * isWeighed is an alias of isWeightFlag.
	 */
	public boolean isWeighed() { return weightFlag; }
	public boolean isTemporaryFlag() { return temporaryFlag; }
	public void setTemporaryFlag(boolean value) { this.temporaryFlag = value; }
	/**
	 * Price adjustability is the time flag rather than a field of its own, so setTimeFlag(true)
	 * makes this true.
	 */
	public boolean isPriceAdjustable() { return timeFlag; }
	public boolean isPackageFlag() { return packageFlag; }
	public void setPackageFlag(boolean value) { this.packageFlag = value; }
	/**
	 * isPackage, setPackage and hasSubItems all use packageFlag, the same field as isPackageFlag.
	 */
	public boolean isPackage() { return packageFlag; }
	public void setPackage(boolean value) { this.packageFlag = value; }
	public boolean isSpecialFlag() { return specialFlag; }
	public void setSpecialFlag(boolean value) { this.specialFlag = value; }
	public boolean isGiftFlag() { return giftFlag; }
	public void setGiftFlag(boolean value) { this.giftFlag = value; }
	/**
	 * isGift and isPresented both read giftFlag.
	 */
	public boolean isGift() { return giftFlag; }
	public boolean isPresented() { return giftFlag; }
	public void setGiftEnabled(boolean value) { this.giftEnabled = value; }
	public void setDiscountEnabled(boolean value) { this.discountEnabled = value; }
	/**
	 * isDiscountDefault returns the value given to setDiscountEnabled.
	 */
	public boolean isDiscountDefault() { return discountEnabled; }
	public String getGiftReason() { return giftReason; }
	public void setGiftReason(String value) { this.giftReason = value; }
	/**
	 * Writes the gift reason, so it also changes getItemCode and hasGiftReason.
	 */
	public void setReason(String value) { this.giftReason = value; }
	public String getItemCode() { return giftReason; }
	public String getGiftUser() { return giftUser; }
	public void setGiftUser(String value) { this.giftUser = value; }
	public boolean isCancelFlag() { return cancelFlag; }
	public void setCancelFlag(boolean value) { this.cancelFlag = value; }
	/**
	 * isCancelled is an alias of isCancelFlag.
	 */
	public boolean isCancelled() { return cancelFlag; }
	public String getCancelReason() { return cancelReason; }
	public void setCancelReason(String value) { this.cancelReason = value; }
	public String getCancelUser() { return cancelUser; }
	public void setCancelUser(String value) { this.cancelUser = value; }
	public void setOperator(String value) { this.operator = value; }
	public boolean isCallFlag() { return callFlag; }
	public void setCallFlag(boolean value) { this.callFlag = value; }
	public boolean isPaused() { return callFlag; }
	public boolean isMarked() { return callFlag; }
	public boolean isEnabled() { return callFlag; }
	public void setSpecial(boolean value) { this.callFlag = value; }
	public boolean isConfirmed() { return confirmed; }
	public int getStatus() { return status; }
	public void setStatus(int value) { this.status = value; }
	public int getSendState() { return status; }
	public int getSubmitState() { return status; }
	public int getSubmitStatus() { return status; }
	public int getLockFlag() { return status; }
	/**
	 * The submit serial is an int kept apart from the submit user and time.
	 */
	public int getSubmitSerial() { return submitSerial; }
	public void setSubmitSerial(int value) { this.submitSerial = value; }
	public String getSubmitUser() { return submitUser; }
	public void setSubmitUser(String value) { this.submitUser = value; }
	public String getSubmitTime() { return submitTime; }
	public void setSubmitTime(String value) { this.submitTime = value; }
	/**
	 * setCreatedAt stores into submitTime, so a creation time and a submit time cannot both be
	 * kept on one line.
	 */
	public void setCreatedAt(String value) { this.submitTime = value; }
	public String getSubmitExtra() { return submitExtra; }
	public String getRemark() { return remark; }
	public void setRemark(String value) { this.remark = value; }
	public String getUnitId() { return unitId; }
	public void setUnitId(String value) { this.unitId = value; }
	/**
	 * getUnitCode and setUnitCode act on unitId, the same field as getUnitId.
	 */
	public String getUnitCode() { return unitId; }
	public void setUnitCode(String value) { this.unitId = value; }
	public String getUnitName() { return unitName; }
	public void setUnitName(String value) { this.unitName = value; }
	public boolean isTimeFlag() { return timeFlag; }
	public void setTimeFlag(boolean value) { this.timeFlag = value; }
	public String getPackageId() { return packageId; }
	public void setPackageId(String value) { this.packageId = value; }
	/**
	 * setPackageCode writes packageId, the field that getPackageId returns.
	 */
	public void setPackageCode(String value) { this.packageId = value; }
	public void setPackageItemCode(String value) { this.packageItemCode = value; }
	public int getPackageType() { return packageType; }
	public void setPackageType(int value) { this.packageType = value; }
	public int getItemType() { return packageType; }
	public void setItemType(int value) { this.packageType = value; }
	public int getOrderType() { return packageType; }
	public String getPackageRecord() { return packageRecord; }
	public void setPackageRecord(String value) { this.packageRecord = value; }
	public String getPackageKey() { return packageRecord; }
	public String getBatchId() { return packageRecord; }
	public int getBillStatus() { return billStatus; }
	public void setBillStatus(int value) { this.billStatus = value; }
	public int getChangeStatus() { return changeStatus; }
	public void setChangeStatus(int value) { this.changeStatus = value; }
	public String getTypeId() { return typeId; }
	public void setTypeId(String value) { this.typeId = value; }
	public String getTypeDetailId() { return typeDetailId; }
	public void setTypeDetailId(String value) { this.typeDetailId = value; }
	public String getGoodsStallId() { return goodsStallId; }
	public void setGoodsStallId(String value) { this.goodsStallId = value; }
	public String getGoodsStallName() { return goodsStallName; }
	public void setGoodsStallName(String value) { this.goodsStallName = value; }
	public String getGoodsCombination() { return goodsCombination; }
	public void setGoodsCombination(String value) { this.goodsCombination = value; }
	/**
	 * Taste, method and require each keep a value and a code. The three values start as "",
	 * tasteCode and methodCode start null, and requireCode starts as "".
	 */
	public String getTaste() { return taste; }
	public void setTaste(String value) { this.taste = value; }
	public String getTasteValue() { return taste; }
	public void setTasteCode(String value) { this.tasteCode = value; }
	public void setMethod(String value) { this.method = value; }
	/**
	 * getMethodValue is the only reader of the method value; setMethod writes it.
	 */
	public String getMethodValue() { return method; }
	public void setMethodCode(String value) { this.methodCode = value; }
	public void setRequire(String value) { this.require = value; }
	public String getRequireValue() { return require; }
	public String getRequireCode() { return requireCode; }
	public void setRequireCode(String value) { this.requireCode = value; }
	public void setMemoName(String value) { this.memoName = value; }
	public void setPrintExtension(String value) { this.printExtension = value; }
	/** The price mode is the remark, as in Bill: "1" for a dish ordered at a typed price. */
	public String getPriceMode() { return remark; }
	/**
	 * Writes the remark, so it replaces any remark set earlier; setPriceMode("1") makes getRemark
	 * return "1".
	 */
	public void setPriceMode(String value) { this.remark = value; }
	public String getBillItemNo() { return billItemNo; }
	public String getOrderNo() { return orderNo; }
	public void setOrderId(String value) { this.orderId = value; }
	public void setTableCode(String value) { this.tableCode = value; }
	/** The record a private-kitchen archive files for this line ($adarde): the goods code. */
	public Object getDetail() { return goodsId; }
	public void setSelected(boolean value) { this.selected = value; }
	public void setSelectionState(int value) { this.selectionState = value; }

	/**
	 * Turns callFlag into 1 when set and 0 otherwise; after setSpecial(true) this returns 1.
	 */
	public int getHoldState() {
		return callFlag ? 1 : 0;
	}

	/**
	 * Only status 0 counts as unserved; any other value, negative ones included, returns false.
	 */
	public boolean isUnserved() {
		return status == 0;
	}

	/**
	 * Answers from packageFlag alone, ignoring packageId and whether any sub-line exists.
	 */
	public boolean hasSubItems() {
		return packageFlag;
	}

	/**
	 * Null and "" both count as no reason. A single space counts as a reason because the length is
	 * checked without trimming: " " has length 1, so this returns true.
	 */
	public boolean hasGiftReason() {
		return giftReason != null && giftReason.length() > 0;
	}

	/**
	 * Applies the same rule as hasGiftReason to cancelReason: null or "" gives false, and " "
	 * gives true.
	 */
	public boolean hasCancelReason() {
		return cancelReason != null && cancelReason.length() > 0;
	}
}
