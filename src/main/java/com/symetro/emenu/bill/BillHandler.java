/*
 * Carries out the ordering operations through TableDao for table state, ConsumeDetailStore for
 * order details and BillDao for bills, and prints each slip with a ReceiptPrinter built from
 * AppSettings.printerIp. Session values held in AppSettings, such as the current language, table
 * name, user role, consume list id and preferences, feed both the lookups and the printouts.
 * Methods answer with an int status code, and some also place a second value in the inherited
 * result field: a detail-id map, a consume list id or an error code. Many operations return a
 * constant or null without doing any work, while a few fall back to inherited methods such as
 * verifyLicense, getGoodsListV2 and downloadFileStream.
 */
package com.symetro.emenu.bill;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.TableDao;
import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.ImageItem;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.model.TableStatus;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 客户端点菜接口实现
 * 
 */
public final class BillHandler extends BaseProtocolClient {
	/**
	 * Every print path goes through this instance. The constructor creates it, and removeTable
	 * builds a new one so that the current AppSettings.printerIp is read again.
	 */
	private ReceiptPrinter printer;

	/**
	 * 构造函数
	 *
	 */
	public BillHandler(String shopAddress, String shopId) {
		this.serverHost = shopAddress;
		this.shopId = shopId;
		// The printer address is read from AppSettings once, at this point; a later change to
		// printerIp takes effect only through removeTable.
		printer = new ReceiptPrinter(AppSettings.printerIp);
	}

	@Override
	public final boolean isServerAvailable(String shopAddress) {
		// Reports availability without contacting the given address, so callers always get true.
		return true;
	}

	@Override
	public final void close() {
		SocketClient.disconnect();
	}

	/**
	 * Like the other list queries this class does not serve, this returns null, so callers must
	 * check for null; listBills is the one that returns an empty list instead.
	 */
	@Override
	public final List queryOrders(String tableNo, String businessDate, String consumeListId, String dateFrom,
			String dateTo) {
		return null;
	}

	/**
	 * Looks up the bill and, if it exists, prints a status slip with the reason and quantity and a
	 * final flag of true, where saveOrderItem passes false for the same slip. Nothing is stored,
	 * and 10 is returned whether or not the bill is found.
	 */
	@Override
	public final int insertOrderDetail(String consumeListId, String shopPassword, String waiter, String handler, String billId,
			String quantity, String reason, String arrangeInfo) {

		String[] tableNos = consumeListId.split("XFDPRE");

		Bill bill = BillDao.findBill(billId, AppSettings.curLanguage);
		if (bill != null) {
			String consumeTag = AppSettings.appContext.getString(R.string.printer_menu_lbl_bill_present);
			printer.printBillStatus(bill.getBillNo(), reason, quantity, AppSettings.tableName,
					AppSettings.userRole, true);
		}

		return 10;
	}

	/**
	 * Copies each OrderItem's code, amount, ratio, total, remark and enabled flag into a Record
	 * and prints all tickets under the derived order number. It then stores in result a map from
	 * each item's detail id to "1#" and returns 10. The first loop dereferences orderSet, so
	 * orderSet must be non-null, and duplicate detail ids collapse into one map entry.
	 */
	@Override
	public final int insertOrderList(String consumeListId, String customerId, String tableNo, List orderSet) {
		List list = new ArrayList();
		for (Iterator it = orderSet.iterator(); it.hasNext();) {
			OrderItem item = (OrderItem) it.next();
			Record record = new Record();
			record.setCode(item.getCode());
			record.setAmount(item.getAmount());
			record.setRatio(item.getRatio());
			record.setTotal(item.getTotal());
			record.setRemark(item.getRemark());
			record.setEnabled(item.isEnabled());
			list.add(record);
		}
		String[] tableNos = consumeListId.split("XFDPRE");
		// Keeps the text after the first "XFDPRE" and puts the prefix back, so "T5XFDPRE0012"
		// splits into ["T5", "0012"] and yields "XFDPRE0012". An id with no marker, or one that
		// ends with the marker, leaves no element 1 and throws ArrayIndexOutOfBoundsException.
		String orderNo = "XFDPRE" + tableNos[1];
		printer.printAllTickets(list, orderNo, AppSettings.tableName, AppSettings.userRole);
		int status = 11;
		if (orderSet != null) {
			Map saveTips = new HashMap();
			for (int i = 0; i < orderSet.size(); i++) {
				OrderItem item = (OrderItem) orderSet.get(i);
				saveTips.put(item.getDetailId(), "1#");
			}
			status = 10;
			result = saveTips;
		}
		return status;
	}

