package com.symetro.emenu.util;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppLogger {
	
	/**
	 * @param bol
	 *            true for date and time, false for the day used as log file name
	 * @return formatted current time
	 */
	private static String formatTimestamp(boolean bol) {
		SimpleDateFormat formatter;
		if (bol) {
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		else {
			formatter = new SimpleDateFormat("yyyyMMdd");
		}
		Date currentTime = new Date();
		
		return formatter.format(currentTime);
	}
	
	/**
	 * append a line to the log file of the day
	 * 
	 * @param log
	 *            text to write
	 */
	public static void appendLog(final String log) {
		// Entries go to AppSettings.lastDetail + "/log", one file per day named by the date in
		// yyyyMMdd form.
		String logDirectory = AppSettings.lastDetail + "/log";
		
		File logDirFile = new File(logDirectory);
		
		try {
			if (!logDirFile.exists()) {
				logDirFile.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		File logFile = new File(logDirFile.toString() + "/" + formatTimestamp(false) + ".log");
		
		try {
			if (logDirFile.exists() && !logFile.exists()) {
				logFile.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returns without writing when the log file could not be created.
		if (!logFile.exists()) {
			return;
		}
		
		try {
            // Opened in append mode. Each entry is one line with a timestamp prefix, ending in
            // CRLF.
            FileWriter fw = new FileWriter(logFile.toString(), true);
            fw.write("Time---" + formatTimestamp(true) + ": " + log + "\r\n");
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
}
