/*
 * Holds the live state of one table: a status number, the user on it, that user's name and a guest
 * count. Many accessor names alias the same four fields, so each value has several getters and
 * setters.
 */
package com.symetro.emenu.model;

/** State of one table: status, waiter and guest count. */
public class TableStatus {

	private String tableId;
	/**
	 * status is read and written both as status and as state.
	 */
	private int status;
	/**
	 * userId backs the user, waiter and note accessors alike, so setNote replaces the value
	 * getWaiterId returns.
	 */
	private String userId;
	private String userName;
	/**
	 * qty backs every count accessor. For example, setCount(4) makes getQty, getPeopleCount,
	 * getGuestCount and getSeatCount all return 4.
	 */
	private int qty;

	public String getTableId() { return tableId; }
	public void setTableId(String value) { this.tableId = value; }
	public int getStatus() { return status; }
	public void setStatus(int value) { this.status = value; }
	public int getState() { return status; }
	public void setState(int value) { this.status = value; }
	public String getUserId() { return userId; }
	public void setUserId(String value) { this.userId = value; }
	public String getWaiterId() { return userId; }
	public void setWaiterId(String value) { this.userId = value; }
	public String getNote() { return userId; }
	public void setNote(String value) { this.userId = value; }
	public void setUserName(String value) { this.userName = value; }
	public String getWaiterName() { return userName; }
	public void setWaiterName(String value) { this.userName = value; }
	public int getQty() { return qty; }
	public void setQty(int value) { this.qty = value; }
	public int getPeopleCount() { return qty; }
	public void setPeopleCount(int value) { this.qty = value; }
	public int getGuestCount() { return qty; }
	public void setGuestCount(int value) { this.qty = value; }
	public void setCount(int value) { this.qty = value; }
	public int getSeatCount() { return qty; }
}
