/*
 * Gives the first, most preferred supported ABI, else the legacy CPU_ABI field.
 */
package app.device.security.inspect;

import android.os.Build;

/**
 * 读取设备CPU架构
 */
public class CpuArchReader {

    public static String getArch() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
    }
}
