// Replaces the outside B4XPages module: pages registered by id, shown one at a time in the activity.
package org.valdevia.salesterminal.bluetooth.app;

import android.app.Activity;
import android.widget.FrameLayout;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.util.HashMap;

public class b4xpages {
    private static final HashMap<String, Object> pages = new HashMap<String, Object>();
    private static final HashMap<String, B4XViewWrapper> roots = new HashMap<String, B4XViewWrapper>();
    private static Activity activity;
    private static FrameLayout container;
    private static String shown;

    /** Registers a page under id; a new activity starts a new set of pages. */
    public static String _addpage(BA ba, String id, Object page) {
        // A new activity drops every page and root, whereas the library keeps its pages alive when
        // the activity is recreated.
        if (activity != ba.context) {
            activity = (Activity) ba.context;
            pages.clear();
            roots.clear();
            shown = null;
            container = new FrameLayout(activity);
            activity.setContentView(container);
        }
        pages.put(id.toLowerCase(), page);
        return "";
    }

    public static b4xmainpage _mainpage(BA ba) {
        return (b4xmainpage) pages.get("mainpage");
    }

    private static BA pageBA(String id) {
        return ((B4AClass) pages.get(id)).getBA();
    }

    public static String _showpage(BA ba, String id) {
        id = id.toLowerCase();
        if (shown != null) pageBA(shown).raiseEvent(null, "B4XPage_Disappear");
        B4XViewWrapper root = roots.get(id);
        if (root == null) {
            root = new B4XViewWrapper();
            root.setObject(new FrameLayout(activity));
            roots.put(id, root);
            pageBA(id).raiseEvent(null, "B4XPage_Created", root);
        }
        container.removeAllViews();
        container.addView((FrameLayout) root.getObject());
        // Only the page in view is remembered, while the library also keeps a stack of shown pages
        // for closing pages and the back key.
        shown = id;
        pageBA(id).raiseEvent(null, "B4XPage_Appear");
        return "";
    }

    public static ActivityWrapper _getnativeparent(BA ba, Object page) {
        ActivityWrapper a = new ActivityWrapper();
        a.setObject(activity);
        return a;
    }

    /** The activity's pause and resume: the page shown disappears and appears again. */
    public static void _activity_pause() {
        if (shown != null) pageBA(shown).raiseEvent(null, "B4XPage_Disappear");
    }

    public static void _activity_resume() {
        if (shown != null) pageBA(shown).raiseEvent(null, "B4XPage_Appear");
    }
}
