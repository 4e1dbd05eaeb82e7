/*
 * Holds one call-service option; the id can be set but only the name is read back.
 */
package com.symetro.emenu.model;

/** Call-service option (id, name) offered to the guest. */
public class CallServiceItem {

	private String id;
	private String name;

	public void setId(String value) { this.id = value; }
	public String getName() { return name; }
	public void setName(String value) { this.name = value; }
}
