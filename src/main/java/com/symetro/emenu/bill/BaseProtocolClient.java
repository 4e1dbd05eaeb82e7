/*
 * Client for a text protocol spoken with one ordering server. Each operation builds a request from
 * a '$' command, the fixed version field and '|'-separated values ending in '<EOF>', sends it
 * through SocketClient to serverHost, and parses the reply. Nearly every method first asks the
 * subclass's isServerAvailable, then passes the reply through checkResponse, and splits any
 * '#'-separated records into a header and rows. Methods return a numeric status or a parsed value
 * and put the detail (message text, a map, a model object or another status code) in the shared
 * result field, which callers read with getResult right after the call. setServerHost and
 * setShopId must run before other calls, because requests embed both values; some replies also
 * update AppSettings, the SQLite TopList table or files on disk.
 */
package com.symetro.emenu.bill;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Base64;

import com.symetro.emenu.dao.ConsumeDetailStore;
import com.symetro.emenu.dao.DemandDao;
import com.symetro.emenu.dao.BillDao;
import com.symetro.emenu.dao.PackageDao;
import com.symetro.emenu.dao.TableDao;
import com.symetro.emenu.model.Bill;
import com.symetro.emenu.model.BookingRecord;
import com.symetro.emenu.model.ConsumeOrder;
import com.symetro.emenu.model.GoodsDetail;
import com.symetro.emenu.model.ImageItem;
import com.symetro.emenu.model.MemberInfo;
import com.symetro.emenu.model.MemberSummary;
import com.symetro.emenu.model.OrderGroup;
import com.symetro.emenu.model.OrderItem;
import com.symetro.emenu.model.ParameterItem;
import com.symetro.emenu.util.AppLogger;
import com.symetro.emenu.util.AppSettings;
import com.symetro.emenu.util.FileUtil;
import com.symetro.emenu.util.Md5Util;
import com.symetro.emenu.util.TextFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for the protocol client: subclasses supply close, isServerAvailable and
 * countOrders, and every concrete request method here depends on the first two.
 */
public abstract class BaseProtocolClient implements OrderRepository {
    /**
     * Target of every request; setServerHost writes it and also opens the SocketClient connection,
     * so assigning the field directly would skip that step.
     */
    protected String serverHost = "";
    /**
     * Embedded as a request field by most commands; it stays empty until setShopId is called.
     */
    protected String shopId = "";
    /**
     * Shared outcome slot read through getResult, holding a String, an Integer code, a Map, a
     * MemberInfo or null depending on the last method called. No method clears it on entry, so a
     * path that does not write it leaves the previous call's value visible. Callers must cast it
     * according to the method they just called.
     */
    protected Object result = "";
    /**
     * Sent as a request field by uploadFile and downloadFileStream, but only getFileList assigns
     * it (0 or 1), so those transfers reuse whatever the last getFileList call chose; it starts at
     * 1.
     */
    private int fileType = 1;
    /**
     * Request names that getFileList sends for kinds with no list of their own and for "allFile";
     * each entry costs one $trfil2 round trip.
     */
    private String[] nullFiles = {"Null"};
    /**
     * Request name that getFileList sends for the "ad" kind.
     */
    private String[] adFiles = {"Null-pic\\ad"};
    /**
     * Two request names that getFileList sends for the "goods" kind, producing one combined result
     * list.
     */
    private String[] goodsFiles = {"Null-pic\\goodsSmall", "Null-pic\\goodsBig"};
    /**
     * Two request names that getFileList sends for the "intro" kind.
     */
    private String[] introFiles = {"Null-pic\\icon", "Null-pic\\multiLangeContent"};
    /**
     * Subdirectories, relative to AppSettings.lastMessage, that getFileList empties before it
     * lists "ad" files.
     */
    private String[] adDirs = {"/pic/ad"};
    /**
     * Subdirectories that getFileList empties before it lists "intro" files.
     */
    private String[] introDirs = {"/pic/icon", "/pic/multiLangeContent"};
    /**
     * Subdirectory that getFileList empties before an "allFile" listing, which covers every
     * picture folder below it.
     */
    private String[] picDirs = {"/pic"};

    /**
     * Classifies a raw reply before any parsing. It returns 0 only for a non-null reply that has
     * none of the error markers, echoes the command (or its alias) and contains '<EOF>'; every
     * other case returns a code and stores matching text in result. On 0 the result field is left
     * untouched, so each caller must write its own value. Example: command "usetab" with reply
     * "$usetab|x<EOF>" gives 0; the same reply without '<EOF>' gives 13 with "miss"; a reply
     * naming neither command gives 16.
     */
    private int checkResponse(String response, String command) {
        int code = 0;
        String alias = command;
        if (command.equals("verif2"))
            alias = "verify2";
        // Checked first so that later contains calls never see null. The markers are tested with
        // contains in a fixed order, so a reply that holds "error" anywhere, even inside data,
        // counts as an error before the command is considered.
        if (response == null || response.contains("error")) {
            result = "error";
            code = 14;
        } else {
            if (response.contains("noServer"))
            {
                result = "noServer";
                code = 15;
            } else if (response.contains("contectOut")) {
                result = "contectOut";
                code = 20;
            } else if (response.contains("readOut")) {
                result = "readOut";
                code = 21;
            } else if (response.contains(command) || response.contains(alias)) {
                // The reply names the command but has no terminator, which means it was cut short;
                // parsers split on '<EOF>' positions, so they could not use it.
                if (!response.contains("<EOF>")) {
                    result = "miss";
                    code = 13;
                }
            }
            else {
                // Reached when the reply names neither the command nor its alias, which includes
                // replies meant for a different request.
                result = "unknow error";
                code = 16;
            }
        }
        // 0 means the caller may parse; any other value is meant to be passed back to the caller
        // unchanged.
        return code;
    }

    // Splits a "#"-separated response buffer into records, reading it in 20480-byte chunks.
    private static List parseChunks(byte[] data) {
        // Collects every '#'-delimited record, the header included; the header is removed at the
        // end.
        ArrayList arrayList = new ArrayList();
        byte[] buffer = null;
        // Number of 20480-byte chunks in the current window. It grows while no separator or
        // terminator has been found and goes back to 1 after each record boundary.
        int chunkCount = 1;
        // Byte position in data where the next undecoded record starts; it moves forward only past
        // records that were fully read.
        int offset = 0;
        while (offset < data.length) {
            // A fresh window holds at most 20480 bytes, or the remainder of data when less is
            // left.
            if (chunkCount == 1) {
                int size;
                if (offset + 20480 <= data.length) {
                    size = 20480;
                } else {
                    size = data.length - offset;
                }
                buffer = new byte[size];
                System.arraycopy(data, offset, buffer, 0, size);
            } else {
                // On later passes buffer already has the enlarged size from the end of the loop,
                // and the copy starts again at the same offset, so a record longer than one chunk
                // is decoded whole instead of being split across windows.
                System.arraycopy(data, offset, buffer, 0, ((chunkCount * 20480 + offset <= data.length) ? 20480 : (data.length - offset - (chunkCount - 1) * 20480)) + (chunkCount - 1) * 20480);
            }
            // Decoding uses the platform default charset, and offsets are advanced with getBytes()
            // under the same charset, so the byte count for each part matches its decoded text.
            String str = new String(buffer);
            // Trace for data "HDR|x#A#B<EOF>" (14 bytes): the first window splits into "HDR|x",
            // "A", "B<EOF>"; the first two are added and offset becomes 6 + 2 = 8. The next window
            // "B<EOF>" has no '#', so the '<EOF>' branch adds "B" and offset reaches 14.
            if (str.contains("#")) {
                String[] parts = str.split("#");
                // The last piece after a '#' may be a record cut by the window edge, so it is not
                // added; its bytes are read again from the new offset on the next pass.
                if (parts.length > 1) {
                    for (int i = 0; i < parts.length - 1; i++) {
                        offset += parts[i].getBytes().length + 1;
                        if (parts[i].contains("<EOF>")) {
                            parts[i] = parts[i].replace("<EOF>", "");
                        }
                        arrayList.add(parts[i]);
                    }
                } else {
                    // A single piece means the window ends right after the separator ("abc#"
                    // splits to just "abc"), so that piece is complete and offset skips it plus
                    // the '#'.
                    offset += parts[0].getBytes().length + 1;
                    if (parts[0].contains("<EOF>"))
                        parts[0] = parts[0].replace("<EOF>", "");
                    arrayList.add(parts[0]);
                }
                // Resets to a one-chunk window for the next record; the chunkCount == 1 branch
                // allocates its own buffer on the next pass anyway.
                buffer = new byte[20480];
                chunkCount = 1;
                continue;
            }
            // No separator but a terminator means this window holds the last record, so everything
            // from offset to the end is taken.
            if (str.contains("<EOF>")) {
                arrayList.add(str.replace("<EOF>", ""));
                offset += str.getBytes().length;
                continue;
            }
            // Neither marker is present, so the record is longer than the window; the window grows
            // by one chunk and is read again from the same offset.
            chunkCount++;
            buffer = new byte[((chunkCount * 20480 + offset <= data.length) ? 20480 : (data.length - offset - (chunkCount - 1) * 20480)) + (chunkCount - 1) * 20480];
        }
        // Drops the reply header so that only data rows are returned, e.g. [A, B] in the trace
        // above. Precondition: at least one record was read, because remove(0) on an empty list
        // throws IndexOutOfBoundsException.
        arrayList.remove(0);
        return arrayList;
    }

    /**
     * Replaces the TopList table with the given statements. Each list entry is executed as one
     * complete SQL statement after all existing rows are deleted. It does nothing when the list is
     * empty or null or no database helper is set, and it returns true in every case.
     */
    private static boolean saveTopList(List paramList) {
        if (paramList != null && paramList.size() > 0 && AppSettings.databaseHelper != null) {
            int size = paramList.size();
            SQLiteDatabase database = AppSettings.databaseHelper.getWritableDatabase();
            if (database != null && database.isOpen()) {
                try {
                    // Delete and inserts run in one transaction, so a failing statement leaves the
                    // previous TopList rows in place rather than a partly filled table.
                    database.beginTransaction();
                    ConsumeDetailStore.executeSql(" delete from TopList", database);
                    for (int k = 0; k < size; k++) {
                        ConsumeDetailStore.executeSql((String) paramList.get(k), database);
                    }
                    // Marked successful only after every statement ran; when an exception skips
                    // this line, endTransaction rolls everything back.
                    database.setTransactionSuccessful();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    AppLogger.appendLog(exception.getMessage());
                } finally {
                    // Runs on both paths, so the transaction always ends; the database is then
                    // closed, and later users must open it again through the helper.
                    database.endTransaction();
                    try {
                        database.close();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        AppLogger.appendLog(exception.getMessage());
                    }
                }
            }
        }
        // Always true, so callers cannot use it to tell that the save failed.
        return true;
    }

    /**
     * Reports whether the host answers InetAddress.isReachable within 2000 ms, trying at most
     * twice and stopping at the first success, so the worst case is about four seconds. An unknown
     * host name or an I/O error ends the attempts, is logged and gives false.
     */
    public static boolean isHostReachable(String host) {
        boolean reachable = false;
        int attempt = 0;
        try {
            // Two attempts absorb one dropped probe; reachable stays false until a probe succeeds.
            while (attempt < 2 && !reachable) {
                reachable = InetAddress.getByName(host).isReachable(2000);
                attempt++;
            }
        } catch (UnknownHostException unknownHostException) {
            unknownHostException.printStackTrace();
            AppLogger.appendLog(unknownHostException.getMessage());
        } catch (IOException iOException) {
            iOException.printStackTrace();
            AppLogger.appendLog(iOException.getMessage());
        } catch (Exception exception) {
            exception.printStackTrace();
            AppLogger.appendLog(exception.getMessage());
        }
        return reachable;
    }

    /**
     * Sends a $chdeta change for one bill detail and is shared by updateNumber, updatePrices and
     * updateConsumeStatus. It returns 19 without sending when the server check fails, the
     * checkResponse code on a bad reply, 14 with "error" for the wrong field count, and 10 with
     * the server's last field in result.
     */
    private int sendChangeDetail(String shopCode, String shopName, String day, String billNumber, String changes) {
        int i = 19;
        if (isServerAvailable(serverHost)) {
            // Field order on the wire is shopCode, shopName, day, billNumber, changes, which
            // differs from the parameter order, so callers must pass arguments by name rather than
            // by position.
            String str = "$chdeta" + "|" + "v2.0.0.0" + "|" + shopCode + "|" + shopName + "|" + day + "|" + billNumber + "|" + changes + "<EOF>";
            String response = SocketClient.sendRequest(this.serverHost, str);
            i = checkResponse(response, "chdeta");
            if (i == 0) {
                String[] parts = response.split("\\|");
                // Exactly seven '|' fields are accepted; for example "$chdeta|v|a|b|c|d|OK<EOF>"
                // stores "OK".
                if (parts.length == 7) {
                    result = parts[6].replace("<EOF>", "");
                    i = 10;
                } else {
                    result = "error";
                    i = 14;
                }
            }
        }
        return i;
    }

    /**
     * Sends a $chbill change to a whole bill for updatePeopleCount and updateBillRemark. The reply
     * must have exactly six '|' fields; the sixth, with '<EOF>' removed, goes to result with 10,
     * and any other count gives 14 with "error".
     */
    private int sendChangeBill(String shopCode, String billNumber, String day, String changes) {
        int i = 19;
        if (isServerAvailable(serverHost)) {
            String str = "$chbill" + "|" + "v2.0.0.0" + "|" + shopCode + "|" + billNumber + "|" + day + "|" + changes + "<EOF>";
            String response = SocketClient.sendRequest(this.serverHost, str);
            i = checkResponse(response, "chbill");
            if (i == 0) {
                String[] parts = response.split("\\|");
                // Six fields, for example "$chbill|v|a|b|c|Done<EOF>", make "Done" the result.
                if (parts.length == 6) {
                    result = parts[5].replace("<EOF>", "");
                    i = 10;
                } else {
                    result = "error";
                    i = 14;
                }
            }
        }
        return i;
    }

