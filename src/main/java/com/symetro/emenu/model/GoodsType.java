/*
 * Holds one goods type row, with getId and getName returning the type id and name. The serial
 * number is kept as a string.
 */
package com.symetro.emenu.model;

/** Goods group type (GoodsTypeInfo row). */
public class GoodsType {

	private String typeId;
	private String typeName;
	private String serialNo;
	private String remark;

	public void setTypeId(String value) { this.typeId = value; }
	public void setTypeName(String value) { this.typeName = value; }
	public String getId() { return typeId; }
	public String getName() { return typeName; }
	public void setSerialNo(String value) { this.serialNo = value; }
	public void setRemark(String value) { this.remark = value; }
}
