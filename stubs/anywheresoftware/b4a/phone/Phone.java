// Replaces the runtime library's Phone object: device facts, settings and shell commands.
package anywheresoftware.b4a.phone;

import android.os.Build;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Phone {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    /** A secure setting, "" when it is not set. */
    public static String GetSettings(String setting) {
        String value = Settings.Secure.getString(BA.applicationContext.getContentResolver(), setting);
        return value == null ? "" : value;
    }

    /** Runs command (its words, then args) and fills stdOut and stdErr; returns the exit code. */
    public static int Shell(String command, String[] args, StringBuilder stdOut, StringBuilder stdErr) throws Exception {
        java.util.List<String> cmd = new java.util.ArrayList<String>(java.util.Arrays.asList(command.split(" ")));
        if (args != null) cmd.addAll(java.util.Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).start();
        p.getOutputStream().close();
        Thread errReader = new Thread(() -> stdErr.append(read(p.getErrorStream())));
        errReader.start();
        stdOut.append(read(p.getInputStream()));
        errReader.join();
        return p.waitFor();
    }

    private static String read(InputStream in) {
        try {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
