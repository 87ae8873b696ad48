/*
 * Gives every app test a fresh start. It resets the static BLE and throttle state, puts one
 * simulated printer in range, creates the activity, and advances the main looper so the page's
 * printer can scan and connect. Tests read what the printer got through received() and call the
 * HTTP API through get(). The server is stopped after each test.
 */
package org.valdevia.salesterminal.bluetooth.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import anywheresoftware.b4a.objects.BleManager2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a user would, with one simulated printer in range, and stops its server after. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Service and characteristic that the simulated printer exposes, in full 128-bit form.
     */
    static final String SERVICE = "000018f0-0000-1000-8000-00805f9b34fb";
    static final String CHARACTERISTIC = "00002af1-0000-1000-8000-00805f9b34fb";
    protected ActivityController<main_2> controller;
    protected b4xmainpage page;
    protected BleManager2.Peripheral printer;

    @Before
    public void startApp() {
        // These statics outlive a test, so each one is reset before it.
        BleManager2.inRange.clear();
        BleManager2.poweredOn = true;
        b4a.example.ble.esc_pos._throttled = false;
        printer = BleManager2.putInRange("Printer", "AA:BB:CC:DD:EE:FF", SERVICE, CHARACTERISTIC);
        controller = Robolectric.buildActivity(main_2.class).setup();
        page = controller.get()._mainpage;
        // One second of looper time lets the page's scan and connect finish before the test body
        // runs.
        idle(1000);
    }

    @After
    public void stopApp() throws Exception {
        // Frees port 8888 for the next test's server.
        page._mhttp._stop();
    }

    static void idle(long ms) {
        // Advances the main looper's clock, running the tasks that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    String received() {
        // ISO-8859-1 maps each byte to exactly one char, so command bytes compare exactly; the
        // buffer is then cleared for the next read.
        String s = new String(printer.received.toByteArray(), StandardCharsets.ISO_8859_1);
        printer.received.reset();
        return s;
    }

    /** Status, content type, CORS origin and body of a GET on the app's print API port. */
    static String[] get(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8888" + pathAndQuery).openConnection();
        int code = c.getResponseCode();
        // For status 400 and above the body is on the error stream, since getInputStream throws
        // for those.
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String[]{String.valueOf(code), c.getContentType(), c.getHeaderField("Access-Control-Allow-Origin"),
                    new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }
}
