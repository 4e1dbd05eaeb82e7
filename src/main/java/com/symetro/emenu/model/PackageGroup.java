/*
 * Holds one package group row: the package and size it belongs to, the group id and name, an upper
 * limit and a remark. Only the id, name and limit can be read back.
 */
package com.symetro.emenu.model;

/** Group of a package (PackageGroup row). */
public class PackageGroup {

	private String waterNum;
	private String packageID;
	private String sizeID;
	private String groupID;
	private String groupName;
	private int upperLimit;
	private String remark;

	public void setWaterNum(String value) { this.waterNum = value; }
	public void setPackageID(String value) { this.packageID = value; }
	public void setSizeID(String value) { this.sizeID = value; }
	public void setGroupID(String value) { this.groupID = value; }
	public String getId() { return groupID; }
	public void setGroupName(String value) { this.groupName = value; }
	public String getName() { return groupName; }
	public void setUpperLimit(int value) { this.upperLimit = value; }
	/**
	 * getCount returns upperLimit. There is no separate count field, so a caller asking for a
	 * group's count gets the limit set through setUpperLimit.
	 */
	public int getCount() { return upperLimit; }
	public void setRemark(String value) { this.remark = value; }
}
