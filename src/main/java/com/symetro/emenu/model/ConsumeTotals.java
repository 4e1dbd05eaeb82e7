/*
 * Holds the two sums of a consume list. setQuantity and setAmount store values that
 * getTotalQuantity and getTotalPrice return unchanged.
 */
package com.symetro.emenu.model;

/** Sum of quantity and amount of a consume list. */
public class ConsumeTotals {

	private float quantity;
	private float amount;

	public void setQuantity(float value) { this.quantity = value; }
	public float getTotalQuantity() { return quantity; }
	public void setAmount(float value) { this.amount = value; }
	public float getTotalPrice() { return amount; }
}
