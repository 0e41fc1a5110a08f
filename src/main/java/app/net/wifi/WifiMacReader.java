/*
 * Reads the Wi-Fi MAC address in two stages. The first uses reflection on the WifiManager's
 * internal service and the WifiInfo private field; the second, used only if the first yields
 * nothing usable, goes through the public getConnectionInfo path. Both stages may briefly switch
 * Wi-Fi on and off when Wi-Fi is disabled, then retry. Exceptions are caught inside each stage, so
 * callers get a string or null.
 */
package app.net.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class WifiMacReader {

    private static String defaultMac = "02:00:00:00:00:00";

  
    public static String getMacAddress(Context context) {

        String mac = getMacFromService(context);

        // The fallback runs on an empty result, or when the reflected value equals defaultMac or
        // any trailing part of it, since endsWith is called on defaultMac.
        if (TextUtils.isEmpty(mac) || defaultMac.endsWith(mac)) {
            mac = getMacFromWifiInfo(context);
        }

        return mac;
    }


    private static String getMacFromService(Context context) {
        String mac_address = null;
        try {
            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Reaches the WifiManager's mService field by reflection and calls its
            // getConnectionInfo directly; if either member is absent on a given Android build, the
            // outer catch leaves the result null.
            Field serviceField = wifiMgr.getClass().getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object wifiService = serviceField.get(wifiMgr);
            Method getConnectionInfo = wifiService.getClass().getDeclaredMethod("getConnectionInfo");
            getConnectionInfo.setAccessible(true);
            WifiInfo wifiInfo = (WifiInfo)getConnectionInfo.invoke(wifiService);

            // Only when no info came back and Wi-Fi is off is Wi-Fi switched on and immediately
            // off before one retry; with Wi-Fi already on, a null info is kept.
            if(null == wifiInfo && !wifiMgr.isWifiEnabled()){
                wifiMgr.setWifiEnabled(true);
                wifiMgr.setWifiEnabled(false);
                 wifiInfo = (WifiInfo)getConnectionInfo.invoke(wifiService);
            }

            try {
                // Reads the private mMacAddress field first; a null wifiInfo throws here and is
                // caught, leaving the null check below to handle it.
                Field macAddressField = wifiInfo.getClass().getDeclaredField("mMacAddress");
                macAddressField.setAccessible(true);
                mac_address = (String)macAddressField.get(wifiInfo);
                if(!TextUtils.isEmpty(mac_address)){
                    return mac_address;
                }

            } catch (Exception e) { }

            mac_address=wifiInfo==null?null:wifiInfo.getMacAddress();
        } catch (Exception e) { }
        return mac_address;
    }

    private static String getMacFromWifiInfo(Context context) {
        String mac_address = null;
        WifiManager wifiMgr = null;
        WifiInfo wifiInfo = null;
        try {
            wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
            mac_address=wifiInfo==null?null:wifiInfo.getMacAddress();

            // A non-empty value from the current connection info ends the search without touching
            // Wi-Fi state.
            if (!TextUtils.isEmpty(mac_address)) {
                return mac_address;
            }

            if (null != wifiMgr) {
                if (!wifiMgr.isWifiEnabled()) {
                    //如果wifi没打开，先打开wifi，然后关闭wifi
                    wifiMgr.setWifiEnabled(true);
                    wifiMgr.setWifiEnabled(false);
                }
                wifiInfo = wifiMgr.getConnectionInfo();
                if (wifiInfo != null) {
                    mac_address = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {

        }
        return mac_address;
    }

}
