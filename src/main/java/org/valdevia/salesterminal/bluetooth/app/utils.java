/*
 * A grab-bag of helpers for the terminal app: number and text formatting, date and time strings,
 * JSON conversion, device identification, USB and serial-port access, network checks, an HTTP form
 * POST that yields parsed JSON, and a payment-app launch. _initialize must run first, because it
 * creates the BA and runs _class_globals, which builds the parser, generator, string helpers and
 * socket used by most methods. _jsonparser and _jsongenerator are shared and re-initialized on
 * every call. Every date helper sets the DateTime date format before formatting or parsing. The
 * device ID path runs _getdeviceid, then _getmacaddress and _getnetworkdevices, then the
 * android_id setting, and finally _getdrmdeviceid and getUniqueID.
 */
package org.valdevia.salesterminal.bluetooth.app;

import android.content.Intent;
import android.media.MediaDrm;

import android_uart_api.PortFinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.object.B4XEncryption;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.objects.usb.UsbManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.util.Base64;
import java.util.UUID;

public class utils extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Static sub lookup table. The first instance to initialize fills it, and every later instance
	 * reuses it.
	 */
	private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only on the first call, so calling again keeps the existing one. It then runs
     * _class_globals, through reflection in shell mode and as a raised event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "org.valdevia.salesterminal.bluetooth.app.utils");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", org.valdevia.salesterminal.bluetooth.app.utils.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
//The JSON parser object.
public anywheresoftware.b4a.objects.collections.JSONParser _jsonparser = null;
//The JSON generator object.
public anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongenerator = null;
public anywheresoftware.b4a.objects.StringUtils _strutils = null;
public anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _server = null;
public b4a.StringFunctions2.stringfunctions2 _stringfunctions = null;
public b4a.example.dateutils _dateutils = null;
public b4a.example.ble.esc_pos _esc_pos = null;
public b4a.example.ble.encoding _encoding = null;
public org.valdevia.salesterminal.bluetooth.app.main_2 _main_2 = null;
public org.valdevia.salesterminal.bluetooth.app.starter _starter = null;
public org.valdevia.salesterminal.bluetooth.app.b4xpages _b4xpages = null;
public org.valdevia.salesterminal.bluetooth.app.b4xcollections _b4xcollections = null;
public org.valdevia.salesterminal.bluetooth.app.httputils2service _httputils2service = null;
public org.valdevia.salesterminal.bluetooth.app.xuiviewsutils _xuiviewsutils = null;
/**
 * Value that getUniqueID returns when the DRM lookup fails, so _getdeviceid sees an empty ID.
 */
private String initialVal = "";
// The host that _hasinternetconnection pings
public String _pinghost = "";
/**
 * Pairs a string sort key with the original item so that _sortlistbykey can sort by the key and
 * then return the items themselves.
 */
public static class _sorthelper{
public boolean IsInitialized;
public String SortKey;
public Object Value;
public void Initialize() {
IsInitialized = true;
SortKey = "";
Value = new Object();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Must be called before any other method, because until then the helper fields are null.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Parses as a double and truncates toward zero, so "12.9" gives 12 and "-3.7" gives -3.
 * Non-numeric text throws NumberFormatException and null throws NullPointerException.
 */
public int  _parseintvalue(String _val) throws Exception{
return (int) (Double.parseDouble(_val));
}
public String  _inttostring(int _value) throws Exception{
return ""+BA.NumberToString(_value);
}
/**
 * Always prints exactly two decimals and never uses grouping separators, so "5" gives "5.00" and
 * "1234.5" gives "1234.50".
 */
public String  _formattwodecimals(String _amount) throws Exception{
return __c.NumberFormat2(Double.parseDouble(_amount),(int) (1),(int) (2),(int) (2),__c.False);
}
public String  _formatthreedecimals(String _amount) throws Exception{
return __c.NumberFormat2(Double.parseDouble(_amount),(int) (1),(int) (3),(int) (3),__c.False);
}
/**
 * Makes the result exactly _length characters long. Null is treated as empty text.
 */
public String  _fixedlength(String _s,int _length,boolean _left) throws Exception{
if (_s == null) {
_s = "";
}
// Longer input keeps its leading characters, so ("ABCDEF", 4) gives "ABCD".
if (_s.length()>_length) {
return _s.substring(0,_length);
}
// Shorter input is padded with spaces by stringfunctions2, and _left is passed through to it to
// choose the side.
return _stringfunctions._pad(_s," ",_length,_left);
}
/**
 * Appends each byte of the array to the caller's list as a boxed Byte. The list is changed in
 * place, and the empty return value carries nothing.
 */
public String  _addbytes(anywheresoftware.b4a.objects.collections.List _list1,byte[] _bytearray) throws Exception{
byte _b = (byte)0;
{
final byte[] group2 = _bytearray;
final int groupLen2 = group2.length
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
_b = group2[index2];
_list1.Add((Object)(_b));
 }
};
return "";
}
/**
 * Values below 16 give a single hex digit with no padding, so {0x0A, 0xFF} becomes "AFF".
 */
public String  _bytestohex(byte[] _data) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
byte _b = (byte)0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
{
final byte[] group2 = _data;
final int groupLen2 = group2.length
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
_b = group2[index2];
// The mask with 0xff turns a negative byte into its unsigned value before conversion, so -1
// becomes "ff".
_sb.Append(__c.Bit.ToHexString(__c.Bit.And((int) (_b),0xff))).Append("");
 }
};
return _sb.ToString().trim().toUpperCase();
}
public anywheresoftware.b4a.objects.collections.List  _getusbdevicepaths() throws Exception{
return __c.ArrayToList(new PortFinder().GetAllDevicesPath2());
}
/**
 * Builds an stty command line. For example ("/dev/ttyS1", 9600, 8, "N", 1, "NONE") gives "stty -F
 * /dev/ttyS1 9600 cs8 -parenb -cstopb -crtscts -ixon -ixoff".
 */
