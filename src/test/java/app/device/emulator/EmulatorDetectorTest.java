/*
 * Drives EmulatorDetector under Robolectric by overriding system properties, Build values and
 * telephony state through shadows, then asserting what each check returns. Robolectric resets
 * shadow state between tests, so each test starts from the default environment. The first test
 * asserts that this default environment reads as no emulator, so a check that turns true is
 * explained by the override made just before it.
 */
package app.device.emulator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EmulatorDetectorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants READ_PHONE_STATE before returning the TelephonyManager so the detector's identifier
     * reads are permitted; each call grants it again.
     */
    private TelephonyManager telephony() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Test
    public void isEmulatorOnQemuPropertyOrSdkModel() {
        assertFalse(EmulatorDetector.isQemuProperty(app));
        assertFalse(EmulatorDetector.isEmulatorProperties(app));
        // Setting ro.kernel.qemu to 1 is enough to turn both isQemuProperty and the overall
        // isEmulator verdict true.
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        assertTrue(EmulatorDetector.isQemuProperty(app));
        assertTrue(EmulatorDetector.isEmulator(app));
        // The emulator image model name makes isEmulatorProperties true; the qemu override set
        // above is still in place here.
        ShadowSystemProperties.override("ro.product.model", "Android SDK built for arm");
        assertTrue(EmulatorDetector.isEmulatorProperties(app));
    }

    @Test
    public void isEmulatorPropertiesOnManufacturerOrDevice() {
        // A manufacturer of Unknown is enough on its own. The second case then moves the
        // manufacturer away from Unknown, so that only the generic_x86 device name can explain the
        // true result.
        ShadowSystemProperties.override("ro.product.manufacturer", "Unknown");
        assertTrue(EmulatorDetector.isEmulatorProperties(app));
        ShadowSystemProperties.override("ro.product.manufacturer", "robolectric");
        ShadowSystemProperties.override("ro.product.device", "generic_x86");
        assertTrue(EmulatorDetector.isEmulatorProperties(app));
    }

    @Test
    public void isEmulatorOnX86Abi() {
        // An x86_64 first ABI alone makes isEmulator true, with no property overrides.
        ShadowBuild.setSupportedAbis(new String[]{"x86_64"});
        assertTrue(EmulatorDetector.isEmulator(app));
    }

    @Test
    public void hasSuspiciousDeviceIdOnlyWithoutImeiAndSerial() {
        // With no device id set, nothing is suspicious. A placeholder device id makes the check
        // true, and setting a real IMEI clears it again, so the placeholder only counts while no
        // IMEI is present.
        assertFalse(EmulatorDetector.hasSuspiciousDeviceId(app));
        shadowOf(telephony()).setDeviceId("000000000000000");
        assertTrue(EmulatorDetector.hasSuspiciousDeviceId(app));
        shadowOf(telephony()).setImei("356938035643809");
        assertFalse(EmulatorDetector.hasSuspiciousDeviceId(app));
    }

    @Test
    public void traceReaders() throws Exception {
        // These readers run against the machine that executes the test: readCpuInfo must return
        // text with a processor entry, and readTtyDrivers must match the drivers file, or be empty
        // when that file cannot be read.
        assertTrue(EmulatorDetector.readCpuInfo().contains("processor"));
        File drivers = new File("/proc/tty/drivers");
        assertEquals(drivers.canRead() ? new String(Files.readAllBytes(drivers.toPath()), "UTF-8") : "", EmulatorDetector.readTtyDrivers());
        // No qemud socket exists on the test machine, so both socket checks are false.
        assertFalse(EmulatorDetector.qemudSocketExists());
        assertFalse(EmulatorDetector.qemudSocketPresent());
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        // getQemuProperty returns the raw property string, here the overridden 1.
        assertEquals("1", EmulatorDetector.getQemuProperty());
    }

    @Test
    public void hasPermission() {
        // hasPermission is false before the grant and true after it. It stays true with
        // targetSdkVersion 22, below the level where runtime permissions apply, and CAMERA, never
        // granted, stays false.
        assertFalse(EmulatorDetector.hasPermission(app, Manifest.permission.READ_PHONE_STATE));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(EmulatorDetector.hasPermission(app, Manifest.permission.READ_PHONE_STATE));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.targetSdkVersion = 22;
        assertTrue(EmulatorDetector.hasPermission(app, Manifest.permission.READ_PHONE_STATE));
        assertFalse(EmulatorDetector.hasPermission(app, Manifest.permission.CAMERA));
    }

    @Test
    public void deviceIdentifiers() {
        shadowOf(telephony()).setImei("356938035643809");
        ShadowBuild.setSerial("SERIAL42");
        // getDeviceIdentifier gives the IMEI and getHardwareIdentifier the Build serial, both set
        // through shadows just above.
        assertEquals("356938035643809", EmulatorDetector.getDeviceIdentifier(app));
        assertEquals("SERIAL42", EmulatorDetector.getHardwareIdentifier(app));
    }
}
