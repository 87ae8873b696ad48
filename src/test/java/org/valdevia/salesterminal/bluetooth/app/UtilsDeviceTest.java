/*
 * Runs utils against Robolectric's device, a local HTTP server and temporary files, checking the
 * values it derives. These are device and network facts, stty command lines, USB device maps,
 * files found by extension, form posts turned into maps, and payment intents with amounts in
 * cents. Where utils reads system state, the test first sets that state through Robolectric
 * shadows.
 */
package org.valdevia.salesterminal.bluetooth.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.provider.Settings;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.usb.UsbManagerWrapper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** utils' calls that reach the device, the network, files and other apps, on the main page's utils. */
public class UtilsDeviceTest extends AppTestBase {
    @Test
    public void deviceFacts() throws Exception {
        utils u = page._util;
        // Device info is a map of Manufacturer, Model and Product taken from Build.
        assertEquals("{Manufacturer=" + Build.MANUFACTURER + ", Model=" + Build.MODEL + ", Product=" + Build.PRODUCT + "}", u._getdeviceinfo().getObject().toString());
        assertFalse(u._hascamera());
        // hascamera follows the package manager's camera feature.
        shadowOf(BA.applicationContext.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        assertTrue(u._hascamera());
        Settings.Secure.putString(BA.applicationContext.getContentResolver(), "android_id", "ab-12");
        String mac = u._getmacaddress();
        // Without a MAC the id comes from android_id: ab-12 becomes AB12, upper case with the dash
        // removed.
        assertEquals(mac.isEmpty() ? "AB12" : mac, u._getdeviceid());
        assertEquals("", u._getdrmdeviceid());
    }

    @Test
    public void networkDevicesAddressesAndPing() throws Exception {
        utils u = page._util;
        List devices = u._getnetworkdevices();
        boolean loopback = false;
        for (int i = 0; i < devices.getSize(); i++) {
            java.util.Map<?, ?> d = (java.util.Map<?, ?>) devices.Get(i);
            // The loopback interface lo must be present with the address 127.0.0.1.
            loopback |= d.get("name").equals("lo") && d.get("ip").equals("127.0.0.1");
            // macaddr is either empty or uppercase hex pairs joined by dashes.
            assertTrue(d.toString(), d.get("macaddr").toString().matches("([0-9A-F]{2}(-[0-9A-F]{2})*)?"));
        }
        assertTrue(loopback);
        assertTrue(u._getlocalip().matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        assertEquals("127.0.0.1", u._getwifiip());
        u._pinghost = "127.0.0.1";
        // The ping succeeds for loopback and fails for an empty host.
        assertTrue(u._hasinternetconnection());
        u._pinghost = "";
        assertFalse(u._hasinternetconnection());
    }

    @Test
    public void usbAndSerial() throws Exception {
        utils u = page._util;
        for (Object path : u._getusbdevicepaths().getObject()) assertTrue(path.toString().startsWith("/dev/"));
        // Parity N gives -parenb, one stop bit gives -cstopb, and flow NONE gives -crtscts -ixon
        // -ixoff; 8 data bits give cs8.
        assertEquals("stty -F P 9600 cs8 -parenb -cstopb -crtscts -ixon -ixoff", u._buildsttycommand("P", 9600, 8, "N", 1, "NONE"));
        // Parity O gives parenb parodd, two stop bits give cstopb, and DTR/DSR adds no flow flags.
        assertEquals("stty -F P 19200 cs7 parenb parodd cstopb", u._buildsttycommand("P", 19200, 7, "O", 2, "DTR/DSR"));
        // Parity E gives parenb -parodd, three stop bits add no stop flag, and XON/XOFF gives ixon
        // ixoff -crtscts; the baud, even 1, is passed through unchanged.
        assertEquals("stty -F P 1 cs8 parenb -parodd ixon ixoff -crtscts", u._buildsttycommand("P", 1, 8, "E", 3, "XON/XOFF"));
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1234, 5678, 0, 0, 0, "Acme", "Printer", "1.0",
                new UsbConfiguration[0], "S1", false, false, false, false, false).build(new android.hardware.usb.IUsbSerialReader.Default());
        shadowOf((UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        Map info = (Map) Map.ConvertToWrapper(new Map(), u._getusbdevices(new UsbManagerWrapper()).Get(0));
        // The first device's map holds its path, vendor id 1234, deviceIdx 0 and
        // deviceIdxUsbSerial 1.
        assertEquals("/dev/bus/usb/001/002 1234 0 1", info.Get("UsbDevice[mName") + " " + info.Get("mVendorId") + " " + info.Get("deviceIdx") + " " + info.Get("deviceIdxUsbSerial"));
        File port = File.createTempFile("tty", "");
        u._writetoserialport(port.getPath(), "AT\r");
        // The text is written to the path byte for byte.
        assertEquals("AT\r", new String(Files.readAllBytes(port.toPath()), StandardCharsets.UTF_8));
        // A path that cannot be opened must not throw.
        u._writetoserialport(port.getPath() + "/no/such", "AT");
    }

    @Test
    public void filesAndDirectories() throws Exception {
        utils u = page._util;
        File dir = Files.createTempDirectory("utils").toFile();
        u._createdirectories(dir.getPath(), "a/b/c");
        assertTrue(new File(dir, "a/b/c").isDirectory());
        Files.write(new File(dir, "a/x.TXT").toPath(), new byte[1]);
        Files.write(new File(dir, "a/b/c/y.txt").toPath(), new byte[2]);
        Files.write(new File(dir, "a/b/z.csv").toPath(), new byte[3]);
        List found = Common.ArrayToList(new Object[0]);
        // Matching ignores case, so x.TXT counts, and recursion finds y.txt two levels down; z.csv
        // is left out.
        u._listfilesbyextension(dir.getPath(), ".txt", true, 0, found);
        java.util.Set<String> names = new java.util.TreeSet<String>();
        // Each entry is a map whose file key holds the name; the sorted set makes the check
        // independent of order.
        for (Object m : found.getObject()) names.add(((java.util.Map<?, ?>) m).get("file").toString());
        assertEquals("[x.TXT, y.txt]", names.toString());
        List none = Common.ArrayToList(new Object[0]);
        u._listfilesbyextension(dir.getPath() + "/missing", "", false, 0, none);
        // A missing directory adds nothing to the list.
        assertEquals(0, none.getSize());
    }

    private Map post(String url) throws Exception {
        // Fields are given as alternating names and values.
        Common.ResumableSubWrapper rs = page._util._httppostform(url, new String[]{"a", "1 2", "b", "&"});
        final Object[] result = new Object[1];
        Common.WaitFor("complete", page.getBA(), new BA.ResumableSub() {
            public void resume(BA ba, Object[] r) {
                result[0] = r[0];
            }
        }, rs.getObject());
        // Polls up to 500 times, each time sleeping 10 ms and running 10 ms of looper time, so the
        // wait ends after about five seconds; result stays null on timeout.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            idle(10);
        }
        return (Map) result[0];
    }

    @Test
    public void httpPostFormReturnsTheJsonMapOrAnEmptyOne() throws Exception {
        final String[] body = new String[1];
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            body[0] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = (exchange.getRequestURI().getPath().equals("/json") ? "{\"ok\":true}" : "<html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("{ok=true}", post(base + "/json").getObject().toString());
            // Values are form-encoded: the space becomes + and & becomes %26.
            assertEquals("a=1+2&b=%26", body[0]);
            // A body that is not JSON gives an empty map.
            assertEquals("{}", post(base + "/html").getObject().toString());
        } finally {
            server.stop(0);
        }
        // With the server stopped, the failed request also gives an empty map.
        assertEquals("{}", post(base + "/json").getObject().toString());
    }

    @Test
    public void vivaPaymentStartsTheIntentInCentsOrToastsWithoutApp() throws Exception {
        page._util._startvivapayment(12.5f, 1f);
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        // Amounts are sent in cents: 12.5 and 1 become 1250 and 100.
        assertTrue(started.getDataString(), started.getDataString().contains("&amount=1250&tipAmount=100&"));
        page._util._startvivapayment(2.999f, 0.001f);
        started = shadowOf(controller.get()).getNextStartedActivity();
        // Amounts are rounded, not truncated: 2.999 gives 300 and 0.001 gives 0.
        assertTrue(started.getDataString(), started.getDataString().contains("&amount=300&tipAmount=0&"));
        // Robolectric now refuses to start an activity that nothing can handle, as when the
        // terminal app is absent.
        shadowOf(controller.get().getApplication()).checkActivities(true);
        page._util._startvivapayment(1f, 0f);
        assertEquals("viva terminal app is not installed...", ShadowToast.getTextOfLatestToast());
    }
}