public String  _buildsttycommand(String _port,int _baud,int _databits,String _parity,int _stopbits,String _flowcontrol) throws Exception{
String _cmd = "";
_cmd = "stty -F "+_port+" "+BA.NumberToString(_baud)+" cs"+BA.NumberToString(_databits);
// A parity other than N, E or O matches no case, so no parity option is added.
switch (BA.switchObjectToInt(_parity,"N","E","O")) {
case 0: {
_cmd = _cmd+" -parenb";
 break; }
case 1: {
_cmd = _cmd+" parenb -parodd";
 break; }
case 2: {
_cmd = _cmd+" parenb parodd";
 break; }
}
;
// A stop-bit count other than 1 or 2 adds no option.
switch (BA.switchObjectToInt(_stopbits,(int) (1),(int) (2))) {
case 0: {
_cmd = _cmd+" -cstopb";
 break; }
case 1: {
_cmd = _cmd+" cstopb";
 break; }
}
;
// "DTR/DSR" is recognised but adds no option
switch (BA.switchObjectToInt(_flowcontrol,"NONE","RTS/CTS","DTR/DSR","XON/XOFF")) {
case 0: {
_cmd = _cmd+" -crtscts -ixon -ixoff";
 break; }
case 1: {
_cmd = _cmd+" crtscts -ixon -ixoff";
 break; }
case 3: {
_cmd = _cmd+" ixon ixoff -crtscts";
 break; }
}
;
return _cmd;
}
/**
 * Runs once from innerInitialize. It creates the shared helpers and sets the default ping host
 * that _hasinternetconnection uses.
 */
public String  _class_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_jsongenerator = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsonparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_stringfunctions = new b4a.StringFunctions2.stringfunctions2();
_strutils = new anywheresoftware.b4a.objects.StringUtils();
_server = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_pinghost = "8.8.8.8";
return "";
}
/**
 * This class exposes no subs through callSub. It records the sender and always reports
 * SubNotFound.
 */
@Override
public Object callSub(String _sname, Object _sender, Object[] _arg) throws Exception {
	BA.senderHolder.set(_sender);
	return BA.SubDelegator.SubNotFound;
}
/**
 * Splits _path on "/" and creates each missing level under _dir, one level at a time. For example,
 * _dir "/d" with "a/b" checks "/d/a", then "/d/a/b", and calls MakeDir("/d", "a") and then
 * MakeDir("/d", "a/b").
 */
public String  _createdirectories(String _dir,String _path) throws Exception{
String[] _parsedpath = null;
String _buildpath = "";
_parsedpath = __c.Regex.Split("/",_path);
_buildpath = _dir;
for (String _a : _parsedpath) {
_buildpath = __c.File.Combine(_buildpath,_a);
if (__c.Not(__c.File.Exists(_buildpath,""))) { 
// MakeDir takes a path relative to _dir, so the _dir prefix is removed from the accumulated
// absolute path.
__c.File.MakeDir(_dir,_buildpath.replace(_dir+"/",""));
 };
 }
return "";
}
/**
 * Counts the whole days from an input in the form yyyy-MM-dd to now. Text in another format makes
 * DateParse throw.
 */
public int  _date_calc_days_since(String _olddate) throws Exception{
long _oldmillis = 0L;
long _nowmillis = 0L;
__c.DateTime.setDateFormat("yyyy-MM-dd");
_oldmillis = __c.DateTime.DateParse(_olddate);
_nowmillis = __c.DateTime.getNow();
// The parsed date is local midnight, and the cast truncates. Eighteen hours into the following day
// is 1.75 days, which gives 1.
return (int) ((_nowmillis-_oldmillis)/(double)__c.DateTime.TicksPerDay);
}
public String  _getcurrentdate() throws Exception{
__c.DateTime.setDateFormat("yyyy-MM-dd");
return __c.DateTime.Date(__c.DateTime.getNow());
}
public String  _getcurrentseconds() throws Exception{
__c.DateTime.setDateFormat("ss");
return __c.DateTime.Date(__c.DateTime.getNow());
}
/**
 * Returns the signed day count from _date1 to _date2. It returns -1 when either string does not
 * start with digits-dash-digits-dash-digits.
 */
public int  _daysbetween(String _date1,String _date2,boolean _inclusive) throws Exception{
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _mtc1 = null;
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _mtc2 = null;
long _date1_dt = 0L;
long _date2_dt = 0L;
long _daysbetween_ = 0L;
_mtc1 = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
// The regex is anchored only at the start, so trailing text such as a time part is ignored.
_mtc1 = __c.Regex.Matcher("^(\\d+)\\-(\\d+)\\-(\\d+)",_date1);
_mtc2 = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
_mtc2 = __c.Regex.Matcher("^(\\d+)\\-(\\d+)\\-(\\d+)",_date2);
if (_mtc1.Find() && _mtc2.Find()) { 
_date1_dt = dateutils._setdate(getActivityBA(),(int) (Double.parseDouble(_mtc1.Group((int) (1)))),(int) (Double.parseDouble(_mtc1.Group((int) (2)))),(int) (Double.parseDouble(_mtc1.Group((int) (3)))));
_date2_dt = dateutils._setdate(getActivityBA(),(int) (Double.parseDouble(_mtc2.Group((int) (1)))),(int) (Double.parseDouble(_mtc2.Group((int) (2)))),(int) (Double.parseDouble(_mtc2.Group((int) (3)))));
_daysbetween_ = (long) ((_date2_dt-_date1_dt)/(double)__c.DateTime.TicksPerDay);
if (_inclusive) { 
// Inclusive mode widens the count away from zero: 2 becomes 3 and -2 becomes -3. Zero becomes 1.
if (_daysbetween_<0) { 
_daysbetween_ = (long) (_daysbetween_-1);
 }else {
_daysbetween_ = (long) (_daysbetween_+1);
 };
 };
 }else {
return (int) (-1);
 };
return (int) (_daysbetween_);
}
public String  _getcurrentdatetime() throws Exception{
__c.DateTime.setDateFormat("yyyy-MM-dd HH:mm:ss");
return __c.DateTime.Date(__c.DateTime.getNow());
}
/**
 * Gives 14 digits, year through seconds, with no separators.
 */
