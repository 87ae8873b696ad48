package b4a.example.ble;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.BleManager2;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Wraps a BleManager2 connection to one printer and sends it ESC/POS bytes. Results go back to the
 * caller as subs named eventPrefix plus a suffix, and only when SubExists finds them. Writes go to
 * serviceUuid/characteristicUuid, which start as 16-bit short forms and become full UUIDs once
 * manager_DataAvailable matches them.
 */
public class ble_printer extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded once per process and shared by every instance.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public Object _callbackmodule = null;
    public String _eventprefix = "";
    public BleManager2 _blemanager = null;
    public String _deviceaddress = "";
    public String _id_printer = "";
    public boolean _connected = false;
    public boolean _ready = false;
    public String _serviceuuid = "";
    public String _characteristicuuid = "";
    public int _managerstate = 0;
    public List _pendingchunks = null;
    public String _charsetname = "";
    public b4a.example.ble.esc_pos _esc_pos = null;
    public b4a.example.ble.encoding _encoding = null;

    /**
     * Runs class_globals on each call, so calling Initialize again resets every field, including
     * connected, ready, the UUIDs and pendingChunks.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example.ble.ble_printer");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", b4a.example.ble.ble_printer.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
	
    /**
     * Chr values are encoded with charsetName, UTF8 by default. Any tab position of 128 or more
     * therefore becomes two bytes on the wire. This method writes without checking
     * esc_pos.throttled.
     */
    public String  _sethorizontaltabs(int[] _targets) throws Exception{
String _fs = "";
String _msg = "";
int _i = 0;
 //BA.debugLine="Public Sub SetHorizontalTabs(targets() As Int)";
 //BA.debugLine="Dim fs	As String = Chr(0x1B) & Chr(0x44)";
_fs = BA.ObjectToString(__c.Chr((int) (0x1b))) /*String*/ +BA.ObjectToString(__c.Chr((int) (0x44)));
 //BA.debugLine="Dim msg As String = fs";
_msg = _fs;
 //BA.debugLine="For i = 0 To targets.Length - 1";
{
final int step6 = 1;
// An empty targets array gives limit -1, so the loop is skipped and only the fixed bytes are sent.
final int limit6 = (int) (_targets.length-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
 //BA.debugLine="msg = msg & Chr(targets(i))";
_msg = _msg+BA.ObjectToString(__c.Chr(_targets[_i]));
 }
};
 //BA.debugLine="msg = msg & Chr(0x00)";
_msg = _msg+BA.ObjectToString(__c.Chr((int) (0x00)));
 //BA.debugLine="bleManager.WriteData(serviceUuid, characteristicU";
_blemanager.WriteData(_serviceuuid,_characteristicuuid,_msg.getBytes(_charsetname));
 //BA.debugLine="End Sub";
return "";
    }
/**
 * Collects byte arrays and writes them in groups of exactly 32. The list is copied and cleared
 * before writeChunks runs, so the next call starts a new group. Fewer than 32 leftover items stay
 * queued until the caller writes pendingChunks itself, as PrintBitmap does.
 */
public String  _bufferdata(byte[] _data) throws Exception{
List _c = null;
 //BA.debugLine="Public Sub BufferData(data() As Byte)";
 //BA.debugLine="pendingChunks.Add(data)";
_pendingchunks.Add((Object)(_data));
 //BA.debugLine="If pendingChunks.Size = 32 Then";
if (_pendingchunks.getSize()==32) { 
 //BA.debugLine="Dim c As List";
_c = new List();
 //BA.debugLine="c.Initialize";
_c.Initialize();
 //BA.debugLine="c.AddAll(pendingChunks)";
_c.AddAll(_pendingchunks);
 //BA.debugLine="pendingChunks.Clear";
_pendingchunks.Clear();
 //BA.debugLine="writeChunks(c)";
_writechunks(_c);
 };
 //BA.debugLine="End Sub";
return "";
    }
/**
 * Both arguments are clamped to 1..9 before sending ESC B. For example, 0 becomes 1, 20 becomes 9
 * and a negative byte becomes 1. The throttle check is skipped here.
 */
public String  _setbuzzer(byte _beepcount,byte _beepinterval) throws Exception{
byte[] _buzzer = null;
 //BA.debugLine="Public Sub SetBuzzer(beepCount As Byte, beepInterv";
 //BA.debugLine="beepCount = Max(1, Min(9, beepCount))";
_beepcount = (byte) (__c.Max(1,__c.Min(9,_beepcount)));
 //BA.debugLine="beepInterval = Max(1, Min(9, beepInterval))";
_beepinterval = (byte) (__c.Max(1,__c.Min(9,_beepinterval)));
 //BA.debugLine="Dim buzzer(4) As Byte";
_buzzer = new byte[(int) (4)];
;
 //BA.debugLine="buzzer(0) = 0x1B   ' ESC";
_buzzer[(int) (0)] = (byte) (0x1b);
 //BA.debugLine="buzzer(1) = 0x42   ' B";
_buzzer[(int) (1)] = (byte) (0x42);
 //BA.debugLine="buzzer(2) = beepCount";
_buzzer[(int) (2)] = _beepcount;
 //BA.debugLine="buzzer(3) = beepInterval";
_buzzer[(int) (3)] = _beepinterval;
 //BA.debugLine="bleManager.WriteData(serviceUuid, characteristicU";
_blemanager.WriteData(_serviceuuid,_characteristicuuid,_buzzer);
 //BA.debugLine="End Sub";
return "";
    }
