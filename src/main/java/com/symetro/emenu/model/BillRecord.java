/*
 * Holds one downloaded booking detail line and turns it into an order line. The setters fill the
 * raw columns. toOrderItem then copies them into an OrderItem and adds the goods name and size
 * from the local menu in the current language.
 */
package com.symetro.emenu.model;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.util.AppSettings;

/** One booking detail line downloaded from the cloud service. */
public class BillRecord {

	private String detailId;
	private String bookId;
	private String goodsId;
	private float number;
	private double price;
	private String remark;
	private String taste;
	private String cookMethod;
	private String unitName;

	/** Order line for a booking detail: id, goods with its name and size from the menu, quantity, price, amount and demands. */
	public static OrderItem toOrderItem(BillRecord record) {
		// A null record gives a null item, so callers must check the result.
		if (record == null)
			return null;
		OrderItem item = new OrderItem();
		item.setId(record.detailId);
		item.setGoodsId(record.goodsId);
		item.setQty(record.number);
		item.setUnitPrice(record.price);
		// The float quantity is widened to double before multiplying: a quantity of 2.5 at a price
		// of 12.0 gives an amount of 30.0.
		item.setAmount(record.number * record.price);
		item.setRemark(record.remark);
		item.setTaste(record.taste);
		item.setMethod(record.cookMethod);
		item.setUnitName(record.unitName);
		// The goods are looked up by id in AppSettings.curLanguage, so the name shown follows the
		// language chosen when the call runs.
		Bill goods = BillDao.findBill(record.goodsId, AppSettings.curLanguage);
		// When the goods id is not found in the menu, the item is still returned, but its goods
		// name, size id and size name are left unset.
		if (goods != null) {
			item.setGoodsName(goods.getName());
			item.setSizeId(goods.getSizeId());
			item.setSizeName(goods.getSizeName());
		}
		return item;
	}

	public void setDetailId(String value) { this.detailId = value; }
	public void setBookId(String value) { this.bookId = value; }
	public void setGoodsId(String value) { this.goodsId = value; }
	/**
	 * getGoodsCode is the only getter and exposes goodsId; the other columns are read only inside
	 * toOrderItem.
	 */
	public String getGoodsCode() { return goodsId; }
	public void setNumber(float value) { this.number = value; }
	public void setPrice(double value) { this.price = value; }
	public void setRemark(String value) { this.remark = value; }
	public void setTaste(String value) { this.taste = value; }
	public void setCookMethod(String value) { this.cookMethod = value; }
	public void setUnitName(String value) { this.unitName = value; }
}
