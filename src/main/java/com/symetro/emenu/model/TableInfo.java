/*
 * Holds one table row: its name, location, type, capacity, lock, use and booking state, and its
 * charge settings. The lock and use flags each have several accessors over one field, so code that
 * sets a flag through one name sees the change under all of them. Most other fields are only
 * written here.
 */
package com.symetro.emenu.model;

/** Table of the TableInfo table with its lock and use state. */
public class TableInfo {

	/**
	 * Key of the table. setTableId and setId both write it, and getId and getCode both return it.
	 */
	private String tableId;
	private String tableName;
	private String locationId;
	private String typeId;
	/**
	 * Seat count of the table, read back only through getMaxNum.
	 */
	private int capacity;
	/**
	 * Lock state. setLockFlag and setLocked write it, and isLocked and isDisabled both read it, so
	 * the two readings always agree.
	 */
	private boolean lockFlag;
	private String lockUser;
	/**
	 * In-use state. setUseFlag and setInUse write it, and isInUse and isOccupied both read it.
	 */
	private boolean useFlag;
	private String useWaitor;
	private boolean bookFlag;
	private String bookUser;
	/**
	 * minConsume, the charge flags and chargeFee are stored as given; nothing in this class
	 * combines or checks them.
	 */
	private float minConsume;
	private boolean chargeFlag;
	private boolean chargeFormat;
	private float chargeFee;
	private boolean otherUseFlag;
	private String priceTypeId;
	private String remark;
	/**
	 * Written by setQty and not read by any method of this class.
	 */
	private int qty;
	/** Read by DialogSwitchTable.showTableOptions and filled by nothing, so a free table is offered the change option. */
	private boolean idle;

	public void setTableId(String value) { this.tableId = value; }
	public String getId() { return tableId; }
	public void setId(String value) { this.tableId = value; }
	public String getCode() { return tableId; }
	public void setTableName(String value) { this.tableName = value; }
	public String getName() { return tableName; }
	public void setName(String value) { this.tableName = value; }
	public void setLocationId(String value) { this.locationId = value; }
	public void setTypeId(String value) { this.typeId = value; }
	public void setCapacity(int value) { this.capacity = value; }
	public int getMaxNum() { return capacity; }
	public void setLockFlag(boolean value) { this.lockFlag = value; }
	public boolean isLocked() { return lockFlag; }
	public void setLocked(boolean value) { this.lockFlag = value; }
	public boolean isDisabled() { return lockFlag; }
	public void setLockUser(String value) { this.lockUser = value; }
	public void setUseFlag(boolean value) { this.useFlag = value; }
	public boolean isInUse() { return useFlag; }
	public void setInUse(boolean value) { this.useFlag = value; }
	public boolean isOccupied() { return useFlag; }
	public void setUseWaitor(String value) { this.useWaitor = value; }
	public void setBookFlag(boolean value) { this.bookFlag = value; }
	public void setBookUser(String value) { this.bookUser = value; }
	public void setMinConsume(float value) { this.minConsume = value; }
	public void setChargeFlag(boolean value) { this.chargeFlag = value; }
	public void setChargeFormat(boolean value) { this.chargeFormat = value; }
	public void setChargeFee(float value) { this.chargeFee = value; }
	public void setOtherUseFlag(boolean value) { this.otherUseFlag = value; }
	public void setPriceTypeId(String value) { this.priceTypeId = value; }
	public void setRemark(String value) { this.remark = value; }
	public void setQty(int value) { this.qty = value; }

	public boolean isIdle() { return idle; }
}
