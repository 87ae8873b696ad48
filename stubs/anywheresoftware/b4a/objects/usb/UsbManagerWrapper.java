// Replaces the runtime library's UsbManager wrapper over Android's UsbManager.
package anywheresoftware.b4a.objects.usb;

import android.content.Context;
import android.hardware.usb.UsbManager;

import anywheresoftware.b4a.BA;

public class UsbManagerWrapper {
    public Object[] GetDevices() {
        UsbManager usb = (UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE);
        return usb.getDeviceList().values().toArray();
    }
}
