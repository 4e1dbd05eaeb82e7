/*
 * Writes data to files on disk and creates any missing parent folders first. Failures are logged
 * and reported as a null file or false rather than thrown.
 */
package com.symetro.emenu.bill;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.symetro.emenu.util.AppLogger;

/**
 * 文件工具
 */
public final class FileUtil {

	private static File writeStreamToFile(String savePath, String saveName, int len,
			InputStream in) {
		int n = 0;
		int count = 0;
		File file = null;
		OutputStream out = null;
		try {
			// The folder is everything before the last '/'. A path without one makes substring
			// throw, and the catch turns that into a null result.
			String folder = (savePath + saveName).substring(0, (savePath + saveName).lastIndexOf("/"));
			File fp = new File(folder);
			if (!fp.exists()) {
				fp.mkdirs();
			}
			file = new File(savePath + saveName);
			out = new FileOutputStream(file);
			byte[] buff = new byte[4096];
			// Copies in 4096-byte chunks and stops as soon as the running count equals len
			// exactly. Otherwise, including when len is zero or negative, it reads to the end of
			// the stream.
			while ((n = in.read(buff)) != -1) {
				if (n > 0) {
					out.write(buff, 0, n);
					count += n;
					// 已写满指定长度时停止
					if (count == len)
						break;
				}
			}
			out.flush();
		} catch (Exception e) {
			file = null;
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		} finally {
			try {
				// 关闭输出流
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
		return file;
	}

	public static boolean saveStream(InputStream in, String savePath, String saveName, int len) {
		try {
			// Backslashes become '/' first so that the folder split in writeStreamToFile also
			// works for Windows-style names.
			return writeStreamToFile(savePath, saveName.replace("\\", "/"), len, in) != null;
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
			return false;
		}
	}

	public static boolean saveBytes(String fileName, byte[] data) {
		boolean result = false;
		OutputStream out = null;
		try {
			String folder = fileName.substring(0, fileName.lastIndexOf("/"));
			File fp = new File(folder);
			if (!fp.exists()) {
				fp.mkdirs();
			}
			File file = new File(fileName);
			out = new FileOutputStream(file);
			out.write(data, 0, data.length);
			out.flush();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		} finally {
			try {
				// 关闭输出流
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
		return result;
	}

}