    /**
     * Checks a license code with $verif4 and returns the workstation id on success, or null
     * otherwise. Throughout this method result holds Integer codes rather than text. On success it
     * also persists the id and clears the service client's table data for it.
     */
    protected final String verifyLicense(String licenseCode) {
        String str = null;
        if (!isServerAvailable(serverHost)) {
            // Server unavailable: result becomes 19, nothing is sent and null is returned.
            result = 19;
        } else {
            String key = "$verif4" + "|" + "v2.0.0.0" + "|" + licenseCode + "|" + "androidemenu" + "<EOF>";
            String response = SocketClient.sendRequest(serverHost, key);
            int i = checkResponse(response, "verif4");
            if (i == 0) {
                // '<EOF>' is removed before splitting, so the value in field 4 arrives clean;
                // exactly five fields are required.
                String[] responseParts = response.replace("<EOF>", "").split("\\|");
                if (responseParts.length != 5) {
                    result = 14;
                } else {
                    // Default once the shape is valid: any state other than 0 to 3, an empty
                    // signature, state or value, or the value "null" in any letter case, leaves
                    // 16.
                    result = 16;
                    String state = responseParts[2];
                    String signature = responseParts[3];
                    if (!TextUtils.isEmpty(signature) && !TextUtils.isEmpty(state)) {
                        String value = responseParts[4];
                        if (!TextUtils.isEmpty(value) && !value.equalsIgnoreCase("null")) {
                            if (state.equals("0")) {
                                result = 11;
                            } else if (state.equals("1")) {
                                // For state "1" the signature must equal Md5Util.md5Upper applied
                                // twice to the license code; a mismatch keeps 16 and returns null,
                                // so a reply with the wrong signature is not accepted.
                                if (Md5Util.md5Upper(Md5Util.md5Upper(licenseCode)).equals(signature)) {
                                    str = value.trim();
                                    result = 10;
                                }
                            } else if (state.equals("2")) {
                                result = 12;
                            } else if (state.equals("3")) {
                                result = 18;
                            }
                        }
                    }
                }
            } else {
                result = i;
            }
            // Comparing with 10 relies on result holding a boxed Integer, which every branch above
            // assigns. Only then is the trimmed id stored in AppSettings, saved and used to clear
            // the table.
            if (result.equals(10) && !TextUtils.isEmpty(str)) {
                AppSettings.workstationId = str;
                AppSettings.saveWorkstationId();
                AppSettings.serviceClient.clearTable(AppSettings.workstationId);
            }
        }
        return str;
    }

    /**
     * Fetches a bill with $gebill for a customer or member login. The local result shadows the
     * field: the method returns 19, a checkResponse code, 14 for a reply with fewer than seven
     * fields (with "protocol error" in the field), or 10 with field 6 in the result field.
     */
    public final int getBill(String customerCode, String memberCode, String password, String deviceCode) {
        int result = 14;

        if (!this.isServerAvailable(this.serverHost)) {
            result = 19;
        } else {
            String request = "$gebill" + "|" + "v2.0.0.0" +
                    "|" + customerCode + "|" + memberCode + "|" + password + "|" + deviceCode + "<EOF>";

            String response = SocketClient.sendRequest(this.serverHost, request);
            // The connection is released right after the send and before parsing, so a later parse
            // failure cannot leave it open.
            close();
            int checked = this.checkResponse(response, "gebill");

            if (checked == 0) {
                String[] parts = response.split("\\|");
                // Seven or more fields are accepted; extra fields after the seventh are ignored.
                if (parts.length < 7) {
                    this.result = "protocol error";
                } else {
                    result = 10;
                    // An empty seventh field gives a null result with status 10, so callers must
                    // expect null even on success.
                    this.result = !TextUtils.isEmpty(parts[6])
                            ? parts[6].replace("<EOF>", "")
                            : null;
                }
            } else {
                result = checked;
            }
        }
        return result;
    }

    /**
     * Sends "Number=<number>" as the change, so number 3 becomes "Number=3"; the status and result
     * follow sendChangeDetail.
     */
    public final int updateNumber(String shopCode, String billNumber, String day, String shopName, String number) {
        return sendChangeDetail(shopCode, shopName, day, billNumber, "Number=" + number);
    }

    /**
     * Cancels a called dish with $ccldsh. The reply must have six fields: field 4 equal to "1"
     * gives 10 with "protocol success"; any other flag gives 11 with field 5 stored as received,
     * including any trailing '<EOF>'.
     */
    public final int cancelCallDish(String businessId, String billNumber, String day, String shop, String lineNumber, String tableNumber) {
        int errorCode = 19;
        if (isServerAvailable(this.serverHost)) {
            // billNumber comes before businessId on the wire, the reverse of the parameter order.
            String requestBody = "$ccldsh|v2.0.0.0|"+
                    billNumber+
                    "|"+
                    businessId+
                    "|"+
                    day +
                    "|" +
                    shop +
                    "|" +
                    lineNumber +
                    "|" +
                    tableNumber +
                    "<EOF>";

            String requestResult = SocketClient.sendRequest(this.serverHost, requestBody);
            errorCode = this.checkResponse(requestResult, "ccldsh");

            if (errorCode == 0) {
                String[] splitResult = requestResult.split("\\|");
                // Any other field count gives 14 with "protocol error" in result.
                if (splitResult.length == 6) {
                    String isSuccess = splitResult[4];
                    String errorMsg = splitResult[5];
                    if (isSuccess.equals("1")) {
                        errorCode = 10;
                        this.result = "protocol success";
                    } else {
                        errorCode = 11;
                        this.result = errorMsg;
                    }
                } else {
                    errorCode = 14;
                    result = "protocol error";
                }
            }
        }

        return errorCode;
    }


    /**
     * Marks an ordered line as a gift with $asgift and sends AppSettings.workstationId as the
     * first value, so verifyLicense must have set it. It returns 19 when the server is
     * unavailable, or the checkResponse code on a bad reply.
     */
    public final int addGift(String billNumber, String goodsCode, String quantity, String lineNo, String day, String tableCode, String operatorId, String reason) {
        int errorCode = 19;

        if (isServerAvailable(this.serverHost)) {
            // Order after the workstation id: billNumber, lineNo, day, tableCode, goodsCode,
            // quantity, operatorId, reason.
            String request = "$asgift|v2.0.0.0|" + AppSettings.workstationId + "|" + billNumber + "|" + lineNo + "|" + day + "|" + tableCode + "|" + goodsCode + "|" + quantity + "|" + operatorId + "|" + reason + "<EOF>";
            String requestResult = SocketClient.sendRequest(this.serverHost, request);
            errorCode = this.checkResponse(requestResult, "asgift");

            if (errorCode == 0) {
                String[] parts = requestResult.split("\\|");
                // The reply needs exactly nine fields; the flag is the second-to-last and the
                // message is the last.
                if (parts.length == 9) {
                    String isSuccess = parts[parts.length - 2];
                    String message = parts[parts.length - 1];
                    if (isSuccess.equals("1")) {
                        errorCode = 10;
                    }
                    // The message is stored whether or not the flag is "1"; when it is not, the
                    // method returns 0 from checkResponse, and callers must read result to learn
                    // why.
                    this.result = message.replace("<EOF>", "");
                } else {
                    errorCode = 14;
                    this.result = "error";
                }
            }
        }
        return errorCode;
    }

    /**
     * Creates a booking with $adbkd2 and its detail lines. A null detail list returns the starting
     * 11 without sending. The reply's sixth field, with '<EOF>' removed, decides the outcome: "1"
     * gives 10, "0" gives 11 with the message in field 4, and anything else gives 16.
     */
    public final int addBooking(String bookingNo, String bookingTime, String customerName, String phone, String remark, List bookingDetails) {
        // Kept only when bookingDetails is null; every other path overwrites it.
        int errorCode = 11;
        if (!isServerAvailable(this.serverHost)) {
            errorCode = 19;
        } else if (bookingDetails != null) {
            StringBuilder requestBuilder = new StringBuilder("$adbkd2|v2.0.0.0|");
            requestBuilder.append(this.shopId).append("|");
            requestBuilder.append(bookingNo).append("|");
            requestBuilder.append(customerName).append("|");
            requestBuilder.append(bookingTime).append("|");
            requestBuilder.append(phone).append("|");
            requestBuilder.append(remark).append("|");
            // Leaves one empty field between the remark and the detail count. Customer name is
            // sent before booking time, the reverse of the parameter order.
            requestBuilder.append("|");
            if (bookingDetails != null) {
                requestBuilder.append(bookingDetails.size());
                // Each detail becomes '#' and twenty '|'-separated values: columns 0 to 9 and 13
                // to 22, skipping 10 to 12. For two details the body ends
                // "...|2#c0|...|c22#c0|...|c22<EOF>".
                for (ConsumeOrder detail : (List<ConsumeOrder>) bookingDetails) {
                    requestBuilder.append("#").append(detail.getColumn0()).append("|");
                    requestBuilder.append(detail.getColumn1()).append("|");
                    requestBuilder.append(detail.getColumn2()).append("|");
                    requestBuilder.append(detail.getColumn3()).append("|");
                    requestBuilder.append(detail.getColumn4()).append("|");
                    requestBuilder.append(detail.getColumn5()).append("|");
                    requestBuilder.append(detail.getColumn6()).append("|");
                    requestBuilder.append(detail.getColumn7()).append("|");
                    requestBuilder.append(detail.getColumn8()).append("|");
                    requestBuilder.append(detail.getColumn9()).append("|");
                    requestBuilder.append(detail.getColumn13()).append("|");
                    requestBuilder.append(detail.getColumn14()).append("|");
                    requestBuilder.append(detail.getColumn15()).append("|");
                    requestBuilder.append(detail.getColumn16()).append("|");
                    requestBuilder.append(detail.getColumn17()).append("|");
                    requestBuilder.append(detail.getColumn18()).append("|");
                    requestBuilder.append(detail.getColumn19()).append("|");
                    requestBuilder.append(detail.getColumn20()).append("|");
                    requestBuilder.append(detail.getColumn21()).append("|");
                    requestBuilder.append(detail.getColumn22());
                }

                requestBuilder.append("<EOF>");
            }
            String requestBody = requestBuilder.toString();
            String response = SocketClient.sendRequest(this.serverHost, requestBody);
            errorCode = this.checkResponse(response, "adbkd2");
            if (errorCode == 0) {
                String[] responseParts = response.split("\\|");
                // Exactly six fields are required; any other count gives 14 with "protocol error".
                if (responseParts.length != 6) {
                    errorCode = 14;
                    result = "protocol error";
                } else {
                    String message = responseParts[4];
                    String status = responseParts[5];
                    status = status.replace("<EOF>", "");

                    if (status.equals("1")) {
                        errorCode = 10;
                        result = "book success";
                    } else if (status.equals("0")) {
                        this.result = message;
                        errorCode = 11;
                    } else {
                        errorCode = 16;
                        this.result = "unknow error";
                    }
                }

            }
        }
        return errorCode;
    }

    /**
     * Changes a bill's guest count through sendChangeBill. With apiVersion 2 a member condition is
     * appended: peopleCount 4, byMemberId true and member "M1" give
     * "PeopleCount='4',memberID='M1'"; with byMemberId false the key is memberName.
     */
    public final int updatePeopleCount(String shopCode, String billNumber, String day, boolean byMemberId, String member, String peopleCount)
    {
        String changes = "PeopleCount='" + peopleCount + "'";
        // Any other apiVersion sends the count alone and ignores member and byMemberId.
        if (2 == AppSettings.apiVersion) {
            if (byMemberId) {
                changes = changes + ",memberID='" + member + "'";
            } else {
                changes = changes + ",memberName='" + member + "'";
            }
        }
        return sendChangeBill(shopCode, billNumber, day, changes);
    }

    /**
     * Sends unsent order lines with $submi9 and matches the server's per-line answers. It returns
     * 19 when the server is unavailable, 11 for a null list, a checkResponse code, or an outcome
     * derived from the line results; result then holds a map from item id to "<status>#" for each
     * rejected line.
     */
    protected final int submitOrder(String tableCode, String billNumber, String operatorId, List detailList) {
        int errorCode;

        if (!isServerAvailable(this.serverHost)) {
            errorCode = 19;
        } else if (detailList == null) {
            errorCode = 11;
        } else {
            String request = "$submi9" + "|" + "v2.0.0.0" + "|" + tableCode + "|" + billNumber +
                    "|" + operatorId + "|" + this.shopId + "|" ;

            if (detailList != null) {
                int dishCount = detailList.size();
                request = request + dishCount;

                // Before a line is written, its demand text is split by DemandDao into taste,
                // method and require, and the values are written back onto the caller's OrderItem
                // objects, so the list is changed by this call.
                for (OrderItem item : (List<OrderItem>) detailList) {
                    if (item.getDemandText() != null) {
                        Map options = DemandDao.splitDemandsByType(item.getDemandText());
                        if (options != null) {
                            item.setTaste((String) options.get("taste"));
                            item.setMethod((String) options.get("method"));
                            item.setRequire((String) options.get("require"));
                        }
                    }

                    // Only lines with sendState 0 are written, while the count in the header is
                    // the size of the whole list.
                    if (item.getSendState() == 0) {
                        // Field order: goods code, unit code, name, goods code again, unit price,
                        // quantity, extra requirement, taste, method and require values, a space
                        // before the require code, then 1 or 0 for marked.
                        String detailEntry = "#" + item.getGoodsCode() +
                                "|" + item.getUnitCode() +
                                "|" + item.getGoodsName() +
                                "|" + item.getGoodsCode() +
                                "|" + item.getUnitPrice() +
                                "|" + item.getQuantity() +
                                "|" + item.getExtraRequire() +
                                "|" + item.getTasteValue() +
                                "|" + item.getMethodValue() +
                                "|" + item.getRequireValue() +
                                "| " + item.getRequireCode() +
                                "|" + (item.isMarked() ? 1 : 0) +
                                "|";

                        // Option codes are appended after the final '|' only when they contain
                        // '['; otherwise the record ends with an empty field.
                        if (item.getOptionCodes().contains("[")) {
                            detailEntry = detailEntry + item.getOptionCodes();
                        }

                        request = request + detailEntry;
                    }
                }
                request = request + "<EOF>";
            }

            String requestResult = SocketClient.sendRequest(this.serverHost, request);
            // The connection is released before the reply is checked, as in getBill.
            close();
            errorCode = this.checkResponse(requestResult, "submi9");

            if (errorCode == 0) {
                // A reply without '#' has no line results, so it gives 14 with "protocol error".
                String[] results = requestResult.split("#");
                if (results.length == 1) {
                    errorCode = 14;
                    this.result = "protocol error";
                } else {
                    String header = results[0];
                    String[] headerParts = header.split("\\|");
                    // The dish count is the last '|' field of the header; when it is missing or
                    // not numeric, totalDishes stays -1.
                    header = headerParts[headerParts.length - 1];

                    int totalDishes = -1;
                    try {
                        totalDishes = Integer.parseInt(header);
                    } catch (Exception e) {
                        // Invalid dish count format
                    }

                    HashMap resultMap = new HashMap();
                    boolean hasStatusFour = false;

                    // Line results are read only when the server's count equals the list size;
                    // otherwise -1 gives 11 and any other mismatch gives 16, and result still
                    // receives an empty map.
                    if (detailList != null && detailList.size() == totalDishes) {
                        int errorCount = 0;

                        for (int i = 1; i < results.length; i++) {

                            if (results[i].contains("<EOF>")) {
                                results[i] = results[i].replace("<EOF>", "");
                            }

                            String[] parts = results[i].split("\\|");

                            if (parts.length == 4) {
                                String itemId = parts[1];
                                String itemErrorCode = parts[3];

                                // Rows must have four fields, with the item id in field 1 and the
                                // status in field 3; any status other than "1" counts as a failure
                                // and is kept in the map.
                                if (!itemErrorCode.equals("1")) {
                                    // Item was not accepted
                                    ++errorCount;
                                    resultMap.put(itemId, itemErrorCode + "#");

                                    if (!hasStatusFour && itemErrorCode.equals("4")) {
                                        hasStatusFour = true;
                                    }
                                }
                            }
                        }

                        // All lines failed gives 11, or 23 if any status was "4"; some failed
                        // gives 23; none failed gives 10. Example: three lines with statuses 1, 4
                        // and 1 give one failure, so 23 with {id2="4#"}.
                        if (errorCount == totalDishes && !hasStatusFour) {
                            errorCode = 11;
                        } else if (errorCount == totalDishes && hasStatusFour) {
                            errorCode = 23;
                        } else if (errorCount > 0) {
                            errorCode = 23;
                        } else {
                            errorCode = 10;
                        }
                    } else if (totalDishes == -1) {
                        errorCode = 11;
                    } else {
                        errorCode = 16;
                    }
                    this.result = resultMap;
                }
            }
        }

        return errorCode;
    }