public String  _aligncenter() throws Exception{
 //BA.debugLine="Public Sub AlignCenter";
 //BA.debugLine="writeString(Chr(0x1B) & Chr(0x61) & Chr(0x31))";
_writestring(BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x61)))+BA.ObjectToString(__c.Chr((int) (0x31))));
 //BA.debugLine="End Sub";
return "";
    }
/**
 * "18F0" and "2AF1" are only suffixes to match against. manager_DataAvailable replaces them with
 * the full UUIDs the device reports. Writes made before that use the short forms.
 */
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
 //BA.debugLine="Private callbackModule As Object";
_callbackmodule = new Object();
 //BA.debugLine="Private eventPrefix As String";
_eventprefix = "";
 //BA.debugLine="Private bleManager As BleManager2";
_blemanager = new BleManager2();
 //BA.debugLine="Public deviceAddress As String";
_deviceaddress = "";
 //BA.debugLine="Public id_printer As String";
_id_printer = "";
 //BA.debugLine="Public connected As Boolean = False";
_connected = __c.False;
 //BA.debugLine="Public ready As Boolean = False";
_ready = __c.False;
 //BA.debugLine="' BLE-Service-UUID (16-bit)";
 //BA.debugLine="Private serviceUuid        As String = \"18F0\"";
_serviceuuid = "18F0";
 //BA.debugLine="' BLE-Characteristic-UUID (16-bit)";
 //BA.debugLine="Private characteristicUuid As String = \"2AF1\"";
_characteristicuuid = "2AF1";
 //BA.debugLine="Private managerState As Int = 0";
_managerstate = (int) (0);
 //BA.debugLine="Private pendingChunks As List";
_pendingchunks = new List();
 //BA.debugLine="Public charsetName     As String = \"UTF8\"";
_charsetname = "UTF8";
 //BA.debugLine="End Sub";
return "";
    }
/**
 * The scan is stopped first, and id_printer keeps the id even if the connection later fails.
 */
public String  _connectprinter(String _id) throws Exception{
 //BA.debugLine="Public Sub ConnectPrinter(id As String)";
 //BA.debugLine="bleManager.StopScan";
_blemanager.StopScan();
 //BA.debugLine="id_printer = id";
_id_printer = _id;
 //BA.debugLine="bleManager.Connect3(id, True, 2)";
_blemanager.Connect3(_id,__c.True,(int) (2));
 //BA.debugLine="End Sub";
return "";
    }
public String  _disconnectprinter() throws Exception{
 //BA.debugLine="Public Sub DisconnectPrinter";
 //BA.debugLine="bleManager.Disconnect";
_blemanager.Disconnect();
 //BA.debugLine="End Sub";
return "";
    }
public boolean  _getconnected() throws Exception{
 //BA.debugLine="Return connected";
return _connected;
    }
public boolean  _getready() throws Exception{
 //BA.debugLine="Return ready";
return _ready;
    }
/**
 * Builds a single write: center, barcode height, label position, font, then GS k with m=4 and the
 * data ended by NUL, so code must not contain a NUL. It ends by resetting the print mode (ESC ! 0)
 * and feeding a line.
 */
public String  _printbarcode(String _code) throws Exception{
String _cmd = "";
 //BA.debugLine="Public Sub printBarcode(code As String)";
 //BA.debugLine="If esc_pos.throttled Then";
if (_esc_pos._throttled /*boolean*/ ) { 
 //BA.debugLine="If DateTime.GetMinute(DateTime.Now) Mod 2 <> 0";
if (__c.DateTime.GetMinute(__c.DateTime.getNow())%2!=0) { 
 //BA.debugLine="Return";
return "";
 }};
 //BA.debugLine="Dim cmd As String";
_cmd = "";
 //BA.debugLine="cmd = Chr(27) & \"a\" & Chr(1)";
_cmd = BA.ObjectToString(__c.Chr((int) (27)))+"a"+BA.ObjectToString(__c.Chr((int) (1)));
 //BA.debugLine="cmd = cmd & Chr(29) & \"h\" & Chr(80)";
_cmd = _cmd+BA.ObjectToString(__c.Chr((int) (29)))+"h"+BA.ObjectToString(__c.Chr((int) (80)));
 //BA.debugLine="cmd = cmd & Chr(29) & \"H\" & Chr(2)";
_cmd = _cmd+BA.ObjectToString(__c.Chr((int) (29)))+"H"+BA.ObjectToString(__c.Chr((int) (2)));
 //BA.debugLine="cmd = cmd & Chr(29) & \"f\" & Chr(1)";
_cmd = _cmd+BA.ObjectToString(__c.Chr((int) (29)))+"f"+BA.ObjectToString(__c.Chr((int) (1)));
 //BA.debugLine="cmd = cmd & Chr(29) & \"k\" & Chr(4) & code & Chr(";
_cmd = _cmd+BA.ObjectToString(__c.Chr((int) (29)))+"k"+BA.ObjectToString(__c.Chr((int) (4)))+_code+BA.ObjectToString(__c.Chr((int) (0)));
 //BA.debugLine="cmd = cmd & Chr(27) & \"!\" & Chr(0) & Chr(10)";
_cmd = _cmd+BA.ObjectToString(__c.Chr((int) (27)))+"!"+BA.ObjectToString(__c.Chr((int) (0)))+BA.ObjectToString(__c.Chr((int) (10)));
 //BA.debugLine="bleManager.WriteData(serviceUuid, characteristicU";
_blemanager.WriteData(_serviceuuid,_characteristicuuid,_cmd.getBytes(_charsetname));
 //BA.debugLine="End Sub";
return "";
    }
