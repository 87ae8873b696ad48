// Replaces the outside CSV parser module: rows of fields, quoted fields may hold the separator,
// line breaks and doubled quotes.
package org.valdevia.salesterminal.bluetooth.app;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.ArrayList;

public class csvparser {
    public String _initialize(BA ba) {
        return "";
    }

    /** A List of String[] rows, without the first one when skipFirstRow. */
    public List _parse(String text, String separator, boolean skipFirstRow) {
        List rows = new List();
        rows.Initialize();
        java.util.List<String> row = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i <= text.length(); i++) {
            if (i < text.length() && quoted) {
                char c = text.charAt(i);
                if (c != '"') field.append(c);
                else if (i + 1 < text.length() && text.charAt(i + 1) == '"') field.append(text.charAt(++i));
                else quoted = false;
            } else if (i < text.length() && text.charAt(i) == '"' && field.length() == 0) {
                quoted = true;
            } else if (i < text.length() && text.startsWith(separator, i)) {
                row.add(field.toString());
                field.setLength(0);
                i += separator.length() - 1;
            } else if (i == text.length() || text.charAt(i) == '\n') {
                if (field.length() > 0 && field.charAt(field.length() - 1) == '\r') field.setLength(field.length() - 1);
                row.add(field.toString());
                field.setLength(0);
                if (i < text.length() || row.size() > 1 || !row.get(0).isEmpty()) rows.Add(row.toArray(new String[0]));
                row = new ArrayList<String>();
            } else {
                field.append(text.charAt(i));
            }
        }
        if (skipFirstRow && rows.getSize() > 0) rows.getObject().remove(0);
        return rows;
    }
}
