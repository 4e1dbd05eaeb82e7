/*
 * Maps each abstract ordering operation of BaseProtocolClient onto one of the base class's own
 * inherited request methods. Most overrides pass their arguments straight to a single inherited
 * call and return its result, with no local state or checks. The constructor writes the inherited
 * serverHost and shopId fields, and removeTable and clearTable later replace them through
 * setServerHost and setShopId, so later calls use the new values. getConnection hands back
 * getResult(), and close disconnects the static SocketClient, which BillHandler.close disconnects
 * in the same way.
 */
package com.symetro.emenu.bill;

import com.symetro.emenu.model.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点菜接口的转发实现，所有请求都交给基类处理
 */
public final class BillForwarder extends BaseProtocolClient {
	/**
	 * 构造函数
	 */
	public BillForwarder(String serverHost, String shopId) {
		// The inherited fields are assigned directly, without going through setServerHost or
		// setShopId.
		this.serverHost = serverHost;
		this.shopId = shopId;
	}

	/**
	 * Calls cancelCallDishV2 with waiterId, tableId and the four item fields, in that order.
	 */
	@Override
	public final int saveOrderItem(String waiterId, String tableId, String consumeListId, String itemName,
			String itemCount, String itemUnit, String itemTag) {
		return cancelCallDishV2(waiterId, tableId, itemName, itemCount
				, itemUnit, itemTag);
	}

	/**
	 * 关闭连接
	 */
	@Override
	public final void close() {
		SocketClient.disconnect();
	}

	/**
	 * Answers without contacting the given host, so callers get true for any argument.
	 */
	@Override
	public final boolean isServerAvailable(String serverHost) {
		return true;
	}

	/**
	 * All eight arguments go to addGift in the same order they arrive.
	 */
	@Override
	public final int insertOrderDetail(String waiterId, String tableId, String ignoreTableId,
			String consumeListId, String itemName, String itemCount, String itemUnit, String itemTag) {
		return addGift(waiterId, tableId, ignoreTableId, consumeListId, itemName,
				itemCount, itemUnit, itemTag);
	}

	@Override
	public final int insertOrderItems(String appId, String appSecret, String waiterId, String businessTime, String printerId, List foodlist) {
		return addBooking(appId, appSecret, waiterId, businessTime, printerId, foodlist);
	}

	@Override
	public final int updateOrderItem(String waiterId, String tableId, String consumeListId, boolean isPresent,
			String itemName, String itemCount) {
		return updatePeopleCount(waiterId, tableId, consumeListId, isPresent, itemName, itemCount);
	}

	/**
	 * Only tableId and waiterId reach unlockTable, so the result is the same for either value of
	 * flag.
	 */
	@Override
	public final int updateTableFlag(String tableId, String waiterId, boolean flag) {
		return unlockTable(tableId, waiterId);
	}

	@Override
	public final Map buildOrderMap(String waiterId, List tableMap) {
		return addAreaDetail(waiterId, tableMap);
	}

	@Override
	public final boolean saveTableRecord(String appId, String appSecret, ImageItem imageItem,
			String appVersion) {
		return downloadFile(appId, appSecret, imageItem, appVersion);
	}

	@Override
	public final int insertOrderList(String waiterId, String tableId, String consumeListId, List orderSet) {
		return submitOrder(waiterId, tableId, consumeListId, orderSet);
	}

	@Override
	public final HashMap loadOrderMap(String waiterId, String tableId, boolean flag) {
		return getSoldOut(waiterId, tableId, flag);
	}

	@Override
	public final int deleteOrder(String waiterId, String tableId, String consumeListId, String orderId,
			String itemName) {
		return updateNumber(waiterId, tableId, consumeListId, orderId, itemName);
	}

	@Override
	public final int deleteOrderItem(String waiterId, String tableId, String consumeListId,
			String serviceWay, String remark, String remarkGroupType) {
		return updatePrices(waiterId, tableId, consumeListId, serviceWay,
				remark, remarkGroupType);
	}

	@Override
	public final int countOrders(String waitId, String consumeListId, String orderTag) {
		return calculateService(waitId, consumeListId, orderTag);
	}

	@Override
	public final int countOrderItems(String waitId, String consumeListId, String orderTag,
			String itemName, String itemCount) {
		return addPackage(waitId, consumeListId, orderTag,
				itemName, itemCount);
	}

	/**
	 * Returns whatever getResult() yields rather than a connection object;
	 * BillHandler.getConnection does the same.
	 */
	@Override
	public final Object getConnection() {
		return getResult();
	}

	@Override
	public final List queryOrders(String waiterId, String tableId, String consumeListId, String tag,
			String startDate) {
		return queryBookings(waiterId, tableId, consumeListId,
				tag, startDate);
	}

	@Override
	public final Map getSettings() {
		return getEmployees();
	}

	/**
	 * Runs loadTopList for its effect; nothing is returned to the caller.
	 */
	@Override
	public final void clearCache() {
		loadTopList();
	}

	@Override
	public final String findOrderTime(String tableId, String waiterId, String peopleCount) {
		return useTableV2(tableId, waiterId, peopleCount);
	}