public String  _getcompacttimestamp() throws Exception{
__c.DateTime.setDateFormat("yyyyMMddHHmmss");
return __c.DateTime.Date(__c.DateTime.getNow());
}
/**
 * Asks the PackageManager, through reflection on the context, whether the device reports the
 * android.hardware.camera feature.
 */
public boolean  _hascamera() throws Exception{
JavaObject _context = null;
JavaObject _packagemanager = null;
_context = new JavaObject();
_context.InitializeContext(ba);
_packagemanager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _context.RunMethod("getPackageManager",(Object[]) __c.Null));
return BA.ObjectToBoolean(_packagemanager.RunMethod("hasSystemFeature",new Object[]{(Object)("android.hardware.camera")}));
}
public Map  _getdeviceinfo() throws Exception{
return __c.createMap(new Object[]{(Object)("Manufacturer"),(Object)(Phone.getManufacturer()),(Object)("Model"),(Object)(Phone.getModel()),(Object)("Product"),(Object)(Phone.getProduct())});
}
/**
 * Encrypts the UTF-8 bytes with B4XEncryption using _getencryptionkey, then Base64-encodes the
 * result so it can travel as text.
 */
public String  _text_encrypt(String _s) throws Exception{
byte[] _b = null;
_b = new B4XEncryption().Encrypt(_s.getBytes("UTF8"),_getencryptionkey());
return _strutils.EncodeBase64(_b);
}
/**
 * Reverses _text_encrypt. Input that is not valid Base64 or was encrypted with another key makes
 * it throw.
 */
public String  _text_decrypt(String _s) throws Exception{
byte[] _b = null;
byte[] _decrypted = null;
_b = _strutils.DecodeBase64(_s);
_decrypted = new B4XEncryption().Decrypt(_b,_getencryptionkey());
return __c.BytesToString(_decrypted,(int) (0),_decrypted.length,"UTF8");
}
/**
 * Both encryption methods read the key here, so changing it leaves earlier ciphertext unreadable.
 */
public String  _getencryptionkey() throws Exception{
return "ENCRYPTION_KEY_PLACEHOLDER";
}
public String  _getcurrenttime() throws Exception{
__c.DateTime.setDateFormat("HH:mm:ss");
return __c.DateTime.Date(__c.DateTime.getNow());
}
/**
 * Starts the POST at once and returns a wrapper that callers Wait For. The result is the server's
 * JSON object as a Map, or an empty Map on HTTP failure or unparsable JSON.
 */