    /**
     * Opens a table with $usetab and returns the table number from the reply, or null. Here result
     * holds an Integer code, except for "protocol error" on replies with fewer than four fields.
     */
    protected final String useTable(String tableCode, String operatorId, String peopleCount) {
        String tableNo = null;

        if (!this.isServerAvailable(this.serverHost)) {
            this.result = 19;
        } else {
            // The value after tableCode is always the literal 0; then come peopleCount, operatorId
            // and shopId.
            String request = "$usetab" + "|" + "v2.0.0.0" +
                    "|" + tableCode + "|0|" +
                    peopleCount + "|" + operatorId + "|" + this.shopId + "<EOF>";

            String requestResult = SocketClient.sendRequest(this.serverHost, request);
            int errorCode = this.checkResponse(requestResult, "usetab");

            if (errorCode == 0) {
                String[] splitString = requestResult.split("\\|");
                if (splitString.length < 4) {
                    this.result = "protocol error";

                } else {
                    // An empty third field means the server gave no number, so result is 17 and
                    // null is returned.
                    String value = splitString[2];

                    if (value.equals("")) {
                        this.result = 17;
                    } else {
                        this.result = 10;
                        tableNo = value;
                    }
                }
            } else {
                this.result = errorCode;
            }

        }

        return tableNo;
    }

    /**
     * Reads the $solout sold-out list into a map from each row's first field to its quantity. When
     * limited is true every row is kept; otherwise only rows whose quantity is zero, negative or
     * unparsable are kept. It returns null with a code in result whenever the reply cannot be
     * used.
     */
    public final HashMap getSoldOut(String customerCode, String version, boolean limited) {
        HashMap soldOutMap = null;

        if (!this.isServerAvailable(this.serverHost)) {
            result = 19;
        } else {
            String request = "$solout" + "|" + "v2.0.0.0" + "|" + customerCode + "|" + version + "<EOF>";
            String requestResult = SocketClient.sendRequest(this.serverHost, request);
            int errorCode = this.checkResponse(requestResult, "solout");

            if (errorCode == 0) {
                // '<EOF>' is removed from the whole reply first, so the last row parses like the
                // others.
                requestResult = requestResult.replace("<EOF>", "");
                String[] splitString = requestResult.split("#");
                String itemCountStr = splitString[0];
                String[] itemSplit = itemCountStr.split("\\|");

                if (itemSplit.length == 3) {
                    itemCountStr = itemSplit[2];

                    try {
                        int itemCount = Integer.parseInt(itemCountStr);
                        // The row count must exactly equal the header's count; for example, a
                        // count of 2 with three rows gives 13 and null.
                        if (splitString.length == itemCount + 1) {
                            soldOutMap = new HashMap();

                            for (int i = 1; i < splitString.length; i++) {
                                String[] itemDetail = splitString[i].split("\\|");
                                String languageId = itemDetail[0];
                                float stockQuantity;

                                try {
                                    stockQuantity = Float.parseFloat(itemDetail[1]);
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                    stockQuantity = 0.0F;
                                }

                                // Example: rows "A|0" and "B|5" give {A=0.0} when limited is false
                                // and {A=0.0, B=5.0} when it is true. An unparsable quantity is
                                // stored as 0.0, so it counts as sold out.
                                if (limited || !(stockQuantity > 0.0F)) {
                                    soldOutMap.put(languageId, stockQuantity);
                                }
                            }

                            result = 10;
                        } else {
                            result = 13;
                            soldOutMap = null;
                        }
                    } catch (Exception exc) {
                        // Reached for a header count that is not a number or a row too short to
                        // index, and sets 14.
                        result = 14;
                    }
                } else {
                    result = 14;
                    soldOutMap = null;
                }
            } else {
                result = errorCode;
                soldOutMap = null;
            }
        }

        return soldOutMap;
    }

    /**
     * Asks $updal2 for the update records of one table newer than version. It returns the records
     * after the header with '<EOF>' removed and 10, or null with a code. Because the "nothing"
     * answers also return null, callers must check result to tell 10 or 12 apart from an error.
     */
    protected final List getUpdateList(String tableName, String version) {
        List upDictList = null;

        if (!this.isServerAvailable(this.serverHost)) {
            result = 19;
        } else {
            String tempResult = "$updal2" + "|" + "v2.0.0.0" + "|" + tableName + "|" + version + "|||<EOF>";
            // Uses SocketClient.sendText rather than sendRequest; the same request through
            // requestAndStore is handled by fetchUpdateList.
            tempResult = SocketClient.sendText(this.serverHost, tempResult);
            int errorCode = this.checkResponse(tempResult, "updal2");

            if (errorCode == 0) {
                String[] splitString = tempResult.split("#");
                if (splitString.length > 1) {
                    // "NULL<EOF>" as the first record means no data and gives 10 with a null list;
                    // "DO_NOT_NEED_TO_UPDATE<EOF>" gives 12. Only exact matches count, so either
                    // marker followed by more data is treated as records.
                    if (splitString[1].equals("NULL<EOF>")) {
                        result = 10;
                        upDictList = null;
                    } else if (splitString[1].equals("DO_NOT_NEED_TO_UPDATE<EOF>")) {
                        result = 12;
                        upDictList = null;
                    } else {
                        // The reply is split again with the same result as above; every record
                        // from index 1 on is kept, including any empty trailing ones.
                        String[] updateDict = tempResult.split("#");
                        upDictList = new ArrayList();

                        for (int i = 1; i < updateDict.length; i++) {
                            String val = updateDict[i];
                            if (val.contains("<EOF>")) {
                                val = val.replace("<EOF>", "");
                            }
                            upDictList.add(val);
                        }
                        result = 10;
                    }
                } else {
                    result = 14;
                    upDictList = null;
                }
            } else {
                result = errorCode;
                upDictList = null;
            }
        }

        return upDictList;
    }

