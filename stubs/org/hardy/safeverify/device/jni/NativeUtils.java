// Stand-in for the native safeverify library: reads a system property through android.os.SystemProperties.
package org.hardy.safeverify.device.jni;

public class NativeUtils {

    public static String properties(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