	@Override
	public final boolean saveTableRecord(String tableNo, String dateTime, ImageItem imageItem, String localItemDate) {
		// tableNo is not passed on; dateTime, imageItem and localItemDate go to
		// downloadFileStream.
		return downloadFileStream(dateTime, imageItem, localItemDate);
	}

	@Override
	public final int insertOrderItems(String shopId, String shopPassword, String waiter, String tableNo, String handler,
			List foodlist) {
		return 0;
	}

	@Override
	public final int updateOrderItem(String shopId, String shopPassword, String waiter, boolean operationType,
			String shopPassword2, String orderFlag) {

		return 0;
	}

	/**
	 * Prints a settlement slip for the session's current consume list, then either frees the table
	 * or changes its status, depending on endBilled.
	 */
	@Override
	public final int updateTableFlag(String tableNo, String waiter, boolean endBilled) {
		// The details come from the consume list id held in AppSettings, not from tableNo, so the
		// slip shows the session's list whichever table is passed.
		String businessTime = AppSettings.getConsumeListId();
		List orderList = ConsumeDetailStore.listDetailsByList(businessTime, AppSettings.curLanguage);

		if (orderList != null && !orderList.isEmpty()) {
			List list = new ArrayList();
			for (Iterator it = orderList.iterator(); it.hasNext();) {
				OrderItem item = (OrderItem) it.next();
				// Cancelled items are left off the slip. Presented items print with amount and
				// total set to 0, so a presented line with amount 2 and total 36 shows 0 and 0,
				// and every remark prints blank.
				if (!item.isCancelled()) {
					Record record = new Record();
					record.setCode(item.getCode());
					record.setAmount(item.isPresented() ? 0 : item.getAmount());
					record.setRatio(item.getRatio());
					record.setTotal(item.isPresented() ? 0 : item.getTotal());
					record.setRemark("");
					record.setEnabled(item.isEnabled());
					list.add(record);
				}
			}
			// The order number is derived the same way as in insertOrderList, with the same need
			// for text after "XFDPRE".
			String tableNos[] = AppSettings.getConsumeListId().split("XFDPRE");
			String consumeId = "XFDPRE" + tableNos[1];
			String consumeTag = AppSettings.appContext.getString(R.string.printer_menu_lbl_bill_settle);
			printer.printBillTotal(consumeTag, list, consumeId, AppSettings.tableName, AppSettings.userRole);
		}

		// The result stays 11 unless the table record exists and its update reports success, which
		// gives 10; the slip is printed in either case.
		int status = 11;

		TableStatus tableStatus = TableDao.loadTableStatus(tableNo, AppSettings.curLanguage);

		if (tableStatus != null) {

			// endBilled clears the waiter and party size and sets status 0, the empty state per
			// countPending's comments. Otherwise only the status becomes 2, and the waiter and
			// party size are kept.
			if (endBilled) {
				tableStatus.setWaiterId("");
				tableStatus.setStatus(0);
				tableStatus.setPeopleCount(0);
			} else {
				tableStatus.setStatus(2);
			}

			boolean ok = TableDao.updateTableStatus(null, tableStatus);
			if (ok)
				status = 10;
		}
		
		return status;
	}

	/**
	 * Reduces a detail's quantity and prints a slip. quantity must parse as a float; otherwise
	 * Float.parseFloat throws NumberFormatException before anything is stored.
	 */
	@Override
	public final int saveOrderItem(String consumeListId, String waiterId, String billId, String detailId,
			String quantity, String unit, String reason) {
		String[] tableNos = consumeListId.split("XFDPRE");

		Bill bill = BillDao.findBill(billId, AppSettings.curLanguage);
		// A partial bill goes to settlePartialQuantity. Every other case goes to
		// splitDetailQuantity, including a billId with no matching bill.
		if (bill != null && bill.isPartial()) {
			ConsumeDetailStore.settlePartialQuantity(consumeListId, detailId,
					AppSettings.userName, reason, Float.parseFloat(quantity));
		} else {
			ConsumeDetailStore.splitDetailQuantity(consumeListId, detailId,
					AppSettings.userName, reason, Float.parseFloat(quantity));
		}

		// The slip is printed only when the bill exists, and it uses the final flag false.
		if (bill != null) {
			String consumeTag = AppSettings.appContext.getString(R.string.printer_menu_lbl_bill_cancel);
			printer.printBillStatus(bill.getBillNo(), reason, quantity, AppSettings.tableName,
					AppSettings.userRole, false);
		}

		return 10;
	}

