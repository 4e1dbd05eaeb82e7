/*
 * Holds a device's licence and feature state. checkLicense(String) hashes the serial number twice
 * with MD5 to form a key, passes key and licence to a native routine from the "check" library,
 * then starts a DeviceAnalysisThread on this instance and blocks until checkComplete is true. A
 * part code, a two-element JSON array of component numbers and language pairs, is parsed into a
 * 14-slot flag array and a list of two-string arrays. The flags are volatile so writes from other
 * threads reach the polling loop.
 */
package com.symetro.emenu.util;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

public class KDevice {
    final boolean DEBUG_SHOW=true;
    /**
     * Component numbers in the part code are 1-based and map to index number minus one.
     */
    public static final int TOTAL_COUNT_COMPONENTS = 14;
    /**
     * One byte per component, 1 when enabled; null until a part code with a components list is
     * parsed.
     */
    private byte[] components = null;
    /**
     * Each entry is a String[2] taken from one language pair of the part code.
     */
    private ArrayList languages = null;
    volatile boolean componentInfoReady =false;
    volatile boolean checkComplete=true;
    /**
     * Holds the native check result, or -1 when no result was obtained.
     */
    int checkStatus;

    public int getCheckStatus() {
        return checkStatus;
    }

    public byte[] getComponentList(){
        return components;
    }
    public ArrayList getLanguageList(){
        return languages;
    }

    final static int INDEX_COMPONENTS_LIST=0;
    final static int INDEX_LANGUAGES_LIST=1;

    public boolean isComponentInfoReady() {
        return componentInfoReady;
    }

    public boolean isCheckComplete() {
        return checkComplete;
    }

    /**
     * Components 1 and 3 (indices 0 and 2) enabled, all others off.
     */
    public static byte[] getDemoComponents(){
        byte[] array = new byte[KDevice.TOTAL_COUNT_COMPONENTS];
        array[0] = 1;
        array[2] = 1;
        return array;
    }

    /**
     * A single pair: display name first, language tag second.
     */
    public static ArrayList getDemoLanguageList(){
        ArrayList languages = new ArrayList();
        String [] temparray = new String[2];
        temparray[0]="中文";
        temparray[1]="zh-Hans";
        languages.add(temparray);
        return languages;
    }

    String partCode;

    public String getPartCode() {
        return partCode;
    }

    /**
     * The code is stored even when parsing fails; returns true only if parsing finished without a
     * JSONException or ComponentException.
     */
    public boolean analysisPartCode(String partCode) {
        this.partCode = partCode;
        try {
            analysisPartCode();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ComponentException e) {
            e.printStackTrace();
        }
        return false;
    }

    final void analysisPartCode() throws JSONException,ComponentException {
        JSONArray jsonPartCode = new JSONArray(partCode);
        // An array of any other length is ignored, leaving earlier lists unchanged.
        if(jsonPartCode.length()==2) {
            JSONArray jsComponents = jsonPartCode.getJSONArray(INDEX_COMPONENTS_LIST);
            JSONArray jsLanguages = jsonPartCode.getJSONArray(INDEX_LANGUAGES_LIST);
            if (jsComponents != null)
                initComponentsList(jsComponents);
            if (jsLanguages != null)
                initLanguageList(jsLanguages);
        }
    }

    private String sn;

    /**
     * sn is the serial number from which checkLicense derives its key.
     */
    public KDevice(String sn){
        this.sn = sn;
    }

