/*
 * Hosts the app in one Android activity. On creation it builds the activity's BA and creates and
 * shows the main page. It forwards pause and resume to the page framework, keeps each new intent
 * (such as an NFC tag's), and lists the device's network interfaces.
 */
package org.valdevia.salesterminal.bluetooth.app;

import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.BA;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class main_2 extends android.app.Activity {
public BA activityBA;
public b4xmainpage _mainpage = null;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
activityBA = new BA(this, null, null, "org.valdevia.salesterminal.bluetooth.app.main_2");
try {
_activity_create(true);
} catch (Exception e) {
// Checked exceptions from page creation are rethrown unchecked, so a failed start fails the
// activity's creation.
throw new RuntimeException(e);
}
}
public String  _activity_create(boolean _firsttime) throws Exception{
_mainpage = new b4xmainpage();
_mainpage._initialize(activityBA);
b4xpages._addpage(activityBA,"MainPage",_mainpage);
// The page has to be initialized and added under MainPage before it can be shown.
b4xpages._showpage(activityBA,"MainPage");
return "";
}
@Override
protected void onResume() {
super.onResume();
b4xpages._activity_resume();
}
@Override
protected void onPause() {
// The pages hear the pause before the activity's own onPause runs, whereas on resume they are told
// after it.
b4xpages._activity_pause();
super.onPause();
}
@Override
protected void onNewIntent(Intent intent) {
super.onNewIntent(intent);
// Replaces the activity's intent, so later calls to getIntent return the new tag intent, not the
// one that started the activity.
setIntent(intent);
}
/**
 * One map per network interface: name, ip (its IPv4 address, "" if none) and macaddr (hex bytes
 * joined by "-", "" if none). Called by reflection from utils.
 */
public java.util.List NetworkGetDevicesInformation() throws Exception {
java.util.List<java.util.Map<String, String>> devices = new java.util.ArrayList<java.util.Map<String, String>>();
for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
java.util.Map<String, String> m = new java.util.LinkedHashMap<String, String>();
String ip = "";
for (InetAddress a : Collections.list(ni.getInetAddresses())) {
// Keeps only the first IPv4 address; IPv6 addresses are skipped.
if (a instanceof Inet4Address) { ip = a.getHostAddress(); break; }
}
StringBuilder mac = new StringBuilder();
byte[] hw = ni.getHardwareAddress();
// A null hardware address leaves macaddr empty.
for (int i = 0; hw != null && i < hw.length; i++) {
// %02X prints a byte as two uppercase digits, negative bytes included, so {0x0A, (byte) 0xFF}
// gives 0A-FF.
mac.append(i > 0 ? "-" : "").append(String.format("%02X", hw[i]));
}
m.put("name", ni.getName());
m.put("ip", ip);
m.put("macaddr", mac.toString());
devices.add(m);
}
return devices;
}
}
