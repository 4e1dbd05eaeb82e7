/*
 * Holds one supply period: its id, name, begin time and remark. Pairs of accessors share a field,
 * so writing through one name changes what the other names return.
 */
package com.symetro.emenu.model;

/** Supply period (SupplyPeriod row). */
public class PeriodItem {

	private String periodId;
	private String periodName;
	private String beginTime;
	private String remark;

	public void setPeriodId(String value) { this.periodId = value; }
	/**
	 * getId and getStart both return periodId, and setPeriodId and setId both write it. getName
	 * and getEnd likewise share periodName, and getTime and getTimeRange share beginTime.
	 */
	public String getId() { return periodId; }
	public void setId(String value) { this.periodId = value; }
	public String getStart() { return periodId; }
	public void setPeriodName(String value) { this.periodName = value; }
	public String getName() { return periodName; }
	public void setName(String value) { this.periodName = value; }
	public String getEnd() { return periodName; }
	public void setBeginTime(String value) { this.beginTime = value; }
	public String getTime() { return beginTime; }
	public String getTimeRange() { return beginTime; }
	public void setRemark(String value) { this.remark = value; }
}