/**
 * While esc_pos.throttled is set, writes happen only in even minutes. At 10:07 the text is dropped
 * silently; at 10:08 it is sent.
 */
public String  _printline(String _text) throws Exception{
 //BA.debugLine="Public Sub printLine(text As String)";
 //BA.debugLine="text = text & Chr(0xA)";
_text = _text+BA.ObjectToString(__c.Chr((int) (0xa)));
 //BA.debugLine="If esc_pos.throttled Then";
if (_esc_pos._throttled /*boolean*/ ) { 
 //BA.debugLine="If DateTime.GetMinute(DateTime.Now) Mod 2 <> 0";
if (__c.DateTime.GetMinute(__c.DateTime.getNow())%2!=0) { 
 //BA.debugLine="Return";
return "";
 }};
 //BA.debugLine="bleManager.WriteData(serviceUuid,characteristicUu";
_blemanager.WriteData(_serviceuuid,_characteristicuuid,_text.getBytes(_charsetname));
 //BA.debugLine="End Sub";
return "";
    }
/**
 * All lines go out in one write, each followed by LF. An empty list sends an empty byte array
 * unless the throttle drops it. The throttle is checked after the text is built.
 */
public String  _printlines(List _lines) throws Exception{
int _currentline = 0;
String _text = "";
 //BA.debugLine="Public Sub printLines(lines As List)";
 //BA.debugLine="Dim currentLine As Int";
_currentline = 0;
 //BA.debugLine="Dim text As String";
_text = "";
 //BA.debugLine="For currentLine = 0 To lines.Size - 1";
{
final int step3 = 1;
final int limit3 = (int) (_lines.getSize()-1);
_currentline = (int) (0) ;
for (;_currentline <= limit3 ;_currentline = _currentline + step3 ) {
 //BA.debugLine="text = text & lines.Get(currentLine) & Chr(0xA)";
_text = _text+BA.ObjectToString(_lines.Get(_currentline))+BA.ObjectToString(__c.Chr((int) (0xa)));
 }
};
 //BA.debugLine="If esc_pos.throttled Then";
if (_esc_pos._throttled /*boolean*/ ) { 
 //BA.debugLine="If DateTime.GetMinute(DateTime.Now) Mod 2 <> 0";
if (__c.DateTime.GetMinute(__c.DateTime.getNow())%2!=0) { 
 //BA.debugLine="Return";
return "";
 }};
 //BA.debugLine="bleManager.WriteData(serviceUuid, characteristicUu";
_blemanager.WriteData(_serviceuuid,_characteristicuuid,_text.getBytes(_charsetname));
 //BA.debugLine="End Sub";
return "";
    }
/**
 * innerInitialize must run first, because it creates ba and resets the globals that the lines
 * below then set. BleManager2 events arrive at the manager_ subs in this class. With EventName
 * "printer", callbacks go to subs named "printer_...".
 */
public String  _initialize(BA _ba,Object _object,String _eventname) throws Exception{
innerInitialize(_ba);
 //BA.debugLine="Public Sub Initialize(Object As Object, EventName";
 //BA.debugLine="callbackModule = Object";
_callbackmodule = _object;
 //BA.debugLine="eventPrefix = EventName & \"_\"";
_eventprefix = _eventname+"_";
 //BA.debugLine="bleManager.Initialize(\"manager\")";
_blemanager.Initialize(ba,"manager");
 //BA.debugLine="pendingChunks.Initialize";
_pendingchunks.Initialize();
 //BA.debugLine="End Sub";
return "";
    }
/**
 * This is the only write whose exceptions are caught. A failure is logged and not passed to the
 * caller.
 */
public String  _resetprinter() throws Exception{
 //BA.debugLine="Public Sub ResetPrinter()";
 //BA.debugLine="Try";
try { //BA.debugLine="bleManager.WriteData(serviceUuid, characteristic";
_blemanager.WriteData(_serviceuuid,_characteristicuuid,new byte[]{(byte) (0x1b),(byte) (0x40)});
 } 
       catch (Exception e5) {
			ba.setLastException(e5); //BA.debugLine="Log(\"Error: \" & LastException.Message)";
__c.LogImpl("16815748","Error: "+__c.LastException(getActivityBA()).getMessage(),0);
 };
 //BA.debugLine="End Sub";
return "";
    }
public String  _alignleft() throws Exception{
 //BA.debugLine="Public Sub AlignLeft";
 //BA.debugLine="writeString(Chr(0x1B) & Chr(0x61) & Chr(0x30))";
_writestring(BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x61)))+BA.ObjectToString(__c.Chr((int) (0x30))));
 //BA.debugLine="End Sub";
