// Replaces the runtime library's Intent wrapper.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public void Initialize(String action, String uri) {
        // An empty uri still sets an empty data Uri here, while the library sets no data for "".
        setObject(new Intent(action, Uri.parse(uri)));
    }

    /** The intent's action, "" for none. */
    public String getAction() {
        String action = getObject().getAction();
        return action == null ? "" : action;
    }

    public void setFlags(int flags) {
        getObject().setFlags(flags);
    }
}
