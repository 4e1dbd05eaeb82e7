/*
 * Formats restaurant tickets as text and sends each one to a network printer by opening a raw
 * socket to the host on port 9100, writing, flushing and closing. The tickets cover order totals,
 * kitchen orders, call, hurry and begin notices, and cancel or present notices. loadLabels reads
 * the localized captions into static fields, and the constructor calls it with the application
 * context, so every instance shares the same captions. Shared helpers write the header, waiter and
 * time blocks, while padBytes and truncateBytes fit text into fixed byte-width columns. Each
 * method that opens a socket catches any Exception, prints its stack trace and returns false
 * instead of throwing.
 */
package com.symetro.emenu.bill;

import android.content.Context;

import com.symetro.emenu.std.R;
import com.symetro.emenu.util.AppSettings;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each instance targets one printer host; the static captions below are shared by all instances
 * and stay null until loadLabels first runs.
 */
public final class ReceiptPrinter
{
  /**
   * Printer address; printBillTotal and printKitchenTicket return false without connecting when it
   * is null or empty, while the other print methods hand it to Socket as it is.
   */
  private String host;
  private SimpleDateFormat dateFormat;
  private static String billStayLabel;
  private static String billBeforeLabel;
  private static String billKitchenLabel;
  private static String billHurryLabel;
  private static String billBeginLabel;
  private static String billCallLabel;
  private static String billCancelLabel;
  private static String billPresentLabel;
  private static String tableLabel;
  private static String waiterLabel;
  private static String listIdLabel;
  private static String numberLabel;
  private static String reasonLabel;
  private static String column0Label;
  private static String column1Label;
  private static String column2Label;
  private static String moneyLabel;
  private static String callStopLabel;
  private static String beginAllLabel;
  private static String hurryAllLabel;
  private static String totalLabel;
  private static String timeLabel;

  /**
   * Reloads every static caption from AppSettings.appContext each time an instance is built, so
   * that context has to be set before the first ReceiptPrinter is created.
   */
  public ReceiptPrinter(String th)
  {
    this.host = th;
    this.dateFormat = new SimpleDateFormat("");
    loadLabels(AppSettings.appContext);
  }
  
  // Appends spaces until the encoded byte length reaches the given length.
  private static String padBytes(String str, int length)
    throws UnsupportedEncodingException
  {
    byte[] b = str.getBytes("");
    int byteLength = b.length;
    // The method only pads: a string whose encoded length already reaches the target comes back
    // unchanged and uncut; for example, a 4-byte string padded to 22 gains 18 spaces.
    for (int i = 0; i < length - byteLength; i++) {
      str = str + " ";
    }
    return str;
  }
  
  /**
   * Public and static, so the captions can be reloaded from any Context; each call overwrites all
   * of the fields.
   */
  public static void loadLabels(Context ctx)
  {
    billStayLabel = ctx.getString(R.string.printer_menu_lbl_bill_stay);
    billBeforeLabel = ctx.getString(R.string.printer_menu_lbl_bill_before);
    billKitchenLabel = ctx.getString(R.string.printer_menu_lbl_bill_kitchen);
    billHurryLabel = ctx.getString(R.string.printer_menu_lbl_bill_hurry);
    billBeginLabel = ctx.getString(R.string.printer_menu_lbl_bill_begin);
    billCallLabel = ctx.getString(R.string.printer_menu_lbl_bill_call);
    billCancelLabel = ctx.getString(R.string.printer_menu_lbl_bill_cancel);
    billPresentLabel = ctx.getString(R.string.printer_menu_lbl_bill_present);

    tableLabel = ctx.getString(R.string.printer_menu_lbl_table);
    waiterLabel = ctx.getString(R.string.printer_menu_lbl_waiter);
    listIdLabel = ctx.getString(R.string.printer_menu_lbl_list_id);
    numberLabel = ctx.getString(R.string.printer_menu_lbl_number);
    reasonLabel = ctx.getString(R.string.printer_menu_lbl_reason);
    column0Label = ctx.getString(R.string.printer_menu_lbl_column_0);
    column1Label = ctx.getString(R.string.printer_menu_lbl_column_1);
    column2Label = ctx.getString(R.string.printer_menu_lbl_column_2);
    moneyLabel = ctx.getString(R.string.printer_menu_lbl_money);
    callStopLabel = ctx.getString(R.string.printer_menu_lbl_call_stop);
    beginAllLabel = ctx.getString(R.string.printer_menu_lbl_begin_all);
    hurryAllLabel = ctx.getString(R.string.printer_menu_lbl_hurry_all);
    totalLabel = ctx.getString(R.string.printer_menu_lbl_total);
    timeLabel = ctx.getString(R.string.printer_menu_lbl_time);
  }
  
