/*
 * Sets up the app's main page and routes its traffic. When the page is created it loads the
 * layout, registers the NFC read and write pages, starts the BLE printer and starts an HTTP server
 * on port 8888. The printer's state and discovery events drive scanning and connecting. A JSON
 * print request given to _api_print reaches the printer as lines of text plus ESC/POS QR commands.
 * NFC reads are pushed into the WebView as a script call.
 */
package org.valdevia.salesterminal.bluetooth.app;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub table shared by every instance of the class; the first instance to initialize fills it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Builds the BA only once; the class_globals event below is still raised on every call.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "org.valdevia.salesterminal.bluetooth.app.b4xmainpage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 @Override
 public Object callSub(String sub, Object sender, Object[] args) throws Exception {
	BA.senderHolder.set(sender);
	return BA.SubDelegator.SubNotFound;
}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webview1 = null;
public nfcread _nfcreadpage = null;
public nfcwrite _nfcwritepage = null;
public b4a.example.ble.ble_printer _printer = null;
public mhttp _mhttp = null;
public utils _util = null;
public String _nfc_last_read = "";
public String _nfc_last_operation = "";

/**
 * Gives each field a fresh instance; the pages, printer, server and utils are only initialized
 * later, in _initialize and _b4xpage_created.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_webview1 = new anywheresoftware.b4a.objects.WebViewWrapper();
_nfcreadpage = new nfcread();
_nfcwritepage = new nfcwrite();
_printer = new b4a.example.ble.ble_printer();
_mhttp = new mhttp();
_util = new utils();
_nfc_last_read = "";
_nfc_last_operation = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA ba) throws Exception{
innerInitialize(ba);
// Must follow innerInitialize, because utils is initialized with this page's BA, which exists only
// from then on.
_util._initialize(this.ba);
return "";
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
anywheresoftware.b4a.objects.collections.Map _settings = null;
_root = _root1;
_root.LoadLayout("MainPage",ba);
_nfcreadpage._initialize(ba);
b4xpages._addpage(ba,"NFCRead",_nfcreadpage);
_nfcwritepage._initialize(ba);
b4xpages._addpage(ba,"NFCWrite",_nfcwritepage);
// The event name printer makes the printer's events arrive here as _printer_statechanged and
// _printer_printerfound.
_printer._initialize(ba,this,"printer");
_settings = new anywheresoftware.b4a.objects.collections.Map();
_settings.Initialize();
// Serves on port 8888 with an escposprinter and an empty settings map; _start must come after this
// initialize call.
_mhttp._initialize(ba,(int) (8888),new escposprinter(),_settings);
_mhttp._start();
return "";
}
public String  _printer_statechanged(String _state) throws Exception{
// Only the powered-on state starts a scan; any other state string is ignored.
if (_state.equals("POWERED ON")) { 
_printer._startscan();
 };
return "";
}
public String  _printer_printerfound(String _name,String _address) throws Exception{
// Connects to each printer that is found, with no check of its name.
_printer._connectprinter(_address);
return "";
}
// Publishes the card to the page in the WebView
public String  _nfc_read_publish_to_webview(String _tagid,String _tagtext) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("tagId"),(Object)(_tagid));
_m.Put((Object)("tagText"),(Object)(_tagtext));
// The map becomes JSON and is run as script in the page: tagId 4A1B and text balance 12.50 load
// javascript:nfc_read_publish({"tagId":"4A1B","tagText":"balance 12.50"}), with the keys in the
// order they were put.
_webview1.LoadUrl("javascript:nfc_read_publish("+_util._maptojson(_m)+")");
return "";
}
// Prints txt line by line; the QR code of qrcodeContent is printed where qrcodeTag stands in txt
public String  _api_print(String _json) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
String _txt = "";
String _qrcodetag = "";
String _qrcodecontent = "";
int _pos = 0;
_m = _util._jsontomap(_json);
_txt = BA.ObjectToString(_m.GetDefault((Object)("txt"),(Object)("")));
_qrcodetag = BA.ObjectToString(_m.GetDefault((Object)("qrcodeTag"),(Object)("")));
_qrcodecontent = BA.ObjectToString(_m.GetDefault((Object)("qrcodeContent"),(Object)("")));
// Stays -1 unless both tag and content are given and the tag occurs in txt; in every other case
// the whole text prints as lines with no QR code.
_pos = (int) (-1);
if ((_qrcodetag).equals("") == false && (_qrcodecontent).equals("") == false) { 
// Only the first occurrence of the tag is used.
_pos = _txt.indexOf(_qrcodetag);
 };
if (_pos>-1) { 
// Example: txt A\n@QR@\né with tag @QR@ gives pos 2. A\n prints first, then the QR code, then \né,
// which prints an empty line and then é.
_printlines(_txt.substring((int) (0),_pos));
_printqrcode(_qrcodecontent);
_printlines(_txt.substring(_pos+_qrcodetag.length()));
 }else {
_printlines(_txt);
 };
return "";
}
public String  _printlines(String _txt) throws Exception{
anywheresoftware.b4a.objects.collections.List _lines = null;
// Empty text sends nothing to the printer.
if ((_txt).equals("")) { 
return "";};
// Splits at each newline and drops a trailing empty piece, so A\n prints the single line A.
_lines = anywheresoftware.b4a.keywords.Common.ArrayToList(anywheresoftware.b4a.keywords.Common.Regex.Split("\n",_txt));
_printer._printlines(_lines);
return "";
}
// ESC/POS QR code: model 2, module size 6, store the data (its UTF-8 bytes), print it
// Sent through a single-byte charset so that each command and data byte reaches the printer as one byte
public String  _printqrcode(String _content) throws Exception{
int _len = 0;
byte[] _data = null;
String _charset = "";
// Data is counted after UTF-8 encoding, so a ç counts as two bytes.
_data = _content.getBytes("UTF8");
// Each command starts with the count of the bytes after it, low byte first, then high byte. Here
// that is 3 for the bytes 49, 80, 48, plus the data. For example, ç and 129 letters A give 131
// data bytes and len 134, which is sent as 134 and 0.
_len = (int) (_data.length+3);
// Saved so the printer's charset can be set back once the code is sent.
_charset = _printer._charsetname;
_printer._charsetname = "ISO-8859-1";
_printer._write2dcoderaw(_chr(4)+_chr(0)+_chr(49)+_chr(65)+_chr(50)+_chr(0));
_printer._write2dcoderaw(_chr(3)+_chr(0)+_chr(49)+_chr(67)+_chr(6));
// Each data byte becomes one char through ISO-8859-1, which the printer charset set above turns
// back into the same byte.
_printer._write2dcoderaw(_chr(_len%256)+_chr(_len/256)+_chr(49)+_chr(80)+_chr(48)+anywheresoftware.b4a.keywords.Common.BytesToString(_data,(int) (0),_data.length,"ISO-8859-1"));
_printer._write2dcoderaw(_chr(3)+_chr(0)+_chr(49)+_chr(81)+_chr(48));
_printer._charsetname = _charset;
return "";
}
private String _chr(int _code) {
// Turns a code into a one-character string.
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_code));
}
}
