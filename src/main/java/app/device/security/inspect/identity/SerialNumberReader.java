/*
 * Reads the hardware serial, with getSerial from Android O and the SERIAL field before it, and
 * maps the unknown placeholder and any exception to null.
 */
package app.device.security.inspect.identity;

import android.content.Context;
import android.os.Build;

/**
 * 读取设备序列号
 */
public class SerialNumberReader {

    public static String getSerialNumber(Context context) {
        try {
            String serial = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
            // Build.UNKNOWN is handled the same as no serial at all.
            return Build.UNKNOWN.equals(serial) ? null : serial;
        } catch (Exception e) {
            return null;
        }
    }
}
