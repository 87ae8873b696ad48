/*
 * Reads an NFC tag on its own page and, depending on the main page's _nfc_last_operation, either
 * reports the tag's text to the main page or writes updated text back to the tag. The flow is
 * driven by events. _b4xpage_appear picks up a new tag intent, connects to it as Ndef and records
 * its ID in hex. The connection result arrives in _tagtech_connected, which starts the
 * asynchronous read. _readndef_runasync decodes each record and, for a top-up, starts _writendef,
 * whose result arrives in _writendef_runasync. _startingintent, _tagid and _tagtext carry state
 * between these steps, and the connection is closed after a read that starts no write, or after
 * the write.
 */
package org.valdevia.salesterminal.bluetooth.app;

import android.nfc.NdefRecord;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;

public class nfcread extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table for this class's subs, loaded once and shared by all instances through the
     * static field.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "org.valdevia.salesterminal.bluetooth.app.nfcread");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", nfcread.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 @Override
 public Object callSub(String sub, Object sender, Object[] args) throws Exception {
	BA.senderHolder.set(sender);
	// Only the page-created event is dispatched directly; every other sub goes through the
	// reflective method table.
	if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
		return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
	return BA.SubDelegator.SubNotFound;
}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _view = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.NFC _nfc = null;
public anywheresoftware.b4a.objects.NFC.TagTechnologyWrapper _tagtech = null;
/**
 * Its text, cleared when the page is created, becomes the first record written to the tag on a
 * top-up.
 */
public anywheresoftware.b4a.objects.EditTextWrapper _ignore = null;
/**
 * The last intent handled. When the page appears again with the same intent, the tag is not
 * reconnected and read a second time.
 */
public anywheresoftware.b4a.objects.IntentWrapper _startingintent = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public String _tagtext = "";
public anywheresoftware.b4a.objects.ProgressBarWrapper _progressbar1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button1 = null;
public utils _util = null;
public String _tagid = "";
public b4a.example.dateutils _dateutils = null;
public b4a.example.ble.esc_pos _esc_pos = null;
public b4a.example.ble.encoding _encoding = null;
public org.valdevia.salesterminal.bluetooth.app.main_2 _main_2 = null;
public org.valdevia.salesterminal.bluetooth.app.starter _starter = null;
public org.valdevia.salesterminal.bluetooth.app.b4xpages _b4xpages = null;
public org.valdevia.salesterminal.bluetooth.app.b4xcollections _b4xcollections = null;
public org.valdevia.salesterminal.bluetooth.app.httputils2service _httputils2service = null;
public org.valdevia.salesterminal.bluetooth.app.xuiviewsutils _xuiviewsutils = null;

