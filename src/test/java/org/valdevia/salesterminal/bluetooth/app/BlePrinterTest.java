/*
 * Drives ble_printer against the simulated peripheral and checks both sides: the bytes the
 * peripheral receives for each command, and the events the printer raises in its owner. Owner gets
 * its callbacks by name, so its methods must keep the printer prefix and their exact parameter
 * lists. Timed behaviour, such as connecting and the image-complete event, is reached by advancing
 * the looper with idle.
 */
package org.valdevia.salesterminal.bluetooth.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.BleManager2;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.ble.ble_printer;
import b4a.example.ble.esc_pos;

import java.util.ArrayList;

import org.junit.Test;

public class BlePrinterTest extends AppTestBase {
    /** A module that owns a printer and records the printer's callbacks. */
    public static class Owner extends B4AClass.ImplB4AClass {
        /**
         * Callbacks in the order they arrived.
         */
        public final java.util.List<String> calls = new ArrayList<String>();

        Owner(BA parent) {
            ba = new BA(parent, this, null, "owner");
            // Registers the methods below so the printer's events can be raised on this object.
            ba.loadHtSubs(getClass());
        }

        public void _printer_statechanged(String state) { calls.add(state); }

        public void _printer_bleoff() { calls.add("BLEoff"); }

        public void _printer_printerfound(String name, String address) { calls.add("found " + name + " " + address); }

        public void _printer_connected(List services) { calls.add("connected " + services.getObject()); }

        public void _printer_writecomplete(String characteristic, boolean ok) { calls.add("written " + ok); }

        public void _printer_imagewritecomplete() { calls.add("image"); }

        public void _printer_disconnected() { calls.add("disconnected"); }
    }

    private Owner owner;

    private ble_printer ownPrinter() throws Exception {
        // Each call replaces the owner, so callbacks recorded before are dropped.
        owner = new Owner(page.getBA());
        ble_printer p = new ble_printer();
        p._initialize(page.getBA(), owner, "printer");
        idle(100);
        return p;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        // The casts truncate, so 200 becomes the byte -56 and 0xff the byte -1, matching what was
        // sent.
        for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void connectsToThePrinterInRangeAndPrintsALine() throws Exception {
        // The printer was connected during setup; a printed line gets a trailing newline.
        assertTrue(page._printer._getconnected());
        page._printer._printline("Hello");
        assertEquals("Hello\n", received());
    }

    @Test
    public void ownerHearsStateScanConnectWritesAndDisconnect() throws Exception {
        BleManager2.poweredOn = false;
        ble_printer p = ownPrinter();
        p._startscan();
        // With power off, scanning reports the state, then BLEoff, and nothing more.
        assertEquals("[POWERED OFF, BLEoff]", owner.calls.toString());
        BleManager2.poweredOn = true;
        p = ownPrinter();
        p._startscan();
        idle(100);
        p._connectprinter("AA:BB:CC:DD:EE:FF");
        // 600 ms of looper time lets the connection finish before the reset is written.
        idle(600);
        p._resetprinter();
        idle(100);
        p._disconnectprinter();
        idle(100);
        // The reset gives one successful write, and the connected event carries the list of the
        // peripheral's services.
        assertEquals("[POWERED ON, found Printer AA:BB:CC:DD:EE:FF, connected [" + SERVICE + "], written true, disconnected]", owner.calls.toString());
    }

    @Test
    public void adoptsTheFullUuidsOfTheFirstMatchingServiceOnly() throws Exception {
        ble_printer p = ownPrinter();
        Map chars = new Map();
        chars.Initialize();
        chars.Put("00002a00-0000-1000-8000-00805f9b34fb", new byte[0]);
        chars.Put(CHARACTERISTIC, new byte[0]);
        // A service that does not match leaves the short default 18F0 in place.
        p._manager_dataavailable("0000180a-0000-1000-8000-00805f9b34fb", chars);
        assertEquals("18F0", p._serviceuuid);
        p._manager_dataavailable(SERVICE, chars);
        // Once a service is adopted, a later 18f0 UUID with another tail is ignored, so the first
        // match wins.
        p._manager_dataavailable("000018f0-1111-1000-8000-00805f9b34fb", chars);
        assertEquals(SERVICE + " " + CHARACTERISTIC, p._serviceuuid + " " + p._characteristicuuid);
    }

    @Test
    public void commandsSendTheirEscPosBytes() throws Exception {
        ble_printer p = page._printer;
        p._setbuzzer((byte) 0, (byte) 20);
        p._setbuzzer((byte) -3, (byte) 5);
        p._aligncenter();
        p._setcodepage(200);
        p._sethorizontaltabs(new int[]{8, 16});
        p._sendcommandbyte((byte) 0x0c);
        p._printbarcode("12");
        // The whole stream is compared, so any extra or missing byte fails. Buzzer (0, 20) is
        // expected as 1 and 9, and buzzer (-3, 5) as 1 and 5. Code page 200 goes out as a single
        // byte.
        assertArrayEquals(bytes(0x1b, 0x42, 1, 9, 0x1b, 0x42, 1, 5, 0x1b, 0x61, 0x31, 0x1b, 0x74, 200,
                0x1b, 0x44, 8, 16, 0, 0x1f, 0x1b, 0x1f, 0xff, 0x0c,
                0x1b, 'a', 1, 0x1d, 'h', 80, 0x1d, 'H', 2, 0x1d, 'f', 1, 0x1d, 'k', 4, '1', '2', 0, 0x1b, '!', 0, 10),
                printer.received.toByteArray());
    }

    @Test
    public void bitmapIsSentAsRasterRowsThenImageWriteComplete() throws Exception {
        ble_printer p = ownPrinter();
        p._connectprinter("AA:BB:CC:DD:EE:FF");
        idle(700);
        Bitmap bmp = Bitmap.createBitmap(10, 2, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        bmp.setPixel(0, 0, Color.BLACK);
        bmp.setPixel(9, 1, Color.BLACK);
        p._printbitmap((CanvasWrapper.BitmapWrapper) CanvasWrapper.BitmapWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), bmp));
        // For the 10x2 bitmap the width is 2 bytes (10 pixels rounded up to 16 bits) and the
        // height is 2, each sent low byte first. Pixel 0 of row 0 is the top bit 0x80 of its row's
        // first byte, and pixel 9 of row 1 is 0x40 of its row's second byte.
        assertArrayEquals(bytes(0x1b, 0x40, 0x1d, 0x76, 0x30, 0, 2, 0, 2, 0, 0x80, 0, 0, 0x40), printer.received.toByteArray());
        idle(500);
        // The image event is not raised within 500 ms of printing, but it has been raised by 1100
        // ms.
        assertTrue(!owner.calls.contains("image"));
        idle(600);
        assertTrue(owner.calls.contains("image"));
    }

    @Test
    public void throttleDropsWritesInOddMinutesAndRawCodesAlways() throws Exception {
        esc_pos._throttled = true;
        int minute;
        String got;
        // Repeats until all the writes fall inside one minute, so the expected output is known.
        do {
            minute = DateTime.GetMinute(DateTime.getNow());
            received();
            page._printer._printline("x");
            page._printer._writebarcoderaw("y");
            page._printer._write2dcoderaw("z");
            got = received();
        } while (minute != DateTime.GetMinute(DateTime.getNow()));
        // In an even minute only the printline output arrives, and in an odd minute nothing does;
        // the raw writes never arrive.
        assertEquals(minute % 2 == 0 ? "x\n" : "", got);
    }
}