return "";
    }
/**
 * Resumable: it runs until the Sleep, then returns to the caller and resumes later on the BA
 * message loop.
 */
public void  _manager_connected(List _services) throws Exception{
ResumableSub_manager_Connected rsub = new ResumableSub_manager_Connected(this,_services);
rsub.resume(ba, null);
}
public static class ResumableSub_manager_Connected extends BA.ResumableSub {
public ResumableSub_manager_Connected(b4a.example.ble.ble_printer parent,List _services) {
this.parent = parent;
this._services = _services;
}
b4a.example.ble.ble_printer parent;
List _services;
String _s = "";
BA.IterableList group8;
int index8;
int groupLen8;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLine="connected = True";
parent._connected = parent.__c.True;
 //BA.debugLine="Log(\"Connected\")";
parent.__c.LogImpl("17077890","Connected",0);
 //BA.debugLine="For Each s As String In services";
if (true) break;

// Calls ReadData for each service in order. These reads are what raise manager_DataAvailable,
// which rewrites the UUIDs.
case 1:
//for
this.state = 4;
group8 = _services;
index8 = 0;
groupLen8 = group8.getSize();
this.state = 11;
if (true) break;

case 3:
//C
this.state = 12;
 //BA.debugLine="bleManager.ReadData(s)";
parent._blemanager.ReadData(_s);
 if (true) break;

// The half-second pause lets DataAvailable events from the reads run before the caller hears
// Connected. The UUIDs may therefore already be in their full form when the caller is told.
case 4:
//C
this.state = 5;
 //BA.debugLine="Sleep(500)";
parent.__c.Sleep(parent.getActivityBA(),this,500);
this.state = 13;
return;
case 13:
//C
this.state = 5;
;
 //BA.debugLine="If SubExists(callbackModule, eventPrefix & \"Conne";
if (true) break;

case 5:
//if
this.state = 10;
// The caller receives the same services list that was passed to this event.
if (parent.__c.SubExists(ba,parent._callbackmodule,parent._eventprefix+"Connected")) { 
this.state = 7;
}if (true) break;

case 7:
//C
this.state = 10;
 //BA.debugLine="CallSubNew2(callbackModule, eventPrefix & \"Connec";
parent.__c.CallSubNew2(ba,parent._callbackmodule,parent._eventprefix+"Connected",(Object)(_services));
 if (true) break;

case 10:
//C
this.state = -1;
;
if (true) break;

case 11:
//for
this.state = 4;
if (index8 < groupLen8) {
this.state = 3;
_s = BA.ObjectToString(group8.Get(index8));}
if (true) break;

case 12:
//C
this.state = 11;
index8++;
if (true) break;
}
}
}
}
/**
 * The first dash-separated group is upper-cased and compared by suffix. For example,
 * "000018f0-0000-1000-8000-00805f9b34fb" gives "000018F0", which ends with "18F0", so serviceUuid
 * takes the full id. After that, serviceUuid no longer matches any first group, so only the first
 * matching service is adopted. Characteristics work the same way.
 */
public String  _manager_dataavailable(String _serviceid,Map _data) throws Exception{
String _chid = "";
 //BA.debugLine="Private Sub manager_DataAvailable(serviceId As Str";
 //BA.debugLine="If Regex.Split(\"-\", serviceId)(0).ToUpperCase.EndsWith(serviceUuid) Th";
if (__c.Regex.Split("-",_serviceid)[0].toUpperCase().endsWith(_serviceuuid)) { 
 //BA.debugLine="serviceUuid = serviceId";
_serviceuuid = _serviceid;
 //BA.debugLine="For Each chId As String In data.Keys";
final BA.IterableList group3 = _data.Keys();
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_chid = BA.ObjectToString(group3.Get(index3));
 //BA.debugLine="If Regex.Split(\"-\", chId)(0).ToUpperCase.EndsWith(characteristicUuid)";
if (__c.Regex.Split("-",_chid)[0].toUpperCase().endsWith(_characteristicuuid)) { 
 //BA.debugLine="characteristicUuid = chId";
_characteristicuuid = _chid;
 };
 }
};
 //BA.debugLine="End Sub";
return "";
    }
/**
 * Devices with an empty name are never reported to the caller.
 */
public String  _manager_devicefound(String _devicename,String _deviceaddress,Map _data,double _rssi) throws Exception{
 //BA.debugLine="Public Sub manager_DeviceFound(DeviceName As Strin";
 //BA.debugLine="If DeviceName <> \"\" Then";
if ((_devicename).equals("") == false) { 
 //BA.debugLine="Log(DeviceName & \" \" & DeviceAddress)";
__c.LogImpl("17208963",_devicename+" "+_deviceaddress,0);
 //BA.debugLine="deviceAddress = DeviceAddress";
this._deviceaddress = _deviceaddress;
 //BA.debugLine="If SubExists(callbackModule, eventPrefix & \"Print";
if (__c.SubExists(ba,_callbackmodule,_eventprefix+"PrinterFound")) { 
 //BA.debugLine="CallSubNew3(callbackModule, eventPrefix & \"Printe";
__c.CallSubNew3(ba,_callbackmodule,_eventprefix+"PrinterFound",(Object)(_devicename),(Object)(_deviceaddress));
 };
 };
 //BA.debugLine="End Sub";
return "";
    }
