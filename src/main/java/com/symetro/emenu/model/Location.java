/*
 * Holds one table location. Each field has two setters that write the same value, for example
 * setId and setLocationId, and getId and getName read those values back.
 */
package com.symetro.emenu.model;

/** Table location (floor) of the TableLocation table. */
public class Location {

	private String locationId;
	private String locationName;
	/**
	 * The serial number is an int here, while GoodsType keeps its serial number as a string.
	 */
	private int serialNo;
	private String remark;

	public void setLocationId(String value) { this.locationId = value; }
	public String getId() { return locationId; }
	public void setId(String value) { this.locationId = value; }
	public void setLocationName(String value) { this.locationName = value; }
	public String getName() { return locationName; }
	public void setName(String value) { this.locationName = value; }
	public void setSerialNo(int value) { this.serialNo = value; }
	public void setRemark(String value) { this.remark = value; }
}
