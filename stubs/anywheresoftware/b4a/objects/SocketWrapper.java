// Replaces the runtime library's SocketWrapper: the local address look-ups of its server socket.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.BA;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class SocketWrapper {
    public static class ServerSocketWrapper {
        /** The first non-loopback IPv4 address, "127.0.0.1" when there is none. */
        public String GetMyIP() throws Exception {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                    if (a instanceof Inet4Address && !a.isLoopbackAddress()) return a.getHostAddress();
            return "127.0.0.1";
        }

        /** The Wi-Fi address, "127.0.0.1" when not connected. */
        public String GetMyWifiIP() {
            WifiManager wifi = (WifiManager) BA.applicationContext.getSystemService(Context.WIFI_SERVICE);
            int ip = wifi.getConnectionInfo().getIpAddress();
            if (ip == 0) return "127.0.0.1";
            return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
        }
    }
}
