/*
 * Holds one goods child-type row; every column has a setter, but only the detail id and detail
 * name can be read back.
 */
package com.symetro.emenu.model;

/** Goods child type (GoodsTypeDetail row). */
public class ChildItem {

	private String typeId;
	private String typeDetailId;
	private String typeDetailName;
	private String serialNo;
	private String remark;

	public void setTypeId(String value) { this.typeId = value; }
	public void setTypeDetailId(String value) { this.typeDetailId = value; }
	public void setTypeDetailName(String value) { this.typeDetailName = value; }
	/**
	 * getId returns typeDetailId, not typeId, so the child type is identified by its own detail
	 * id.
	 */
	public String getId() { return typeDetailId; }
	public String getName() { return typeDetailName; }
	public void setSerialNo(String value) { this.serialNo = value; }
	public void setRemark(String value) { this.remark = value; }
}