	@Override
	public final Map buildOrderMap(String waiter, List tableMap) {
		return null;
	}

	@Override
	public final HashMap loadOrderMap(String waiter, String tableNo, boolean endBilled) {
		return null;
	}

	@Override
	public final int deleteOrderItem(String waiter, String tableNo, String consumeListId, String serviceWay, String remark,
			String remarkGroupType) {
		return 0;
	}

	@Override
	public final int deleteOrder(String waiter, String consumeListId, String tableNo, String tableFlag, String logicDate) {
		return 0;
	}

	@Override
	public final int countOrderItems(String logonName, String waiterId, String businessDate, String orderBy, String shopId) {
		return 0;
	}

	@Override
	public final Object getConnection() {
		// Exposes getResult(), the same accessor BillForwarder uses for this call.
		return getResult();
	}

	@Override
	public final int updateTableState(String shopId, String shopPassword, String waiterId, String tableNo) {
		return 0;
	}

	@Override
	public final List listTableBills(String userName, String password, String tableNo) {
		return null;
	}

	/**
	 * Marks a table as dining and returns its consume list id: the id stored in preferences under
	 * tableId, or a new one when none is stored. If the table is missing or its status update
	 * fails, result is set to 18 and an empty string is returned.
	 */
	@Override
	public final String findOrderTime(String tableId, String waiterId, String peopleCount) {
		TableStatus tableStatus = TableDao.loadTableStatus(tableId, AppSettings.curLanguage);
		String consumeListId;
		if (tableStatus == null) {
			result = 18;
			consumeListId = "";
		} else {
			consumeListId = AppSettings.preferences.getStringWithDefault(
					tableId, "");
			if (consumeListId == null || consumeListId.equals("")) {
				consumeListId = ConsumeDetailStore.newConsumeListId();
			}
			// The party size is set only for an empty table with no recorded count. A table
			// already dining with 4 keeps 4 even when "6" is passed, and Integer.parseInt can
			// throw NumberFormatException only in this branch.
			if (tableStatus.getStatus() == 0 && tableStatus.getPeopleCount() <= 0) {
				tableStatus.setPeopleCount(Integer.parseInt(peopleCount));
			}
			tableStatus.setWaiterId(waiterId);
			tableStatus.setStatus(1); // 就餐
			if (!TableDao.updateTableStatus(null, tableStatus)) {
				result = 18;
				consumeListId = "";
			}
		}
		return consumeListId;
	}

	/**
	 * Prints a call slip with callTag and the businessTime string exactly as given, then returns
	 * 10 unconditionally.
	 */
	@Override
	public final int countOrders(String businessTime, String consumeListId, String callTag) {
		String orderNums[] = businessTime.split("XFDPRE");
		printer.printCall(callTag, businessTime, AppSettings.tableName, AppSettings.userRole);
		return 10;
	}

	/**
	 * Prints a call slip with a fixed tag, passing businessTime in countOrders' first slot. It
	 * then runs updateTableFlag with an empty waiter and endBilled true, so the 10 or 11 from that
	 * method becomes the result.
	 */
	@Override
	public final int countOrderRows(String tableNo, String businessTime, String waiter) {
		countOrders(businessTime, tableNo, "\u7ed3\u8d26");
		return updateTableFlag(tableNo, "", true);
	}

	@Override
	public final List listPrinters(String shopId) {
		return null;
	}