  /**
   * Writes the time caption followed by the current moment formatted with this instance's
   * dateFormat, with one fixed byte write before and one after.
   */
  private void writeTime(OutputStream out)
    throws IOException
  {
    out.write("".getBytes(""));
    out.write((timeLabel + this.dateFormat.format(new Date())).getBytes(""));
    out.write("".getBytes(""));
  }
  
  /**
   * Writes the waiter line, then the same time line that writeTime produces.
   */
  private void writeWaiter(OutputStream out, String waiter)
    throws IOException
  {
    out.write("".getBytes(""));
    out.write("".getBytes(""));
    out.write((waiterLabel + waiter + "\n").getBytes(""));
    out.write((timeLabel + this.dateFormat.format(new Date())).getBytes(""));
    out.write("".getBytes(""));
  }
  
  /**
   * Indents the caption by 18 spaces, then writes the table caption and table number on their own
   * line.
   */
  private static void writeTableHeader(OutputStream out, String label, String tableNo)
    throws IOException
  {
    out.write(("                  " + label + "\n").getBytes(""));
    out.write((tableLabel + tableNo + "\n").getBytes(""));
    out.write("".getBytes(""));
  }
  
  private static void writeOrderHeader(OutputStream out, String label, String tableNo, String waiter, String listId)
    throws IOException
  {
    out.write(("                  " + label + "\n").getBytes(""));
    // Measures in the default charset; when the table text exceeds 25 bytes, table and waiter go
    // on separate lines so neither is cut.
    if ((tableLabel + tableNo).getBytes().length > 25)
    {
      out.write((tableLabel + tableNo + "\n").getBytes(""));
      out.write((waiterLabel + waiter + "\n").getBytes(""));
    }
    else
    {
      // Otherwise both share one line: the table text is cut to 50 columns and padded to 22 bytes,
      // and the waiter text is cut to 18 columns and padded to 18 bytes.
      out.write((padBytes(truncateBytes(tableLabel + tableNo, 50), 22) + padBytes(truncateBytes(String.valueOf(new StringBuilder().append(waiterLabel).append(waiter).toString()), 18), 18) + "\n").getBytes(""));
    }
    // The list id line is written in both layouts.
    out.write((listIdLabel + listId + "\n").getBytes(""));
  }
  
  /**
   * Builds three test records with codes 0, 1 and 2, ratios 0, 1 and 2 and amounts 500, 505 and
   * 510. It prints them through printAllTickets on a new instance and returns only the kitchen
   * ticket's result.
   */
  public static boolean printSample(String host)
  {
    List categories = new ArrayList();
    for (int i = 0; i < 3; i++)
    {
      Record record = new Record();
      record.setCode("" + i);
      record.setRatio(i);
      record.setAmount(i * 5 + 500);
      record.setRemark("");
      categories.add(record);
    }
    return new ReceiptPrinter(host).printAllTickets(categories, "", "", "");
  }
  
  // Cuts the string to at most the given number of columns, skipping the
  // two leading bytes of the encoding and counting zero high bytes as half width.
  private static String truncateBytes(String str, int length)
    throws UnsupportedEncodingException
  {
    String result = "";
    byte[] b = str.getBytes("");
    if (!str.equals(""))
    {
      int pos = 2;
      int str_length = 0;
      while ((pos < b.length) && 
        (str_length < length))
      {
        // Odd positions each count one column, and even positions count only when their byte is
        // nonzero; e.g. with length 3 and only position 4 zero, positions 2, 3 and 5 count and the
        // loop stops at pos 6.
        if (pos % 2 != 0) {
          str_length++;
        } else if (b[pos] != 0) {
          str_length++;
        }
        pos++;
      }
      // An end at an odd position would split a two-byte unit, so pos steps back one when the byte
      // before it is nonzero and forward one when that byte is zero.
      if (pos % 2 != 0)
      {
        int tmp = pos - 1;
        if (b[tmp] != 0) {
          pos -= 1;
        } else {
          pos++;
        }
      }
      // Decodes bytes 0 up to pos, so the two leading bytes stay in the result even though they
      // were not counted.
      result = new String(b, 0, pos, "");
    }
    return result;
  }
  
