// Replaces the runtime library's EditText wrapper.
package anywheresoftware.b4a.objects;

import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;

public class EditTextWrapper extends AbsObjectWrapper<EditText> {
    public String getText() {
        return getObject().getText().toString();
    }

    public void setText(CharSequence text) {
        getObject().setText(text);
    }
}
