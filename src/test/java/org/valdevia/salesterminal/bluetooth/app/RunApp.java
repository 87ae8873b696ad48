/*
 * Keeps the app running under Robolectric, with the simulated printer in range, so the print API
 * can be called from outside. It runs for the number of seconds in the seconds property, 60 by
 * default. The loop pumps the main looper in step with real time, and the server is stopped at the
 * end.
 */
package org.valdevia.salesterminal.bluetooth.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import anywheresoftware.b4a.objects.BleManager2;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start under Robolectric: mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Dseconds=N */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        BleManager2.putInRange("Printer", "AA:BB:CC:DD:EE:FF", AppTestBase.SERVICE, AppTestBase.CHARACTERISTIC);
        main_2 activity = Robolectric.buildActivity(main_2.class).setup().get();
        long end = System.currentTimeMillis() + 1000L * Long.parseLong(System.getProperty("seconds", "60"));
        System.out.println("App is up: print API at http://127.0.0.1:8888/api/print, printer AA:BB:CC:DD:EE:FF in range");
        while (System.currentTimeMillis() < end) {
            // Each pass advances the looper by 50 ms and sleeps 50 ms, so scheduled work keeps
            // pace with wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Frees the server's port.
        activity._mainpage._mhttp._stop();
    }
}