  private boolean printKitchenTicket(String label, List list, String listId, String tableNo, String waiter)
  {
    boolean result = false;
    if (list == null) {
      return false;
    }
    // Finds the widest quantity in default-charset bytes so that quantities can be right-aligned;
    // ratios 5, 12 and 100 give a width of 3.
    int max_ratio_length = 0;
    for (Record record : (List<Record>) list) {
      max_ratio_length = max_ratio_length < new StringBuilder().append("").append(record.getRatio()).toString().getBytes().length ? new StringBuilder().append("").append(record.getRatio()).toString().getBytes().length : max_ratio_length;
    }
    // Nothing is sent, and false is returned, for an empty list or for a null or empty host.
    if ((list != null) && (list.size() > 0) && (this.host != null) && (!this.host.equals(""))) {
      try
      {
        // 9100 is the raw TCP print port that network printers commonly use; setSoTimeout limits
        // reads to 5000 ms and does not limit connecting.
        Socket socket = new Socket(this.host, 9100);
        socket.setSoTimeout(5000);
        OutputStream out = socket.getOutputStream();
        writeOrderHeader(out, label, tableNo, waiter, listId);
        String line = "";
        out.write("".getBytes(""));
        for (Record rec : (List<Record>) list)
        {
          String ratio = String.valueOf(rec.getRatio());
          int ratio_length = ratio.getBytes().length;
          // The leading spaces make every quantity end in the same column: with width 3 and ratio
          // 5, the padding is 2 and the quantity field is 8 - 2 = 6 bytes, so together they fill
          // 8.
          int ratio_padding = max_ratio_length - ratio_length;
          // A code over 28 bytes gets its own line, and its quantity line then starts with a blank
          // 22-byte name field.
          if (rec.getCode().getBytes().length > 28)
          {
            out.write((rec.getCode() + "\n").getBytes(""));

            line = padBytes(truncateBytes("", 22), 22) + padBytes(truncateBytes("", ratio_padding), ratio_padding) + padBytes(truncateBytes(ratio, 8 - ratio_padding), 8 - ratio_padding);
            // An enabled record gets the call-stop caption after its quantity.
            if (rec.isEnabled()) {
              line = line + callStopLabel;
            }
            out.write((line + "\n").getBytes(""));
          }
          else
          {
            // A shorter code shares the line: it is cut to 56 columns and padded to 22 bytes, then
            // followed by the 8-byte quantity field.
            line = padBytes(truncateBytes(rec.getCode(), 56), 22) + padBytes(truncateBytes("", ratio_padding), ratio_padding) + padBytes(truncateBytes(ratio, 8 - ratio_padding), 8 - ratio_padding);
            if (rec.isEnabled()) {
              line = line + callStopLabel;
            }
            out.write((line + "\n").getBytes(""));
          }
          // A remark that is not empty prints on the next line, indented by two spaces.
          if ((rec.getRemark() != null) && (!rec.getRemark().equals(""))) {
            out.write(("  " + rec.getRemark() + "\n").getBytes(""));
          }
        }
        // The time footer ends the ticket; true is set only after flush and close both succeed.
        writeTime(out);
        out.flush();
        socket.close();
        result = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        result = false;
      }
    }
    return result;
  }
  
  /**
   * Sends a hurry ticket for the whole table: the table header, the hurry-all caption, then the
   * waiter and time.
   */
  public final boolean printHurryAll(String waiter, String tableNo)
  {
    boolean result = false;
    try
    {
      Socket socket = new Socket(this.host, 9100);
      socket.setSoTimeout(5000);
      OutputStream out = socket.getOutputStream();
      writeTableHeader(out, billHurryLabel, tableNo);
      out.write(("" + hurryAllLabel + "").getBytes(""));
      writeWaiter(out, waiter);
      out.flush();
      socket.close();
      result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = false;
    }
    return result;
  }
  
