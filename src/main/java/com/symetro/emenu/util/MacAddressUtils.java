/*
 * Reads the MAC address of the device's current Wi-Fi connection and passes any non-empty value
 * through HashUtils.hashMacAddress before returning it.
 */
package com.symetro.emenu.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

/**
 * MAC地址工具
 */
public final class MacAddressUtils {

    /**
     * 获取WiFi的MAC地址，非空时经HashUtils处理后返回
     *
     * @param context 上下文
     * @return 处理后的MAC地址
     */
    public static String getMacAddress2(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        String macAddress = info.getMacAddress();
        // A null or empty address is returned as it is rather than hashed.
        if(!TextUtils.isEmpty(macAddress)){
            macAddress= HashUtils.hashMacAddress(macAddress);
        }
        return macAddress;
    }
}
