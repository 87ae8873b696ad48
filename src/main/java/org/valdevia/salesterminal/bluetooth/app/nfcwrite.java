/*
 * A B4XPage that writes two plain-text NDEF records to an NFC tag. When the page appears it
 * enables foreground dispatch and checks the activity's starting intent for a newly discovered
 * tag. For an Ndef-capable tag it stores the tag's UID as hex and connects asynchronously.
 * TagTech_Connected then builds MIME records from the two text fields and starts an asynchronous
 * write, whose completion handler closes the connection. A value passed to _setpendingrecord
 * before the page appears is shown in the record field, and leaving the page disables foreground
 * dispatch.
 */
package org.valdevia.salesterminal.bluetooth.app;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class nfcwrite extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub lookup table is shared by every instance and filled by the first one that
     * initializes.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "org.valdevia.salesterminal.bluetooth.app.nfcwrite");
            // Reflection over this class runs only while the cache is empty; later instances reuse
            // the loaded table.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Both branches run _class_globals, which gives every field a fresh wrapper before
        // _initialize goes on to use _utils.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", org.valdevia.salesterminal.bluetooth.app.nfcwrite.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _pageview = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.EditTextWrapper _ignore = null;
public anywheresoftware.b4a.objects.EditTextWrapper _record = null;
public anywheresoftware.b4a.objects.NFC _nfc = null;
public anywheresoftware.b4a.objects.NFC.TagTechnologyWrapper _tagtech = null;
public anywheresoftware.b4a.objects.IntentWrapper _lastintent = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public org.valdevia.salesterminal.bluetooth.app.utils _utils = null;
/**
 * Hex form of the tag ID. It is reset to "" on each appearance and set again only when an Ndef tag
 * is found.
 */
public String _carduid = "";
/**
 * This value is never cleared here, so it refills the record field on every later appearance until
 * it is replaced.
 */
public String _pendingrecord = "";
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
_carduid = "";
// An empty pending value leaves whatever text the field already holds.
if ((_pendingrecord).equals("") == false) { 
_record.setText(BA.ObjectToCharSequence(_pendingrecord));
 };
// Tag intents are routed to this page's activity until _b4xpage_disappear disables dispatch.
_nfc.EnableForegroundDispatch(ba);
 // Check the starting intent of the page's activity for a newly discovered tag.
