package com.symetro.emenu.bean;

/** One goods of a package with quantity, price and options. */
public class PackageItem {

	private String goodsId;
	private String itemId;
	private float quantity;
	private String unit;
	private double price;
	private double amount;
	private float discount;
	private String spec;
	private String flavor;
	private String note;

	public String getGoodsId() { return goodsId; }
	public String getItemId() { return itemId; }
	public float getQuantity() { return quantity; }
	public String getUnit() { return unit; }
	public double getPrice() { return price; }
	public double getAmount() { return amount; }
	public float getDiscount() { return discount; }
	public String getSpec() { return spec; }
	public String getFlavor() { return flavor; }
	public String getNote() { return note; }
}
