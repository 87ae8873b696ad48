// Replaces the runtime library's color constants.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int Red = 0xFFFF0000;
}
