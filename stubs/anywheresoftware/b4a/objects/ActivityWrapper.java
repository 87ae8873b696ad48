// Replaces the runtime library's Activity wrapper, as the pages' native parent.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ActivityWrapper extends AbsObjectWrapper<Activity> {
    public IntentWrapper GetStartingIntent() {
        IntentWrapper i = new IntentWrapper();
        i.setObject(getObject().getIntent());
        return i;
    }
}