    public static final int VERIFY_ERROR = -1;
    public static final int VERIFY_VALID = 0;
    public static final int VERIFY_KEY_FILE_NOT_FOUND = 1;
    public static final int VERIFY_DECRYPTION_FAILED = 3;
    public static final int VERIFY_CONSTANT_INVALID = 4;
    public static final int VERIFY_KEY_CODE_NOT_FOUND = 5;
    public static final int VERIFY_TIME_EXCEPTION = 6;
    public static final int VERIFY_OVERDUE = 7;
    public static final int VERIFY_JSON_FORMAT_EXCEPTION = 8;
    static{
        // Load failures are caught so the class still initialises; a missing library raises an
        // Error, hence the second catch.
        try {
            System.loadLibrary("check");
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }
    private native int checkLicense(byte[] key, byte[] license,
                                    KDevice id, boolean useInternet);

    /**
     * Returns the MD5 of str's default-charset bytes as 32 upper-case hex digits, or null for null
     * input or when MD5 is unavailable.
     */
    private String getMD5_32(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer("");
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte[] b = digest.digest();


            for (int i = 0; i < b.length; ++i) {
                int ch = b[i];
                // Maps the signed byte to 0–255, e.g. -1 becomes 255, printed as "FF".
                if (ch < 0)
                    ch += 256;
                // Pads values below 16 to two digits: 10 gives "0A".
                if (ch < 16)
                    buffer.append("0");
                String hex = Integer.toHexString(ch);
                for (int j = 0; j < hex.length(); ++j) {
                    int hexCh = hex.charAt(j);
                    if (hexCh >= 'a' && hexCh <= 'f')
                        hexCh -= ('a' - 'A');
                    buffer.append((char) hexCh);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        return buffer.toString();
    }

    /**
     * Returns the native result, or -1 for a null licence or when the native call throws before
     * returning.
     */
    public int checkLicense(String license){
        int ret = -1;
        if (license != null)
        {

            // Both are reset first; the wait loop below ends only once checkComplete is true
            // again.
            componentInfoReady=false;
            checkComplete=false;

            // the native check expects NUL-terminated strings
            license += "\0";
            // The key is the MD5 of the upper-case hex MD5 of sn, so 32 hex characters plus a NUL
            // reach the native side.
            String key = getMD5_32(sn);
            key = getMD5_32(key);
            key += "\0";
            try {
                byte[] bKey = key.getBytes("UTF-8");
                byte[] bLicense = license.getBytes("UTF-8");
                ret = checkLicense(bKey, bLicense, this, true);
                if(ret != VERIFY_VALID)
                {
                    // reload the native library and check once more
                    try {
                        System.loadLibrary("check");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                    ret = checkLicense(bKey, bLicense, this, true);
                }
                checkStatus=ret;
                // After starting the analysis thread the caller sleeps in 200 ms steps with no
                // timeout until checkComplete is true.
                new DeviceAnalysisThread(this).start();
                while (false==checkComplete) {
                    SystemClock.sleep(200);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            // Set again after the try so checkStatus holds ret even when an exception skipped the
            // earlier assignment.
            checkStatus=ret;
        }
        return ret;
    }
    /**
     * Clears all flags, then sets each listed component; e.g. ["1","3"] sets indices 0 and 2.
     * Entries with non-digit characters are skipped, and the first number above 14 ends the loop,
     * leaving later entries unread.
     */
    private void initComponentsList(JSONArray array) throws JSONException {
        if(components==null)
            components = new byte[TOTAL_COUNT_COMPONENTS];
        Arrays.fill(components, (byte)0);
        for (int i = 0; i < array.length(); i++) {
            String st = array.getString(i);
            if (TextUtils.isDigitsOnly(st)) {
                int pos = Integer.parseInt(st)-1;
                if(pos>=TOTAL_COUNT_COMPONENTS){
                    break;
                }
                components[pos]= 1;
            }
        }
    }
    /**
     * Replaces any earlier list; inner arrays shorter than two items are skipped, and longer ones
     * keep only their first two strings.
     */
    private void initLanguageList(JSONArray array) throws JSONException {
        languages=new ArrayList();
        languages.ensureCapacity(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONArray jstemp = (JSONArray) array.getJSONArray(i);
            if (jstemp.length() > 1) {
                String[] temp = new String[2];
                temp[0] = jstemp.getString(0);
                temp[1] = jstemp.getString(1);
                languages.add(temp);
            }
        }
        languages.trimToSize();
    }
}
