package com.symetro.emenu.bean;

/** Goods line of a package ordered from the main menu. */
public class ConsumeDetail {

	private String id;
	private String packageId;
	private String orderId;
	private String itemId;
	private String goodsId;
	private float quantity;
	private String unit;
	private double price;
	private double amount;
	private float discount;
	private String spec;
	private String flavor;
	private String note;
	private String packageUnit;

	public String getId() { return id; }
	public void setId(String value) { this.id = value; }
	public void setPackageId(String value) { this.packageId = value; }
	public void setOrderId(String value) { this.orderId = value; }
	public void setItemId(String value) { this.itemId = value; }
	public void setGoodsId(String value) { this.goodsId = value; }
	public void setQuantity(float value) { this.quantity = value; }
	public void setUnit(String value) { this.unit = value; }
	public void setPrice(double value) { this.price = value; }
	public void setAmount(double value) { this.amount = value; }
	public void setDiscount(float value) { this.discount = value; }
	public void setSpec(String value) { this.spec = value; }
	public void setFlavor(String value) { this.flavor = value; }
	public void setNote(String value) { this.note = value; }
	public void setPackageUnit(String value) { this.packageUnit = value; }
}