  /**
   * Same layout as printHurryAll, with the given dish text in place of the hurry-all caption.
   */
  public final boolean printHurryOrder(String hurryDish, String waiter, String tableNo)
  {
    boolean result = false;
    try
    {
      Socket socket = new Socket(this.host, 9100);
      socket.setSoTimeout(5000);
      OutputStream out = socket.getOutputStream();
      writeTableHeader(out, billHurryLabel, tableNo);
      out.write((hurryDish + "\n").getBytes(""));
      writeWaiter(out, waiter);
      out.flush();
      socket.close();
      result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = false;
    }
    return result;
  }
  
  /**
   * Uses the full order header, so orderId fills the list id line; the dish text and the time
   * follow.
   */
  public final boolean printCall(String callDish, String orderId, String tableNo, String waiter)
  {
    boolean result = false;
    try
    {
      Socket socket = new Socket(this.host, 9100);
      socket.setSoTimeout(5000);
      OutputStream out = socket.getOutputStream();
      writeOrderHeader(out, billCallLabel, tableNo, waiter, orderId);
      out.write("".getBytes(""));
      out.write((callDish + "\n").getBytes(""));
      writeTime(out);
      out.flush();
      socket.close();
      result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = false;
    }
    return result;
  }
  
  /**
   * Same layout as printCall but with a label chosen by the caller; updateDishAttr is what fills
   * the list id line.
   */
  public final boolean printOrderItem(String label, String updateDish, String updateDishAttr, String tableNo, String waiter)
  {
    boolean result = false;
    try
    {
      Socket socket = new Socket(this.host, 9100);
      socket.setSoTimeout(5000);
      OutputStream out = socket.getOutputStream();
      writeOrderHeader(out, label, tableNo, waiter, updateDishAttr);
      out.write("".getBytes(""));
      out.write((updateDish + "\n").getBytes(""));
      writeTime(out);
      out.flush();
      socket.close();
      result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = false;
    }
    return result;
  }
  
  public final boolean printBillStatus(String status, String tableCode, String listId, String cmd, String remark, boolean hasCancelled)
  {
    boolean result = false;
    try
    {
      Socket socket = new Socket(this.host, 9100);
      socket.setSoTimeout(5000);
      OutputStream out = socket.getOutputStream();
      // A true hasCancelled selects the present caption and false selects the cancel caption; cmd
      // is what fills the table line.
      if (hasCancelled) {
        writeTableHeader(out, billPresentLabel, cmd);
      } else {
        writeTableHeader(out, billCancelLabel, cmd);
      }
      out.write((status + "\n").getBytes(""));
      // listId follows the number caption and tableCode follows the reason caption, and remark is
      // then printed as the waiter name.
      out.write((numberLabel + listId + "\n").getBytes(""));
      out.write((reasonLabel + tableCode + "\n").getBytes(""));
      writeWaiter(out, remark);
      out.flush();
      socket.close();
      result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = false;
    }
    return result;
  }
  
