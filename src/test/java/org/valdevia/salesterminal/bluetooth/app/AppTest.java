/*
 * Checks that the main page's WebView comes from its layout, that each NFC page replaces it and
 * its button1 brings back the same WebView, and that the print API answers.
 */
package org.valdevia.salesterminal.bluetooth.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

public class AppTest extends AppTestBase {
    @Test
    public void startShowsMainPageAndNfcPagesAndServesPrintApi() throws Exception {
        Activity activity = controller.get();
        WebView web = activity.findViewById(R.id.webview1);
        assertSame(web, page._webview1.getObject());
        for (String id : new String[]{"NFCRead", "NFCWrite"}) {
            b4xpages._showpage(page.getBA(), id);
            // While an NFC page is shown, the main layout is not in the activity.
            assertEquals(null, activity.findViewById(R.id.webview1));
            activity.findViewById(R.id.button1).performClick();
            // assertSame shows that the main page's views are kept, not rebuilt.
            assertSame(web, activity.findViewById(R.id.webview1));
        }
        // Index 0 of get's result is the HTTP status.
        assertEquals("200", get("/api/print?txt=Hi")[0]);
    }
}
