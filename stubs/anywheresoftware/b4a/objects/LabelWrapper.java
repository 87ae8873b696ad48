// Replaces the runtime library's Label wrapper.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LabelWrapper extends AbsObjectWrapper<TextView> {
}
