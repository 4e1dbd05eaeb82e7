/*
 * Converts a string to Base64 text: its bytes in one charset are encoded with Android's Base64 and
 * the encoded bytes are read back as a string in a second charset.
 */
package com.symetro.emenu.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class Base64Util {
    public static String encodeBase64(String value, String fromCharsetName, String toCharsetName) {
        byte[] bytesCharset = null;
        try {
            bytesCharset = value.getBytes(fromCharsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // DEFAULT flags wrap the output with a line break after every 76 characters and at the
        // end, so the result can contain newlines.
        byte[] bytesBase64 = Base64.encode(bytesCharset,Base64.DEFAULT);
        if(bytesBase64 == null)
            return "";
        String base64 = null;
        try {
            // If toCharsetName is unsupported, the error is printed and null is returned.
            base64 = new String(bytesBase64, toCharsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return base64;
    }
}