public Common.ResumableSubWrapper  _httppostform(String _url,String[] _params) throws Exception{
ResumableSub_HttpPostForm rsub = new ResumableSub_HttpPostForm(this,_url,_params);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State machine generated for the resumable sub. Each resume call advances state until it reaches
 * a return or a wait, and catchState names the state that handles an exception.
 */
public static class ResumableSub_HttpPostForm extends BA.ResumableSub {
public ResumableSub_HttpPostForm(org.valdevia.salesterminal.bluetooth.app.utils parent,String _url,String[] _params) {
this.parent = parent;
this._url = _url;
this._params = _params;
}
org.valdevia.salesterminal.bluetooth.app.utils parent;
String _url;
String[] _params;
anywheresoftware.b4a.objects.collections.Map _result = null;
org.valdevia.salesterminal.bluetooth.app.httpjob _job = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Exceptions thrown while catchState is nonzero jump to that state instead of leaving the
    // method.
    while (true) {
        try {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

// Sets the request timeout to 10000 ms, then suspends until the job raises jobdone. The map is
// initialized first, so every path returns a usable Map.
case 0:
this.state = 1;
_job = new org.valdevia.salesterminal.bluetooth.app.httpjob();
_result = new anywheresoftware.b4a.objects.collections.Map();
_job._initialize(ba,"",parent);
// Sets a 10000 ms timeout on the request before it is posted.
_job._getrequest().setTimeout((int) (10000));
_result.Initialize();
_job._postform(_url,_params);
// After this wait, the next resume arrives in state 11 with the finished job in result[0].
parent.__c.WaitFor("jobdone", ba, this, _job);
this.state = 11;
return;
// Takes the finished job from result[0] and goes on to check whether it succeeded.
case 11:
this.state = 1;
_job = (org.valdevia.salesterminal.bluetooth.app.httpjob) result[0];
break;

case 1:
this.state = 10;
// When the job failed, this skips the parsing and goes straight to cleanup in state 10.
if (_job._success) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
parent._jsonparser.Initialize(_job._getstring());
break;

case 4:
this.state = 9;
// Arms the catch at state 8 before NextObject runs in state 6.
this.catchState = 8;
this.state = 6;
break;

case 6:
this.state = 9;
this.catchState = 8;
_result = parent._jsonparser.NextObject();
break;

// Parse failure: the error is logged and _result stays the empty Map.
case 8:
this.state = 9;
this.catchState = 0;
parent.__c.LogImpl("616908301","HttpPostJson - error parsing received json from server",Colors.Red);
break;

case 9:
this.state = 10;
this.catchState = 0;
break;

// Always releases the job before returning, whether the request succeeded or failed.
case 10:
this.state = -1;
_job._release();
parent.__c.ReturnFromResumableSub(this,_result);
return;
}
        }
        catch (Exception e) {
            // With no catch armed, the exception goes up to the caller of resume.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
public void  _jobdone(org.valdevia.salesterminal.bluetooth.app.httpjob _job) throws Exception{
}
/**
 * Builds 32 random uppercase hex digits in dash-separated groups of 8-4-4-4-12, 36 characters in
 * all.
 */
public String  _generaterandomid() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
Object[] _segments = null;
int _segmentlen = 0;
int _b = 0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
// hex groups in the form 8-4-4-4-12
_segments = new Object[]{(Object)(8),(Object)(4),(Object)(4),(Object)(4),(Object)(12)};
for (int _i = 0; _i < _segments.length; _i++) {
_segmentlen = (int) (BA.ObjectToNumber(_segments[_i]));
if (_sb.getLength()>0) { 
_sb.Append("-");
 };
for (int _j = 1; _j <= _segmentlen; _j++) {
// Rnd's upper bound is exclusive, so the value is 0 to 15.
_b = __c.Rnd((int) (0),(int) (16));
// Adding 48 maps 0 to 9 onto '0' to '9', and adding 55 maps 10 to 15 onto 'A' to 'F'. For example,
// 10 + 55 = 65 gives 'A'.
if (_b<10) { 
_b = (int) (_b+48);
 }else {
_b = (int) (_b+55);
 };
_sb.Append(BA.ObjectToString(__c.Chr(_b)));
 }
 }
return _sb.ToString();
}
/**
 * Tries three sources in turn, each only when the one before gave an empty string: the MAC
 * address, the android_id setting, then the DRM ID. If all three are empty it shows a toast and
 * returns "".
 */
public String  _getdeviceid() throws Exception{
String _id = "";
_id = _getmacaddress();
// If GetSettings throws, _id stays empty, so the DRM fallback below still runs.
if (_id.equals("")) { 
try {
_id = Phone.GetSettings("android_id");
 } 
       catch (Exception e8) {
			ba.setLastException(e8);
__c.LogImpl("615859719",BA.ObjectToString(__c.LastException(getActivityBA())),0);
 };
if (_id.equals("")) { 
_id = _getdrmdeviceid();
 };
 };
if (_id.equals("")) { 
__c.ToastMessageShow(BA.ObjectToCharSequence("CANT GET DEVICE ID... CONTACT TECH SUPPORT..."),__c.True);
return "";
 };
// Keeps only ASCII letters and digits, so a Base64 DRM ID such as "a1+B2/=" becomes "A1B2".
return _keepalphanumeric(_id).toUpperCase();
}
/**
 * Calls getUniqueID on this object through JavaObject reflection.
 */
public String  _getdrmdeviceid() throws Exception{
return BA.ObjectToString(((JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), this)).RunMethod("getUniqueID",(Object[]) __c.Null));
}
/**
 * Returns true only when one ping to _pinghost gets a reply. It runs a shell process and waits for
 * it, so it blocks the calling thread.
 */
public boolean  _hasinternetconnection() throws Exception{
StringBuilderWrapper _stdout = null;
StringBuilderWrapper _stderr = null;
int _exitcode = 0;
try {
_stdout = new StringBuilderWrapper();
_stderr = new StringBuilderWrapper();
_stdout.Initialize();
_stderr.Initialize();
// The stdout and stderr builders collect the ping output for the check below.
_exitcode = Phone.Shell("ping -c 1 "+_pinghost,(String[]) __c.Null,_stdout.getObject(),_stderr.getObject());
// reachable when ping got its reply (exit code 0) and wrote nothing to stderr
return _exitcode == 0 && _stderr.ToString().equals("");
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.LogImpl("615073296","HasInternetConnection error - "+__c.LastException(getActivityBA()).getMessage(),0);
return false;
 }
}
/**
 * Keeps digits and every dot, so "€ 1,234.50" gives "1234.50" and "1.2.3" stays as it is.
 */
public String  _keepdigitsanddot(String _s) throws Exception{
return __c.Regex.Replace("[^0-9.]",_s,"");
}
/**
 * Only ASCII letters and digits survive, so "Zé-12" gives "Z12".
 */
public String  _keepalphanumeric(String _s) throws Exception{
return __c.Regex.Replace("[^0-9a-zA-Z]",_s,"");
}
/**
 * Multiline mode makes ^ and $ match at each line, so whitespace is trimmed at the start and end
 * of every line, not only of the whole string.
 */
public String  _trimwhitespace(String _s) throws Exception{
return __c.Regex.Replace("(?m)^\\s+|\\s+$",_s,"");
}
/**
 * Removes one trailing line-break character per pass, so "abc\r\n" becomes "abc\r" and then "abc".
 */
public String  _trimtrailingnewlines(String _input) throws Exception{
while (_input.endsWith(__c.CRLF) || _input.endsWith("\n") || _input.endsWith("\r")) { 
_input = _input.substring((int) (0),_input.length()-1);
 }
;
return _input;
}
/**
 * Replaces accented Latin letters with plain ones and strips or maps a few symbols, so "Ñandú €5"
 * gives "Nandu 5".
 */
public String  _removeaccents(String _s) throws Exception{
Map _replacements = null;
BA.IterableList _keys = null;
String _key = "";
String _value = "";
_replacements = new Map();
_replacements.Initialize();
_replacements.Put((Object)("\u00e1"),(Object)("a"));
_replacements.Put((Object)("\u00e0"),(Object)("a"));
_replacements.Put((Object)("\u00e3"),(Object)("a"));
_replacements.Put((Object)("\u00e2"),(Object)("a"));
_replacements.Put((Object)("\u00e4"),(Object)("a"));
_replacements.Put((Object)("\u00e9"),(Object)("e"));
_replacements.Put((Object)("\u00e8"),(Object)("e"));
_replacements.Put((Object)("\u00ea"),(Object)("e"));
_replacements.Put((Object)("\u00eb"),(Object)("e"));
_replacements.Put((Object)("\u00ed"),(Object)("i"));
_replacements.Put((Object)("\u00ec"),(Object)("i"));
_replacements.Put((Object)("\u00ee"),(Object)("i"));
_replacements.Put((Object)("\u00ef"),(Object)("i"));
_replacements.Put((Object)("\u00f3"),(Object)("o"));
_replacements.Put((Object)("\u00f2"),(Object)("o"));
_replacements.Put((Object)("\u00f5"),(Object)("o"));
_replacements.Put((Object)("\u00f4"),(Object)("o"));
_replacements.Put((Object)("\u00f6"),(Object)("o"));
_replacements.Put((Object)("\u00fa"),(Object)("u"));
_replacements.Put((Object)("\u00f9"),(Object)("u"));
_replacements.Put((Object)("\u00fb"),(Object)("u"));
_replacements.Put((Object)("\u00fc"),(Object)("u"));
_replacements.Put((Object)("\u00e7"),(Object)("c"));
_replacements.Put((Object)("\u00f1"),(Object)("n"));
// add the upper case variants of the letters above
_keys = _replacements.Keys();
// The bound is taken before the upper-case keys are added, so only the 24 lower-case entries are
// visited. For example, "ç" adds "Ç" mapped to "C".
final int groupLen1 = _keys.getSize();
for (int index1 = 0; index1 < groupLen1; index1++) {
_key = BA.ObjectToString(_keys.Get(index1));
_value = BA.ObjectToString(_replacements.Get((Object)(_key)));
_replacements.Put((Object)(_key.toUpperCase()),(Object)(_value.toUpperCase()));
 }
// These symbols are removed, or turned into ASCII angle brackets, after the upper-case pass, so
// they get no upper-case copies.
_replacements.Put((Object)("\u20ac"),(Object)(""));
_replacements.Put((Object)("\u00a7"),(Object)(""));
_replacements.Put((Object)("\u00a3"),(Object)(""));
_replacements.Put((Object)("\u00bb"),(Object)(">"));
_replacements.Put((Object)("\u00ab"),(Object)("<"));
_keys = _replacements.Keys();
final int groupLen2 = _keys.getSize();
// Every occurrence of each key is replaced, one key after another.
for (int index2 = 0; index2 < groupLen2; index2++) {
_key = BA.ObjectToString(_keys.Get(index2));
_s = _s.replace(_key,BA.ObjectToString(_replacements.Get((Object)(_key))));
 }
return _s;
}
/**
 * Parses _line with csvparser and returns the fields of the first row as a List of strings.
 */
public anywheresoftware.b4a.objects.collections.List  _parsecsvline(String _line,String _delimiter) throws Exception{
org.valdevia.salesterminal.bluetooth.app.csvparser _parser = null;
anywheresoftware.b4a.objects.collections.List _parsedlist = null;
String[] _fields = null;
_parser = new org.valdevia.salesterminal.bluetooth.app.csvparser();
_parser._initialize(ba);
_parsedlist = new anywheresoftware.b4a.objects.collections.List();
_parsedlist.Initialize();
// only the first parsed row is used
_fields = (String[])(_parser._parse(_line,_delimiter,__c.False).Get(0));
for (String _field : _fields) {
_parsedlist.Add((Object)(_field));
 }
return _parsedlist;
}
/**
 * Reflectively calls NetworkGetDevicesInformation on the context object. _getmacaddress reads each
 * element as a Map with the keys name, ip and macaddr.
 */
public anywheresoftware.b4a.objects.collections.List  _getnetworkdevices() throws Exception{
JavaObject _context = null;
_context = new JavaObject();
_context.InitializeContext(ba);
return (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) _context.RunMethod("NetworkGetDevicesInformation",(Object[]) __c.Null));
}
/**
 * Returns a new list of the same maps in ascending order by the value at _key_. The input list is
 * not reordered.
 */
