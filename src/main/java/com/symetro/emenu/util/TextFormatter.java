/*
 * Turns integer result codes into localized messages from the app's resources, rewrites a date
 * string from a given pattern to "yyyy-MM-dd HH:mm:ss", and joins three strings with "|".
 */
package com.symetro.emenu.util;

import android.content.res.Resources;

import com.symetro.emenu.std.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class TextFormatter {
	
	/**
     * get the message for an operate result code
     */
    public static String getOperateMessage(Object obj, Resources res) {
        // Starts from code 14 and the generic failure text, so null or a non-Integer object, a
        // Long 10 for example, yields the failure message.
        int state = 14;
        String msg = res.getString(R.string.lbl_operate_failure);
        if (obj != null) {
            if (obj instanceof Integer) {
                try { state = ((Integer) obj).intValue(); } catch (Exception e) { e.printStackTrace(); AppLogger.appendLog(e.getMessage()); }

                // 10 maps to success; 12, 13 and 18 to a data failure; 15, 19, 20 and 21 to a
                // network failure; 17 to locked; and 11, 14, 16 and every other code to the
                // generic failure. For example, 19 gives the network failure text.
                switch (state) {
                case 10:
                    msg = res.getString(R.string.lbl_operate_success);
                    break;
                case 11:
                    msg = res.getString(R.string.lbl_operate_failure);
                    break;
                case 12:
                    msg = res.getString(R.string.lbl_operate_failure_data);
                    break;
                case 13:
                	msg = res.getString(R.string.lbl_operate_failure_data);
					break;
				case 14:
					msg = res.getString(R.string.lbl_operate_failure);
					break;
				case 15:
					msg = res.getString(R.string.lbl_operate_failure_network);
					break;
				case 16:
					msg = res.getString(R.string.lbl_operate_failure);
					break;
				case 17:
					msg = res.getString(R.string.lbl_operate_failure_locked);
					break;
				case 18:
					msg = res.getString(R.string.lbl_operate_failure_data);
					break;
				case 19:
					msg = res.getString(R.string.lbl_operate_failure_network);
					break;
				case 20:
					msg = res.getString(R.string.lbl_operate_failure_network);
					break;
				case 21:
					msg = res.getString(R.string.lbl_operate_failure_network);
					break;
				default:
					msg = res.getString(R.string.lbl_operate_failure);
					break;
				}
            }
        }
        
        return msg;
    }
    
    /**
     * reformat date to yyyy-MM-dd HH:mm:ss pattern
     * @param date
     * @param originalPattern
     * @return
     */
    public static String reformatDate(String date, String originalPattern) {
    	// Both formats use the default locale, and the parser is lenient by default; when parsing
    	// fails the input string is returned unchanged, and a pattern without a time part produces
    	// 00:00:00.
    	SimpleDateFormat originalFormat = new SimpleDateFormat(originalPattern);
    	SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	try {
			date = newFormat.format(originalFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return date;
    }
    
    /**
     * join the first three values with "|"
     * @param values
     * @return
     */
    public static String joinWithBar(String... values) {
    	StringBuilder sb = new StringBuilder();
    	
    	// Uses exactly the first three values: "a", "b", "c" gives "a|b|c". Extra values are
    	// ignored, a null element is appended as "null", and fewer than three values throws
    	// ArrayIndexOutOfBoundsException.
    	for (int i = 0; i < 3; i++) {
			sb.append(values[i]);
			if (i < 2) {
				sb.append("|");
			}
		}
    	
    	return sb.toString();
    }
}
