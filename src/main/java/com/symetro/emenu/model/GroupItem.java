package com.symetro.emenu.model;

/** Private-kitchen group item (id, name). */
public class GroupItem {

	private String id;
	private String name;

	public String getId() { return id; }
	public String getName() { return name; }
}
