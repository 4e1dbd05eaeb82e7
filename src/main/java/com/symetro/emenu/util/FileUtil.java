/*
 * Static helpers for the app's storage. They read table-name lists and SQL scripts from classpath
 * resources, copy, test and empty files and directories, find the app root directory and a startup
 * image beneath it, concatenate streams into a file, and decode bitmaps. Several methods read
 * shared values from AppSettings (lastMessage, lastDetail, startupImage). Most errors are caught,
 * printed and appended through AppLogger instead of being thrown. decodeSampledBitmap keeps its
 * options and its last result in static fields, so every call shares that state.
 */
package com.symetro.emenu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileUtil {

	public static String dataPath = "";
	public static String cachePath = "";

	/**
	 * Holds whatever the last decodeSampledBitmap decode that did not throw assigned, null
	 * included; it is returned again when a later decode throws OutOfMemoryError.
	 */
	private static Bitmap decodedBitmap;
	private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	/**
	 * Reused by every decodeSampledBitmap call; its fields are overwritten on each call instead of
	 * a new options object being built.
	 */
	private static BitmapFactory.Options sampleOptions = new BitmapFactory.Options();

	/**
	 * load table names from an xml resource
	 * 
	 * @param path
	 *            resource path of the table list
	 * @return
	 */
	public static Map loadTableNames(String path) throws IOException, XmlPullParserException {
		// Stays null, not an empty map, when AppSettings.lastMessage is null, so callers must
		// check for null before use.
		Map tableNames = null;

		if (AppSettings.lastMessage != null) {
			tableNames = new HashMap();
			String tName = "";
			// The path is resolved by the class loader, so it is relative to the classpath root
			// and not to the file system.
			InputStream is = FileUtil.class.getClassLoader().getResourceAsStream(path);

			final XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Only table start tags count, and the name is taken from the first attribute
					// whatever that attribute is called; for example, a table element with
					// name="orders" stores "orders" as both key and value, so duplicates collapse
					// into one entry.
					if ("table".equals(parser.getName())) {
						tName = parser.getAttributeValue(0);
						if (tName != null && !tName.equals("")) {
							tableNames.put(tName, tName);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}

				eventType = parser.next();
			}
		}

		return tableNames;
	}

	/**
	 * copy a file
	 * 
	 * @param from
	 *            src file
	 * @param to
	 *            to file
	 * @return number of bytes copied, -1 when the source is missing
	 */
	public static long copyFile(File from, File to) {
		// The return value has three cases: -1 when the source is missing, 0 when any exception
		// occurs while copying, and otherwise the byte count, which is also 0 for an empty source.
		long result = 0;
		if (!from.exists()) {
			System.out.println("no source file");
			return -1;
		} else {
			int c = 0;
			try {
				// Any failure to create the target is ignored here; opening the FileOutputStream
				// below then fails and takes the catch path.
				if (!to.exists()) {
					to.createNewFile();
				}
			} catch (Exception e) {

			}

			try {
				BufferedInputStream bufferedinputstream = new BufferedInputStream(new FileInputStream(from));
				// FileOutputStream truncates an existing target, so the old content is replaced
				// and not appended to.
				BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(to));
				// Copies one byte per read; the buffered streams keep this from reaching the disk
				// on each byte.
				while ((c = bufferedinputstream.read()) != -1) {
					bufferedoutputstream.write(c);
					result++;
				}

				bufferedoutputstream.flush();

				bufferedinputstream.close();
				bufferedoutputstream.close();
			} catch (Exception e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());

				result = 0;
			}
			return result;
		}
	}

	/**
	 * to clear files under the directory
	 * 
	 * @param path
	 *            the path of directory
	 * @return true when a sub directory was found and removed, otherwise false
	 */
	@SuppressWarnings("static-access")
	public static boolean deleteDirectoryContents(String path) {

		// Becomes true only when at least one subdirectory is met; a directory holding only plain
		// files returns false even though they are deleted.
		boolean flag = false;
		File dir = new File(path);

		// an existing directory
		if (dir.exists() && dir.isDirectory()) {
			// The given directory itself is never deleted, only its children.
			String[] tmp = dir.list();
			for (int i = 0; i < tmp.length; i++) {
				File delFile;
				// Checking for a trailing separator avoids a doubled separator when the child path
				// is built.
				if (path.endsWith(File.separator)) {
					delFile = new File(path + tmp[i]);
				} else {
					delFile = new File(path + File.separator + tmp[i]);
				}

				try {
					boolean isFile = delFile.isFile();
					if (isFile) {
						delFile.delete();
					}
				} catch (Exception e) {

				}

				// A regular file was deleted just above, so only directories reach this branch;
				// each is emptied recursively first, because File.delete removes a directory only
				// when it is empty.
				if (delFile.isDirectory()) {
					// remove sub dir
					deleteDirectoryContents(path + "/" + tmp[i]);

					String filePath = path + "/" + tmp[i];
					try {
						// delete folder
						deleteDirectoryContents(filePath);
						String myFilePath = filePath.toString();
						File myDelFile = new File(myFilePath);
						try {
							myDelFile.delete();
						} catch (Exception e) {
							e.printStackTrace();
							AppLogger.appendLog(e.getMessage());
						}
					} catch (Exception e) {
						e.printStackTrace();
						AppLogger.appendLog(e.getMessage());
					}
					flag = true;
				}
			}
		}

		return flag;
	}

	/**
	 * check whether the path is an existing regular file
	 * 
	 * @param filePath
	 *            path
	 * @return true when it is an existing file, otherwise false
	 */
	public static boolean isExistingFile(String filePath) {
		// True only for a non-empty path naming something that exists, is not a directory and is a
		// regular file; any exception yields false.
		boolean result = false;
		try {
			if (filePath != null && !filePath.equals("")) {
				File f = new File(filePath);
				if (f.exists()) {
					if (!f.isDirectory()) {
						if (f.isFile()) {
							result = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
			result = false;
		}

		return result;
	}

	/**
	 * get APP Directory
	 * 
	 * @return
	 */
	public static String getAppDirectory() {
		final String cont = "eMenuStd";
		// Prefers /flash when it exists and otherwise falls back to the external storage root, so
		// the result is either /flash/eMenuStd or that root followed by /eMenuStd.
		String pathSdCard = "/flash";

		File file = new File(pathSdCard);
		if (!file.exists()) {
			pathSdCard = Environment.getExternalStorageDirectory().toString();
		}

		pathSdCard = pathSdCard + "/" + cont;
		file = new File(pathSdCard);
		try {
			if (!file.exists()) {
				// A failure of mkdirs is ignored, so the returned path may not exist.
				file.mkdirs();
			}
		} catch (Exception e) {

		}
		return pathSdCard;
	}

	/**
	 * concat streams
	 * 
	 * @param inslist
	 *            is list
	 * @param fos
	 *            fos
	 */
	public static void concatStreams(List inslist, FileOutputStream fos) {
		try {
			// Streams are written in list order, each is closed after its bytes are written, and
			// fos is closed at the end, so the caller must not write to it afterwards.
			for (Iterator iter = inslist.iterator(); iter.hasNext();) {
				InputStream element = (InputStream) iter.next();
				int availability = 0;
				try {
					availability = element.available();
				} catch (IOException e) {
					e.printStackTrace();
					AppLogger.appendLog(e.getMessage());
				}
				// Each stream gets one read into a buffer sized by available(), so only the amount
				// available() reports is copied; when available() throws, the buffer has length 0.
				byte[] buffer = new byte[availability];
				int bytesRead = 0;
				try {
					bytesRead = element.read(buffer);
				} catch (IOException e) {

				}
				fos.write(buffer, 0, bytesRead);
				element.close();
			}
			// An IOException from a write or close skips the remaining streams and the close of
			// fos.
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}
	}

	/**
	 * read the sql script of a table from resources
	 * 
	 * @param tableName
	 *            table name
	 * @return content of the sql script
	 */
	public static String readSqlResource(String tableName) {
		String result = null;
		ByteArrayOutputStream bos = null;
		try {
			// Reads tables/<tableName>.sql from the classpath. When the resource is missing, the
			// read fails after bos already exists, so the method returns an empty string instead
			// of null.
			InputStream iss = FileUtil.class.getClassLoader().getResourceAsStream("tables/" + tableName + ".sql");
			bos = new ByteArrayOutputStream();

			int i;
			while ((i = iss.read()) != -1) {
				bos.write(i);
			}
			iss.close();
		} catch (Exception e) {
			System.out.println("tableName >>> " + tableName);
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}

		if (bos != null) {
			// toString decodes the bytes with the platform default charset.
			result = bos.toString();
		}

		return result;
	}

	/**
	 * find first file from directory
	 * 
	 * @param dir
	 *            directory
	 * @return file path
	 */
	private static String findFileInTree(File dir) {
		File[] files = dir.listFiles();
		String result = null;
		// Depth-first search in listFiles order: a file is tested when it is reached and a
		// subdirectory is searched when it is reached. The first name that matches
		// AppSettings.startupImage, ignoring case, wins, and null means nothing matched.
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isFile()) {
				if (f.getName().equalsIgnoreCase(AppSettings.startupImage)) {
					result = f.getAbsolutePath();
					break;
				}
			} else if (f.isDirectory()) {
				result = findFileInTree(f);
				if (!TextUtils.isEmpty(result)) {
					break;
				}
			}
		}
		return result;
	}

	/**
	 * find other file
	 * 
	 * @return return value of findFileInTree
	 */
	public static String findOtherFile() {
		// The search root is AppSettings.lastDetail plus /other; null is returned when that
		// directory is absent.
		StringBuilder bulPath = new StringBuilder(AppSettings.lastDetail);
		bulPath.append("/other");
		File pic = new File(bulPath.toString());
		if (pic.exists()) {
			return findFileInTree(pic);
		} else {
			return null;
		}
	}

	/**
	 * decode a bitmap with low memory use
	 * 
	 * @param srcPath
	 *            src path
	 * @return
	 */
	public static Bitmap decodeBitmapLowMemory(String srcPath) {
		Bitmap result = null;

		// An empty path and the literals "nodish" and "noimage" return null without touching the
		// file system.
		if (TextUtils.isEmpty(srcPath) || srcPath.equals("nodish") || srcPath.equals("noimage")) {
			return result;
		}

		// A fresh options object per call: purgeable pixel memory and a 25 KB temporary decode
		// buffer.
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inDither = false;
		newOpts.inPurgeable = true;
		newOpts.inTempStorage = new byte[25 * 1024];

		File pic = new File(srcPath);
		FileInputStream picIn = null;
		try {
			picIn = new FileInputStream(pic);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		if (picIn != null) {
			try {
				// Requests a garbage collection before the pixel data is allocated.
				System.gc();
				result = BitmapFactory.decodeFileDescriptor(picIn.getFD(), null, newOpts);
			} catch (IOException e) {
				System.gc();
				e.printStackTrace();
			} finally {
				// The stream is closed in finally on every path once it has been opened.
				if (picIn != null) {
					try {
						picIn.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					picIn = null;
				}
			}
		}

		decodeOptions.inTempStorage = null;

		return result;
	}

	/**
	 * decode a bitmap from a file, on out of memory the last decoded bitmap is returned
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap decodeSampledBitmap(String path, int widthSize, int heightSize) {
		// The same sentinel checks as decodeBitmapLowMemory; these paths return null and leave
		// decodedBitmap untouched.
		if (path == null || path.equals("nodish") || path.equals("noimage") || path.equals("")) {
			return null;
		} else {
			sampleOptions.outWidth = widthSize;
			sampleOptions.outHeight = heightSize;
			// The output size follows inSampleSize: 2 halves each dimension, so a 2000x1500 image
			// decodes to 1000x750, a quarter of the pixels.
			sampleOptions.inSampleSize = 2;
			try {
				decodedBitmap = BitmapFactory.decodeFile(path, sampleOptions);
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
				AppLogger.appendLog(err.getMessage());
				System.gc();
			}
		}

		return decodedBitmap;
	}

}
