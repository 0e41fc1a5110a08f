/*
 * Reads the device IMEI through TelephonyManager, with getImei from Android O and getDeviceId
 * before it, and gives null when either call throws.
 */
package app.device.security.inspect.identity;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 读取设备imei
 */
public class ImeiReader {

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
        } catch (Exception e) {
            // A missing READ_PHONE_STATE grant raises SecurityException, which ends up here as
            // null.
            return null;
        }
    }
}