	/**
	 * Merges the source table into the destination. The destination becomes dining under waiterId
	 * with both party sizes added (4 + 2 = 6), and the source is emptied. The update results are
	 * not checked, so 10 is returned whenever both records exist; if either is missing, 11 is
	 * returned and nothing changes.
	 */
	@Override
	public final int countPending(String fromTableNo, String toTableNo, String consumeListId, String waiterId) {
		TableStatus dstTableStatus = TableDao.loadTableStatus(toTableNo, AppSettings.curLanguage);
		TableStatus srcTableStatus = TableDao.loadTableStatus(fromTableNo, AppSettings.curLanguage);
		int status;
		if (dstTableStatus != null && srcTableStatus != null) {
			dstTableStatus.setStatus(1); // 就餐
			dstTableStatus.setWaiterId(waiterId);
			dstTableStatus.setPeopleCount(dstTableStatus.getPeopleCount() + srcTableStatus.getPeopleCount()); // 人数相加
			srcTableStatus.setStatus(0); // 桌台状态为空
			srcTableStatus.setWaiterId(""); // 清除原桌台点菜员在桌台中的用户号
			srcTableStatus.setPeopleCount(0); // 清空用餐人数
			TableDao.updateTableStatus(null, srcTableStatus);
			TableDao.updateTableStatus(null, dstTableStatus);

			// The destination's list id comes from AppSettings.loadConsumeListId. It is passed
			// first, with consumeListId second, to both the detail move and the package-detail
			// move, so plain and package lines are handled alike.
			String dstTableConsumeListId = AppSettings.loadConsumeListId(toTableNo);

			ConsumeDetailStore.moveDetailsToList(dstTableConsumeListId, consumeListId);
			ConsumeDetailStore.movePackageDetailsToList(dstTableConsumeListId, consumeListId);

			status = 10;
			// The caller can read back the consume list id through result once the merge has run.
			result = consumeListId;
		} else {
			status = 11;
		}
		return status;
	}

	@Override
	public final String getWaiterName(String tableId) {
		String consumeListId;
		// Same lookup as findOrderTime, but the table record is left unchanged.
		if (TableDao.loadTableStatus(tableId, AppSettings.curLanguage) == null) {
			result = 18;
			consumeListId = "";
		} else {
			consumeListId = AppSettings.preferences.getStringWithDefault(tableId, "");
			if (consumeListId == null || consumeListId.equals("")) {
				consumeListId = ConsumeDetailStore.newConsumeListId();
			}
		}
		return consumeListId;
	}

	@Override
	public final String getTableName(String code) {
		return verifyLicense(code);
	}

	@Override
	public final List listHistory(String logonName, String waiterId, String shopPassword, String myOrderId) {
		return null;
	}

	@Override
	public final List listMenuItems(String shopId, String shopPassword, String waiterId) {
		return null;
	}

	@Override
	public final List listOrdersByDate(String logonName, String waiterId, String waiterPinyin) {
		return null;
	}

	@Override
	public final List listCategories(String appId) {
		return null;
	}

	@Override
	public final int removeOrderItem(String logonName, String waiterId, String lastTableId) {

		return 0;
	}

	@Override
	public final List listKitchenItems(String businessTime, String consumeListId, String dateFrom, String dateTo) {

		return null;
	}

	/**
	 * Builds a map from table id to "status#people#waiter", so a dining table with 4 guests and
	 * waiter "w01" maps to "1#4#w01". When two records share a table id, the later one wins.
	 */
	@Override
	public final Map getSettings() {
		// This local variable named result hides the inherited field, which is why the field is
		// set through this.result below. The field is set to 10 even when loading returns null and
		// a null map comes back.
		List result = TableDao.loadTableStatuses("");
		Map tableStatus = null;
		if (result != null) {
			tableStatus = new HashMap();
			for (Iterator it = result.iterator(); it.hasNext();) {
				TableStatus status = (TableStatus) it.next();
				// 状态#人数#点菜员
				String value = status.getStatus() + "#" + status.getPeopleCount() + "#"
						+ status.getWaiterId();
				tableStatus.put(status.getTableId(), value);
			}
		}
		this.result = 10;
		return tableStatus;
	}

	@Override
	public final void clearCache() {
	}

	/**
	 * Besides changing the host, this replaces the printer, so a changed AppSettings.printerIp is
	 * picked up.
	 */
	@Override
	public final void removeTable(String serverHost) {
		setServerHost(serverHost);
		printer = new ReceiptPrinter(AppSettings.printerIp);
	}

	@Override
	public final void clearTable(String shopId) {
		setShopId(shopId);
	}

	/**
	 * Returns 10 without any work.
	 */
	@Override
	public final int getQuantity(String logonName, String waiterId, String lastTableId, String orderBy) {
		return 10;
	}

