package com.symetro.emenu.model;

/** Goods image entry shown on the goods detail page. */
public class BillItem {

	private String goodsCode;
	private String imagePath;

	public String getGoodsCode() { return goodsCode; }
	public String getImagePath() { return imagePath; }
}
