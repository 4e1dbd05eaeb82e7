/*
 * Exposes only getters and nothing in the class assigns its fields, so a plain new instance
 * returns null label and value and false for custom.
 */
package com.symetro.emenu.model;

/** Demand choice (label, value) of the temporary goods dialog. */
public class DemandEntry {

	private String label;
	private String value;
	private boolean custom;

	public String getLabel() { return label; }
	public String getValue() { return value; }
	public boolean isCustom() { return custom; }
}
