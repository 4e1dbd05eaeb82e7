/*
 * Carries one cooking demand row as plain fields filled through setters. Only its name can be read
 * back, and markCustom sets a flag that nothing here clears.
 */
package com.symetro.emenu.model;

/** Cooking demand (method, taste or requirement) of the GoodsDemand table. */
public class Demand {

	private String typeId;
	private String demandId;
	private String demandName;
	private boolean chargeFlag;
	private double chargeFee;
	private String remark;
	private boolean custom;

	public void setTypeId(String value) { this.typeId = value; }
	public void setDemandId(String value) { this.demandId = value; }
	public void setDemandName(String value) { this.demandName = value; }
	public String getName() { return demandName; }
	/**
	 * Writes the same field as setDemandName, so whichever of the two runs last decides the name
	 * that getName returns.
	 */
	public void setName(String value) { this.demandName = value; }
	public void setChargeFlag(boolean value) { this.chargeFlag = value; }
	public void setChargeFee(double value) { this.chargeFee = value; }
	public void setRemark(String value) { this.remark = value; }

	/**
	 * One-way: the flag starts false and no member of this class sets it back to false.
	 */
	public void markCustom() {
		this.custom = true;
	}
}