public String  _b4xpage_appear() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _in = null;
anywheresoftware.b4a.objects.collections.List _techslist = null;
JavaObject _ndef = null;
JavaObject _jo = null;
byte[] _id = null;
// Both IDs are cleared first, so an appearance with no new tag leaves no ID from an earlier read.
b4xpages._mainpage(ba)._nfc_last_read = "";
_tagid = "";
// Foreground dispatch is enabled on each appearance and disabled in _b4xpage_disappear, so tags
// reach the app in the foreground while this page is shown.
_nfc.EnableForegroundDispatch(ba);
_in = new anywheresoftware.b4a.objects.IntentWrapper();
_in = b4xpages._getnativeparent(ba,this).GetStartingIntent();
// Only handle an intent that has not been processed yet
if (_in.IsInitialized() && !_in.equals((Object)(_startingintent))) { 
_startingintent = _in;
// The action is matched by its suffix, so any of the three discovery actions starts handling.
if (_in.getAction().endsWith("TECH_DISCOVERED") || _in.getAction().endsWith("NDEF_DISCOVERED") || _in.getAction().endsWith("TAG_DISCOVERED")) { 
_techslist = new anywheresoftware.b4a.objects.collections.List();
_techslist = anywheresoftware.b4a.keywords.Common.ArrayToList(_nfc.GetTechList(_in.getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("617432586","Techs: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_techslist.getObject() ),0);
// IndexOf gives -1 when Ndef is not in the tag's technology list, which leads to the toast below.
if (_techslist.IndexOf((Object)("android.nfc.tech.Ndef"))>-1) { 
// The "TagTech" event prefix sends the connection result to _tagtech_connected, which then starts
// the read.
_tagtech.Initialize("TagTech","android.nfc.tech.Ndef",_in.getObject());
_tagtech.Connect(ba);
_ndef = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _tagtech.getObject());
// The ID comes from the Ndef object's underlying tag and is kept as hex in _tagid, which is later
// published with the text for a balance check.
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _ndef.RunMethod("getTag",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_id = (byte[]) _jo.RunMethod("getId",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_tagid = _util._bytestohex(_id);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Tag does not support Ndef."),anywheresoftware.b4a.keywords.Common.True);
 };
 };
 };
return "";
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_view = _root1;
_root1.LoadLayout("NFCRead",ba);
_ignore.setText(BA.ObjectToCharSequence(""));
return "";
}
public String  _b4xpage_disappear() throws Exception{
_nfc.DisableForegroundDispatch(ba);
return "";
}
public String  _button1_click() throws Exception{
b4xpages._showpage(ba,"MainPage");
return "";
}
public String  _class_globals() throws Exception{
_view = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_nfc = new anywheresoftware.b4a.objects.NFC();
_tagtech = new anywheresoftware.b4a.objects.NFC.TagTechnologyWrapper();
_ignore = new anywheresoftware.b4a.objects.EditTextWrapper();
_startingintent = new anywheresoftware.b4a.objects.IntentWrapper();
_label1 = new anywheresoftware.b4a.objects.LabelWrapper();
_tagtext = "";
_progressbar1 = new anywheresoftware.b4a.objects.ProgressBarWrapper();
_button1 = new anywheresoftware.b4a.objects.ButtonWrapper();
_util = new utils();
_tagid = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA ba) throws Exception{
innerInitialize(ba);
_util._initialize(this.ba);
return "";
}
public String  _readndef() throws Exception{
// The getNdefMessage result is delivered to _readndef_runasync through the "ReadNdef" event
// prefix.
_tagtech.RunAsync(ba,"ReadNdef","getNdefMessage",(Object[])(anywheresoftware.b4a.keywords.Common.Null),0);
return "";
}
public String  _readndef_runasync(int _flag,boolean _success,Object _result) throws Exception{
byte[] _b = null;
Object[] _records = null;
JavaObject _jo = null;
anywheresoftware.b4a.objects.NFC.NdefRecordWrapper _r = null;
boolean _writing = false;
anywheresoftware.b4a.keywords.Common.LogImpl("617694721","Reading completed. Success="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_success)+", Flag="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_flag),0);
if (_success) { 
// A successful call can still return no message. In that case the user is asked to retry, and the
// connection is closed further down because no write was started.
if (_result== null) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please try again..."),anywheresoftware.b4a.keywords.Common.False);
 }else {
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _result);
_records = (Object[]) _jo.RunMethod("getRecords",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
{
final Object[] group11 = _records;
final int groupLen11 = group11.length
;int index11 = 0;
;
for (; index11 < groupLen11;index11++){
_r = (anywheresoftware.b4a.objects.NFC.NdefRecordWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.NFC.NdefRecordWrapper(), (NdefRecord)(group11[index11]));
_b = _r.GetPayload();
// Each record's payload is decoded as UTF-8 and overwrites _tagtext, and only a non-empty payload
// leads to an action. For example, a payload holding the bytes of "20" gives "20", which a top-up
// turns into "20 - dana" before writing.
_tagtext = anywheresoftware.b4a.keywords.Common.BytesToString(_b,(int) (0),_b.length,"utf8");
if ((_tagtext).equals("") == false) { 
anywheresoftware.b4a.keywords.Common.LogImpl("617694734","B4XPages.MainPage.NFC_LAST_OPERATION = "+b4xpages._mainpage(ba)._nfc_last_operation,0);
if (b4xpages._mainpage(ba)._nfc_last_operation.equals("TopUp")) { 
_tagtext = _tagtext+" - dana";
anywheresoftware.b4a.keywords.Common.LogImpl("617694737","AQUI - "+_tagtext,anywheresoftware.b4a.keywords.Common.Colors.Red);
// Write back two mime records: the text of the ignore field and the updated tag text
_writendef(new Object[]{_nfc.CreateMimeRecord("text/plain",_ignore.getText().getBytes("UTF8")),_nfc.CreateMimeRecord("text/plain",_tagtext.getBytes("UTF8"))});
// Marks that the write now owns the open connection, so _writendef_runasync closes it instead of
// this method.
_writing = true;
 }else if(b4xpages._mainpage(ba)._nfc_last_operation.equals("CardBalance")) { 
// For a balance check the main page is shown and receives the tag ID and text.
b4xpages._showpage(ba,"MainPage");
b4xpages._mainpage(ba)._nfc_read_publish_to_webview(_tagid,_tagtext);
 };
 };
 }
};
 };
 };
// The connection stays open only for the top-up write, which closes it when it completes
if (_writing == false) { 
_tagtech.Close();
 };
return "";
}
public String  _tagtech_connected(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("617563649","Connected: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_success),0);
// On a failed connection only the exception is logged, and no read is started.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("617563652",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 }else {
_readndef();
 };
return "";
}
public String  _writendef(Object[] _records) throws Exception{
JavaObject _jo = null;
JavaObject _message = null;
anywheresoftware.b4a.keywords.Common.LogImpl("617760257","WriteNdef",anywheresoftware.b4a.keywords.Common.Colors.Red);
_jo = new JavaObject();
// The records are packed into an NdefRecord array and wrapped in an NdefMessage, which is the
// argument writeNdefMessage takes.
_jo.InitializeArray("android.nfc.NdefRecord",_records);
_message = new JavaObject();
_message.InitializeNewInstance("android.nfc.NdefMessage",new Object[]{_jo.getObject()});
// The write result comes back to _writendef_runasync through the "WriteNdef" event prefix.
_tagtech.RunAsync(ba,"WriteNdef","writeNdefMessage",new Object[]{_message.getObject()},0);
return "";
}
public String  _writendef_runasync(int _flag,boolean _success,Object _result) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("617825793","WriteNdef_RunAsync",anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.LogImpl("617825794","Writing completed. Success="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_success)+", Flag="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_flag),0);
// The connection is closed before the outcome is checked, so it ends on both success and failure.
_tagtech.Close();
if (_success) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("cool!"),anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Please try again..."),anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
}