  public final boolean printBillTotal(String label, List list, String listId, String tableNo, String waiter)
  {
    boolean result = false;
    
    double total = 0.0D;
    if (list == null) {
      return false;
    }
    int max_ratio_length = 0;
    for (Record record : (List<Record>) list)
    {
      // The grand total sums (amount + total) times ratio; e.g. amount 500, total 10 and ratio 2
      // add 1020.
      total += (record.getAmount() + record.getTotal()) * record.getRatio();
      max_ratio_length = max_ratio_length < new StringBuilder().append("").append(record.getRatio()).toString().getBytes().length ? new StringBuilder().append("").append(record.getRatio()).toString().getBytes().length : max_ratio_length;
    }
    String totalStr = String.format("", new Object[] { Double.valueOf(total) });
    byte[] totalBytes = totalStr.getBytes();
    // The byte length of the formatted grand total becomes the width that every line amount is
    // right-aligned to.
    int max_total_length = 0;
    if (totalBytes.length > 0) {
      max_total_length = totalBytes.length;
    }
    if ((list != null) && (list.size() > 0) && (this.host != null) && (!this.host.equals("")))
    {
      try
      {
        Socket socket = new Socket(this.host, 9100);
        socket.setSoTimeout(5000);
        OutputStream out = socket.getOutputStream();
        writeOrderHeader(out, label, tableNo, waiter, listId);
        // Column header row, with fixed runs of spaces between the three column captions.
        out.write((column0Label + "                  " + column1Label + "      " + column2Label + "\n").getBytes(""));
        String line = "";
        
        out.write("".getBytes(""));
        for (Record rec : (List<Record>) list)
        {
          // Each line shows amount + total for one unit, without the ratio applied, while the
          // grand total multiplies by the ratio.
          double subtotal = rec.getAmount() + rec.getTotal();
          String ratio = String.valueOf(rec.getRatio());
          String subtotalStr = String.format("", new Object[] { Double.valueOf(subtotal) });
          
          int ratio_length = ratio.getBytes().length;
          int subtotal_length = subtotalStr.getBytes().length;
          int ratio_padding = max_ratio_length - ratio_length;
          // A line amount wider than the grand total gives a negative padding, which adds no
          // spaces because padBytes then loops zero times.
          int subtotal_padding = max_total_length - subtotal_length;
          if (rec.getCode().getBytes().length > 28)
          {
            out.write((rec.getCode() + "\n").getBytes(""));
            
            line = padBytes(truncateBytes("", 22), 22) + padBytes(truncateBytes("", ratio_padding), ratio_padding) + padBytes(truncateBytes(ratio, 8 - ratio_padding), 8 - ratio_padding) + moneyLabel + padBytes(truncateBytes("", subtotal_padding), subtotal_padding) + subtotalStr;
            
            out.write((line + "\n").getBytes(""));
          }
          else
          {
            line = padBytes(truncateBytes(rec.getCode(), 56), 22) + padBytes(truncateBytes("", ratio_padding), ratio_padding) + padBytes(truncateBytes(ratio, 8 - ratio_padding), 8 - ratio_padding) + moneyLabel + padBytes(truncateBytes("", subtotal_padding), subtotal_padding) + subtotalStr;
            
            out.write((line + "\n").getBytes(""));
          }
        }
        out.write("".getBytes(""));
        
        // The total line holds the caption, the money caption and the grand total, cut to 14
        // columns and padded to 14 bytes.
        out.write((" " + totalLabel + "                       " + moneyLabel + padBytes(truncateBytes(totalStr, 14), 14) + "\n").getBytes(""));
        
        out.write((timeLabel + this.dateFormat.format(new Date())).getBytes(""));
        out.write("".getBytes(""));

        out.flush();
        socket.close();
        result = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        result = false;
      }
    }
    return result;
  }
  
  /**
   * Sends three tickets over three separate connections: a stay bill and a before bill, both with
   * totals, then a kitchen ticket. The two bill results are discarded, so true means only that the
   * kitchen ticket was sent.
   */
  public final boolean printAllTickets(List list, String listId, String tableNo, String waiter)
  {
    printBillTotal(billStayLabel, list, listId, tableNo, waiter);
    printBillTotal(billBeforeLabel, list, listId, tableNo, waiter);
    return printKitchenTicket(billKitchenLabel, list, listId, tableNo, waiter);
  }
  
  /**
   * The begin counterpart of printHurryAll, with the begin caption and the begin-all text.
   */
  public final boolean printBeginAll(String waiter, String tableNo)
  {
    boolean result = false;
    try
    {
      Socket socket = new Socket(this.host, 9100);
      socket.setSoTimeout(5000);
      OutputStream out = socket.getOutputStream();
      writeTableHeader(out, billBeginLabel, tableNo);
      out.write(("" + beginAllLabel + "").getBytes(""));
      writeWaiter(out, waiter);
      out.flush();
      socket.close();
      result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = false;
    }
    return result;
  }
  
  /**
   * The begin counterpart of printHurryOrder, for a single dish.
   */
  public final boolean printBeginOrder(String beginDish, String waiter, String tableNo)
  {
    boolean result = false;
    try
    {
      Socket socket = new Socket(this.host, 9100);
      socket.setSoTimeout(5000);
      OutputStream out = socket.getOutputStream();
      writeTableHeader(out, billBeginLabel, tableNo);
      out.write((beginDish + "\n").getBytes(""));
      writeWaiter(out, waiter);
      out.flush();
      socket.close();
      result = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      result = false;
    }
    return result;
  }
}