anywheresoftware.b4a.objects.IntentWrapper _currentintent = new anywheresoftware.b4a.objects.IntentWrapper();
_currentintent = org.valdevia.salesterminal.bluetooth.app.b4xpages._getnativeparent(ba,this).GetStartingIntent();
// The check against _lastintent stops the same discovery intent from being handled again when the
// page reappears.
if (_currentintent.IsInitialized() && _currentintent.equals((Object)(_lastintent)) == false) { 
_lastintent = _currentintent;
// A suffix match accepts any action ending with these names, for example
// android.nfc.action.NDEF_DISCOVERED.
if (_currentintent.getAction().endsWith("TECH_DISCOVERED") || _currentintent.getAction().endsWith("NDEF_DISCOVERED") || _currentintent.getAction().endsWith("TAG_DISCOVERED")) { 
anywheresoftware.b4a.objects.collections.List _techs = new anywheresoftware.b4a.objects.collections.List();
_techs = anywheresoftware.b4a.keywords.Common.ArrayToList(_nfc.GetTechList(_currentintent.getObject()));
anywheresoftware.b4a.keywords.Common.LogImpl("618219021","Techs: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_techs.getObject())),0);
// IndexOf returns -1 when Ndef is absent, so only tags listing that technology are connected.
if (_techs.IndexOf("android.nfc.tech.Ndef")>-1) { 
_tagtech.Initialize("TagTech","android.nfc.tech.Ndef",_currentintent.getObject());
// Connect does not block. Its result arrives in _tagtech_connected because of the "TagTech" event
// prefix given above.
_tagtech.Connect(ba);
anywheresoftware.b4j.object.JavaObject _ndef = new anywheresoftware.b4j.object.JavaObject();
_ndef = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _tagtech.getObject());
anywheresoftware.b4j.object.JavaObject _tag = new anywheresoftware.b4j.object.JavaObject();
// The Android Tag is fetched from the underlying Ndef object so that its raw ID bytes can be read.
_tag = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _ndef.RunMethod("getTag", (Object[])(anywheresoftware.b4a.keywords.Common.Null)));
byte[] _card_id = (byte[]) (_tag.RunMethod("getId",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_carduid = _utils._bytestohex(_card_id);
anywheresoftware.b4a.keywords.Common.LogImpl("618219031","############### NFCWrite - CARD UID: "+_carduid,0);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Tag does not support Ndef."),anywheresoftware.b4a.keywords.Common.True);
 }; };
 };
return "";
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _page1) throws Exception{
_pageview = _page1;
_pageview.LoadLayout("NFCWrite",ba);
// Loading the layout binds _ignore and _record to views. Both are cleared here, and a pending
// record later refills only _record.
_ignore.setText(BA.ObjectToCharSequence(""));
_record.setText(BA.ObjectToCharSequence(""));
return "";
}
public String  _b4xpage_disappear() throws Exception{
_nfc.DisableForegroundDispatch(ba);
return "";
}
public String  _button1_click() throws Exception{
org.valdevia.salesterminal.bluetooth.app.b4xpages._showpage(ba,"MainPage");
return "";
}
public String  _class_globals() throws Exception{
_pageview = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_ignore = new anywheresoftware.b4a.objects.EditTextWrapper();
_record = new anywheresoftware.b4a.objects.EditTextWrapper();
_nfc = new anywheresoftware.b4a.objects.NFC();
_tagtech = new anywheresoftware.b4a.objects.NFC.TagTechnologyWrapper();
_lastintent = new anywheresoftware.b4a.objects.IntentWrapper();
_label1 = new anywheresoftware.b4a.objects.LabelWrapper();
_utils = new org.valdevia.salesterminal.bluetooth.app.utils();
_carduid = "";
_pendingrecord = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA ba) throws Exception{
innerInitialize(ba);
// This must follow innerInitialize because it needs the BA that innerInitialize creates.
_utils._initialize(this.ba);
return "";
}
public String  _setpendingrecord(String _amount) throws Exception{
_pendingrecord = _amount;
return "";
}
public String  _tagtech_connected(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("618350081","Connected: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_success),0);
// A failed connection only logs the last exception, so nothing is written and the connection is
// not closed here.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.LogImpl("618350084",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 }else {
// The message holds exactly two records in this order: the _ignore text first, then the _record
// text, each as UTF-8 bytes.
_writendefrecords(new Object[]{_nfc.CreateMimeRecord("text/plain",_ignore.getText().getBytes("UTF8")),_nfc.CreateMimeRecord("text/plain",_record.getText().getBytes("UTF8"))});
 };
return "";
}
public String  _writendef_runasync(int _flag,boolean _success,Object _returnvalue) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("618481153","Writing completed. Success="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_success)+", Flag="+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_flag),0);
_tagtech.Close();
return "";
}
public String  _writendefrecords(Object[] _records) throws Exception{
anywheresoftware.b4j.object.JavaObject _ndefrecords = new anywheresoftware.b4j.object.JavaObject();
// InitializeArray builds a typed NdefRecord[] because the NdefMessage constructor needs that array
// type rather than Object[].
_ndefrecords.InitializeArray("android.nfc.NdefRecord",_records);
anywheresoftware.b4j.object.JavaObject _jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeNewInstance("android.nfc.NdefMessage",new Object[]{_ndefrecords.getObject()});
// The write result arrives later in _writendef_runasync with flag 0, which logs it and closes the
// connection; the next line runs without waiting for it.
_tagtech.RunAsync(ba,"WriteNdef","writeNdefMessage",new Object[]{_jo.getObject()},0);
// The page switches to MainPage right away, while the write may still be running.
org.valdevia.salesterminal.bluetooth.app.b4xpages._showpage(ba,"MainPage");
return "";
}
/**
 * Only B4XPAGE_CREATED is dispatched directly, and any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
		return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