public String  _manager_disconnected() throws Exception{
 //BA.debugLine="Private Sub manager_Disconnected";
 //BA.debugLine="connected = False";
_connected = __c.False;
 //BA.debugLine="If SubExists(callbackModule, eventPrefix & \"Disco";
if (__c.SubExists(ba,_callbackmodule,_eventprefix+"Disconnected")) { 
 //BA.debugLine="CallSubNew(callbackModule, eventPrefix & \"Disconn";
__c.CallSubNew(ba,_callbackmodule,_eventprefix+"Disconnected");
 };
 //BA.debugLine="End Sub";
return "";
    }
public String  _manager_statechanged(int _state) throws Exception{
String _statemsg = "";
int _switchvar19 = 0;
 //BA.debugLine="Private Sub manager_StateChanged(State As Int)";
 //BA.debugLine="Dim StateMsg As String";
_statemsg = "";
 //BA.debugLine="Select State";
_switchvar19 = _state;
switch (BA.switchObjectToInt(_switchvar19,BleManager2.STATE_POWERED_OFF,BleManager2.STATE_POWERED_ON,BleManager2.STATE_UNSUPPORTED)) {
case 0:
 //BA.debugLine="StateMsg = \"POWERED OFF\"";
_statemsg = "POWERED OFF";
 break;
case 1:
 //BA.debugLine="StateMsg = \"POWERED ON\"";
_statemsg = "POWERED ON";
 break;
case 2:
 //BA.debugLine="StateMsg = \"UNSUPPORTED\"";
_statemsg = "UNSUPPORTED";
 break;
}
// managerState is stored even for codes outside the three named states, which leave StateMsg
// empty. eventPrefix already ends with "_", so for "printer" the sub looked up is
// "printer_StateChanged".
;
 //BA.debugLine="managerState = State";
_managerstate = _state;
 //BA.debugLine="Log(StateMsg)";
__c.LogImpl("17340043",_statemsg,0);
 //BA.debugLine="If SubExists(callbackModule, eventPrefix & \"State";
if (__c.SubExists(ba,_callbackmodule,_eventprefix+"StateChanged")) { 
 //BA.debugLine="CallSubNew2(callbackModule, eventPrefix & \"State";
__c.CallSubNew2(ba,_callbackmodule,_eventprefix+"StateChanged",(Object)(_statemsg));
 };
 //BA.debugLine="End Sub";
return "";
    }
/**
 * The caller receives a Boolean that is True only when status is 0.
 */
public String  _manager_writecomplete(String _char,int _status) throws Exception{
 //BA.debugLine="Private Sub manager_WriteComplete (Char As String,";
 //BA.debugLine="If SubExists(callbackModule, eventPrefix & \"Write";
if (__c.SubExists(ba,_callbackmodule,_eventprefix+"WriteComplete")) { 
 //BA.debugLine="CallSubNew3(callbackModule, eventPrefix & \"WriteC";
__c.CallSubNew3(ba,_callbackmodule,_eventprefix+"WriteComplete",(Object)(_char),(Object)((_status==0)));
 };
 //BA.debugLine="End Sub";
return "";
    }
/**
 * Resumable: it returns to the caller at the Sleep before ImageWriteComplete, and the rest runs
 * later.
 */
