/*
 * Runs a small HTTP server that takes print requests over the network and passes them to the app's
 * main page. _initialize must be called before _start. It creates the server, utils and printer
 * objects through class_globals, registers the server under the "httpServer" event prefix, and
 * stores the port, printer and settings. Each request gets CORS headers, and only /api/print is
 * routed to _handleprint. _handleprint packs the query parameters into JSON for the main page's
 * _api_print and answers with a success object. _replacetags is a separate helper that fills @tag@
 * placeholders in text.
 */
package org.valdevia.salesterminal.bluetooth.app;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class mhttp extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method table for this class's subs. It is loaded on the first instance and then shared by
     * every later instance through the static field.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "org.valdevia.salesterminal.bluetooth.app.mhttp");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection; otherwise it is raised as an
        // event. Either way, this creates the fields that _initialize uses next.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", mhttp.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 @Override
 public Object callSub(String sub, Object sender, Object[] args) throws Exception {
	BA.senderHolder.set(sender);
	// No sub is dispatched directly here, so every call falls through to the reflective method
	// table.
	return BA.SubDelegator.SubNotFound;
}
public b4a.example.ble.encoding _encoding = null;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.HttpServer _server = null;
public int _port = 0;
public utils _util = null;
public anywheresoftware.b4a.objects.collections.Map _settings = null;
public escposprinter _printer = null;
public b4a.example.dateutils _dateutils = null;
public b4a.example.ble.esc_pos _esc_pos = null;
public org.valdevia.salesterminal.bluetooth.app.main_2 _main_2 = null;
public org.valdevia.salesterminal.bluetooth.app.starter _starter = null;
public org.valdevia.salesterminal.bluetooth.app.b4xpages _b4xpages = null;
public org.valdevia.salesterminal.bluetooth.app.b4xcollections _b4xcollections = null;
public org.valdevia.salesterminal.bluetooth.app.httputils2service _httputils2service = null;
public org.valdevia.salesterminal.bluetooth.app.xuiviewsutils _xuiviewsutils = null;

public String  _handleprint(anywheresoftware.b4a.objects.Servlet.ServletRequestWrapper _req,anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _resp) throws Exception{
String _txt = "";
String _qrcodetag = "";
String _qrcodecontent = "";
String _devicemodel = "";
anywheresoftware.b4a.objects.collections.Map _parguments = null;
anywheresoftware.b4a.objects.collections.Map _r = null;
_resp.SetContentType("text/json");
// Each of the four query parameters is stored under its own name, so the JSON keys sent to the
// main page match the request parameters.
_txt = _req.GetParameter("txt");
_qrcodetag = _req.GetParameter("qrcodeTag");
_qrcodecontent = _req.GetParameter("qrcodeContent");
_devicemodel = _req.GetParameter("deviceModel");
_parguments = new anywheresoftware.b4a.objects.collections.Map();
_parguments.Initialize();
_parguments.Put((Object)("txt"),(Object)(_txt));
_parguments.Put((Object)("qrcodeTag"),(Object)(_qrcodetag));
_parguments.Put((Object)("qrcodeContent"),(Object)(_qrcodecontent));
_parguments.Put((Object)("deviceModel"),(Object)(_devicemodel));
// Hand the print request over to the main page as JSON
b4xpages._mainpage(getActivityBA())._api_print(_util._maptojson(_parguments));
_r = new anywheresoftware.b4a.objects.collections.Map();
_r.Initialize();
// The success reply is sent only after _api_print returns. An exception from it is caught in
// _httpserver_handlerequest and becomes a 500 response instead.
_r.Put((Object)("success"),(Object)("1"));
_resp.SendString(_util._maptojson(_r));
return "";
}
public String  _class_globals() throws Exception{
_server = new anywheresoftware.b4a.objects.HttpServer();
_port = 0;
_util = new utils();
_settings = new anywheresoftware.b4a.objects.collections.Map();
_printer = new escposprinter();
return "";
}
// Allows cross-origin requests from any origin
public String  _setcorsheaders(anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _resp) throws Exception{
_resp.SetHeader("Access-Control-Allow-Origin","*");
_resp.SetHeader("Access-Control-Allow-Methods","*");
_resp.SetHeader("Access-Control-Allow-Headers","*");
_resp.SetHeader("Access-Control-Max-Age","3600");
return "";
}
public String  _httpserver_handlerequest(anywheresoftware.b4a.objects.Servlet.ServletRequestWrapper _req,anywheresoftware.b4a.objects.Servlet.ServletResponseWrapper _resp) throws Exception{
// CORS headers are set before routing, so they are also present on error responses and on paths
// that have no handler.
try { _setcorsheaders(_resp);
// switchObjectToInt yields 0 only when the URI comparison is true. Any other path matches no case,
// so its response carries the headers but no body from this method.
switch (BA.switchObjectToInt(true,(_req.getRequestURI().equals("/api/print")))) {
case 0: {
_handleprint(_req,_resp);
 break; }
}
;
 } 
       catch (Exception e) {
			// Storing the exception lets LastException below read its message for both the log
			// entry and the response body.
			ba.setLastException(e); _resp.setStatus((int) (500));
anywheresoftware.b4a.keywords.Common.LogImpl("613172752","Error serving request: "+anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),0);
_resp.SendString("Error serving request: "+anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage());
 } 
;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA ba,int _port,escposprinter _printer,anywheresoftware.b4a.objects.collections.Map _settings) throws Exception{
// innerInitialize has to run first, because it creates _util and _server, which the next two lines
// initialize. The "httpServer" prefix is what delivers requests to _httpserver_handlerequest.
innerInitialize(ba);
_util._initialize(this.ba);
_server.Initialize(this.ba,"httpServer");
this._port = _port;
this._printer = _printer;
this._settings = _settings;
return "";
}
// Replaces every @tag@ placeholder with its value from tags, or removes it when the tag is unknown
public String  _replacetags(String _txt,anywheresoftware.b4a.objects.collections.Map _tags) throws Exception{
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _m = null;
String _matchedtag = "";
_m = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
// A tag is letters and underscores between two @ signs, and the map keys must include the @ signs.
// For example, with txt "Total: @sum@ @x1@" and tags {"@sum@": "5"}, @sum@ becomes "5" and @x1@ is
// left as is, because digits are not matched.
_m = anywheresoftware.b4a.keywords.Common.Regex.Matcher("@[a-zA-Z_]+@",_txt);
anywheresoftware.b4a.keywords.Common.LogImpl("613369348",BA.ObjectToString(_tags),0);
// The matcher scans the original text, while replace swaps every occurrence in _txt. A repeated
// tag is therefore already gone when it is found again, and its second replace changes nothing.
while (_m.Find()) {
_matchedtag = _m.getMatch();
anywheresoftware.b4a.keywords.Common.LogImpl("613369352","tag: #"+_matchedtag+"#",0);
if (_tags.ContainsKey((Object)(_matchedtag))) { 
_txt = _txt.replace(_matchedtag,BA.ObjectToString(_tags.Get((Object)(_matchedtag))));
 }else {
_txt = _txt.replace(_matchedtag,"");
 };
 }
;
return _txt;
}
public String  _start() throws Exception{
// Uses the port stored by _initialize; until then the port is still 0 from class_globals.
_server.Start(_port);
anywheresoftware.b4a.keywords.Common.LogImpl("613041666","mHttp - started at port - "+BA.NumberToString(_port),0);
return "";
}
public String  _stop() throws Exception{
_server.Stop();
return "";
}
}