public anywheresoftware.b4a.objects.collections.List  _sortlistbykey(anywheresoftware.b4a.objects.collections.List _list_,String _key_) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
utils._sorthelper _s = null;
anywheresoftware.b4a.objects.collections.List _sortlist = null;
anywheresoftware.b4a.objects.collections.List _result = null;
int _i = 0;
_sortlist = new anywheresoftware.b4a.objects.collections.List();
_sortlist.Initialize();
_m = new anywheresoftware.b4a.objects.collections.Map();
{
final int step3 = 1;
final int limit3 = (int) (_list_.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))  ) {
_m = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _list_.Get(_i));
_s = new utils._sorthelper();
_s.Initialize();
// The key is compared as text, so "10" sorts before "9". A map without the key gets the text
// "null".
_s.SortKey = BA.ObjectToString(_m.Get((Object)(_key_)));
_s.Value /*Object*/  = _m.getObject();
_sortlist.Add((Object)(_s));
 }
};
// SortType sorts the helper objects by their SortKey field, ascending.
_sortlist.SortType("SortKey",__c.True);
_result = new anywheresoftware.b4a.objects.collections.List();
_result.Initialize();
final anywheresoftware.b4a.BA.IterableList group11 = _sortlist;
final int groupLen11 = group11.getSize()
;int index11 = 0;
;
for (; index11 < groupLen11;index11++){
_s = (utils._sorthelper)(group11.Get(index11));
_result.Add(_s.Value /*Object*/ );
 }