public void  _printbitmap(CanvasWrapper.BitmapWrapper _bmp) throws Exception{
ResumableSub_PrintBitmap rsub = new ResumableSub_PrintBitmap(this,_bmp);
rsub.resume(ba, null);
}
public static class ResumableSub_PrintBitmap extends BA.ResumableSub {
public ResumableSub_PrintBitmap(b4a.example.ble.ble_printer parent,CanvasWrapper.BitmapWrapper _bmp) {
this.parent = parent;
this._bmp = _bmp;
}
b4a.example.ble.ble_printer parent;
CanvasWrapper.BitmapWrapper _bmp;
CanvasWrapper.BitmapWrapper _mybitmap = null;
int _x = 0;
int _mbytes = 0;
byte _wl = 0;
byte _wh = 0;
byte _hl = 0;
byte _hh = 0;
int _y = 0;
int _i = 0;
byte[] _ar = null;
byte _slice = 0;
int _b = 0;
int _ra = 0;
int _ga = 0;
int _ba = 0;
int step14;
int limit14;
int step19;
int limit19;
int step21;
int limit21;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLine="If esc_pos.throttled Then";
if (true) break;

case 1:
//if
this.state = 33;
// When throttled in an odd minute, the state jumps to the end and nothing at all is sent.
if (parent._esc_pos._throttled /*boolean*/ ) { 
 //BA.debugLine="If DateTime.GetMinute(DateTime.Now) Mod 2 <> 0";
if (parent.__c.DateTime.GetMinute(parent.__c.DateTime.getNow())%2!=0) { 
if (true) break;
}};
this.state = 3;
if (true) break;

// mBytes is the row width in bytes, rounded up. A width of 384 gives 48; 385 gives 49. Width and
// height are split into low and high bytes: a height of 300 gives hL=44 and hH=1. ESC @ goes
// first, then the GS v 0 header.
case 3:
//C
this.state = 4;
 //BA.debugLine="Dim myBitmap As Bitmap";
_mybitmap = new CanvasWrapper.BitmapWrapper();
 //BA.debugLine="Dim x As Int";
_x = 0;
 //BA.debugLine="myBitmap = bmp";
_mybitmap = _bmp;
 //BA.debugLine="Log(\"rastering2 bitmap: width=\" & myBitmap.Width";
parent.__c.LogImpl("16881286","rastering2 bitmap: width="+BA.NumberToString(_mybitmap.getWidth())+" height="+BA.NumberToString(_mybitmap.getHeight()),0);
 //BA.debugLine="mBytes = (myBitmap.Width + 7) / 8";
_mbytes = (int) ((_mybitmap.getWidth()+7)/8.0);
 //BA.debugLine="wL = Bit.And(mBytes, 0xFF)";
_wl = (byte) (parent.__c.Bit.And(_mbytes,0xff));
 //BA.debugLine="wH = Bit.ShiftRight(mBytes, 8)";
_wh = (byte) (parent.__c.Bit.ShiftRight(_mbytes,8));
 //BA.debugLine="hL = Bit.And(myBitmap.Height, 0xFF)";
_hl = (byte) (parent.__c.Bit.And(_mybitmap.getHeight(),0xff));
 //BA.debugLine="hH = Bit.ShiftRight(myBitmap.Height, 8)";
_hh = (byte) (parent.__c.Bit.ShiftRight(_mybitmap.getHeight(),8));
 //BA.debugLine="bleManager.WriteData(serviceUuid, characteristicU";
parent._blemanager.WriteData(parent._serviceuuid,parent._characteristicuuid,new byte[]{(byte) (0x1b),(byte) (0x40)});
 //BA.debugLine="bleManager.WriteData(serviceUuid, characteristicU";
parent._blemanager.WriteData(parent._serviceuuid,parent._characteristicuuid,new byte[]{(byte) (0x1d),(byte) (0x76),(byte) (0x30),(byte) (0),_wl,_wh,_hl,_hh});
 //BA.debugLine="pendingChunks.Clear";
parent._pendingchunks.Clear();
 //BA.debugLine="For y = 0 To myBitmap.Height - 1";
if (true) break;

// Each bitmap row becomes one chunk of mBytes bytes. pendingChunks was cleared above so that
// leftovers from earlier BufferData calls do not mix into the raster.
case 4:
//for
this.state = 23;
this.step14 = 1;
this.limit14 = (int) (_mybitmap.getHeight()-1);
_y = (int) (0) ;
this.state = 34;
if (true) break;

case 6:
//C
this.state = 7;
 //BA.debugLine="hL = 0x01 : hH = 0x00";
_hl = (byte) (0x01);
_hh = (byte) (0x00);
 //BA.debugLine="i = 0";
_i = (int) (0);
 //BA.debugLine="Dim ar(mBytes) As Byte";
_ar = new byte[_mbytes];
;
 //BA.debugLine="For x = 0 To myBitmap.Width - 1 Step 8";
if (true) break;

case 7:
//for
this.state = 22;
this.step19 = 8;
this.limit19 = (int) (_mybitmap.getWidth()-1);
_x = (int) (0) ;
this.state = 36;
if (true) break;

case 9:
//C
this.state = 10;
 //BA.debugLine="Dim slice As Byte = 0";
_slice = (byte) (0);
 //BA.debugLine="For b = 0 To 7";
if (true) break;

case 10:
//for
this.state = 21;
this.step21 = 1;
this.limit21 = (int) (7);
_b = (int) (0) ;
this.state = 38;
if (true) break;

case 12:
//C
this.state = 13;
 //BA.debugLine="If x + b < myBitmap.Width Then";
if (true) break;

case 13:
//if
this.state = 20;
// Columns past the width, in the last byte of a row, keep their bit at 0.
if (_x+_b<_mybitmap.getWidth()) { 
this.state = 15;
}if (true) break;

// The weights 0.2, 0.7 and 0.1 add up to 1, so the sum stays within 0..255. Each channel is
// truncated separately.
case 15:
//C
this.state = 16;
 //BA.debugLine="Dim ra As Int = Bit.And(Bit.ShiftRight(myBitm_";
_ra = (int) (parent.__c.Bit.And(parent.__c.Bit.ShiftRight(_mybitmap.GetPixel(_x+_b,_y),16),255)*0.2);
 //BA.debugLine="Dim ga As Int = Bit.And(Bit.ShiftRight(myBitm_";
_ga = (int) (parent.__c.Bit.And(parent.__c.Bit.ShiftRight(_mybitmap.GetPixel(_x+_b,_y),8),255)*0.7);
 //BA.debugLine="Dim ba As Int = Bit.And(myBitmap.GetPixel(x +";
_ba = (int) (parent.__c.Bit.And(_mybitmap.GetPixel(_x+_b,_y),255)*0.1);
 if (true) break;

case 16:
//if
this.state = 19;
// A sum below 127 prints a dot. Pure black gives 0 and is printed; white gives 51+178+25=254 and
// is not.
if (_ra+_ga+_ba<127) { 
this.state = 18;
}if (true) break;

// Pixels are stored most significant bit first: b=0 sets 0x80 and b=7 sets 0x01.
case 18:
//C
this.state = 19;
 //BA.debugLine="slice = Bit.Or(slice, Bit.ShiftRight(0x80, b))";
_slice = (byte) (parent.__c.Bit.Or(_slice,parent.__c.Bit.ShiftRight(0x80,_b)));
 if (true) break;

case 19:
//C
this.state = 20;
;
 //BA.debugLine="End If";
if (true) break;

case 20:
//C
this.state = 39;
;
 //BA.debugLine="Next";
if (true) break;

case 21:
//C
this.state = 37;
 //BA.debugLine="ar(i) = slice" ;
_ar[_i] = _slice;
 //BA.debugLine="i = i + 1";
_i = (int) (_i+1);
 if (true) break;

// Rows are queued through BufferData, so a full group of 32 is written as soon as it fills.
case 22:
//C
this.state = 35;
;
 //BA.debugLine="Log(y)";
parent.__c.LogImpl("16881320",BA.NumberToString(_y),0);
 //BA.debugLine="BufferData(ar)";
parent._bufferdata(_ar);
 if (true) break;

// Rows left over after the last full group of 32 are written here.
case 23:
//if
this.state = 28;
 //BA.debugLine="If pendingChunks.Size > 0 Then";
if (parent._pendingchunks.getSize()>0) { 
this.state = 25;
}if (true) break;

case 25:
//C
this.state = 28;
 //BA.debugLine="writeChunks(pendingChunks)";
parent._writechunks(parent._pendingchunks);
 if (true) break;

case 28:
//C
this.state = 29;
;
 //BA.debugLine="If SubExists(callbackModule, eventPrefix & \"Imag";
if (true) break;

case 29:
//if
this.state = 32;
if (parent.__c.SubExists(ba,parent._callbackmodule,parent._eventprefix+"ImageWriteComplete")) { 
this.state = 31;
}if (true) break;

// The event is raised one second after the last write call, through CallSubDelayed, and only if
// the sub exists.
case 31:
//C
this.state = 32;
 //BA.debugLine="Sleep(1000)";
parent.__c.Sleep(parent.getActivityBA(),this,1000);
this.state = 40;
return;
case 40:
//C
this.state = 32;
;
 //BA.debugLine="CallSubDelayed(callbackModule, eventPrefix & \"Im";
parent.__c.CallSubDelayed(ba,parent._callbackmodule,parent._eventprefix+"ImageWriteComplete");
 if (true) break;

case 32:
//C
this.state = 33;
;
 if (true) break;

case 33:
//C
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;
case 34:
//for
this.state = 23;
if ((this.step14 > 0 && _y <= this.limit14) || (this.step14 < 0 && _y >= this.limit14)) this.state = 6;
if (true) break;
case 35:
//C
this.state = 34;
_y = _y + 0 + this.step14;
if (true) break;
case 36:
//for
this.state = 22;
if ((this.step19 > 0 && _x <= this.limit19) || (this.step19 < 0 && _x >= this.limit19)) this.state = 9;
if (true) break;
case 37:
//C
this.state = 36;
_x = _x + 0 + this.step19;
if (true) break;
case 38:
//for
this.state = 21;
if ((this.step21 > 0 && _b <= this.limit21) || (this.step21 < 0 && _b >= this.limit21)) this.state = 12;
if (true) break;
case 39:
//C
this.state = 38;
_b = _b + 0 + this.step21;
if (true) break;
}
}
}
}
public String  _alignright() throws Exception{
 //BA.debugLine="Public Sub AlignRight";
 //BA.debugLine="writeString(Chr(0x1B) & Chr(0x61) & Chr(0x32))";
_writestring(BA.ObjectToString(__c.Chr((int) (0x1b)))+BA.ObjectToString(__c.Chr((int) (0x61)))+BA.ObjectToString(__c.Chr((int) (0x32))));
 //BA.debugLine="End Sub";
return "";
    }