	@Override
	public final int removeOrderItem(String waiterId, String tableId, String consumeListId) {
		return memberLogin(waiterId, tableId, consumeListId);
	}

	@Override
	public final List listOrdersByTable(String waiterId, String tableId) {
		return queryOrderDetails(waiterId, tableId);
	}

	/**
	 * Only the stored host changes through setServerHost; no table data is read or written here.
	 */
	@Override
	public final void removeTable(String serverHost) {
		setServerHost(serverHost);
	}

	/**
	 * Both countTables and updateTableState end in hurryOrder with four strings, so the two differ
	 * only in which caller arguments fill those positions.
	 */
	@Override
	public final int countTables(String waiterId, String tableId, String consumeListId, String consumeId) {
		return hurryOrder(waiterId, tableId, consumeListId, consumeId);
	}

	@Override
	public final List listTables(String waiterId, String businessDate) {
		return fetchUpdateList(waiterId, businessDate);
	}

	@Override
	public final List listOrdersByDate(String waiterId, String tableId, String consumeListId) {
		return queryMembers(waiterId,tableId,consumeListId);
	}

	/**
	 * Like removeTable, this changes only a stored setting, here the shop id through setShopId.
	 */
	@Override
	public final void clearTable(String shopId) {
		setShopId(shopId);
	}

	/**
	 * Goes through this class's own countOrders with consumeListId in its first slot and tableId
	 * in its second, so the call that runs is calculateService(consumeListId, tableId, orderTag).
	 */
	@Override
	public final int countOrderRows(String tableId, String consumeListId, String orderTag) {
		return countOrders(consumeListId, tableId, orderTag);
	}

	@Override
	public final int countItemsInOrder(String fromTableId, String toTableId, String consumeListId, String waiterId) {
		return exchangeTable(fromTableId, toTableId, consumeListId, waiterId);
	}

	/**
	 * The code is passed unchanged to verifyLicense, which BillHandler.getTableName also calls.
	 */
	@Override
	public final String getTableName(String code) {
		return verifyLicense(code);
	}

	@Override
	public final List listBills(String waiterId, String consumeListId) {
		return getFileList(waiterId, consumeListId);
	}

	@Override
	public final int countPending(String fromTableId, String toTableId, String consumeListId, String waiterId) {
		return queryUnitTable(fromTableId, toTableId, consumeListId, waiterId);
	}

	@Override
	public final String getWaiterName(String tableId) {
		return newRecordId(tableId);
	}

	@Override
	public final List listItemsByTable(String waitId, String consumeListId) {
		return getGoodsListV2(waitId, consumeListId);
	}

	@Override
	public final List listMenuItems(String waiterId, String itemName, String itemTag) {
		return queryAreaDetails(waiterId, itemName, itemTag);
	}

	@Override
	public final int getTableCount(String waiterId, String pwd) {
		return deleteArea(waiterId, pwd);
	}

	@Override
	public final int updateTableState(String waitId, String consumeListId, String consumeId,
			String billId) {
		return hurryOrder(waitId, consumeListId, consumeId, billId);
	}

	@Override
	public final List listCategories(String appId) {
		return queryConsumeDetails(appId);
	}

	@Override
	public final List listTableBills(String waiterId, String tableId, String consumeListId) {
		return queryConsumeIds(waiterId, tableId, consumeListId);
	}

	/**
	 * Returns 0 for every code without calling into the base class.
	 */
	@Override
	public final int getStatus(String code) {
		return 0;
	}

	@Override
	public final int getTableOrderCount(String ignoreTableId, String tableId) {
		return submitInfo(ignoreTableId, tableId);
	}

	@Override
	public final int getItemCount(String consumeListId, String waiterId, String tableId, String remark) {
		return updateBillRemark(consumeListId, waiterId, tableId, remark);
	}

	/**
	 * Both this method and getPrintCount forward four strings to calculateMaking in the order
	 * received.
	 */
	@Override
	public final int getRevision(String waitId, String consumeListId, String billId, String orderBy) {
		return calculateMaking(waitId, consumeListId, billId, orderBy);
	}

	@Override
	public final List listPrinters(String consumeListId) {
		return queryBookingDetails(consumeListId);
	}

	/**
	 * The code goes unchanged to fetchLicenseKey, which BillHandler.getOrderCount also uses.
	 */
	@Override
	public final int getOrderCount(String code) {
		return fetchLicenseKey(code);
	}

	@Override
	public final int getQuantity(String waitId, String beginTime, String endTime,
			String isManyPerson) {
		return updateConsumeStatus(waitId, beginTime, endTime, isManyPerson);
	}

	@Override
	public final int getPrintCount(String waitId, String parameter1, String parameter2,
			String orderBy) {
		return calculateMaking(waitId, parameter1, parameter2, orderBy);
	}

	@Override
	public final List listHistory(String waiterId, String consumeListId, String pageIndex,
			String pageSize) {
		return queryParameters(waiterId, consumeListId, pageIndex, pageSize);
	}

	@Override
	public final List listKitchenItems(String businessTime, String consumeListId, String dateFrom,
			String dateTo) {
		return queryPayments(businessTime, consumeListId, dateFrom, dateTo);
	}
}
