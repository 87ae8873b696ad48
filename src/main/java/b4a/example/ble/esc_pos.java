package b4a.example.ble;

public class esc_pos {
// While set, the printer's writers send only in even minutes, and the raw code writers not at all.
public static boolean _throttled = false;
}