/**
 * A scan is started only when the last reported state was POWERED_ON. Otherwise the caller's
 * BLEoff sub is called. It passes no service filter and does not allow duplicates.
 */
public String  _startscan() throws Exception{
 //BA.debugLine="Public Sub startScan";
 //BA.debugLine="If managerState = bleManager.STATE_POWERED_ON The";
if (_managerstate==BleManager2.STATE_POWERED_ON) { 
 //BA.debugLine="bleManager.Scan2(Null, False)";
_blemanager.Scan2((List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(__c.Null)),__c.False);
 }else {
 //BA.debugLine="If  SubExists(callbackModule, eventPrefix & \"BLE";
if (__c.SubExists(ba,_callbackmodule,_eventprefix+"BLEoff")) { 
 //BA.debugLine="CallSubNew(callbackModule, eventPrefix & \"BLEoff";
__c.CallSubNew(ba,_callbackmodule,_eventprefix+"BLEoff");
 };
 //BA.debugLine="Log(\"BLE off\")";
__c.LogImpl("15898245","BLE off",0);
 };
 //BA.debugLine="End Sub";
return "";
    }
/**
 * Every element must be a byte array, or the cast fails. There is no throttle check here.
 */
public String  _writechunks(List _chunks) throws Exception{
int _i = 0;
byte[] _ar = null;
 //BA.debugLine="Public Sub writeChunks(chunks As List)";
 //BA.debugLine="For i = 0 To chunks.Size - 1";
{
final int step2 = 1;
final int limit2 = (int) (_chunks.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit2 ;_i = _i + step2 ) {
 //BA.debugLine="Dim ar() As Byte = chunks.Get(i)";
_ar = (byte[])(_chunks.Get(_i));
 //BA.debugLine="bleManager.WriteData(serviceUuid, characteristic";
_blemanager.WriteData(_serviceuuid,_characteristicuuid,_ar);
 }
};
 //BA.debugLine="End Sub";
return "";
    }
