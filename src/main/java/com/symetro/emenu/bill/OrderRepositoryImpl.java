/*
 * Connects the repository calls of the bill package to a protocol client. Each method either
 * forwards its arguments under a different name to an operation inherited from BaseProtocolClient,
 * or returns a fixed value. The constructor stores the server host and shop id that the inherited
 * operations share. removeTable and clearTable later overwrite those two values, so calls made
 * after them use the new ones. Argument order needs care, because several methods reorder or drop
 * arguments on the way through.
 */
package com.symetro.emenu.bill;

import com.symetro.emenu.model.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Final, so it cannot be subclassed; the fields it writes and the operations it forwards to come
 * from BaseProtocolClient.
 */
public final class OrderRepositoryImpl
  extends BaseProtocolClient
{
  /**
   * Writes the inherited serverHost and shopId fields directly; nothing here checks either value
   * for null or empty.
   */
  public OrderRepositoryImpl(String serverHost, String shopId)
  {
    this.serverHost = serverHost;
    this.shopId = shopId;
  }
  
  @Override
  public final HashMap loadOrderMap(String table, String list, boolean detail)
  {
    return getSoldOut(table, list, detail);
  }
  
  @Override
  public final String getTableName(String remark)
  {
    return verifyLicense(remark);
  }
  
  @Override
  public final String findOrderTime(String table, String list, String remark)
  {
    return useTable(table, list, remark);
  }
  
  @Override
  public final List listOrdersByTable(String table, String list)
  {
    return null;
  }
  
  @Override
  public final List listKitchenItems(String type, String desk, String serial, String version)
  {
    return null;
  }
  
  @Override
  public final List listOrdersByDate(String pwd, String user, String ver)
  {
    return null;
  }
  
  @Override
  public final List listHistory(String key, String code, String type, String desk)
  {
    return null;
  }
  
  @Override
  public final int getRevision(String revision, String receipt, String date, String sign)
  {
    return 0;
  }
  
  @Override
  public final int getTableCount(String shopId, String resourceId)
  {
    return 0;
  }
  
  /**
   * The four arguments go to calculateMaking in the same order, and its int is returned as is.
   */
  @Override
  public final int getPrintCount(String one, String two, String meta, String news)
  {
    return calculateMaking(one, two, meta, news);
  }
  
  @Override
  public final Map getSettings()
  {
    return getEmployees();
  }
  
  @Override
  public final String getWaiterName(String revision)
  {
    return newRecordId(revision);
  }
  
  @Override
  public final int getQuantity(String shopCode, String desk, String recordId, String shopId)
  {
    return 0;
  }
  
  @Override
  public final Map buildOrderMap(String resourceId, List list)
  {
    return null;
  }
  
  /**
   * The three Strings and the List go unchanged to submitOrderV2, whose int result is returned
   * directly.
   */
  @Override
  public final int insertOrderList(String shopId, String shopCode, String recordNo, List list)
  {
    return submitOrderV2(shopId, shopCode, recordNo, list);
  }
  
  /**
   * All eight Strings pass straight to addGift in the same order.
   */
  @Override
  public final int insertOrderDetail(String table, String list, String remark, String type, String desk, String revision, String receipt, String printer)
  {
    return addGift(table, list, remark, type, desk, revision, receipt, printer);
  }
  
  /**
   * recordId is not passed on: cancelCallDish receives s, shopId, deskId, deskNo, revision and
   * remark, six arguments in that order.
   */
  @Override
  public final int saveOrderItem(String s, String shopId, String recordId, String deskId, String deskNo, String revision, String remark)
  {
    return cancelCallDish(s, shopId, deskId, deskNo, revision, remark);
  }
  
  /**
   * Only s and shopId reach unlockTable, so the receipt flag has no effect on the result.
   */
  @Override
  public final int updateTableFlag(String s, String shopId, boolean receipt)
  {
    return unlockTable(s, shopId);
  }
  
  /**
   * Forwards all six arguments, including the boolean in fourth place, to updatePeopleCount.
   */
  @Override
  public final int updateOrderItem(String s, String shopId, String recordId, boolean deskId, String deskNo, String revision)
  {
    return updatePeopleCount(s, shopId, recordId, deskId, deskNo, revision);
  }
  
  /**
   * Forwards the six Strings to updatePrices in the same order.
   */
  @Override
  public final int deleteOrderItem(String shopId, String shopCode, String recordId, String deskId, String deskNo, String revision)
  {
    return updatePrices(shopId, shopCode, recordId, deskId, deskNo, revision);
  }
  
  /**
   * The five Strings go to updateNumber unchanged.
   */
  @Override
  public final int deleteOrder(String shopId, String shopCode, String recordId, String deskId, String deskNo)
  {
    return updateNumber(shopId, shopCode, recordId, deskId, deskNo);
  }
  
  /**
   * Replaces the inherited server host with the argument through setServerHost; forwarded calls
   * made afterwards use the new host.
   */
  @Override
  public final void removeTable(String table)
  {
    setServerHost(table);
  }
  
  /**
   * Replaces the inherited shop id, the same value the constructor set, through setShopId.
   */
  @Override
  public final void clearTable(String table)
  {
    setShopId(table);
  }
  
  /**
   * Forwards to calculateService with the arguments in their given order.
   */
  @Override
  public final int countOrders(String table, String list, String remark)
  {
    return calculateService(table, list, remark);
  }
  
  /**
   * Forwards all four Strings to hurryOrder in order.
   */
  @Override
  public final int countTables(String table, String list, String record, String search)
  {
    return hurryOrder(table, list, record, search);
  }
  
  @Override
  public final int countPending(String pwd, String user, String ver, String sign)
  {
    return queryUnitTable(pwd, user, ver, sign);
  }
  
  @Override
  public final int countItemsInOrder(String s, String shopId, String recordId, String deskId)
  {
    return exchangeTable(s, shopId, recordId, deskId);
  }
  
  /**
   * Swaps the first two arguments before calling countOrders, so countOrderRows(x, y, z) yields
   * calculateService(y, x, z).
   */
  @Override
  public final int countOrderRows(String table, String list, String remark)
  {
    return countOrders(list, table, remark);
  }
  
  @Override
  public final int getItemCount(String pwd, String user, String ver, String sign)
  {
    return updateBillRemark(pwd, user, ver, sign);
  }
  
  @Override
  public final int updateTableState(String receipt, String record, String search, String desk)
  {
    return 0;
  }
  
  /**
   * Returns the List from getGoodsList for the same two arguments.
   */
  @Override
  public final List listItemsByTable(String table, String list)
  {
    return getGoodsList(table, list);
  }
  
  @Override
  public final List queryOrders(String pwd, String user, String ver, String sign, String cancelled)
  {
    return null;
  }
  
  @Override
  public final List listBills(String receipt, String printer)
  {
    return getFileList(receipt, printer);
  }
  
  @Override
  public final List listTables(String revision, String shopId)
  {
    return getUpdateList(revision, shopId);
  }
  
  /**
   * getResult is not declared in this class, so this returns the inherited result object
   * unchanged.
   */
  @Override
  public final Object getConnection()
  {
    return getResult();
  }
  
  @Override
  public final int getOrderCount(String shopId)
  {
    return 0;
  }
  
  @Override
  public final int getTableOrderCount(String shopCode, String recordId)
  {
    return submitInfo(shopCode, recordId);
  }
  
  /**
   * name is dropped; uploadFile receives recordNo, the ImageItem and recordId, and its boolean is
   * returned.
   */
  @Override
  public final boolean saveTableRecord(String name, String recordNo, ImageItem avatarUrl, String recordId)
  {
    return uploadFile(recordNo, avatarUrl, recordId);
  }
  
  /**
   * SocketClient.disconnect is static, so closing this object acts on the shared SocketClient
   * rather than on state held by this instance.
   */
  @Override
  public final void close()
  {
    SocketClient.disconnect();
  }
  
  @Override
  public final int removeOrderItem(String s, String shopId, String recordId)
  {
    return 0;
  }
  
  /**
   * Returns the int from fetchLicenseKey for the given shop id.
   */
  @Override
  public final int getStatus(String shopId)
  {
    return fetchLicenseKey(shopId);
  }
  
  @Override
  public final void clearCache() {}
  
  @Override
  public final int countOrderItems(String pwd, String user, String ver, String sign, String version)
  {
    return 0;
  }
  
  @Override
  public final int insertOrderItems(String shopId, String shopCode, String recordId, String deskId, String deskNo, List list)
  {
    return 0;
  }
  
  @Override
  public final List listTableBills(String table, String list, String remark)
  {
    return null;
  }
  
  @Override
  public final List listCategories(String shopId)
  {
    return null;
  }
  
  @Override
  public final List listMenuItems(String table, String list, String remark)
  {
    return null;
  }
  
  @Override
  public final List listPrinters(String shopId)
  {
    return null;
  }
  
  /**
   * Reports reachability of the given host through the inherited isHostReachable.
   */
  @Override
  public final boolean isServerAvailable(String host)
  {
    return isHostReachable(host);
  }
}
