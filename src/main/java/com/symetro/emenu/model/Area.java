/*
 * Holds one table-type row: setters fill every column, but only the type id and type name can be
 * read back.
 */
package com.symetro.emenu.model;

/** Table type (area) row of the TableType table. */
public class Area {

	private String typeId;
	private String typeName;
	private float minConsume;
	private boolean chargeFlag;
	private boolean chargeFormat;
	private float chargeFee;
	private int serialNo;
	private String remark;

	public void setTypeId(String value) { this.typeId = value; }
	public void setTypeName(String value) { this.typeName = value; }
	/**
	 * getId and getName are the only read side; minimum consume, charge settings, serial number
	 * and remark can be set but have no getter here.
	 */
	public String getId() { return typeId; }
	public String getName() { return typeName; }
	public void setMinConsume(float value) { this.minConsume = value; }
	public void setChargeFlag(boolean value) { this.chargeFlag = value; }
	public void setChargeFormat(boolean value) { this.chargeFormat = value; }
	public void setChargeFee(float value) { this.chargeFee = value; }
	public void setSerialNo(int value) { this.serialNo = value; }
	public void setRemark(String value) { this.remark = value; }
}
