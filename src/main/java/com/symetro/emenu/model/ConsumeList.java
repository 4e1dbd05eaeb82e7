/*
 * Holds one bill header of a table. Setter names come in pairs, so one call site can use names
 * such as setTableNo while another uses setTableId, and both write the same field. Some setters
 * take a double or a float and narrow or truncate the value to the stored type. The waiter,
 * minimum charge, status, invoice title and version can be set but have no getter here.
 */
package com.symetro.emenu.model;

/** Consume list (bill header) of one table (ConsumeList row). */
public class ConsumeList {

	private String id;
	private String tableId;
	private boolean memberFlag;
	private String customerId;
	private String customerName;
	private int num;
	private float qty;
	private double amount;
	private String openTime;
	private String openUser;
	private boolean closeFlag;
	private String closeTime;
	private String closeUser;
	private float discount;
	private String discountReason;
	private String payMethod;
	private float actualMoney;
	private String remark;
	private String handCode;
	private String consumeDate;
	private String tableName;
	private String tableTypeId;
	private String tableTypeName;
	private String locationId;
	private String locationName;
	private float serviceFee;
	private float needPay;
	private float indeedPay;
	private String waiterId;
	private String waiterName;
	private double minimumCharge;
	private int status;
	private String invoiceTitle;
	private String version;

	public String getId() { return id; }
	public void setId(String value) { this.id = value; }
	/**
	 * getConsumeListId returns the same id as getId.
	 */
	public String getConsumeListId() { return id; }
	public String getTableId() { return tableId; }
	public void setTableId(String value) { this.tableId = value; }
	/**
	 * setTableNo writes tableId.
	 */
	public void setTableNo(String value) { this.tableId = value; }
	public boolean isMemberFlag() { return memberFlag; }
	public void setMemberFlag(boolean value) { this.memberFlag = value; }
	public String getCustomerId() { return customerId; }
	public void setCustomerId(String value) { this.customerId = value; }
	/**
	 * setMemberId writes customerId, and setMemberName below writes customerName.
	 */
	public void setMemberId(String value) { this.customerId = value; }
	public String getCustomerName() { return customerName; }
	public void setCustomerName(String value) { this.customerName = value; }
	public void setMemberName(String value) { this.customerName = value; }
	public int getNum() { return num; }
	public void setNum(int value) { this.num = value; }
	/**
	 * The float guest count is cast to int, which drops the fraction toward zero: 3.9 becomes 3
	 * and -1.5 becomes -1.
	 */
	public void setGuestCount(float value) { this.num = (int) value; }
	public float getQty() { return qty; }
	public void setQty(float value) { this.qty = value; }
	public double getAmount() { return amount; }
	public void setAmount(double value) { this.amount = value; }
	/**
	 * setTotalAmount writes the same amount as setAmount.
	 */
	public void setTotalAmount(double value) { this.amount = value; }
	public String getOpenTime() { return openTime; }
	public void setOpenTime(String value) { this.openTime = value; }
	public String getOpenUser() { return openUser; }
	public void setOpenUser(String value) { this.openUser = value; }
	public boolean isCloseFlag() { return closeFlag; }
	public void setCloseFlag(boolean value) { this.closeFlag = value; }
	/**
	 * setCheckoutFlag, setCheckoutTime and setCheckoutUser write the close flag, close time and
	 * close user.
	 */
	public void setCheckoutFlag(boolean value) { this.closeFlag = value; }
	public String getCloseTime() { return closeTime; }
	public void setCloseTime(String value) { this.closeTime = value; }
	public void setCheckoutTime(String value) { this.closeTime = value; }
	public String getCloseUser() { return closeUser; }
	public void setCloseUser(String value) { this.closeUser = value; }
	public void setCheckoutUser(String value) { this.closeUser = value; }
	public float getDiscount() { return discount; }
	public void setDiscount(float value) { this.discount = value; }
	/**
	 * The double discount is narrowed to float: 0.123456789 is stored as about 0.12345679.
	 */
	public void setDiscountAmount(double value) { this.discount = (float) value; }
	public String getDiscountReason() { return discountReason; }
	public void setDiscountReason(String value) { this.discountReason = value; }
	public String getPayMethod() { return payMethod; }
	public void setPayMethod(String value) { this.payMethod = value; }
	public float getActualMoney() { return actualMoney; }
	public void setActualMoney(float value) { this.actualMoney = value; }
	public String getRemark() { return remark; }
	public void setRemark(String value) { this.remark = value; }
	public String getHandCode() { return handCode; }
	public void setHandCode(String value) { this.handCode = value; }
	/**
	 * setTerminalId writes handCode.
	 */
	public void setTerminalId(String value) { this.handCode = value; }
	public String getConsumeDate() { return consumeDate; }
	public void setConsumeDate(String value) { this.consumeDate = value; }
	public String getTableName() { return tableName; }
	public void setTableName(String value) { this.tableName = value; }
	public String getTableTypeId() { return tableTypeId; }
	public void setTableTypeId(String value) { this.tableTypeId = value; }
	public String getTableTypeName() { return tableTypeName; }
	public void setTableTypeName(String value) { this.tableTypeName = value; }
	public String getLocationId() { return locationId; }
	public void setLocationId(String value) { this.locationId = value; }
	/**
	 * setAreaId and setAreaName write locationId and locationName.
	 */
	public void setAreaId(String value) { this.locationId = value; }
	public String getLocationName() { return locationName; }
	public void setLocationName(String value) { this.locationName = value; }
	public void setAreaName(String value) { this.locationName = value; }
	public float getServiceFee() { return serviceFee; }
	public void setServiceFee(float value) { this.serviceFee = value; }
	/**
	 * setServiceCharge narrows a double to the float service fee.
	 */
	public void setServiceCharge(double value) { this.serviceFee = (float) value; }
	public float getNeedPay() { return needPay; }
	public void setNeedPay(float value) { this.needPay = value; }
	/**
	 * setReceivableAmount writes needPay as a float.
	 */
	public void setReceivableAmount(double value) { this.needPay = (float) value; }
	public float getIndeedPay() { return indeedPay; }
	public void setIndeedPay(float value) { this.indeedPay = value; }
	/**
	 * setPaidAmount writes indeedPay as a float, so a paid amount of 99.99 reads back as about
	 * 99.99000549.
	 */
	public void setPaidAmount(double value) { this.indeedPay = (float) value; }
	/**
	 * These fields are write-only in this class.
	 */
	public void setWaiterId(String value) { this.waiterId = value; }
	public void setWaiterName(String value) { this.waiterName = value; }
	public void setMinimumCharge(double value) { this.minimumCharge = value; }
	public void setStatus(int value) { this.status = value; }
	public void setInvoiceTitle(String value) { this.invoiceTitle = value; }
	public void setVersion(String value) { this.version = value; }
}