;
return _result;
}
/**
 * Both JSON writers reuse the shared _jsongenerator, which is re-initialized on each call, so
 * calls from different threads must not overlap.
 */
public String  _listtojson(List _list) throws Exception{
_jsongenerator.Initialize2(_list);
return _jsongenerator.ToString();
}
public String  _maptojson(Map _map) throws Exception{
_jsongenerator.Initialize(_map);
return _jsongenerator.ToString();
}
/**
 * Returns an empty list instead of throwing when the text is not a JSON array. The error is only
 * recorded as the last exception.
 */
public List  _jsontolist(String _json) throws Exception{
List _list = null;
_list = new List();
_list.Initialize();
_jsonparser.Initialize(_json);
// A parse failure leaves _list as the empty list created above.
try {
_list = _jsonparser.NextArray();
 } 
       catch (Exception e) {
			ba.setLastException(e);
 }
return _list;
}
public Map  _jsontomap(String _json) throws Exception{
Map _map = null;
_map = new Map();
_map.Initialize();
_jsonparser.Initialize(_json);
try {
_map = _jsonparser.NextObject();
 } 
       catch (Exception e) {
			ba.setLastException(e);
 }
return _map;
}
/**
 * The separator is appended after every item, including the last, so ["a","b"] with "," gives
 * "a,b,". An empty list gives "".
 */
public String  _joinlist(List _list,Object _separator) throws Exception{
StringBuilderWrapper _sb = null;
_sb = new StringBuilderWrapper();
_sb.Initialize();
final int groupLen1 = _list.getSize();
for (int index1 = 0; index1 < groupLen1; index1++) {
_sb.Append(BA.ObjectToString(_list.Get(index1))).Append(BA.ObjectToString(_separator));
 }
return _sb.ToString();
}
/**
 * Logs the text in 1024-character pieces. For example, 2500 characters log as 0 to 1024, 1024 to
 * 2048 and 2048 to 2500, and empty text logs nothing.
 */
public String  _loglong(String _s) throws Exception{
int _length = _s.length();
int _end = 0;
// log in chunks of 1024 characters
for (int _start = 0; _start < _length; _start = _end) {
_end = (int) (__c.Min(_start+1024,_length));
__c.LogImpl("617104905",_s.substring(_start,_end),0);
 }
return "";
}
public String  _getisodate() throws Exception{
__c.DateTime.setDateFormat("yyyy-MM-dd");
return __c.DateTime.Date(__c.DateTime.getNow());
}
public String  _gettimeofdayhhmmss() throws Exception{
__c.DateTime.setDateFormat("HH:mm:ss");
return __c.DateTime.Date(__c.DateTime.getNow());
}
/**
 * Builds a local date and time with a ±hh:mm offset. The time part comes from DateTime.Time, so it
 * follows whatever time format is currently set.
 */
public String  _getisotimestampwithoffset() throws Exception{
long _now = 0L;
double _offset = 0;
int _offsethours = 0;
int _offsetminutes = 0;
String _timestamp = "";
String _sign = "";
_now = __c.DateTime.getNow();
_offset = __c.DateTime.getTimeZoneOffset();
// The cast truncates toward zero: an offset of 5.5 gives 5 and -3.5 gives -3, and the sign is
// added back separately.
_offsethours = (int) (_offset);
// The fractional hour becomes minutes, so 0.5 or -0.5 gives 30, which makes "+05:30" or "-03:30".
_offsetminutes = (int) (__c.Abs(Math.round(_offset%1*60)));
// _getisodate also sets the date format to yyyy-MM-dd.
_timestamp = _getisodate()+"T"+__c.DateTime.Time(_now);
_sign = BA.ObjectToString(((_offset<0) ? ("-") : ("+")));
_timestamp = _timestamp+_sign+__c.NumberFormat(__c.Abs(_offsethours),(int) (2),(int) (0))+":"+__c.NumberFormat(_offsetminutes,(int) (2),(int) (0));
return _timestamp;
}
/**
 * Shifts the current time back by the zone offset, then formats it as local time, which gives UTC
 * wall-clock time with a literal "+00:00" suffix. An offset of 2 subtracts two hours.
 */
