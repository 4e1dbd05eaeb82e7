/*
 * Declares the operations the bill package uses for orders, order items, tables, bills, menus,
 * printers and settings, as one abstract type that holds no state. Almost every argument is an
 * untyped String known only by its position, so each call site must pass arguments in the order
 * the implementation expects. Results come back as int codes or counts, raw Lists and Maps,
 * Strings, or plain Objects that callers must cast. OrderRepositoryImpl overrides most of these
 * signatures, largely by forwarding to inherited client calls.
 */
package com.symetro.emenu.bill;

import com.symetro.emenu.model.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract interface OrderRepository
{
  /**
   * OrderRepositoryImpl implements this by calling the static SocketClient.disconnect, so the
   * effect is not tied to one instance.
   */
  public abstract void close();
  
  /**
   * Returns a plain Object; in OrderRepositoryImpl it is whatever getResult returns, so callers
   * need a cast that matches that result.
   */
  public abstract Object getConnection();
  
  public abstract void clearCache();
  
  /**
   * The three Strings are positional; OrderRepositoryImpl passes them unchanged to
   * calculateService.
   */
  public abstract int countOrders(String paramString1, String paramString2, String paramString3);
  
  /**
   * Takes the same three Strings as countOrders, but OrderRepositoryImpl swaps the first two, so
   * (a, b, c) here equals countOrders(b, a, c).
   */
  public abstract int countOrderRows(String paramString1, String paramString2, String paramString3);
  
  public abstract List queryOrders(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);
  
  public abstract int countOrderItems(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);
  
  public abstract int countItemsInOrder(String paramString1, String paramString2, String paramString3, String paramString4);
  
  /**
   * Seven positional Strings; OrderRepositoryImpl forwards every one except the third to
   * cancelCallDish.
   */
  public abstract int saveOrderItem(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7);
  
  /**
   * In OrderRepositoryImpl the boolean is passed through as the fourth argument of
   * updatePeopleCount.
   */
  public abstract int updateOrderItem(String paramString1, String paramString2, String paramString3, boolean paramBoolean, String paramString4, String paramString5);
  
  public abstract int deleteOrderItem(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6);
  
  public abstract int removeOrderItem(String paramString1, String paramString2, String paramString3);
  
  public abstract int deleteOrder(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5);
  
  public abstract int insertOrderItems(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, List paramList);
  
  public abstract int insertOrderList(String paramString1, String paramString2, String paramString3, List paramList);
  
  public abstract Map buildOrderMap(String paramString1, List paramList);
  
  public abstract String findOrderTime(String paramString1, String paramString2, String paramString3);
  
  /**
   * Returns a HashMap rather than a Map; OrderRepositoryImpl gets it from getSoldOut with the same
   * arguments.
   */
  public abstract HashMap loadOrderMap(String paramString1, String paramString2, boolean paramBoolean);
  
  public abstract List listTables(String paramString1, String paramString2);
  
  /**
   * OrderRepositoryImpl forwards only the two Strings to unlockTable, and the boolean does not
   * reach it.
   */
  public abstract int updateTableFlag(String paramString1, String paramString2, boolean paramBoolean);
  
  public abstract int updateTableState(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract String getTableName(String paramString1);
  
  public abstract List listOrdersByTable(String paramString1, String paramString2);
  
  public abstract List listItemsByTable(String paramString1, String paramString2);
  
  /**
   * In OrderRepositoryImpl this replaces the stored server host with the argument through
   * setServerHost.
   */
  public abstract void removeTable(String paramString1);
  
  /**
   * In OrderRepositoryImpl this replaces the stored shop id with the argument through setShopId.
   */
  public abstract void clearTable(String paramString1);
  
  public abstract String getWaiterName(String paramString1);
  
  public abstract List listBills(String paramString1, String paramString2);
  
  public abstract int countPending(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract int countTables(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract int getTableCount(String paramString1, String paramString2);
  
  public abstract List listTableBills(String paramString1, String paramString2, String paramString3);
  
  public abstract List listCategories(String paramString);
  
  public abstract List listMenuItems(String paramString1, String paramString2, String paramString3);
  
  /**
   * OrderRepositoryImpl does not forward the first String; it uploads the ImageItem together with
   * the other two Strings through uploadFile.
   */
  public abstract boolean saveTableRecord(String paramString1, String paramString2, ImageItem paramImageItem, String paramString3);
  
  public abstract int getOrderCount(String paramString);
  
  public abstract int getTableOrderCount(String paramString1, String paramString2);
  
  public abstract List listOrdersByDate(String paramString1, String paramString2, String paramString3);
  
  public abstract int getItemCount(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract int getPrintCount(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract List listPrinters(String paramString);
  
  public abstract int getStatus(String paramString);
  
  public abstract int getQuantity(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract int insertOrderDetail(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6, String paramString7, String paramString8);
  
  public abstract int getRevision(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract List listKitchenItems(String paramString1, String paramString2, String paramString3, String paramString4);
  
  public abstract List listHistory(String paramString1, String paramString2, String paramString3, String paramString4);
  
  /**
   * The Map is untyped; OrderRepositoryImpl returns the result of getEmployees here.
   */
  public abstract Map getSettings();

  public abstract Object getResult();

  /**
   * Unlike the rest, these two keep named parameters, which show the argument order callers must
   * follow.
   */
  public abstract int getBill(String customerCode, String memberCode, String password, String deviceCode);

  public abstract int getAdType(String businessId, String tableCode, String value, String operatorId);
}
