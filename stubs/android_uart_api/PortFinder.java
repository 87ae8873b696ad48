// Replaces the outside serial port finder: the /dev paths of the serial drivers in /proc/tty/drivers.
package android_uart_api;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class PortFinder {
    public String[] GetAllDevicesPath2() throws Exception {
        java.util.List<String> paths = new ArrayList<String>();
        for (String line : Files.readAllLines(new File("/proc/tty/drivers").toPath())) {
            String[] w = line.trim().split(" +");
            if (w.length < 5 || !w[w.length - 1].equals("serial")) continue;
            File[] devices = new File("/dev").listFiles();
            if (devices == null) continue;
            for (File d : devices)
                if (d.getAbsolutePath().startsWith(w[1])) paths.add(d.getAbsolutePath());
        }
        return paths.toArray(new String[0]);
    }
}
