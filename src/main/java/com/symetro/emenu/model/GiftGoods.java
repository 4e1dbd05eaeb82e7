/*
 * Pairs a reason id with its text. getName and getReason both return the reason text, and the id
 * is set only through setId.
 */
package com.symetro.emenu.model;

/** Predefined reason for presenting goods. */
public class GiftGoods {

	private String id;
	private String reason;

	public void setId(String value) { this.id = value; }
	public String getReason() { return reason; }
	public void setReason(String value) { this.reason = value; }
	public String getName() { return reason; }
}