public String  _getisoutctimestamp() throws Exception{
__c.DateTime.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
return __c.DateTime.Date(__c.DateTime.getNow()-(long) (__c.DateTime.getTimeZoneOffset()*__c.DateTime.TicksPerHour))+"+00:00";
}
public String  _now() throws Exception{
__c.DateTime.setDateFormat("yyyy-MM-dd HH:mm:ss");
return __c.DateTime.Date(__c.DateTime.getNow());
}
public String  _startvivapayment(float _amount,float _tip) throws Exception{
String _amountcents = "";
String _tipcents = "";
IntentWrapper _intent = null;
// Amounts are sent as whole cents: 12.5 becomes 1250 and 2.999 becomes 300, rounded with no
// decimals, and grouping separators are removed, so "1,250" becomes "1250".
_amountcents = __c.NumberFormat(_amount*100.0F,(int) (1),(int) (0)).replace(",","").replace(".","");
_tipcents = __c.NumberFormat(_tip*100.0F,(int) (1),(int) (0)).replace(",","").replace(".","");
try {
_intent = new IntentWrapper();
// Opens the payment app through its URI scheme. Each call gets a fresh random client transaction
// ID from _generaterandomid.
_intent.Initialize("android.intent.action.VIEW","vivapayclient://pay/v1?appId=YOUR_APP_ID&action=sale&clientTransactionId="+_generaterandomid()+"&amount="+_amountcents+"&tipAmount="+_tipcents+"&show_receipt=false&show_transaction_result=false&show_rating=false&paymentMethod=CardPresent&callback=vivawallet_callback://vivawallet_result");
// The flags start the payment screen as a new task, separate from this app's own task.
_intent.setFlags(__c.Bit.Or(Intent.FLAG_ACTIVITY_NEW_TASK,Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
__c.StartActivity(ba,_intent.getObject());
 } 
       catch (Exception e) {
			ba.setLastException(e);
// If no app handles the intent, StartActivity throws and the user sees a toast instead.
__c.LogImpl("615204379","ERROR!",0);
__c.ToastMessageShow(BA.ObjectToCharSequence("viva terminal app is not installed..."),__c.False);
 }
return "";
}
public String  _getlocalip() throws Exception{
return _server.GetMyIP();
}
public String  _getwifiip() throws Exception{
return _server.GetMyWifiIP();
}
public boolean  _email_validate(String _email) throws Exception{
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _m = null;
_m = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
// Find with the ^ and $ anchors requires the whole string to match.
_m = __c.Regex.Matcher("^(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])$",_email);
if (_m.Find()) { 
__c.LogImpl("614155780",_m.getMatch(),0);
return __c.True;
 }
__c.LogImpl("614155783","Oops, please double check your email address...",0);
return __c.False;
}
/**
 * Walks _dir recursively and appends a map of dir, file and lastModified (as text) to _lout for
 * each matching file. The caller owns _lout and must initialize it first.
 */
public String  _listfilesbyextension(String _dir,String _extname,boolean _verbose,int _filetype,anywheresoftware.b4a.objects.collections.List _lout) throws Exception{
anywheresoftware.b4a.BA.IterableList _fls = null;
int _i = 0;
String _f = "";
String _file = "";
_fls = __c.File.ListFiles(_dir);
if (_fls == null) { 
return "";};
{
final int step3 = 1;
final int limit3 = (int) (_fls.getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3))  ) {
_f = BA.ObjectToString(_fls.Get(_i));
_file = __c.File.Combine(_dir,_f);
// Subdirectories are searched with the same filter and output list.
if (__c.File.IsDirectory(_dir,_f)) { 
_listfilesbyextension(_file,_extname,_verbose,(int) (0),_lout);
 }else {
if (_verbose) { 
__c.LogImpl("616842771","fileExt: "+_extname+", fileName: "+_f+", size: "+BA.NumberToString((int) (__c.File.Size(_dir,_f))),0);};
// The suffix check ignores case, so ".CSV" matches "a.csv". An empty extension matches every file.
if (_extname.equals("") || _f.toLowerCase().endsWith(_extname.toLowerCase())) { 
if (_verbose) { 
__c.LogImpl("616842776","  match!",0);};
_lout.Add(__c.createMap(new Object[]{(Object)("dir"),(Object)(_dir),(Object)("file"),(Object)(_f),(Object)("lastModified"),(Object)(BA.NumberToString(__c.File.LastModified(_dir,_f)))}).getObject());
 };
 };
 }
};
return "";
}
/**
 * Returns the MAC address, with dashes removed, of the first "eth" interface that has a name, an
 * IP and a MAC. If none is found it tries "wlan" interfaces the same way, and otherwise returns
 * "".
 */
public String  _getmacaddress() throws Exception{
anywheresoftware.b4a.objects.collections.List _devices = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _i = 0;
String _i_name = "";
String _i_ip = "";
String _i_mac = "";
int _ii = 0;
String _wt_name = "";
String _wt_ip = "";
String _wt_mac = "";
_devices = _getnetworkdevices();
// wired interfaces first
{
final int limit4 = (int) (_devices.getSize());
for (_i = (int) (0) ; _i < limit4; _i++) {
_m = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _devices.Get(_i));
_i_name = BA.ObjectToString(_m.GetDefault((Object)("name"),(Object)("")));
_i_ip = BA.ObjectToString(_m.GetDefault((Object)("ip"),(Object)("")));
_i_mac = BA.ObjectToString(_m.GetDefault((Object)("macaddr"),(Object)("")));
// An interface without an IP address is skipped even when it has a MAC.
if (!_i_name.equals("") && !_i_ip.equals("") && !_i_mac.equals("") && _i_name.contains("eth")) { 
return _i_mac.replace("-","");
 };
 }
};
// then wireless interfaces
{
final int limit38 = (int) (_devices.getSize());
for (_ii = (int) (0) ; _ii < limit38; _ii++) {
_m = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _devices.Get(_ii));
_wt_name = BA.ObjectToString(_m.GetDefault((Object)("name"),(Object)("")));
_wt_ip = BA.ObjectToString(_m.GetDefault((Object)("ip"),(Object)("")));
_wt_mac = BA.ObjectToString(_m.GetDefault((Object)("macaddr"),(Object)("")));
if (!_wt_name.equals("") && !_wt_ip.equals("") && !_wt_mac.equals("") && _wt_name.contains("wlan")) { 
return _wt_mac.replace("-","");
 };
 }
};
return "";
}
public Map  _parseurl(String _s) throws Exception{
Map _result = null;
String[] _parts = null;
String _path = "";
String[] _segments = null;
String[] _keyvalue = null;
_result = new Map();
_result.Initialize();
if (_s != null && !_s.equals("") && _s.contains("?")) {
_parts = __c.Regex.Split("\\?",_s);
if (_parts.length>1) {
_path = _parts[0].replace("//","/");
_segments = __c.Regex.Split("/",_path);
if (_segments.length>1) {
_result.Put((Object)("url"),(Object)(_segments[1]));
 }
for (String _param : __c.Regex.Split("&",_parts[1])) {
_keyvalue = __c.Regex.Split("=",_param);
// Parameters without "=" or with more than one "=" are dropped. For a repeated key, the last value
// wins.
if (_keyvalue.length==2) {
_result.Put((Object)(_keyvalue[0]),(Object)(_keyvalue[1]));
 }
 }
 }
 }
return _result;
}
/**
 * Reads the idVendor, idProduct and product files of each sysfs USB device directory and maps each
 * product name to its vendor, product and dir.
 */
