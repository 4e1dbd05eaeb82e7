/*
 * Holds one cancel reason; getCode exposes the id, and getName returns the same text as getReason.
 */
package com.symetro.emenu.model;

/** Predefined reason for cancelling goods. */
public class CancelGoodsItem {

	private String id;
	private String reason;

	public void setId(String value) { this.id = value; }
	public String getCode() { return id; }
	public String getReason() { return reason; }
	public void setReason(String value) { this.reason = value; }
	public String getName() { return reason; }
}
