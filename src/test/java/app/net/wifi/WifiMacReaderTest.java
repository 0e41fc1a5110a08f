/*
 * Checks that the MAC address in WifiManager's current connection info is what both
 * WifiMacReader.getMacAddress and EmulatorDetector.getMacAddress return.
 */
package app.net.wifi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.device.emulator.EmulatorDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WifiMacReaderTest {

    @Test
    public void readsConnectionMac() {
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The address is set on the info, and the info is installed as the manager's connection
        // info, so a reader going through getConnectionInfo sees this exact string.
        shadowOf(info).setMacAddress("a4:5e:60:c2:11:07");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("a4:5e:60:c2:11:07", WifiMacReader.getMacAddress(app));
        assertEquals("a4:5e:60:c2:11:07", EmulatorDetector.getMacAddress(app));
    }
}
