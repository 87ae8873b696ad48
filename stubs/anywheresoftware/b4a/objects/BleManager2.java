// Stand-in for the Bluetooth LE radio and the printer (BleManager2), a device this machine lacks.
// A run or a test puts peripherals in range; what each one receives is kept and logged.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;

public class BleManager2 {
    public static final int STATE_POWERED_OFF = 10;
    public static final int STATE_POWERED_ON = 12;
    public static final int STATE_UNSUPPORTED = 1;
    public static boolean poweredOn = true;
    public static final java.util.Map<String, Peripheral> inRange = new LinkedHashMap<String, Peripheral>();
    private BA ba;
    private String eventName;
    private Peripheral connected;

    public static class Peripheral {
        public final String name, address;
        public final java.util.Map<String, String[]> services;
        public final ByteArrayOutputStream received = new ByteArrayOutputStream();

        public Peripheral(String name, String address, java.util.Map<String, String[]> services) {
            this.name = name;
            this.address = address;
            this.services = services;
        }
    }

    public static Peripheral putInRange(String name, String address, String service, String... characteristics) {
        java.util.Map<String, String[]> services = new LinkedHashMap<String, String[]>();
        services.put(service, characteristics);
        Peripheral p = new Peripheral(name, address, services);
        inRange.put(address, p);
        return p;
    }

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        ba.postEvent(this, eventName + "_StateChanged", poweredOn ? STATE_POWERED_ON : STATE_POWERED_OFF);
    }

    public void Scan2(List serviceUuids, boolean allowDuplicates) {
        // Every peripheral in range is reported once per call with an empty advertising map and a
        // fixed RSSI of -50. serviceUuids and allowDuplicates are ignored, unlike the library,
        // which filters by service and reports each device's measured signal.
        for (Peripheral p : inRange.values()) {
            Map data = new Map();
            data.Initialize();
            ba.postEvent(this, eventName + "_DeviceFound", p.name, p.address, data, -50.0);
        }
    }

    /**
     * Empty, since Scan2 reports every device before it returns; the library's StopScan ends a
     * running scan.
     */
    public void StopScan() {
    }

    public void Connect3(String address, boolean autoConnect, int mtu) {
        Peripheral p = inRange.get(address);
        if (p == null) return;
        connected = p;
        List services = new List();
        services.Initialize();
        for (String s : p.services.keySet()) services.Add(s);
        ba.postEvent(this, eventName + "_Connected", services);
    }

    public void ReadData(String serviceId) {
        Map data = new Map();
        data.Initialize();
        // Each characteristic reads as an empty byte array, not the value the library would read
        // from the device.
        for (String c : connected.services.get(serviceId)) data.Put(c, new byte[0]);
        ba.postEvent(this, eventName + "_DataAvailable", serviceId, data);
    }

    public void WriteData(String serviceId, String characteristicId, byte[] data) {
        if (connected == null) throw new IllegalStateException("No peripheral is connected.");
        String[] chars = connected.services.get(serviceId);
        if (chars == null || !java.util.Arrays.asList(chars).contains(characteristicId))
            throw new IllegalArgumentException("Unknown service or characteristic: " + serviceId + " " + characteristicId);
        StringBuilder hex = new StringBuilder(), text = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X ", b));
            text.append(b >= 32 && b < 127 ? (char) b : '.');
        }
        synchronized (connected.received) {
            connected.received.write(data, 0, data.length);
        }
        System.out.println("BLE printer " + connected.address + " received: " + hex + "| " + text);
        ba.postEvent(this, eventName + "_WriteComplete", characteristicId, 0);
    }

    public void Disconnect() {
        connected = null;
        ba.postEvent(this, eventName + "_Disconnected");
    }
}
