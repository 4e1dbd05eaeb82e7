package com.symetro.emenu.bean;

/** Goods group type (id, name) of the menu tree. */
public class GoodsGroupType {

	private String id;
	private String name;

	public String getId() { return id; }
	public String getName() { return name; }
}
