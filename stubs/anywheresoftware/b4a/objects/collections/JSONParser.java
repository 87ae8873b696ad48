// Replaces the runtime library's JSONParser and JSONGenerator; the JSON work is Android's org.json.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    public Map NextObject() throws Exception {
        Map m = new Map();
        m.setObject((java.util.Map) toJava(new JSONObject(text)));
        return m;
    }

    public List NextArray() throws Exception {
        List l = new List();
        l.setObject((java.util.List) toJava(new JSONArray(new JSONTokener(text))));
        return l;
    }

    private static Object toJava(Object o) throws Exception {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            java.util.Map m = new LinkedHashMap();
            for (Iterator<String> keys = j.keys(); keys.hasNext(); ) {
                String k = keys.next();
                m.put(k, toJava(j.get(k)));
            }
            return m;
        }
        if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            java.util.List l = new ArrayList();
            for (int i = 0; i < a.length(); i++) l.add(toJava(a.get(i)));
            return l;
        }
        return o == JSONObject.NULL ? null : o;
    }

    public static class JSONGenerator {
        private Object json;

        public void Initialize(Map map) {
            json = new JSONObject(map.getObject());
        }

        public void Initialize2(List list) {
            json = new JSONArray(list.getObject());
        }

        public String ToString() {
            return json.toString();
        }
    }
}