    /**
     * Sends area items with $adarde and maps each returned code to its numeric id. It returns null
     * with 19 or 11 before sending, an empty map when the reply is refused or malformed, and null
     * with "protocol error" when checkResponse fails, which replaces checkResponse's own text.
     */
    public final Map addAreaDetail(String areaCode, List items) {
        HashMap map = null;
        if (!isServerAvailable(serverHost)) {
            result = 19;
            return null;
        }
        // A null list is refused before anything is built, so the later null check always passes.
        if (items == null) {
            result = 11;
            return null;
        }

        StringBuilder sb = new StringBuilder();
        // Header layout: shopId, an empty field, areaCode, then the item count; each item string
        // follows after a '#' exactly as given.
        sb.append("$adarde|").append("v2.0.0.0").append("|")
                .append(shopId).append("||").append(areaCode).append("|");

        if (items != null) {
            int size = items.size();
            sb.append(size);
            for (String item : (List<String>) items) {
                sb.append("#").append(item);
            }
            sb.append("<EOF>");
        }

        String request = sb.toString();
        String response = SocketClient.sendRequest(serverHost, request);
        int errorCode = checkResponse(response, "adarde");

        if (errorCode == 0) {
            map = new HashMap();
            String[] parts = response.split("#");

            String[] header = parts[0].split("\\|");
            // An empty map with "error" is returned here, so an empty map alone does not mean
            // success.
            if (header.length != 7) {
                result = "error";
                return map;
            }

            String state = header[4];
            String message = header[5];

            // State "0" means refused: the message from field 5 goes to result and the map stays
            // empty. Any other state is treated as accepted.
            if (state.equals("0")) {
                result = message;
                return map;
            }

            // Rows must be "code|id"; other shapes are skipped without changing result, which
            // keeps checkResponse's untouched value on success.
            for (int i = 1; i < parts.length; i++) {
                String[] item = parts[i].split("\\|");
                if (item.length == 2) {
                    String code = item[0];
                    String id = item[1];
                    if (id.contains("<EOF>")) {
                        id = id.replace("<EOF>", "");
                    }
                    int areaId;
                    try {
                        areaId = Integer.parseInt(id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.appendLog(e.getMessage());
                        // An id that is not a number maps to -1 rather than dropping the code, so
                        // callers must test for -1.
                        areaId = -1;
                    }
                    map.put(code, areaId);
                }
            }
            return map;
        }

        result = "protocol error";
        return null;
    }

    /**
     * Subclass hook that releases the connection; getBill, submitOrder, submitOrderV2,
     * queryOrderDetails, unlockTable and both goods-list methods call it right after sending.
     */
    @Override
    public abstract void close() ;

    /**
     * Gate checked before nearly every request; when it returns false the calling method sets 19
     * and sends nothing. fetchLicenseKey and submitInfo do not call it.
     */
    public abstract boolean isServerAvailable(String address);

    /**
     * Fetches one image to filePath with $trfil2 through SocketClient.downloadFile, trying up to
     * three times until it reports success. A size of 0 returns true without any request. It is
     * synchronized, so two transfers on this object never run at once.
     */
    protected final synchronized boolean uploadFile(String filePath, ImageItem image, String languageCode) {
        boolean success = false;
        if (image.getSize() == 0) {
            return true;
        } else {
            // Backslashes in the combined path become '/', so server names such as "a\\b.png" map
            // onto device directories.
            String fullPath = (filePath + "/" + image.getName()).replace("\\", "/");
            String requestBuffer = "$trfil2|" + "v2.0.0.0" + "|" + shopId +
                    "|" + languageCode + "|" + fileType + "||||||" + image.getName() + "<EOF>";

            int attempts = 0;
            // At most three attempts; false after the third failure.
            while (!success && attempts < 3) {
                success = SocketClient.downloadFile(fullPath, image.getSize(), requestBuffer, serverHost);
                attempts++;
            }
        }
        return success;
    }

    /**
     * Streams one file with $trfile for the given customer code and saves it through the bill
     * package's FileUtil.saveStream with the expected size. There is no retry, and a null stream
     * returns false. A size of 0 returns true without a request.
     */
    protected final boolean downloadFile(String customerCode, String directory, ImageItem image, String languageCode) {
        boolean result = false;
        if (image.getSize() == 0) {
            result = true;
        } else {

            String request = "$trfile|" + "v2.0.0.0" + "|" + customerCode + "|" + languageCode + "|" + image.getName() + "<EOF>";

            // Unlike downloadFileStream, this method does not call SocketClient.disconnect after
            // saving.
            InputStream inputStream = SocketClient.requestStream(serverHost, request);
            if (inputStream != null) {
                String fullPath = directory + "/";
                String name = image.getName();
                int size = image.getSize();
                result = com.symetro.emenu.bill.FileUtil.saveStream(inputStream, fullPath, name, size);
            }
        }
        return result;
    }

    /**
     * Moves a bill to another table with $exctab. The local result shadows the field and starts at
     * 11, which is what a "0" flag returns along with the server's message.
     */
    public final int exchangeTable(String tableCode, String billNumber, String targetTable, String operatorId) {
        // Stays 11 when the flag is "0"; any other path overwrites it.
        int result = 11;

        if (!isServerAvailable(serverHost)) {
            result = 19;
        } else {
            String requestBuffer = "$exctab" + "|" + "v2.0.0.0" + "|" +
                    shopId + "|" + billNumber + "|" + tableCode + "|" + targetTable + "|" +
                    operatorId + "||<EOF>";

            String requestResult = SocketClient.sendRequest(serverHost, requestBuffer);
            int checked = checkResponse(requestResult, "exctab");

            if (checked == 0) {
                String[] resultDef = requestResult.split("\\|");
                // Exactly eleven fields are required; the second-to-last is the flag and the last
                // is the message, which keeps any '<EOF>'.
                if (resultDef.length != 11) {
                    this.result = "error";
                    result = 14;
                } else {
                    String turnSuccess = resultDef[resultDef.length - 2];
                    String turnError = resultDef[resultDef.length - 1];

                    if (turnSuccess.equals("1")) {
                        result = 10;
                        this.result = "protocol success";
                    } else if (turnSuccess.equals("0")) {
                        // The message is stored while the method returns the starting 11.
                        this.result = turnError;
                    } else {
                        result = 16;
                        this.result = "unknow error ";
                    }
                }
            } else {
                result = checked;
            }
        }

        return result;
    }

    /**
     * Adds a package to a table with $adrpac. The reply needs seven fields: state "1" gives 10
     * with field 6, minus '<EOF>', in result; "0" gives 11 with field 5; anything else gives 16. A
     * failed checkResponse code is returned as it is.
     */
    public final int addPackage(String businessId, String tableCode, String packageCode, String count, String operatorId) {
        int result;
        if (!isServerAvailable(serverHost)) {
            result = 19;
        } else {
            String msg = "$adrpac" + "|" + "v2.0.0.0" + "|" +
                    shopId + "||" + businessId + "|" + tableCode + "|" +
                    packageCode + "|" + count + "|" + operatorId + "<EOF>";
            String rqResult = SocketClient.sendRequest(serverHost, msg);
            result = checkResponse(rqResult, "adrpac");

            if (result == 0) {
                String[] turn = rqResult.split("\\|");
                if (turn.length != 7) {
                    result = 14;
                    this.result = "error";
                } else {
                    String state = turn[4];

                    // The state is in field 4; shopId is followed by an empty field, then
                    // businessId, tableCode, packageCode, count and operatorId.
                    if (state.equals("1")) {
                        String placeNo = turn[6];
                        this.result = placeNo.contains("<EOF>") ? placeNo.replace("<EOF>", "") : placeNo;
                        result = 10;
                    } else if (state.equals("0")) {
                        result = 11;
                        this.result = turn[5];
                    } else {
                        result = 16;
                        this.result = "unknow error ";
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same exchange as cancelCallDish but with the $cclds2 command. The reply must have six
     * fields: a field-4 flag of "1" gives 10, any other flag gives 11 with field 5 as the message,
     * and a wrong count gives 14.
     */
    public final int cancelCallDishV2(String businessId, String billNumber, String day, String shop, String lineNumber, String tableNumber) {
        int result = 19;
        if (isServerAvailable(serverHost)) {
            String msg = "$cclds2|v2.0.0.0|"+ billNumber + "|" + businessId + "|" + day + "|" + shop + "|" + lineNumber + "|" + tableNumber + "<EOF>";
            String rqResult = SocketClient.sendRequest(serverHost, msg);
            result = checkResponse(rqResult, "cclds2");
            if (result == 0) {
                String[] turn = rqResult.split("\\|");
                if (turn.length == 6) {
                    String turnSuccess = turn[4];
                    String turnError = turn[5];
                    if (turnSuccess.equals("1")) {
                        result = 10;
                        this.result = "protocol success";
                    } else {
                        result = 11;
                        this.result = turnError;
                    }
                } else {
                    result = 14;
                    this.result = "protocol error";
                }
            }
        }
        return result;
    }

    /**
     * Sends unsent order lines with $submi6. Compared with submitOrder, each record drops the name
     * and the repeated goods code, adds a confirmed flag and the submit extra, and every returned
     * line is put in the map whatever its status. It returns 10 whenever the counts match.
     */
    protected final int submitOrderV2(String tableCode, String billNumber, String operatorId, List detailList) {
        int i = 19;

        if (isServerAvailable(serverHost)) {
            // A null list gives 11 without any request, while a server failure leaves the starting
            // 19.
            if (detailList != null) {
                StringBuilder orderBuilder = new StringBuilder();
                orderBuilder.append("$submi6" + "|" + "v2.0.0.0" + "|");
                orderBuilder.append(tableCode);
                orderBuilder.append("|");
                orderBuilder.append(billNumber);
                orderBuilder.append("|");
                orderBuilder.append(operatorId);
                orderBuilder.append("|");
                orderBuilder.append(shopId);
                orderBuilder.append("|");

                if (detailList != null) {
                    orderBuilder.append(detailList.size());

                    for (OrderItem orderItem : (List<OrderItem>) detailList) {

                        if (orderItem.getDemandText() != null) {
                            Map demand = DemandDao.splitDemandsByType(orderItem.getDemandText());
                            if (demand != null) {
                                orderItem.setTaste((String) demand.get("taste"));
                                orderItem.setMethod((String) demand.get("method"));
                                orderItem.setRequire((String) demand.get("require"));
                            }
                        }


                        // Only lines with sendState 0 are written; the header still carries the
                        // full list size, as in submitOrder. Demand text is split onto the
                        // caller's items first.
                        if (orderItem.getSendState() == 0) {
                            orderBuilder.append("#");
                            orderBuilder.append(orderItem.getGoodsCode());
                            orderBuilder.append("|");
                            orderBuilder.append(orderItem.getUnitCode());
                            orderBuilder.append("|");
                            orderBuilder.append(orderItem.getUnitPrice());
                            orderBuilder.append("|");
                            orderBuilder.append(orderItem.getQuantity());
                            orderBuilder.append("|");
                            orderBuilder.append(orderItem.getExtraRequire());
                            orderBuilder.append("|");
                            orderBuilder.append(orderItem.getTasteValue());
                            orderBuilder.append("|");
                            orderBuilder.append(orderItem.getMethodValue());
                            orderBuilder.append("|");
                            orderBuilder.append(orderItem.getRequireValue());
                            orderBuilder.append("|");
                            orderBuilder.append(" ");
                            orderBuilder.append(orderItem.getRequireCode());
                            orderBuilder.append("|");
                            orderBuilder.append(orderItem.isMarked() ? 1 : 0);
                            orderBuilder.append("|");
                            // The confirmed flag is new in this version; getSubmitExtra is
                            // appended after it as the last field.
                            orderBuilder.append(orderItem.isConfirmed() ? 1 : 0);
                            orderBuilder.append("|");
                            orderBuilder.append(orderItem.getSubmitExtra());
                        }

                    }
                    orderBuilder.append("<EOF>");
                }

                String str = orderBuilder.toString();
                String responseResult = SocketClient.sendRequest(serverHost, str);
                close();
                i = checkResponse(responseResult, "submi6");
                if (i == 0) {

                    String[] arrResult = responseResult.split("#");
                    if (arrResult.length == 1) {

                        i = 14;
                        this.result = "protocol error";
                    } else {
                        String itemCountStr = arrResult[0];
                        String[] dish = itemCountStr.split("\\|");
                        itemCountStr = dish[dish.length - 1];

                        int itemCount = -1;
                        try {
                            itemCount = Integer.parseInt(itemCountStr);
                        } catch (Exception exception) {
                        }

                        // A count that is not a number gives 11 with "protocol failde"; any other
                        // mismatch gives 16 with "unknow error".
                        if (detailList == null || detailList.size() != itemCount) {
                            if (itemCount == -1) {

                                i = 11;
                                this.result = "protocol failde";
                            } else {

                                i = 16;

                                this.result = "unknow error";
                            }
                        } else {

                            HashMap resultMap = new HashMap();

                            // Each four-field row adds field 1 mapped to field 3 followed by '#',
                            // successful lines included, so callers read each status from the map.
                            for (int j = 1; j < arrResult.length; j++) {

                                if (arrResult[j].contains("<EOF>")) {
                                    arrResult[j] = arrResult[j].replace("<EOF>", "");
                                }

                                String[] items = arrResult[j].split("\\|");
                                if (items.length == 4) {
                                    resultMap.put(items[1], items[3] + "#");
                                }
                            }


                            // Success means only that the counts matched; any rejected lines show
                            // up in the map.
                            i = 10;
                            this.result = resultMap;
                        }
                    }
                }
            } else {

                i = 11;
            }
        }
        return i;
    }

    /**
     * Returns the outcome stored by the last call on this object; its type depends on that call,
     * and it is not reset.
     */
    public final Object getResult() {
        return this.result;
    }

    /**
     * Opens a table with $useta2 and also records the customer attached to the table in
     * AppSettings. It returns the table number or null, with an Integer code or "protocol error"
     * in result as in useTable; sign is sent before num.
     */
    protected final String useTableV2(String tableCode, String num, String sign) {
        String str = null;
        if (!isServerAvailable(serverHost)) {
            this.result = 19;
        } else {
            String request = "$useta2" + "|" + "v2.0.0.0" + "|" + tableCode + "|0|" +
                    sign + "|" + num + "|" + shopId + "<EOF>";
            String response = SocketClient.sendRequest(serverHost, request);
            int i = checkResponse(response, "useta2");
            if (i == 0) {
                String[] strArray = response.split("\\|");
                if (strArray.length < 4) {
                    this.result = "protocol error";
                } else {
                    String value = strArray[2];
                    if (value.equals("")) {
                        this.result = 17;
                    } else {
                        this.result = 10;
                        // Field 5 counts only when it is present, not empty and not just "<EOF>";
                        // otherwise both AppSettings customer fields are cleared.
                        if (strArray.length > 5 && !TextUtils.isEmpty(strArray[5]) && !strArray[5].equals("<EOF>")) {
                            // The last five characters, which are "<EOF>" when the contact is the
                            // final field, are dropped; "...|C01|X<EOF>" gives customer code "C01"
                            // and contact "X".
                            AppSettings.customerContact = strArray[5].substring(0, strArray[5].length() - 5);
                            AppSettings.customerCode = strArray[4];
                            str = value;
                        } else {
                            AppSettings.customerContact = "";
                            AppSettings.customerCode = "";
                            str = value;
                        }
                    }
                }
            } else {
                this.result = i;
            }
        }
        return str;
    }

    /**
     * Gets the same $updal2 update list as getUpdateList, but through SocketClient.requestAndStore
     * and parseChunks, which read the raw reply in 20480-byte chunks. checkResponse and the NULL
     * and DO_NOT_NEED_TO_UPDATE markers are not applied here.
     */
    protected final List fetchUpdateList(String tableName, String version) {
        List dictList = null;

        if (!isServerAvailable(this.serverHost)) {
            this.result = 19;
        } else {
            StringBuilder requestBuilder = new StringBuilder();
            requestBuilder.append("$updal2"+ "|" + "v2.0.0.0" + "|");
            requestBuilder.append(tableName);
            requestBuilder.append("|");
            requestBuilder.append(version);
            requestBuilder.append("||");
            requestBuilder.append("|");
            requestBuilder.append("<EOF>");
            String requestString = requestBuilder.toString();

            // requestAndStore returns the text "success" and keeps the reply bytes, which
            // getLastResponse then returns; any other returned text is copied to result unchanged.
            String responseResult = SocketClient.requestAndStore(this.serverHost, requestString);

            // When no bytes are stored, the list stays null and result keeps its previous value.
            if (responseResult.equals("success")) {
                byte[] responseData = SocketClient.getLastResponse();
                if (responseData != null) {
                    // parseChunks removes the header record, so the list holds only data rows with
                    // '<EOF>' stripped.
                    dictList = parseChunks(responseData);
                    this.result = 10;
                }
            } else {
                this.result = responseResult;
            }
        }

        return dictList;
    }

    /**
     * Streams one file with $trfil2 and the current fileType and saves it through the bill
     * package's FileUtil.saveStream. A size of 0 returns true without any request.
     */
    protected final boolean downloadFileStream(String directory, ImageItem image, String languageCode) {
        boolean success = false;
        if (image.getSize() == 0) {
            success = true;
            return success;
        } else {
            String request = "$trfil2" + "|" + "v2.0.0.0" + "|" + shopId +
                    "|" + languageCode + "|" + fileType + "||||||" + image.getName() + "<EOF>";
            InputStream inputStream = SocketClient.requestStream(serverHost, request);
            if (inputStream != null && image.getSize() > 0) {
                String fullPath = directory + "/";
                String name = image.getName();
                int size = image.getSize();
                success = com.symetro.emenu.bill.FileUtil.saveStream(inputStream, fullPath, name, size);
                // Disconnects only after a stream was received and saved; when no stream arrives,
                // this disconnect is skipped.
                SocketClient.disconnect();
            }
            return success;
        }

    }

    /**
     * Logs a member in with $memlgn. It returns 19, a checkResponse code, the starting 14 with
     * "protocol error" for fewer than ten fields, 18 when field 8 is not "1", or 10 with a
     * MemberInfo in result.
     */
    public final int memberLogin(String memberCode, String password, String deviceCode) {
        int i = 14;

        if (!isServerAvailable(serverHost)) {
            i = 19;
        } else {

            String str = "$memlgn" + "|" + "v2.0.0.0" + "|" + shopId + "|" +
                    memberCode + "|" + password + "|" + deviceCode + "|<EOF>";
            String strResponse = SocketClient.sendRequest(serverHost, str);
            int checked = checkResponse(strResponse, "memlgn");

            if (checked == 0) {
                String[] strRes = strResponse.split("\\|");
                // Ten or more fields are accepted; the id is in field 4, the name in field 5 and
                // the balance in field 6.
                if (strRes.length < 10) {

                    result = "protocol error";
                } else {

                    // Only the exact flag "1" builds the member; on 18 the result field is left
                    // unchanged.
                    if (strRes[8].equals("1")) {

                        MemberInfo memberInfo = new MemberInfo();
                        memberInfo.setMemberId(strRes[4]);
                        memberInfo.setMemberName(strRes[5]);
                        try {
                            Double amount = Double.parseDouble(strRes[6]);
                            if (amount != null) {
                                memberInfo.setBalance(amount.doubleValue());
                            } else {
                                memberInfo.setBalance(0.0);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            memberInfo.setBalance(0.0);
                        }

                        result = memberInfo;
                        i = 10;
                    } else {
                        i = 18;
                    }
                }
            } else {
                i = checked;
            }
        }
        return i;
    }

    /**
     * Queries $unitab and returns 10 with field 5 in result when field 9 is "1". It returns 11
     * with the error text in field 10 when the flag is "0", 16 for any other flag, and 14 unless
     * the reply has exactly eleven fields.
     */
    public final int queryUnitTable(String tableCode, String baseUrl, String type, String theme) {
        // 10 is the starting value, and the "1" branch relies on it.
        int result = 10;

        if (!isServerAvailable(serverHost)) {
            result = 19;
        } else {
            String msg = "$unitab" + "|" + "v2.0.0.0" + "|" + shopId + "|" +
                    baseUrl + "|" + tableCode + "|" + type + "|" + theme + "||<EOF>";
            String rqresult = SocketClient.sendRequest(serverHost, msg);
            int checked = checkResponse(rqresult, "unitab");

            if (checked == 0) {
                String[] rqdef = rqresult.split("\\|");
                if (rqdef.length != 11) {
                    this.result = "error";
                    result = 14;
                } else {
                    // Field 10 may still end with '<EOF>', since it is taken without stripping.
                    String success = rqdef[9];
                    String error = rqdef[10];
                    String convertTo = rqdef[5];

                    if (success.equals("1")) {
                        this.result = convertTo;
                    } else if (success.equals("0")) {
                        this.result = error;
                        result = 11;
                    } else {
                        result = 16;
                        this.result = "unknow error ";
                    }
                }
            } else {
                result = checked;
            }
        }

        return result;
    }


    /**
     * Sends both prices as one change string: 12 and 10 give "NonMemberPrice=12,MemberPrice=10",
     * processed by sendChangeDetail.
     */
    public final int updatePrices(String shopCode, String billNumber, String day, String shopName, String nonMemberPrice, String memberPrice) {
        String str = "NonMemberPrice=" + nonMemberPrice + "," + "MemberPrice=" + memberPrice;
        return sendChangeDetail(shopCode, shopName, day, billNumber, str);
    }

    /**
     * Lists the lines of one order with $qrmdet as OrderItem objects with prices, demand text and
     * amount filled in. The parameter shopId shadows the field; both are sent, the field first. It
     * returns null with a code, or a list with 10.
     */
    public final List queryOrderDetails(String businessId, String shopId) {
        List orderDetails = null;

        if (!isServerAvailable(this.serverHost)) {
            result = 19;
            orderDetails = null;
        } else {
            // Order on the wire: the object's shopId, the parameter shopId, businessId.
            String requestString = "$qrmdet" + "|" + "v2.0.0.0" + "|" + this.shopId +
                    "|" + shopId + "|" + businessId + "<EOF>";
            String response = SocketClient.sendRequest(this.serverHost, requestString);
            close();
            int responseCode = this.checkResponse(response, "qrmdet");

            if (responseCode == 0) {
                String[] responseParts = response.split("#");
                // A reply without '#' has no rows: a header shorter than seven fields gives 14,
                // otherwise 12, and the list stays null.
                if (responseParts.length < 2) {
                    String[] headerParts = response.split("\\|");
                    if (headerParts.length < 7) {
                        result = 14;
                    } else if (responseParts.length == 1) {
                        result = 12;
                    }
                } else {
                    orderDetails = new ArrayList();

                    for (int idx = 1; idx < responseParts.length; ++idx) {
                        // Cuts the row at its last '<EOF>' only when the marker is not at position
                        // 0.
                        int endPos = responseParts[idx].lastIndexOf("<EOF>");
                        if (endPos > 0) {
                            responseParts[idx] = responseParts[idx].substring(0, endPos);
                        }

                        // A '#' is inserted after each '|' so that empty trailing fields survive
                        // split, which drops trailing empty strings. Example: "A||B|" becomes
                        // "A|#|#B|#", which splits into four fields, "A", "#", "#B" and "#", and
                        // after the '#' is removed gives "A", "", "B", "".
                        String[] fieldParts = responseParts[idx].replace("|", "|#").split("\\|");
                        // Only rows with exactly 21 fields become items; others are skipped
                        // without affecting the status.
                        if (fieldParts.length == 21) {
                            for (int fi = 0; fi < fieldParts.length; ++fi) {
                                fieldParts[fi] = fieldParts[fi].replace("#", "");
                                fieldParts[fi] = fieldParts[fi].replace("<EOF>", "");
                            }

                            OrderItem orderItem = new OrderItem();
                            orderItem.setGoodsCode(fieldParts[0]);
                            orderItem.setShortName(fieldParts[1]);
                            orderItem.setGoodsName(fieldParts[2]);
                            orderItem.setCategoryCode(fieldParts[4]);
                            orderItem.setPackageCode(fieldParts[5]);
                            orderItem.setPackageItemCode(fieldParts[6]);
                            // Runs after the package codes are set, because PackageDao uses them
                            // to update the item.
                            PackageDao.updateSelectionState(orderItem);
                            try {
                                orderItem.setQuantity(fieldParts[7].equals("") ? 0.0F : Float.parseFloat(fieldParts[7]));
                            } catch (NumberFormatException nfe) {
                                orderItem.setQuantity(0.0F);
                            }
                            try {
                                orderItem.setPrice(fieldParts[8].equals("") ? 0.0 : Float.parseFloat(fieldParts[8]));
                            } catch (NumberFormatException nfe) {
                                orderItem.setPrice(0.0);
                            }
                            try {
                                orderItem.setMemberPrice(fieldParts[9].equals("") ? 0.0 : Float.parseFloat(fieldParts[9]));
                            } catch (NumberFormatException nfe) {
                                orderItem.setMemberPrice(0.0);
                            }
                            orderItem.setUnitCode(fieldParts[10]);
                            orderItem.setUnitName(fieldParts[11]);
                            orderItem.setPrintExtension(fieldParts[12]);
                            orderItem.setMemoName(fieldParts[13]);
                            String taste = fieldParts[14];
                            orderItem.setTaste(taste);
                            String require = fieldParts[16];
                            orderItem.setRequire(require);
                            String method = fieldParts[18];
                            orderItem.setMethod(method);
                            // Demand text joins non-empty taste, require and method values with
                            // commas: "Hot", "" and "Fried" give "Hot,Fried". Fields 15, 17 and 19
                            // are not read.
                            String description = "" + (!taste.equals("") ? taste + "," : "");
                            description = description + (!require.equals("") ? require + "," : "");
                            description = description + (!method.equals("") ? method : "");
                            // The option price comes from DemandDao parsing the joined text, so it
                            // depends on that exact format.
                            double optionPrice = DemandDao.calculateCharge(description);
                            orderItem.setOptionPrice(optionPrice);
                            orderItem.setDemandText(description);
                            // Removes the fixed label text, every hyphen, and ASCII or full-width
                            // colons, so any hyphen in the requirement text itself is removed as
                            // well.
                            orderItem.setExtraRequire(fieldParts[20].replace("额外要求", "")
                                    .replace("-", "")
                                    .replace(":", "")
                                    .replace("：", ""));
                            orderItem.setStatus(0);
                            // Amount is (option price + unit price) × quantity; for example 2 + 10
                            // with quantity 3 gives 36.
                            orderItem.setAmount((optionPrice + orderItem.getUnitPrice()) * orderItem.getQuantity());
                            orderDetails.add(orderItem);
                        }
                    }

                    result = 10;
                }
            } else {
                result = responseCode;
            }
        }

        return orderDetails;
    }

    /**
     * Pages through bookings with $qrbkac and returns BookingRecord objects. A reply without rows
     * gives 14 for a header shorter than seven fields and 12 for exactly seven; the list stays
     * null in both cases.
     */
    public final List queryBookings(String startDate, String endDate, String pageNo, String pageSize, String keyword) {
        List bookings = null;
        if (!isServerAvailable(serverHost)) {
            result = 19;
            bookings = null;
        } else {
            String str = "$qrbkac" + "|" + "v2.0.0.0" + "|" + shopId +
                    "||" + startDate + "|" + endDate + "|" + pageNo + "|" + pageSize + "|" + keyword + "<EOF>";
            String strResponse = SocketClient.sendRequest(serverHost, str);
            int i = checkResponse(strResponse, "qrbkac");
            if (i == 0) {
                String[] strRes = strResponse.split("#");
                // A reply without '#' has no rows; a header longer than seven fields leaves result
                // unchanged.
                if (strRes.length < 2) {
                    String[] headerParts = strResponse.split("\\|");
                    if (headerParts.length < 7) {

                        result = 14;
                    } else if (headerParts.length == 7) {

                        result = 12;
                    }
                } else {

                    bookings = new ArrayList();
                    for (int j = 1; j < strRes.length; j++) {
                        if (strRes[j].contains("<EOF>")) {
                            strRes[j] = strRes[j].replace("<EOF>", "");
                        }
                        // Uses the same '#' insertion as queryOrderDetails so empty fields are
                        // kept; rows must have five fields.
                        String[] fields = strRes[j].replace("|", "|#").split("\\|");
                        if (fields.length == 5) {
                            for (int k = 0; k < fields.length; k++) {
                                fields[k] = fields[k].replace("#", "");
                            }
                            BookingRecord record = new BookingRecord();
                            record.setId(fields[0]);
                            record.setBookerName(fields[1]);
                            record.setPhone(fields[2]);
                            // The booking time is reformatted through TextFormatter with the given
                            // pattern before it is stored.
                            record.setBookTime(TextFormatter.reformatDate(fields[3], "yyyy-MM-dd HH:mm:ss"));
                            record.setStatus(fields[4]);
                            bookings.add(record);
                        }
                    }
                    result = 10;
                }
            } else {

                result = i;
            }
        }
        return bookings;
    }


    /**
     * Reads the employee list with $empke2 into a map from the first field of each row to
     * "level#state#name". The map is created before the checks, so the 14 and 12 paths return an
     * empty map rather than null.
     */
    public final Map getEmployees() {
        Map employees = null;

        if (!isServerAvailable(this.serverHost)) {
            result = 19;
        } else {
            String strResponse = SocketClient.sendRequest(serverHost, "$empke2|v2.0.0.0<EOF>");

            int i = checkResponse(strResponse, "empke2");
            if (i == 0) {
                // Created only after checkResponse returned 0; a failed check returns null with
                // the code in result.
                employees = new HashMap();
                String[] records = strResponse.split("#");

                if (strResponse.split("\\|").length < 2) {                 //字段长度
                    result = 14;
                } else if (records.length == 1 && records[0].equals("NULL<EOF>")) {   //后台是否有数据
                    result = 12;
                } else {
                    for (int j = 1; j < records.length; j++) {
                        String val = records[j];
                        if (val.contains("<EOF>")) {
                            val = val.replace("<EOF>", "");
                        }
                        // The '#' insertion keeps empty fields; field 0 never receives a '#',
                        // since markers go only after a '|'.
                        String[] fields = val.replace("|", "|#").split("\\|");
                        String name = "";
                        int level = 1;
                        int state = 0;

                        try {
                            if (fields.length >= 4) {
                                level = Integer.parseInt(fields[1].replace("#", ""));
                                state = Integer.parseInt(fields[2].replace("#", ""));
                                name = fields[3].replace("#", "");
                            } else
                            {
                                state = 0;
                                level = 1;
                            }

                        } catch (Exception exception) {
                            exception.printStackTrace();
                            AppLogger.appendLog(exception.getMessage());
                        }
                        // Example: "E1|2|0|N" gives E1 → "2#0#N". Rows with fewer than four fields
                        // get "1#0#", and a parse failure keeps whatever values were set before
                        // it.
                        String status = level + "#" + state + "#" + name;
                        employees.put(fields[0], status);
                    }

                    result = 10;
                }
            } else {
                result = i;
            }
        }
        return employees;
    }

    /**
     * The only setter for the host; it also connects SocketClient right away, so it must run
     * before any request.
     */
    protected final void setServerHost(String host) {
        this.serverHost = host;
        SocketClient.connect(host);
    }



    /**
     * Releases a table lock with $unlock. The return value is 10 whenever the server is available;
     * checkResponse runs only to write text into result on a bad reply.
     */
    protected final int unlockTable(String tableCode, String operatorId) {
        int errorCode = 10;
        if (!isServerAvailable(serverHost)) {
            errorCode = 19;
        } else {
            String requestString = "$unlock|v2.0.0.0|" + tableCode + "|" + operatorId + "|0<EOF>";
            String responseResult = SocketClient.sendRequest(serverHost, requestString);
            close();
            // On a good reply result keeps its previous value, since checkResponse leaves it alone
            // on 0.
            checkResponse(responseResult, "unlock");
        }
        return errorCode;
    }

    /**
     * Hurries a dish with $hurrys. A reply of exactly three fields gives 10 with the third field,
     * minus '<EOF>', in result; any other count gives 14 with "error".
     */
    public final int hurryOrder(String shopCode, String billNumber, String lineNo, String day) {
        int errorCode;

        if (!isServerAvailable(this.serverHost)) {
            errorCode = 19;
        } else {
            // Order: shopCode, billNumber, day, the literal 0, then lineNo, which differs from the
            // parameter order.
            String requestString = "$hurrys|v2.0.0.0|"+
                    shopCode +
                    "|" +
                    billNumber +
                    "|" +
                    day +
                    "|0|" +
                    lineNo +
                    "<EOF>";

            String responseResult = SocketClient.sendRequest(this.serverHost, requestString);
            errorCode = this.checkResponse(responseResult, "hurrys");

            if (errorCode == 0) {
                String[] responseParts = responseResult.split("\\|");
                if (responseParts.length == 3) {
                    String message = responseParts[2].replace("<EOF>", "");
                    errorCode = 10;
                    this.result = message;
                } else {
                    errorCode = 14;
                    this.result = "error";
                }
            }
        }

        return errorCode;
    }

    /**
     * Searches members with $qrmclt and returns MemberSummary objects built from three-field rows.
     * Empty replies follow the same header-length rule as queryBookings: fewer than seven fields
     * give 14, exactly seven give 12.
     */
    public final List queryMembers(String keyword, String pageNo, String pageSize) {
        List list = null;
        if (!isServerAvailable(serverHost)) {
            result = 19;
        } else {
            String str = "$qrmclt|v2.0.0.0|" + shopId + "||" +
                    keyword + "|" + pageNo + "|" + pageSize + "<EOF>";
            String response = SocketClient.sendRequest(serverHost, str);
            int checked = checkResponse(response, "qrmclt");
            if (checked == 0) {
                String[] strRes = response.split("#");
                if (strRes.length < 2) {
                    String[] headerParts = response.split("\\|");
                    if (headerParts.length < 7) {
                        result = 14;
                    } else if (headerParts.length == 7) {
                        result = 12;
                    }
                } else {

                    list = new ArrayList();
                    for (int j = 1; j < strRes.length; j++) {

                        int k = strRes[j].lastIndexOf("<EOF>");
                        if (k > 0) {
                            strRes[j] = strRes[j].substring(0, k);
                        }

                        // The '#' insertion keeps empty fields so that a row with an empty value
                        // still counts as three fields.
                        String[] fields = strRes[j].replace("|", "|#").split("\\|");

                        if (fields.length == 3) {
                            for (int m = 0; m < fields.length; m++) {
                                fields[m] = fields[m].replace("#", "");
                            }

                            MemberSummary member = new MemberSummary();
                            member.setColumn0(fields[0]);
                            member.setColumn1(fields[1]);
                            member.setColumn2(fields[2]);
                            list.add(member);
                        }
                    }

                    result = 10;
                }
            } else {
                result = checked;
            }
        }
        return list;
    }

    /**
     * Downloads TopList version 1 through $updal2 and replaces the local TopList table with the
     * records by running them as SQL through saveTopList. The NULL and DO_NOT_NEED_TO_UPDATE
     * replies and any failure leave the database untouched, and result holds the code.
     */
    public final void loadTopList() {
        if (!this.isServerAvailable(this.serverHost)) {
            this.result = 19;
        } else {
            // Uses the same request and marker handling as getUpdateList with the table and
            // version fixed.
            String str = SocketClient.sendText(this.serverHost, "$updal2|v2.0.0.0|TopList|1|||<EOF>");
            int iResult = this.checkResponse(str, "updal2");
            List list;

            if (iResult == 0) {
                String[] turn = str.split("#");
                if (turn.length > 1) {
                    if (turn[1].equals("NULL<EOF>")) {
                        this.result = 10;
                        list = null;
                    } else if (turn[1].equals("DO_NOT_NEED_TO_UPDATE<EOF>")) {
                        this.result = 12;
                        list = null;
                    } else {
                        String[] updateDict = str.split("#");
                        list = new ArrayList();

                        for (int i = 1; i < updateDict.length; i++) {
                            String val = updateDict[i];
                            if (val.contains("<EOF>")) {
                                val = val.replace("<EOF>", "");
                            }
                            list.add(val);
                        }
                        this.result = 10;
                    }
                } else {
                    this.result = 14;
                    list = null;
                }
            } else {
                this.result = iResult;
                list = null;
            }

            // Only a non-empty list reaches the database, so the existing rows are deleted only
            // when replacements exist.
            if (list != null && list.size() > 0) {
                saveTopList(list);
            }
        }
    }

    /**
     * Must be set before requests, because most of them embed shopId; an empty id is sent as an
     * empty field.
     */
    public final void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Implemented by subclasses; nothing in this class calls it.
     */
    @Override
    public abstract int countOrders(String command, String key, String value);

    /**
     * Sets a bill remark through sendChangeBill. A null remark becomes the text "null" through
     * String.valueOf.
     */
    public final int updateBillRemark(String shopCode, String billNumber, String day, String remark) {
        // Single quotes are doubled inside the quoted value: "it's" becomes
        // "AllBillRemark='it''s'".
        String str = "AllBillRemark='" + String.valueOf(remark).replace("'", "''") + "'";
        return sendChangeBill(shopCode, billNumber, day, str);
    }

    /**
     * Loads a bill's lines with $sgood4 as OrderItem objects whose status, special, gift and
     * discount flags come from the last three fields. A header of exactly four fields with no rows
     * gives 12; fewer gives 14.
     */
    protected final List getGoodsList(String customCode, String versionNum) {
        List upDictList = null;

        if (!isServerAvailable(serverHost)) {
            result = 19;
            return upDictList;
        }

        String msg = "$sgood4" + "|" + "v2.0.0.0" + "|"
                + customCode + "|" + versionNum + "<EOF>";

        String rqresult = SocketClient.sendRequest(serverHost, msg);
        close();

        int checked = this.checkResponse(rqresult, "sgood4");

        if (checked == 0) {
            String[] rq = rqresult.split("#");

            // A reply without '#' has no rows, and the list stays null.
            if (rq.length < 2) {
                String[] headerParts = rqresult.split("\\|");
                if (headerParts.length < 4) {
                    this.result = 14;
                } else if (headerParts.length == 4) {
                    this.result = 12;
                }
            } else {
                upDictList = new ArrayList();

                for (int i = 1; i < rq.length; ++i) {
                    if (rq[i].contains("<EOF>")) {
                        rq[i] = rq[i].replace("<EOF>", "");
                    }

                    // The '#' insertion keeps empty fields; only rows with exactly 24 fields are
                    // used.
                    String[] goodsFiled = rq[i].replace("|", "|#").split("\\|");

                    if (goodsFiled.length == 24) {
                        for (int j = 0; j < goodsFiled.length; ++j) {
                            goodsFiled[j] = goodsFiled[j].replace("#", "");
                        }

                        OrderItem orderItem = new OrderItem();
                        orderItem.setId(goodsFiled[0]);
                        orderItem.setConsumeListId(customCode);

                        orderItem.setGoodsCode(goodsFiled[1]);
                        orderItem.setGoodsName(goodsFiled[2]);
                        orderItem.setShortName(goodsFiled[3]);
                        orderItem.setCategoryCode(goodsFiled[4]);
                        // Any non-empty field 5 marks the line as part of a package.
                        orderItem.setPackage(!goodsFiled[5].equals(""));
                        orderItem.setUnitCode(goodsFiled[7]);
                        orderItem.setUnitName(goodsFiled[8]);
                        // Unlike the status fields, price and quantity are parsed without a catch,
                        // so a non-numeric value throws NumberFormatException out of this method.
                        orderItem.setPrice(goodsFiled[9].equals("") ? 0.0 : Float.parseFloat(goodsFiled[9]));
                        orderItem.setQuantity(goodsFiled[12].equals("") ? 0.0F : Float.parseFloat(goodsFiled[12]));

                        String taste = goodsFiled[13];
                        String require = goodsFiled[15];
                        String method = goodsFiled[17];

                        orderItem.setTaste(taste);
                        orderItem.setRequire(require);
                        orderItem.setMethod(method);

                        String combos = "" + (!taste.equals("") ? taste + "," : "");
                        combos = combos + (!require.equals("") ? require + "," : "");
                        combos = combos + (!method.equals("") ? method : "");

                        orderItem.setDemandText(combos);
                        orderItem.setExtraRequire(goodsFiled[20]);

                        // Field 21 sets the status: 0 and 4 are kept, and any other value or a
                        // parse failure gives 1. An empty field also gives 1.
                        if (goodsFiled.length >= 22 && !TextUtils.isEmpty(goodsFiled[21])) {
                            int plu;
                            try {
                                plu = Integer.parseInt(goodsFiled[21].trim());
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppLogger.appendLog(e.getMessage());
                                plu = 1;
                            }

                            switch (plu) {
                                case 0:
                                    orderItem.setStatus(0);
                                    break;
                                case 4:
                                    orderItem.setStatus(4);
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                default:
                                    orderItem.setStatus(1);
                                    break;
                            }
                        } else {
                            orderItem.setStatus(1);
                        }

                        // Field 22 can then override it. Example: fields 21 and 22 of "4" and "1"
                        // give status 4 with special true, while "0" and "3" give status 1.
                        if (goodsFiled.length >= 23 && !TextUtils.isEmpty(goodsFiled[22])) {
                            int dishState;
                            try {
                                dishState = Integer.parseInt(goodsFiled[22].trim());
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppLogger.appendLog(e.getMessage());
                                dishState = 0;
                            }

                            switch (dishState) {
                                case 0:
                                    orderItem.setSpecial(false);
                                    orderItem.setStatus(0);
                                    break;
                                case 1:
                                    orderItem.setSpecial(true);
                                    break;
                                case 2:
                                    orderItem.setSpecial(false);
                                    break;
                                case 3:
                                case 4:
                                    orderItem.setSpecial(false);
                                    orderItem.setStatus(1);
                                    break;
                                case 5:
                                    orderItem.setSpecial(false);
                                    orderItem.setStatus(5);
                                    break;
                                case 9:
                                    orderItem.setSpecial(false);
                                    orderItem.setStatus(4);
                                    break;
                                default:
                                    orderItem.setSpecial(false);
                                    orderItem.setStatus(0);
                                    break;
                            }
                        }

                        // "1" turns gift on and leaves discount alone; "2" turns discount on and
                        // leaves gift alone; anything else turns gift off and sets discount to the
                        // item's default.
                        if (goodsFiled.length >= 24 && goodsFiled[23] != null) {
                            if (goodsFiled[23].equals("1")) {
                                orderItem.setGiftEnabled(true);
                            } else {
                                boolean discount;
                                if (goodsFiled[23].equals("2")) {
                                    discount = true;
                                } else {
                                    orderItem.setGiftEnabled(false);
                                    discount = orderItem.isDiscountDefault();
                                }
                                orderItem.setDiscountEnabled(discount);
                            }
                        }

                        // Amount is quantity × (option price + unit price); this method never sets
                        // the option price, so the item's own value is used.
                        orderItem.setAmount(orderItem.getQuantity() * (orderItem.getOptionPrice() + orderItem.getUnitPrice()));
                        upDictList.add(orderItem);
                    }
                }
                this.result = 10;
            }

        } else {
            this.result = checked;
        }

        return upDictList;
    }

    /**
     * Asks $calser to compute a service amount for one bill. The value after the version is always
     * the literal 1. A three-field reply gives 10 with the amount text in result; any other count
     * gives 14 with "error".
     */
    public final int calculateService(String businessId, String billNumber, String day) {
        int errorCode;

        if (!isServerAvailable(this.serverHost)) {
            errorCode = 19;
        } else {
            // Order: the literal 1, businessId, billNumber, day.
            String requestString = "$calser|v2.0.0.0|1|" +
                    businessId + "|" + billNumber +
                    "|" + day + "<EOF>";

            String responseResult = SocketClient.sendRequest(this.serverHost, requestString);
            errorCode = this.checkResponse(responseResult, "calser");

            if (errorCode == 0) {
                String[] responseParts = responseResult.split("\\|");
                if (responseParts.length == 3) {
                    String amount = responseParts[2].replace("<EOF>", "");
                    errorCode = 10;
                    this.result = amount;
                } else {
                    errorCode = 14;
                    this.result = "error";
                }
            }
        }

        return errorCode;
    }

    /**
     * Asks $calmak to compute a total for the given amount, with "Reserved" sent as a fixed field
     * between day and amount. The reply is handled like calculateService's.
     */
    protected final int calculateMaking(String businessId, String billNumber, String day, String amount) {
        int errorCode;

        if (!isServerAvailable(this.serverHost)) {
            errorCode = 19;
        } else {
            // Order: businessId, billNumber, day, "Reserved", amount.
            String requestString = "$calmak" + "|" + "v2.0.0.0" + "|" +
                    businessId + "|" + billNumber +
                    "|" + day + "|Reserved|" +
                    amount + "<EOF>";

            String responseResult = SocketClient.sendRequest(this.serverHost, requestString);
            errorCode = this.checkResponse(responseResult, "calmak");

            if (errorCode == 0) {
                String[] responseParts = responseResult.split("\\|");
                if (responseParts.length == 3) {
                    String totalCost = responseParts[2].replace("<EOF>", "");
                    errorCode = 10;
                    this.result = totalCost;
                } else {
                    errorCode = 14;
                    this.result = "error";
                }
            }
        }

        return errorCode;
    }

    /**
     * Creates a local consume list id without contacting the server. It returns an empty string
     * and sets result to 18 when the table has no stored status in the current language; on
     * success result is left unchanged.
     */
    public final String newRecordId(String tableCode) {
        String recordId;

        // The status lookup uses AppSettings.curLanguage, so a table stored only under another
        // language counts as missing.
        if (TableDao.loadTableStatus(tableCode, AppSettings.curLanguage) == null) {
            this.result = 18;
            recordId = "";
        } else {
            recordId = ConsumeDetailStore.newConsumeListId();
        }

        return recordId;
    }

    /**
     * Loads a bill's lines with $sgood5, using the 25-field row layout that adds package item and
     * memo fields, and then replaces price, member price and spec code with the local Bill record.
     * Empty replies follow getGoodsList's header rule.
     */
    protected final List getGoodsListV2(String customCode, String moneyCode) {
        List upDictList = null;

        if (!isServerAvailable(serverHost)) {
            result = 19;
            return upDictList;
        }

        String msg = "$sgood5" + "|" + "v2.0.0.0" + "|"
                + customCode + "|" + moneyCode + "<EOF>";

        String rqresult = SocketClient.sendRequest(serverHost, msg);
        close();

        int checked = this.checkResponse(rqresult, "sgood5");

        if (checked == 0) {
            String[] rq = rqresult.split("#");

            if (rq.length < 2) {
                String[] headerParts = rqresult.split("\\|");
                if (headerParts.length < 4) {
                    this.result = 14;
                } else if (headerParts.length == 4) {
                    this.result = 12;
                }
            } else {
                upDictList = new ArrayList();

                for (int i = 1; i < rq.length; ++i) {
                    if (rq[i].contains("<EOF>")) {
                        rq[i] = rq[i].replace("<EOF>", "");
                    }

                    String[] goodsFiled = rq[i].replace("|", "|#").split("\\|");

                    // Only rows with exactly 25 fields are used; '<EOF>' is stripped from every
                    // field, not just the last.
                    if (goodsFiled.length == 25) {
                        for (int j = 0; j < goodsFiled.length; ++j) {
                            goodsFiled[j] = goodsFiled[j].replace("#", "");
                            goodsFiled[j] = goodsFiled[j].replace("<EOF>", "");
                        }

                        OrderItem orderItem = new OrderItem();
                        orderItem.setId(goodsFiled[0]);
                        orderItem.setConsumeListId(customCode);
                        orderItem.setGoodsCode(goodsFiled[1]);
                        orderItem.setGoodsName(goodsFiled[2]);
                        orderItem.setShortName(goodsFiled[3]);
                        orderItem.setCategoryCode(goodsFiled[4]);
                        // Package code and package item code are set before
                        // PackageDao.updateSelectionState, which reads them.
                        orderItem.setPackageCode(goodsFiled[5]);
                        orderItem.setPackageItemCode(goodsFiled[6]);
                        PackageDao.updateSelectionState(orderItem);
                        orderItem.setMemoName(goodsFiled[7]);
                        orderItem.setUnitCode(goodsFiled[8]);
                        orderItem.setUnitName(goodsFiled[9]);

                        // Option codes containing '[' make the item type 3, as set on the item by
                        // the calls above.
                        if (orderItem.getOptionCodes().contains("[")) {
                            orderItem.setItemType(3);
                        }

                        // Price and quantity parse without a catch; an empty field counts as 0.
                        double unitPrice = goodsFiled[10].equals("") ? 0.0D : (double) Float.parseFloat(goodsFiled[10]);
                        orderItem.setPrice(unitPrice);
                        float quantity = goodsFiled[13].equals("") ? 0.0F : Float.parseFloat(goodsFiled[13]);
                        orderItem.setQuantity(quantity);

                        String taste = goodsFiled[14];
                        String require = goodsFiled[16];
                        String method = goodsFiled[18];

                        orderItem.setTaste(taste);
                        orderItem.setRequire(require);
                        orderItem.setMethod(method);

                        String combos = "" + (!taste.equals("") ? taste + "," : "");
                        combos = combos + (!require.equals("") ? require + "," : "");
                        combos = combos + (!method.equals("") ? method : "");

                        // The option price comes from field 20 of the reply, not from DemandDao.
                        float optionPrice = goodsFiled[20].equals("") ? 0.0F : Float.parseFloat(goodsFiled[20]);
                        orderItem.setDemandText(combos);
                        orderItem.setExtraRequire(goodsFiled[21].replace("额外要求", "")
                                .replace("-", "")
                                .replace(":", "")
                                .replace("：", ""));

                        if (goodsFiled.length >= 23 && !TextUtils.isEmpty(goodsFiled[22])) {
                            int plu;
                            try {
                                plu = Integer.parseInt(goodsFiled[22].trim());
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppLogger.appendLog(e.getMessage());
                                plu = 1;
                            }

                            switch (plu) {
                                case 0:
                                    orderItem.setStatus(0);
                                    break;
                                case 4:
                                    orderItem.setStatus(4);
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                default:
                                    orderItem.setStatus(1);
                                    break;
                            }
                        } else {
                            orderItem.setStatus(1);
                        }

                        if (goodsFiled.length >= 24 && !TextUtils.isEmpty(goodsFiled[23])) {
                            int dishState;
                            try {
                                dishState = Integer.parseInt(goodsFiled[23].trim());
                            } catch (Exception e) {
                                e.printStackTrace();
                                AppLogger.appendLog(e.getMessage());
                                dishState = 0;
                            }

                            switch (dishState) {
                                case 0:
                                    orderItem.setSpecial(false);
                                    orderItem.setStatus(0);
                                    break;
                                case 1:
                                    orderItem.setSpecial(true);
                                    break;
                                case 2:
                                    orderItem.setSpecial(false);
                                    break;
                                case 3:
                                case 4:
                                    orderItem.setSpecial(false);
                                    orderItem.setStatus(1);
                                    break;
                                case 5:
                                    orderItem.setSpecial(false);
                                    orderItem.setStatus(5);
                                    break;
                                case 9:
                                    orderItem.setSpecial(false);
                                    orderItem.setStatus(4);
                                    break;
                                default:
                                    orderItem.setSpecial(false);
                                    orderItem.setStatus(0);
                                    break;
                            }
                        }

                        // Amount uses the reply's price, before the Bill lookup replaces it: 12.5
                        // + 2 with quantity 2 gives 29.
                        orderItem.setAmount((unitPrice + optionPrice) * quantity);

                        // "1" turns gift on, "2" turns discount on and gift off, anything else
                        // turns gift off; discount takes the item's default except under "2".
                        if (goodsFiled.length >= 25 && goodsFiled[24] != null) {
                            if (goodsFiled[24].equals("1")) {
                                orderItem.setGiftEnabled(true);
                                orderItem.setDiscountEnabled(orderItem.isDiscountDefault());
                            } else if (goodsFiled[24].equals("2")) {
                                orderItem.setDiscountEnabled(true);
                                orderItem.setGiftEnabled(false);
                            } else {
                                orderItem.setGiftEnabled(false);
                                orderItem.setDiscountEnabled(orderItem.isDiscountDefault());
                            }
                        }

                        // Looks up the local Bill by goods code in the current language; every
                        // code in the reply must resolve, since the returned Bill is used without
                        // a null check.
                        Bill bill = BillDao.findBill(null, orderItem.getGoodsCode(), AppSettings.curLanguage);
                        orderItem.setPrice(bill.getPrice());
                        orderItem.setMemberPrice(bill.getMemberPrice());
                        orderItem.setSpecCode(bill.getSpecCode());

                        upDictList.add(orderItem);
                    }
                }

                this.result = 10;
            }

        } else {
            this.result = checked;
        }

        return upDictList;
    }

    /**
     * Sends "consumeStatus=5" through sendChangeDetail with num in the shopName position and sign
     * in the day position.
     */
    protected final int updateConsumeStatus(String shopCode, String billNumber, String num, String sign) {
        String s = "consumeStatus=5";
        return sendChangeDetail(shopCode, num, sign, billNumber, s);
    }

    /**
     * Lists the lines of a consume list with $qcldet as OrderItem objects with option codes and
     * gift flags. The list is created as soon as checkResponse passes, so the "error" and state-0
     * paths return an empty list.
     */
    public final List queryConsumeDetails(String consumeListId) {
        List localList = null;
        if (!isServerAvailable(serverHost)){
            result = 19;
        } else {
            String str = "$qcldet" + "|" + "v2.0.0.0" + "|" +
                    shopId + "||" + consumeListId + "<EOF>";
            String strResponse = SocketClient.sendRequest(serverHost, str);
            int i = checkResponse(strResponse, "qcldet");
            if (i == 0) {
                // Built before the header is validated, which is why callers can get an empty list
                // together with an error string in result.
                localList = new ArrayList();

                String[] strRes = strResponse.split("#");
                String[] arrString = strRes[0].split("\\|");
                if (arrString.length != 7) {
                    result = "error";
                } else {
                    String state = arrString[4];
                    String message = arrString[5];
                    if (state.equals("0")) {
                        result = message;
                    } else if (state.equals("1")) {
                        for (int j = 1; j < strRes.length; j++) {
                            String[] fields = strRes[j].replace("|", "|#").split("\\|");
                            // The '#' insertion keeps empty fields; rows must have 24 fields, and
                            // '<EOF>' is removed from each field.
                            if (fields.length == 24) {
                                for (int k = 0; k < fields.length; k++) {
                                    fields[k] = fields[k].replace("#", "");
                                    if (fields[k].contains("<EOF>"))
                                        fields[k] = fields[k].replace("<EOF>", "");
                                }
                                OrderItem obj = new OrderItem();

                                obj.setGoodsCode(fields[1]);
                                obj.setGoodsName(fields[2]);

                                obj.setShortName(fields[3]);
                                obj.setCategoryCode(fields[4]);

                                obj.setPackage(!fields[5].equals(""));

                                obj.setUnitCode(fields[7]);
                                obj.setUnitName(fields[8]);

                                obj.setPrice(fields[9].equals("") ? 0.0 : Float.parseFloat(fields[9]));
                                obj.setQuantity(fields[12].equals("") ? 0.0F : Float.parseFloat(fields[12]));

                                String taste = fields[13];
                                String tasteCode = fields[14];
                                String require = fields[15];
                                String requireCode = fields[16];
                                String method = fields[17];
                                String methodCode = fields[18];

                                // Each ']' in taste and require becomes "]*1", so "[Hot]" becomes
                                // "[Hot]*1".
                                String tasteText = taste.replace("]", "]*1");
                                String requireText = require.replace("]", "]*1");

                                obj.setTaste(tasteText);
                                obj.setTasteCode(tasteCode);

                                obj.setRequire(requireText);
                                obj.setRequireCode(requireCode);

                                obj.setMethod(method);
                                obj.setMethodCode(methodCode);

                                String optionText = "" + (!tasteText.equals("") ? tasteText + "," : "");
                                optionText = optionText + (!requireText.equals("") ? requireText + "," : "");
                                // The brackets are then removed: taste "[Hot]*1", empty require
                                // and method "Fried" give "Hot*1,Fried".
                                optionText = (optionText + (!method.equals("") ? method : ""))
                                        .replace("[", "").replace("]", "");

                                // Codes are joined in taste, require, method order without
                                // separators, so each code must carry its own delimiters.
                                String optionCodes = "";
                                if (!tasteCode.equals(""))
                                    optionCodes = "" + tasteCode;
                                if (!requireCode.equals(""))
                                    optionCodes = optionCodes + requireCode;
                                if (!methodCode.equals(""))
                                    optionCodes = optionCodes + methodCode;

                                obj.setDemandText(optionText);
                                obj.setOptionCodes(optionCodes);

                                obj.setExtraRequire(fields[20]);

                                // Every line from this reply is given status 1.
                                obj.setStatus(1);

                                // "1" enables gift, "2" enables discount, and anything else
                                // disables both.
                                if ((fields.length >= 23) && (fields[23] != null)) {
                                    if (fields[23].equals("1"))
                                        obj.setGiftEnabled(true);
                                    else if (fields[23].equals("2"))
                                    {
                                        obj.setDiscountEnabled(true);

                                    } else {
                                        obj.setGiftEnabled(false);
                                        obj.setDiscountEnabled(false);
                                    }
                                }
                                localList.add(obj);
                            }
                        }
                    }
                }
            } else {
                result = i;
            }
        }
        return localList;

    }

    /**
     * Lists files of one kind via $trfil2 and returns ImageItem name and size pairs. Before
     * listing it sets fileType for later transfers and empties that kind's local folders. Results
     * from all request names are merged into one list, and result reflects only the last row
     * processed.
     */
    protected final List getFileList(String fileKind, String languageCode) {
        List upDictList = null;

        if (!isServerAvailable(serverHost)) {
            result = 19;
            return upDictList;
        }

        // Kinds not listed below use nullFiles with fileType 0 and clear no folders; "goods" also
        // keeps fileType 0 and clears nothing.
        String[] files = nullFiles;
        fileType = 0;

        // Folders are emptied before the server is asked, so a failed listing still leaves them
        // empty.
        if (fileKind.equals("ad")) {
            files = adFiles;
            fileType = 1;

            for (String dir : adDirs) {
                FileUtil.deleteDirectoryContents(AppSettings.lastMessage + dir);
            }
        } else if (fileKind.equals("goods")) {
            // Goods listings keep existing local pictures, since no folder is cleared.
            files = goodsFiles;
        } else if (fileKind.equals("intro")) {
            files = introFiles;
            fileType = 1;

            for (String dir : introDirs) {
                FileUtil.deleteDirectoryContents(AppSettings.lastMessage + dir);
            }
        } else if (fileKind.equals("allFile")) {
            files = nullFiles;
            fileType = 1;

            for (String dir : picDirs) {
                FileUtil.deleteDirectoryContents(AppSettings.lastMessage + dir);
            }
        }

        if (files != null) {
            upDictList = new ArrayList();

            // One request per name; a failure on one name writes its code to result, and a later
            // success can overwrite it.
            for (String fileName : files) {
                // The request always sends a literal 0 in the file-type position; the fileType
                // field is used only by the transfer methods.
                String msg = "$trfil2" + "|" + "v2.0.0.0" + "|" + shopId + "|"
                        + languageCode  + "|0||||||" + fileName + "<EOF>";

                String rqresult = SocketClient.sendRequest(serverHost, msg);
                int checked = this.checkResponse(rqresult, "trfil2");

                if (checked == 0) {
                    String[] rq = rqresult.split("#");

                    for (int i = 1; i < rq.length; ++i) {
                        String[] info = rq[i].split("\\|");

                        if (info.length > 1) {
                            String name = info[0];
                            String size = info[1];

                            if (size.contains("<EOF>")) {
                                size = size.replace("<EOF>", "");
                            }

                            try {
                                upDictList.add(new ImageItem(name, Integer.parseInt(size)));
                                // A size that is not a number sets 14 and skips that row; rows
                                // with a single field set 12.
                                this.result = 10;
                            } catch (Exception e) {
                                this.result = 14;
                            }
                        } else {
                            this.result = 12;
                        }
                    }
                } else {
                    this.result = checked;
                }
            }
        }

        return upDictList;
    }

    /**
     * Lists consume ids for a table and date range with $qclids, as maps with keys "consumeListID"
     * and "date". The list is non-null once checkResponse passes, even when result holds "error"
     * or a refusal message.
     */
    public final List queryConsumeIds(String tableCode, String startDate, String endDate) {
        List list = null;
        if (!isServerAvailable(serverHost)) {
            result = 19;
        } else {
            String str = "$qclids|v2.0.0.0|" + shopId + "||" +
                    tableCode + "|" + startDate + "|" + endDate + "<EOF>";
            String strResult = SocketClient.sendRequest(serverHost, str);
            int i = checkResponse(strResult, "qclids");

            if (i == 0) {
                // Created before the seven-field header check, so an empty list is also returned
                // for refused or malformed replies.
                list = new ArrayList();

                String[] strRes = strResult.split("#");
                String[] header = strRes[0].split("\\|");
                if (header.length != 7) {
                    result = "error";
                } else {
                    String state = header[4];
                    String message = header[5];
                    if (state.equals("0")) {
                        result = message;
                    } else {
                        for (int j = 1; j < strRes.length; j++) {
                            String[] fields = strRes[j].split("\\|");
                            if (fields.length == 2) {
                                String consumeId = fields[0];
                                String date = fields[1];
                                if (date.contains("<EOF>"))
                                    date = date.replace("<EOF>", "");
                                // Rows must be exactly "id|date"; '<EOF>' is stripped only from
                                // the date field.
                                Map entry = new HashMap();
                                entry.put("consumeListID", consumeId);
                                entry.put("date", date);
                                list.add(entry);
                            }
                        }
                    }
                }
            } else {
                result = i;
            }
        }
        return list;
    }

    /**
     * Deletes an area entry with $dlarif. The reply must have eight fields: field 6 equal to "1"
     * gives 10 with "success", "0" gives 11 with field 7 as the message, and anything else gives
     * 16.
     */
    public final int deleteArea(String areaCode, String areaId) {
        int errorCode;

        if (!isServerAvailable(serverHost)) {
            errorCode = 19;
        } else {
            String str = "$dlarif" + "|" + "v2.0.0.0" + "|" + shopId + "||" +
                    areaCode + "|" + areaId + "<EOF>";
            String strResponse = SocketClient.sendRequest(serverHost, str);
            errorCode = checkResponse(strResponse, "dlarif");

            if (errorCode == 0) {
                String[] strRes = strResponse.split("\\|");
                // Any other field count gives 14 with "error".
                if (strRes.length != 8) {
                    errorCode = 14;
                    this.result = "error";
                } else {
                    String state = strRes[6];
                    if (state.equals("1")) {
                        errorCode = 10;
                        this.result = "success";
                    } else if (state.equals("0")) {
                        errorCode = 11;
                        this.result = strRes[7];
                    } else {
                        errorCode = 16;
                        this.result = "unknow error ";
                    }
                }
            }
        }

        return errorCode;
    }

    /**
     * Queries $adtype for a table. State "1" in field 4 gives 10 with field 6, minus '<EOF>', in
     * result; "0" gives 11 with field 5; other states give 16; a count other than seven gives 14.
     */
    public final int getAdType(String businessId, String tableCode, String value, String operatorId) {
        int i;

        if (!isServerAvailable(this.serverHost)) {
            i = 19;
        } else {
            String str = "$adtype" + "|" + "v2.0.0.0" + "|"
                    + shopId + "|" + businessId  + "|" + tableCode  + "|"  + value  + "|" + operatorId  + "<EOF>";

            String response = SocketClient.sendRequest(serverHost, str);
            i = checkResponse(response, "adtype");

            if (i == 0) {
                String[] turn = response.split("\\|");
                if (turn.length != 7) {
                    i = 14;
                    result = "error";
                } else {
                    String state = turn[4];
                    if (state.equals("1")) {
                        String adType = turn[6];
                        result = adType.contains("<EOF>") ? adType.replace("<EOF>", "") : adType;
                        i = 10;
                    } else if (state.equals("0")) {
                        i = 11;
                        result = turn[5];
                    } else {
                        i = 16;
                        result = "unknow error ";
                    }
                }
            }
        }

        return i;
    }

    /**
     * Reads a booking's detail lines with $qrbkdt as ConsumeOrder objects built from 24-field
     * rows. Empty replies use the seven-field header rule: fewer than seven give 14, exactly seven
     * give 12.
     */
    public final List queryBookingDetails(String bookingNo) {
        List list = null;
        if (!isServerAvailable(serverHost)) {

            result = 19;
        } else {
            String str = "$qrbkdt" + "|" + "v2.0.0.0" + "|" +
                    shopId + "||" + bookingNo + "<EOF>";
            String strResponse = SocketClient.sendRequest(serverHost, str);
            int i = checkResponse(strResponse, "qrbkdt");
            if (i == 0) {
                String[] strRes = strResponse.split("#");
                if (strRes.length < 2) {
                    String[] headerParts = strResponse.split("\\|");
                    if (headerParts.length < 7) {
                        result = 14;
                    } else if (headerParts.length == 7) {
                        result = 12;
                    }
                } else {
                    list = new ArrayList();
                    for (int j = 1; j < strRes.length; j++) {
                        if (strRes[j].contains("<EOF>"))
                            strRes[j] = strRes[j].replace("<EOF>", "");
                        String[] fields = strRes[j].replace("|", "|#").split("\\|");
                        // Rows with any other field count are skipped without changing the final
                        // 10.
                        if (fields.length == 24) {
                            for (int k = 0; k < fields.length; k++) {
                                fields[k] = fields[k].replace("#", "");
                            }
                            ConsumeOrder booking = new ConsumeOrder();
                            booking.setColumn0(fields[0]);
                            booking.setColumn1(fields[1]);
                            booking.setColumn2(fields[2]);
                            booking.setColumn3(fields[3]);
                            booking.setColumn4(fields[4]);
                            booking.setColumn5(fields[5]);
                            booking.setColumn6(fields[6]);
                            booking.setColumn7(fields[7]);
                            booking.setColumn8(fields[8]);
                            booking.setColumn9(fields[9]);
                            // Columns 10 to 12 are parsed as numbers without a catch, so a
                            // non-numeric value throws out of the method.
                            booking.setColumn10(Float.parseFloat(fields[10]));
                            booking.setColumn11(Double.parseDouble(fields[11]));
                            booking.setColumn12(Double.parseDouble(fields[12]));
                            booking.setColumn13(fields[13]);
                            booking.setColumn14(fields[14]);
                            booking.setColumn15(fields[15]);
                            booking.setColumn16(fields[16]);
                            booking.setColumn17(fields[17]);
                            booking.setColumn18(fields[18]);
                            booking.setColumn19(fields[19]);
                            booking.setColumn20(fields[20]);
                            booking.setColumn21(fields[21]);
                            booking.setColumn22(fields[22]);
                            booking.setColumn23(fields[23]);
                            list.add(booking);
                        }
                    }
                    result = 10;
                }
            } else {
                result = i;
            }
        }
        return list;
    }

    /**
     * Pages through an area's goods with $qarde2 as GoodsDetail objects built from 25-field rows.
     * The list exists as soon as checkResponse passes, so the refusal and "error" paths return it
     * empty.
     */
    protected final List queryAreaDetails(String areaCode, String pageNo, String pageSize) {
        List list = null;
        if (!isServerAvailable(serverHost)) {
            result = 19;
        } else {
            String str = "$qarde2" + "|" + "v2.0.0.0" + "|" + shopId + "||" +
                    areaCode + "||" + pageNo + "|" + pageSize + "<EOF>";
            String strResponse = SocketClient.sendRequest(serverHost, str);
            int i = checkResponse(strResponse, "qarde2");
            if (i == 0) {
                list = new ArrayList();
                String[] strRes = strResponse.split("#");
                String[] header = strRes[0].split("\\|");
                if (header.length != 7) {
                    result = "error";
                } else {
                    String state = header[4];
                    String message = header[5];
                    if (state.equals("0")) {
                        result = message;
                    } else if (state.equals("1")) {
                        for (int j = 1; j < strRes.length; j++) {
                            String[] fields = strRes[j].replace("|", "|#").split("\\|");
                            // Each field loses the inserted '#' and any '<EOF>'; columns 11 to 13
                            // parse without a catch.
                            if (fields.length == 25) {
                                for (int k = 0; k < fields.length; k++) {
                                    fields[k] = fields[k].replace("#", "");
                                    if (fields[k].contains("<EOF>"))
                                        fields[k] = fields[k].replace("<EOF>", "");
                                }
                                GoodsDetail detail = new GoodsDetail();
                                detail.setColumn0(fields[0]);
                                detail.setColumn1(fields[1]);
                                detail.setColumn2(fields[2]);
                                detail.setColumn3(fields[3]);
                                detail.setColumn4(fields[4]);
                                detail.setColumn5(fields[5]);
                                detail.setColumn6(fields[6]);
                                detail.setColumn7(fields[7]);
                                detail.setColumn8(fields[8]);
                                detail.setColumn9(fields[9]);
                                detail.setColumn10(fields[10]);
                                detail.setColumn11(Float.parseFloat(fields[11]));
                                detail.setColumn12(Double.parseDouble(fields[12]));
                                detail.setColumn13(Double.parseDouble(fields[13]));
                                detail.setColumn14(fields[14]);
                                detail.setColumn15(fields[15]);
                                detail.setColumn16(fields[16]);
                                detail.setColumn17(fields[17]);
                                detail.setColumn18(fields[18]);
                                detail.setColumn19(fields[19]);
                                detail.setColumn20(fields[20]);
                                detail.setColumn21(fields[21]);
                                detail.setColumn22(fields[22]);
                                detail.setColumn23(fields[23]);
                                // Like the extra requirement in queryOrderDetails: removes the
                                // label text, hyphens and both kinds of colon.
                                detail.setColumn24(fields[24].replace("额外要求", "")
                                        .replace("-", "")
                                        .replace(":", "")
                                        .replace("：", ""));
                                list.add(detail);
                            }
                        }
                    }
                }
            } else {
                result = i;
            }
        }
        return list;
    }

    /**
     * Fetches a key file with $getkey and saves the Base64-decoded bytes as EMENUKEY under
     * AppSettings.lastMessage. It does not call isServerAvailable and does not write the result
     * field. The starting 11 is returned for a bad reply shape or an unknown state.
     */
    public final int fetchLicenseKey(String deviceId) {
        int expectedLength = 0;
        int i = 11;
        String str = "$getkey" + "|" + "v2.0.0.0" + "|" + deviceId + "<EOF>";
        String response = SocketClient.sendRequest(serverHost, str);
        if (checkResponse(response, "getkey") == 0) {
            String[] parts = response.split("\\|");
            // Five fields: state in field 2, the expected text length in field 3, and the Base64
            // text in field 4.
            if (parts != null && parts.length == 5) {
                String state = parts[2];
                if (!TextUtils.isEmpty(state)) {
                    // State "0" gives 14. State "1" needs a digits-only length and non-empty key
                    // text.
                    if (state.equals("0")) {
                        i = 14;
                    } else if (state.equals("1") && !TextUtils.isEmpty(parts[3]) && TextUtils.isDigitsOnly(parts[3]) && !TextUtils.isEmpty(parts[4])) {
                        String lengthText = parts[3];
                        try {
                            expectedLength = Integer.parseInt(lengthText);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The text is cut at its last '<EOF>' before its length is checked.
                            int m = parts[4].lastIndexOf("<EOF>");
                            if (m >= 0) {
                                parts[4] = parts[4].substring(0, m);
                            }
                            // The length counts Base64 characters, not decoded bytes: with field 3
                            // equal to "8", text of 8 characters passes and text of 7 gives 13.
                            if (parts[4].length() == expectedLength) {
                                byte[] keyBytes = Base64.decode(parts[4].getBytes("UTF-8"), Base64.DEFAULT);
                                // 10 when FileUtil.saveBytes reports success, 16 when it does not.
                                i = com.symetro.emenu.bill.FileUtil.saveBytes(AppSettings.lastMessage + "/EMENUKEY", keyBytes) ? 10 : 16;
                            } else {
                                i = 13;
                            }
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        state.equals("2");
                    }
                }
            }
        }
        return i;
    }

    /**
     * Sends two values joined by TextFormatter.joinWithBar with $subinf, without calling
     * isServerAvailable. Either value empty gives 11 without sending. The third reply field, minus
     * '<EOF>', decides the outcome: "1" gives 10, "2" gives 12, and "0" or a failed checkResponse
     * gives 14.
     */
    public final int submitInfo(String eposId, String v20) {
        int result;
        String[] strRes;
        // Both values are required; the request is not sent unless both are non-empty.
        if (!TextUtils.isEmpty(eposId) && !TextUtils.isEmpty(v20)) {
            String msg = TextFormatter.joinWithBar("$subinf|v2.0.0.0", eposId, v20) + "<EOF>";
            String rqresult = SocketClient.sendRequest(serverHost, msg);
            result = checkResponse(rqresult, "subinf");
            if (result == 0) {
                strRes = rqresult.split("\\|");

                // A reply of the wrong shape returns 0, the checkResponse value, not an error
                // code.
                if (strRes == null || strRes.length != 3) {
                    return result;
                }
                String rqdef = strRes[2];
                int len = rqdef.lastIndexOf("<EOF>");
                if (len >= 0) {
                    rqdef = rqdef.substring(0, len);
                }
                if (TextUtils.isEmpty(rqdef)) {
                    return result;
                }
                // Any flag other than "0", "1" or "2" also returns 0.
                if (!rqdef.equals("0")) {
                    if (rqdef.equals("1")) {
                        return 10;
                    }
                    if (rqdef.equals("2")) {
                        return 12;
                    }
                    return result;
                }
            }
            // Reached by a "0" flag and by every nonzero checkResponse code, so the specific
            // transport code is replaced by 14.
            result = 14;
        } else {
            result = 11;
        }

        return result;
    }

    /**
     * Pages through payment records with $qrptys as OrderGroup objects built from five-field rows.
     * State "0" in field 4 gives 11, and a field 6 of "0" gives 12 with a null list. A header of
     * any length other than seven gives "error".
     */
    public final List queryPayments(String storeCode, String pageNo, String pageSize, String updateTime) {
        List list = null;
        if (!isServerAvailable(serverHost)) {
            result = 19;
        } else {
            String str = "$qrptys|v2.0.0.0"
                    + "|" + shopId
                    + "|" + storeCode
                    + "|" + pageNo
                    + "|" + pageSize
                    + "|" + updateTime
                    + "<EOF>";
            String strResult = SocketClient.sendRequest(serverHost, str);
            int i = checkResponse(strResult, "qrptys");
            if (i == 0) {
                // '<EOF>' is removed from the whole reply before splitting, so every row and
                // header field is clean.
                String[] strRes = strResult.replace("<EOF>", "").split("#");
                String[] arrString = strRes[0].split("\\|");
                if (arrString.length != 7) {
                    result = "error";
                } else {
                    String state = arrString[4];
                    // Field 4 equal to "0" gives 11; any other value lets field 6 decide whether
                    // rows exist.
                    if (state.equals("0")) {
                        result = 11;
                    } else {
                        // Field 6 equal to "0" means no records, and the list stays null.
                        state = arrString[6];
                        if (state.equals("0")) {
                            result = 12;
                        } else {
                            list = new ArrayList();
                            for (int j = 1; j < strRes.length; j++) {
                                // The '#' insertion keeps empty fields so that rows with blank
                                // values still have five.
                                String[] fields = strRes[j].replace("|", "|#").split("\\|");
                                if (fields.length == 5) {
                                    String value0 = fields[0].replace("#", "");
                                    String value1 = fields[1].replace("#", "");
                                    String value2 = fields[2].replace("#", "");
                                    String value3 = fields[3].replace("#", "");
                                    String value4 = fields[4].replace("#", "");
                                    if (value4.contains("<EOF>"))
                                        value4 = value4.replace("<EOF>", "");
                                    OrderGroup order = new OrderGroup();
                                    order.setColumn0(value0);
                                    order.setColumn1(value1);
                                    order.setColumn2(value2);
                                    order.setColumn3(value3);
                                    order.setColumn4(value4);
                                    list.add(order);
                                }
                            }
                            result = 10;
                        }
                    }
                }
            } else {
                result = i;
            }
        }
        return list;
    }

    /**
     * Reads parameters with $qrpars as ParameterItem objects built from seven-field rows. The list
     * is created once checkResponse passes, so a refusal (its message goes to result), "error" or
     * "unknow error" all return an empty list.
     */
    public final List queryParameters(String companyCode, String restaurantCode, String appVersion, String dataVersion){
        List list = null;
        if (!isServerAvailable(serverHost)) {
            result = 19;
        } else {
            String str = "$qrpars"
                    + "|" + "v2.0.0.0"
                    + "|" + shopId
                    + "||" + companyCode
                    + "|" + restaurantCode
                    + "|" + appVersion
                    + "|" + dataVersion
                    + "<EOF>";

            String response = SocketClient.sendRequest(serverHost, str);
            int i = checkResponse(response, "qrpars");
            if (i == 0) {
                // Created before the header is validated; callers must check result, not only
                // whether the list is null.
                list = new ArrayList();
                String[] records = response.split("#");
                String[] header = records[0].split("\\|");
                if (header.length != 7) {
                    result = "error";
                } else {
                    String state = header[4];
                    String message = header[5];
                    if (state.equals("0")) {
                        result = message;
                    } else if (state.equals("1")) {
                        for (int j = 1; j < records.length; j++) {
                            // The '#' insertion keeps empty fields; rows with any other field
                            // count are skipped, and result is left unchanged on success.
                            String[] fields = records[j].replace("|", "|#").split("\\|");
                            if (fields.length == 7) {
                                for (int k = 0;k < fields.length;k++) {
                                    fields[k] = fields[k].replace("#", "");
                                }
                                String value0 = fields[0];
                                String value1 = fields[1];
                                String value2 = fields[2];
                                String value3 = fields[3];
                                String value4 = fields[4];
                                String value5 = fields[5];
                                String value6 = fields[6];
                                if (value6.contains("<EOF>")) {
                                    value6 = value6.replace("<EOF>", "");
                                }

                                ParameterItem parameter = new ParameterItem();
                                parameter.setColumn0(value0);
                                parameter.setColumn1(value1);
                                parameter.setColumn2(value2);
                                parameter.setColumn3(value3);
                                parameter.setColumn4(value4);
                                parameter.setColumn5(value5);
                                parameter.setColumn6(value6);
                                list.add(parameter);
                            }
                        }
                    } else {
                        result = "unknow error";
                    }
                }
            } else {
                result = i;
            }
        }
        return list;
    }
}
