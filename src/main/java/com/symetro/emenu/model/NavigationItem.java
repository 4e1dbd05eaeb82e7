package com.symetro.emenu.model;

/** Introduction page navigation entry: name and icon path. */
public class NavigationItem {

	private String name;
	private String iconPath;

	public void setName(String value) { this.name = value; }
	public void setIconPath(String value) { this.iconPath = value; }
}