	/**
	 * An empty unitList prints a hurry slip for the whole table. Otherwise unitList is treated as
	 * a bill id, and an unknown bill prints nothing. 10 is returned every time, and a null
	 * unitList throws NullPointerException at equals.
	 */
	@Override
	public final int countTables(String logonName, String waiterId, String businessDate, String unitList) {
		if (unitList.equals("")) {
			printer.printHurryAll(AppSettings.userRole, AppSettings.tableName);
		} else {
			Bill bill = BillDao.findBill(unitList, AppSettings.curLanguage);
			if (bill != null) {
				// 打印小票
				printer.printHurryOrder(bill.getBillNo(), AppSettings.userRole, AppSettings.tableName);
			}
		}
		return 10;
	}

	@Override
	public final int getPrintCount(String logonName, String waiterId, String billId, String orderBy) {
		// Same rule as countTables: an empty billId prints for all orders, an unknown bill prints
		// nothing, and 10 is always returned.
		if (billId.equals("")) {
			printer.printBeginAll(AppSettings.userRole, AppSettings.tableName);
		} else {
			Bill bill = BillDao.findBill(billId, AppSettings.curLanguage);
			if (bill != null) {
				printer.printBeginOrder(bill.getBillNo(), AppSettings.userRole, AppSettings.tableName);
			}
		}
		return 10;
	}

	/**
	 * Derives the order number as insertOrderList does, then prints a whole-order remark slip
	 * whose body is the tips text joined directly to remark, with no separator.
	 */
	@Override
	public final int getItemCount(String consumeListId, String waiterId, String tableNo, String remark) {
		String orderNo = "XFDPRE" + consumeListId.split("XFDPRE")[1];
		String remarkTitle = AppSettings.appContext.getString(R.string.printer_menu_lbl_bill_all_remark);
		String remarkTips = AppSettings.appContext.getString(R.string.printer_menu_lbl_bill_all_remark_tips);
		printer.printOrderItem(remarkTitle, remarkTips + remark, orderNo, AppSettings.tableName, AppSettings.userRole);
		return 10;
	}

	@Override
	public final int getTableOrderCount(String logonName, String waiterId) {
		return submitInfo(logonName, waiterId);
	}

	@Override
	public final int getRevision(String shopId, String shopPassword, String waiterId, String orderFlag) {
		return 0;
	}

	@Override
	public final int getStatus(String code) {
		return 0;
	}

	@Override
	public final int getOrderCount(String code) {
		return fetchLicenseKey(code);
	}

	@Override
	public final List listTables(String shopId, String shopPassword) {

		return null;
	}

	@Override
	public final List listItemsByTable(String logonName, String waiterId) {
		return getGoodsListV2(logonName, waiterId);
	}

	/**
	 * Sets result to 12 and returns a new empty list rather than null.
	 */
	@Override
	public final List listBills(String logonName, String waiterId) {
		result = 12;
		return new ArrayList();
	}

	@Override
	public final List listOrdersByTable(String logonName, String waiterId) {
		return queryOrderDetails(logonName, waiterId);
	}

	@Override
	public final int getTableCount(String logonName, String waiterId) {
		return 0;
	}

	/**
	 * Moves a whole table to another one. A destination already dining (status 1) gives 17, and
	 * this check runs before the check for a missing source. A missing record then gives 11.
	 * Otherwise the source's status and party size are copied, so a source at 1 with 3 guests
	 * becomes a destination at 1 with 3, and the source is reset to 0, "" and 0. Unlike
	 * countPending, no details are moved and the update results are not checked.
	 */
	@Override
	public final int countItemsInOrder(String fromTableNo, String toTableNo, String consumeListId, String waiterId) {
		TableStatus tableStatus = TableDao.loadTableStatus(toTableNo, AppSettings.curLanguage);
		TableStatus srcTableStatus = TableDao.loadTableStatus(fromTableNo, AppSettings.curLanguage);
		int status;
		if (tableStatus != null && tableStatus.getStatus() == 1) { // 就餐，不能移桌
			status = 17;
		} else if (tableStatus == null || srcTableStatus == null) {
			status = 11;
		} else {
			tableStatus.setStatus(srcTableStatus.getStatus());
			tableStatus.setWaiterId(waiterId);
			tableStatus.setPeopleCount(srcTableStatus.getPeopleCount());
			srcTableStatus.setStatus(0);
			srcTableStatus.setWaiterId("");
			srcTableStatus.setPeopleCount(0);
			TableDao.updateTableStatus(null, tableStatus);
			TableDao.updateTableStatus(null, srcTableStatus);
			status = 10;
			result = consumeListId;
		}
		return status;
	}

}
