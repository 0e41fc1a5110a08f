/*
 * Decides whether the app runs on an emulator by combining system property checks read through
 * NativeUtils.properties, a CPU architecture check and a scan of /proc/cpuinfo. isEmulator runs
 * these checks in order and treats any hit as an emulator. Beside the checks the class offers
 * small readers for raw evidence (cpuinfo text, tty drivers, the qemu property, the qemud socket)
 * and thin wrappers around ImeiReader, SerialNumberReader and WifiMacReader for device
 * identifiers. All members are static and share no state, so they can be called in any order.
 */
package app.device.emulator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.device.security.inspect.CpuArchReader;
import app.device.security.inspect.ShellCommandRunner;
import app.device.security.inspect.ShellCommandRunner.CommandResult;
import app.device.security.inspect.identity.ImeiReader;
import app.device.security.inspect.identity.SerialNumberReader;
import app.net.wifi.WifiMacReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.hardy.safeverify.device.jni.NativeUtils;

/**
 * 模拟器检测
 */
public class EmulatorDetector {

    public static boolean isEmulatorProperties(Context context) {
        //判断型号
        if (!TextUtils.isEmpty(NativeUtils.properties("ro.product.model")) && NativeUtils.properties("ro.product.model").toLowerCase().contains("sdk")) {
            return true;
        }
        //判断厂商
        if (!TextUtils.isEmpty(NativeUtils.properties("ro.product.manufacturer")) && NativeUtils.properties("ro.product.manufacturer").toLowerCase().contains("unknown")) {
            return true;
        }
        //判断设备名
        if (!TextUtils.isEmpty(NativeUtils.properties("ro.product.device")) && NativeUtils.properties("ro.product.device").toLowerCase().contains("generic")) {
            return true;
        }

        // Reached only when none of the three substring rules matched.
        return false;

    }


    // 能取到 deviceId，但另外两个标识都为空
    public static boolean hasSuspiciousDeviceId(Context context){

        // Stays null if the telephony service is unavailable or getDeviceId throws, for example
        // without phone state permission, and a null id makes the method return false.
        String device_id=null;
        try{
            TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            device_id=tm.getDeviceId();
        }catch (Exception e){}

        String imei= ImeiReader.getImei(context);
        String serialNumber= SerialNumberReader.getSerialNumber(context);

    // Suspicious means a non-empty device id while both the IMEI and serial readers return empty;
    // e.g. id present, imei "" and serial null gives true, while an empty id always gives false.
    if(!TextUtils.isEmpty(device_id)){
        return (TextUtils.isEmpty(imei)&&TextUtils.isEmpty(serialNumber));
        }

        return false;
    }

    public static boolean isEmulator(Context context) {
        boolean emulator = false;

        try {

            // Checks run left to right and stop at the first hit, so the property reads run before
            // the shell call that reads /proc/cpuinfo; any exception from them leaves the result
            // false.
            if (isQemuProperty(context) || isEmulatorProperties(context) || isX86Arch() || isIntelOrAmdCpu()) {
                emulator = true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return emulator;
    }

    private static boolean isX86Arch() {
        String arch = CpuArchReader.getArch();
        // Substring match, so both x86 and x86_64 count; a null or empty arch counts as not x86.
        if (!TextUtils.isEmpty(arch) && arch.contains("x86")) {
            return true;
        }
        return false;
    }

    private static boolean isIntelOrAmdCpu() {
        CommandResult result = ShellCommandRunner.run("cat /proc/cpuinfo", false);
        // A null result from the shell runner becomes an empty string, which then counts as no
        // match.
        String cpuInfo = result == null ? "" : result.output;
        // The test is case-sensitive against lowercase "intel" and "amd", and matches anywhere in
        // the full cpuinfo text.
        if (!TextUtils.isEmpty(cpuInfo) && (cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
            return true;
        }
        return false;
    }

    public static boolean qemudSocketExists() {
        return new File("/dev/socket/qemud").exists();
    }

    /**
     * Returns the same text that isIntelOrAmdCpu inspects, or an empty string when the command
     * yields no result.
     */
    public static String readCpuInfo() {
        CommandResult result = ShellCommandRunner.run("cat /proc/cpuinfo", false);
        return result == null ? "" : result.output;
    }

    public static String readTtyDrivers() {
        File driversFile = new File("/proc/tty/drivers");
        StringBuilder result = new StringBuilder();
        // A missing or unreadable file gives an empty string; if reading fails midway, the text
        // read so far is still returned.
        if (driversFile.exists() && driversFile.canRead()) {
            try (FileInputStream fis = new FileInputStream(driversFile);
                 Reader r = new InputStreamReader(fis, "UTF-8")) {
                char[] buffer = new char[1024];
                while (true) {
                    // Reads up to 1024 chars at a time and appends only the n chars actually read;
                    // a negative count marks the end of the stream.
                    int n = r.read(buffer, 0, buffer.length);
                    if (n < 0) {
                        break;
                    }
                    result.append(buffer, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    public static boolean qemudSocketPresent() {
        return new File("/dev/socket/qemud").exists();
    }

    public static boolean isQemuProperty(Context context) {
        // Calling equals on the literal "1" means a null property value yields false instead of
        // throwing.
        return "1".equals(NativeUtils.properties("ro.kernel.qemu"));
     }

    public static String getQemuProperty() {
        return NativeUtils.properties("ro.kernel.qemu");
    }

    public static boolean hasPermission(Context context, String permission) {
        // Starts as granted, so below Android M, or when the package info lookup throws, the
        // method reports the permission as granted.
        int permitted = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                int targetSdkVersion = pi.applicationInfo.targetSdkVersion;
                // Apps targeting M or later ask Context.checkSelfPermission directly; older
                // targets go through the support library PermissionChecker instead.
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    permitted = context.checkSelfPermission(permission);
                } else {
                    permitted = PermissionChecker.checkSelfPermission(context, permission);
                }
            } catch (Exception e) {
            }
        }

        return permitted == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取设备imei/deviceId
     */
    public static String getDeviceIdentifier(Context context) {
        return ImeiReader.getImei(context);
    }

    /**
     * 获取设备硬件标识
     */
    public static String getHardwareIdentifier(Context context) {
        return SerialNumberReader.getSerialNumber(context);
    }

    /**
     * 获取设备mac地址
     */
    public static String getMacAddress(Context context) {
        return WifiMacReader.getMacAddress(context);
    }

    /**
     * 检查模拟器结果回调
     */
    public interface EmulatorListener {
        void onResult(boolean isEmulator);
        void onDetected();
    }

}
