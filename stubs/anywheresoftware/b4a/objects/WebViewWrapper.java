// Replaces the runtime library's WebView wrapper.
package anywheresoftware.b4a.objects;

import android.webkit.WebView;

import anywheresoftware.b4a.AbsObjectWrapper;

public class WebViewWrapper extends AbsObjectWrapper<WebView> {
    public void LoadUrl(String url) {
        getObject().loadUrl(url);
    }
}
