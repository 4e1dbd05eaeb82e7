/*
 * Pairs a menu entry's display name with the path of its icon. Both are plain strings, set and
 * read unchanged.
 */
package com.symetro.emenu.model;

/** Navigation menu entry: name and icon path. */
public class MenuItem {

	private String name;
	private String iconPath;

	public String getName() { return name; }
	public String getIconPath() { return iconPath; }
	public void setName(String value) { this.name = value; }
	public void setIconPath(String value) { this.iconPath = value; }
}
