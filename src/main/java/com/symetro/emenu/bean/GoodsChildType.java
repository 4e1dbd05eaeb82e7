package com.symetro.emenu.bean;

/** Goods child type (id, name) of the menu tree. */
public class GoodsChildType {

	private String id;
	private String name;

	public String getId() { return id; }
	public String getName() { return name; }
}
