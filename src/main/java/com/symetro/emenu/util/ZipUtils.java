/*
 * Extracts every entry of a zip file into a target folder. Entries whose canonical path falls
 * outside that folder are logged and skipped. Directory entries are created. File entries are
 * copied in 1 KB chunks after their parent folders are made. An IOException is logged and ends the
 * extraction of the remaining entries.
 */
package com.symetro.emenu.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * zip压缩/解压缩功能
 */
public final class ZipUtils {

	/**
	 * 解压缩功能.
	 * 将zipFile文件解压到folderPath目录下.
	 * @param zipFile 文件
	 * @param folderPath 目录路径
	 */
	public static void unzip(File zipFile, String folderPath) {
		// A null or missing archive is silently ignored.
		if(zipFile == null || !zipFile.exists()){
			return;
		}

		if (!folderPath.endsWith("\\")) {
			folderPath += "//";
		}

		byte[] buffer = new byte[1024];
		try {
			ZipFile zfile = new ZipFile(zipFile);
			// The canonical base ends with a separator, so a sibling such as "/out2/x" cannot pass
			// a prefix check against "/out/".
			String basePath = new File(folderPath).getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			Enumeration zList = zfile.entries();
			ZipEntry ze = null;
			while (zList.hasMoreElements()) {
				ze = (ZipEntry) zList.nextElement();
				File f = new File(folderPath + ze.getName());
				// An entry named "../x" resolves above basePath and is skipped.
				if (!f.getCanonicalPath().startsWith(basePath)) {
					AppLogger.appendLog("skip zip entry outside target folder: " + ze.getName());
					continue;
				}
				if (ze.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// Zips may list files without separate directory entries, so parents are created
				// on demand.
				if(!f.getParentFile().exists()){
					f.getParentFile().mkdirs();
				}
				OutputStream os = new FileOutputStream(f);
				InputStream is = zfile.getInputStream(ze);
				int readLen = 0;
				while ((readLen = is.read(buffer)) > 0) {
					os.write(buffer, 0, readLen);
				}
				os.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}
	}
}
