/*
 * Holds one booking header. Several setters and getters are extra names that write or read the
 * same field, so values set under one name read back under another.
 */
package com.symetro.emenu.model;

/** Booking (pre-consume) header: booker, time, phone and arrival state. */
public class BookingRecord {

	private String id;
	private String bookerName;
	private String phone;
	private String bookTime;
	private String status;
	private String remark;
	private boolean arrived;
	private String waiterId;

	public String getId() { return id; }
	public void setId(String value) { this.id = value; }
	/**
	 * setBookId writes the same id as setId, so whichever runs last wins.
	 */
	public void setBookId(String value) { this.id = value; }
	public String getBookerName() { return bookerName; }
	public void setBookerName(String value) { this.bookerName = value; }
	/**
	 * getName returns the booker name, the same value as getBookerName.
	 */
	public String getName() { return bookerName; }
	public String getPhone() { return phone; }
	public void setPhone(String value) { this.phone = value; }
	/**
	 * getBookerTel and setBookerTel share the phone field with getPhone and setPhone.
	 */
	public String getBookerTel() { return phone; }
	public void setBookerTel(String value) { this.phone = value; }
	public String getBookTime() { return bookTime; }
	public void setBookTime(String value) { this.bookTime = value; }
	/**
	 * getTime returns the same booking time text as getBookTime.
	 */
	public String getTime() { return bookTime; }
	public void setStatus(String value) { this.status = value; }
	public String getRemark() { return remark; }
	public void setRemark(String value) { this.remark = value; }
	public void setArrived(boolean value) { this.arrived = value; }
	/**
	 * isUsed reports the arrived flag set by setArrived.
	 */
	public boolean isUsed() { return arrived; }
	/**
	 * waiterId has no setter in this class, so this returns null.
	 */
	public String getWaiterId() { return waiterId; }
}
