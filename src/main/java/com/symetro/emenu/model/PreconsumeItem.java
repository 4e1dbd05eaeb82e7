/*
 * Converts one OrderItem into a ConsumeOrder row, copying the item's getters into numbered
 * columns. Callers only use the static from method.
 */
package com.symetro.emenu.model;

/** Turns order lines into the booking detail rows sent with a new booking. */
public class PreconsumeItem {

	private PreconsumeItem() {
	}

	/** Booking detail row of one order line: id, goods at 2 as ConsumeOrder reads it, size, unit, quantity, prices and demands. */
	public static ConsumeOrder from(OrderItem item) {
		ConsumeOrder row = new ConsumeOrder();
		row.setColumn0(item.getId());
		row.setColumn2(item.getGoodsId());
		row.setColumn3(item.getGoodsName());
		row.setColumn4(item.getSizeId());
		row.setColumn5(item.getSizeName());
		row.setColumn6(item.getUnitName());
		// Quantity, unit price and amount are each written twice: as text in columns 7 to 9 and as
		// numbers in columns 10 to 12. Column 1 is left unset.
		row.setColumn7(String.valueOf(item.getQty()));
		row.setColumn8(String.valueOf(item.getUnitPrice()));
		row.setColumn9(String.valueOf(item.getAmount()));
		// Column 13 takes the demand text and column 14 the special demand, both copied unchanged.
		row.setColumn13(item.getDemandText());
		row.setColumn14(item.getSpecialDemand());
		row.setColumn10(item.getQty());
		row.setColumn11(item.getUnitPrice());
		row.setColumn12(item.getAmount());
		return row;
	}
}
