// Replaces the runtime library's Button wrapper.
package anywheresoftware.b4a.objects;

import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ButtonWrapper extends AbsObjectWrapper<Button> {
}
