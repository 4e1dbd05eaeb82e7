/*
 * Connects a menu device to three back ends: the store server at baseUrl, the local table and
 * order data in TableDao, ConsumeDetailStore and BillDao, and a ReceiptPrinter bound to the
 * configured printer address. Every server call carries the store ID, the SHA-1 hex of the store
 * password, the device type and the UDID. Form posts get these as fields from addStoreParams, and
 * JSON posts get them as query parameters from buildUrl. Many methods return an int code and also
 * leave a code or message in the inherited result field, which getConnection hands back, so
 * callers read it after the call. currentOrderId is set by getOrderCount and later read by
 * updateTableFlag, so getOrderCount must run first for that booking update to target the right
 * order.
 */
package com.symetro.emenu.bill;

import android.text.TextUtils;

import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.TableDao;
import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.BillRecord;
import com.symetro.emenu.model.BookingRecord;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.model.ImageItem;
import com.symetro.emenu.model.TableStatus;
import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.Sha1Util;
import com.symetro.emenu.util.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class RemoteSyncClient extends BaseProtocolClient {
    /**
     * Order ID remembered by getOrderCount and reused by updateTableFlag when it posts booking
     * status "8"; it stays null until getOrderCount has run.
     */
    private String currentOrderId;
    /**
     * Server endpoint with every space stripped. Form posts go to it directly, and JSON posts go
     * to the query string that buildUrl builds on it. removeTable replaces it when given a
     * non-empty URL.
     */
    private String baseUrl;
    private String deviceType;
    /**
     * Sent with every request; clearTable overwrites it, so later requests carry the new value.
     */
    private String deviceUdid;
    /**
     * Built from AppSettings.printerIp only in the constructor and in removeTable, so a changed
     * printer address takes effect only after one of those runs.
     */
    private ReceiptPrinter printer;
    private String storeId;
    /**
     * Holds the SHA-1 hex digest of the constructor's password, never the plain text; both request
     * builders send this digest as storePwd.
     */
    private String storePassword;
    /**
     * Directories that listBills queries one by one, in this order; its result logic compares its
     * counters with this array's length.
     */
    private String[] picDirs2 =
            {"pic/hotel", "pic/chief", "pic/emenu", "pic/goodsSmall", "pic/goodsBig"};

    public RemoteSyncClient(String url, String storeId, String password, String deviceType, String deviceUdid) {
        // A null url throws NullPointerException here. The password is hashed once so that every
        // request reuses the same digest.
        this.baseUrl = url.replace(" ", "");
        this.storeId = storeId;
        this.storePassword = Sha1Util.sha1Hex(password);
        this.deviceType = deviceType;
        this.deviceUdid = deviceUdid;
        this.printer = new ReceiptPrinter(AppSettings.printerIp);
    }

    // Posts the form; when the response lacks the expected marker, the failure is mapped to a result code.
    private String requestWithErrorCheck(Map params, String expected) {
        String response = HttpUtil.postForm(this.baseUrl, params);
        // The check is a plain substring test, and result is not reset when the marker is found,
        // so callers must test for the marker themselves rather than rely on result.
        if (!response.contains(expected)) {
            // The three literal strings are compared exactly. Any other response without the
            // marker, including an empty one, sets 16, and the response is still returned
            // unchanged.
            if (response.equals("connecttimeout")) {
                this.result = 20;
            } else if (response.equals("readtimeout")) {
                this.result = 21;
            } else if (response.equals("connecterror")) {
                this.result = 14;
            } else {
                this.result = 16;
            }
        }

        return response;
    }

    private void addStoreParams(Map params) {
        // Put after the caller's own keys, these overwrite any same-named entries; keys the caller
        // puts afterwards overwrite these instead.
        params.put("storeID", this.storeId);
        params.put("storePwd", this.storePassword);
        params.put("deviceType", this.deviceType);
        params.put("deviceUDID", this.deviceUdid);
        params.put("protocolVer", "v1.0.0");
    }

    @Override
    public final int saveOrderItem(String consumeListId, String tableId, String billId, String userId, String quantity,
                                   String reason, String itemName) {
        consumeListId.split("XFDPRE");
        // Makes no server call: it looks the bill up by ID in the current language and prints a
        // status slip with the last flag false. It returns 10 whether or not a bill was found and
        // printed.
        Bill bill = BillDao.findBill(billId, AppSettings.curLanguage);
        if (bill != null) {
            AppSettings.appContext.getString(R.string.printer_menu_lbl_bill_cancel);
            this.printer.printBillStatus(bill.getName(), itemName, quantity, AppSettings.tableName, AppSettings.userRole,
                    false);
        }

        return 10;
    }

    @Override
    public final void close() {}

    // Tries up to three times to reach the URL.
    @Override
    public final boolean isServerAvailable(String url) {
        // Only exceptions count as failed attempts. A server that answers with a non-200 code ends
        // the loop at once with false, while an exception from parsing the URL, connecting or
        // reading the code triggers another try, up to three in total.
        Boolean available = false;
        // A null or empty url skips the loop and returns false without any network access.
        if (url != null && url.length() > 0) {
            int attempts = 0;

            Boolean response;
            while (true) {
                if (attempts >= 3) {
                    response = available;
                    break;
                }

                try {
                    // getResponseCode sends the request, so connection errors surface at that call
                    // and reach the catch below.
                    HttpURLConnection connection = (HttpURLConnection) (new URL(url)).openConnection();
                    Boolean ok = true;
                    if (connection.getResponseCode() != 200) {
                        ok = false;
                    }

                    response = ok;
                    break;
                } catch (Exception e) {
                    ++attempts;
                }
            }

            available = response;
        }

        return available;
    }

    @Override
    public final int insertOrderDetail(String consumeListId, String tableId, String userId, String itemId,
                                       String billId, String quantity, String itemName, String reason) {
        consumeListId.split("XFDPRE");
        // Works like saveOrderItem but passes true as the final printBillStatus flag; it also
        // makes no server call and always returns 10.
        Bill bill = BillDao.findBill(billId, AppSettings.curLanguage);
        if (bill != null) {
            AppSettings.appContext.getString(R.string.printer_menu_lbl_bill_present);
            this.printer.printBillStatus(bill.getName(), itemName, quantity, AppSettings.tableName, AppSettings.userRole, true);
        }

        return 10;
    }

    @Override
    public final int insertOrderItems(String consumeListId, String tableId, String userId, String orderId, String remark,
                                      List items) {
        return 0;
    }

    @Override
    public final int updateOrderItem(String consumeListId, String tableId, String itemId, boolean flag, String userId,
                                     String remark) {
        return 10;
    }

    @Override
    public final int updateTableFlag(String tableId, String remark, boolean clear) {
        // Details come from the consumption list currently held in AppSettings, not from tableId,
        // so the receipt shows whatever list is current in settings.
        List details = ConsumeDetailStore.listDetailsByList(AppSettings.getConsumeListId(), AppSettings.curLanguage);
        List itemRecords = new ArrayList();
        if (details != null && !details.isEmpty()) {
            for (Iterator iterator = details.iterator(); iterator.hasNext(); ) {
                OrderItem detail = (OrderItem) iterator.next();
                // Cancelled lines are left off the receipt. Presented lines stay on it with amount
                // and total zeroed, so a presented line with amount 2.0 and total 30.0 prints as
                // 0.0 and 0.0.
                if (!detail.isCancelled()) {
                    Record item = new Record();
                    item.setCode(detail.getCode());
                    double amount = 0.0D;
                    if (!detail.isPresented()) {
                        amount = detail.getAmount();
                    }

                    item.setAmount(amount);
                    item.setRatio(detail.getRatio());
                    double total = 0.0D;
                    if (!detail.isPresented()) {
                        total = detail.getTotal();
                    }

                    item.setTotal(total);
                    item.setRemark("");
                    item.setEnabled(detail.isEnabled());
                    itemRecords.add(item);
                }
            }

            // Keeps the piece after the first XFDPRE marker and puts the prefix back, so
            // "A1XFDPRE77" becomes "XFDPRE77" and "XFDPRE5XFDPRE6" becomes "XFDPRE5". An ID
            // without the marker throws ArrayIndexOutOfBoundsException here. The receipt prints
            // only when at least one detail exists.
            String listId = "XFDPRE" + AppSettings.getConsumeListId().split("XFDPRE")[1];
            String title = AppSettings.appContext.getString(R.string.printer_menu_lbl_bill_settle);
            this.printer.printBillTotal(title, itemRecords, listId, AppSettings.tableName, AppSettings.userRole);
        }

        TableStatus table = TableDao.loadTableStatus(tableId, AppSettings.curLanguage);
        // The code stays 11 when the table is missing or the local update fails; only a stored
        // update yields 10.
        int code = 11;
        if (table != null) {
            // With clear set, note, state and guest count all return to "" and 0; otherwise only
            // the state changes, to 2.
            if (clear) {
                table.setNote("");
                table.setState(0);
                table.setGuestCount(0);
            } else {
                table.setState(2);
            }

            if (TableDao.updateTableStatus(null, table)) {
                // The booking update's return code does not affect the result: 10 is returned even
                // when the server rejects it, though checkResponse may then have put the server's
                // exception text into result.
                this.checkResponse(this.currentOrderId, "8");
                code = 10;
            }
        }

        return code;
    }

    @Override
    public final Map buildOrderMap(String tableId, List items) {
        return null;
    }

    @Override
    public final boolean saveTableRecord(String url, String dir, ImageItem image, String extra) {
        boolean saved = false;

        // Each spec of the image is fetched by its own form post and written to the same path
        // under dir, so a later spec overwrites an earlier one's file. The returned flag reflects
        // only the last spec, and an image with no specs returns false.
        for (String spec : image.getSpecs()) {
            Map params = new HashMap();
            params.put("cmd", "downloadPic");
            params.put("picPath", image.getPath());
            params.put("picVer", image.getVersion());
            params.put("picSize", image.getSize());
            params.put("picSpec", spec);
            this.addStoreParams(params);
            HttpEntity entity = HttpUtil.postForEntity(this.baseUrl, params);
            // Backslashes become forward slashes so that saveEntityToFile's lastIndexOf("/") finds
            // the directory part. The containment check then rejects any picPath that resolves
            // outside dir, such as one holding "../", and nothing is written for it.
            String path = (dir + "/" + params.get("picPath")).replace("\\", "/");
            if (entity != null && isInsideDir(dir + "/", path)) {
                saved = saveEntityToFile(path, entity);
            }
        }

        return saved;
    }

    /**
     * Compares canonical forms, which resolve "." and ".." and follow symbolic links, and adds a
     * trailing separator so that a sibling such as "pic2" does not pass as inside "pic". With dir
     * "/data/app/", the path "/data/app/pic/a.jpg" passes, while "/data/app/../x.jpg" becomes
     * "/data/x.jpg" and fails. An IOException is logged and counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return new File(path).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            AppLogger.appendLog(e.getMessage());
            return false;
        }
    }

    private static boolean saveEntityToFile(String path, HttpEntity entity) {
        boolean saved = false;
        // The caller always builds the path as dir + "/" + picPath, so a slash is present and the
        // substring is the parent directory.
        String dirPath = path.substring(0, path.lastIndexOf("/"));
        File dir = new File(dirPath);
        // If mkdirs fails, opening the stream below throws FileNotFoundException, which is logged,
        // and the method returns false.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Any existing file is replaced. Content is copied in 1024-byte chunks, and true is
        // returned only after end of input has been reached and the file flushed and closed.
        try {
            File file = new File(path);
            FileOutputStream out = new FileOutputStream(file);
            InputStream is = entity.getContent();
            byte[] buffer = new byte[1024];

            while(true) {
                int read = is.read(buffer);
                if (read == -1) {
                    out.flush();
                    out.close();
                    saved = true;
                    break;
                }

                out.write(buffer, 0, read);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
        }

        return saved;
    }

    @Override
    public final int insertOrderList(String consumeListId, String tableId, String userId, List items) {
        // Prints kitchen tickets for the given items without contacting the server. Every item is
        // copied with its remark; unlike updateTableFlag, cancelled lines are not filtered out and
        // presented lines keep their amounts.
        List printItems = new ArrayList();
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            OrderItem detail = (OrderItem)iterator.next();
            Record item = new Record();
            item.setCode(detail.getCode());
            item.setAmount(detail.getAmount());
            item.setRatio(detail.getRatio());
            item.setTotal(detail.getTotal());
            item.setRemark(detail.getRemark());
            item.setEnabled(detail.isEnabled());
            printItems.add(item);
        }

        // The list ID is normalized as in updateTableFlag, so it must contain XFDPRE or the
        // indexing throws.
        consumeListId = "XFDPRE" + consumeListId.split("XFDPRE")[1];
        this.printer.printAllTickets(printItems, consumeListId, AppSettings.tableName, AppSettings.userRole);
        return 10;
    }

    @Override
    public final HashMap loadOrderMap(String tableId, String orderId, boolean flag) {
        return null;
    }

    @Override
    public final int deleteOrder(String consumeListId, String tableId, String orderId, String userId, String reason) {
        return 10;
    }

    @Override
    public final int deleteOrderItem(String consumeListId, String tableId, String orderId, String itemId, String userId,
                                     String reason) {
        return 10;
    }

    @Override
    public final int countOrders(String consumeListId, String tableId, String message) {
        consumeListId.split("XFDPRE");
        // Unlike the other print methods, this passes the list ID as given, without normalizing
        // it; it returns 10 regardless of what the printer does.
        this.printer.printCall(message, consumeListId, AppSettings.tableName, AppSettings.userRole);
        return 10;
    }

    @Override
    public final int countOrderItems(String consumeListId, String tableId, String orderId, String userId,
                                     String remark) {
        return 0;
    }

    @Override
    public final Object getConnection() {
        // The result field holds either a boxed integer code or a string. countItemsInOrder,
        // countPending and checkResponse store message text in it, so callers must check its type
        // before using it.
        return this.result;
    }

    @Override
    public final List queryOrders(String bookerName, String phone, String card, String beginDate,
                                  String endDate) {
        ArrayList records = null;
        // Asks for type-1 sale data filtered by booking time range, booker name and phone, page 0
        // with at most 100 rows. The argument values are concatenated straight into the
        // single-quoted JSON text.
        String body = "[{'cmd':'DownloadSaleData','type':1},{'BookTimeBegin':'" + beginDate + "','BookTimeEnd':'" +
                endDate + "','BookerName':'" + bookerName + "','Page':'0','PageSize':'100','Card':'','Telephone':'" + phone + "','OrderId': ''}]";
        String url = this.buildUrl("DownloadSaleData");

        try {
            String response = HttpUtil.postJson(url, body);
            if (response != null && !response.equals("")) {
                // Removes every occurrence of an unexpected leading character.
                char first = response.charAt(0);
                if (first != '[') {
                    response = response.replace(String.valueOf(first), "");
                }

                if (response != null && !response.equals("")) {
                    records = new ArrayList();
                    // The response is an array of groups. In each group, element 0 is a customer
                    // object with Name and Phone, and element 1 is an array of bookings, each of
                    // which takes that group's name and phone.
                    JSONArray groups = new JSONArray(response);

                    for(int groupIndex = 0; groupIndex < groups.length(); ++groupIndex) {
                        JSONArray group = (JSONArray)groups.opt(groupIndex);

                        String name = "";
                        String customerPhone;
                        // If the customer object is missing or incomplete, phone becomes "" and
                        // name keeps whatever was read before the failure, possibly "". The
                        // group's bookings are still read.
                        try {
                            JSONObject customer = (JSONObject)group.opt(0);
                            name = customer.getString("Name");
                            customerPhone = customer.getString("Phone");
                        } catch (Exception e) {
                            System.out.println("customer info is null");
                            customerPhone = "";
                        }

                        JSONArray bookings = (JSONArray)group.opt(1);

                        // A group without element 1 leaves bookings null and throws here. The
                        // outer catch stops all parsing, and the records already collected are
                        // returned.
                        for(int bookingIndex = 0; bookingIndex < bookings.length(); ++bookingIndex) {
                            JSONObject booking = (JSONObject)bookings.opt(bookingIndex);
                            String bookId = booking.getString("BookID");
                            String bookTime = booking.getString("BookTime");
                            String remark = booking.getString("Remark");
                            int status = 0;

                            // A missing or non-numeric Status leaves 0, so only an explicit Status
                            // of 7 sets arrived to true.
                            try {
                                status = booking.getInt("Status");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            BookingRecord record = new BookingRecord();
                            record.setBookId(bookId);
                            record.setBookerName(name);
                            record.setPhone(customerPhone);
                            record.setBookTime(bookTime);
                            record.setRemark(remark);
                            boolean arrived;
                            if (status == 7) {
                                arrived = true;
                            } else {
                                arrived = false;
                            }

                            record.setArrived(arrived);
                            records.add(record);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure lands here. The method returns null when no usable response text arrived
            // or the post threw; otherwise it returns the list filled so far, which may be empty.
            e.printStackTrace();
        }

        return records;
    }

    @Override
    public final Map getSettings() {
        // Maps each locally stored table ID to "state#guestCount#note"; for example, state 1 with
        // 4 guests and note "vip" gives "1#4#vip". Returns null when the DAO returns null, and a
        // duplicate table ID keeps its last entry.
        List tables = TableDao.loadTableStatuses("");
        HashMap settings = null;
        if (tables != null) {
            settings = new HashMap();
            Iterator iterator = tables.iterator();

            while(iterator.hasNext()) {
                TableStatus table = (TableStatus)iterator.next();
                String value = table.getState() + "#" + table.getGuestCount() + "#" + table.getNote();
                settings.put(table.getTableId(), value);
            }
        }

        return settings;
    }

    @Override
    public final void clearCache() {}

    @Override
    public final String findOrderTime(String tableId, String note, String guestCount) {
        // Opens a table locally by reusing the consumption-list ID saved in preferences under the
        // table ID, or making a new one, then marking the table state 1 with the note.
        TableStatus table = TableDao.loadTableStatus(tableId, AppSettings.curLanguage);
        String listId;
        if (table == null) {
            this.result = 18;
            listId = "";
        } else {
            String storedId = AppSettings.preferences.getStringWithDefault(tableId, "");
            if (storedId == null || storedId.equals("")) {
                storedId = ConsumeDetailStore.newConsumeListId();
                // The guest count is set only when a new list ID is made, so reopening a table
                // keeps its old count. guestCount must then parse as an integer, or
                // NumberFormatException propagates.
                table.setGuestCount(Integer.parseInt(guestCount));
            }

            listId = storedId;
            table.setNote(note);
            table.setState(1);
            // On a missing table or a failed update, the caller gets "" and result holds 18.
            if (!TableDao.updateTableStatus(null, table)) {
                this.result = 18;
                listId = "";
            }
        }

        return listId;
    }

    @Override
    public final int removeOrderItem(String consumeListId, String tableId, String itemId) {
        return 0;
    }

    @Override
    public final List listTables(String tableName, String tableVersion) {
        HashMap params = new HashMap();
        params.put("cmd", "updateTable");
        this.addStoreParams(params);
        params.put("tableName", tableName);
        params.put("tableVer", tableVersion);
        // "<EOF>" is removed after the call. Without the "$updall" marker, requestWithErrorCheck
        // has already set result and null is returned.
        String response = this.requestWithErrorCheck(params, "$updall").replace("<EOF>", "");
        ArrayList rows = null;
        if (response.contains("$updall")) {
            String[] parts = response.split("#");
            if (parts != null) {
                rows = new ArrayList();
                int index = 0;
                int length = parts.length;

                // The first part is the marker; the rest are rows.
                for(int partIndex = 0; partIndex < length; ++partIndex) {
                    String part = parts[partIndex];
                    // index always equals partIndex, so exactly parts[0] is skipped. For example,
                    // "$updall#A|1#B|2" yields the rows "A|1" and "B|2".
                    int next = index + 1;
                    if (index > 0) {
                        rows.add(part);
                    }

                    index = next;
                }
            }

            // result becomes 10 even when nothing follows the marker and rows is empty.
            this.result = 10;
        }

        return rows;
    }

    @Override
    public final void removeTable(String url) {
        // A null or empty url keeps the current server, but the printer is always rebuilt from the
        // current printer address.
        if (url != null && !url.equals("")) {
            this.baseUrl = url.replace(" ", "");
        }

        this.printer = new ReceiptPrinter(AppSettings.printerIp);
    }

    @Override
    public final int updateTableState(String tableId, String state, String userId, String remark) {
        return 0;
    }

    @Override
    public final List listOrdersByTable(String tableId, String userId) {
        return null;
    }

    @Override
    public final List listOrdersByDate(String tableId, String beginDate, String endDate) {
        return null;
    }

    @Override
    public final void clearTable(String udid) {
        // Replaces the UDID that addStoreParams and buildUrl send with every later request.
        this.deviceUdid = udid;
    }

    @Override
    public final int countOrderRows(String tableId, String consumeListId, String extra) {
        // Checkout sequence: prints a call slip with the fixed message string, then runs
        // updateTableFlag with clear set, which prints the settlement, resets the table and posts
        // booking status "8". The return value comes from updateTableFlag.
        this.countOrders(consumeListId, tableId, "结账");
        return this.updateTableFlag(tableId, "", true);
    }

    @Override
    public final int countItemsInOrder(String fromTableId, String tableName, String message, String note) {
        // Moves one table's status onto another, looking both up by ID, with tableName serving as
        // the target's ID. The move is refused with 17 when the target already has state 1.
        TableStatus target = TableDao.loadTableStatus(tableName, AppSettings.curLanguage);
        TableStatus source = TableDao.loadTableStatus(fromTableId, AppSettings.curLanguage);
        byte code;
        if (target != null && target.getState() == 1) {
            code = 17;
        } else if (target != null && source != null) {
            // The target takes the source's state and guest count plus the new note, and the
            // source is reset to state 0 with no note and 0 guests. For example, a source in state
            // 1 with 3 guests gives a target in state 1 with 3 guests. Consumption details are not
            // moved here, unlike in countPending.
            target.setState(source.getState());
            target.setNote(note);
            target.setGuestCount(source.getGuestCount());
            source.setState(0);
            source.setNote("");
            source.setGuestCount(0);
            TableDao.updateTableStatus(null, target);
            TableDao.updateTableStatus(null, source);
            // 10 is returned once both writes have been issued, and result then holds the message
            // string.
            code = 10;
            this.result = message;
        } else {
            code = 11;
        }

        return code;
    }

    @Override
    public final String getTableName(String deviceNo) {
        return this.verifyDeviceSn(deviceNo);
    }

    @Override
    public final List listItemsByTable(String tableId, String userId) {
        return new ArrayList();
    }

    @Override
    public final int countPending(String fromTableId, String tableName, String message, String note) {
        // Merges the source table into the target with no check of the target's current state. The
        // target gets state 1, the new note and the sum of both guest counts (2 + 3 gives 5), and
        // the source is reset.
        TableStatus target = TableDao.loadTableStatus(tableName, AppSettings.curLanguage);
        TableStatus source = TableDao.loadTableStatus(fromTableId, AppSettings.curLanguage);
        byte code;
        if (target != null && source != null) {
            target.setState(1);
            target.setNote(note);
            target.setGuestCount(target.getGuestCount() + source.getGuestCount());
            source.setState(0);
            source.setNote("");
            source.setGuestCount(0);
            // The source is written before the target here, the reverse of countItemsInOrder.
            TableDao.updateTableStatus(null, source);
            TableDao.updateTableStatus(null, target);
            // After the table writes, the detail and package-detail moves both receive the
            // target's stored list ID together with message.
            String listId = AppSettings.loadConsumeListId(tableName);
            ConsumeDetailStore.moveDetailsToList(listId, message);
            ConsumeDetailStore.movePackageDetailsToList(listId, message);
            code = 10;
            this.result = message;
        } else {
            code = 11;
        }

        return code;
    }

    @Override
    public final String getWaiterName(String tableName) {
        String listId = "";
        // Returns the stored consumption-list ID for the table, or a fresh one, without marking
        // the table or writing anything, unlike findOrderTime. An unknown table yields "" and
        // result 18.
        if (TableDao.loadTableStatus(tableName, AppSettings.curLanguage) == null) {
            this.result = 18;
        } else {
            listId = AppSettings.preferences.getStringWithDefault(tableName, "");
            if (listId == null || listId.equals("")) {
                listId = ConsumeDetailStore.newConsumeListId();
            }
        }

        return listId;
    }

    @Override
    public final List listBills(String path, String version) {
        ArrayList images = new ArrayList();
        String[] dirs = this.picDirs2;
        int emptyCount = 0;
        int failedCount = 0;

        for (int dirIndex = 0; dirIndex < dirs.length; ++dirIndex) {
            // Each directory gets its own queryPicInfo form post in smartUpdate mode. The reply is
            // "$trfile" followed by '#'-separated lines of "path|version|size|spec".
            HashMap params = new HashMap();
            params.put("cmd", "queryPicInfo");
            params.put("dir", dirs[dirIndex]);
            params.put("updateMode", "smartUpdate");
            this.addStoreParams(params);
            String response = this.requestWithErrorCheck(params, "$trfile");
            if (response.contains("$trfile")) {
                String[] lines = response.split("#");
                if (lines.length > 1) {
                    for(int lineIndex = 1; lineIndex < lines.length; ++lineIndex) {
                        if (lines[lineIndex].contains("<EOF>")) {
                            lines[lineIndex] = lines[lineIndex].replace("<EOF>", "");
                        }

                        String[] fields = lines[lineIndex].split("\\|");
                        if (fields.length > 3) {
                            ImageItem image = new ImageItem();
                            image.setPath(fields[0]);
                            image.setVersion(fields[1]);
                            image.setSize(Integer.parseInt(fields[2]));
                            image.setSpecs(new String[]{fields[3]});
                            images.add(image);
                        }
                    }
                } else if (lines.length == 1) {
                    // A marker with nothing after it, such as "$trfile" or "$trfile#" (split drops
                    // trailing empties), counts as an empty directory. A reply without the marker
                    // counts as failed.
                    ++emptyCount;
                }
            } else {
                ++failedCount;
            }
        }

        // 12 when every directory reports no files, 11 when every request fails.
        if (emptyCount == dirs.length) {
            this.result = 12;
        } else if (failedCount == dirs.length) {
            this.result = 11;
        } else {
            // A mix such as three empty and two failed out of the five directories falls through
            // to 10 even though no image was listed. This final assignment overwrites whatever
            // requestWithErrorCheck set during the loop.
            this.result = 10;
        }

        return images;
    }

    @Override
    public final List listTableBills(String tableId, String beginDate, String endDate) {
        return null;
    }

    @Override
    public final int getTableCount(String tableId, String userId) {
        return 0;
    }

    @Override
    public final int countTables(String consumeListId, String tableId, String userId, String billId) {
        // An empty billId prints a hurry slip for the whole table; otherwise the bill is looked up
        // by ID, and an unknown bill prints nothing but still returns 10.
        if (billId.equals("")) {
            this.printer.printHurryAll(AppSettings.userRole, AppSettings.tableName);
        } else {
            Bill bill = BillDao.findBill(billId, AppSettings.curLanguage);
            if (bill != null) {
                this.printer.printHurryOrder(bill.getName(), AppSettings.userRole, AppSettings.tableName);
            }
        }
        return 10;
    }

    @Override
    public final List listCategories(String tableId) {
        return null;
    }

    @Override
    public final List listMenuItems(String tableId, String userId, String categoryId) {
        return null;
    }

    @Override
    public final int getOrderCount(String orderId) {
        // Stores the order ID for a later updateTableFlag, then returns checkResponse's code for
        // booking status "7".
        this.currentOrderId = orderId;
        return this.checkResponse(orderId, "7");
    }

    @Override
    public final int getTableOrderCount(String deviceSn, String remark) {
        // Registers the device serial with the server through submitDeviceInfo as a JSON object.
        // An empty or null remark is replaced by the literal "remark" before sending.
        String url = this.buildUrl("submitDeviceInfo");
        JSONStringer stringer = new JSONStringer();
        byte code;
        if (TextUtils.isEmpty(remark)) {
            remark = "remark";
        }

        try {
            stringer.object();
            stringer.key("deviceSN").value(deviceSn);
            stringer.key("DeviceType").value("emenu");
            stringer.key("DeviceRemark").value(remark);
            stringer.endObject();
            String body = stringer.toString();
            String response = HttpUtil.postJson(url, body);
            if (response != null && !response.equals("")) {
                char first = response.charAt(0);
                if (first != '{') {
                    response = response.replace(String.valueOf(first), "");
                }

                if (response == null || response.equals("")) {
                    return 11;
                }

                // resultCode 1 gives 10 and 2 gives 12; any other code, an empty reply or a reply
                // that is not a JSON object once cleaned gives 11.
                int resultCode = (new JSONObject(response)).getInt("resultCode");
                if (resultCode == 1) {
                    code = 10;
                    return code;
                }

                if (resultCode == 2) {
                    code = 12;
                    return code;
                }
            }

            code = 11;
        } catch (JSONException e) {
            e.printStackTrace();
            code = 11;
        }

        return code;
    }

    @Override
    public final int getItemCount(String consumeListId, String tableId, String userId, String remark) {
        // Prints a whole-order remark slip whose body is the localized tips text followed directly
        // by the remark. The list ID is normalized as elsewhere, so it must contain XFDPRE.
        consumeListId = "XFDPRE" + consumeListId.split("XFDPRE")[1];
        String title = AppSettings.appContext.getString(R.string.printer_menu_lbl_bill_all_remark);
        String tips = AppSettings.appContext.getString(R.string.printer_menu_lbl_bill_all_remark_tips);
        this.printer.printOrderItem(title, tips + remark, consumeListId, AppSettings.tableName, AppSettings.userRole);
        return 10;
    }

    @Override
    public final int getPrintCount(String consumeListId, String tableId, String tableName, String userId) {
        // Same shape as countTables, but printing through printBeginAll or printBeginOrder. The
        // bill is looked up by the value of the parameter named tableName.
        if (tableName.equals("")) {
            this.printer.printBeginAll(AppSettings.userRole, AppSettings.tableName);
        } else {
            Bill bill = BillDao.findBill(tableName, AppSettings.curLanguage);
            if (bill != null) {
                this.printer.printBeginOrder(bill.getName(), AppSettings.userRole, AppSettings.tableName);
            }
        }
        return 10;
    }

    @Override
    public final List listPrinters(String type) {
        List records = null;
        // Asks for type-2 sale data with only OrderId set, to the type argument. The reply is a
        // flat array of detail objects, each becoming a BillRecord with Number parsed as float and
        // Price as double, and the remaining text fields set to "".
        String postData = "[{'cmd':'DownloadSaleData','type':2},{'BookTimeBegin':'','BookTimeEnd':'','BookerName':'','Card':'','Telephone':'','OrderId': '" + type + "'}]";
        String url = this.buildUrl("DownloadSaleData");

        try {
            String findResult = HttpUtil.postJson(url, postData);
            if (findResult != null && !findResult.equals("")) {
                char firstChar = findResult.charAt(0);
                if (firstChar != '[') {
                    findResult = findResult.replace(String.valueOf(firstChar), "");
                }
                if (findResult != null && !findResult.equals("")) {
                    records = new ArrayList();
                    JSONArray details = new JSONArray(findResult);

                    for(int index = 0; index < details.length(); ++index) {
                        JSONObject detail = (JSONObject)details.opt(index);
                        String detailId = detail.getString("DetailID");
                        String bookId = detail.getString("BookID");
                        String goodsId = detail.getString("GoodsID");
                        String number = detail.getString("Number");
                        String price = detail.getString("Price");
                        BillRecord record = new BillRecord();
                        record.setDetailId(detailId);
                        record.setBookId(bookId);
                        record.setGoodsId(goodsId);
                        record.setNumber(Float.parseFloat(number));
                        record.setPrice(Double.parseDouble(price));
                        record.setRemark("");
                        record.setTaste("");
                        record.setCookMethod("");
                        record.setUnitName("");
                        records.add(record);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return records;
    }

    @Override
    public final int getStatus(String deviceSN) {
        // Starts at 11, which stays for an empty reply, an unknown resultCode, a length mismatch,
        // a failed write or a JSON error.
        int code = 11;
        HashMap params = new HashMap();
        params.put("cmd", "downloadKey");
        this.addStoreParams(params);
        params.put("deviceSN", deviceSN);
        // The expected marker is "resultCode", so requestWithErrorCheck sets result only when the
        // reply lacks that key name.
        String response = this.requestWithErrorCheck(params, "resultCode");
        if (response != null) {
            try {
                if (!response.equals("")) {
                    char first = response.charAt(0);
                    if (first != '{') {
                        response = response.replace(String.valueOf(first), "");
                    }

                    if (response != null && !response.equals("")) {
                        JSONObject json = new JSONObject(response);
                        int resultCode = json.getInt("resultCode");
                        if (resultCode == 1) {
                            int keyLength = json.getInt("keyFileLength");
                            String keyContent = json.getString("keyContent");
                            // The key is only stored when its length matches the announced one.
                            if (keyContent != null && keyContent.length() == keyLength) {
                                // The key file path is AppSettings.lastMessage with "EMENUKEY"
                                // appended as a plain string.
                                String keyPath = AppSettings.lastMessage + "EMENUKEY";
                                byte[] keyBytes;
                                try {
                                    // UTF-8 is a charset every Java platform must support, so the
                                    // fallback branch is not expected to run. The length check
                                    // above counts characters, so non-ASCII content can write more
                                    // bytes than keyFileLength.
                                    keyBytes = keyContent.getBytes("UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    keyBytes = keyContent.getBytes();
                                    e.printStackTrace();
                                }

                                if (FileUtil.saveBytes(keyPath, keyBytes)) {
                                    code = 10;
                                }
                            }
                        } else if (resultCode == 2) {
                            code = 12;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return code;
    }

    @Override
    public final int getQuantity(String consumeListId, String tableId, String itemId, String userId) {
        return 10;
    }

    @Override
    public final int getRevision(String consumeListId, String tableId, String itemId, String userId) {
        return 0;
    }

    @Override
    public final List listKitchenItems(String tableId, String userId, String beginDate, String endDate) {
        return null;
    }

    @Override
    public final List listHistory(String tableId, String userId, String beginDate, String endDate) {
        return null;
    }

    private String buildUrl(String command) {
        // Appends the command and credentials as query parameters, each value exactly as stored,
        // giving baseUrl + "?cmd=" + command + "&storeID=" + storeId and so on. baseUrl must not
        // already carry a query string.
        return (new StringBuilder(this.baseUrl)).append("?cmd=" + command).append("&storeID=" + this.storeId)
                .append("&storePwd=" + this.storePassword).append("&deviceType=" + this.deviceType)
                .append("&deviceUDID=" + this.deviceUdid).append("&protocolVer=v1.0.0").toString();
    }

    // Sends a booking status update for the order.
    private int checkResponse(String orderId, String status) {
        // Returns 0 when no usable reply arrives or parsing fails, including a reply without the
        // "exception" key. It returns 10 when status is 1, and otherwise 11, with the server's
        // exception text replacing result.
        int code = 0;
        String body = "[{'cmd':'UpdateBookStatus','Type':'1'},{'OrderId': '" + orderId + "','Status':'" + status + "'}]";
        String url = this.buildUrl("UpdateBookStatus");

        try {
            String response = HttpUtil.postJson(url, body);
            if (response != null && !response.equals("")) {
                char first = response.charAt(0);
                if (first != '{') {
                    response = response.replace(String.valueOf(first), "");
                }
                if (response != null && !response.equals("")) {
                    JSONObject json = new JSONObject(response);
                    int statusCode = json.getInt("status");
                    String exception = json.getString("exception");
                    if (statusCode == 1) {
                        code = 10;
                    } else {
                        code = 11;
                        this.result = exception;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return code;
    }

    private String verifyDeviceSn(String deviceNo) {
        // Sends deviceID both as a query parameter and in the JSON body, to the URL with every
        // "api" replaced by "api2".
        String url = this.buildUrl("verify3");
        url = url + "&deviceID=" + deviceNo;
        JSONStringer stringer = new JSONStringer();
        String workStationId = null;

        try {
            stringer.object();
            stringer.key("deviceID").value(deviceNo);
            stringer.endObject();
            String response = stringer.toString();
            response = HttpUtil.postJson(url.replace("api", "api2"), response);
            if (response != null && !response.equals("")) {
                JSONObject json = new JSONObject(response);
                int resultCode = json.getInt("resultCode");
                if (resultCode == 1) {
                    String deviceSn = json.getString("deviceSN");
                    // The server's deviceSN must equal Md5Util.md5Upper applied twice to deviceNo.
                    // If it does not match while resultCode is 1, the method returns null and
                    // leaves result unchanged.
                    if (Md5Util.md5Upper(Md5Util.md5Upper(deviceNo)).equals(deviceSn)) {
                        workStationId = json.getString("workStationID");
                        this.result = 10;
                    }
                } else if (resultCode == 2) {
                    this.result = 12;
                } else {
                    this.result = 11;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns the workstation ID only after a verified match; otherwise it returns null, which
        // getTableName passes straight to its caller.
        return workStationId;
    }

}
