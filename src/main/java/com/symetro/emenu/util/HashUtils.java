/*
 * Derives upper-case hashed identifiers through Md5Util; both methods return an empty string for
 * null or empty input.
 */
package com.symetro.emenu.util;

public final class HashUtils {
    public static String hashMacAddress(String macAddress) {
        if (macAddress == null || "".equals(macAddress)) {
            return "";
        }
        // Colons are stripped first, so "AA:BB" and "AABB" give the same result.
        String hex = macAddress.replace(":", "");
        return Md5Util.md5Half(hex).toUpperCase();
    }


    public static String hashAndEncode(String raw){
        if (raw == null || "".equals(raw)) {
            return "";
        }
        String strHash = Md5Util.md5Lower(raw);
        strHash = strHash.toUpperCase();
        HexEncoder hexEncoder = new HexEncoder();
        // The upper-cased hash text's bytes, in the platform default charset, are what HexEncoder
        // receives.
        return hexEncoder.encode(strHash.getBytes());
    }
}
