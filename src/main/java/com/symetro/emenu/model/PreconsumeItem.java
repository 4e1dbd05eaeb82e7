package com.symetro.emenu.model;

/** Turns order lines into the booking detail rows sent with a new booking. */
public class PreconsumeItem {

	private PreconsumeItem() {
	}

	/** Booking detail row of one order line: goods, size, unit, quantity, prices and demands. */
	public static ConsumeOrder from(OrderItem item) {
		ConsumeOrder row = new ConsumeOrder();
		row.setColumn0(item.getGoodsId());
		row.setColumn1(item.getGoodsName());
		row.setColumn2(item.getSizeId());
		row.setColumn3(item.getSizeName());
		row.setColumn4(item.getUnitName());
		row.setColumn5(String.valueOf(item.getQty()));
		row.setColumn6(String.valueOf(item.getUnitPrice()));
		row.setColumn7(String.valueOf(item.getAmount()));
		row.setColumn8(item.getDemandText());
		row.setColumn9(item.getSpecialDemand());
		row.setColumn10(item.getQty());
		row.setColumn11(item.getUnitPrice());
		row.setColumn12(item.getAmount());
		return row;
	}
}
