/*
 * Wraps a result-set object held in a JavaObject and exposes cursor movement, typed column reads
 * and column metadata to the rest of the app. Each method forwards to a method of the same role on
 * the wrapped object by name through RunMethod, then converts the untyped return value with the BA
 * converters. Call _initialize first: it sets up the runtime, which resets the field to an empty
 * wrapper, and only then stores the caller's result object.
 */
package org.valdevia.salesterminal.bluetooth.app;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.ble.encoding;
import b4a.example.ble.esc_pos;
import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class sd_resultset extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance: the first instance to initialize fills it from
     * this class's methods, and later ones reuse it.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public JavaObject _resultset = null;
    public dateutils _dateutils = null;
    public esc_pos _esc_pos = null;
    public encoding _encoding = null;
    public main_2 _main_2 = null;
    public starter _starter = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;
	private void innerInitialize(BA _ba) throws Exception {
		// The runtime is built once per instance, so calling initialize again does not create a
		// second BA.
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "org.valdevia.salesterminal.bluetooth.app.sd_resultset");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			
		}
		// Both branches run _class_globals, either by reflection in shell mode or as a raised
		// event.
		if (BA.isShellModeRuntimeCheck(ba)) 	getClass().getMethod("_class_globals", org.valdevia.salesterminal.bluetooth.app.sd_resultset.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
	}

public String  _class_globals() throws Exception{
// The empty wrapper is only a placeholder until _initialize assigns the real result object.
_resultset = new JavaObject();
return "";
}
public String  _close() throws Exception{
_resultset.RunMethod("close",(Object[])(Common.Null));
return "";
}
public boolean  _first() throws Exception{
return BA.ObjectToBoolean(_resultset.RunMethod("first",(Object[])(Common.Null)));
}
public byte[]  _getbytes(String _columnlabel) throws Exception{
return (byte[])(_resultset.RunMethod("getBytes",new Object[]{(Object)(_columnlabel)}));
}
public byte[]  _getbytesbyindex(int _index) throws Exception{
 // the underlying result set counts columns from 1, callers from 0
return (byte[])(_resultset.RunMethod("getBytes",new Object[]{(Object)(_index+1)}));
}
public int  _getcolumncount() throws Exception{
JavaObject _meta = null;
_meta = new JavaObject();
// Metadata is fetched again on every call rather than cached, and is wrapped in a JavaObject so
// that RunMethod can be called on it.
_meta = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _resultset.RunMethod("getMetaData",(Object[])(Common.Null)));
return (int)(BA.ObjectToNumber(_meta.RunMethod("getColumnCount",(Object[])(Common.Null))));
}
public String  _getcolumnlabel(int _index) throws Exception{
JavaObject _meta = null;
_meta = new JavaObject();
_meta = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _resultset.RunMethod("getMetaData",(Object[])(Common.Null)));
// Index 0 asks for the label of column 1, so a column count of 3 gives valid indexes 0 to 2.
return BA.ObjectToString(_meta.RunMethod("getColumnLabel",new Object[]{(Object)(_index+1)}));
}
public double  _getdoublebyname(String _columnlabel) throws Exception{
// By-name getters pass the label through unchanged; only the index getters add one.
return BA.ObjectToNumber(_resultset.RunMethod("getDouble",new Object[]{(Object)(_columnlabel)}));
}
public double  _getdoublebyindex(int _index) throws Exception{
return BA.ObjectToNumber(_resultset.RunMethod("getDouble",new Object[]{(Object)(_index+1)}));
}
public float  _getfloatbyname(String _columnlabel) throws Exception{
// The value is converted to a double first and then narrowed to float.
return (float)(BA.ObjectToNumber(_resultset.RunMethod("getFloat",new Object[]{(Object)(_columnlabel)})));
}
public float  _getfloatbyindex(int _index) throws Exception{
return (float)(BA.ObjectToNumber(_resultset.RunMethod("getFloat",new Object[]{(Object)(_index+1)})));
}
public int  _getintbyname(String _columnlabel) throws Exception{
return (int)(BA.ObjectToNumber(_resultset.RunMethod("getInt",new Object[]{(Object)(_columnlabel)})));
}
public int  _getintbyindex(int _index) throws Exception{
return (int)(BA.ObjectToNumber(_resultset.RunMethod("getInt",new Object[]{(Object)(_index+1)})));
}
public long  _getlongbyname(String _columnlabel) throws Exception{
// Uses the long converter instead of ObjectToNumber, so no narrowing cast follows.
return BA.ObjectToLongNumber(_resultset.RunMethod("getLong",new Object[]{(Object)(_columnlabel)}));
}
public long  _getlongbyindex(int _index) throws Exception{
return BA.ObjectToLongNumber(_resultset.RunMethod("getLong",new Object[]{(Object)(_index+1)}));
}
public int  _getrow() throws Exception{
// The row number is returned as the wrapped object reports it, without the shift to zero-based
// that the column indexes get.
return (int)(BA.ObjectToNumber(_resultset.RunMethod("getRow",(Object[])(Common.Null))));
}
public short  _getshortbyname(String _columnlabel) throws Exception{
return (short)(BA.ObjectToNumber(_resultset.RunMethod("getShort",new Object[]{(Object)(_columnlabel)})));
}
public short  _getshortbyindex(int _index) throws Exception{
// Narrowed from double to short, so values outside the short range wrap rather than fail here.
return (short)(BA.ObjectToNumber(_resultset.RunMethod("getShort",new Object[]{(Object)(_index+1)})));
}
public String  _getstringbyname(String _columnlabel) throws Exception{
return BA.ObjectToString(_resultset.RunMethod("getString",new Object[]{(Object)(_columnlabel)}));
}
public String  _getstringbyindex(int _index) throws Exception{
return BA.ObjectToString(_resultset.RunMethod("getString",new Object[]{(Object)(_index+1)}));
}
public String  _initialize(anywheresoftware.b4a.BA _ba,JavaObject _result) throws Exception{
innerInitialize(_ba);
// Assigned after innerInitialize because _class_globals runs inside it and would otherwise replace
// this value with an empty wrapper.
_resultset = _result;
return "";
}
public boolean  _isclosed() throws Exception{
return BA.ObjectToBoolean(_resultset.RunMethod("isClosed",(Object[])(Common.Null)));
}
public boolean  _last() throws Exception{
return BA.ObjectToBoolean(_resultset.RunMethod("last",(Object[])(Common.Null)));
}
public boolean  _movenext() throws Exception{
// Maps to "next" and yields false once the cursor moves past the last row, which ends a read loop.
return BA.ObjectToBoolean(_resultset.RunMethod("next",(Object[])(Common.Null)));
}
public boolean  _previous() throws Exception{
return BA.ObjectToBoolean(_resultset.RunMethod("previous",(Object[])(Common.Null)));
}
public boolean  _relative(int _rows) throws Exception{
// The row count is an offset, not a column index, so it is passed without adding one; for example,
// -1 moves back one row.
return BA.ObjectToBoolean(_resultset.RunMethod("relative",new Object[]{(Object)(_rows)}));
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Records the sender and then reports that no sub was found, so no call is dispatched through this
// class.
return BA.SubDelegator.SubNotFound;
}
}
