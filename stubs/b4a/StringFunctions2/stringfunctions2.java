// Replaces the outside StringFunctions module: only Pad and Split are used.
package b4a.StringFunctions2;

import anywheresoftware.b4a.objects.collections.List;

import java.util.regex.Pattern;

public class stringfunctions2 {
    /** Pads text with padChar on the left (left true) or on the right up to length characters. */
    public String _pad(String text, String padChar, int length, boolean left) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < length) {
            if (left) sb.insert(0, padChar);
            else sb.append(padChar);
        }
        return sb.toString();
    }

    /** Splits text on the literal separator. */
    public List _split(String text, String separator) {
        List l = new List();
        l.Initialize();
        for (String s : text.split(Pattern.quote(separator), -1)) l.Add(s);
        return l;
    }
}
