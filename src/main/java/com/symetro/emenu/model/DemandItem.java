/*
 * Holds one demand attached to one goods. Several getters read the same field under different
 * names, so one setter call shows under every alias of that field.
 */
package com.symetro.emenu.model;

/** Demand of one goods (GoodsDemandDetail row). */
public class DemandItem {

	private String goodsId;
	private String typeId;
	private String demandId;
	private String demandName;
	private boolean chargeFlag;
	private float chargeFee;
	private String remark;

	public void setGoodsId(String value) { this.goodsId = value; }
	public void setTypeId(String value) { this.typeId = value; }
	/**
	 * Returns the demand type id, not a price value.
	 */
	public String getPriceType() { return typeId; }
	public String getDemandId() { return demandId; }
	public void setDemandId(String value) { this.demandId = value; }
	/**
	 * getId, getCode and getDemandId all return demandId, so one setDemandId call changes all
	 * three.
	 */
	public String getId() { return demandId; }
	public String getCode() { return demandId; }
	public String getDemandName() { return demandName; }
	public void setDemandName(String value) { this.demandName = value; }
	public String getName() { return demandName; }
	public boolean isChargeFlag() { return chargeFlag; }
	public void setChargeFlag(boolean value) { this.chargeFlag = value; }
	/**
	 * isCountable, isQuantifiable and isChargeFlag all read chargeFlag. There is no separate
	 * countable flag: setChargeFlag(true) makes all three true.
	 */
	public boolean isCountable() { return chargeFlag; }
	public boolean isQuantifiable() { return chargeFlag; }
	public float getChargeFee() { return chargeFee; }
	public void setChargeFee(float value) { this.chargeFee = value; }
	public void setRemark(String value) { this.remark = value; }
}
