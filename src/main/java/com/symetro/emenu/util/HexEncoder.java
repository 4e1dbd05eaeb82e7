/*
 * Encodes a byte array as lowercase hex text, two digits per byte. An empty array gives an empty
 * string.
 */
package com.symetro.emenu.util;

/**
 * Turns bytes into hexadecimal text, two lowercase digits a byte.
 */
final class HexEncoder {
	String encode(byte[] data) {
		StringBuilder text = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// Masking with 0xff turns the signed byte into 0–255 before formatting. For example,
			// byte -1 prints as "ff".
			text.append(String.format("%02x", b & 0xff));
		}
		return text.toString();
	}
}
