// Replaces the runtime library's ProgressBar wrapper.
package anywheresoftware.b4a.objects;

import android.widget.ProgressBar;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ProgressBarWrapper extends AbsObjectWrapper<ProgressBar> {
}