public Map  _getusbsysdevices() throws Exception{
Map _result = null;
BA.IterableList _dirs = null;
BA.IterableList _entries = null;
String _dir = "";
String _entry = "";
String _productname = "";
String _productid = "";
String _vendorid = "";
String _newline = "";
int _index = 1;
_result = new Map();
_result.Initialize();
_dirs = __c.File.ListFiles("/sys/bus/usb/devices");
final int groupLen1 = _dirs.getSize();
for (int index1 = 0; index1 < groupLen1; index1++) {
_dir = BA.ObjectToString(_dirs.Get(index1));
_entries = __c.File.ListFiles("/sys/bus/usb/devices/"+_dir);
_productname = "";
_productid = "";
_vendorid = "";
final int groupLen2 = _entries.getSize();
for (int index2 = 0; index2 < groupLen2; index2++) {
_entry = BA.ObjectToString(_entries.Get(index2));
if (!__c.File.IsDirectory("/sys/bus/usb/devices/"+_dir,_entry)) {
switch (BA.switchObjectToInt(_entry,"idProduct","idVendor","product")) {
case 0: {
_productid = __c.File.ReadString("/sys/bus/usb/devices/"+_dir,_entry);
 break; }
case 1: {
_vendorid = __c.File.ReadString("/sys/bus/usb/devices/"+_dir,_entry);
 break; }
case 2: {
_productname = __c.File.ReadString("/sys/bus/usb/devices/"+_dir,_entry);
 break; }
}
 }
 }
// A device without a product name is keyed by its 1-based position among all directories. A
// duplicate name overwrites the earlier entry.
if (_productname.equals("")) {
_productname = BA.NumberToString(_index);
 }
_newline = __c.CRLF;
_vendorid = _vendorid.replace(_newline,"");
_productid = _productid.replace(_newline,"");
_productname = _productname.replace(_newline,"");
// Directories without both IDs, such as interface entries, are left out, although they still
// advance _index.
if (!_productid.equals("") && !_vendorid.equals("")) {
_result.Put((Object)(_productname),__c.createMap(new Object[]{(Object)("vendor"),(Object)(_vendorid),(Object)("product"),(Object)(_productid),(Object)("dir"),(Object)(_dir)}).getObject());
 }
_index++;
 }
return _result;
}
/**
 * Turns each attached device's text form into a map by splitting it on "," into fields and each
 * field on "=".
 */
public List  _getusbdevices(UsbManagerWrapper _usbmanager) throws Exception{
BA.IterableList _devices = null;
List _result = null;
BA.IterableList _fields = null;
List _pair = null;
Map _info = null;
String _field = "";
int _index = 1;
_devices = __c.ArrayToList(_usbmanager.GetDevices());
_result = new List();
_result.Initialize();
final int groupLen1 = _devices.getSize();
for (int index1 = 0; index1 < groupLen1; index1++) {
_fields = _stringfunctions._split(BA.ObjectToString(_devices.Get(index1)),",");
_info = new Map();
_info.Initialize();
final int groupLen2 = _fields.getSize();
for (int index2 = 0; index2 < groupLen2; index2++) {
_field = BA.ObjectToString(_fields.Get(index2));
_pair = _stringfunctions._split(_field,"=");
// Only fields that split into exactly two parts are stored.
if (_pair.getSize()==2) {
_info.Put(_pair.Get(0),_pair.Get(1));
 }
 }
// Stores both a 0-based index and a 1-based index taken from the device's position in GetDevices.
_info.Put((Object)("deviceIdx"),(Object)(_index-1));
_info.Put((Object)("deviceIdxUsbSerial"),(Object)(_index));
_result.Add(_info.getObject());
_index++;
 }
return _result;
}
/**
 * Writes the text as UTF-8 to the device path, opened as a file. A failure is only logged, so
 * callers get "" either way.
 */
public String  _writetoserialport(String _port,String _data) throws Exception{
File.OutputStreamWrapper _out = null;
byte[] _bytes = null;
try {
// Append is false, so the port is opened for a fresh write each time.
_out = __c.File.OpenOutput("",_port,false);
_bytes = _data.getBytes("UTF8");
_out.WriteBytes(_bytes,(int) (0),_bytes.length);
_out.Close();
 } 
       catch (Exception e) {
			ba.setLastException(e);
// Closes the stream if it was opened before the failure.
if (_out != null) { 
_out.Close();
 };
__c.LogImpl("616056330","Failed to write to serial port: "+_port,0);
 }
return "";
}
/**
 * Returns the DRM plugin's deviceUniqueId bytes as Base64, or initialVal if any step throws.
 */
public String getUniqueID() {
    // device-unique ID reported by the Widevine DRM plugin (this UUID is Widevine's scheme id)
    UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
    try {
        MediaDrm mediaDrm = new MediaDrm(uuid);
        try {
            byte[] propertyByteArray = mediaDrm.getPropertyByteArray("deviceUniqueId");
            return Base64.getEncoder().encodeToString(propertyByteArray);
        } finally {
            // Releasing in finally frees the MediaDrm session even when reading the property
            // throws.
            mediaDrm.release();
        }
    } catch (Exception e) {
        return initialVal;
    }
}
}
