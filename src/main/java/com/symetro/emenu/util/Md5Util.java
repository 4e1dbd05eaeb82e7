/*
 * Three MD5 helpers. Each hashes the string's bytes in the platform default charset and renders
 * the 16-byte digest as hex: 32 upper-case characters, 32 lower-case characters, or the middle 16
 * lower-case characters. All three return null for null input or when MD5 is unavailable.
 */
package com.symetro.emenu.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	
	/**
	 * md5 all bigger letter
	 * @param source source string
	 * @return MD5 string
	 */
	public static String md5Upper(String source) {
		String s = null;
		
		if (source != null) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(source.getBytes());
				
				byte tmp[] = md.digest();

				StringBuffer buffer = new StringBuffer("");

				for (int i = 0; i < tmp.length; i++) {
					// Java bytes are signed, so a negative value is shifted into 0..255; for
					// example, -1 becomes 255, which renders as "ff".
					int val = tmp[i];

					if (val < 0) {
						val += 256;
					}

					// Values below 16 get a leading zero so every byte takes exactly two
					// characters; for example, 10 becomes "0a" instead of "a".
					if (val < 16) {
						buffer.append("0");
					}

					String str = Integer.toHexString(val);
					for (int j = 0; j < str.length(); j++) {
						char c = str.charAt(j);
						// toHexString yields lower-case letters, and subtracting 32 maps 'a'
						// through 'f' to 'A' through 'F' in ASCII; for example, "0a" becomes "0A",
						// while digits pass through unchanged.
						if (c >= 'a' && c <= 'f')
							buffer.append((char) (c - 32));
						else
							buffer.append((char) c);
					}
				}

				s = buffer.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		
		return s;
	}
	
	/**
	 * md5 all small letter
	 * @param source source string
	 * @return MD5 string
	 */
	public static String md5Lower(String source) {
		String s = null;
		
		if (source != null) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(source.getBytes());
				
				byte tmp[] = md.digest();

				StringBuffer buffer = new StringBuffer("");

				for (int i = 0; i < tmp.length; i++) {
					int val = tmp[i];

					if (val < 0) {
						val += 256;
					}

					if (val < 16) {
						buffer.append("0");
					}

					buffer.append(Integer.toHexString(val));
				}

				s = buffer.toString();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
		
		return s;
	}
	
	/**
	 * half md5 small letter
	 * @param source source string
	 * @return MD5 string
	 */
	public static String md5Half(String source) {
		String s = null;
		
		if (source != null) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(source.getBytes());
				
				byte tmp[] = md.digest();

				StringBuffer buffer = new StringBuffer("");

				for (int i = 0; i < tmp.length; i++) {
					int val = tmp[i];

					if (val < 0) {
						val += 256;
					}

					if (val < 16) {
						buffer.append("0");
					}

					buffer.append(Integer.toHexString(val));
				}

				// Keeps characters 8 to 23 of the 32-character hex string, which are digest bytes
				// 4 through 11, as 16 lower-case characters.
				s = buffer.toString().substring(8, 24);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				AppLogger.appendLog(e.getMessage());
			}
		}
		
		return s;
	}
}
