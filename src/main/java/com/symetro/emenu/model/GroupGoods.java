package com.symetro.emenu.model;

/** Goods of a private-kitchen group with its stock and menu marks. */
public class GroupGoods {

	private String id;
	private boolean inStock;
	private boolean inMenu;

	public String getId() { return id; }

	public void setInStock() {
		this.inStock = true;
	}

	public void setInMenu() {
		this.inMenu = true;
	}
}