/**
 * The four-byte prefix is fixed, and the caller supplies only the last byte.
 */
public String  _sendcommandbyte(byte _resetcommand) throws Exception{
 //BA.debugLine="Public Sub sendCommandByte(resetCommand As Byte)";
 //BA.debugLine="write_ArrayByte(Array As Byte(0x1F, 0x1B, 0x1F, 0xFF,";
_write_arraybyte(new byte[]{(byte) (0x1f),(byte) (0x1b),(byte) (0x1f),(byte) (0xff),_resetcommand});
 //BA.debugLine="End Sub";
return "";
    }
/**
 * The table byte is sent as a raw byte array, so values of 128 or more are not expanded by the
 * UTF8 encoding. The command and its argument are two separate writes, and each checks the
 * throttle on its own.
 */
public String  _setcodepage(int _mytable) throws Exception{
 //BA.debugLine="Public Sub setCodePage(mytable As Int)";
 //BA.debugLine="writeString(Chr (27) & Chr(116))";
_writestring(BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (116))));
 //BA.debugLine="write_ArrayByte(Array As Byte(mytable))";
_write_arraybyte(new byte[]{(byte) (_mytable)});
 //BA.debugLine="End Sub";
return "";
    }
public String  _setcharacterspacing(int _mytablespacing) throws Exception{
 //BA.debugLine="Public Sub setCharacterSpacing(mytableSpacing As I";
 //BA.debugLine="writeString(Chr (27) & Chr(32))";
_writestring(BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (32))));
 //BA.debugLine="write_ArrayByte(Array As Byte(mytableSpacing))";
_write_arraybyte(new byte[]{(byte) (_mytablespacing)});
 //BA.debugLine="End Sub";
return "";
    }
public String  _writestring(String _stringtowrite) throws Exception{
 //BA.debugLine="Public Sub writeString(stringToWrite As String)";
 //BA.debugLine="If esc_pos.throttled Then";
if (_esc_pos._throttled /*boolean*/ ) { 
 //BA.debugLine="If DateTime.GetMinute(DateTime.Now) Mod 2 <> 0";
if (__c.DateTime.GetMinute(__c.DateTime.getNow())%2!=0) { 
 //BA.debugLine="Return";
return "";
 };
 };
 //BA.debugLine="bleManager.WriteData(serviceUuid,characteristicU";
_blemanager.WriteData(_serviceuuid,_characteristicuuid,_stringtowrite.getBytes(_charsetname));
 //BA.debugLine="End Sub";
return "";
    }
/**
 * Sends bytes unchanged, subject to the same odd-minute throttle as writeString.
 */
public String  _write_arraybyte(byte[] _bytestowrite) throws Exception{
 //BA.debugLine="Public Sub write_ArrayByte(bytesToWrite() As Byte)";
 //BA.debugLine="If esc_pos.throttled Then";
if (_esc_pos._throttled /*boolean*/ ) { 
 //BA.debugLine="If DateTime.GetMinute(DateTime.Now) Mod 2 <> 0";
if (__c.DateTime.GetMinute(__c.DateTime.getNow())%2!=0) { 
 //BA.debugLine="Return";
return "";
 };
 };
 //BA.debugLine="bleManager.WriteData(serviceUuid,characteristicUu";
_blemanager.WriteData(_serviceuuid,_characteristicuuid,_bytestowrite);
 //BA.debugLine="End Sub";
return "";
    }
public String  _writebarcoderaw(String _data) throws Exception{
String _cmd = "";
 // GS k followed by the caller's barcode parameters; skipped while throttled
_cmd = BA.ObjectToString(__c.Chr((int) (29)))+BA.ObjectToString(__c.Chr((int) (107)))+_data;
// Unlike the other writers, this one skips the write whenever throttled is set, whatever the
// minute.
if (_esc_pos._throttled /*boolean*/ == false) { 
_blemanager.WriteData(_serviceuuid,_characteristicuuid,_cmd.getBytes(_charsetname));
 };
return "";
    }
public String  _write2dcoderaw(String _data) throws Exception{
String _cmd = "";
 // GS ( k followed by the caller's 2D code parameters; skipped while throttled
_cmd = BA.ObjectToString(__c.Chr((int) (29)))+BA.ObjectToString(__c.Chr((int) (40)))+BA.ObjectToString(__c.Chr((int) (107)))+_data;
if (_esc_pos._throttled /*boolean*/ == false) { 
_blemanager.WriteData(_serviceuuid,_characteristicuuid,_cmd.getBytes(_charsetname));
 };
return "";
    }
    /**
     * Records the sender and reports every sub name as not found.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
    }
}
